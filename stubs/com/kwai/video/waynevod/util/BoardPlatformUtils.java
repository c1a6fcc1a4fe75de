// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): device platform names.
package com.kwai.video.waynevod.util;

import android.content.Context;
import android.os.Build;

public class BoardPlatformUtils {
    public static String getBoardPlatform() {
        return Build.BOARD == null || Build.BOARD.isEmpty() ? "UNKNOWN" : Build.BOARD;
    }

    public static String getSocName(Context context) {
        String soc = Build.VERSION.SDK_INT >= 31 ? Build.SOC_MODEL : Build.HARDWARE;
        return soc == null || soc.isEmpty() || Build.UNKNOWN.equals(soc) ? "UNKNOWN" : soc;
    }
}
