/*
 * Counts the subdirectories of the game download directory under the app data directory whose last
 * access time, taken from FileAgeChecker, falls within the last 30 days. A null context or a
 * missing directory gives 0.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;

import com.meituan.android.cipstorage.FileAgeChecker;

import java.io.File;

/** How many downloaded mini-game bundles were used in the last 30 days. */
public class ActiveGameCounter {
    static final String GAME_DIR = "files/cips/common/ddload/assets/game";
    /**
     * 30 days in milliseconds is 2,592,000,000, and the L keeps the product in long.
     */
    private static final long WINDOW = 30L * 24 * 60 * 60 * 1000;

    public static int count(Context context) {
        if (context == null) {
            return 0;
        }
        File[] games = new File(CipsPaths.getDataDir(context), GAME_DIR).listFiles();
        if (games == null) {
            return 0;
        }
        long since = System.currentTimeMillis() - WINDOW;
        int n = 0;
        for (File g : games) {
            if (g.isDirectory() && FileAgeChecker.getLastAccessTime(g) >= since) {
                n++;
            }
        }
        return n;
    }
}
