/*
 * Guards the host callback: take() decides, under the object's lock, whether an answer passes
 * through, and records the first answer so getResult can report it later.
 */
package com.meituan.msi.api;

/** Wraps the host callback so that one call is answered once; continuous calls may answer many times. */
public class AsyncApiCallback implements ApiCallback<String> {
    public final ApiCallback<String> target;
    public final boolean continuous;
    private volatile boolean responded;
    private volatile String firstResult;

    public AsyncApiCallback(ApiCallback<String> target, boolean continuous) {
        this.target = target;
        this.continuous = continuous;
    }

    public boolean isResponded() {
        return responded;
    }

    /** The first answer given, or null. */
    public String getResult() {
        return firstResult;
    }

    private synchronized boolean take(String data) {
        // For a one-shot callback, a second onSuccess or onFail is dropped. Continuous callbacks
        // forward every answer, but firstResult keeps only the first.
        if (responded && !continuous) {
            return false;
        }
        if (!responded) {
            firstResult = data;
        }
        responded = true;
        return true;
    }

    @Override
    public void onSuccess(String data) {
        if (take(data) && target != null) {
            target.onSuccess(data);
        }
    }

    @Override
    public void onFail(String data) {
        if (take(data) && target != null) {
            target.onFail(data);
        }
    }
}
