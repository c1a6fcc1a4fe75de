package com.meituan.android.recce.offline;

import android.content.Context;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;

/**
 * Reporter for offline module.
 */
public class OfflineReporter {

    static {
        // Static registration runs once, when the class is first loaded.
        PaladinFacade.recordId(-5218139910482901318L);
    }

    /**
     * report on cache success
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     * @param startTime recce cache start time
     */
    public static void reportCacheSuccess(final Context context, String businessId, String version, final long startTime, final DownloadOptions options) {
        // Realtime events are sent with reportEvent, with no Horn switch check, unlike the
        // prefetch reporter. Every method dereferences options, so it must not be null.
        Log.d("RecceOfflineReport", "onRecceOfflineCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + version + ", recceOfflineManagerType is " + options.getType());
        // Same event name as the prefetch cache event; fetch_type Realtime is what tells the two
        // apart.
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_cache",
                ParamBuilder.create()
                        .addParam("status", "success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on prepare fail
     * @param context current application context
     * @param businessId recce business name
     * @param errorMessage error message
     */
    public static void reportPrepareFail(final Context context, String businessId, String errorMessage, final DownloadOptions options) {
        // The fail event carries no version or durations, only the error message.
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareFail: businessId is " + businessId + ", errorMessage is " + errorMessage
                + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create()
                        .addParam("status", "fail")
                        .addParam("wasm_name", businessId)
                        .addParam("error_message", errorMessage)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on load preset bundle fail
     * @param context current application context
     * @param businessId recce business name
     */
    public static void reportPreparePresetFail(final Context context, String businessId, final DownloadOptions options) {
        // Preset and remote outcomes share the recce_offline_prepare event and are told apart only
        // by the status value.
        Log.d("RecceOfflineReport", "onRecceOfflinePreparePresetFail: businessId is " + businessId + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create().addParam("status", "preset_fail")
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("wasm_name", businessId)
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report when preset cache success
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     * @param startTime recce cache start time
     */
    public static void reportPresetCacheSuccess(final Context context, String businessId, String version, long startTime, final DownloadOptions options) {
        // Uses its own event name, recce_preset_cache, separate from recce_offline_cache.
        Log.d("RecceOfflineReport", "onRecceOfflinePresetCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + version + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_preset_cache",
                ParamBuilder.create()
                        .addParam("status", "success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on load preset bundle success
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     * @param startTime recce cache start time
     */
    public static void reportPreparePresetSuccess(final Context context, String businessId, String version, long startTime, long fetchStartTime, final DownloadOptions options) {
        // duration_total counts from the overall start; duration counts from the fetch start, e.g.
        // start=1000, fetch=1300, now=1500 gives 500 and 200.
        Log.d("RecceOfflineReport", "onRecceOfflinePreparePresetSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + version + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create()
                        .addParam("status", "preset_success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("duration", System.currentTimeMillis() - fetchStartTime)
                        .getParams()
        );
    }

    /**
     * report on load remote bundle fail
     * @param context current application context
     * @param businessId recce business name
     */
    public static void reportPrepareRemoteFail(final Context context, String businessId, final DownloadOptions options) {
        // remote_fail carries no version, since no remote bundle was obtained.
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareRemoteFail: businessId is " + businessId + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create().addParam("status", "remote_fail")
                        .addParam("wasm_name", businessId)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on load remote bundle success
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     * @param startTime recce cache start time
     */
    public static void reportPrepareRemoteSuccess(final Context context, String businessId, String version, long startTime, long fetchStartTime, final DownloadOptions options) {
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareRemoteSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + version + ", recceOfflineManagerType is " + options.getType());
        // Field order in the builder does not matter to the event; the status value alone marks
        // this as a remote success.
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create()
                        .addParam("status", "remote_success")
                        .addParam("wasm_name", businessId)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("wasm_version", version)
                        .addParam("offline_manager_v", options.getType())
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("duration", System.currentTimeMillis() - fetchStartTime)
                        .getParams()
        );
    }

    /**
     * report on prepare start
     * @param context current application context
     * @param businessId recce business name
     */
    public static void reportPrepareStart(final Context context, String businessId, final DownloadOptions options) {
        // The start status is sent before any version is known, so wasm_version is absent.
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareStart: businessId is " + businessId + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create().addParam("status", "start")
                        .addParam("wasm_name", businessId)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on prepare success
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     * @param startTime recce cache start time
     */
    public static void reportPrepareSuccess(final Context context, String businessId, String version, long startTime, long fetchStartTime, final DownloadOptions options) {
        Log.d("RecceOfflineReport", "onRecceOfflinePrepareSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + version + ", recceOfflineManagerType is " + options.getType());
        // This is the generic success status, distinct from preset_success and remote_success on
        // the same event.
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_prepare",
                ParamBuilder.create().addParam("status", "success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        .addParam("offline_manager_v", options.getType())
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("duration", System.currentTimeMillis() - fetchStartTime)
                        .getParams()
        );
    }

    /**
     * report on request start
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     */
    public static void reportRequestStart(final Context context, String businessId, String version, final DownloadOptions options) {
        Log.d("RecceOfflineReport", "onRecceOfflineRequestStart: businessId is " + businessId + ", version is " + version
                + ", recceOfflineManagerType is " + options.getType());
        // Request events use recce_offline_request; start and fail are the only statuses sent
        // here.
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_request",
                ParamBuilder.create().addParam("status", "start")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }

    /**
     * report on request fail
     * @param context current application context
     * @param businessId recce business name
     * @param version recce business version
     */
    public static void reportRequestFail(final Context context, String businessId, String version, final DownloadOptions options) {
        Log.d("RecceOfflineReport", "onRecceOfflineRequestFail: businessId is " + businessId + ", version is " + version
                + ", recceOfflineManagerType is " + options.getType());
        OfflineReporter2.reportEvent(
                context,
                "recce_offline_request",
                ParamBuilder.create().addParam("status", "fail")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", version)
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Realtime.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }
}
