/*
 * Each track method names its event id and the label that holds its number; write then builds the
 * label map and sends one model-view event on the activity's page.
 */
package com.meituan.passport.utils;

import android.app.Activity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the passport's login events (an error code met, the login status, a failed login) to the statistics
 * channel, on the page of the activity they happened in.
 */
public class PassportTracker {
    private static final PassportTracker INSTANCE = new PassportTracker();

    public static PassportTracker getInstance() {
        return INSTANCE;
    }

    public void trackErrorCode(Activity activity, int code, String loginType, String action) {
        // The code goes under the label "code": code 101 with loginType sms and action click gives
        // the labels {loginType: sms, action: click, code: 101}.
        write(activity, "passport_login_error_code", loginType, action, "code", code);
    }

    public void trackLoginStatus(Activity activity, String loginType, String action, int status) {
        write(activity, "passport_login_status", loginType, action, "status", status);
    }

    public void trackFailure(Activity activity, String loginType, String action, int code) {
        write(activity, "passport_login_failure", loginType, action, "code", code);
    }

    private static void write(Activity activity, String bid, String loginType, String action, String key, int value) {
        // A fresh map for each event, so no two events share labels.
        Map<String, Object> labels = new HashMap<>();
        labels.put("loginType", loginType);
        labels.put("action", action);
        labels.put(key, value);
        // The page key is derived from the activity, and loginType is also passed as the last
        // argument.
        Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(activity), bid, labels, loginType);
    }
}
