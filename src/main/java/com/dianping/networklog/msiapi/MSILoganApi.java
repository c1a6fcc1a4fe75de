/*
 * Serves two MSI API calls: sending one realtime log entry and asking Logan to upload one day's
 * log. handleRtlAddLog checks the remote switch and the params, then gets or creates a
 * RealtimeLogger for the topic and environment, merges metadata, and logs. handleUpload registers
 * a one-shot listener and then triggers the upload. Failure codes: 1001 for runtime failures, 1002
 * when the switch is closed, 1003 for invalid params, and 1004 for oversized content.
 */
package com.dianping.networklog.msiapi;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.realtimelog.client.LogConfig;
import com.dianping.realtimelog.client.LogLevel;
import com.dianping.realtimelog.client.RealtimeLogger;
import com.dianping.realtimelog.collector.LSCSettingManager;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.logan.base.IBaseBizAdaptor;
import com.meituan.msi.logan.base.RtlAddLogParam;
import com.meituan.msi.logan.base.UploadParam;
import com.meituan.msi.logan.base.UploadResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dianping.com.nvlinker.NvLinker;

/**
 * 实时日志MSI-API
 */
public class MSILoganApi extends IBaseBizAdaptor {

    /**
     * Keyed by "topic-env". It holds one logger per pair for the adaptor's lifetime, shared across
     * calls and threads.
     */
    public ConcurrentHashMap<String, RealtimeLogger> clients = new ConcurrentHashMap<>();

    @Override
    public void handleRtlAddLog(ApiContext apiContext, RtlAddLogParam rtlAddLogParam, ApiCallback2<EmptyResponse> callback) {
        try {
            LSCSettingManager lscSettingManager = LSCSettingManager.getInstance("Logs");
            // A missing settings manager counts as the switch being open.
            boolean isClosed = lscSettingManager != null && lscSettingManager.isMsiApiDisabled();
            if (isClosed) {
                callback.onFail(1002, "api switch is closed");
                return;
            }
            if (rtlAddLogParam == null || TextUtils.isEmpty(rtlAddLogParam.topic) || TextUtils.isEmpty(rtlAddLogParam.content)) {
                callback.onFail(1003, "param is invalid");
                return;
            }
            // When metadata is present it must be a Map, because the cast further down relies on
            // this check.
            if (rtlAddLogParam.metadata != null && !(rtlAddLogParam.metadata instanceof Map)) {
                callback.onFail(1003, "param is invalid");
                return;
            }
            // The limit is on chars, not bytes: 40 * 1024 = 40960, so 40960 chars pass and 40961
            // are rejected.
            if (rtlAddLogParam.content.length() > 40 * 1024) {
                callback.onFail(1004, "content is larger than 40KB");
                return;
            }

            RealtimeLogger realtimeLogger = getClient(rtlAddLogParam);
            if (realtimeLogger == null) {
                callback.onFail(1001, "lLogClient instance is null");
                return;
            }

            // A fresh map is used so the caller's metadata is not changed. userID and appKey are
            // put after putAll, so they replace any same-named keys from metadata.
            Map<String, String> metadata = new HashMap<>();
            Map failureParams = (Map) rtlAddLogParam.metadata;
            if (failureParams != null && !failureParams.isEmpty()) {
                metadata.putAll(failureParams);
            }
            if (!TextUtils.isEmpty(rtlAddLogParam.userID)) {
                metadata.put("userID", rtlAddLogParam.userID);
            }
            if (!TextUtils.isEmpty(rtlAddLogParam.appKey)) {
                metadata.put("appKey", rtlAddLogParam.appKey);
            }
            realtimeLogger.log(toLogLevel(rtlAddLogParam.level), rtlAddLogParam.content, rtlAddLogParam.tags, metadata);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(1001, "call rtlAddLog error:" + e.getMessage());
            }
        }
    }

    @Override
    public void handleUpload(ApiContext apiContext, final UploadParam uploadParam, final ApiCallback2<UploadResponse> apiCallback2) {
        if (uploadParam == null || TextUtils.isEmpty(uploadParam.date) || TextUtils.isEmpty(uploadParam.bizId)) {
            apiCallback2.onFail(1003, "param is invalid");
            return;
        }
        if (Logan.getContext() == null) {
            apiCallback2.onFail(1001, "logan is not initialized");
            return;
        }
        // Answered once, from Logan's status of the day: 200 uploaded, -1 failed, -2 no log of that day.
        Logan.addUploadListener(new Logan.UploadListener() {
            @Override
            public void onUploadStatus(String date, int status) {
                if (!uploadParam.date.equals(date)) {
                    return;
                }
                Logan.removeUploadListener(this);
                if (status != Logan.UPLOAD_SUCCESS) {
                    apiCallback2.onFail(1001, "upload failed, status " + status);
                    return;
                }
                UploadResponse response = new UploadResponse();
                response.status = status;
                apiCallback2.onSuccess(response);
            }
        });
        // Uploads just this one date, tagged with NvLinker's upload identifier and the caller's
        // bizId.
        Logan.s(new String[]{uploadParam.date}, NvLinker.getUploadIdentifier(), uploadParam.bizId);
    }

    public final RealtimeLogger getClient(RtlAddLogParam rtlAddLogParam) {
        // With a null env the key becomes "topic-null", and that env is treated as test, not prod.
        String key = String.format("%s-%s", rtlAddLogParam.topic, rtlAddLogParam.env);
        RealtimeLogger client = clients.get(key);

        if (client == null) {
            // The lock is taken only on a miss. Re-reading the map inside it keeps two threads
            // from both creating a logger for the same key.
            synchronized (MSILoganApi.class) {
                client = clients.get(key);
                if (client == null) {
                    LogConfig.Builder argBuilder = new LogConfig.Builder();
                    LogConfig.Environment2 environment;
                    // Only the exact string "prod" selects the production topic. Every other env,
                    // including null, sets the test topic and the TEST environment.
                    if (TextUtils.equals(rtlAddLogParam.env, "prod")) {
                        argBuilder.setProductionTopic(rtlAddLogParam.topic);
                        environment = LogConfig.Environment2.PRODUCTION;
                    } else {
                        argBuilder.setTestTopic(rtlAddLogParam.topic);
                        environment = LogConfig.Environment2.TEST;
                    }
                    argBuilder.setEnvironment(environment);
                    client = RealtimeLogger.create(argBuilder.build());
                    clients.put(key, client);
                }
            }
        }
        return client;
    }

    /**
     * A null or unmatched level falls back to INFO, so an unknown value is still logged rather
     * than rejected.
     */
    public final LogLevel toLogLevel(String level) {
        if (TextUtils.equals(level, LogLevel.LLOG_LEVEL_DEBUG.getValue())) {
            return LogLevel.LLOG_LEVEL_DEBUG;
        } else if (TextUtils.equals(level, LogLevel.LLOG_LEVEL_WARN.getValue())) {
            return LogLevel.LLOG_LEVEL_WARN;
        } else if (TextUtils.equals(level, LogLevel.LLOG_LEVEL_ERROR.getValue())) {
            return LogLevel.LLOG_LEVEL_ERROR;
        } else {
            return LogLevel.LLOG_LEVEL_INFO;
        }
    }

}
