/*
 * Intercepts an MRN request-module call and tries to answer it from data already prefetched. It
 * first passes the raw response params to PrefetchManager.notifyElink, then removes the elink
 * logging interceptor from them, and asks PrefetchManager.fetchPrefetchData for a match on the
 * method and the cleaned options. On a match, the callback reports the result to the logger and
 * tags successful data with fromPrefetchInterceptor. With no match, the request continues down the
 * chain unchanged.
 */
package com.meituan.android.mrn.prefetch.interceptors;

import android.support.annotation.Nullable;

import com.meituan.android.mrn.module.utils.MrnStatLogger;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.android.mrn.prefetch.PrefetchCallback;
import com.meituan.android.mrn.prefetch.PrefetchManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchRequestInterceptor implements RequestModuleInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void intercept(final RequestChain chain, final MrnStatLogger logger) {
        if (PatchProxy.isSupport(new Object[]{chain, logger}, this, changeQuickRedirect, 4605752)) {
            PatchProxy.accessDispatch(new Object[]{chain, logger}, this, changeQuickRedirect, 4605752);
            return;
        }


        JSONObject options = chain.getResponseParams();


        // This must run before stripping: stripElinkExtraInfo edits this same object and deletes
        // its elinkExtraInfo key.
        PrefetchManager.getInstance().notifyElink(options,null);

        // preprocess elinkExtraInfo
        final JSONObject preOptions = stripElinkExtraInfo(options);


        String method = chain.getMethod();
        // The return value says only whether a prefetch entry matched; the outcome itself arrives
        // through the callback.
        boolean hasMatchedPrefetch = PrefetchManager.getInstance().fetchPrefetchData(method, preOptions, new PrefetchCallback() {
            @Override
            public void onError(String tag, String message) {
                logger.onError(tag, new Throwable(message), null);
                String log = String.format("PrefetchRequestInterceptor.interceptor FAIL:%s",message) ;
                com.facebook.common.logging.FLog.i("MRNPrefetch", log);
            }

            @Override
            public void onSuccess(@Nullable JSONObject data) {
                // Null data skips the flag and is handed to logger.onEvent as null.
                if (data != null) {
                    try {
                        // Marks the result as served by this interceptor. If the flag cannot be
                        // added, the error is logged and the data is still passed on.
                        data.put("fromPrefetchInterceptor", true);
                    } catch (JSONException e) {
                        com.facebook.common.logging.FLog.e("MRNPrefetch", "Failed to add fromPrefetchInterceptor flag", e);
                    }
                }
                logger.onEvent(data);
                com.facebook.common.logging.FLog.i("MRNPrefetch",
                        String.format("PrefetchRequestInterceptor.interceptor SUCCESS:%s", String.valueOf(data)));
            }
        }, null);
        if (!hasMatchedPrefetch) {
            // 未命中预取，走原流程
            com.facebook.common.logging.FLog.i("MRNPrefetch",
                    String.format("PrefetchRequestInterceptor.interceptor NO MATCH!"));
            // chain.proceed runs only on a miss; on a match, the real request is never sent from
            // here.
            proceedWithoutPrefetch(chain, logger);
        }
    }

    /**
     * Returns the index of the first entry equal to "elinkToLog", or -1 for a null array or no
     * match. optString turns non-string entries into text first. For example, ["a","elinkToLog"]
     * gives 1.
     */
    public final int findElinkToLogIndex(JSONArray interceptors) {
        if (PatchProxy.isSupport(new Object[]{interceptors}, this, changeQuickRedirect, 3391506)) {
            return (int) PatchProxy.accessDispatch(new Object[]{interceptors}, this, changeQuickRedirect, 3391506);
        }
        if (interceptors == null) {
            return -1;
        }
        for (int i = 0; i < interceptors.length(); i++) {
            String tmp = interceptors.optString(i);
            if ("elinkToLog".equals(tmp)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Edits the options in place and returns the same object. It changes anything only when
     * elinkExtraInfo is an object and options.options.interceptors contains "elinkToLog". For
     * example, {"elinkExtraInfo":{},"options":{"interceptors":["elinkToLog","x"]}} becomes
     * {"options":{"interceptors":["x"]}}. Every other shape comes back untouched.
     */
    public final JSONObject stripElinkExtraInfo(JSONObject options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 8196188)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 8196188);
        }
        if (options == null) {
            return options;
        }

        JSONObject elinkExtraInfo = options.optJSONObject("elinkExtraInfo");
        if (elinkExtraInfo == null) {
            return options;
        }

        JSONObject newOptions = options.optJSONObject("options");
        if (newOptions == null) {
            return options;
        }

        JSONArray interceptors = newOptions.optJSONArray("interceptors");
        int ind = findElinkToLogIndex(interceptors);
        if (interceptors == null || ind == -1) {
            return options;
        }

        try {
            interceptors.remove(ind);
            newOptions.putOpt("interceptors", interceptors);
            options.put("options", newOptions);
            options.remove("elinkExtraInfo");
        } catch (JSONException e) {
            // A JSON error is only logged; any edits already made stay, and the options are still
            // returned.
            com.facebook.common.logging.FLog.e("MRNPrefetchRequestInterceptor", e.toString());
        }
        return options;
    }

    public final void proceedWithoutPrefetch(RequestChain chain, final MrnStatLogger logger) {
        if (PatchProxy.isSupport(new Object[]{chain, logger}, this, changeQuickRedirect, 8024605)) {
            PatchProxy.accessDispatch(new Object[]{chain, logger}, this, changeQuickRedirect, 8024605);
            return;
        }
        // Sends the original request params (getParams, not the response params used for matching)
        // on down the chain. Both logger callbacks are forwarded unchanged.
        chain.proceed(chain.getParams(), new MrnStatLogger() {
            @Override
            public void onError(@android.support.annotation.NonNull String eventName, @android.support.annotation.NonNull Throwable throwable, JSONObject moreInfo) {
                logger.onError(eventName, throwable, moreInfo);
            }

            @Override
            public void onEvent(JSONObject hitEvent) {
                logger.onEvent(hitEvent);
            }
        });
    }
}
