/*
 * Tracks FFP detection per activity on the main thread. Each activity maps to an
 * ActivityResourceManager that holds NativeEndPoint tasks; getDetectorHolder creates it lazily and
 * onActivityDestroyed releases it. Each start entry point asks RemoteConfig for a sampling type,
 * and only a positive value creates and schedules a task. A single cached start event, set through
 * setPendingStartEvent, is consumed once into a log event and dispatched when log events are
 * enabled. It is dropped when its own activity is destroyed.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.listener.LogEventDispatcher;
import com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageKeyProvider;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPSwitchChecker;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 对给定的Activity进行FFP检测
 */
@MainThread
public class FFPDetectorManager {

    /**
     * Created lazily by getInstance with double-checked locking, so every caller shares one
     * manager.
     */
    public static volatile FFPDetectorManager instance;

    /**
     * A single slot, so a newer start event overwrites one that has not been consumed yet.
     */
    public FFPStartEvent pendingStartEvent;

    /**
     * An entry stays until onActivityDestroyed releases and removes it.
     */
    @VisibleForTesting
    public Map<Activity, ActivityResourceManager> detectorsByActivity;
    /**
     * In this class it is only read by getTopPage and cleared per activity on destroy.
     */
    @VisibleForTesting
    public Map<Activity, ActivityCallback> pagesByActivity;

    public FFPDetectorManager() {
        detectorsByActivity = new HashMap<>();
        pagesByActivity = new HashMap<>();
    }

