/*
 * Sends metrics through one lazily created instance. The constructor keeps the application context
 * and fills static common tags: app version, platform, and a shortened form of the app version
 * string. Each report builds a new MetricMonitorService, adds one value under the metric key, then
 * the common tags, then any per-call tags, and sends it. setBusinessId adds another common tag
 * that later reports carry.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.AppInfoUtils;
import com.dianping.monitor.impl.MetricBuilder;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MonitorConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.ClipperConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClipperStatisticsUtil {

    /**
     * Null or empty text gives "0". Otherwise the result is the length modulo 1000 plus one, e.g.
     * length 5 gives "6", 1000 gives "1" and 1234 gives "235".
     */
    public static String lengthBucket(String text){
        if(TextUtils.isEmpty(text)){
            return "0";
        }
        int len = text.length();
        return String.valueOf(len % 1000 + 1);
    }

    public static volatile ClipperStatisticsUtil instance;

    public String packageName;
    public String shortPackageName;
    public String businessId;

    public static Map<String, String> commonTags;
    public Context applicationContext;

    /**
     * Only the application context is stored. commonTags is static and is replaced here, which
     * happens once when getInstance creates the instance.
     */
    public ClipperStatisticsUtil(Context activityContext) {
        applicationContext = activityContext.getApplicationContext();
        MonitorConfig.setDebug(ClipperConfig.isEnabled());
        commonTags = new HashMap<>();
        String appVersion = AppInfoUtils.getAppVersion(activityContext);
        commonTags.put("APP_VERSION", appVersion);
        commonTags.put("PLATFORM", "Android");
        commonTags.put("CLIPPER_VERSION", getShortPackageName(activityContext));
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static ClipperStatisticsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipperStatisticsUtil.class) {
                if (instance == null) {
                    instance = new ClipperStatisticsUtil(context);
                }
            }
        }
        return instance;
    }

    public final void addTags(MetricBuilder metricBuilder, Map<String, String> tags) {
        if (metricBuilder != null && tags != null && tags.size() > 0) {
            Iterator<Map.Entry<String, String>> setIterator = tags.entrySet().iterator();
            while (setIterator.hasNext()) {
                Map.Entry<String, String> ent = setIterator.next();
                metricBuilder.addTags(ent.getKey(), ent.getValue());
            }
        }
    }

    public final void addValues(MetricBuilder metricBuilder, Map<String, Float> values) {
        if (metricBuilder != null && values != null && values.size() > 0) {
            Iterator<Map.Entry<String, Float>> setIterator = values.entrySet().iterator();
            while (setIterator.hasNext()) {
                Map.Entry<String, Float> ent = setIterator.next();
                // Each value is wrapped in a one-element list, since the builder takes a list per
                // key.
                metricBuilder.addValues(ent.getKey(), Collections.singletonList(ent.getValue()));
            }
        }
    }

    public void reportMetricWithExtra(String key, float value, Map<String, String> tags) {
        if(applicationContext == null){
            return;
        }
        try {
            // When NVGlobal is not initialized the app id falls back to the literal 10. A new
            // service object is built for every report.
            MetricMonitorService metricMonitorService = new MetricMonitorService(
                    NVGlobal.isInit() ? NVGlobal.appId() : 10,
                    applicationContext,
                    NVGlobal.unionid());
            Map<String, Float> map = new HashMap<>();
            map.put(key, value);
            addValues(metricMonitorService, map);
            addTags(metricMonitorService, commonTags);
            if(tags != null){
                addTags(metricMonitorService, tags);
            }
            metricMonitorService.send();
            LogFacade.logVerbose("ElsaClipper_", "ClipperStatisticsUtil", "send key:" + key + " ,value:" + value + " ,extra:" + tags);
        } catch (Exception e) {
            LogFacade.logError("ElsaClipper_", "ClipperStatisticsUtil", e);
        }
    }

    public void setBusinessId(String bid){
        businessId = bid;
        commonTags.put("BUSINESS_ID", bid);
    }

    public void reportMetric(String key, float value) {
        reportMetricWithExtra(key, value, null);
    }

    public final String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            // The cached value comes from AppInfoUtils.getAppVersion and is filled only while the
            // field is empty.
            packageName = AppInfoUtils.getAppVersion(context);
        }
        return packageName;
    }

    /**
     * Keeps every dot-separated part except the last, which is cut to its first character plus
     * "xx", and caches the result; e.g. "12.3.400" becomes "12.3.4xx". An empty result is not
     * treated as cached, so it is rebuilt on the next call.
     */
    public final String getShortPackageName(Context context) {
        if (!TextUtils.isEmpty(shortPackageName)) {
            return shortPackageName;
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = getPackageName(context);
        }
        String[] packageNames = packageName.split("\\.");
        // split drops trailing empty strings, so a value made only of dots gives no parts and is
        // returned as is.
        if(packageNames.length == 0 ){
            return packageName;
        }
        int len = packageNames.length ;
        StringBuilder name = new StringBuilder();
        for(int i = 0; i < len; i++){
            if(i != len -1){
                name.append(packageNames[i]).append(".");
            }else{
                String lastName = packageNames[i];
                if(!TextUtils.isEmpty(lastName)) {
                    name.append(lastName.charAt(0)).append("xx");
                }
            }
        }
        shortPackageName = name.toString();
        return shortPackageName;
    }

}
