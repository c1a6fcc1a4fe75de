/*
 * Applies per-page request control after first launch: when flag 32 is set without flag 1, each
 * new page with a very-high white list gets a cap chosen from the measured TCP round-trip time
 * plus URL priorities in ControlManager. VeryHigh requests are tracked by the value of their
 * request pair through the ControlManager listener; when the last one finishes a delayed task ends
 * control, and a separate timeout ends it regardless. Both delayed tasks run on single-thread
 * executors that are shut down and replaced to cancel them.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.kernel.net.controller.NetFeatures;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.dianping.nvnetwork.shark.monitor.NetStatusMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 跨页面的优化策略
 *
 * 自定义的自动释放限流的机制
 * 1,标记出所有的处于pending状态的VeryHigh task
 * 2,根据tcpRtt，规划初始并发
 * 3,当进行新的页面时，清除前面页面的request task并取消对应的限流与优先级的标记
 * 4,根据请求回调，清除pendingRequestIds中的VeryHigh的回调，当且仅当所有的very high的request的完成或者超时，退出当前页面。
 */
public class NewPageStrategy implements ConnectionStrategy {
    public Context context;
    /**
     * Page currently under control, or null; quitControl needs this exact instance.
     */
    public Uri currentUri;
    /**
     * Copy-on-write because listener callbacks and the reset path touch it from different threads.
     */
    public List<String> pendingRequestIds = new CopyOnWriteArrayList<>();
    /**
     * Replaced rather than reused whenever its pending task must be cancelled.
     */
    public ScheduledExecutorService timeoutExecutor;
    public ScheduledExecutorService emptyQueueExecutor;
    public Runnable autoLeaveOnEmptyTask;
    public Runnable autoLeaveOnTimeoutTask;

