/*
 * Turns a ShareMonitorResponse into one log line and one report. The report carries the channel,
 * code, message, elapsed time, cid and business name. The reported flag on the response lets only
 * the first of the four outcome calls count.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareReporter;

import java.util.HashMap;
import java.util.Map;

/** Reports how a monitored share ended (status 0 success, 1 failure, 2 cancel, 3 invalid data), once. */
public final class ShareMonitor {
    private ShareMonitor() {
    }

    public static void reportSuccess(ShareMonitorResponse response) {
        report(response, 0, 0, "success");
    }

    public static void reportFailure(ShareMonitorResponse response, int code, String message) {
        report(response, 1, code, message);
    }

    public static void reportCancel(ShareMonitorResponse response, int code, String message) {
        report(response, 2, code, message);
    }

    public static void reportInvalidData(ShareMonitorResponse response) {
        report(response, 3, 0, "invalid data");
    }

    private static void report(ShareMonitorResponse response, int status, int code, String message) {
        // A null response is ignored. A second outcome for the same share returns here, so the
        // first reported status stands.
        if (response == null || response.reported) {
            return;
        }
        response.reported = true;
        Map<String, Object> map = new HashMap<>();
        map.put("channel", String.valueOf(response.channel));
        map.put("code", code);
        map.put("message", message);
        // Milliseconds since the response was created. A response created at 1000 and reported at
        // 1350 gives 350.
        map.put("cost", System.currentTimeMillis() - response.startTime);
        map.put("cid", ShareBeanUtils.getCid(response.bean));
        map.put("bu_name", ShareBeanUtils.getBuName(response.bean));
        // Logged and reported under the response's name, with the status passed to the reporter as
        // its own value, not in the map.
        ShareLogger.log(response.name + " status=" + status + " " + map);
        ShareReporter.reportLog(response.name, status, map);
    }
}
