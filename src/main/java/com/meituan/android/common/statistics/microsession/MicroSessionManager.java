/*
 * Keeps one process-wide micro-session id in static fields guarded by the class lock. Each access
 * renews the id when it is empty or has sat idle past a threshold picked by the foreground flag;
 * otherwise it only refreshes the last-access time. The state can be exported to a string map and
 * restored from one.
 */
package com.meituan.android.common.statistics.microsession;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.sankuai.common.utils.MRNUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MicroSessionManager {

    public static final String KEY_MICRO_SESSION_PARAMS = "micro_session";

    public static final String KEY_MICRO_SESSION_ID = "micro_msid";
    public static final String KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME = "last_access_micro_session_id_time";
    public static final String KEY_APP_FOREGROUND = "app_foreground";

    /**
     * Both thresholds are compared with a strict greater-than, so an idle gap of exactly 60000 ms
     * keeps the id.
     */
    public static final long TIME_THRESHOLD_FOREGROUND = 60 * 1000; //1min
    public static final long TIME_THRESHOLD_BACKGROUND = 30 * 1000; //30s

    public static String sMicroSessionID;
    public static long sLastAccessMicroSessionIDTime;
    public static boolean sIsAppForeground;

    static {
        // Starting in foreground means the first timeout check uses the one-minute threshold.
        sIsAppForeground = true;
    }

    public static void accessMicroSessionWhenASAQ(boolean isAppForeground) {
        LogUtil.log("start access micro session when AS/AQ");
        synchronized (MicroSessionManager.class) {
            // The id is checked before the flag changes, so the old state's threshold applies:
            // going to background after 45 s idle keeps the id, since 45000 ≤ 60000.
            accessValidMicroSessionID();
            sIsAppForeground = isAppForeground;
        }
    }

    public static String accessValidMicroSessionID() {
        LogUtil.log("start access valid micro session id");
        synchronized (MicroSessionManager.class) {
            long currentTime = getCurrentTime();
            long timeThreshold = sIsAppForeground ? TIME_THRESHOLD_FOREGROUND : TIME_THRESHOLD_BACKGROUND;
            // Example in foreground: last access 10000, now 75000 gives 65000 > 60000, so a new id
            // is generated.
            boolean isTimeout = currentTime - sLastAccessMicroSessionIDTime > timeThreshold;
            // The empty check also catches null, both before the first access and after a restore
            // without an id.
            if (isTimeout || TextUtils.isEmpty(sMicroSessionID)) {
                updateMicroSession(generateMicroSessionID(), currentTime);
            } else {
                sLastAccessMicroSessionIDTime = currentTime;
            }
            LogUtil.log("valid micro session id accessed: " + sMicroSessionID);
            return sMicroSessionID;
        }
    }

    @NonNull
    public static Map<String, String> buildMicroSessionParams() {
        Map<String, String> params = new HashMap<>();
        synchronized (MicroSessionManager.class) {
            // The id can still be null here; HashMap stores null values.
            params.put(KEY_MICRO_SESSION_ID, sMicroSessionID);
            params.put(KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME, String.valueOf(sLastAccessMicroSessionIDTime));
            params.put(KEY_APP_FOREGROUND, String.valueOf(sIsAppForeground));
        }
        LogUtil.log("build micro session params: " + params);
        return params;
    }

    private static void updateMicroSession(String microSessionID, long accessTimeStamp) {
        // The lock is reentrant, so callers that already hold it do not block.
        synchronized (MicroSessionManager.class) {
            LogUtil.log("new micro session id " + microSessionID + ", at time " + accessTimeStamp);
            sMicroSessionID = microSessionID;
            sLastAccessMicroSessionIDTime = accessTimeStamp;
        }
    }

    public static void updateMicroSessionWithMicroSessionParams(Map<String, String> params) {
        LogUtil.log("update micro session with micro session params: " + params);
        if (params == null) {
            return;
        }
        synchronized (MicroSessionManager.class) {
            sMicroSessionID = params.get(KEY_MICRO_SESSION_ID);
            // A missing time falls back to 0L, which makes the next access almost surely time out.
            sLastAccessMicroSessionIDTime = MRNUtils.parseLong(params.get(KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME), 0L);
            // Any value other than "true", including null, restores the background state.
            sIsAppForeground = Boolean.parseBoolean(params.get(KEY_APP_FOREGROUND));
        }
    }

    private static String generateMicroSessionID() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    private static long getCurrentTime() {
        // This is time since boot, so stored times only compare within one boot.
        return SystemClock.elapsedRealtime();
    }

}