    public NewPageStrategy(Context context) {
        this.context = context;
        timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-timeout");
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-emptyqueue");
        autoLeaveOnEmptyTask = this::autoLeaveWhenQueueEmpty;
        autoLeaveOnTimeoutTask = this::autoLeaveWhenTimeout;

        // Replaces any listener previously set on the shared ControlManager.
        ControlManager.getInstance(context).setListener(new ControlManager.ControlListener() {
            @Override
            public void onPriorityAssigned(NameValuePair nameValuePair, RequestTask priority) {
                if (priority != RequestTask.VeryHigh) {
                    return;
                }
                // A new VeryHigh request cancels any pending empty-queue leave by replacing that
                // executor.
                pendingRequestIds.add(nameValuePair.getValue());
                recreateEmptyQueueExecutor();
            }

            @Override
            public void onRequestDone(NameValuePair nameValuePair) {
                // The leave is scheduled only when a removal actually empties the list; an unknown
                // id, or a duplicate still in the list, schedules nothing. Example: with a and b
                // pending, finishing a leaves b, and finishing b schedules the leave after
                // pageStrategyRequestTimeout ms.
                if (pendingRequestIds.remove(nameValuePair.getValue()) && pendingRequestIds.isEmpty()) {
                    emptyQueueExecutor.schedule(autoLeaveOnEmptyTask, TunnelConfigManager.getPageDeviceLimitConfig().pageStrategyRequestTimeout, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * 当页面pending的请求数量变为0时，进行自动退出
     */
    private void autoLeaveWhenQueueEmpty() {
        // shutdownNow on this executor interrupts a running task; such a run stops before touching
        // control.
        if (Thread.currentThread().isInterrupted()) {
            NetLog.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:shutdown");
            return;
        }
        NetLog.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:quitControl");
        // Reset runs before quitControl so the other pending timer is cancelled; currentUri still
        // names this page afterwards.
        clearAndReset();
        ControlManager.getInstance(context).quitControl(currentUri);
    }

    /**
     * Same exit as the empty-queue path, but fired strategyTimeout seconds after entry even while
     * VeryHigh requests are pending.
     */
    private void autoLeaveWhenTimeout() {
        if (Thread.currentThread().isInterrupted()) {
            NetLog.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:shutdown");
            return;
        }
        NetLog.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:quitControl");
        clearAndReset();
        ControlManager.getInstance(context).quitControl(currentUri);
    }

    @Override
    public void onConnectionStateChanged(int lastFlags, int currentFlags, ControlSwitch.FeatureListener state) {
        // Page control waits until the first-launch bit is off, and needs a listener state to
        // supply the page Uri.
        if (NetFeatures.hasFeature(currentFlags, 32)
                && !NetFeatures.hasFeature(currentFlags, 1)
                && state != null) {
            onEnterPage(state.pageUri);
        }
    }

    public final int computeLimitCount() {
        double tcpTime = NetStatusMonitor.getInstance().getTcpRtt();
        TunnelConfigManager.StrategyLimitConfig limitConfig = TunnelConfigManager.getPageDeviceLimitConfig();
        int limit;
        // Example: with goodConnDuration 100 and weakConnDuration 300, an RTT of 80 gives
        // goodLimitCount, 300 gives normalLimitCount because the weak test is strictly greater,
        // and 350 gives weakLimitCount.
        if (tcpTime < limitConfig.goodConnDuration) {
            limit = limitConfig.goodLimitCount;

            NetLog.log("net_controller:newpageStrategy:tcpRtt:goodLimitCount:" + limitConfig.goodLimitCount + ",tcpRtt:" + tcpTime);
        } else if (tcpTime > limitConfig.weakConnDuration) {
            limit = limitConfig.weakLimitCount;

            NetLog.log("net_controller:newpageStrategy:tcpRtt:weakLimitCount:" + limitConfig.weakLimitCount + ",tcpRtt:" + tcpTime);
        } else {
            limit = limitConfig.normalLimitCount;

            NetLog.log("net_controller:newpageStrategy:tcpRtt:normalLimitCount:" + limitConfig.normalLimitCount + ",tcpRtt:" + tcpTime);
        }
        return limit;
    }

    public final void onEnterPage(Uri uri) {
        boolean hitTune = false;
        // Repeated views of the same page keep the running session and its timers.
        if (uri != null && uri.equals(currentUri)) { //repeat pv ignore
            return;
        }
        // Drops the previous page's pending ids and timers before deciding on the new page.
        clearAndReset();
        //if all request has done ,then auto leave page request priority control modle
        List<String> veryHighPriorityWhiteList = TunnelConfigManager.getOtherPageVeryHighPriorityWhiteList(uri);
        List<String> highPriorityWhiteList = TunnelConfigManager.getOtherPageHighPriorityWhiteList(uri);
        // A page with only a high list gets no control; the very-high list must be non-empty.
        if (veryHighPriorityWhiteList != null && !veryHighPriorityWhiteList.isEmpty()) {
            int limit = computeLimitCount();
            if (limit > 0) {
                hitTune = true;
                currentUri = uri;
                ControlManager.getInstance(context).enterControl(new ControlManager.ControlParams(limit, veryHighPriorityWhiteList, highPriorityWhiteList), uri);
                // The overall timeout is in seconds, while the empty-queue delay is in
                // milliseconds.
                timeoutExecutor.schedule(autoLeaveOnTimeoutTask, TunnelConfigManager.getPageDeviceLimitConfig().strategyTimeout, TimeUnit.SECONDS);
            }
        }
        // No control for this page: end the previous page's session, whose Uri ControlManager
        // still holds, then forget it.
        if (hitTune == false && currentUri != null) {
            NetLog.log("net_controller:newpageStrategy:onEnterPage:defaultQuitControl");
            clearAndReset();
            ControlManager.getInstance(context).quitControl(currentUri);
            currentUri = null;
        }
    }

    @Override
    public int getFlag() {
        // Matches bit 32 tested in onConnectionStateChanged.
        return 32;
    }

    public final void recreateEmptyQueueExecutor() {
        // shutdownNow cancels the scheduled task and interrupts one in progress; the new executor
        // starts empty.
        emptyQueueExecutor.shutdownNow();
        emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    public final void recreateTimeoutExecutor() {
        timeoutExecutor.shutdownNow();
        timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    /**
     * Used on page change and by both auto-leave tasks; it leaves currentUri untouched.
     */
    public final void clearAndReset() {
        pendingRequestIds.clear();
        recreateEmptyQueueExecutor();
        recreateTimeoutExecutor();
    }
}
