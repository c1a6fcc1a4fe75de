/*
 * Gives every locator shared state: the listener that receives fixes, a running flag, and the type
 * code that start() records from onStart().
 */
package com.sankuai.meituan.location.core.locator;

/** Base of the locators: keeps the listener and running flag; onStart returns the locator's type code. */
public abstract class AbstractLocator implements Locator {
    /**
     * Volatile so a listener set on one thread is seen by the thread that delivers fixes.
     */
    public volatile LocationListener locationListener;
    public volatile boolean isRunning;
    /**
     * Stays -1 until start() first runs; stop() leaves it unchanged.
     */
    public volatile int type = -1;

    @Override
    public void setListener(LocationListener listener) {
        this.locationListener = listener;
    }

    @Override
    public void start() {
        // Recorded even when the subclass did not actually start, so getType reports the last
        // start attempt.
        type = onStart();
    }

    @Override
    public void stop() {
        onStop();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    public abstract int onStart();

    public abstract void onStop();
}
