/*
 * React Native module, found by JavaScript as "ElsaBridge", that starts native library loading and
 * reports the result through a Promise. loadSo stores the caller's promise, marks a load as in
 * progress, and starts an ElsaSoLoader with this object as its listener. The loader then calls
 * onLoadSuccess or onLoadFail, which settle the stored promise and clear the in-progress flag.
 * Every method first asks PatchProxy whether a patch covers its method id; if so, it dispatches
 * there and skips its own body.
 */
package com.meituan.elsa.mrn;

import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.utils.ElsaSoLoader;
import com.meituan.robust.ChangeQuickRedirect;

public class ElsaMRNBridge extends ReactContextBaseJavaModule implements ElsaSoLoader.SoLoadListener {
    static {
        PaladinFacade.recordId(-8409696829527649143L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String TAG = ElsaMRNBridge.class.getSimpleName();

    /**
     * Promise from the last accepted loadSo call; whichever load callback runs settles it.
     */
    public Promise mPromise;

    public Context context;

    /**
     * True from an accepted loadSo until either load callback runs; while it is true, further
     * loadSo calls are rejected.
     */
    public boolean mIsSoLoading = false;

    public ElsaMRNBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13574658)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13574658);
            return;
        }
        // Keeps the application context rather than the React context, and loadSo hands it to
        // ElsaSoLoader.
        this.context = reactContext.getApplicationContext();
    }

    @ReactMethod
    public void loadSo(Promise promise) {
        Object[] objArr = {promise};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1936304)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1936304);
            return;
        }
        // A repeated call during loading rejects its own promise and returns.
        if (mIsSoLoading) {
            promise.reject("ElsaBridge", "loadSo is already in progress");
            return;
        }
        mIsSoLoading = true;
        mPromise = promise;
        ElsaSoLoader elsaSoLoader = new ElsaSoLoader();
        elsaSoLoader.setListener(this);
        elsaSoLoader.load(context);
    }

    @Override
    public void onLoadFail() {
        Object[] objArr = {};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 627195)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 627195);
            return;
        }
        if (mPromise != null) {
            LogFacade.logInfo("ElsaLog_", TAG, "onLoadFail");
            // Failure resolves with 1 instead of rejecting, so JavaScript gets a number (0 for
            // success, 1 for failure) and must check it rather than catch.
            mPromise.resolve(1);
        }
        // Cleared even when no promise is stored, so a later loadSo can start a new load.
        mIsSoLoading = false;
    }

    @Override
    public void onLoadSuccess(String path) {
        Object[] objArr = {path};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5969890)) {
            com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5969890);
            return;
        }
        if (mPromise != null) {
            LogFacade.logInfo("ElsaLog_", TAG, "onLoadSuccess: " + path);
            mPromise.resolve(0);
        }
        mIsSoLoading = false;
    }

    @NonNull
    @Override
    public String getName() {
        Object[] objArr = {};
        if (com.meituan.robust.PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2449146)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2449146);
        }
        // JavaScript looks the module up by this name, and loadSo uses the same string as its
        // reject code.
        return "ElsaBridge";
    }

}
