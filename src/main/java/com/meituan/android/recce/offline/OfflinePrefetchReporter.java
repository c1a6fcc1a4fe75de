/*
 * Logs prefetch-stage events for offline bundles and, for prepare-success and cache-success, also
 * sends an async report through OfflineReporter2. Those reports go out only when isReportEnabled
 * finds a Horn business config with offline request reporting turned on. Start and fail events
 * only write a debug log. Version lists are flattened into one comma-separated field by
 * joinVersions. Every method reads options.getType() for its log line, so options must not be
 * null.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

public class OfflinePrefetchReporter {

    static {
        PaladinFacade.recordId(-3390471043799858274L);
    }

    /**
     * Returns false when the Horn manager has no business bean for this id, so a business with no
     * config never reports; otherwise the bean's flag decides.
     */
    public static boolean isReportEnabled(String businessId) {
        RecceOfflineHornBusinessBean businessBean = RecceOfflineHornManager.getInstance().getBusiness(businessId);
        if (businessBean == null) {
            return false;
        }
        return businessBean.isEnableOfflineRequestReport();
    }

    /**
     * Joins in list order with commas only between items, so ["1.0", "1.1"] becomes "1.0,1.1" and
     * a single item gets no comma. A null or empty list yields "", so the report field is never
     * null.
     */
    public static String joinVersions(List<String> versions) {
        if (versions == null || versions.size() == 0) {
            return "";
        }
        StringBuilder versionJoinSB = new StringBuilder();
        for (int i = 0; i < versions.size(); i++) {
            versionJoinSB.append(versions.get(i));
            if (i != (versions.size() - 1)) {
                versionJoinSB.append(',');
            }
        }
        return versionJoinSB.toString();
    }

    /**
     * Only writes a debug log; no event is sent, unlike the Realtime request-start in
     * OfflineReporter.
     */
    public static void reportRequestStart(final Context context, final String businessId, final List<String> versions, final DownloadOptions options) {
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflineRequestStart: businessId is " + businessId + ", version is " + versions
                + ", recceOfflineManagerType is " + options.getType());
    }

    public static void reportPrepareStart(final Context context, String businessId, List<String> versions, final DownloadOptions options) {
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareStart: businessId is " + businessId + ", recceOfflineManagerType is " + options.getType());
    }

    /**
     * Wraps the single version in a one-element list so it produces the same report as the list
     * form.
     */
    public static void reportPrepareSuccessForVersion(final Context context, String businessId, String version, long startTime, long fetchStartTime, final DownloadOptions options) {
        List<String> versions = new ArrayList<>();
        versions.add(version);
        reportPrepareSuccess(context, businessId, versions, startTime, fetchStartTime, options);
    }

    /**
     * The log is written before the enable check, so it appears even when reporting is off.
     * duration_total is measured from startTime and duration from fetchStartTime; e.g. start 1000,
     * fetch start 1300 and now 1500 give 500 and 200.
     */
    public static void reportPrepareSuccess(final Context context, String businessId, List<String> versions, long startTime, long fetchStartTime, final DownloadOptions options) {
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                    + ", version is " + versions + ", recceOfflineManagerType is " + options.getType());
        if (!isReportEnabled(businessId)) {
            return;
        }
        // fetch_type is Prefetch here, which tells these events apart from the Realtime ones
        // OfflineReporter sends under the same event names.
        OfflineReporter2.reportAsync(
                context,
                "recce_offline_prepare",
                ParamBuilder.create()
                        .addParam("status", "success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", joinVersions(versions))
                        .addParam("offline_manager_v", options.getType())
                        // 是否是prefetch
                        .addParam("fetch_type", FetchType.Prefetch.getValue())
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("duration", System.currentTimeMillis() - fetchStartTime)
                        .getParams()
        );
    }

    /**
     * Only logs; the versions are not included in the log line.
     */
    public static void reportPrepareFail(final Context context, String businessId, List<String> versions, String errorMessage, final DownloadOptions options) {
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflinePrepareFail: businessId is " + businessId + ", errorMessage is " + errorMessage
                + ", recceOfflineManagerType is " + options.getType());
    }

    /**
     * Reports only duration_total, since caching has no separate fetch start time.
     */
    public static void reportCacheSuccess(final Context context, String businessId, List<String> versions, final long startTime, final DownloadOptions options) {
        Log.d("RecceOfflinePrefetchRep", "onRecceOfflineCacheSuccess: businessId is " + businessId + ", duration is " + (System.currentTimeMillis() - startTime)
                + ", version is " + versions + ", recceOfflineManagerType is " + options.getType());
        if (!isReportEnabled(businessId)) {
            return;
        }
        OfflineReporter2.reportAsync(
                context,
                "recce_offline_cache",
                ParamBuilder.create()
                        .addParam("status", "success")
                        .addParam("wasm_name", businessId)
                        .addParam("wasm_version", joinVersions(versions))
                        .addParam("duration_total", System.currentTimeMillis() - startTime)
                        .addParam("fetch_type", FetchType.Prefetch.getValue())
                        .addParam("offline_manager_v", options.getType())
                        .getParams()
        );
    }
}
