/*
 * Chain of traffic strategies: shouldReset asks each handler in turn through next and stops at the
 * first one that triggers. For a chain A then B then C where B triggers, C is never asked. The
 * chain's order therefore decides which strategy fills the context's output.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;

/** One traffic strategy of a chain: it judges the context, and the next strategy judges when it does not trigger. */
public abstract class StrategyHandler {
    public StrategyHandler next;

    /** True when the strategy triggers (and has filled the context's output). */
    public abstract boolean handleRequest(@NonNull StrategyContext strategyContext);

    /**
     * Links the next handler; handlers must be linked before shouldReset runs.
     */
    public void setDurationStrategy(StrategyHandler handler) {
        next = handler;
    }

    /** True when this strategy or one after it triggers, so the summary window starts again. */
    public boolean shouldReset(@NonNull StrategyContext strategyContext) {
        if (handleRequest(strategyContext)) {
            return true;
        }
        return next != null && next.shouldReset(strategyContext);
    }
}
