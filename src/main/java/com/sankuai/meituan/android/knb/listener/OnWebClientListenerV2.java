/*
 * Callbacks through which KNBWebCompat passes its WebViewClient events to the host; only
 * shouldOverrideUrlLoading returns a decision.
 */
package com.sankuai.meituan.android.knb.listener;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** Page-load events of the web container for its host screen. */
public interface OnWebClientListenerV2 {
    /** true when the host handled the url (the page does not navigate). */
    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    /**
     * Called instead of cancelling, so the implementation alone decides whether a page with a
     * certificate error loads.
     */
    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
}
