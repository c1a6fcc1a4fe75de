/*
 * Uses Robolectric's WebView shadow to see which host objects and scripts WebViewHelper hands to a
 * web view. The first test supplies the white list through a dynamic proxy of the config delegate.
 * The second checks that a script queued with a delay is skipped once the view has loaded a
 * different page.
 */
package com.meituan.android.bizpaysdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Scripts and host objects of the cashier web view reach only pages in the white list. */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    @Test
    public void hostObjectIsBoundOnlyForAPageInItsWhiteList() {
        final MTBizPaySDKAddJavaScriptInterfaceParam param = new MTBizPaySDKAddJavaScriptInterfaceParam();
        param.setJavaObject(delegate -> { });
        param.setJsObjectName("hostBridge");
        // A wildcard entry for the partner domain: a page on a subdomain should match, and a page
        // on another domain should not.
        param.setWhiteList(new ArrayList<>(Arrays.asList("*.partner.example")));
        // Every call on the proxy returns the same param object, so whichever config getter
        // injectJavaObject calls receives it.
        MTBizPayConfigDelegate config = (MTBizPayConfigDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MTBizPayConfigDelegate.class}, (proxy, method, args) -> param);

        WebView elsewhere = new WebView(RuntimeEnvironment.getApplication());
        WebViewHelper.injectJavaObject(elsewhere, "https://elsewhere.example/page", config, new ResourceLoadFailedDelegateImpl());
        // The page outside the list gets no interface under the object's name.
        assertNull(shadowOf(elsewhere).getJavascriptInterface("hostBridge"));

        WebView partner = new WebView(RuntimeEnvironment.getApplication());
        WebViewHelper.injectJavaObject(partner, "https://pay.partner.example/cashier", config, new ResourceLoadFailedDelegateImpl());
        assertNotNull(shadowOf(partner).getJavascriptInterface("hostBridge"));
    }

    @Test
    public void scriptIsNotRunOnAPageOpenedDuringTheDelay() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl("https://pay.alpha.example/cashier");
        WebViewHelper.evalJavaScript(webView, "first()", null);
        // Advancing the main looper by 1.5 seconds runs the delayed evaluation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("first()", shadowOf(webView).getLastEvaluatedJavascript());

        WebViewHelper.evalJavaScript(webView, "second()", null);
        // The view moves to another page before the delay passes. second() must not run, so the
        // last evaluated script stays first().
        webView.loadUrl("https://elsewhere.example/page");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("first()", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
