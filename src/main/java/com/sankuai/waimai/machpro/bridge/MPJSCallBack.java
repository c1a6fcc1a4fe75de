/*
 * Wraps a JS function id and the MPJSContext it lives in. invoke drops the call when the context
 * is null or destroyed. Otherwise it wraps the result in a one-element MachArray and runs
 * invokeMethod on the JS handler, or directly on the calling thread when there is no handler.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

import com.sankuai.waimai.machpro.base.MachArray;

/**
 * A JS function handed to native code (by id in its JS context); invoke calls it on the JS thread with
 * one result value.
 */
public class MPJSCallBack {
    private final MPJSContext jsContext;
    private final long functionId;

    public MPJSCallBack(MPJSContext jsContext, long functionId) {
        this.jsContext = jsContext;
        this.functionId = functionId;
    }

    public long getFunctionId() {
        return functionId;
    }

    public Handler getJSHandler() {
        return jsContext == null ? null : jsContext.getJSHandler();
    }

    public void invoke(final Object result) {
        if (jsContext == null || jsContext.isDestroyed()) {
            return;
        }
        // The result, even null, is always the single argument JS receives.
        final MachArray args = new MachArray();
        args.add(result);
        Handler handler = jsContext.getJSHandler();
        Runnable call = new Runnable() {
            @Override
            public void run() {
                jsContext.invokeMethod(functionId, "", args);
            }
        };
        if (handler != null) {
            handler.post(call);
        } else {
            call.run();
        }
    }
}
