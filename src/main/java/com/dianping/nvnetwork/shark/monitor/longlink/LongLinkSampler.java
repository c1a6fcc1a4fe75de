/*
 * Schedules probe rounds on the quality executor. Each round reads the current default host, makes
 * several TCP connects through TcpProbe and averages the successful connect times. When enough
 * probes succeed, it builds a sample rated by LongLinkQualityMonitor and hands it to the listener.
 * Scheduling again cancels a round that is still waiting.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusDataListener;
import com.dianping.nvnetwork.shark.monitor.QualityExecutor;
import com.dianping.nvnetwork.shark.monitor.tcp.ProbeConfig;
import com.dianping.nvnetwork.shark.monitor.tcp.ProbeResult;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpProbe;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Actively measures the long link: a round of TCP connects to the monitor's host (port 443) whose mean
 * connect time becomes a long-link sample (source 1) for the listener. No host configured, no probing.
 */
public class LongLinkSampler {
    private final int sampleSize;
    private final int minSampleCount;
    private final int maxSampleCount;
    private final NetStatusDataListener listener;
    private final TcpProbe probe = new TcpProbe();
    private volatile String reportKey;
    /**
     * The round scheduled last, replaced under this object's lock in scheduleSample.
     */
    private ScheduledFuture<?> pending;

    public LongLinkSampler(int sampleSize, int minSampleCount, int maxSampleCount, NetStatusDataListener listener) {
        this.sampleSize = sampleSize;
        // At least one success is always required, and max is raised to min if it is smaller. For
        // example, min 0 and max 0 become 1 and 1.
        this.minSampleCount = Math.max(1, minSampleCount);
        this.maxSampleCount = Math.max(this.minSampleCount, maxSampleCount);
        this.listener = listener;
    }

    public void start() {
        scheduleSample(0);
    }

    /** Key the probe rounds are logged under. */
    public void setReportKey(String key) {
        this.reportKey = key;
    }

    /** Runs a round after delay ms, replacing a round still waiting. */
    public synchronized void scheduleSample(long delay) {
        if (pending != null) {
            // cancel(false) stops a round that has not started but lets a round already running
            // finish.
            pending.cancel(false);
        }
        pending = QualityExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                sampleNow();
            }
        }, Math.max(0L, delay), TimeUnit.MILLISECONDS);
    }

    private void sampleNow() {
        String host = MonitorConfig.getInstance().getDefaultHost();
        // The host is read at run time, so a host set after scheduling is used. With no host set,
        // the round ends with no sample and no log line.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Clamped into min..max: size 3 with min 2 and max 5 gives 3, size 10 gives 5, and size 0
        // gives 2.
        int rounds = Math.min(maxSampleCount, Math.max(minSampleCount, sampleSize));
        long total = 0;
        int ok = 0;
        for (int i = 0; i < rounds; i++) {
            // Probes run one after another on this thread, so a round blocks for the sum of their
            // times.
            ProbeResult r = probe.probe(new ProbeConfig().setHost(host).setPort(443).setTimeout(3000), 0);
            if (r.isSuccess()) {
                total += r.getConnectTime();
                ok++;
            }
        }
        NetMonitorLog.logMessage("long link probe " + (reportKey == null ? "" : reportKey + " ")
                + host + ": " + ok + "/" + rounds + " ok");
        // Too few successes drop the round. With 3 probes and min 2, a single success gives no
        // sample at all rather than a worse one.
        if (ok < minSampleCount) {
            return;
        }
        LongLinkSample sample = new LongLinkSample(1);
        // The mean counts successes only: 80 and 120 from 2 of 3 probes give 100. tcpRtt2 gets the
        // same value.
        sample.tcpRtt = (double) total / ok;
        sample.tcpRtt2 = sample.tcpRtt;
        LongLinkQualityMonitor monitor = LongLinkQualityMonitor.getInstance();
        sample.statusLevel = monitor.classifyRttLevel(sample);
        sample.debugStatusLevel = monitor.classifyRtt2Level(sample);
        listener.onNetStatusData(sample);
    }
}
