/*
 * A React UI-queue operation that, when the queue runs it, looks up the MSIBridgeModule registered
 * on the stored React context. It forwards the API name and both callbacks to that module's
 * doInvokeApi. If the context or the module is null, the call is dropped and neither callback is
 * invoked by this code.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;

public class MsiInvokeOperation extends UIViewOperationQueue.UIOperation {
    public String apiName;
    public Callback successCallback;
    public Callback failureCallback;
    public ReactApplicationContext reactContext;

    public MsiInvokeOperation(ReactApplicationContext reactContext, String apiName, Callback successCallback, Callback failureCallback) {
        this.apiName = apiName;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.reactContext = reactContext;
    }

    @Override
    public void execute() {
        if (reactContext != null) {
            MSIBridgeModule msiBridgeModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiBridgeModule != null) {
                msiBridgeModule.doInvokeApi(apiName, successCallback, failureCallback);
            }
        }
    }

    /**
     * This follows the same path as execute, so the invocation behaves the same whichever entry
     * point the queue calls.
     */
    @Override
    public void executeWithExceptions() {
        if (reactContext != null) {
            MSIBridgeModule msiBridgeModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiBridgeModule != null) {
                msiBridgeModule.doInvokeApi(apiName, successCallback, failureCallback);
            }
        }
    }
}
