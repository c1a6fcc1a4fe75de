/*
 * Hooks image prefetching into the request module chain without changing the request. It proceeds
 * with the original parameters but wraps the logger. When the wrapper receives an event, it looks
 * for an mrnPrefetchImage config in the request options, fills in the request method if missing
 * and asks the image prefetcher to prefetch using the event data. Failures are reported and
 * logged, and every event and error still reaches the original logger.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.module.utils.MrnStatLogger;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ImagePrefetchInterceptor implements RequestModuleInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MRNImagePrefetch";

    @Override
    public void intercept(final RequestChain chain,final MrnStatLogger logger) {
        if (PatchProxy.isSupport(new Object[]{chain, logger}, this, changeQuickRedirect, 6645839)) {
            PatchProxy.accessDispatch(new Object[]{chain, logger}, this, changeQuickRedirect, 6645839);
            return;
        }
        // The request proceeds with unchanged parameters; prefetching happens only in the wrapped
        // logger's callbacks.
        chain.proceed(chain.getParams(), new MrnStatLogger() {

            @Override
            public void onEvent(JSONObject params) {
                String bundleName = null;
                try {
                    JSONObject reqParams = chain.getParams();
                    if (reqParams != null) {
                        JSONObject options = reqParams.optJSONObject("options");
                        // A request without options or without this key is passed through with no
                        // prefetch and no report.
                        if (options != null && options.has("mrnPrefetchImage")) {
                            JSONObject imagePrefetchConfig = options.optJSONObject("mrnPrefetchImage");
                            if (imagePrefetchConfig != null) {
                                // This writes into the request's own parameter object, so a later
                                // read of the config sees the added requestType.
                                if (!imagePrefetchConfig.has("requestType")) {
                                    imagePrefetchConfig.put("requestType", chain.getMethod());
                                }
                                bundleName = imagePrefetchConfig.optString("bundleName");
                                // The logged event data is passed as the first argument, so the
                                // prefetch works from the completed request's event rather than
                                // from the request alone.
                                ImagePrefetcher.getInstance().prefetch(params, imagePrefetchConfig);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reports a process exception with whatever bundle name was read before the
                    // failure, or null if it failed earlier.
                    ImagePrefetchReporter.report(false, bundleName, null, null, null, ImagePrefetchReporter.ReportReason.PROCESS_EXCEPTION);
                    FLog.e(TAG, "MRN\u56fe\u7247\u9884\u4e0b\u8f7d\u5f02\u5e38", e);
                }
                // Placed after the try block so the original logger receives the event whether or
                // not prefetching succeeded.
                logger.onEvent(params);
            }

            @Override
            public void onError(String s, Throwable throwable, JSONObject extraData) {
                logger.onError(s, throwable, extraData);
            }
        });
    }
}
