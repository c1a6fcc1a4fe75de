/*
 * Builds one text line per privacy-sensitive call. It writes the line to logcat, to BabelLogger,
 * or to both, as the installed switches allow. Until setSwitches is called with a non-null value,
 * nothing is recorded.
 */
package com.meituan.android.privacy.impl.monitor;

import android.util.Log;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.privacy.impl.PrivacyAppState;

import java.util.HashMap;
import java.util.Map;

/** Records uses of privacy-sensitive calls (permission id, business token, result) to logcat and/or babel. */
public class PrivacyMonitor {
    public static final String TAG = "PrivacyMonitor";
    private static volatile MonitorSwitches switches;

    public static void setSwitches(MonitorSwitches s) {
        switches = s;
    }

    public static void record(String action, String permissionId, String token, int result) {
        // Read once into a local, so a setSwitches call from another thread cannot change the
        // outputs halfway through a record.
        MonitorSwitches s = switches;
        if (s == null) {
            return;
        }
        // For example, action "check", id "Camera", token "t1" and result 2 while in the
        // background give "check Camera token=t1 result=2 (background)".
        String line = action + " " + permissionId + " token=" + token + " result=" + result
                + (PrivacyAppState.isForeground() ? "" : " (background)");
        if (s.isLogcatEnabled()) {
            Log.i(TAG, line);
        }
        if (s.isBabelEnabled()) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("action", action);
            fields.put("permission", permissionId);
            fields.put("token", token);
            fields.put("result", result);
            fields.put("foreground", PrivacyAppState.isForeground());
            BabelLogger.log("privacy_monitor", line, fields);
        }
    }
}
