/*
 * Sends one named metric with a list of values through a new MetricMonitorService. Each metric is
 * tagged with the provider's config map, the caller's tags, and environment, user, OS and brand
 * tags. reportFlag wraps reportMetrics with a single value of 1 or 0. Any Throwable raised inside
 * the try block is logged and not rethrown.
 */
package com.rentenia.android.pdascan.library.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MonitorConfig;
import com.rentenia.android.pdascan.library.ScanManager2;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上报指标信息
 */

public class MetricsReporter {

    public static void reportMetrics(String name, Map<String, String> extraTags, List<Float> values){
        // A null or empty name sends nothing.
        if(TextUtils.isEmpty(name)) return;

        // The provider's isAvailable result sets both the monitor debug mode and the env tag,
        // debug or prod.
        boolean debuggable = ScanManager2.getProvider().isAvailable();
        try{
            MonitorConfig.setDebugMode(debuggable);
            int appId = TalmeTiaProxy.INSTANCE
                    .getService("service")
                    .get("catAppId", 0);
            String uuid = TalmeTiaProxy.INSTANCE
                    .getService("device")
                    .get("uuid", "");

            Application application = AppContextHolder.getApplication();
            // No monitor service can be built without a stored Application, so the metric is
            // dropped after logging.
            if(application == null){
                PdaLog.info("没有绑定PdaScan的Context，自定义指标功能失效");
                return;
            }

            final MetricMonitorService monitorService = new MetricMonitorService(appId, application, uuid);
            Map<String, String> allTags = new HashMap<>();
            Map<String,String> globalTags = ScanManager2.getProvider().getConfig();
            if(globalTags!=null && !globalTags.isEmpty()) allTags.putAll(globalTags);
            // Caller tags are put after the global ones, so the caller wins on a shared key. For
            // example, global {line: A} and extra {line: B} give line=B.
            if(extraTags!=null && !extraTags.isEmpty()) allTags.putAll(extraTags);
            Set<String> tagKeys = allTags.keySet();
            for(String key:tagKeys){
                // Entries with a null or empty key are skipped.
                if(!TextUtils.isEmpty(key)){
                    monitorService.addTags(key, allTags.get(key));
                }
            }

            monitorService.addTags("env", debuggable ? "debug" : "prod");

            PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
            String userId = userStore.get("userId", "");
            String userName = userStore.get("userName", "");
            monitorService.addTags("userId", userId);
            monitorService.addTags("userName", userName);
            monitorService.addTags("os", "Android");
            monitorService.addTags("pdaBrand", Build.MANUFACTURER);
            monitorService.addValues(name, values);
            monitorService.send();
            PdaLog.info("扫描指标上报成功");
        }catch (Throwable e){
            PdaLog.error(e, "reportCustomMetrics error");
        }
    }

    public static void reportFlag(String id, Map<String, String> extraTags, boolean flag){
        // true becomes [1.0] and false becomes [0.0]. The id is the metric name, so an empty id
        // sends nothing.
        reportMetrics(id, extraTags, Collections.singletonList(flag ? 1.0f : 0.0f));
    }

}
