/*
 * Stores the user's privacy answer as a boolean in a private SharedPreferences file, opened once
 * and cached in a static field.
 */
package com.rentenia.android.ui.klprivacydialog.logic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogManager;

public class PrivacyResult {
    public static SharedPreferences prefs;

    /**
     * 默认合规
     *
     * @return
     */
    public static boolean getResult() {
        // Once prefs are open, a missing key reads as false (not agreed); it falls back to true
        // only when prefs cannot be opened or reading throws.
        try {
            if (getPrefs() != null) {
                return getPrefs().getBoolean("privacy_result", false);
            }
        } catch (Throwable ex) {
            System.out.println(String.format("getResult ex:%s", ex.getMessage()));
        }
        return true;

    }

    public static SharedPreferences getPrefs() {
        try {

            // Opened lazily on first use; if opening fails, prefs stays null and the next call
            // tries again.
            if (prefs == null) {
                Application application = PrivacyDialogManager.getInstance().getApplication();
                // Falls back to the AppContextHolder singleton context when the manager has no application yet.
                prefs = (application == null ? com.meituan.android.singleton.AppContextHolder.getContext() : application)
                        .getSharedPreferences("privacy_dialog_result_cip", Context.MODE_PRIVATE);
            }
        } catch (Throwable ex) {
            System.out.println(String.format("PrivacyResult#getCIP, ex:%s", ex.getMessage()));
        }
        return prefs;
    }

    public static void saveResult(boolean agree) {
        if (getPrefs() != null) {
            // apply() writes to disk in the background, but the in-memory value changes at once,
            // so getResult sees the new answer right away.
            getPrefs().edit().putBoolean("privacy_result", agree).apply();
        }
    }
}
