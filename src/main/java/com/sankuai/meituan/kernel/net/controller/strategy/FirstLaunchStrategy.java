/*
 * Limits network concurrency while the first screen loads: entering the first-launch state caps
 * requests at the weak-connection count and ranks URLs by the launch white lists, and the first
 * measured connection time may then loosen the cap to the good or normal count. Leaving happens
 * once, when flag bit 1 clears or the activity tracker reports an exit, and hands the cap to
 * ControlManager's gradual release before unregistering this strategy and its lifecycle callback.
 * Atomic flags make entering and leaving one-shot across threads.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.fork.LoadAction;
import com.sankuai.meituan.kernel.net.controller.ActivityLifecycleTracker;
import com.sankuai.meituan.kernel.net.controller.NetFeatures;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首屏退出启动优化
 * 1,注册网络回调事件监听
 * 2,根据对应的网络阶梯档位，动态设置最大的请求并发
 * 3,根据存在优先级的url进行并发设置
 * 4,根据Activity生命周期进行首屏阶段的界定与退出
 */
public class FirstLaunchStrategy implements ConnectionStrategy{

    // 本地生存的 first 假的uri，用于表示首屏界面的路径，不查表
    public static final Uri EMPTY_URI = Uri.EMPTY;
    public Context context;

    /**
     * Set once by enterFirstLaunch; leaveFirstLaunch does nothing until it is set.
     */
    public AtomicBoolean launchStarted = new AtomicBoolean(false);
    /**
     * Set once by leaveFirstLaunch; it also stops connection timings from changing the cap.
     */
    public AtomicBoolean launchEnded = new AtomicBoolean(false);
    /**
     * Only the first positive connection timing is allowed to adjust the cap.
     */
    public volatile boolean limitApplied = false;
    public volatile ActivityLifecycleTracker lifecycleCallback;

    /**
     * The context must be an Application, since it is cast to register activity callbacks.
     */
    public FirstLaunchStrategy(Context context) {
        this.context = context;
        registerConnectionCallback(context);
        lifecycleCallback = new ActivityLifecycleTracker(this::onActivityExit);
        ((Application)context).registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public final void registerConnectionCallback(Context context) {
        // Routes each connection timing from the network layer into onElapsedTime; the host name
        // is not used there.
        LoadAction.getInstance(context).setConnectionCallback((h, s) -> onElapsedTime(h, s));
    }

    /*首屏发现并发限制*/
    private void onElapsedTime(String hostname, long elapsedTimeMillis) {
        if (elapsedTimeMillis <= 0) {
            return;
        }

        if (launchEnded.get()) {
            return;
        }

        if (limitApplied) {
            return;
        }

        limitApplied = true;

        TunnelConfigManager.StrategyLimitConfig limitConfig = TunnelConfigManager.getLvcDeviceLimitConfig();
        // Example: with goodConnDuration 200 and weakConnDuration 800, 150 ms gives
        // goodLimitCount, 500 ms gives normalLimitCount, and 900 ms keeps the weak cap set by
        // enterFirstLaunch.
        if (elapsedTimeMillis < limitConfig.goodConnDuration) {
            LoadAction.getInstance(context).setMaxConcurrentRequests(limitConfig.goodLimitCount);
        } else if (elapsedTimeMillis <= limitConfig.weakConnDuration) {
            LoadAction.getInstance(context).setMaxConcurrentRequests(limitConfig.normalLimitCount);
        }

        NetLog.log("net_controller:NvConnectionCallback:normalLimitCount:elapseTimeMs:" + elapsedTimeMillis);
    }

    /**
     * connectionStateChange回调
     */
    @Override
    public void onConnectionStateChanged(int lastFlags,int currentFlags, ControlSwitch.FeatureListener state){
        try {
            //is first launch: true
            if (!NetFeatures.hasFeature(lastFlags, 1) && NetFeatures.hasFeature(currentFlags, 1)) {
                enterFirstLaunch();
            }
            //is first launch: false
            if (NetFeatures.hasFeature(lastFlags, 1) && !NetFeatures.hasFeature(currentFlags, 1)) {
                leaveFirstLaunch();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 首屏阶段
     */
    public final void enterFirstLaunch() {
        if (context == null) {
            return;
        }
        // compareAndSet makes entry one-shot even if state changes arrive from several threads.
        if (!launchStarted.compareAndSet(false, true)) {
            return;
        }

        NetLog.log("net_controller:enterFirstLaunch:");

        // 设置镇流层级
        TunnelConfigManager.StrategyLimitConfig limitConfig = TunnelConfigManager.getLvcDeviceLimitConfig();
        // Starts at the weak count; onElapsedTime may replace it once a connection is timed.
        int limit = limitConfig.weakLimitCount;
        // 设置url优先级
        ControlManager.getInstance(context).enterControl(new ControlManager.ControlParams(
                limit,
                TunnelConfigManager.getVeryHighPriorityWhiteList(),
                TunnelConfigManager.getHighPriorityWhiteList()), EMPTY_URI);
    }

    /**
     * 退出首屏优化阶段
     */
    public final void leaveFirstLaunch() {
        if (context == null) {
            return;
        }
        // An exit before entry leaves both flags unchanged, so a later entry still works.
        if (!launchStarted.get()) {
            return;
        }
        if (!launchEnded.compareAndSet(false, true)) {
            return;
        }

        try {
            // EMPTY_URI is the same instance passed to enterControl, so quitControl's identity
            // check passes unless a page strategy has since taken over the session.
            ControlManager.getInstance(context).quitControl(EMPTY_URI);
            NetLog.log("net_controller:leaveFirstLaunch");
            //注销监听
            ControlSwitch.get().unregisterStrategy(this);
            if (lifecycleCallback != null) {
                ((Application)context).unregisterActivityLifecycleCallbacks(lifecycleCallback);
                lifecycleCallback = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 进页相关
     */
    private void onActivityExit() {
        leaveFirstLaunch();
    }


    @Override
    public int getFlag() {
        // Matches bit 1 tested in onConnectionStateChanged.
        return 1;
    }
}
