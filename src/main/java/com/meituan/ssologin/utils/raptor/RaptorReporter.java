/*
 * Sends monitoring metrics and page-view records tagged with a shared set of device and build
 * details. init stores an application context and an environment string in static fields that
 * createService, addCommonTags and getNetworkType read later, so it has to run before any report.
 * reportValue builds a fresh MetricMonitorService through createService, which adds the common
 * tags and then the caller's params, and then adds one value and sends it. reportPv instead goes
 * straight to NVGlobal's monitor service.
 */
package com.meituan.ssologin.utils.raptor;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.sankuai.common.utils.ConnectionUtils;

import java.util.Collections;
import java.util.Map;

public class RaptorReporter {
    /**
     * Holds the application context set by init; it stays null until init runs.
     */
    public static Context context;
    public static String env;

    static {
        PaladinFacade.recordId(-3314281163197334763L);
    }

    public static final void init(Context context, String env) {
        if (PatchProxy.isSupport(new Object[]{context, env}, null, changeQuickRedirect, 5076879)) {
            PatchProxy.accessDispatch(new Object[]{context, env}, null, changeQuickRedirect, 5076879);
            return;
        }
        // Storing the application context rather than the passed one keeps this static field from
        // holding on to an Activity; a null context throws here.
        RaptorReporter.context = context.getApplicationContext();
        RaptorReporter.env = env;
    }

    public static MetricMonitorService createService(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 7647794)) {
            return (MetricMonitorService) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 7647794);
        }

        // Every metric is reported under the app id taken from LoginManager at the moment of the
        // call.
        int businessId = LoginManager.getInstance().getAppId();
        MetricMonitorService service = new MetricMonitorService(businessId, context);
        addCommonTags(service);
        // Caller tags are added after the common ones; a null map simply adds none.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                service.addTags(entry.getKey(), entry.getValue());
            }
        }
        return service;
    }

    public static void addCommonTags(MetricMonitorService service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, 11892070)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, 11892070);
            return;
        }
        service.addTags("platform", "android");
        service.addTags("app_version", LogUtils2.getAppVersion(context));
        service.addTags("sys_version", Build.VERSION.RELEASE);
        service.addTags("model", Build.MODEL);
        service.addTags("cityName", "beijing");
        service.addTags("env", env);
        // These tags are computed each time a service is created, so network_type reflects the
        // connection at the moment of the report.
        service.addTags("network_type", getNetworkType(context));
    }

    public static void reportValue(String name, float value, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{name, new Float(value), params}, null, changeQuickRedirect, 12401714)) {
            PatchProxy.accessDispatch(new Object[]{name, new Float(value), params}, null, changeQuickRedirect, 12401714);
            return;
        }
        // Each call creates, fills and sends its own service, so values from separate calls are
        // not batched together.
        createService(params).addValues(name, Collections.singletonList(value)).send();
    }

    public static void reportPv(String name, int statusCode, long startTime){
        if (PatchProxy.isSupport(new Object[]{name, new Integer(statusCode), new Long(startTime)}, null, changeQuickRedirect, 16162466)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(statusCode), new Long(startTime)}, null, changeQuickRedirect, 16162466);
            return;
        }
        try {
            // The status code is offset by 10000, so 200 goes out as 10200. The elapsed time is
            // SystemClock.uptimeMillis() minus startTime cast to int, so startTime has to come
            // from uptimeMillis too: a start at 5000 and a call at 5350 reports 350. Any exception
            // from the monitor service is swallowed.
            NVGlobal.monitorService().pv4(
                0L,
                name,
                0,
                0,
                statusCode + 10000/*请求状态码*/,
                0,
                0,
                (int)(SystemClock.uptimeMillis() - startTime),
                null,
                null);
        } catch (Exception ignored) {

        }
    }

    public static String getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 442474)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 442474);
        }

        // Maps the numeric type from ConnectionUtils to a label: -1 gives 无网络, 0 gives WIFI, 1 and
        // 2 both give 2G, 3 gives 3G, 4 gives 4G, and any other value gives 未知网络.
        int networkType = ConnectionUtils.getNetworkType(context);
        switch (networkType) {
            case -1:
                return "无网络";
            case 0:
                return "WIFI";
            case 1:
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "未知网络";

        }

    }

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
