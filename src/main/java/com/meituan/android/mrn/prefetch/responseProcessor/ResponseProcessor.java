/*
 * Contract for one step in the response chain: take a response and config, return the response to
 * continue with.
 */
package com.meituan.android.mrn.prefetch.responseProcessor;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract JSONObject process(JSONObject responseData, JSONObject bundleConfig, String pagePath);
}
