/*
 * Base activity that hosts a KNB web container. A KNBWebCompat is created at construction and its
 * view is built and configured in onCreate. Each lifecycle, activity-result and permission
 * callback is forwarded to the container after the super call. Subclasses implement
 * onButtonPerformClick, which the container's back button triggers, and load pages through
 * loadPayUrl, which records an SntpClock start time. Cookies can be written at once through
 * BizPayCookieUtils, or handed to KNBWebManager by syncCookie to be set later.
 */
package com.meituan.android.bizpaysdk.platform.knb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dianping.titans.ui.ComplexButton;
import com.dianping.titans.utils.CookieUtil;
import com.meituan.android.bizpaysdk.config.BizPayConfig;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.ui.base.BaseBizPayActivity;
import com.meituan.android.bizpaysdk.utils.BizPayCookieUtils;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.listener.OnWebClientListenerV2;

import java.net.HttpCookie;

public abstract class MTBizPayKnbBaseActivity extends BaseBizPayActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SntpClock time of the last loadPayUrl call, and 0 until the first one; only loadPayUrl sets
     * it.
     */
    public long loadStartTime;
    /**
     * Created in the constructor, so the lifecycle methods below use it without a null check; only
     * getWebView and setWebClientListener test it.
     */
    public KNBWebCompat webCompat;
    /**
     * Starts true and changes only through swapReady.
     */
    public boolean webViewReady;

    /**
     * Runs last in onDestroy; it is final and empty, so subclasses cannot add teardown here.
     */
    public final void clearState() {
    }

    public abstract void onButtonPerformClick(View view);

    public MTBizPayKnbBaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9132775)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9132775);
            return;
        }
        this.webCompat = KNBWebCompactFactory.getKNBCompact(0, null);
        this.webViewReady = true;
    }

    public final boolean canWebGoBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11363490)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11363490)).booleanValue();
        }
        // The WebView may not exist yet, for example before createWebView, and that case reports
        // false.
        WebView webView = this.webCompat.getWebView();
        if (webView != null && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    public void createWebView(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9502692)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9502692);
            return;
        }
        try {
            // With no intent or no extras, an empty Bundle is passed, so the container always
            // receives non-null arguments.
            if (getIntent() == null || getIntent().getExtras() == null) {
                this.webCompat.onCreate((Context) this, new Bundle());
            } else {
                this.webCompat.onCreate((Context) this, getIntent().getExtras());
            }
            // The order matters: onCreate with the arguments, then the view set as content, then
            // onActivityCreated with the saved state, and the back listener is attached last, once
            // the web handler exists.
            setContentView(this.webCompat.onCreateView(getLayoutInflater(), null));
            this.webCompat.onActivityCreated(savedInstanceState);
            this.webCompat.getWebHandler().setBackPerformClickListener(new ComplexButton.PerformClickListener() {
                @Override
                public void onPerformClick(View view) {
                    MTBizPayKnbBaseActivity.this.onButtonPerformClick(view);
                }
            });
        } catch (NullPointerException exception) {
            BizPayLogger.error("createTitans() error, webView exception:{0}", exception);
            exception.printStackTrace();
        }
    }

    /**
     * Sets the flag and returns its previous value. Starting from true, swapReady(false) returns
     * true and a second call returns false, so only the first caller sees true.
     */
    public boolean swapReady(boolean ready) {
        boolean swapValue = this.webViewReady;
        this.webViewReady = ready;
        return swapValue;
    }

    public final boolean isReady() {
        return this.webViewReady;
    }

    public WebView getWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7528057)) {
            return (WebView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7528057);
        } else if (this.webCompat == null) {
            return null;
        } else {
            return this.webCompat.getWebView();
        }
    }

    @RequiresApi(api = 21)
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9636551)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9636551);
            return;
        }
        // This static switch applies to every WebView in the process and follows
        // BizPayConfig.interceptEnabled.
        WebView.setWebContentsDebuggingEnabled(BizPayConfig.interceptEnabled);
        WebView webView = this.webCompat.getWebView();
        if (webView == null) {
            BizPayLogger.error("initWebView() error, webView is null");
            return;
        }
        // All settings are skipped if the WebView returns no settings object.
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // Secure pages may not load any content over plain transport.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setGeolocationEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8380222)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8380222);
            return;
        }
        // Both the super call and the container's result handling run between the PrivacyAopHelper
        // begin and end calls.
        PrivacyAopHelper.begin();
        super.onActivityResult(requestCode, resultCode, data);
        this.webCompat.onActivityResult(requestCode, resultCode, data);
        PrivacyAopHelper.end();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5493327)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5493327);
            return;
        }
        BizPayLogger.info("onBackPressed  onBackPressed()");
        // super.onBackPressed is not called, so the activity finishes only if the container does
        // so.
        this.webCompat.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8501604)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8501604);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // createWebView must run before initWebSettings, because the settings are applied to the
        // WebView the container creates.
        createWebView(savedInstanceState);
        initWebSettings();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14152443)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14152443);
            return;
        }
        super.onDestroy();
        // The container is destroyed after super.onDestroy and before clearState.
        this.webCompat.onDestroy();
        clearState();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1396287)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1396287);
            return;
        }
        super.onPause();
        this.webCompat.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 3271837)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 3271837);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.webCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 504112)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 504112);
            return;
        }
        super.onResume();
        this.webCompat.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2355947)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2355947);
            return;
        }
        super.onStart();
        this.webCompat.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3675894)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3675894);
            return;
        }
        super.onStop();
        this.webCompat.onStop();
    }

    public final void loadUrl2(String payUrl) {
        if (PatchProxy.isSupport(new Object[]{payUrl}, this, changeQuickRedirect, 4770260)) {
            PatchProxy.accessDispatch(new Object[]{payUrl}, this, changeQuickRedirect, 4770260);
        } else if (TextUtils.isEmpty(payUrl)) {
            BizPayLogger.error("loadUrl() error, invalid payUrl:{0}", payUrl);
        } else {
            this.webCompat.loadUrl(payUrl);
        }
    }

    public void loadPayUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 5650175)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 5650175);
            return;
        }
        // The start time is recorded even when the URL is empty and nothing loads.
        this.loadStartTime = SntpClock.currentTimeMillis();
        loadUrl2(url);
    }

    public void setWebClientListener(OnWebClientListenerV2 webClientListener) {
        if (PatchProxy.isSupport(new Object[]{webClientListener}, this, changeQuickRedirect, 8847043)) {
            PatchProxy.accessDispatch(new Object[]{webClientListener}, this, changeQuickRedirect, 8847043);
        } else if (webClientListener != null && this.webCompat != null) {
            this.webCompat.setOnWebViewClientListener(webClientListener);
        }
    }

    public static void setCookie(HttpCookie cookie) {
        if (PatchProxy.isSupport(new Object[]{cookie}, null, changeQuickRedirect, 4632452)) {
            PatchProxy.accessDispatch(new Object[]{cookie}, null, changeQuickRedirect, 4632452);
        } else {
            // The static path writes through the container's CookieUtil, while saveCookie below
            // goes through BizPayCookieUtils.
            CookieUtil.setCookie(cookie);
        }
    }

    public void saveCookie(HttpCookie cookie) {
        if (PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, 13486526)) {
            PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, 13486526);
        } else if (cookie != null) {
            BizPayCookieUtils.setCookie(cookie);
        }
    }

    public void syncCookie(HttpCookie cookie) {
        if (PatchProxy.isSupport(new Object[]{cookie}, this, changeQuickRedirect, 988947)) {
            PatchProxy.accessDispatch(new Object[]{cookie}, this, changeQuickRedirect, 988947);
        } else if (cookie != null) {
            // Nothing is written now: KNBWebManager receives a lambda that captures this cookie
            // and calls setCookie whenever KNB invokes it. A null cookie registers nothing.
            KNBWebManager.setiSetCookie(() -> setCookie(cookie));
        }
    }
}
