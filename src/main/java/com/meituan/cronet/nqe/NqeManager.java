/*
 * Keeps a process-wide snapshot of network-quality estimates and builds callbacks that feed it.
 * registerListener installs a callback that writes the snapshot, while newListener gives an
 * NqeListener whose callback only reports to CronetMonitor and leaves the snapshot alone. The
 * callbacks' writes and the getters' reads all lock NqeManager.class. Until a first estimate
 * arrives, the RTTs and throughput read -1 and the connection type reads 0.
 */
package com.meituan.cronet.nqe;

import J.N;

import com.dianping.nvnetwork.shark.monitor.cronet.CronetMonitor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

/**
 * 负责管理实时网络状态信息
 */
public class NqeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and handed to each listener built by newListener, so every such
     * listener gets the same single thread.
     */
    public Executor executor;
    /**
     * These fields are public, but only the getters and callbacks take the class lock; direct
     * field access skips it.
     */
    public int httpRtt;
    public int transportRtt;
    public int throughput;
    public int effectiveConnectionType;

    static {
        PaladinFacade.recordId(6448604708514739531L);
    }

    /**
     * The holder class is initialized on first use and class initialization runs once, so every
     * call on this path returns the same instance, even with concurrent callers.
     */
    public static NqeManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 675504)) {
            return (NqeManager) PatchProxy.accessDispatch(args, null, redirect, 675504);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 内部类，持有NqeManager单例
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final static NqeManager instance = new NqeManager();

        public static NqeManager getInstance() {
            return instance;
        }
    }

    /**
     * 构造函数创建executor
     * 未收到估计值之前RTT和吞吐量均为-1
     */
    public NqeManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6528393)) {
            PatchProxy.accessDispatch(args, this, redirect, 6528393);
            return;
        }
        // Each constructed manager creates its own executor; the singleton path builds exactly
        // one.
        this.executor = Jarvis.newSingleThreadScheduledExecutor("cronet—nqe-thread");
        effectiveConnectionType = 0;
        httpRtt = -1;
        transportRtt = -1;
        throughput = -1;
    }

    public void registerListener() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 634097)) {
            PatchProxy.accessDispatch(args, this, redirect, 634097);
            return;
        }
        // Passing true gives a callback that also writes this manager's fields, unlike the
        // listeners from newListener.
        MTRequestMetricsReportAdaptor.b_2 reportCallback = createReportCallback(true);
        N.MMR4B28u();
        // 设置全局的 NQE 回调
        MTRequestMetricsReportAdaptor.b = reportCallback;
    }

    /**
     * updateState picks whether the callback stores values into this manager. Either way it
     * forwards them to CronetMonitor with the same flag, so the monitor can tell the two sources
     * apart. For example, registerListener passes true and newListener passes false.
     */
    public final MTRequestMetricsReportAdaptor.b_2 createReportCallback(final boolean updateState) {
        Object[] args = {new Byte(updateState ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14645125)) {
            return (MTRequestMetricsReportAdaptor.b_2) PatchProxy.accessDispatch(args, this, redirect, 14645125);
        }
        return new MTRequestMetricsReportAdaptor.b_2(){
            @Override
            public void nqeInfoUpdate(int httpRtt, int transportRtt, int throughput) {
                if (updateState) {
                    // Locks the class object, the same monitor the getters use, so a getter never
                    // sees a write to its field while it is in progress.
                    synchronized (NqeManager.class) {
                        NqeManager.this.httpRtt = httpRtt;
                        NqeManager.this.transportRtt = transportRtt;
                        NqeManager.this.throughput = throughput;
                    }
                }
                CronetMonitor.getInstance().onNqeInfoUpdate(httpRtt, transportRtt, throughput, updateState);
            }

            @Override
            public void nqeStatusUpdate(int effectiveConnectionType) {
                if (updateState) {
                    synchronized (NqeManager.class) {
                        NqeManager.this.effectiveConnectionType = effectiveConnectionType;
                    }
                }
                // The timestamp is taken when the callback runs, not when the estimate was made.
                CronetMonitor.getInstance().onNqeStatusUpdate(effectiveConnectionType, System.currentTimeMillis(), updateState);
            }
        };
    }

    /**
     * @return NQE Listener
     */
    public NqeListener newListener() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10038881)) {
            return (NqeListener) PatchProxy.accessDispatch(args, this, redirect, 10038881);
        }
        // false keeps per-listener updates out of the shared snapshot; they only reach
        // CronetMonitor.
        return new NqeListener(getExecutor(), createReportCallback(false));
    }

    /**
     * Each getter locks separately, so reading two values in a row may return values from
     * different updates.
     */
    public int getHttpRtt() {
        synchronized (NqeManager.class) {
            return this.httpRtt;
        }
    }

    public int getTransportRtt() {
        synchronized (NqeManager.class) {
            return this.transportRtt;
        }
    }

    public int getThroughput() {
        synchronized (NqeManager.class) {
            return this.throughput;
        }
    }

    public int getEffectiveConnectionType() {
        synchronized (NqeManager.class) {
            return this.effectiveConnectionType;
        }
    }

    /**
     * @return executor used to run nqe tasks
     */
    public Executor getExecutor() {
        // Read without the lock; the field is only assigned in the constructor.
        return executor;
    }
}
