/*
 * Resolves named common-parameter sources and merges what they supply into a visible and a hidden
 * string map. collectParams walks the requested names in order, finds each source through
 * findHandler, and turns every value into a string with toJsonString. findHandler checks
 * handlerCache before asking ServiceLoaderManager. getVisibleParams and getHiddenParams each run a
 * full collection and keep one half, so calling both queries every source twice. A name with no
 * source is reported through a sampled metric and does not fail the call.
 */
package com.meituan.msi.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiSettings;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共参数处理器
 */
public class CommonParamProvider {

    public static volatile CommonParamProvider instance;

    /**
     * Name-to-source cache shared by all callers. Only found sources are stored, so a name with no
     * source is looked up again on every request.
     */
    public static final Map<String, CommonParamSource> handlerCache = new ConcurrentHashMap<>();

    public static final Gson gson = new Gson();


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CommonParamProvider getInstance() {
        if (instance == null) {
            synchronized (CommonParamProvider.class) {
                if (instance == null) {
                    instance = new CommonParamProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 对象转JSON字符串
     */
    public static String toJsonString(@NonNull Object value) {
        // Strings pass through unquoted, so abc stays abc. Anything else goes through Gson, e.g. 5
        // becomes 5 and a map {a=1} becomes {"a":1}.
        if (value instanceof String) {
            return (String) value;
        }
        return gson.toJson(value);
    }

    public static void reportMissingCommonParam(ApiRequest request, String commonParamKey) {
        // The configured rate is clamped to [0, 1]. A rate of 1.7 becomes 1.0, so every miss
        // reports, and -0.2 becomes 0.0, so none does.
        float sampleRate = Math.max(0.0F, Math.min(1.0F, MsiSettings.getInstance().noCommonParamsSampleRate));
        if (Math.random() < sampleRate) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("commonParamKey", commonParamKey);
            MsiLog.reportMetric(tags, request, "msi.api.noCommParams", 1, sampleRate);
        }
    }


    public Map<String, String> getHiddenParams(List<String> commonParams, ApiRequest request) {
        if (commonParams == null || commonParams.isEmpty()) {
            return new HashMap<>();
        }
        return collectParams(commonParams, request).second;
    }

    public Map<String, String> getVisibleParams(List<String> commonParams, ApiRequest request) {
        if (commonParams == null || commonParams.isEmpty()) {
            return new HashMap<>();
        }
        return collectParams(commonParams, request).first;
    }


    /**
     * Within each map a later source replaces an earlier one for the same key, e.g. names [a, b]
     * that both give "city" keep b's value.
     */
    public final Pair<Map<String, String>, Map<String, String>> collectParams(List<String> commonParams, ApiRequest request) {
        Map<String, String> visible = new HashMap<>();
        Map<String, String> hidden = new HashMap<>();
        Pair<Map<String, String>, Map<String, String>> result = new Pair<>(visible, hidden);
        // 遍历所有需要的公共参数类型
        for (String commonParam : commonParams) {
            if (TextUtils.isEmpty(commonParam)) {
                continue;
            }

            CommonParamSource source = findHandler(commonParam);
            if (source == null) {
                reportMissingCommonParam(request, commonParam);
                continue;
            }

            // 收集用户可见参数
            Map<String, Object> visibleParams = source.getVisibleParams();
            if (visibleParams != null && !visibleParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : visibleParams.entrySet()) {
                    // Entries with a null key or null value are skipped, so toJsonString never
                    // receives null.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        visible.put(entry.getKey(), toJsonString(entry.getValue()));
                    }
                }
            }

            // 收集用户不可见参数
            Map<String, Object> hiddenParams = source.getHiddenParams();
            if (hiddenParams != null && !hiddenParams.isEmpty()) {
                for (Map.Entry<String, Object> entry : hiddenParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        hidden.put(entry.getKey(), toJsonString(entry.getValue()));
                    }
                }
            }
        }
        return result;
    }


    public final CommonParamSource findHandler(String commonParam) {
        if (handlerCache.containsKey(commonParam)) {
            return handlerCache.get(commonParam);
        }

        // On a cache miss the first service registered under this name is used. If that element is
        // null, null is returned and nothing is cached.
        List<CommonParamSource> paramSources = ServiceLoaderManager.loadServices(CommonParamSource.class, commonParam);
        CommonParamSource result = null;
        if (paramSources != null && !paramSources.isEmpty()) {
            result = paramSources.get(0);
            if (result != null) {
                handlerCache.put(commonParam, result);
            }
        }
        return result;
    }
}
