/*
 * Carries the options built by ScanEntranceHelper to the scan screen. The defaults below (open
 * mode, album on, tip shown, no filter) stay in force for every option the launching intent does
 * not set.
 */
package com.meituan.android.scan.constract;

import java.util.ArrayList;

/** How a scan was asked for: whether the result goes back to the caller, the album entry, and the accepted code types. */
public class ScanParams {
    public static final int TYPE_OPEN = 0;
    public static final int TYPE_RESULT = 1;

    // TYPE_RESULT: the code goes back to the caller; TYPE_OPEN: the code is opened as a link
    public int scanType = TYPE_OPEN;
    public boolean albumEnabled = true;
    public boolean tipShown = true;
    /**
     * When false, allowedFormats is ignored and every code type is accepted.
     */
    public boolean filterEnabled;
    public String hintText;
    // "qrCode", "barCode" ...; empty means any
    public ArrayList<String> allowedFormats = new ArrayList<>();
    /**
     * True only when the launching link carries "openAR=0".
     */
    public boolean manualMode;
}
