/*
 * Helps a payment cashier WebView run page script, attach Java bridges and handle page load
 * failures, gating each step by the host of the page URL. Script and bridge requests arrive as raw
 * values or as SDK parameter objects, are unwrapped, then pass checkUrlInWhiteList, which joins a
 * built-in domain list with a caller list and matches hosts through hostMatches. Script runs on a
 * delayed handler task that re-checks the host of the page shown at that moment. Query helpers
 * rewrite URLs for reloads and offline mode, and errorScript holds an asset script that
 * loadErrorScriptAsync reads on an IO thread.
 */
package com.meituan.android.bizpaysdk.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.paladin.PaladinFacade;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WebViewHelper {

    static {
        PaladinFacade.recordId(-7699888010779964767L);
    }

    /**
     * Null until loadErrorScript has run; loadErrorScriptAsync fills it on an IO thread, so early
     * readers of getErrorScript can see null.
     */
    public static String errorScript;

    /**
     * Only a null WebView stops the call; a null object or empty name is logged and still handed
     * to addJavascriptInterface, and any throwable from it is logged instead of thrown.
     */
    public static void addJavaInterface(WebView webView, Object javaObject, String jsObjectName, ArrayList<String> whiteListItem) {
        try {
            if (webView == null) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "webview is null ");
                return;
            }
            if (javaObject == null) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "javaObject is null");
            }
            if (TextUtils.isEmpty(jsObjectName)) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "jsObjectName is null");
            }
            // JavaScript is switched on here because an interface object is of no use to a page
            // that cannot run script.
            boolean isEnabled = webView.getSettings().getJavaScriptEnabled();
            if (!isEnabled) {
                BizPayLogger.info("addJavaScriptInterface:{0}", "open javascript enabled");
                webView.getSettings().setJavaScriptEnabled(true);
            }
            // JavascriptInterface 对应的 javaObject
            webView.addJavascriptInterface(javaObject, jsObjectName);
        } catch (Throwable e) {
            BizPayLogger.error("addJavaScriptInterface ex:{0}", e);
        }
    }

    /**
     * Returns quietly on a null WebView, an empty script or a page whose host fails the white
     * list; when every check passes, the script is run later by postEvaluate rather than at once.
     */
    public static void evalJavaScript(WebView webView, String jsString, ArrayList<String> whiteListItem) {
        try {
            if (webView == null || TextUtils.isEmpty(jsString)) {
                BizPayLogger.info("evalJavaScript:{0}, {1}", webView == null ? "webview is null " : "webview is ok", jsString);
                return;
            }
            String url = webView.getUrl();
            if (!checkUrlInWhiteList(url, whiteListItem)) {
                BizPayLogger.info("evalJavaScript:{0}, {1},{2}", url, "not in white List", whiteListItem == null ? "null" : whiteListItem.toString());
                return;
            }
            // The prefix suits the loadUrl fallback in postEvaluate, which strips it again before
            // evaluateJavascript.
            postEvaluate(webView, String.format("javascript:%s", jsString), whiteListItem);
        } catch (Throwable e) {
            BizPayLogger.error("evalJavaScript ex:{0}", e);
        }
    }

    /**
     * Does nothing synchronously; the task runs on the BizPayHandleUtils handler 1500 ms later. By
     * then the WebView may have navigated, so the host is checked again inside the task and the
     * script is dropped if the new page fails it.
     */
    public static void postEvaluate(final WebView webView, final String jsString, final ArrayList<String> whiteListItem) {
        if (webView == null) {
            return;
        }
        // Runs after a delay, only if the page then shown is in the white list; falls back to loadUrl when
        // evaluateJavascript fails
        Runnable evalRunnable = new Runnable() {
            @Override
            public void run() {
                if (!checkUrlInWhiteList(webView.getUrl(), whiteListItem)) {
                    return;
                }
                String script = jsString;
                // evaluateJavascript takes bare script, so "javascript:alert(1)" becomes
                // "alert(1)"; jsString keeps the prefix for loadUrl below.
                if (script.startsWith("javascript:")) {
                    script = script.substring("javascript:".length());
                }
                try {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            BizPayLogger.info("evalJavaScript:{0}, {1}", "onReceiveValue", s);
                        }
                    });
                } catch (Throwable e) {
                    // loadUrl needs the "javascript:" form; a failure here is swallowed, and the
                    // script is then simply not run.
                    try {
                        webView.loadUrl(jsString);
                    } catch (Throwable ignored) {
                    }
                }
            }
        };
        BizPayHandleUtils.getInstance().postDelayed(evalRunnable, 1500);
    }


    /**
     * A null parameter object is logged as an error; otherwise its object, name and white list go
     * to addJavaInterface.
     */
    public static void addJavaScriptInterface(WebView webView, MTBizPaySDKAddJavaScriptInterfaceParam mtBizPaySDKAddJavaScriptInterfaceParam) {
        try {
            if (mtBizPaySDKAddJavaScriptInterfaceParam == null) {
                BizPayLogger.error("addJavaScriptInterface ex:{0}", "json object is null");
                return;
            }
            addJavaInterface(webView, mtBizPaySDKAddJavaScriptInterfaceParam.getJavaObject(), mtBizPaySDKAddJavaScriptInterfaceParam.getJsObjectName(), mtBizPaySDKAddJavaScriptInterfaceParam.getWhiteList());
        } catch (Throwable e) {
            BizPayLogger.error("addJavaScriptInterface ex:{0}", e);
        }
    }

    public static String appendQueryParameter(String url, String key, String value) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                BizPayLogger.info("appendQueryParameter,{0},{1},{2},{3}", "无效参数", url, key, value);
                return null;
            }
            Uri uri = Uri.parse(url);
            String existValue = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(existValue) && existValue.contentEquals(value)) {
                return url;
            }
            if (!TextUtils.isEmpty(existValue)) {
                String tempUrl = removeQueryParameter(url, key);
                if (!TextUtils.isEmpty(tempUrl)) {
                    uri = Uri.parse(tempUrl);
                }
            }
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(key, value);
            return builder.toString();
        } catch (Throwable e) {
            BizPayLogger.info("appendQueryParameter,ex:{0}", e);
        }
        return null;
    }

    /**
     * getWhiteList builds a new list on each call, so adding the caller's entries here does not
     * change later lookups.
     */
    public static boolean checkUrlInWhiteList(String url, ArrayList<String> whiteListItem) {
        try {
            ArrayList<String> whiteList = getWhiteList();
            if (whiteListItem != null && !whiteListItem.isEmpty()) {
                whiteList.addAll(whiteListItem);
            }
            if (whiteList != null && !whiteList.isEmpty()) {
                // With a non-empty list an empty URL is rejected; a string that java.net.URL
                // cannot parse throws and ends in the false below.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                URL currentURL = new URL(url);
                for (String item : whiteList) {
                    // Removing "*" turns "*.alpha.example" into ".alpha.example", which
                    // hostMatches tests as a suffix: "pay.alpha.example" passes, "alpha.example"
                    // alone does not. An entry of just "*" becomes empty and matches any host.
                    String domain = item.replace("*", "");
                    if (hostMatches(currentURL.getHost(), domain)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            BizPayLogger.info("checkUrlInWhiteList:{0}, {1}, ex:{2}", url, whiteListItem == null ? "null" : whiteListItem.toString(), e);
        }
        return false;
    }

    /**
     * True only when the page URL has the query value offline exactly "1"; "offline=true" or no
     * parameter gives false.
     */
    public static boolean canUseOffline(WebView webView) {
        try {
            if (webView == null) {
                return false;
            }
            if (!checkMainFrameUrl(webView)) {
                return false;
            }
            String mainFrameUrl = webView.getUrl();
            Uri uri = Uri.parse(mainFrameUrl);
            String offlineParam = uri.getQueryParameter("offline");
            if (!TextUtils.isEmpty(offlineParam) && ("1").contentEquals(offlineParam)) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            BizPayLogger.info("checkCanUseOffline,ex:{0}", e);
        }
        return false;
    }

    /**
     * Passes when the WebView has a non-empty current URL; any exception gives false.
     */
    public static boolean checkMainFrameUrl(WebView webView) {
        try {
            if (webView == null) {
                return false;
            }
            String mainFrameUrl = webView.getUrl();
            if (TextUtils.isEmpty(mainFrameUrl)) {
                BizPayLogger.info("checkWebViewMainFrameUrl:{0}", "not fond mainFrameUrl");
                return false;
            }
            Uri uri = Uri.parse(mainFrameUrl);
            if (uri == null) {
                BizPayLogger.info("checkWebViewMainFrameUrl,parse:{0}", "Uri parse failed");
                return false;
            }
            return true;
        } catch (Throwable e) {
            BizPayLogger.info("checkWebViewMainFrameUrl,ex:{0}", e);
        }
        return false;
    }

    public static void evalJavaScriptParam(WebView webView, MTBizPaySDKEvalJavaScriptParam mtBizPaySDKJavaScriptParam) {
        try {
            if (mtBizPaySDKJavaScriptParam == null) {
                BizPayLogger.info("evalJavaScript ex:{0}", "json object is null");
                return;
            }
            evalJavaScript(webView, mtBizPaySDKJavaScriptParam.getJsString(), mtBizPaySDKJavaScriptParam.getWhiteList());
        } catch (Throwable e) {
            BizPayLogger.error("evalJavaScript ex:{0}", e);
        }
    }

    /**
     * Returns a new bridge when url passes the built-in domains, else null; exceptions also yield
     * null.
     */
    public static Object createJavaObject(String url) {
        try {
            if (checkUrlInWhiteList(url, getWhiteList())) {
                return new ResourceFailureJsBridge();
            }
            return null;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * The fourth domain is included only when BizPayManager allows extra domains; each entry uses
     * a leading "*." so it matches subdomains only.
     */
    public static ArrayList<String> getWhiteList() {
        ArrayList<String> domainList;
        if (BizPayManager.INSTANCE.isExtraDomainAllowed()) {
            domainList = new ArrayList<String>(Arrays.asList("*.alpha.example", "*.beta.example", "*.gamma.example", "*.alpha-cdn.example"));
        } else {
            domainList = new ArrayList<String>(Arrays.asList("*.alpha.example", "*.beta.example", "*.gamma.example"));
        }
        return domainList;
    }

    /**
     * Attaches up to two bridges to the WebView, both sharing resourceLoadFailedDelegate: the
     * built-in ResourceFailureJsBridge when url passes the built-in domains, then the object
     * supplied by the config delegate when url passes its white list. Each is skipped
     * independently of the other.
     */
    public static void injectJavaObject(WebView webView, String url, MTBizPayConfigDelegate bizPayConfigDelegate, ResourceLoadFailedDelegateImpl resourceLoadFailedDelegate) {
        try {
            if (bizPayConfigDelegate == null || bizPayConfigDelegate == null || resourceLoadFailedDelegate == null) {
                BizPayLogger.info("injectJavaObject:{0}", "input params have invalid");
                return;
            }
            // The cast holds because createJavaObject returns either a ResourceFailureJsBridge or
            // null.
            ResourceFailureJsBridge resourceFailureJsBridge = (ResourceFailureJsBridge) createJavaObject(url);
            if (resourceFailureJsBridge != null) {
                resourceFailureJsBridge.setDelegate(resourceLoadFailedDelegate);
                addJavaInterface(webView, resourceFailureJsBridge, resourceFailureJsBridge.getBridgeName(), null);
            }
            MTBizPaySDKAddJavaScriptInterfaceParam mtBizPaySDKAddJavaScriptInterfaceParam = bizPayConfigDelegate.getJavaScriptInterface(url);
            if (mtBizPaySDKAddJavaScriptInterfaceParam != null && mtBizPaySDKAddJavaScriptInterfaceParam.getJavaObject() != null
                    && checkUrlInWhiteList(url, mtBizPaySDKAddJavaScriptInterfaceParam.getWhiteList())) {
                mtBizPaySDKAddJavaScriptInterfaceParam.getJavaObject().setPayResourceLoadFailedDelegate(resourceLoadFailedDelegate);
                addJavaScriptInterface(webView, mtBizPaySDKAddJavaScriptInterfaceParam);
            }
        } catch (Throwable e) {
            BizPayLogger.error("injectJavaObject ex:{0}", e);
        }
    }

    /**
     * The empty string is only a trigger; observeOn moves the asset read off the caller's thread
     * onto the RxJava IO scheduler.
     */
    public static void loadErrorScriptAsync() {
        Observable.just("")
                .observeOn(Schedulers.io())
                .subscribe(s -> loadErrorScript(s));
    }

    /**
     * Rebuilds the query without key; a repeated name keeps only its first value, and on empty
     * input or an exception the URL is returned as given.
     */
    public static String removeQueryParameter(String url, String key) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
                return url;
            }
            Uri uri = Uri.parse(url);
            Set<String> queryNames = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String item : queryNames) {
                if (!item.equals(key)) {
                    builder.appendQueryParameter(item, uri.getQueryParameter(item));
                }
            }
            return builder.build().toString();
        } catch (Throwable e) {
        }
        return url;
    }


    /**
     * Skips null info, empty URLs and URLs starting with the cashier redirect or success URL,
     * since those end the flow; other failures are logged as errors under a tag that tells offline
     * loads apart.
     */
    public static void reportLoadFailure(String url, MTBizPayInfo mtBizPayInfo, int errorCode, String errorName, boolean useOffline) {
        if (mtBizPayInfo == null || TextUtils.isEmpty(url) || url.startsWith(mtBizPayInfo.getCashierRequestParams().getRedirectUrl()) || url.startsWith(mtBizPayInfo.getCashierRequestParams().getSuccessUrl())) {
            return;
        } else {
            if (useOffline) {
                BizPayLogger.error("CashierPageOfflineLoadFailed:{0},{1},{2}", errorCode, errorName, url);
            } else {
                BizPayLogger.error("CashierPageLoadFailed:{0},{1},{2}", errorCode, errorName, url);
            }
        }
    }

    /**
     * Rejects a target starting with the success or redirect URL, or whose host does not cover the
     * old host, before handing the old url to sendMainFrameLoadFailed.
     */
    public static void useOfflineReloadUrl(String url, String useOfflineUrl, MTBizPayInfo mtBizPayInfo) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(useOfflineUrl)) {
            BizPayLogger.info("useOfflineReloadUrl:{0},{1},{2}", "无效参数", url, useOfflineUrl);
            return;
        }
        if (mtBizPayInfo == null) {
            BizPayLogger.info("useOfflineReloadUrl:{0}", "mtBizPayInfo is null");
            return;
        }
        try {
            if (useOfflineUrl.startsWith(mtBizPayInfo.getCashierRequestParams().getSuccessUrl()) || useOfflineUrl.startsWith(mtBizPayInfo.getCashierRequestParams().getRedirectUrl())) {
                BizPayLogger.error("useOfflineReloadUrl:{0},{1},{2}", "无效域名", url, useOfflineUrl);
                return;
            }
            Uri oldUri = Uri.parse(url);
            Uri newUri = Uri.parse(useOfflineUrl);
            // The old host must equal the new host or end with "." plus it, so "a.shop.example"
            // reloading on "shop.example" passes but the reverse does not.
            if (!hostMatches(oldUri.getHost(), newUri.getHost())) {
                BizPayLogger.error("useOfflineReloadUrl:{0},{1},{2}", "无效域名", url, useOfflineUrl);
                return;
            }
            BizPayHandleUtils.getInstance().sendMainFrameLoadFailed(url);
        } catch (Throwable e) {
            BizPayLogger.info("useOfflineReloadUrl: ex:{0},{1},{2}", e);
        }
    }

    public static void evalJavaScriptNoWhiteList(WebView webView, String jsString) {
        evalJavaScript(webView, jsString, null);
    }

    /**
     * An empty domain matches everything; a leading dot means plain suffix matching; otherwise the
     * host must equal the domain or be a subdomain of it.
     */
    private static boolean hostMatches(String host, String domain) {
        if (domain.isEmpty()) {
            return true;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    // Unsupported config values fall back to 16
    public static int getResourceLoadConfig() {
        int config = BizPayManager.INSTANCE.getConfig().getCashierResourceLoadConfig();
        if (config == 16 || config == 1 || config == 17) {
            return config;
        }
        return 16;
    }

    public static String getErrorScript() {
        return errorScript;
    }

    /**
     * The argument is not used; the asset is read through the context held by BizPayManager and
     * the result replaces errorScript.
     */
    public static void loadErrorScript(String s) {
        errorScript = AssetUtils.readAssetFile(BizPayManager.INSTANCE.getContext(), "script", "pay_resource_load_error.js");
    }


}