    public static FFPDetectorManager getInstance() {
        if (instance == null) {
            synchronized (FFPDetectorManager.class) {
                if (instance == null) {
                    instance = new FFPDetectorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取出缓存的FFPStartEvent并清空缓存
     */
    @Nullable
    public final FFPStartEvent takePendingStartEvent() {
        // Read-then-clear hands out each cached event at most once, so a second call returns null.
        FFPStartEvent startEvent = pendingStartEvent;
        pendingStartEvent = null;
        return startEvent;
    }

    /**
     * 用缓存的FFPStartEvent创建FFPLogEvent, 无缓存时返回null
     */
    @Nullable
    public final FFPLogEvent createLogEvent(int hitSamplingType) {
        FFPStartEvent startEvent = takePendingStartEvent();
        if (startEvent == null) {
            Logger.getInstance().debug("createLogEventFromCache find no cache start event");
            return null;
        }
        // Runs even for an unsampled page with type zero or below, so the log event exists
        // whatever the sampling result.
        return new FFPLogEvent(startEvent, RemoteConfig.normalizeFlags(hitSamplingType));
    }

    public void detectNonFullPage(Activity activity, PagePathHelper pathHelper) {
        RemoteConfig instance = RemoteConfig.instance;
        // A positive sampling type means the page is sampled, and that value is copied onto the
        // task.
        int hitSamplingType = instance.getIndicatorSample(pathHelper);
        if (hitSamplingType > 0) {
            Logger.getInstance().debug("detectNonFullPage sample");
            // A sampled page that is not configured as non-full-page gets no task at all.
            if (!instance.isNonFullPage(pathHelper)) {
                Logger.getInstance().debug("detectNonFullPage not in whitelist");
                return;
            }
            NativeEndPoint task = new NativeEndPoint(activity, pathHelper);
            task.hitSamplingType = hitSamplingType;
            getDetectorHolder(activity, false).addTask(task);
            task.postRegister();
        } else {
            Logger.getInstance().debug("detectNonFullPage ignore");
        }
    }

    public final NativeEndPoint findDetector(@NonNull Activity activity) {
        ActivityResourceManager holder = getDetectorHolder(activity, true);
        // Passing noAdd=true means a lookup never creates a holder, and the method returns null
        // when the activity has none.
        return holder == null ? null : holder.getCurrentTask();
    }


    @UiThread
    public ActivityResourceManager getDetectorHolder(@NonNull Activity activity, boolean noAdd) {
        ActivityResourceManager holder;
        holder = detectorsByActivity.get(activity);
        if (holder != null) {
            return holder;
        } else if (noAdd) {
            return null;
        }
        holder = new ActivityResourceManager(activity);
        detectorsByActivity.put(activity, holder);
        return holder;
    }

    public final void onMscOrFragmentStart(@NonNull Activity activity, PagePathHelper pathHelper, @Nullable FFPStartEvent startEvent) {
        RemoteConfig instance = RemoteConfig.instance;
        int hitSamplingType = instance.getIndicatorSample(pathHelper);
        if (hitSamplingType > 0) {//采样感知
            ActivityResourceManager holder = getDetectorHolder(activity, false);
            NativeEndPoint task = new NativeEndPoint(activity, pathHelper);
            task.hitSamplingType = hitSamplingType;
            // The path helper decides whether the new task replaces the current one or is queued
            // beside it.
            if (pathHelper.shouldReplaceCurrentTask()) {
                holder.setCurrentTask(task);
            } else {
                holder.addTask(task);
            }
            // Pages RemoteConfig accepts as correct MSC pages are checked at once; the rest wait
            // for postRegister to start traversing views.
            if (instance.isCorrectMscPage(pathHelper)) {
                Logger.getInstance().debug("mscOrFragmentStartDetectFFP instantTraverseView");
                task.scheduleCheck();
            } else {
                Logger.getInstance().debug("mscOrFragmentStartDetectFFP startTraverseView");
                task.postRegister();
            }
        } else {
            Logger.getInstance().trace("mscOrFragmentStartDetectFFP ignore: ", pathHelper);
        }
        // The startEvent argument is used directly, so the cached pending event is left untouched
        // here. The log event is sent whether or not the page was sampled.
        if (startEvent == null || !instance.isLogEventEnabled()) {
            return;
        }
        FFPLogEvent logEvent = new FFPLogEvent(startEvent, RemoteConfig.normalizeFlags(hitSamplingType));
        Logger.getInstance().trace("mscOrFragmentStartDetectFFP dispatch logEvent: ", logEvent);
        LogEventDispatcher.dispatch(logEvent);
    }

    public void onNativeStart(@NonNull Activity activity) {
        Logger.getInstance().trace(" nativeStartDetectFFP ", FFPUtils.describeObject(activity));
        // While a current task exists, a repeated start for the same activity does nothing, so
        // detection is not restarted.
        NativeEndPoint task = findDetector(activity);
        if (task != null) {
            return;
        }
        PagePathHelper pathHelper;
        // Activities that supply a page key get a key-based path, and all others get the default
        // helper.
        if (activity instanceof FFPPageKeyProvider) {
            pathHelper = new ActivityPagePathHelper(activity);
        } else {
            pathHelper = new PagePathHelper.DefaultPagePathHelper(activity);
        }
        // If the activity's switch is off and its page is non-full-page, FFP stays paused. No task
        // is created, and the cached start event is left in place.
        if (activity instanceof FFPSwitchChecker
            && !((FFPSwitchChecker) activity).isSwitchOn()
            && RemoteConfig.instance.isNonFullPage(pathHelper)) {//如果此页面为全局非全页, 则保持原生容器的FFP被暂停状态
            Logger.getInstance().trace("check is paused by FFPNonFullPage: ", activity);
            return;
        }
        RemoteConfig instance = RemoteConfig.instance;
        int hitSamplingType = instance.getIndicatorSample(pathHelper);
        if (hitSamplingType > 0) {
            task = new NativeEndPoint(activity, pathHelper);
            task.hitSamplingType = hitSamplingType;
            getDetectorHolder(activity, false).setCurrentTask(task);
            task.postRegister();
        } else {
            // An unsampled page clears the shared top-page reference.
            FFPTopPageImpl.topPage = null;
            Logger.getInstance().trace(" ignore ", FFPUtils.describeObject(activity));
        }
        if (instance.isLogEventEnabled()) {
            // Consumes the cached start event even when the page is unsampled; with nothing
            // cached, nothing is dispatched.
            FFPLogEvent logEvent = createLogEvent(hitSamplingType);
            if (logEvent != null) {
                Logger.getInstance().trace("nativeStartDetectFFP dispatch logEvent: ", logEvent);
                LogEventDispatcher.dispatch(logEvent);
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        ActivityResourceManager holder = getDetectorHolder(activity, true);
        if (holder != null) {
            holder.release();
            detectorsByActivity.remove(activity);
        }
        pagesByActivity.remove(activity);
        Logger.getInstance().trace(activity, " set outLinkT3 false");
        // Destroying any activity resets this global flag, not just the activity that set it.
        RemoteConfig.instance.forceIndicatorFlag = false;
        if (!RemoteConfig.instance.isLogEventEnabled() || pendingStartEvent == null) {
            return;
        }

        // Only an event that belongs to the destroyed activity is dropped. This check runs only
        // when log events are enabled, so otherwise the cached event survives.
        if (activity == pendingStartEvent.activity) {
            clearPendingStartEvent();
        }
    }

    public ActivityCallback getTopPage(@NonNull Activity activity) {
        return pagesByActivity.get(activity);
    }

    public void onStartDetect(@NonNull Activity activity, PagePathHelper pathHelper, @Nullable FFPStartEvent startEvent) {
        // Delegates unchanged to onMscOrFragmentStart.
        onMscOrFragmentStart(activity, pathHelper, startEvent);
    }

    public void onDestroy(@NonNull Activity activity) {
        // Delegates unchanged to onActivityDestroyed.
        onActivityDestroyed(activity);
    }

    public void clearPendingStartEvent() {
        pendingStartEvent = null;
    }

    public void setPendingStartEvent(@NonNull FFPStartEvent startEvent) {
        pendingStartEvent = startEvent;
    }
}
