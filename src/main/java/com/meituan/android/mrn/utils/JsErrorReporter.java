package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;

public class JsErrorReporter {

    /**
     * Identity hash of a fresh object, used as a per-process id in JSERROR log tags.
     */
    public static final int instanceHash = new Object().hashCode();

    public static volatile boolean sdkFlag = false;
    public static volatile String mapiVersion = "";
    public static volatile String cfVersion = "";

    /**
     * Gives a snapshot of three volatile fields read separately, so they may mix values from
     * concurrent writes.
     */
    public static String describeState() {
        return "set:" + sdkFlag + "|mapi=" + mapiVersion + "|cf=" + cfVersion;
    }

    public static void logJsError(String tag, String detail) {
        // The tag carries the process-wide hash so lines from different processes can be told
        // apart.
        FLog.i(instanceHash + ":JSERROR:" + tag, "set=" + sdkFlag + ";" + detail);
    }
}
