/*
 * At construction, turns off file access and password saving, and appends " com.meituan.sso" to
 * the default user-agent string, which it reads from a temporary WebView.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        this(context, null);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureWebSettings();
    }

    public final void configureWebSettings() {
        getSettings().setAllowFileAccess(false);
        getSettings().setSavePassword(false);

        WebView webView = new WebView(getContext());
        getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " com.meituan.sso");
    }
}
