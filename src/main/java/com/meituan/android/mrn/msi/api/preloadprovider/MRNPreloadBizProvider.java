/*
 * Implements the MSI container-preload hook for MRN. Given a bundle name, it starts
 * BundlePreloader with the application context and reports through PreloadBizCallback. It fails
 * with code 1 when no name is given or when starting the preload throws. It fails with code 2 when
 * the loader reports failure. On success it returns a JSON object that names the bundle.
 */
package com.meituan.android.mrn.msi.api.preloadprovider;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.LoadOptions;
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.engine.OfflineLoader;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.msi.api.preload.PreloadBizCallback;
import com.meituan.msi.api.preload.PreloadBizParam;
import com.meituan.msi.api.preload.PreloadBizResp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNPreloadBizProvider implements IContainerPreloadBizProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void preload(final PreloadBizParam param, final PreloadBizCallback callback) {
        Object[] args = new Object[]{param, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14720971)) {
            PatchProxy.accessDispatch(args, this, redirect, 14720971);
        } else {
            try {
                // A null or empty bundle name fails at once with code 1, and the loader is never
                // called.
                if (TextUtils.isEmpty(param.bundleName)) {
                    callback.onError("mrnPreload fail", 1);
                } else {
                    BundlePreloader.preload(AppContextHolder.getContext(), param.bundleName, null, new OfflineLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // The success payload for bundleName "demo" is
                            // {"mrnPreload":"success","bundleName":"demo"}.
                            PreloadBizResp info = new PreloadBizResp();
                            info.preloadResp = new JsonObject();
                            info.preloadResp.addProperty("mrnPreload", "success");
                            info.preloadResp.addProperty("bundleName", param.bundleName);
                            callback.onSuccess(info);
                        }

                        @Override
                        public void onFail(LoadOptions loadOptions) {
                            // The LoadOptions value is turned into a string and appended to the
                            // message, so failures reported by the loader can be told apart from
                            // the code 1 cases.
                            callback.onError("mrnPreload fail, mrnErrorType: " + loadOptions, 2);
                        }
                    }, true);
                }
            } catch (Throwable e) {
                callback.onError("mrnPreload fail, " + e.getMessage(), 1);
            }
        }
    }
}
