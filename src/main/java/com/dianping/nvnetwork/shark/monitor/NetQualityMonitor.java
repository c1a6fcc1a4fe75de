/*
 * Keeps one process-wide monitor that gathers long-link and short-link network signals and turns
 * them into a quality status. The public record and report methods drop their input unless
 * reporting is enabled, and otherwise hand it to QualityExecutor so that samplers, policies and
 * caches are touched off the caller's thread. The samplers and link monitors are given this
 * instance as their NetStatusDataListener, so their results come back through onNetStatusData into
 * updateQuality. updateQuality evaluates each record, stores it in the history, notifies the
 * listener and pushes changed levels to NetStatusMonitor. Nothing is accepted until startSession
 * succeeds; 3000 ms later it registers a network-change callback that resets all sampling state
 * and sets a fresh starting status.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkQualityMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkQualityPolicy;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkSample;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkSampler;
import com.dianping.nvnetwork.shark.monitor.shortlink.RequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSample;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSampler;
import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import com.dianping.nvnetwork.shark.monitor.util.HostHasher;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetworkStateMonitor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetQualityMonitor implements NetStatusDataListener {
    /**
     * Volatile so that the double-checked locking in getInstance never sees a partly built
     * instance.
     */
    public static volatile NetQualityMonitor sInstance;
    public Context context;
    /**
     * Optional hook; it is called on every evaluation, not only when the level changes.
     */
    public volatile QualityListener listener;
    /**
     * Set once by startSession. It stops a second start, and reporting is off until it is set.
     */
    public AtomicBoolean started = new AtomicBoolean();

    public LongLinkSampler longLinkSampler;
    public ShortLinkSampler shortLinkSampler;
    public LongLinkQualityPolicy longLinkReporter;
    public RequestResultPolicy shortLinkReporter;

    public ReportCache reportCache;
    public volatile NetQualityCalculator strategy;
    /**
     * Level last pushed to NetStatusMonitor. It starts at UNKNOWN, so the first different result
     * is logged and pushed.
     */
    public volatile LongLinkStatus netQuality = LongLinkStatus.UNKNOWN;
    /**
     * Null until the first updateQuality; both threshold checks return false until then.
     */
    public volatile OutputNetStatusData lastResult;
    /**
     * Tracked separately from netQuality and updated only while V2 is enabled, so it can hold an
     * old level after V2 has been off.
     */
    public volatile LongLinkStatus v2NetQuality = LongLinkStatus.UNKNOWN;
    public volatile QualityRegistry history;

    static {
        PaladinFacade.recordId(-3475519466407166884L);
    }

    /**
     * Each sampler is built before the policy that wraps it, because LongLinkQualityPolicy and
     * RequestResultPolicy take the sampler as an argument.
     */
    public NetQualityMonitor(Context context) {
        this.context = context;
        ClockUtil.init(context);
        MonitorConfig config = MonitorConfig.getInstance();
        NetLogManager.addListener(new NetStatusReporter(this));
        longLinkSampler = new LongLinkSampler(config.getLongLinkSampleSize(),
                config.getMinSampleCount(), config.getMaxSampleCount(), this);
        shortLinkSampler = new ShortLinkSampler(config.getShortLinkSampleSize(), config.getMinSampleCount(),
                config.getMaxSampleCount(), this);
        LongLinkQualityMonitor.getInstance().setListener(this);
        ShortLinkMonitor.getInstance().setListener(this);
        longLinkReporter = new LongLinkQualityPolicy(this, longLinkSampler);
        shortLinkReporter = new RequestResultPolicy(this, shortLinkSampler);
        reportCache = new ReportCache();
        strategy = NetQualityCalculator.getInstance();
        history = new QualityRegistry();
    }

    /**
     * The instance keeps the application context rather than the caller's, so a short-lived
     * context passed by the first caller is not held for the life of the process.
     */
    public static NetQualityMonitor getInstance(Context context) {
        if (sInstance == null) {
            //双重检测锁方式
            synchronized (NetQualityMonitor.class) {
                if (sInstance == null) {
                    sInstance = new NetQualityMonitor(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void reportShortLinkValue(final String key, final double value) {
        // Checked on the calling thread, so input that arrives before startSession or while the
        // config is disabled is dropped, not queued.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShortLinkMonitor.getInstance().recordSample(key, value);
            }
        });
    }

    public void reportLongLinkValue(final String key, final double value) {
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LongLinkQualityMonitor.getInstance().recordEventSample(key, value);
            }
        });
    }

    /**
     * HostHasher.hash picks the figure to compare. Type 2 compares long-link latency and type 3
     * compares short-link latency, and any other type gives false. For example, with type 2, a
     * longLinkLatency of 300 and a threshold of 200, the result is true.
     */
    public boolean isOverLatencyThreshold(String hosts) {
        if (lastResult != null) {
            int type = HostHasher.hash(hosts);
            if (type == 2) {
                return lastResult.longLinkLatency > MonitorConfig.getInstance().getLongLinkLatencyThreshold();
            }
            if (type == 3) {
                return lastResult.shortLinkLatency > MonitorConfig.getInstance().getShortLinkLatencyThreshold();
            }
        }
        return false;
    }

    /**
     * Same scheme as the latency check. Type 1 compares the short-link loss rate and type 4 the
     * long-link loss rate, and each comparison is strict, so a rate equal to its threshold is not
     * over it.
     */
    public boolean isOverRateThreshold(String hosts) {
        if (lastResult != null) {
            int type = HostHasher.hash(hosts);
            if (type == 1) {
                return lastResult.shortLinkLossRate > MonitorConfig.getInstance().getShortLinkLossThreshold();
            }
            if (type == 4) {
                return lastResult.longLinkLossRate > MonitorConfig.getInstance().getLongLinkLossThreshold();
            }
        }
        return false;
    }

    /**
     * 注意：本接口只用于丢失率采样
     * @param hosts 采集信令的信道
     */
    public void recordError(@NonNull final String hosts) {
        // Like the other record methods, it only enqueues; the reportCache update runs later on
        // the QualityExecutor thread.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportCache.recordError(hosts);
            }
        });
    }

    /**
     * 注意：本接口只用于短链丢失率采样
     * @param hosts 采集信令的信道
     * @param status 网络请求的错误码
     */
    public void recordShortLinkStatus(@NonNull final String hosts, @NonNull final int status) {
        // The status code goes to RequestResultPolicy, which owns the short-link sampling window.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                shortLinkReporter.onRequestResult(status, hosts);
            }
        });
    }

    /**
     * Runs on the caller's thread; sampler callbacks and the network-change task both reach it.
     * lastResult is set first, so the history, the listener and the checks below all see the new
     * result.
     */
    public final void updateQuality(NetQualityRecord record) {
        lastResult = strategy.onQualityChanged(record);
        history.addRecord(lastResult);
        if (listener != null) {
            listener.onQualityChanged(record, lastResult);
        }
        LongLinkStatus quality = lastResult.getStatusLevel();
        // Logs and publishes only on a change of level; the same level repeated leaves
        // NetStatusMonitor untouched.
        if (quality != netQuality) {
            NetMonitorLog.logMessage("网络质量评估结果变更, "
             + netQuality + " ==> " + quality + ", "
             + (lastResult != null ? lastResult.toString() : "source = 0"));
            Log.d("TNNetMonitor", "质量评估结果从" + netQuality + "变更为" + quality + ", "
                    + (lastResult != null ? lastResult.toString() : "source = 0"));
            netQuality = quality;
            NetStatusMonitor.getInstance().setNetStatus(quality);
        }
        LongLinkStatus v2NetStatus = lastResult.getDebugStatusLevel();
        // V2 level changes are published through setRttStatus, apart from the main level.
        if (MonitorConfig.getInstance().isV2Enabled() && v2NetStatus != v2NetQuality) {
            NetMonitorLog.logMessage("V2网络质量评估结果变更, "
                    + v2NetQuality + " ==> " + v2NetStatus + ", "
                    + (lastResult != null ? lastResult.toString() : "source = 0"));
            Log.d("TNNetMonitor", "V2质量评估结果从" + v2NetQuality + "变更为" + v2NetStatus + ", "
                    + (lastResult != null ? lastResult.toString() : "source = 0"));
            v2NetQuality = v2NetStatus;
            NetStatusMonitor.getInstance().setRttStatus(v2NetStatus);
        }
        // For records of net type 2, another sample of the same kind is scheduled 20 000 ms later.
        // A record that is neither a LongLinkSample nor a ShortLinkSample, such as the
        // OutputNetStatusData built on network change, schedules nothing.
        if (record.getNetType() == 2) {
            if (record instanceof LongLinkSample) {
                longLinkSampler.scheduleSample(20 * 1000);
            }
            if (record instanceof ShortLinkSample) {
                shortLinkSampler.scheduleSample(MonitorConfig.getInstance().getDefaultHost(), 20 * 1000);
            }
        }
    }

    /**
     *
     * 注意：本接口用于主动丢弃一条采样记录解封锁
     * @param hosts 长链服务地址
     */
    public void discardRecord(@NonNull final String hosts) {
        // Removes one pending entry for the host from reportCache, on the executor thread.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportCache.discard(hosts);
            }
        });
    }

    /**
     * 注意：本接口用于长链状态采集
     * @param hosts 采集信令的信道
     * @param msg 发送链接状态上报请求的标识msg
     * @param status 网络请求的错误码
     */
    public void recordLongLinkStatus(@NonNull final String hosts, @NonNull final String msg, final int status) {
        // Only the status code reaches LongLinkQualityPolicy.evaluate.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                longLinkReporter.evaluate(status);
            }
        });
    }

    /**
     * 注意：本接口只用于网络流量延时采样
     * @param hosts 采集信令的信道
     */
    public void recordTiming(@NonNull final String hosts, final long elapsedTime) {
        // The elapsed time is stored in reportCache against the host, on the executor thread.
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportCache.recordTiming(hosts, elapsedTime);
            }
        });
    }

    /**
     * If the config is disabled it returns before touching started, so a later call can still
     * start the session once the config is enabled.
     */
    public void startSession(String hosts) {
        if (!MonitorConfig.getInstance().isEnabled()) {
            return;
        }
        // compareAndSet lets only the first caller start the samplers, even when callers race.
        if (started.compareAndSet(false, true)) {
            this.longLinkSampler.start();
            this.shortLinkSampler.start(hosts);
            // The network callback is registered 3000 ms after the samplers start, on the
            // executor.
            QualityExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    registerNetworkListener();
                }
            }, 3000, TimeUnit.MILLISECONDS);
        }
    }

    public void reportLongLinkLatency(final double latency) {
        if(!isReportingEnabled()) {
            return;
        }
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LongLinkQualityMonitor.getInstance().recordRttSample(latency);
            }
        });
    }

    /**
     * Called by the samplers and link monitors given this instance in the constructor.
     */
    @Override
    public void onNetStatusData(NetQualityRecord record) {
        updateQuality(record);
    }

    /**
     * Both conditions are needed. Turning the config off after start stops new input but does not
     * reset started or clear any state.
     */
    public final boolean isReportingEnabled() {
        return MonitorConfig.getInstance().isEnabled() && started.get();
    }

    public LongLinkSampler getLongLinkSampler() {
        return longLinkSampler;
    }

    public OutputNetStatusData getLastResult() {
        return lastResult;
    }

    public ShortLinkSampler getShortLinkSampler() {
        return shortLinkSampler;
    }

    /**
     * The callback logs on its own thread and then moves the reset and reseeding to the executor,
     * so they run in order with the other queued record tasks.
     */
    public final void registerNetworkListener() {
        NetworkStateMonitor.register(context, "shark", new NetworkStateMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(final int connectionType, final int subNetworkType, final boolean isConnected) {
                Log.d("TNNetMonitor", "net status has changed, connectionType=" + connectionType
                        + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
                NetMonitorLog.logMessage("net status has changed, connectionType=" + connectionType
                        + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
                QualityExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // All sample caches, windows and monitors are cleared before a new status
                        // is set, so samples from the previous network cannot affect the next
                        // evaluation.
                        reportCache.clear();
                        longLinkReporter.reset();
                        shortLinkReporter.clearWindow();
                        LongLinkQualityMonitor.getInstance().reset();
                        ShortLinkMonitor.getInstance().reset();
                        if (isConnected) {
                            int networkType = NetworkStateMonitor.getNetworkType();
                            // Network types 2 and 3 start straight at BAD, without looking at the
                            // history.
                            if (networkType == 2 || networkType == 3) {
                                updateQuality(new OutputNetStatusData(8, LongLinkStatus.BAD));
                            } else {
                                // The history is looked up by the value ClockUtil.getNetworkType
                                // returns.
                                int currentMinute = ClockUtil.getNetworkType();
                                NetQualityRecord cachedRecord = history.getRecord(currentMinute);
                                // A cached level is reused only while it is younger than the cache
                                // duration. For example, with a timestamp of 1000, a current time
                                // of 4000 and a duration of 5000, the age is 3000, which is below
                                // 5000, so the cached level is restored.
                                if (cachedRecord != null &&
                                        ClockUtil.currentTimeMillis() - cachedRecord.getTimestamp()
                                                < MonitorConfig.getInstance().getStatusCacheDuration()) {
                                    // 恢复有效期内的状态
                                    updateQuality(new OutputNetStatusData(8, cachedRecord.getStatusLevel()));
                                } else {
                                    // A stale or missing entry is removed, and the status falls
                                    // back to UNKNOWN until new samples arrive.
                                    history.removeRecord(currentMinute);
                                    updateQuality(new OutputNetStatusData(8, LongLinkStatus.UNKNOWN));
                                }
                            }
                            // A delay of 0 starts fresh samples on both links right away after a
                            // reconnect.
                            longLinkSampler.scheduleSample(0);
                            shortLinkSampler.scheduleSample(MonitorConfig.getInstance().getDefaultHost(), 0);
                        } else {
                            // When disconnected, only OFFLINE is set, and no samples are
                            // scheduled.
                            updateQuality(new OutputNetStatusData(8, LongLinkStatus.OFFLINE));
                        }
                    }
                });
            }
        });
    }

    /**
     * Call this method to activate sampling. You should start every foreground session by this method.
     */
    public void start()  {
        // Uses the configured default host as the short-link host for the session.
        startSession(MonitorConfig.getInstance().getDefaultHost());
    }

    /**
     * Receives the input record together with its evaluated result, after the result has been
     * added to the history.
     */
    public interface QualityListener {

        void onQualityChanged(NetQualityRecord record, OutputNetStatusData result);

    }

}
