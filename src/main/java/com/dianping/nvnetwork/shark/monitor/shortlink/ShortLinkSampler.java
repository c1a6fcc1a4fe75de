/*
 * Runs probe rounds against a host the caller passes in, on the quality executor. Scheduled rounds
 * always use HTTP HEAD timing and replace any round still waiting. detect runs a round at once
 * with a chosen kind and is not tracked. Each round averages its successful timings and, when
 * enough succeeded, passes a sample rated by ShortLinkMonitor to the listener.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.NetStatusDataListener;
import com.dianping.nvnetwork.shark.monitor.QualityExecutor;
import com.dianping.nvnetwork.shark.monitor.tcp.ProbeConfig;
import com.dianping.nvnetwork.shark.monitor.tcp.ProbeResult;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpProbe;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Actively measures short links to a host: a round of HTTPS HEAD requests (type 0; time to the status
 * line) or TCP connects (other types) whose mean becomes a short-link sample (source 1) for the listener.
 */
public class ShortLinkSampler {
    private final int sampleSize;
    private final int minSampleCount;
    private final int maxSampleCount;
    private final NetStatusDataListener listener;
    private ScheduledFuture<?> pending;

    public ShortLinkSampler(int sampleSize, int minSampleCount, int maxSampleCount, NetStatusDataListener listener) {
        this.sampleSize = sampleSize;
        // At least one success is required, and max never falls below min.
        this.minSampleCount = Math.max(1, minSampleCount);
        this.maxSampleCount = Math.max(this.minSampleCount, maxSampleCount);
        this.listener = listener;
    }

    public void start(String host) {
        scheduleSample(host, 0);
    }

    /** Runs an HTTP round against host after delay ms, replacing a round still waiting. */
    public synchronized void scheduleSample(final String host, long delay) {
        // An empty host returns before the cancel, so a waiting round keeps its earlier host.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (pending != null) {
            pending.cancel(false);
        }
        pending = QualityExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // Scheduled rounds always use type 0, the HTTP timing.
                sampleNow(host, 0);
            }
        }, Math.max(0L, delay), TimeUnit.MILLISECONDS);
    }

    /** Probes host now with the given kind (0 HTTP, else TCP). */
    public void detect(final String host, final int type) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // The task is not stored in pending, so scheduleSample never cancels it.
        QualityExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sampleNow(host, type);
            }
        });
    }

    private void sampleNow(String host, int type) {
        // With sampleSize 3, min 2 and max 5, this is 3 attempts.
        int rounds = Math.min(maxSampleCount, Math.max(minSampleCount, sampleSize));
        long total = 0;
        int ok = 0;
        for (int i = 0; i < rounds; i++) {
            long t = type == 0 ? httpTime(host) : tcpTime(host);
            // -1 marks a failed attempt, and it is left out of both the sum and the count.
            if (t >= 0) {
                total += t;
                ok++;
            }
        }
        NetMonitorLog.logMessage("short link probe " + host + " type " + type + ": " + ok + "/" + rounds + " ok");
        if (ok < minSampleCount) {
            return;
        }
        ShortLinkSample sample = new ShortLinkSample(1);
        // The mean counts successes only: 200 and 400 give 300.
        sample.ttfb = (double) total / ok;
        sample.ttfb2 = sample.ttfb;
        ShortLinkMonitor monitor = ShortLinkMonitor.getInstance();
        sample.statusLevel = monitor.rateTtfb(sample);
        sample.debugStatusLevel = monitor.rateTtfb2(sample);
        listener.onNetStatusData(sample);
    }

    private static long httpTime(String host) {
        HttpURLConnection c = null;
        try {
            // The time runs from before the connection is opened until getResponseCode returns.
            long start = System.currentTimeMillis();
            c = (HttpURLConnection) new URL("https://" + host + "/").openConnection();
            c.setRequestMethod("HEAD");
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setUseCaches(false);
            // Any status counts as success, including 404 or 500. Only an exception marks failure.
            c.getResponseCode();
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            // Timeouts (5000 each for connect and read), bad hosts and I/O errors all become -1.
            return -1;
        } finally {
            // Disconnects on every path, success or failure.
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static long tcpTime(String host) {
        // Creates a new TcpProbe for each attempt, unlike the long link sampler, which shares one.
        ProbeResult r = new TcpProbe().probe(new ProbeConfig().setHost(host).setPort(443).setTimeout(3000), 0);
        return r.isSuccess() ? r.getConnectTime() : -1;
    }
}
