/*
 * Reads the url argument and turns it into a BundleInfo2 to get the bundle and component names. It
 * then asks BundlePreloader to preload them, answering JS on success or with the preload's error
 * code and message on failure. A missing url or a url without a bundle name is rejected before any
 * preload starts.
 */
package com.meituan.android.mrn.module.jshandler;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mrn.config.LoadOptions;
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.engine.OfflineLoader;
import com.meituan.android.mrn.router.BundleInfo2;

/** MRN.preLoadByPageURL: preloads the bundle of the MRN page named by "url" (mrn_biz, mrn_entry, mrn_component). */
public class MRNDeepPreLoadJsHandler extends RNBaseJsHandler {

    @Override
    public void exec() {
        // A missing JS bean, missing args or a missing url key all end up as the empty url error,
        // since optString gives an empty string for an absent key.
        String url = jsBean() == null || jsBean().argsJson == null ? null : jsBean().argsJson.optString("url");
        if (TextUtils.isEmpty(url)) {
            jsCallbackErrorMsg("empty url");
            return;
        }
        BundleInfo2 info = new BundleInfo2(Uri.parse(url));
        String bundleName = info.getFullBundleName();
        // Any string parses into a Uri, so only an empty bundle name rejects a url that names no
        // MRN page.
        if (TextUtils.isEmpty(bundleName)) {
            jsCallbackErrorMsg("url names no MRN bundle: " + url);
            return;
        }
        BundlePreloader.preload(getContext(), bundleName, info.getComponentName(), new OfflineLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                jsCallback();
            }

            @Override
            public void onFail(LoadOptions loadOptions) {
                // Both the error code and the message come from the LoadOptions the loader hands
                // back.
                jsCallbackError(loadOptions.getErrorCode(), loadOptions.errorMessage);
            }
        }, true);
    }
}
