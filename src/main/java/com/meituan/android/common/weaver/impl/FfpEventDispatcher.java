/*
 * Receives first-frame callbacks and routes them. Custom key/value reports become named or
 * activity events posted to EventCenter. Log, start and timestamp callbacks go to FFPListeners,
 * and finished measurements go to PageStacker. Fragment non-full-page detection takes two steps in
 * order: onFragmentResumed posts a start ContainerEvent and registers the fragment with the
 * activity's detector holder, then onFragmentViewCreated removes that registration, tags the views
 * and passes a non-full PagePathHelper to FFPDetectorManager. Both fragment steps do nothing when
 * the remote non-full-page switch is off.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.common.weaver.impl.ffp.ActivityFfpEvent;
import com.meituan.android.common.weaver.impl.ffp.NamedFfpEvent;
import com.meituan.android.common.weaver.impl.listener.FFPListeners;
import com.meituan.android.common.weaver.impl.natives.ActivityPagePathHelper;
import com.meituan.android.common.weaver.impl.natives.ActivityResourceManager;
import com.meituan.android.common.weaver.impl.natives.FFPDetectorManager;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.EventCenter;
import com.meituan.android.common.weaver.interfaces.ffp.Constants;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPCallback;
import com.meituan.android.common.weaver.interfaces.ffp.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPPageKeyProvider;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.metrics.ViewIds;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报ffp事件的事件分发器
 */
public class FfpEventDispatcher implements FFPCallback {


    @Override
    public void onEventReported(@Nullable String customPageId, @Nullable Activity activity,
                                @NonNull String key, @NonNull Object value) {
        // 1. 创建FfpEvent并上报EventCenter
        Map<String, Object> customData = new HashMap<>(1);
        // A single report becomes a one-entry map, e.g. key "x" with value 5 gives {x=5}, sent
        // through the same path as bulk custom data.
        customData.put(key, value);
        dispatchFfpEvent(customPageId, activity, customData);
    }

    @Override
    public void onFragmentViewCreated(@NonNull Activity activity, @NonNull Fragment fragment,
                                      @NonNull View rootView) {
        if (!RemoteConfig.instance.isNonFullPageEnabled()) {
            return;
        }
        Logger.getInstance().trace("nonFullPageViewCreated activity:", activity,
                ", fragment:", fragment, ", rootView:", rootView);
        ActivityResourceManager manager = FFPDetectorManager.getInstance().getDetectorHolder(activity, true);
        // removeFragment succeeding is the only way past this point, so a fragment not first
        // registered by onFragmentResumed is ignored. Removal also means each registration
        // triggers at most one detection.
        if (manager == null || !manager.removeFragment(fragment)) {
            // 只处理已通过nonFullPageStart登记的fragment
            return;
        }
        View rfView = FFPUtils.findInspectView(rootView);
        Logger.getInstance().trace("nonFullPageViewCreated inspectView:", rfView);
        // The result is the root itself here, so the fragment is dropped before any tag is set; it
        // was already removed above and will not be retried.
        if (rootView == rfView) {
            return;
        }
        // These tags are set before the shell check, so they stay on the views even when detection
        // stops for a missing shell.
        rootView.setTag(ViewIds.rootViewId, "rf_root_view");
        rfView.setTag(Constants.INSPECT_VIEW_TAG_KEY, 80);
        PagePathProvider pagePathProvider = ShellHolder.shell;
        // With no shell this returns silently, unless FFPMonitor is active, where isShellMissing
        // throws instead.
        if (ShellHolder.isShellMissing(pagePathProvider)) {
            return;
        }
        PagePathHelper helper = pagePathProvider.createPagePathHelper(activity, fragment, rfView);
        if (helper == null) {
            return;
        }
        // Marked as not a full page before detection, so this helper describes only the fragment's
        // rfView subtree.
        helper.setFullPage(false);
        FFPDetectorManager.getInstance().detectNonFullPage(activity, helper);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.getInstance().trace("startFFPCheck activity:", activity);
        // Unlike the fragment callbacks, this path is not gated by the remote switch. Activities
        // implementing FFPPageKeyProvider get an ActivityPagePathHelper, and all others get the
        // default helper.
        PagePathHelper helper = activity instanceof FFPPageKeyProvider ?
                new ActivityPagePathHelper(activity) : new PagePathHelper.DefaultPagePathHelper(activity);
        FFPDetectorManager.getInstance().detectNonFullPage(activity, helper);
    }

    @Override
    public void onFragmentResumed(@NonNull Activity activity, @NonNull Fragment fragment,
                                  @Nullable Map<String, Object> extra) {
        if (!RemoteConfig.instance.isNonFullPageEnabled()) {
            return;
        }
        Logger.getInstance().trace("nonFullPageStart activity:", activity,
                ", fragment:", fragment, ", extra:", extra);
        Map<String, Object> source = new HashMap<>();
        // Extras are copied into a fresh map so the caller's map is not changed. The state entry
        // is written after the copy, so "start" overrides any state key passed in extra.
        if (extra != null && extra.size() > 0) {
            source.putAll(extra);
        }
        source.put(ContainerEvent.KEY_STATE, "start");
        ContainerEvent customEvent = ContainerEvent.create(ContainerEvent.EVENT_NON_FULL_PAGE, activity, fragment, source);
        EventCenter.getInstance().post(customEvent);
        // The same event goes to EventCenter subscribers and is also handed straight to
        // EventProcessor.
        EventProcessor.getInstance().process(customEvent);
        FFPDetectorManager.getInstance().getDetectorHolder(activity, false).addFragment(fragment);
    }

    /**
     * 派发用户自定义事件
     */
    public void dispatchFfpEvent(@Nullable String customPageId,
                                 @Nullable Activity activity,
                                 @NonNull Map<String, Object> customData) {
        NamedFfpEvent customEvent;
        // Without an activity only the page id is carried; otherwise the ActivityFfpEvent subtype
        // also keeps the activity.
        if (activity == null) {
            customEvent = new NamedFfpEvent(customPageId);
        } else {
            customEvent = new ActivityFfpEvent(customPageId, activity);
        }
        customEvent.putExtras(customData);
        EventCenter.getInstance().post(customEvent);
    }

    @Override
    public void onFFPFinished(long ffpTime,
                              @NonNull String embedId,
                              @Nullable String customPageId,
                              boolean abort) {
        // The flag is inverted, so abort=true records the page with false and a completed
        // measurement records true.
        PageStacker.getInstance()
                .recordPage(ffpTime, embedId, customPageId, !abort);
    }

    @Override
    public void onFFPLogEvent(@NonNull FFPLogEvent event) {
        FFPListeners.dispatchLogEvent(event);
    }

    @Override
    public void onStartEventCreated(FFPStartEvent event) {
        FFPListeners.dispatchStartEvent(event);
    }

    @Override
    public void ffpStart(long timestamp) {
        FFPListeners.dispatchFfpStart(timestamp);
    }

}
