/*
 * Measures how long a page takes to respond: a native or MRN start callback stores a
 * ResponseRecord under an ID built from the start time and schedules a timeout message, and the
 * matching end callback, given the same start time, cancels that message and reports the elapsed
 * time. If the end never arrives, the timeout handler reports the record with a response time of
 * timeoutMs. Reports are posted to the same handler, so tag building, logging and timeouts run on
 * the metrics looper. Page name and enablement come from enterPage, and the page object from the
 * fragment callbacks.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.ExceptionReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.laggy.respond.model.LaggyRespondEvent;
import com.meituan.metrics.laggy.respond.model.ResponseRecord;
import com.meituan.metrics.sampler.MetricsSampler;
import com.meituan.metrics.sampler.SamplerCallback;
import com.meituan.metrics.util.PageInfoUtils;
import com.meituan.metrics.util.thread.MetricsThreadManager;
import com.meituan.metrics.view.event.TouchEventTracker;
import com.meituan.metrics.view.event.TouchRecord;
import com.meituan.metrics.view.event.TouchRecordHolder;
import com.meituan.metrics.window.callback.TouchEventCallback;
import com.meituan.metrics.window.callback.WindowCallbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ResponseDelayMonitor extends BaseResponseMonitor implements SamplerCallback {

    public static String TAG = "RCF_R";
    /**
     * Shared with the touch callback registered in enterPage; an empty value means the page name
     * is still unresolved.
     */
    public String pageName = "";
    /**
     * Gates only the start callbacks, so when it is false no record is created and the end
     * callbacks find nothing to report.
     */
    public boolean pageEnabled;
    public WeakReference<Activity> activityRef;
    public WeakReference<Object> pageObjectRef;

    /**
     * Keyed by the request ID from computeHash, so a start and its end meet only if both pass the
     * same happenedTime.
     */
    public Map<Integer, ResponseRecord> pendingResponses;
    /**
     * Keyed by hashIdentity and read when an MRN start adds its mrn_* tags.
     */
    public Map<Integer, LaggyRespondEvent> mrnInfos;
    public Map<Integer, LaggyRespondEvent> pendingInfos;

    /**
     * Runs on the metrics looper; it receives both the delayed timeout messages and the report
     * runnables.
     */
    public Handler timeoutHandler;

    /**
     * Used both as the delay before a timeout fires and as the response time reported on timeout,
     * for example 3000 ms.
     */
    public static int timeoutMs = 3000;
    public ExceptionReporter exceptionReporter;
    public static boolean monitorEnabled;


    /**
     * Created when the class loads, so the constructor's sampler registration happens once for
     * this instance.
     */
    public static final ResponseDelayMonitor INSTANCE = new ResponseDelayMonitor();
    public static ResponseDelayMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * The maps are concurrent because callbacks write them while the handler thread removes
     * entries from them.
     */
    public ResponseDelayMonitor() {
        pageName = "";
        pendingResponses = new ConcurrentHashMap<>();
        mrnInfos = new ConcurrentHashMap<>();
        pendingInfos = new ConcurrentHashMap<>();
        Looper looper = MetricsThreadManager.getInstance().getLooper();
        timeoutHandler = new ResponseTimeoutHandler(looper);
        exceptionReporter = new ExceptionReporter("ResponseDelayMonitor", 1, 60 * 1000L);
        //监听采样回调
        MetricsSampler.getInstance().addCallback(this);
    }

    /**
     * A new timeout applies only to timeout messages sent after this call; messages already queued
     * keep their old delay.
     */
    public static void setConfig(boolean enabled, int timeout) {
        monitorEnabled = enabled;
        timeoutMs = timeout;
    }

    @Override
    public boolean isEnabled() {
        return monitorEnabled;
    }

    /**
     * Only the latest fragment is kept, and it replaces any earlier one.
     */
    @Override
    public void onFragmentCreated(Activity activity, Object fragment, Object fragmentName) {
        // The fragment itself is held weakly as the page object.
        pageObjectRef = new WeakReference<>(fragment);
    }

    /**
     * Clears the page object whatever fragment is passed, so later records carry no page object
     * until another fragment is created.
     */
    @Override
    public void onFragmentDestroyed(Activity activity, Object fragment) {
        pageObjectRef = null;
    }

    /**
     * 页面填加额外的信息字段。
     */
    public final void fillExtraInfo(ResponseRecord record) {
        // Tags are attached only when non-empty; otherwise record.tags is left as it was, which is
        // why callers check it for null.
        Activity currentActivity = activityRef == null ? null : activityRef.get();
        Map<String, Object> tags = PageInfoUtils.getPageTags(currentActivity, getPageObject(), "response");
        if (tags != null && tags.size() > 0) {
            record.tags = tags;
        }
    }

    @Override
    public void cacheMrnInfo(int hashIdentity, LaggyRespondEvent laggyMrnInfo) {
        if (!monitorEnabled) return;
        // Nothing is cached while the monitor is disabled, so MRN records started then get no
        // mrn_* tags.
        mrnInfos.put(hashIdentity, laggyMrnInfo);
    }

    /**
     * Activity 生命周期回调
     */
    @Override
    public void onPageStart(Activity activity, int hashIdentity) {
        if (!monitorEnabled) return;
        enterPage(activity);
    }

    /**
     * 基于Window回调事件，决策前台页面
     */
    public void enterPage(Activity activity) {
        //刷新页面标志
        pageName = PageInfoUtils.getConfiguredPageName(activity, activity.getClass().getName());
        // With no configured name the page stays disabled until the first touch resolves a name;
        // in the other branch the configuration decides at once.
        if (TextUtils.isEmpty(pageName)) {
            //页面名为空时，页面不可用
            pageEnabled = false;

            /*从window的touch事件中获取页面名*/
            WindowCallbackManager.getInstance().addTouchCallback(activity, new TouchEventCallback() {
                @Override
                public void onTouchEvent(@Nullable Activity activity, MotionEvent event) {
                    // Only the first touch after pageName is cleared resolves it; later touches
                    // leave the name and the enabled flag unchanged.
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = PageInfoUtils.getPageName(activity, activity.getClass().getName());
                        pageEnabled = MetricsConfigManager.getInstance().isResponseEnabled(pageName);
                        LogUtils2.log(TAG, "ResponseDelayMonitor.dispatchTouchEvent", pageName, pageEnabled);
                    }
                }
            });
        } else {
            pageEnabled = MetricsConfigManager.getInstance().isResponseEnabled(pageName);
            LogUtils2.log(TAG, "enterPage", pageName, pageEnabled);
        }
        // Held weakly so the monitor does not keep a finished activity alive.
        activityRef = new WeakReference<>(activity);
    }

    public void clearCaches() {
        // Timeout messages already queued still fire, but reportTimeout then finds no record and
        // returns.
        pendingResponses.clear();
        mrnInfos.clear();
        pendingInfos.clear();
    }

    /**
     * mrn采样结束
     */
    @Override
    public void onMrnResponseEnd(int hashIdentity, long happenedTime) {
        // Shift 3 marks MRN IDs: happenedTime 1000 gives 8192 + 1000 = 9192.
        int requestId = computeHash(happenedTime, 3);
        removeTimeoutMsg(requestId);

        ResponseRecord record = pendingResponses.remove(requestId);
        // No record means the start was skipped or the timeout already reported it, so nothing is
        // reported twice. Otherwise record.startTime is subtracted from uptimeMillis and must be
        // on that clock.
        if (record == null) return;

        //准备记录响应时间
        record.responseTime = SystemClock.uptimeMillis() - record.startTime;
        reportResponse(record);
    }

    /**
     * mrn采样开始
     */
    @Override
    public void onMrnResponseStart(int hashIdentity, long happenedTime) {
        // The page must be enabled at start time; the end callback has no such check.
        if (!pageEnabled) return;

        int requestId = computeHash(happenedTime, 3);
        ResponseRecord record = new ResponseRecord(happenedTime, pageName,
                "mrn",
                activityRef == null ? null : activityRef.get(), getPageObject(), "response", "js");

        // MRN metadata is looked up by hashIdentity, which is separate from the time-based request
        // ID.
        LaggyRespondEvent mrnTimeInfo = mrnInfos.get(hashIdentity);
        fillExtraInfo(record);
        // Creates the tag map when fillExtraInfo attached none, so the mrn_* tags always have
        // somewhere to go.
        if (mrnTimeInfo != null) {
            if (record.tags == null) {
                record.tags = new HashMap<>();
            }
            record.tags.put("mrn_name", mrnTimeInfo.getName());
            record.tags.put("mrn_biz", mrnTimeInfo.getBiz());
            record.tags.put("mrn_component", mrnTimeInfo.getComponent());
            record.tags.put("mrn_bundle_version", mrnTimeInfo.getBundleVersion());
        }


        //缓存下来
        pendingResponses.put(requestId, record);

        //发送超时消息，到点触发
        sendTimeoutMsg(requestId);
    }

    /**
     * 原生结束采样
     *
     * @param hashIdentity activityHash
     */
    @Override
    public void onNativeResponseEnd(int hashIdentity, long happenedTime) {
        LogUtils2.log("RCF_R", "onNativeResponseEnd activityHash:", hashIdentity, "startTime:", happenedTime);
        // Shift 6 marks native IDs: happenedTime 5000 gives 65536 + 5000 = 70536.
        int requestId = computeHash(happenedTime, 6);
        removeTimeoutMsg(requestId);

        ResponseRecord record = pendingResponses.remove(requestId);
        // Same rule as the MRN end: a missing record means there is nothing left to report.
        if (record == null) return;

        //准备报数据
        record.responseTime = SystemClock.uptimeMillis() - record.startTime;
        reportResponse(record);
    }

    /**
     * 原生开始采样
     *
     * @param hashIdentity activityHash
     */
    @Override
    public void onNativeResponseStart(int hashIdentity, long happenedTime) {
        LogUtils2.log("RCF_R", "onNativeResponseStart", "activityHash:", hashIdentity,  "startTime:", happenedTime, "currentPageEnable:", pageEnabled);
        if (!pageEnabled) return;

        // A second start with the same happenedTime replaces the stored record and queues another
        // timeout; removeMessages at the end clears both.
        int requestId = computeHash(happenedTime, 6);


        ResponseRecord record = new ResponseRecord(happenedTime, pageName,
                "native", activityRef == null ? null : activityRef.get(), getPageObject(), "response", "native");
        // Native records get only the page tags; they have no MRN metadata step.
        fillExtraInfo(record);
        pendingResponses.put(requestId, record);
        sendTimeoutMsg(requestId);
    }

    public final void removeTimeoutMsg(int startTimeHash) {
        LogUtils2.log("RCF_R", "removeTimeoutMsg startTimeHash:", startTimeHash);
        // Removes every queued message with this what; report runnables are not matched because
        // IDs from computeHash are never zero.
        timeoutHandler.removeMessages(startTimeHash);
    }

    public void reportError(Throwable throwable, ResponseRecord record) {
        // Adds the record's identifying fields to the exception so a failed tag copy can be traced
        // to its page.
        HashMap<String, String> extraInfos = new HashMap<>();
        extraInfos.put("pageName", record.pageName);
        extraInfos.put("techStack", record.techStack);
        extraInfos.put("responseTime", String.valueOf(record.responseTime));
        extraInfos.put("gatherSource", record.gatherSource);
        extraInfos.put("pageBundle", record.pageBundle);
        extraInfos.put("pageNickname", record.pageNickname);
        exceptionReporter.report(throwable, extraInfos);
    }

    public final void reportResponse(final ResponseRecord record) {
        //有效的响应
        if (record != null && record.isValid()) {
            // Invalid or null records are dropped here; valid ones are handled on the handler's
            // looper in posting order.
            timeoutHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> tags = null;
                    LogUtils2.log("RCF_R", "report R event", record);

                    Metrics.getInstance().getResponseListener().onResponse(record);

                    try {
                        // The tags are copied, so the keys added below never change record.tags;
                        // if copying throws, the error is reported and an empty map is used.
                        tags = record.tags == null ? new HashMap<String, Object>() : new HashMap<>(record.tags);
                    } catch (Throwable e) {
                        reportError(e, record);
                    }

                    if (tags == null) {
                        tags = new HashMap<>();
                    }

                    tags.put("techStack", record.techStack);
                    tags.put("pageName", record.pageName);
                    tags.put("gatherSource", record.gatherSource);
                    tags.put("pageBundle", record.pageBundle);
                    tags.put("pageNickname", record.pageNickname);
                    tags.put("renderType", record.renderType);

                    // 页面附加的上报信息
                    Map<String, Object> tagsFromActivity = PageInfoUtils.getActivityTags(activityRef != null ? activityRef.get() : null);
                    // Activity tags come from the current activityRef when the runnable runs, not
                    // from the activity stored in the record, and they can overwrite the fixed
                    // fields above.
                    if (tagsFromActivity != null) {
                        tags.putAll(tagsFromActivity);
                    }
                    // Page-object tags are applied after the activity tags, so they win on
                    // duplicate keys.
                    Map<String, Object> tagsFromFragment = PageInfoUtils.getPageObjectTags(record.pageObject);
                    if (tagsFromFragment != null) {
                        tags.putAll(tagsFromFragment);
                    }


                    // 如果该页面配置了业务模块这一参数，则上传当前交互的业务模块
                    if (MetricsConfigManager.getInstance().isBizModuleEnabled(record.pageNickname)) {
                        // Whether to add biz_module is checked per page nickname.
                        tags.put("biz_module", TouchEventTracker.getInstance().getBizModule());
                    }

                    //获取触摸相关的信息
                    if (MetricsConfigManager.getInstance().isTouchInfoEnabled()) {
                        // The touch type is added only when touch info is present and not empty.
                        JSONObject info = TouchEventTracker.getInstance().getTouchInfo();
                        if (info != null && info.length() > 0) {
                            tags.put("touchInfo", info);
                            TouchRecord lastTouchRecord =
                                    TouchRecordHolder.getInstance().getLastTouchRecord();
                            if (lastTouchRecord != null) {
                                tags.put("touchType", lastTouchRecord.isMove ? "move"
                                        : "click");
                            }
                        }
                    }
                    // 采样率
                    tags.put("$sr", record.sampleRate);

                    // R 展平字段
                    if ("knb".equals(record.techStack) && MetricsConfigManager.getInstance().isKnbCustomTagsEnabled()) {
                        Map<String, Object> customTags = record.customTags;
                        if (customTags != null) {
                            tags.putAll(customTags);
                        }
                    }

                    // 上报
                    Log.Builder builder = new Log.Builder("")
                            .value(record.responseTime)
                            .tag("metricx.response.duration")
                            .reportChannel("m0").lv4LocalStatus(true);

                    // The metric value is the response time, and all gathered tags travel as
                    // optional fields.
                    builder.optional(tags);
                    LogUtils2.log("RCF_R", "report R tags", tags);
                    BabelLogger.log(builder.build());

                    //分析
                    if (Metrics.analyzeEnabled) {
                        // The analyzer runs only after the event has been logged.
                        Metrics.getInstance().getResponseAnalyzer().analyze(record);
                    }
                }
            });
        }
    }

    public final void reportTimeout(int requestId) {
        // Removing the record makes a late end callback find nothing, so each start is reported
        // only once.
        ResponseRecord record = pendingResponses.remove(requestId);
        if (record == null) return;
        // A timed-out response reports the configured limit rather than a measured time.
        record.responseTime = timeoutMs;
        reportResponse(record);
    }

    /**
     * 页面对象，可能为空
     */
    public final Object getPageObject() {
        // Returns null if no fragment was set, it was destroyed, or it has been garbage collected.
        return pageObjectRef != null ? pageObjectRef.get() : null;
    }

    /**
     * 生成超时消息的ID：时间的低30位加上按类型移位的标志位。
     *
     * @param touchEnd 触摸结束时间
     */
    public final int computeHash(long touchEnd, int shift) {
        // The low 30 bits of the time plus the shifted flag stay below the int limit, so the ID is
        // always positive and nonzero.
        return (1 << 10 << shift) + (int) (touchEnd & 0x3fffffffL);
    }


    /**
     * Static, so the handler holds no outer reference; it reaches the monitor through
     * getInstance().
     */
    public static class ResponseTimeoutHandler extends Handler {
        public ResponseTimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils2.log(TAG, "ResponseTimeoutHandler", msg.what);
            // msg.what is the request ID given to sendTimeoutMsg.
            getInstance().reportTimeout(msg.what);
        }
    }

    public final void sendTimeoutMsg(int what) {
        // Obtaining the message from the handler sets it as the target, so removeMessages on the
        // same handler can cancel it.
        Message message = Message.obtain(timeoutHandler);
        message.what = what;
        LogUtils2.logMessage("RCF_R", "sendTimeoutMsg");
        // Fires timeoutMs after now unless the end callback removes it first.
        timeoutHandler.sendMessageDelayed(message, timeoutMs);
    }

}
