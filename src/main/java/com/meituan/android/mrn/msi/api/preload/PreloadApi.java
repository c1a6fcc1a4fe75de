/*
 * Lets an MRN page ask for a bundle to be preloaded by name. preLoadByBundleName logs the name,
 * starts BundlePreloader with the calling page's React application context and then answers the
 * caller. When PatchProxy reports a redirect for the method, the dispatch runs instead of the
 * body.
 */
package com.meituan.android.mrn.msi.api.preload;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.preload.bean.PreloadRequest;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreloadApi extends BaseMrnMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(
            name = "preLoadByBundleName",
            request = PreloadRequest.class,
            scope = "mrn"
    )
    public void preLoadByBundleName(PreloadRequest request, MsiContext msiContext) {
        Object[] args = new Object[]{request, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3114012)) {
            PatchProxy.accessDispatch(args, this, redirect, 3114012);
        } else {
            FLog.d("PreloadApi", "preLoadByBundleName invoke:" + request.bundleName);
            // No load callback is passed, so the success on the next line is sent as soon as
            // preloading has been started, whatever the outcome of the load.
            BundlePreloader.preload(getReactApplicationContext(msiContext), request.bundleName, null, null, true);
            msiContext.onSuccess((Object)null);
        }
    }
}
