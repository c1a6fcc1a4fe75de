/*
 * Creates a JavaScript-enabled WebView in onCreateView, loads the "url" argument and sends every
 * navigation through handleUrl. handleUrl leaves http(s) pages to the WebView and opens any other
 * scheme with an ACTION_VIEW intent. When no app can take that intent, a message goes to
 * CashierDispatcher. Back steps through the page history and then finishes the activity, and
 * onDestroyView destroys the WebView.
 */
package com.meituan.android.cashier.bridge.thirdpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a third-party pay page (argument "url") in a web view. http(s) links stay in the page;
 * any other scheme (e.g. weixin://) is handed to the app that owns it, and a missing app is told
 * to the cashier through CashierDispatcher.
 */
public class WebPayFragment extends WebPayDelegate {
    /**
     * Null before onCreateView and after onDestroyView; onBackPressed checks for that.
     */
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the String overload is overridden; the platform's default for the
        // WebResourceRequest overload calls it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("url");
        // Without a url argument the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public final boolean handleUrl(String url) {
        // Returning false lets the WebView load http(s) pages, and an empty url, itself.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            // Returns true even when detached, so the WebView never tries to render a scheme it
            // cannot load.
            return true;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CashierDispatcher.getInstance().showMessage("No app can open " + Uri.parse(url).getScheme());
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
