/*
 * Tracks one request from send to completion and passes its outcome to the channel, the heartbeat
 * and the stats reporter. The constructor gives each tracker a fresh request id and the default
 * timeout. Callers set the public fields such as channel, heartbeat, success, errorCode,
 * errorMessage and retryCount. start() marks the tracker started and, on the first attempt, stamps
 * the start time and notifies the channel. finish() stamps the end time, runs the channel and
 * heartbeat callbacks, then reports stats. Calling finish() without a prior start() still runs the
 * callbacks, but with an elapsed time of 0 and no report.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.NvStringUtils;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeTunnel;
import com.dianping.sdk.pike.packet.PikeConnection;
import com.dianping.sdk.pike.packet.PikeHeartbeat;
import com.dianping.sdk.pike.packet.PikeMessage;
import com.dianping.sdk.pike.util.PikeStatsReporter;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeSessionTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxRetryCount;
    public long startTime;
    public long endTime;
    public PikeConnection channel;
    public boolean success;
    public boolean retryEnabled;
    public int errorCode;
    public int retryCount;
    public int timeoutCount;
    public long sendTime;
    public String bizId;
    public int packetType;
    public String errorMessage;
    public String requestId;
    public long timeout;
    public boolean started;
    public PikeHeartbeat heartbeat;
    public int requestIdNumber;
    public volatile PikeTunnel tunnel;

    static {
        PaladinFacade.recordId(1195990106012427285L);
    }

    public PikeSessionTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4035007)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4035007);
            return;
        }
        this.retryEnabled = true;
        this.timeout = PikeConfig2.defaultTimeout;
        this.started = false;
        this.requestId = PikeUtils.nextRequestId();
        // The same id parsed as a decimal int; an id that is not numeric or does not fit in an int
        // makes Integer.valueOf throw NumberFormatException here.
        this.requestIdNumber = Integer.valueOf(this.requestId).intValue();
        // Starts as an empty string rather than null, so report() passes a non-null message when
        // none was set.
        this.errorMessage = "";
    }

    /**
     * Builds one stats record: the request size comes from the channel and the response size from
     * the heartbeat, with 0 when either is absent.
     */
    public final void report(long elapsed) {
        Object[] objArr = {new Long(elapsed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12043969)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12043969);
            return;
        }
        PikeConnection pikeConnection = this.channel;
        String name = pikeConnection != null ? pikeConnection.getName() : "";
        // A missing channel or an empty name leaves nothing to key the record on, so nothing is
        // reported.
        if (NvStringUtils.isEmpty(name)) {
            return;
        }
        PikeConnection pikeConnection2 = this.channel;
        int requestLength = pikeConnection2 != null ? pikeConnection2.getLength() : 0;
        PikeHeartbeat pikeHeartbeat = this.heartbeat;
        int responseLength = pikeHeartbeat != null ? pikeHeartbeat.getLength() : 0;
        // successful requests are reported with code 200
        int code = this.success ? 200 : this.errorCode;
        String message = this.errorMessage;
        PikeConnection pikeConnection3 = this.channel;
        // elapsed is narrowed to int. The tag is taken only when the channel is a PikeMessage and
        // is empty otherwise; the last argument is always empty.
        PikeStatsReporter.reportRequest(name, code, requestLength, responseLength, (int) elapsed, message, pikeConnection3 instanceof PikeMessage ? ((PikeMessage) pikeConnection3).messageTag : "", "");
    }

    public void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10043301)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10043301);
            return;
        }
        this.endTime = PikeUtils.currentTime();
        long elapsed = 0;
        // elapsed stays 0 unless start() ran; for example, a start at 1000 and an end at 1500 give
        // 500.
        if (this.started) {
            elapsed = this.endTime - this.startTime;
        }
        PikeConnection pikeConnection = this.channel;
        if (pikeConnection != null) {
            if (this.success) {
                pikeConnection.onSuccess(elapsed);
            } else {
                pikeConnection.onFailure(this.errorCode, elapsed);
            }
        }
        PikeHeartbeat pikeHeartbeat = this.heartbeat;
        if (pikeHeartbeat != null) {
            pikeHeartbeat.onFinish();
        }
        // The channel and heartbeat callbacks above have already run, so an unstarted tracker or
        // disabled reporting only skips the stats.
        if (!this.started || !PikeConfig2.reportEnabled) {
            return;
        }
        report(elapsed);
    }

    /**
     * Only notifies the channel; it neither stamps times nor calls finish() or report().
     */
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2092177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2092177);
            return;
        }
        PikeConnection pikeConnection = this.channel;
        if (pikeConnection == null) {
            return;
        }
        pikeConnection.onCancel();
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2379346)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2379346);
            return;
        }
        this.started = true;
        // On a retry (retryCount nonzero) only the flag is set. startTime keeps the first
        // attempt's value, so the elapsed time in finish() spans all retries, and onSend fires
        // once per tracker.
        if (this.retryCount != 0) {
            return;
        }
        this.startTime = PikeUtils.currentTime();
        PikeConnection pikeConnection = this.channel;
        if (pikeConnection == null) {
            return;
        }
        pikeConnection.onSend(this.requestId);
    }
}
