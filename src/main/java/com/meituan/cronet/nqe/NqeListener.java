/*
 * Turns network-quality callbacks received through the superclass, which is given the executor,
 * into calls on a report callback. A change of effective connection type forwards only the new
 * type. Computed RTT and throughput estimates forward HTTP RTT, transport RTT and downstream
 * throughput. Single RTT observations are dropped.
 */
package com.meituan.cronet.nqe;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;
import org.chromium.meituan.net.n;

/**
 * NQE监听器
 */
public class NqeListener extends n {
    /**
     * Checked by the constructor and each forwarding method: when PatchProxy supports the given
     * id, the call is dispatched there and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; both forwarding methods call it without a null check, so it
     * must be non-null.
     */
    public MTRequestMetricsReportAdaptor.b_2 callback;

    static {
        PaladinFacade.recordId(-3133193245541714985L);
    }

    public NqeListener(Executor executor, MTRequestMetricsReportAdaptor.b_2 callback) {
        super(executor);
        Object[] args = {executor, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3460557)) {
            PatchProxy.accessDispatch(args, this, redirect, 3460557);
            return;
        }
        this.callback = callback;
    }

    /**
     * Individual RTT samples are ignored, so only aggregated estimates reach the callback.
     */
    @Override
    public void onRttObservation(int rttMs, long whenMs, int source) {

    }

    @Override
    public void onEffectiveConnectionTypeChanged(int currentType, int oldType) {
        Object[] args = {new Integer(currentType), new Integer(oldType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11943011)) {
            PatchProxy.accessDispatch(args, this, redirect, 11943011);
            return;
        }
        // The previous type is not passed on; receivers only learn the new value.
        callback.nqeStatusUpdate(currentType);
    }

    @Override
    public void onRTTOrThroughputEstimatesComputed(int httpRttMs, int transportRttMs, int downstreamThroughputKbps, int upstreamThroughputKbps) {
        Object[] args = {new Integer(httpRttMs), new Integer(transportRttMs), new Integer(downstreamThroughputKbps),
                new Integer(upstreamThroughputKbps)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11541631)) {
            PatchProxy.accessDispatch(args, this, redirect, 11541631);
            return;
        }
        // Upstream throughput is dropped; the callback only takes downstream throughput as its
        // single throughput value.
        callback.nqeInfoUpdate(httpRttMs, transportRttMs, downstreamThroughputKbps);
    }
}
