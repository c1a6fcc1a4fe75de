/*
 * Keeps a singleton bitmask of current network conditions and uses it while requests are started.
 * updateFeatureType combines four inputs into the mask: a scene string (starting as "launch"), the
 * tag list, an optional page-change URI and the long-link network status. ControlSwitch is
 * notified when the mask changes or a page change arrives. init sets the launch scene and
 * schedules a one-shot clear of it. resetScenePolicy can clear the scene earlier once the current
 * activity is not a tracked one. startRequest refreshes the mask, then wraps the priority that
 * ControlManager assigns to the request.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.kernel.net.controller.impl.TrackingInstrumentation;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlManager;
import com.sankuai.meituan.kernel.net.controller.strategy.ControlSwitch;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetController {

    public Context context;
    public List<String> tags = new ArrayList<>();
    public int featureType = NetFeatures.NONE;
    public String scene = "";

    /**
     * Clears the scene under the lock and then shuts down the executor the task ran on, so each
     * scheduled reset thread ends after its single task.
     */
    private void resetAndShutdown(ScheduledExecutorService executorService) {
        synchronized (NetController.this) {
            setScene("");
        }
        executorService.shutdown();
    }

    /**
     * Leaves the scene alone when none is set, when the current activity name is unknown, or when
     * that activity is a tracked class. The scene is cleared only otherwise.
     */
    public final void resetScenePolicy() {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        String currentActivityClass = ActivityLifecycleTracker.getCurrentActivityName();
        if (TextUtils.isEmpty(currentActivityClass)) {
            return;
        }

        if (ActivityLifecycleTracker.isTrackedClassName(currentActivityClass)) {
            return;
        }
        synchronized (NetController.this) {
            setScene("");
        }
    }

    public final void scheduleReset() {
        // A non-positive configured value falls back to 6, so a config of 0 clears the launch
        // scene 6 seconds after init.
        int s = TunnelConfigManager.getLvcDeviceLimitConfig().sceneResetSeconds;
        if (s <= 0) {
            s = 6;
        }
        // Each call creates its own executor. Capturing it in the task lets that task shut down
        // the same executor.
        final ScheduledExecutorService executorService = Jarvis.newSingleThreadScheduledExecutor("net-controller");
        executorService.schedule(() -> resetAndShutdown(executorService), s, TimeUnit.SECONDS);
    }

    public void init(Application application) {
        context = application;
        ControlSwitch.get().init(application);
        // Because the initial scene is empty, this differs and triggers updateFeatureType, so
        // FIRST_LAUNCH enters the mask at init.
        setScene("launch");
        scheduleReset();
        if (TunnelConfigManager.pageStrategyEnable()) {
            ArbiterHook.addMTInstrumentation(new TrackingInstrumentation());
        }
    }

    /**
     * The mask is rebuilt from scratch on each call, not merged with the old one. Example: scene
     * "launch", no tags, a null uri and a BAD status give FIRST_LAUNCH | WEAK_NET = 1 | 8 = 9.
     */
    public final void updateFeatureType(Uri uri) {
        int curType = NetFeatures.NONE;
        boolean pageChange = false;
        synchronized (NetController.this) {
            if (scene != null && !scene.isEmpty()) {
                curType = NetFeatures.combine(curType, NetFeatures.FIRST_LAUNCH);
            }
            if (!tags.isEmpty()) {
                curType = NetFeatures.combine(curType, NetFeatures.KEY_CONSERVATION);
            }
            if (uri != null) {
                curType = NetFeatures.combine(curType, NetFeatures.TUNNEL_PAGE_CHANGE);
                pageChange = true;
            }

        }
        // 合入网络状态
        int netStatus = NetStatusMonitor.getInstance().getNetStatus().getValue();
        if (netStatus == LongLinkStatus.UNKNOWN.getValue()) {
            curType = NetFeatures.combine(curType, NetFeatures.NET_STATUS_UNKNOWN);
        } else if (netStatus == LongLinkStatus.BAD.getValue()) {
            curType = NetFeatures.combine(curType, NetFeatures.WEAK_NET);
        }
        synchronized (NetController.this) {
            int previousType = NetController.this.featureType;
            if (NetController.this.featureType != curType || pageChange) {
                ControlSwitch.get().notifyFeatureChanged(featureType, curType, pageChange ? new ControlSwitch.FeatureListener(uri) : null);
                NetController.this.featureType = curType;
            }

            // Logged on every call, whether or not the mask changed.
            NetLog.log("net_controller:featureTypeChange:from:"
                    + NetFeatures.describeFeatures(previousType) + "to:"
                    + NetFeatures.describeFeatures(curType));
        }
    }


    public static NetController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null and unchanged scenes return early, so repeating the current scene does not recompute
     * the mask.
     */
    public void setScene(String scene) {
        if (scene == null) {
            return;
        }
        if (scene.equals(this.scene)) {
            return;
        }
        this.scene = scene;
        updateFeatureType(null);


    }

    public void updateFeatures(Uri uri) {
        updateFeatureType(uri);
    }

    /**
     * When not blocked, forwards the request to ControlManager.notifyRequestDone; networkLib is
     * not used here.
     */
    public void prepareRequest(NameValuePair request, String networkLib) {
        if (ControlSwitch.get().isBlocked()) {
            return;
        }
        ControlManager.getInstance(context).notifyRequestDone(request);
    }


    /**
     * Returns null while ControlSwitch is blocked, so callers must handle a missing wrapper. A
     * null priority is logged as UNKNOWN but still passed to RequestWrapper as null.
     */
    public RequestWrapper startRequest(NameValuePair request, String networkLib) {
        if (ControlSwitch.get().isBlocked()) {
            return null;
        }

        resetScenePolicy();
        updateFeatureType(null);

        RequestTask priority = ControlManager.getInstance(context).getPriority(request);
        NetLog.log("net_controller:willStartRequest:priorty:"
                + (priority != null ? priority.getValue() : RequestTask.UNKNOWN.getValue())
                + ",networkLib:" + (networkLib == null ? "null" : networkLib)
                + ",url:" + request.getKey());

        return new RequestWrapper(priority);
    }

    public static class InstanceHolder {

        public static NetController getInstance() {
            return INSTANCE;
        }

        @SuppressLint("StaticFieldLeak")
        public static final NetController INSTANCE = new NetController();
    }

    public NetController() {
    }
}
