/*
 * Routes a prefetch request's outcome back to its model: onError and onSuccess each wrap the
 * outcome in a task and submit it to the manager's network executor, so model updates run there
 * instead of on the caller's thread.
 */
package com.meituan.android.mrn.prefetch;

import org.json.JSONObject;

public class PrefetchModelCallback implements PrefetchCallback {

    public final PrefetchManager manager;
    public final PrefetchModel model;

    public PrefetchModelCallback(PrefetchManager manager, PrefetchModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void onError(String code, String message) {
        manager.networkExecutor.submit(new PrefetchFailureTask(this, code, message));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        manager.networkExecutor.submit(new PrefetchSuccessTask(this, jsonObject));
    }
}
