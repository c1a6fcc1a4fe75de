/*
 * Exposes MSI to the JS of one React instance. doInvokeApi wraps the raw JSON request in a
 * timestamped DataBean and hands it to an ApiPortal that is built on first use, then routes the
 * answer back through the JS callbacks. The portal's ApiContext reads the activity and context
 * from this module on each call, so it follows whichever activity is current. Activity results
 * reach MSI through the MRN event dispatcher: a listener registered under an instance-scoped key
 * waits for the matching request code.
 */
package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.event.MRNEvents;
import com.meituan.android.mrn.event.listeners.ActivityResultListener;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.ApiContext;

/**
 * The MSI bridge of one MRN instance: JS calls MSI APIs and creates MSI views through the
 * instance's API portal, built on first use.
 */
@ReactModule(name = MSIBridgeModule.MODULE_NAME)
public class MSIBridgeModule extends ReactContextBaseJavaModule {
    /**
     * The name JS uses for this module; both getName and the ReactModule annotation take it from
     * here.
     */
    public static final String MODULE_NAME = "MSIBridge";

    /**
     * Built once by getApiPortal and then kept for the module's lifetime; guarded by that method's
     * lock.
     */
    private ApiPortal apiPortal;

    public MSIBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Synchronized so that two threads making the first call build one portal, not two.
     */
    public synchronized ApiPortal getApiPortal() {
        if (apiPortal == null) {
            // The mrn APIs take the instance's context as their ReactApplicationContext.
            apiPortal = new ApiPortal.Builder().setApiContext(new ApiContext() {
                @Override
                public Activity getActivity() {
                    return getCurrentActivity();
                }

                /** Opens the screen from the page's activity; the page hands its result back (MRNBaseActivity). */
                @Override
                public void startActivityForResult(final int requestCode, Intent intent, final ActivityResultCallback callback) {
                    // Looked up at call time, not when the portal was built, so a page recreated
                    // since then is the one used.
                    Activity activity = getCurrentActivity();
                    if (activity == null) {
                        callback.onFail(-1, "current activity is null");
                        return;
                    }
                    // The key is built from this instance's context, so only results dispatched
                    // for this instance reach the listener.
                    final String key = MRNEvents.buildEventKey(getReactApplicationContext(), "MRNOnActivityResultListener");
                    MRNEvents.dispatcher.addListener(key, new ActivityResultListener() {
                        @Override
                        public void onActivityResult(ActivityResult event) {
                            // Results with other request codes are ignored and leave the listener
                            // registered. On the first match the listener removes itself before
                            // calling back, so a later result with the same code is not delivered
                            // a second time.
                            if (event.getRequestCode() == requestCode) {
                                MRNEvents.dispatcher.removeListener(key, this);
                                callback.onActivityResult(event.getResultCode(), event.getData());
                            }
                        }
                    });
                    activity.startActivityForResult(intent, requestCode);
                }

                @Override
                public Context getContext() {
                    return getReactApplicationContext();
                }

                @Override
                public Lifecycle.State getLifecycleState() {
                    return null;
                }
            }).setMsiContext(new MRNContainerInfoProvider(getReactApplicationContext())).build();
        }
        return apiPortal;
    }

    /** Runs an MSI request (JSON with name, scope and args); the answer goes to success, a failure to failure. */
    public void doInvokeApi(String request, final Callback success, final Callback failure) {
        // The raw JSON text becomes the DataBean's source, and the timestamp records when JS made
        // the call.
        DataBean dataBean = new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build();
        getApiPortal().invoke(dataBean, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Either callback may be null; a null callback silently drops that outcome.
                if (success != null) {
                    success.invoke(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (failure != null) {
                    failure.invoke(data);
                }
            }
        });
    }
}
