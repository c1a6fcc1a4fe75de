/*
 * Turns log calls for one topic into parameter maps and hands them to a shared SignalCollector for
 * the logs service category. The constructor fills a map of base parameters from app-wide info
 * plus the topic and app key, then builds the collector with an endpoint and environment chosen
 * from the config. Each log() call builds a fresh ParamMap with level, message, optional tags and
 * a timestamp, appends the base parameters and the per-entry extras, and passes it to the
 * collector.
 */
package com.dianping.realtimelog.client;

import android.text.TextUtils;

import com.dianping.realtimelog.collector.AppInfoHelper;
import com.dianping.realtimelog.collector.CollectorConfig;
import com.dianping.realtimelog.collector.ParamMap;
import com.dianping.realtimelog.collector.RealtimeLogInitializer;
import com.dianping.realtimelog.collector.ServiceCategory;
import com.dianping.realtimelog.collector.SignalCollector;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealtimeLogger {
    public ConcurrentHashMap<String, String> baseParams;
    public LogConfig config;
    public SignalCollector collector;

    public RealtimeLogger(LogConfig config) {
        baseParams = new ConcurrentHashMap<>();
        this.config = config;

        // 公共参数
        putAllParams(AppInfoHelper.getCommonInfo(RealtimeLogInitializer.getAppContext()));

        // Put after the common info, so a same-named key from that map is overwritten by the
        // configured topic and app key.
        putParam("topic", config.getTopic());
        putParam("appKey", config.getAppKey());

        // LSC 采集器
        collector = buildCollector(config);
    }

    public static RealtimeLogger create(LogConfig config) {
        // Callers should use this factory: it returns null for a missing config or empty topic,
        // while the constructor would throw on a null config.
        if (config == null || TextUtils.isEmpty(config.getTopic())) {
            return null;
        }

        return new RealtimeLogger(config);
    }

    /**
     * 记录日志
     */
    public void log(LogLevel level, String logMsg, List<String> tags, Map<String, String> extras) {
        // LSC 采集器已初始化
        if (collector != null) {
            ParamMap params = new ParamMap();
            params.addParam("level", level.getValue());
            params.addParam("message", logMsg);

            // tags 可为空
            if (tags != null && !tags.isEmpty()) {
                // Tags are joined with single spaces, e.g. ["net", "ui"] becomes "net ui".
                params.addParam("tags", TextUtils.join(" ", tags));
            }

            // Epoch milliseconds as a decimal string.
            params.addParam("timestamp", String.valueOf(System.currentTimeMillis()));
            // 公共参数
            if (baseParams != null && !baseParams.isEmpty()) {
                params.addParams(baseParams);
            }
            // 单条日志额外字段
            if (extras != null && !extras.isEmpty()) {
                params.addParams(extras);
            }

            // LSC 采集器，写日志
            collector.addSignal(params);
        }
    }
    /**
     * 构建 LSC 采集器
     */
    public final SignalCollector buildCollector(LogConfig logConfig) {
        // 配置 LSC
        CollectorConfig config = new CollectorConfig();
        config.serviceCategory = ServiceCategory.LSC_SERVICE_CATEGORY_LOGS;
        config.endpoint = getServerUrl(logConfig.getEnvironment());
        // Every environment other than TEST, including null, maps to production.
        config.environment = LogConfig.Environment2.TEST == logConfig.getEnvironment()
                ? CollectorConfig.Environment2.TEST : CollectorConfig.Environment2.PRODUCTION;

        // 创建采集器
        return SignalCollector.getInstance(config);
    }
    /**
     * 获取服务器地址
     */
    public final String getServerUrl(LogConfig.Environment2 environment2) {
        return environment2 == LogConfig.Environment2.TEST ? "https://test.realtime-log.example" : "https://realtime-log.example";
    }

    public void putParam(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so nulls are dropped here instead of
        // throwing; empty keys are skipped as well.
        if (!TextUtils.isEmpty(key) && value != null) {
            baseParams.put(key, value);
        }
    }

    public void putAllParams(Map<String, String> params) {
        // putAll still throws if the given map holds a null key or value, since ConcurrentHashMap
        // allows neither.
        if (params != null && !params.isEmpty()) {
            baseParams.putAll(params);
        }
    }

}
