/*
 * Tracks which screen or link the app shows on API 30 (Android R) and later, passing mapped names
 * to StateChangeMonitor, and reports background termination events through a delayed, sampled
 * logging path. setConfig must run before start: it supplies the config and creates the
 * single-thread scheduler. start then reads the activity map, registers an IntentState listener
 * with MetricsRuntime and sets enabled. Each IntentState change turns the current Intent into a
 * key, and a key found in the map marks its mapped name as started. Manual start and end marks
 * take effect only once enabled is set.
 */
package com.meituan.metrics;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.common.BgExceptionManager;
import com.meituan.metrics.common.MetricsConstants;
import com.meituan.metrics.common.StateChangeMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundExceptionMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BgExceptionConfig config;
    public ScheduledExecutorService scheduler;
    /**
     * Set from config.getExceptionMap() in start. Keys are flattened component names, optionally
     * with a command-type suffix, or trimmed URIs; values are the names handed to
     * StateChangeMonitor.
     */
    public JSONObject exceptionMap;
    /**
     * Set at the end of a successful start; onManualStart and onManualEnd do nothing while it is
     * false.
     */
    public boolean enabled;

    public static final BackgroundExceptionMonitor INSTANCE = new BackgroundExceptionMonitor();

    public static BackgroundExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14386092)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14386092);
            return;
        }
        // Without a config from setConfig there is nothing to read, so monitoring stays off and
        // enabled stays false.
        if (config == null) {
            LogUtils2.log("Metrics.BgExp", "callback is null, return!");
            return;
        }
        if (!config.enable()) {
            LogUtils2.log("Metrics.BgExp", "not enable, return.");
            return;
        }

        // Below API 30 the monitor stays disabled: no listener is registered and enabled is left
        // false.
        if (Build.VERSION.SDK_INT < 30) {
            LogUtils2.log("Metrics.BgExp", "< android R, return.");
            return;
        }

        LogUtils2.log("Metrics.BgExp", "start background exception monitor");

        // 启动后台监控
        BgExceptionManager.getInstance().init();
        // Read once per start; a null map turns every later lookup in handleIntentState into a
        // no-op.
        exceptionMap = config.getExceptionMap();
        // 注册IntentState回调
        MetricsRuntime.getInstance().registerIntentStateListener(new MetricsRuntime.IntentStateListener() {
            @Override
            public void onIntentStateChanged(MetricsRuntime.IntentState intentState) {
                LogUtils2.logFormat("Metrics.BgExp", "IntentState: %s", intentState);
                handleIntentState(intentState);
            }
        });

        enabled = true;
    }

    /**
     * Explicit intents give the key "package/class" from flattenToString; implicit ones give the
     * data URI cut after its authority. An UNKNOWN state, a null Intent or an empty key ends the
     * call without marking anything.
     */
    public final void handleIntentState(MetricsRuntime.IntentState intentState) {
        if (PatchProxy.isSupport(new Object[]{intentState}, this, changeQuickRedirect, 11402146)) {
            PatchProxy.accessDispatch(new Object[]{intentState}, this, changeQuickRedirect, 11402146);
            return;
        }
        if (intentState == MetricsRuntime.IntentState.UNKNOWN) {
            LogUtils2.log("Metrics.BgExp", "IntentState is UNKNOWN, return!");
            return;
        }

        // 获取当前Intent
        Intent intent = MetricsRuntime.getInstance().getCurrentIntent();
        if (intent == null) {
            LogUtils2.log("Metrics.BgExp", "intent is null, return!");
            return;
        }

        String fullComponentName = null;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            // 显式 Intent：记录完整类名
            String flattenName = componentName.flattenToString();

            // 特殊处理 WXEntryActivity：追加 _wxapi_command_type 参数
            if ("com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity".equals(flattenName)) {
                // 获取当前显式 Intent 的 extras 参数
                Bundle intentExtras = intent.getExtras();
                if (intentExtras != null) {
                    Object typeObj = intentExtras.get("_wxapi_command_type");
                    if (typeObj != null) {
                        String type = String.valueOf((Integer) typeObj);
                        LogUtils2.logFormat("Metrics.BgExp", "WXEntryActivity _wxapi_command_type: %s (Type: %s)", type, typeObj.getClass().getSimpleName());
                        // 将参数追加到 ComponentName 后，生成唯一 key
                        fullComponentName = flattenName + "_" + type;
                    }
                } else {
                    fullComponentName = flattenName;
                }
            } else {
                fullComponentName = flattenName;
            }
        } else {
            // 隐式 Intent：裁剪 URI 到 scheme://host:port/
            String urlStr = intent.getDataString();
            if (!TextUtils.isEmpty(urlStr)) {
                int schemeEnd = urlStr.indexOf("://");
                if (schemeEnd != -1) {
                    int pathStart = urlStr.indexOf("/", schemeEnd + 3);
                    if (pathStart != -1) {
                        fullComponentName = urlStr.substring(0, pathStart + 1);
                    } else {
                        fullComponentName = urlStr;
                    }
                } else {
                    fullComponentName = urlStr;
                }
            }
        }

        if (TextUtils.isEmpty(fullComponentName)) {
            return;
        }

        LogUtils2.logFormat("Metrics.BgExp", "fullComponentName：%s", fullComponentName);

        // 检查Activity是否在映射中
        if (exceptionMap != null && exceptionMap.has(fullComponentName)) {
            try {
                // A JSONException is printed and swallowed, so a bad map entry never throws out of
                // the IntentState callback.
                String simpleActivityName = exceptionMap.getString(fullComponentName);
                LogUtils2.logFormat("Metrics.BgExp", "Found in bg_exception_activity_map: %s", fullComponentName + " -> " + simpleActivityName);

                StateChangeMonitor.getInstance();
                StateChangeMonitor.markActivityStart(simpleActivityName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * start reads enable() and getExceptionMap(), and shouldSample treats getSampleRate() as a
     * percentage. getThreshold returns getMaxRecords() and getMaxCount returns getRetryCount().
     */
    public static interface BgExceptionConfig {
        boolean enable();

        int getMaxRecords();

        int getRetryCount();

        int getSampleRate();

        JSONObject getExceptionMap();

        JSONObject getConfigJson();
    }

    /**
     * Invoked on the scheduler thread with the message just before it is logged.
     */
    public static interface ReportCallback {
        void onReport(JSONObject eventData);
    }


    /**
     * Stores the config and creates the single-thread scheduler that reportAsync schedules on.
     * Each call creates a new scheduler.
     */
    public void setConfig(BgExceptionConfig bgExceptionConfig) {
        if (PatchProxy.isSupport(new Object[]{bgExceptionConfig}, this, changeQuickRedirect, 12377018)) {
            PatchProxy.accessDispatch(new Object[]{bgExceptionConfig}, this, changeQuickRedirect, 12377018);
            return;
        }
        config = bgExceptionConfig;
        scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    /**
     * 手动标记Activity开始
     *
     * @param activityName Activity名称
     */
    public void onManualStart(final String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, 12227649)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, 12227649);
            return;
        }
        if (enabled) {
            // Start and end both build MANUAL_PREFIX + activityName, so a start and an end with
            // the same name refer to the same entry.
            final String title = MetricsConstants.MANUAL_PREFIX + activityName;
            StateChangeMonitor.getInstance();
            StateChangeMonitor.markActivityStart(title);
        }
    }

    /**
     * 手动标记Activity结束
     *
     * @param activityName Activity名称
     */
    public void onManualEnd(final String activityName) {
        if (PatchProxy.isSupport(new Object[]{activityName}, this, changeQuickRedirect, 2727291)) {
            PatchProxy.accessDispatch(new Object[]{activityName}, this, changeQuickRedirect, 2727291);
            return;
        }
        if (enabled) {
            final String title = MetricsConstants.MANUAL_PREFIX + activityName;
            StateChangeMonitor.getInstance();
            StateChangeMonitor.markActivityEnd(title);
        }
    }


    /**
     * 异步上报数据
     *
     * @param tag      日志标签
     * @param message  上报消息
     * @param callback 回调接口
     */
    public void reportAsync(final String tag, final JSONObject message, final ReportCallback callback) {
        if (PatchProxy.isSupport(new Object[]{tag, message, callback}, this, changeQuickRedirect, 3024818)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, callback}, this, changeQuickRedirect, 3024818);
            return;
        }
        // 按采样率过滤上报
        if (!shouldSample()) {
            return;
        }
        // A non-null config is required to get here, and setConfig assigns it together with the
        // scheduler. The task runs once, about one second later, on that single thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, including one thrown by the callback, skips the rest of the task
                // and is only logged.
                try {
                    if (callback != null) {
                        callback.onReport(message);
                    }

                    // optional() is given a Map, so the JSONObject is serialised and parsed back
                    // with Gson. With Object values Gson returns numbers as Double, so an int 3 is
                    // logged as 3.0.
                    String json = message.toString();
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    Map<String, Object> jsonMap = new Gson().fromJson(json, type);

                    // The message fields travel as the optional map under the caller's tag, and
                    // the builder's main value is empty.
                    Log.Builder builder = new Log.Builder("");
                    builder.tag(tag)
                            .lv4LocalStatus(true)
                            .optional(jsonMap)
                            .generalChannelStatus(true);
                    BabelLogger.log(builder.build());
                    LogUtils2.logFormat("Metrics.BgExp", "report success: %s", json);
                } catch (Throwable e) {
                    LogUtils2.log("Metrics.BgExp", "report exception " + e.getMessage());
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * 根据采样率决定是否进行上报
     *
     * @return 是否需要上报
     */
    public final boolean shouldSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14457452)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14457452);
        }
        if (config == null) {
            return false;
        }

        int sampleRate = config.getSampleRate();
        // nextInt(100) yields 0 to 99, so the rate works as a percentage. A rate of 30 passes
        // about 30 calls in 100, 0 or less never passes, and 100 or more always passes.
        return new Random().nextInt(100) < sampleRate;
    }

    /**
     * 上报后台终止异常。
     *
     * @param message  要上报的消息内容
     * @param callback 上报回调接口
     */
    public void reportTerminationException(JSONObject message, ReportCallback callback) {
        if (PatchProxy.isSupport(new Object[]{message, callback}, this, changeQuickRedirect, 1634614)) {
            PatchProxy.accessDispatch(new Object[]{message, callback}, this, changeQuickRedirect, 1634614);
            return;
        }
        // 调用通用的异步上报方法
        reportAsync("backgroud_termination_exception", message, callback);
    }

    /** Reports a background termination with the time the exit reasons were read. */
    public void reportTerminationException(JSONObject message, long lastFetchTime) {
        try {
            // If put fails, the report is still sent, only without lastFetchTime.
            message.put("lastFetchTime", lastFetchTime);
        } catch (JSONException ignore) {
        }
        // The cast selects the ReportCallback overload; no callback is invoked.
        reportTerminationException(message, (ReportCallback) null);
    }

    /**
     * Returns null when no config has been set.
     */
    public JSONObject getExceptionConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12684303)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12684303);
        }
        if (config != null) {
            return config.getConfigJson();
        }
        return null;
    }

    /**
     * Precondition for this method and getThreshold: a non-null config must already be set, since
     * neither checks for null.
     */
    public int getMaxCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9623562)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9623562)).intValue();
        }
        return config.getRetryCount();
    }

    public int getThreshold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12268522)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12268522)).intValue();
        }
        return config.getMaxRecords();
    }
}
