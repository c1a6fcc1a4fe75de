/*
 * Decides whether to report each network monitoring event and builds its fields. Most report
 * methods take a rate from MonitorHornUtils and report only when random.nextInt(100000) falls
 * below it, so rates are counts out of 100000. Events that pass go to BabelMonitorUtils, either
 * through logEventWithSampleRate with the rate from MonitorHornUtils.toSampleRate or directly
 * through logEvent. URLs come from the NV request when present, otherwise from the OkHttp request,
 * and URL parts fall back to the placeholder "无" when they cannot be found.
 */
package com.meituan.passport.standard.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// 网络监控类
public class NetworkMonitorUtils {
    /**
     * A single instance serves every report in this class; java.util.Random may be called from
     * several threads at once.
     */
    public static final Random random = new Random();

    public static Map<String, Object> buildUriParams(String url, String mtcpVersion) {
        Map<String, Object> ret = new HashMap<String, Object>();
        // When parseUri returns null, host and path stay "无". A parsed URI with no host, such as a
        // relative one, puts a null host into the map instead.
        URI uri = PassportHelper.parseUri(url);

        String host = "无";
        String path = "无";
        if (uri != null){
            host = uri.getHost();
            path = uri.getPath();
        }

        ret.put("host", host);
        ret.put("path", path);
        ret.put("mtcpVersion", mtcpVersion);
        return ret;
    }

    public static String getRequestUrl(Request nvRequest, okhttp3.Request request) {
        // The NV request wins when both are given; with neither, "无" is returned.
        return nvRequest != null ? nvRequest.url() : request != null ? request.url().toString() : "无";
    }

    public static void reportUriParseNull(String URL, String parseNullSource, String exceptionMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("URL", URL);
        params.put("parseNullSource", parseNullSource);
        params.put("exceptionMsg", exceptionMsg);
        // This report is not sampled, so every call logs. Passing false for closeRaptor means the
        // metric also goes to reportRaptor.
        BabelMonitorUtils.logEvent("biz_passport_std_request_uri_parse_null", params, 1.0, params, false);
    }

