/*
 * Times named page steps and turns them into trace and metric events. The begin and end methods
 * and their async forms record wall-clock and elapsed-realtime stamps, open or close a tracer
 * section, and pass on to a dispatch step chosen by the mode. In ONLINE_METRICS mode the step is
 * also posted to the event bus as a timestamped event. These posts are throttled by one token
 * bucket shared by every instance.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.Diagnoser;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.diagnose.Phase;
import com.meituan.android.common.weaver.interfaces.diagnose.TraceMode;

public class PageStepImpl implements Diagnoser {
    /**
     * Static, so every instance draws from the same token budget.
     */
    public static final RateLimiter rateLimiter;
    public DiagnoseType reporter;
    public Phase phase;
    /**
     * Stays 0 until begin or asyncBegin runs, and reportBegin checks for that.
     */
    public long beginMillis;
    public long endMillis;
    public long beginNanos;
    public long endNanos;
    public String name;
    /**
     * Defaults to the mode that neither traces nor reports, so nothing is dispatched until setMode
     * picks another mode.
     */
    public TraceMode mode = TraceMode.OFFLINE_TRACE;

    // 令牌桶限流器：每秒补充 30 个令牌，最多 50 个
    public static final class RateLimiter {
        public int tokens;
        /**
         * Starts at 0, so the first refill sees a huge gap. The double-to-int cast saturates at
         * Integer.MAX_VALUE, the sum is capped at 50, and the bucket starts full.
         */
        public long lastRefillMillis;

        public final void refill() {
            long now = System.currentTimeMillis();
            long timePassed = now - lastRefillMillis;
            // Gaps under 100 ms add nothing and leave the timestamp unchanged, so short gaps build
            // up until a later call refills.
            if (timePassed < 100) return;

            // Fractions are cut off: 150 ms gives 0.15 * 30 = 4.5, which becomes 4 tokens. The
            // timestamp then moves to now, so the half token is not carried over.
            int tokensToAdd = (int)(timePassed / 1000.0 * 30);
            tokens = Math.min(tokens + tokensToAdd, 50);
            lastRefillMillis = now;
        }

        /**
         * refill is not synchronized itself; here it runs under this method's lock.
         */
        public synchronized boolean tryAcquire() {
            refill();
            if (tokens > 0) {
                tokens--;
                return true;
            }
            return false;
        }
    }

    static {
        rateLimiter = new RateLimiter();
    }

    public PageStepImpl(DiagnoseType reporter) {
        this.reporter = reporter;
    }

    /**
     * Closes the innermost tracer section with no name, so it must pair with an earlier begin on
     * the same thread.
     */
    @Override
    public void end(String name) {
        this.name = name;
        phase = Phase.DURATION_END;
        endMillis = System.currentTimeMillis();
        endNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().endSection();
        Logger.getInstance().debug("PageStepImpl.end name:" + name);
        dispatchEnd();
    }

    @Override
    public void begin(String name) {
        this.name = name;
        phase = Phase.DURATION_BEGIN;
        beginMillis = System.currentTimeMillis();
        beginNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().beginSection(name);
        Logger.getInstance().debug("PageStepImpl.begin name:" + name);
        dispatchBegin();
    }

    /**
     * Unlike end, this passes the name so the tracer can match it to the asyncBegin with that
     * name.
     */
    @Override
    public void asyncEnd(String name) {
        this.name = name;
        phase = Phase.DURATION_END;
        endMillis = System.currentTimeMillis();
        endNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncEndSection(name);
        Logger.getInstance().debug("PageStepImpl.asyncEnd name:" + name);
        dispatchEnd();
    }

    @Override
    public void asyncBegin(String name) {
        this.name = name;
        phase = Phase.DURATION_BEGIN;
        beginMillis = System.currentTimeMillis();
        beginNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncBeginSection(name);
        Logger.getInstance().debug("PageStepImpl.asyncBegin name:" + name);
        dispatchBegin();
    }

    public final boolean isRateLimited() {
        // When the config switch is off, the && skips tryAcquire and no token is spent.
        if (RemoteConfig.instance.isLimitPageStepEnabled() && !rateLimiter.tryAcquire()) {
            Logger.getInstance().log("PageStepImpl: rate limit exceeded");
            return true;
        }
        return false;
    }

    public final void reportBegin() {
        // The limiter is checked only after these conditions, so steps that are never begun or
        // have no name use no tokens.
        if (beginMillis > 0 && !TextUtils.isEmpty(name)) {
            if (isRateLimited()) return;
            PageStepEvent event = PageStepEvent.create(reporter, name + "_b", beginMillis);
            Weaver.getEventBus().post(event);
        }
    }

    public final void reportEnd() {
        if (endMillis > 0 && !TextUtils.isEmpty(name)) {
            if (isRateLimited()) return;
            PageStepEvent event = PageStepEvent.create(reporter, name + "_e", endMillis);
            Weaver.getEventBus().post(event);
        }
    }

    public final void dispatchBegin() {
        // Any mode except OFFLINE_TRACE traces. Only ONLINE_METRICS also reports, so other modes
        // trace without posting events.
        if (mode != TraceMode.OFFLINE_TRACE) {
            traceBegin();
        }
        if (mode == TraceMode.ONLINE_METRICS) {
            reportBegin();
        }
    }

    public final void dispatchEnd() {
        if (mode != TraceMode.OFFLINE_TRACE) {
            traceEnd();
        }
        if (mode == TraceMode.ONLINE_METRICS) {
            reportEnd();
        }
    }

    /**
     * Returns this so the mode can be set in a chain right after construction.
     */
    @Override
    public Diagnoser setMode(TraceMode mode) {
        this.mode = mode;
        return this;
    }

    public final void traceBegin() {
    }

    public final void traceEnd() {
    }
}
