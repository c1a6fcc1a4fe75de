/*
 * Default traffic trace that takes a feature-switch name and receives intercepted traffic records
 * and network statistics; its callbacks are no-ops. Only the constructor and buildKey consult
 * PatchProxy: each passes its arguments and a fixed method id, and when a patch claims that id the
 * patch runs through accessDispatch.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.FeatureSwitch;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.IndexedRecordListener;
import com.meituan.metrics.traffic.listener.NetStatListener;
import com.meituan.metrics.traffic.trace.TraceStateRecorder.TraceQuery;
import com.meituan.metrics.util.MetricsStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GenericTrafficTrace extends FeatureSwitch implements IndexedRecordListener, NetStatListener {
    /**
     * Static patch hook that each patchable method here passes to PatchProxy along with its own
     * method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GenericTrafficTrace(String name) {
        super(name);
        Object[] objArr = {name};
        // When a patch claims this constructor, the patched body runs after super(name) has already
        // been called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10199929)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10199929);
        }
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int i) {
    }

    @Override
    public void onNetStat(MetricsStats metricsStats, boolean background) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onTagChanged(String tag) {
    }

    /**
     * Without a patch, the query and the start and end times are ignored and every call gives the
     * same empty-string key.
     */
    public Object buildKey(TraceQuery traceQuery, long start, long end) {
        // The primitive times are boxed so they fit the argument array handed to the patch.
        Object[] objArr = {traceQuery, new Long(start), new Long(end)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4124085)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4124085);
        }
        return "";
    }
}
