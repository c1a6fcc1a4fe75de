/*
 * Wraps runGuarded in a catch of RuntimeException that hands the exception to the page's
 * RecceContext.
 */
package com.meituan.android.recce.views.base.rn;

import com.meituan.android.recce.context.RecceContext;

/**
 * A task of a Recce page whose runtime exceptions go to the page's context instead of crashing the
 * thread it runs on.
 */
public abstract class RecceGuardedRunnable implements Runnable {
    private final RecceContext context;

    public RecceGuardedRunnable(RecceContext context) {
        this.context = context;
    }

    /**
     * Final so subclasses cannot skip the guard; throwables that are not RuntimeExceptions still
     * propagate.
     */
    @Override
    public final void run() {
        try {
            runGuarded();
        } catch (RuntimeException e) {
            context.handleException(e);
        }
    }

    public abstract void runGuarded();
}