    // oversize log
    public static void reportOversize(int code, String URL, String networkType) {
        int oversize = MonitorHornUtils.getRequestOversizeRate();
        // Worked example: a rate of 500 passes for draws 0 to 499, about 0.5% of calls. A rate of
        // 0 or below never passes, and 100000 or more always passes.
        if (random.nextInt(100000) < oversize) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("URL", URL);
            params.put("networkType", networkType);
            // The value is fixed at 1, so each sampled report counts one occurrence.
            BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_request_oversize", params, 1, params, MonitorHornUtils.toSampleRate(oversize));
        }
    }

    /**
     * report request plugin time.
     *
     * @param type        plugin type
     * @param handle      hit plugin or not
     * @param costTime    cost time
     * @param networkType network type
     * @param logPoint    stage of cost time
     * @param startTime   start time of cost
     */
    public static void reportPluginTime(String type, boolean handle, double costTime, String networkType, String logPoint, long startTime) {
        // type handle networkType
        int pluginTimeRate;
        // Handled and unhandled requests are sampled at separate rates.
        if (handle) {
            pluginTimeRate = MonitorHornUtils.getRequestHitRate();
        } else {
            pluginTimeRate = MonitorHornUtils.getRequestNotHitRate();
        }
        if (random.nextInt(100000) < pluginTimeRate) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("handle", handle);
            params.put("networkType", networkType);
            params.put("businessVersion", "1");
            params.put("logPoint", logPoint);
            // The sample rate is computed once and reused, so all three events below carry the
            // same rate.
            double sampleRate = MonitorHornUtils.toSampleRate(pluginTimeRate);
            // Each of these calls puts the same "$sr" entry into the shared params, so the map
            // stays consistent across the three events.
            BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_request_plugin_time", params, costTime, params, sampleRate);

            if (!MonitorHornUtils.isBetterCostTimeDisabled()) {
                // The value is 1 when costTime is at most 5 and 0 above it; for example 3.2 gives
                // 1 and 7.0 gives 0.
                BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_request_plugin_time_more_than_5", params, (costTime > 5) ? 0 : 1, params, sampleRate);

                // SystemClock.currentThreadTimeMillis counts CPU time of the current thread. The
                // difference is only meaningful if startTime was read from that same clock on this
                // thread.
                long cpuTime = SystemClock.currentThreadTimeMillis() - startTime;
                BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_request_plugin_cpu_time", params, cpuTime, params, sampleRate);
            }
        }
    }

    /**
     * report request url
     *
     * @param nvRequest  nvRequest
     * @param request    request
     * @param valid      URL valid
     * @param mtcVersion mtcVersion
     */
    public static void reportRequestUrl(Request nvRequest, okhttp3.Request request, boolean valid, String mtcVersion) {
        // URL; mtc-version
        int requestUrl = MonitorHornUtils.getRequestUrlRate();
        // Sampled out of 100000, but logged through logEvent with closeRaptor false. No "$sr" tag
        // is added, and reportRaptor runs whatever MonitorHornUtils.isRaptorReportDisabled says.
        if (random.nextInt(100000) < requestUrl) {
            String URL = getRequestUrl(nvRequest, request);
            final Map<String, Object> uriParams = buildUriParams(URL, mtcVersion);
            // The value is 1 for a valid URL and 0 for an invalid one; mtcVersion is stored as
            // given, even if empty.
            BabelMonitorUtils.logEvent("biz_passport_std_request_url", uriParams, valid ? 1 : 0, uriParams, false);

        }
    }

    /**
     * report response plugin time.
     *
     * @param type        plugin type
     * @param handle      plugin handle
     * @param costTime    cost time
     * @param hit         hit plugin or not
     * @param networkType network type
     */
    public static void reportResponsePluginTime(String type, String handle, double costTime, boolean hit, String networkType) {
        // type handle networkType
        int responsePluginRate;
        // Hit and not-hit responses are sampled at separate rates.
        if (hit) {
            responsePluginRate = MonitorHornUtils.getResponseHitRate();
        } else {
            responsePluginRate = MonitorHornUtils.getResponseNotHitRate();
        }
        if (random.nextInt(100000) < responsePluginRate) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("handle", handle);
            params.put("networkType", networkType);
            params.put("businessVersion", "1");
            // The handle argument is a string here, unlike the boolean in reportPluginTime, and is
            // stored as given.
            BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_response_plugin_time", params, costTime, params, MonitorHornUtils.toSampleRate(responsePluginRate));
        }
    }

    /**
     * report response url
     *
     * @param nvRequest       nv request
     * @param request         request
     * @param valid           url valid
     * @param mtcpResponseUrl mtcp status
     */
    public static void reportResponseUrl(Request nvRequest, okhttp3.Request request, boolean valid, String mtcpResponseUrl) {
        // URL; mtc-version; StatuCode
        int responseUrl = MonitorHornUtils.getResponseUrlRate();
        if (random.nextInt(100000) < responseUrl) {
            String URL = getRequestUrl(nvRequest, request);
            String mtcpStatus;
            String mtcpVersion = "无";
            // The header lookup follows the same NV-first order as getRequestUrl.
            if (nvRequest != null) {
                HashMap<String, String> headers = nvRequest.headers();
                if (headers != null) {
                    mtcpVersion = headers.get("mtcp-version");
                }
            } else if (request != null) {
                okhttp3.Headers headers = request.headers();
                if (headers != null) {
                    mtcpVersion = headers.get("mtcp-version");
                }
            }
            // A missing header map, a missing header or an empty value all end as "无".
            mtcpVersion = TextUtils.isEmpty(mtcpVersion) ? "无" : mtcpVersion;
            Map<String, Object> uriParams = buildUriParams(URL, mtcpVersion);
            // A "-999" status is recorded as "无"; any other value, including null, is kept as is.
            if (TextUtils.equals("-999", mtcpResponseUrl)) {
                mtcpStatus = "无";
            } else {
                mtcpStatus = mtcpResponseUrl;
            }
            uriParams.put("mtcpStatus", mtcpStatus);

            // Like reportRequestUrl, this goes through logEvent, so no "$sr" tag is added and the
            // raptor switch is not consulted.
            BabelMonitorUtils.logEvent("biz_passport_std_response_url", uriParams, valid ? 1 : 0, uriParams, false);
        }
    }

    /**
     * logout log
     *
     * @param URL         url of request
     * @param code        logout code
     * @param networkType network type
     */
    public static void reportLogout(String URL, String code, String networkType) {
        // URL; code; networkType
        int logout = MonitorHornUtils.getLogoutRate();
        // Each sampled logout counts 1; code and URL are stored exactly as passed in.
        if (random.nextInt(100000) < logout) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("URL", URL);
            params.put("networkType", networkType);
            BabelMonitorUtils.logEventWithSampleRate("biz_passport_std_logout", params, 1, params, MonitorHornUtils.toSampleRate(logout));
        }
    }
}
