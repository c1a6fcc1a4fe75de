/*
 * Reads fingerprintSwitch once from the locate_config preferences and caches it for the process.
 * Later edits to the preferences are not seen by this instance.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.SharedPrefsUtil;

/** Location switches read once from the "locate_config" preferences; fingerprintSwitch 1 = fingerprint on (default). */
public class LocateConfig {
    private static volatile LocateConfig instance;
    public int fingerprintSwitch = 1;

    public static LocateConfig getInstance() {
        if (instance == null) {
            synchronized (LocateConfig.class) {
                if (instance == null) {
                    LocateConfig c = new LocateConfig();
                    SharedPreferences sp = SharedPrefsUtil.getSharedPreferences("locate_config");
                    if (sp != null) {
                        // A missing key and missing preferences both give 1. The field is public,
                        // so other code can still change it after loading.
                        c.fingerprintSwitch = sp.getInt("fingerprintSwitch", 1);
                    }
                    instance = c;
                }
            }
        }
        return instance;
    }
}
