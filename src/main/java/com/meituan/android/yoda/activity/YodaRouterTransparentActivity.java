/*
 * Transparent activity that turns a verification link into a YodaKNBActivity launch and then
 * finishes at once. It reads requestCode from the link's query and rebuilds the page address on
 * VERIFY_HOST from the link's path and encoded query. It then passes the request code along as an
 * extra. A static list keeps weak references to response listeners for other code to read or
 * clear.
 */
package com.meituan.android.yoda.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Target of yoda://.../v2/verify: opens the verification page of the request code on the verification
 * server and closes. The listeners waiting for the result are kept here until it arrives.
 */
public class YodaRouterTransparentActivity extends Activity {
    public static final String VERIFY_HOST = "https://verify.online.example";

    /**
     * Weak references let listeners be garbage-collected when nothing else holds them. The
     * copy-on-write list lets readers iterate while others add or clear.
     */
    private static final List<WeakReference<YodaResponseListener>> responseListeners = new CopyOnWriteArrayList<>();

    public static void addResponseListener(YodaResponseListener listener) {
        if (listener != null) {
            responseListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Returns the live list itself, not a copy; entries whose listener was collected stay in it
     * until cleared.
     */
    public static List<WeakReference<YodaResponseListener>> getResponseListeners() {
        return responseListeners;
    }

    public static void clearResponseListeners() {
        responseListeners.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent() != null ? getIntent().getData() : null;
        // Opaque URIs have no query, and getQueryParameter throws on them, so isHierarchical is
        // checked first.
        String requestCode = data != null && data.isHierarchical() ? data.getQueryParameter("requestCode") : null;
        YodaLogger.log("Router", "route " + data, true);
        if (!TextUtils.isEmpty(requestCode)) {
            Intent page = new Intent(this, YodaKNBActivity.class);
            page.putExtra("url", VERIFY_HOST + data.getPath() + "?" + data.getEncodedQuery());
            page.putExtra("requestCode", requestCode);
            startActivity(page);
        }
        // The activity finishes whether or not a page was started, so a link without a request
        // code only logs and closes.
        finish();
    }
}
