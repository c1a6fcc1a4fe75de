package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import java.util.concurrent.atomic.AtomicLong;

/** A trace that adds up the traffic of the records it takes; trim says whether its saved detail may be cut short. */
public class BaseTrafficTrace extends GenericTrafficTrace {
    public final boolean trim;
    public final AtomicLong rxTotal = new AtomicLong();
    public final AtomicLong txTotal = new AtomicLong();
    public final AtomicLong count = new AtomicLong();

    public BaseTrafficTrace(String name, boolean trim) {
        super(name);
        this.trim = trim;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int status) {
        if (record == null || !isEnabled()) {
            return;
        }
        rxTotal.addAndGet(record.rxBytes);
        txTotal.addAndGet(record.txBytes);
        count.incrementAndGet();
    }

    public long getTotal() {
        return rxTotal.get() + txTotal.get();
    }
}
