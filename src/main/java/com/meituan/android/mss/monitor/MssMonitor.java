/*
 * Reports upload and authorisation metrics, plus page-view network records, through static state
 * shared by all methods. init stores the Context that every report passes on; until it runs,
 * context is null. Metric reports build a fresh MetricMonitorService on each call. reportPageView
 * uses one monitor that getMonitor creates lazily and caches.
 */
package com.meituan.android.mss.monitor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.UnionIdProvider;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NvLinker;

import java.net.URL;
import java.util.Collections;

public class MssMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(2389116718490565005L);
    }
    /**
     * init stores only the application context here, so this static reference does not hold the
     * caller's Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Non-positive values are replaced from NvLinker when the shared monitor is first created;
     * metric reports send whatever the current value is, even 0.
     */
    public static int appId;
    /**
     * The cached monitor reads this field on every getUnionid call, so later assignments still
     * reach it, unlike appId.
     */
    public static String unionId;
    public static MonitorService monitor;

    public static void reportAuthTime(String bizId, String authMode, long authTime) {
        if (PatchProxy.isSupport(new Object[]{bizId, authMode, new Long(authTime)}, null, changeQuickRedirect, 8018234)) {
            PatchProxy.accessDispatch(new Object[]{bizId, authMode, new Long(authTime)}, null, changeQuickRedirect, 8018234);
            return;
        }
        // authTime is converted to float and sent as the single s3_get_auth_time value, tagged
        // with appId, bizId and authMode.
        MetricMonitorService service = new MetricMonitorService(387, context);
        service.addTags("appId", String.valueOf(appId));
        service.addTags("bizId", bizId);
        service.addTags("authMode", authMode);
        service.addValues("s3_get_auth_time", Collections.singletonList((float) authTime));
        service.send();
    }

    public static void reportPageView(String key, int code, int requestBytes, int responseBytes, int responseTime) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime)}, null, changeQuickRedirect, 14145290)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime)}, null, changeQuickRedirect, 14145290);
            return;
        }
        // Key, code, byte counts and response time are forwarded, the other positional arguments
        // are fixed as 0 or empty strings, and the sample rate is read from MssConfig on each
        // call.
        getMonitor().pv4(0L, key, 0, 0, code, requestBytes, responseBytes, responseTime, "", "", MssConfig.monitorSampleRate);
    }

    public static MonitorService getMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5626395)) {
            return (MonitorService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5626395);
        }
        // Created once and reused afterwards; when MssLog debug is on, UnionIdProvider debug
        // output is enabled before creation.
        if (monitor == null) {
            if (MssLog.isDebugEnabled()) {
                UnionIdProvider.DEBUG = true;
            }

            // Missing app id or union id are filled from NvLinker only at first creation; later changes
            // to appId do not reach an existing monitor.
            if (appId <= 0) {
                appId = NvLinker.getAppId();
            }

            if (UrlUtils.isEmpty(unionId)) {
                unionId = NvLinker.getUnionId();
            }

            monitor = new UnionIdProvider(context, appId) {
                // 以 host + path 作为上报命令
                @Override
                public String getCommand(String url) {
                    // Query and fragment are dropped, so host h with path /a/b and a query gives
                    // h/a/b; any parse failure, including a null url, yields an empty command.
                    try {
                        URL u = new URL(url);
                        return u.getHost() + u.getPath();
                    } catch (Exception e) {
                        return "";
                    }
                }

                @Override
                public String getUnionid() {
                    return MssMonitor.unionId;
                }
            };
        }

        return monitor;
    }

    public static void init(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, 2692169)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, 2692169);
            return;
        }
        // Only the first call while context is null takes effect, and a null ctx throws on
        // getApplicationContext.
        if (context == null) {
            context = ctx.getApplicationContext();
        }
    }

    public static void reportUploadMetrics(String bizId, String uploadType, String code, long fileSize, long responseTime, boolean isStaticTunnel) {
        if (PatchProxy.isSupport(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(responseTime), new Byte(isStaticTunnel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9210336)) {
            PatchProxy.accessDispatch(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(responseTime), new Byte(isStaticTunnel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9210336);
            return;
        }
        // Sends file size and response time as two float values in one report, tagged NativeTunnel
        // unless isStaticTunnel is true.
        MetricMonitorService service = new MetricMonitorService(387, context);
        service.addTags("appId", String.valueOf(appId));
        service.addTags("bizId", bizId);
        service.addTags("uploadType", uploadType);
        service.addTags("code", code);
        service.addTags("networkTunnel", isStaticTunnel ? "StaticTunnel" : "NativeTunnel");
        // The long-to-float cast is exact only up to 2^24; a 16,777,217-byte file is sent as
        // 16,777,216.
        service.addValues("s3_upload_file_size", Collections.singletonList((float) fileSize));
        service.addValues("s3_upload_response_time", Collections.singletonList((float) responseTime));
        service.send();
    }

    public static void reportNativeUploadMetrics(String bizId, String uploadType, String code, long fileSize, long responseTime) {
        if (PatchProxy.isSupport(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(responseTime)}, null, changeQuickRedirect, 6288028)) {
            PatchProxy.accessDispatch(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(responseTime)}, null, changeQuickRedirect, 6288028);
            return;
        }
        // Same report, with the tunnel tag fixed to NativeTunnel.
        reportUploadMetrics(bizId, uploadType, code, fileSize, responseTime, false);
    }
}
