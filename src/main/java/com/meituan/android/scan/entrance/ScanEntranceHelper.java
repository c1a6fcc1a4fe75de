/*
 * Turns the launching Intent into a ScanParams and hands it to the screen's ScanCallback2. The
 * data URI's query parameters choose the result mode, album entry, manual mode and hint. The
 * "scanType" string-list extra, when non-empty, switches on format filtering. A null intent,
 * missing data or a non-hierarchical URI leaves every default untouched.
 */
package com.meituan.android.scan.entrance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.android.scan.constract.ScanCallback2;
import com.meituan.android.scan.constract.ScanParams;

import java.util.ArrayList;

/**
 * Reads how the scan screen was opened: ".../scanQRCodeForResult?openAR=0&albumScanEnable=1&needResult=1" plus the
 * "scanType" extra (accepted code types, e.g. ["qrCode", "barCode"]).
 */
public class ScanEntranceHelper {
    public final Activity activity;

    public ScanEntranceHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the options from the data URI first and the extra second, then delivers them once. A
     * null callback means the options are built and then dropped.
     */
    public void handleEntrance(Bundle savedInstanceState, Intent intent, ScanCallback2 callback) {
        ScanParams params = new ScanParams();
        Uri data = intent == null ? null : intent.getData();
        // Opaque URIs such as "mailto:x" are skipped because getQueryParameter only works on
        // hierarchical URIs.
        if (data != null && data.isHierarchical()) {
            // Only the exact value "1" asks for a result; a missing or other value keeps the
            // code-opens-a-link mode.
            params.scanType = "1".equals(data.getQueryParameter("needResult")) ? ScanParams.TYPE_RESULT : ScanParams.TYPE_OPEN;
            // Only an explicit "0" turns the album off, so a missing parameter leaves it on.
            params.albumEnabled = !"0".equals(data.getQueryParameter("albumScanEnable"));
            params.manualMode = "0".equals(data.getQueryParameter("openAR"));
            params.hintText = data.getQueryParameter("hint");
        }
        ArrayList<String> types = intent == null ? null : intent.getStringArrayListExtra("scanType");
        // An empty list is treated like no list, so an empty extra never turns on a filter that
        // would reject every code.
        if (types != null && !types.isEmpty()) {
            params.allowedFormats = types;
            params.filterEnabled = true;
        }
        if (callback != null) {
            callback.applyConfig(params);
        }
    }
}
