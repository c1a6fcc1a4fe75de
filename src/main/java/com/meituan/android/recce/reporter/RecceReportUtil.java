/*
 * Collects telemetry for Recce containers and sends it to several sinks. Each metric helper stamps
 * the time on the caller's thread and, when called on the main thread, hands the rest to a shared
 * executor. The worker merges the caller's tags with common parameters built from the context and
 * the app environment, then sends the same map three ways: as a pay event, as a value list to the
 * global reporter, and as a finance log entry. Error helpers also wrap the error in a JSON array
 * and post it as a form field to a log endpoint whose host comes from region config.
 */
package com.meituan.android.recce.reporter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.finance.logger.FinanceLogger;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.dev.DevToolManager;
import com.meituan.android.recce.host.HostConstants;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.tti.TTIData;
import com.meituan.android.regioninfo.serviceinterface.RegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.utils.RegionInfoServiceUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecceReportUtil {
    static {
        // Registers this class's id with PaladinFacade once, when the class is first loaded.
        PaladinFacade.recordId(-8695398459231822255L);
    }

    /**
     * Forwards the tag map and values under the key to the reporter held by RecceManager. When no
     * reporter is set, the metric is dropped without any error.
     */
    public static void sendMetricList(
            RecceContext2 contextId,
            String key,
            final HashMap<String, Object> tag,
            final List<Float> values)
    {
        ReportSink reporter = RecceManager.getReporter();
        if (reporter != null) {
            reporter.reportValues(key, tag, values);
        }
    }

    /**
     * Logs upload results only when a context exists and the app is a debug build; in every other
     * case nothing is recorded.
     */
    private static void logUploadResult(boolean success, String errorLog)
    {
        Context context = RecceManager.getContext();
        if (context != null && DebugUtils.isDebug(context)) {
            Log.d("RecceReportUtil", (success ? "错误日志上报成功: " : "错误日志上报失败: ") + errorLog);
        }
    }

    /**
     * Joins the device's supported ABIs with commas and no trailing comma, so
     * ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a,armeabi-v7a". A null or empty array gives "".
     */
    public static String getSupportedAbis()
    {
        final String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
        final StringBuilder builder = new StringBuilder();
        if (SUPPORTED_ABIS != null) {
            int i = 0;
            while (i < SUPPORTED_ABIS.length) {
                builder.append(SUPPORTED_ABIS[i]);
                if (i != SUPPORTED_ABIS.length - 1) {
                    builder.append(",");
                }
                ++i;
            }
        }
        return builder.toString();
    }

    /**
     * Builds the parameters shared by every report. Context-specific keys are added only for a
     * non-null context; app-wide keys are always added. Empty or null strings become "" so no
     * value in the map is null. Callers putAll this map after their own tags, so a caller key with
     * the same name as a common key is overwritten.
     */
    public static Map<String, Object> buildCommonParams(RecceContext2 recceContext) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        if (recceContext != null) {
            final StatusParamsProvider statusParamsProvider = recceContext.getReporter();
            if (statusParamsProvider != null) {
                // Provider params go in first, so any of them whose key matches a later fixed key
                // is replaced by that fixed value.
                hashMap.putAll(statusParamsProvider.getParams());
            }
            final HostRunData hostRunData = recceContext.getHostRunData();
            if (hostRunData != null) {
                String bundleName;
                if (TextUtils.isEmpty(hostRunData.getBundleName())) {
                    bundleName = "";
                }
                else {
                    bundleName = hostRunData.getBundleName();
                }
                hashMap.put("bundle_name", bundleName);
                String bundleVersion;
                if (TextUtils.isEmpty(hostRunData.getBundleVersion())) {
                    bundleVersion = "";
                }
                else {
                    bundleVersion = hostRunData.getBundleVersion();
                }
                hashMap.put("wasm_version", bundleVersion);
                String biz;
                if (TextUtils.isEmpty(hostRunData.getHost())) {
                    biz = "";
                }
                else {
                    biz = hostRunData.getHost();
                }
                hashMap.put("biz", biz);
                String component;
                if (TextUtils.isEmpty(hostRunData.getComponent())) {
                    component = "";
                }
                else {
                    component = hostRunData.getComponent();
                }
                hashMap.put("component", component);
            }
            String container;
            if (TextUtils.isEmpty(recceContext.getName())) {
                container = "";
            }
            else {
                container = recceContext.getName();
            }
            hashMap.put("container", container);
            // True only when the TTI status is exactly Reported; every other status reports false.
            hashMap.put("isTTI", recceContext.getTtiData().getTtiStatus() == TTIData.TTIStatus.Reported);
            hashMap.put("onBackground", recceContext.isOnBackground());
            hashMap.put("isPreload", recceContext.isPreload());
            String direction;
            // isRtl returns a Boolean, so it is checked for null before unboxing; null counts as
            // LTR.
            if (recceContext.isRtl() != null && recceContext.isRtl()) {
                direction = "RTL";
            }
            else {
                direction = "LTR";
            }
            hashMap.put("direction", direction);
            // A preloaded page only counts as shown once it has actually been displayed
            hashMap.put("hasShown", !recceContext.isPreload() || recceContext.isReady());
            hashMap.put("isHostRunOnUIThread", recceContext.isLibraryMode());
            hashMap.put("recce_session_id", recceContext.getUuid());
        }
        hashMap.put("nb_platform", "android");
        hashMap.put("platform_version", String.valueOf(Build.VERSION.SDK_INT));
        hashMap.put("cpu_abi", getSupportedAbis());
        String appName;
        if (TextUtils.isEmpty(RecceManager.getAppName())) {
            appName = "";
        }
        else {
            appName = RecceManager.getAppName();
        }
        hashMap.put("app_name", appName);
        String appVersion;
        if (TextUtils.isEmpty(RecceManager.getAppVersion())) {
            appVersion = "";
        }
        else {
            appVersion = RecceManager.getAppVersion();
        }
        hashMap.put("app_version", appVersion);
        hashMap.put("debug", DebugUtils.isDebug(RecceManager.getContext()));
        String appFlavor;
        if (TextUtils.isEmpty(RecceManager.getAppFlavor())) {
            appFlavor = "";
        }
        else {
            appFlavor = RecceManager.getAppFlavor();
        }
        hashMap.put("flavor", appFlavor);
        String appChannel;
        if (TextUtils.isEmpty(RecceManager.getAppChannel())) {
            appChannel = "";
        }
        else {
            appChannel = RecceManager.getAppChannel();
        }
        hashMap.put("channel", appChannel);
        String deviceId;
        if (TextUtils.isEmpty(RecceManager.getDeviceId())) {
            deviceId = "";
        }
        else {
            deviceId = RecceManager.getDeviceId();
        }
        hashMap.put("uuid", deviceId);
        hashMap.put("isDevMode", DevToolManager.getInstance().isDelegateEnabled());
        String app_abi;
        // Records whether this process runs 64-bit, unlike cpu_abi, which lists what the device
        // supports.
        if (ProcessUtils.is64Bit()) {
            app_abi = "64";
        }
        else {
            app_abi = "32";
        }
        hashMap.put("app_abi", app_abi);
        // These two version strings are constants sent with every report.
        hashMap.put("technology_log_version", "9.6.0");
        hashMap.put("recce_version", "1.26.0.8");
        final AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        String user_id;
        // An absent provider or an empty user id both give "", so the key is always present.
        if (appEnvProvider != null && !TextUtils.isEmpty(appEnvProvider.getUserId())) {
            user_id = appEnvProvider.getUserId();
        }
        else {
            user_id = "";
        }
        hashMap.put("user_id", user_id);
        return hashMap;
    }

    public static String getReportUrl() {
        String webUrl = null;
        final RegionInfoService regionInfoService = RegionInfoServiceUtils.getService();
        if (regionInfoService != null) {
            webUrl = regionInfoService.getString("Raptor.webUrl");
        }
        if (!TextUtils.isEmpty(webUrl)) {
            return "https://" + webUrl + "/";
        }
        return "https://log-front.example/";
    }

    public static void reportMetricAsync(final RecceContext2 recceContext, final String eventName, final HashMap<String, Object> hashMap, final double value) {
        // Captured before any handoff, so the timestamp marks the call rather than the moment the
        // executor runs the task.
        final long timestamp = System.currentTimeMillis();
        final Runnable task = () -> reportValueMetric(hashMap, timestamp, value, recceContext, eventName);
        // Keep reporting work off the main thread
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(task);
        }
        else {
            // Off the main thread the report runs synchronously on the caller's thread, so the
            // caller waits for it.
            task.run();
        }
    }

    /**
     * Same as reportFloatMetric with no extra tag.
     */
    public static void reportSimpleMetric(final RecceContext2 recceContext, final String eventName, final float value) {
        reportFloatMetric(recceContext, eventName, value, null);
    }

    /**
     * Reads the session's process status on the calling thread before the handoff, so the report
     * carries the status at call time. A null context gives "".
     */
    public static void reportFloatMetric(final RecceContext2 recceContext, final String eventName, final float value, @Nullable final String extraTag) {
        final long currentTimeMillis = System.currentTimeMillis();
        String processStatus;
        if (recceContext != null) {
            processStatus = recceContext.getSession().getProcessStatus();
        }
        else {
            processStatus = "";
        }
        final Runnable task = () -> reportStatusMetric(currentTimeMillis, processStatus, value, extraTag, recceContext, eventName);
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(task);
        }
        else {
            task.run();
        }
    }

    /**
     * Like reportFloatMetric, but seeds the report with the caller's map. The status is read
     * before dispatch, exactly as reportFloatMetric does.
     */
    public static void reportMetricWithExtra(RecceContext2 recceContext, String eventName, float value,
                                             @Nullable String extraTag, @Nullable HashMap<String, Object> hashMap) {
        final long timestamp = System.currentTimeMillis();
        final String processStatus = recceContext != null ? recceContext.getSession().getProcessStatus() : "";
        Runnable task = () -> reportProcessStatus(hashMap, timestamp, processStatus, value, recceContext, eventName);
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(task);
            return;
        }
        task.run();
    }

    /**
     * Puts keys in order: the caller's tags first, then timestamp and value, then common params.
     * Each later put overwrites an earlier key with the same name. The map is then sent to all
     * three sinks.
     */
    public static void reportValueMetric(final HashMap<String, Object> hashMap, final long timestamp, final double value, final RecceContext2 recceContext, final String eventName) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        params.put("recce_timestamp", timestamp);
        params.put("value", value);
        params.putAll(buildCommonParams(recceContext));
        reportPayEvent(recceContext, eventName, params);
        final ArrayList<Float> list = new ArrayList<Float>();
        // A positive value is narrowed to float and sent; zero or a negative value is sent as 1.0,
        // so 0.0 gives [1.0] and 250.0 gives [250.0].
        if (value > 0.0) {
            list.add((float) value);
        }
        else {
            list.add(1.0f);
        }
        sendMetricList(recceContext, eventName, params, list);
        uploadFinanceLog(timestamp, eventName, "", params);
    }

    /**
     * Status is always "success". extraTag is added only when non-null. Unlike reportValueMetric,
     * the value is sent as given, including zero or negative values.
     */
    public static void reportStatusMetric(long timestamp, final String processStatus, final float value, final String extraTag, final RecceContext2 recceContext, final String eventName) {
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("recce_timestamp", timestamp);
        hashMap.put("process_status", processStatus);
        hashMap.put("status", "success");
        hashMap.put("value", value);
        if (extraTag != null) {
            hashMap.put("extraTag", extraTag);
        }
        final Map<String, Object> commonParams = buildCommonParams(recceContext);
        hashMap.putAll(commonParams);
        reportPayEvent(recceContext, eventName, hashMap);
        final ArrayList<Float> list = new ArrayList<Float>();
        list.add(value);
        sendMetricList(recceContext, eventName, hashMap, list);
        uploadFinanceLog(timestamp, eventName, "", hashMap);
    }

    /**
     * Same keys as reportStatusMetric but seeded from the caller's map, whose keys lose to the
     * fixed keys and to common params. There is no extraTag key.
     */
    public static void reportProcessStatus(final HashMap<String, Object> hashMap, final long timestamp, final String processStatus, final float value, final RecceContext2 recceContext, final String eventName) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        params.put("recce_timestamp", timestamp);
        params.put("process_status", processStatus);
        params.put("status", "success");
        params.put("value", value);
        final Map<String, Object> commonParams = buildCommonParams(recceContext);
        params.putAll(commonParams);
        reportPayEvent(recceContext, eventName, params);
        final ArrayList<Float> list = new ArrayList<Float>();
        list.add(value);
        sendMetricList(recceContext, eventName, params, list);
        uploadFinanceLog(timestamp, eventName, "", params);
    }

    /**
     * Count-style event: it always sends the value 1.0 and puts no value key in the map.
     */
    public static void reportEventMetric(final Map<String, Object> hashMap, final long timestamp, final RecceContext2 recceContext, final String eventName) {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        if (hashMap != null) {
            params.putAll(hashMap);
        }
        params.put("recce_timestamp", timestamp);
        params.putAll(buildCommonParams(recceContext));
        reportPayEvent(recceContext, eventName, params);
        sendMetricList(recceContext, eventName, params, Arrays.asList(1.0f));
        uploadFinanceLog(timestamp, eventName, "", params);
    }

    /**
     * Builds one JSON error record, mapping category and level through HostConstants. Common
     * params plus the string map become its dynamicMetric object, and string entries overwrite
     * same-named common keys. Any JSONException ends the call without posting.
     */
    public static void sendErrorLog(RecceContext2 recceContext, ErrorInfo reportInfo,
                                    Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("project", reportInfo.project);
            jsonObject.put("category", HostConstants.ErrorCategory.getRaptorErrorCategory(reportInfo.category));
            jsonObject.put("level", HostConstants.ErrorLevel.getLevelName(reportInfo.level));
            jsonObject.put("sec_category", reportInfo.secCategory);
            jsonObject.put("content", reportInfo.content);
            jsonObject.put("unionId", RecceManager.getDeviceId());
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("resourceUrl", "");
            jsonObject.put("realUrl", "");
            jsonObject.put("pageUrl", "");
            jsonObject.put("os", "Android");
            Map<String, Object> commonParams = buildCommonParams(recceContext);
            if (map != null) {
                commonParams.putAll(map);
            }
            jsonObject.put("dynamicMetric", new JSONObject(commonParams));
            JSONArray jsonArray = new JSONArray();
            // The endpoint is given an array, so the single record is wrapped in a one-element
            // JSONArray.
            jsonArray.put(jsonObject);
            postErrorLog(jsonArray.toString(), reportInfo.version);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the error two ways: a metric event with error_name taken from secCategory plus the
     * level name, then the full error log through sendErrorLog.
     */
    public static void reportErrorWithName(RecceContext2 recceContext, ErrorInfo reportInfo,
                                           Map<String, String> map, String eventName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("error_name", reportInfo.secCategory);
        hashMap.put("error_level", HostConstants.ErrorLevel.getLevelName(reportInfo.level));
        dispatchReport(recceContext, eventName, hashMap);
        sendErrorLog(recceContext, reportInfo, map);
    }

    /**
     * Posts the serialized log in form field "c" with fixed query params and headers. The request
     * is enqueued asynchronously and nothing is returned; the result is only logged in debug
     * builds. Nothing is sent when RetrofitHolder has no Retrofit instance.
     */
    public static void postErrorLog(String log, String webVersion) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("v", "1");
        queryParams.put("sdk", "1.10.1");
        queryParams.put("pageId", "owl-recce");
        queryParams.put("webVersion", webVersion);
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Language", "zh-CN,zh;q=0.9");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Referer", "https://referer.example/");
        headers.put("User-Agent", RecceManager.getUserAgent());
        Map<String, Object> fields = new HashMap<>();
        fields.put("c", log);
        String url = getReportUrl() + "api/log/";
        // When the dev tool delegate is enabled, the test endpoint replaces the region-based URL.
        if (DevToolManager.getInstance().isDelegateEnabled()) {
            url = "https://log-front-test.example/api/log/";
        }
        Retrofit retrofit = RetrofitHolder.getRetrofit();
        if (retrofit != null) {
            retrofit.create(RecceErrorReportService.class).postError(url, queryParams, headers, fields).enqueue(
                    new com.sankuai.meituan.retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call,
                                               Response<ResponseBody> response) {
                            ResponseBody body;
                            // Success is judged from the body text, which must contain both
                            // markers with no spaces, as in {"result":0,"message":"success"}. Any
                            // other body, including an empty one, logs as a failure.
                            if (response != null && (body = response.body()) != null) {
                                String string = body.string();
                                RecceReportUtil.logUploadResult(
                                        !TextUtils.isEmpty(string)
                                                && string.contains("\"message\":\"success\"") &&
                                                string.contains("\"result\":0"), string);
                            }
                            else if (response != null) {
                                // A response with no body logs its HTTP code; a null response logs
                                // nothing.
                                RecceReportUtil.logUploadResult(false, "code=" + response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable error) {
                            RecceReportUtil.logUploadResult(false, error.getMessage());
                        }
                    });
        }
    }

    /**
     * Runs reportEventMetric with the same threading rule as the metric helpers. A null context
     * adds only the app-wide common params.
     */
    public static void dispatchReport(final RecceContext2 recceContext, final String eventName, final Map<String, Object> hashMap) {
        final long timestamp = System.currentTimeMillis();
        final Runnable task = () -> reportEventMetric(hashMap, timestamp, recceContext, eventName);
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getExecutor().execute(task);
        }
        else {
            task.run();
        }
    }

    public static void reportHostError(RecceContext2 recceContext, ErrorInfo reportInfo,
                                       Map<String, String> map) {
        // This event name is in uploadFinanceLog's error group, so the finance log records it with
        // status "error".
        reportErrorWithName(recceContext, reportInfo, map, "recce_host_error");
    }

    public static void reportJsError(RecceContext2 recceContext, ErrorInfo reportInfo,
                                     Map<String, String> map) {
        // Also in the error group of uploadFinanceLog, so it is logged with status "error".
        reportErrorWithName(recceContext, reportInfo, map, "recce_js_error");
    }

    public static void reportWasmError(RecceContext2 recceContext, ErrorInfo reportInfo,
                                       Map<String, String> map) {
        // Also in the error group of uploadFinanceLog, so it is logged with status "error".
        reportErrorWithName(recceContext, reportInfo, map, "recce_wasm_error");
    }

    // Maps the event name onto the finance logger's success / error / info status
    public static void uploadFinanceLog(long timestamp, String eventName, String extra,
                                        Map<String, Object> params) {
        // Any name not listed here is logged with status "info". A null eventName throws
        // NullPointerException, because the switch is on a String.
        switch (eventName) {
            case "recce_show_end":
            case "recce_run_end":
            case "recce_run_foundation_end":
            case "recce_load_so_end":
            case "recce_run_biz_wasm_end":
            case "recce_run_biz_end":
            case "bus_kernal_native_end":
                FinanceLogger.logEvent(timestamp, "Recce", eventName, "success", extra, params);
                return;
            case "recce_host_error":
            case "recce_offline_file_download_error":
            case "recce_platform_error":
            case "recce_platform_tti_error":
            case "recce_js_error":
            case "recce_wasm_error":
                FinanceLogger.logEvent(timestamp, "Recce", eventName, "error", extra, params);
                return;
            default:
                FinanceLogger.logEvent(timestamp, "Recce", eventName, "info", extra, params);
                return;
        }
    }

    public static void reportPayEvent(RecceContext2 recceContext, String eventName,
                                      HashMap<String, Object> params) {
        // Events that ReportEventFilter classes as status events skip the pay event; the reporter
        // and finance sinks still get them.
        if (ReportEventFilter.isStatusEvent(eventName)) {
            return;
        }
        // Wraps the name, so "recce_show_end" becomes "b_pay_recce_show_end_sc".
        final String event = "b_pay_" + eventName + "_sc";
        ReportSink reporter = RecceManager.getReporter();
        if (reporter != null) {
            reporter.reportEvent("SC", "c_pay_neo", event, "", params);
        }
    }

    /**
     * The metric keeps only the first 200 characters of the message, but sendErrorLog gets
     * errorName and the full, untruncated message with an empty extra map.
     */
    public static void reportPlatformError(RecceContext2 recceContext, String errorName,
                                           @Nullable String errorMessage) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("error_name", errorName);
        if (errorMessage != null) {
            hashMap.put("error_message", errorMessage.length() > 200 ? errorMessage.substring(0, 200) : errorMessage);
        }
        dispatchReport(recceContext, "recce_platform_error", hashMap);
        sendErrorLog(recceContext, new ErrorInfo(1, 1, 2,
                "com.sankuai.wasai.platform", "1.26.0.8", errorName, errorMessage), new HashMap<>());
    }

    public static void reportPlatformErrorWithExtra(RecceContext2 recceContext,
                                                    String errorName,
                                                    @Nullable String errorMessage,
                                                    HashMap<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("error_name", errorName);
        if (errorMessage != null) {
            hashMap.put("error_message", errorMessage.length() > 200 ? errorMessage.substring(0, 200) : errorMessage);
        }
        // Extra entries are merged after error_name and error_message, so an extra key with either
        // name replaces it in the metric.
        if (map != null && map.size() > 0) {
            hashMap.putAll(map);
        }
        dispatchReport(recceContext, "recce_platform_error", hashMap);
        ErrorInfo reportInfo = new ErrorInfo(1, 1, 2,
                "com.sankuai.wasai.platform", "1.26.0.8", errorName, errorMessage);
        HashMap<String, String> extra = new HashMap<>();
        // Values are converted with String.valueOf for the error log, so a null value becomes the
        // string "null".
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                extra.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        sendErrorLog(recceContext, reportInfo, extra);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Uses wall-clock time, so a change to the system clock between calls skews the result. For
     * example, a start of 1000 read at 1250 gives 250.
     */
    public static long getElapsedTime(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Reports an event with no context and no tags, so it carries only the app-wide common params.
     */
    public static void reportEvent(String eventName) {
        dispatchReport(null, eventName, null);
    }

    /**
     * Same as above with caller tags; a null map is allowed, because reportEventMetric checks for
     * null.
     */
    public static void reportEvent(String eventName, HashMap<String, Object> hashMap) {
        dispatchReport(null, eventName, hashMap);
    }
}
