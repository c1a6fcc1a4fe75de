/*
 * Request bean with a camera-only flag and an array of accepted code type names.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/** Scan options: camera only, and the code types to accept (barCode, qrCode...). */
@MsiSupport
public class ScanCodeApiParam {
    public boolean onlyFromCamera;
    public String[] scanType;
}
