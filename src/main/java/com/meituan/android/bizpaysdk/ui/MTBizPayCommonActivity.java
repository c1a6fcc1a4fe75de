/*
 * Runs a payment cashier as a WebView page and returns a pay result to the caller. onCreate reads
 * trade_no, pay_token and pay_session_id from the intent's data URI and builds or restores an
 * MTBizPayInfo. It then requests cashier info, and onCashierInfoLoaded loads the returned page URL
 * with extra query parameters. WebView callbacks track the main-frame load, retry it from the
 * offline package, and hand Alipay and WeChat URLs to the SDK or the apps. Success or redirect
 * URLs, the back key and request failures all end in finishWithResult, which reports, sets the
 * activity result and finishes. The static requestFlags, offlineFlags, offlineMode and listenerKey
 * are shared by every instance of this activity.
 */
package com.meituan.android.bizpaysdk.ui;

import static com.meituan.android.bizpaysdk.model.CashierResultValue.CASHIER_RESULT_VALUE_CANCELED;
import static com.meituan.android.bizpaysdk.model.CashierResultValue.CASHIER_RESULT_VALUE_FAILED;
import static com.meituan.android.bizpaysdk.model.CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.toast.KLToast;
import com.rentenia.android.ui.kldialog.KLDialog;
import com.meituan.android.bizpaysdk.config.BizPayConfig;
import com.meituan.android.bizpaysdk.delegate.BizPayEventDelegate;
import com.meituan.android.bizpaysdk.delegate.CashierInfoDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;
import com.meituan.android.bizpaysdk.delegate.PayErrorDelegate;
import com.meituan.android.bizpaysdk.interfaceimpl.interceptor.InterceptCallback;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.manager.inner.BizPayManager;
import com.meituan.android.bizpaysdk.model.BizPayEventNotify;
import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.model.PayFromSource;
import com.meituan.android.bizpaysdk.monitor.CashierErrorReporter;
import com.meituan.android.bizpaysdk.monitor.CashierMonitor;
import com.meituan.android.bizpaysdk.monitor.PayResultMonitor;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.android.bizpaysdk.platform.knb.MTBizPayKnbBaseActivity;
import com.meituan.android.bizpaysdk.platform.shark.SharkConfig;
import com.meituan.android.bizpaysdk.receiver.MTBizPayKNBReceiver;
import com.meituan.android.bizpaysdk.report.BizPayReport;
import com.meituan.android.bizpaysdk.tools.cert.CertManager;
import com.meituan.android.bizpaysdk.utils.BizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayFormatUtils;
import com.meituan.android.bizpaysdk.utils.BizPayHandleUtils;
import com.meituan.android.bizpaysdk.utils.BizPayInterceptorManager;
import com.meituan.android.bizpaysdk.utils.BizPayReportUtils;
import com.meituan.android.bizpaysdk.utils.CashierRequestManager;
import com.meituan.android.bizpaysdk.utils.GrayRuleUtils;
import com.meituan.android.bizpaysdk.utils.PayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.PayLogHelper;
import com.meituan.android.bizpaysdk.utils.ResourceLoadFailedDelegateImpl;
import com.meituan.android.bizpaysdk.utils.WebViewHelper;
import com.meituan.android.time.SntpClock;
import com.sankuai.meituan.android.knb.listener.OnWebClientListenerV2;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 获取收银台参数，渲染
 * 根据不同的支付结果做相应的展示
 * 处理收银台呼起拦截逻辑，如微信，支付宝......
 */
public class MTBizPayCommonActivity extends MTBizPayKnbBaseActivity implements OnWebClientListenerV2,
        CashierInfoDelegate, BizPayEventDelegate, MTBizPayResourceLoadFailedDelegate,
        PayErrorDelegate, InterceptCallback {
    private static final String TAG = "MTBizPayCommonActivity";
    /**
     * Delay in milliseconds before the pending MSG_WHAT_TIMEOUT message fires; when it fires, the
     * handler built in onCreate only logs the slow URL.
     */
    private static final int DEFAULT_PAGE_LOAD_TIMEOUT = 5000;
    //页面加载超时消息
    private static final int MSG_WHAT_TIMEOUT = 4096;
    //已切换okhttp重试请求的标记位
    private static final int REQUEST_FLAG_RETRY = 0x10;
    /**
     * Scheme prefixes matched with startsWith in interceptScheme; the two install URLs below are
     * opened by alertInstallApp when the matching app cannot be launched.
     */
    private static final String MT_BIZ_PAY_ALIPAY_SCHEME = "alipays://";
    private static final String MT_BIZ_PAY_ALIPAY_SCHEME_EX = "alipay://";
    private static final String MT_BIZ_PAY_WEIXIN_SCHEME = "weixin://";
    private static final String MT_BIZ_PAY_ALIPAY_INSTALL_URL = "https://d.alipay.com";
    private static final String MT_BIZ_PAY_WEIXIN_INSTALL_URL = "http://weixin.qq.com";

    /**
     * Static retry state: 1 at rest, with the REQUEST_FLAG_RETRY bit (16) ORed in once a cashier
     * request has been repeated with Shark disabled; resetNetType puts it back to 1.
     */
    public static int requestFlags = 1;
    /**
     * USE_OFFLINE_FLAG is 16 and M_OFFLINE_FORCE is 1, so the combined mode tested in
     * mainFrameLoadFailed and onCashierInfoLoaded is 17.
     */
    private static final int USE_OFFLINE_FLAG = 0b0001_0000;
    private static final int M_OFFLINE_FORCE = 1;
    /**
     * Load mode in use: only bit 16 is ever tested (isOfflineMode). It is set from getLoadMode in
     * onCreate and ORed with bit 16 by reloadOfflineCashier.
     */
    public static int offlineFlags = USE_OFFLINE_FLAG;
    //默认开启离线
    public static int offlineMode = USE_OFFLINE_FLAG;


    /**
     * Filled by parseIntent from the intent URI; initPayInfo later replaces sessionId with the
     * session id held by payInfo.
     */
    public String tradeNo;
    public String payToken;
    public String sessionId;
    public MTBizPayInfo payInfo;

    /**
     * Cashier page URL with its query removed; isCashierMainFrameUrl2 compares against it, so
     * until cashier info has loaded no URL counts as the main frame.
     */
    public String cashierUrl;
    /**
     * Set just before each cashier request; getElapsedSinceRequest subtracts it from the current
     * SNTP time.
     */
    public long requestStartTime;
    /**
     * Last URL passed to loadPayUrl, including the shark query parameter; SSL error reporting and
     * forced-offline reloads use it.
     */
    public String sharkCashierUrl;
    /**
     * Defaults to native and is replaced from the pay_from_source query parameter; initPayInfo
     * passes its value when creating payInfo.
     */
    public PayFromSource payFromSource = PayFromSource.MT_BIZ_PAY_FROM_SOURCE_NATIVE;
    public Application application = BizPayManager.INSTANCE.getApplication();
    /**
     * URLs whose load has started but not finished: added in onPageStarted, removed in
     * onPageFinished, logged on destroy. A non-empty set makes reloadOfflineCashier stop the
     * current load first.
     */
    public Set<String> lastUrls = new HashSet<>();
    /**
     * Written only by storeResponseCookies and, once true, never reset there; onCashierInfoLoaded
     * reads it to decide whether to repeat the request without Shark.
     */
    public boolean bcashierTokenSet = false;//是否已经收到bcashier_token cookie
    /**
     * Handed to WebViewHelper.injectJavaObject on every loadPayUrl call as the resource-failure
     * delegate.
     */
    public ResourceLoadFailedDelegateImpl resourceCache = new ResourceLoadFailedDelegateImpl();
    /**
     * True from main-frame onPageStarted until its onPageFinished, onReceivedError or SSL error; a
     * cancel reports !pageLoading to tell whether the page had finished loading.
     */
    public boolean pageLoading = false;
    public long pageStartTime;

    /**
     * Set by the H5 FMP_LOADED event in onPayEvent and reported on destroy as value 1 or 0;
     * volatile because it is read outside the callback that writes it.
     */
    public volatile boolean fmpLoaded = false;//判断首屏加载是否完成
    /**
     * Static, so it holds the key made by the most recently created instance; onPayEvent and
     * onInterceptRequest drop any call whose key differs from this value.
     */
    public static String listenerKey = MTBizPayCommonActivity.class.getSimpleName();//监听H5和native交互的回调的key
    /**
     * The key this instance registered with in onCreate, used for unregistering at destroy.
     */
    private String ownListenerKey;

    /**
     * 页面创建时间，用于首屏耗时统计
     */
    public static long startTimeMillis = 0;

    /**
     * Main-looper handler created in onCreate; the timer methods return early while it is still
     * null.
     */
    public Handler timeoutHandler = null;

    public MTBizPayCommonActivity() {
    }

    @Override
    @RequiresApi(api = 21)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base activity must be created before the window flags are read and before KNB setup
        // uses it.
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        fixTranslucentStatusFlag();
        // The intent data is read directly here, before parseIntent runs, so the open report
        // carries the raw query values, or "" when the intent has no data.
        CashierMonitor.reportOpenCashier(parseIntentValue2("trade_no"), parseIntentValue2("pay_session_id"));
        // Passes the configured Shark switch to the base activity; loadPayUrl later reads
        // isReady() to set the shark query parameter.
        super.swapReady(BizPayConfig.sharkEnabled);
        Intent intent = getIntent();
        BizPayLogger.debug("{0}, onCreate", TAG);

        try {
            // Makes a unique key such as "MTBizPayCommonActivity_123456" from the SNTP time; the
            // same value is kept in ownListenerKey so onDestroy unregisters this instance's key,
            // not a newer one.
            listenerKey = String.format("%s_%d", MTBizPayCommonActivity.class.getSimpleName(), SntpClock.currentTimeMillis());
            ownListenerKey = listenerKey;
            // getLoadMode maps the configured mode to 16 when it is exactly 16 and to 1 for any
            // other value.
            offlineMode = WebViewHelper.getResourceLoadConfig();
            offlineFlags = getLoadMode(offlineMode);
            // Built on the main looper so a delayed timeout message is handled on the UI thread,
            // whichever thread starts the timer.
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_WHAT_TIMEOUT) {
                        String url = (String) msg.obj;
                        logInfo("CashierPageLoadTooSlow:{0}", TextUtils.isEmpty(url) ? "null" : url);
                    }
                }
            };
            // Delegates, KNB cookies and listeners are set up before handleIntent, which sends the
            // cashier request whose callbacks and cookie interception need them.
            BizPayHandleUtils.getInstance().setDelegates(this, this);
            initKnb();
            registerListener(ownListenerKey);

            // A false result means handleIntent has already called finishWithResult with a
            // failure, so the loading dialog and start reports are skipped.
            if (!handleIntent(intent, savedInstanceState)) {
                return;
            }
            BizPayReport.reportStart(this, payInfo);
            // The dialog exists only on this success path, so an earlier showLoadingDialog call
            // (for example from onPageStarted) does nothing.
            mLoadingDialog = createLoadingDialog();
            showLoadingDialog(true);
            BizPayManager.INSTANCE.onCashierEnter(payInfo);
            BizPayReportUtils.reportEventPositive(this, "bizpay.page.start", new BizPayReportUtils.ParamsBuilder()
                    .addParam("cashier_type", "TRADITION_CASHIER")
                    .addParams(BizPayInterceptorManager.INSTANCE.getParams(sessionId))
                    .addParam("TimeToSDK", GrayRuleUtils.elapsedSince(MTBizPayManager.startTime)).getParams());

        } catch (Exception e) {
            // Any failure during setup is only logged; the activity stays open without finishing.
            logInfo("{0}, invalid data: {1}", TAG, e);
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes parseIntentValue2 read the new URI; handleIntent gets a null bundle, so
        // payInfo is rebuilt from the new parameters rather than restored.
        setIntent(intent);
        logInfo("{0}, onNewIntent", TAG);
        handleIntent(intent, null);
    }

    @Override
    public void onDestroy() {
        try {
            // Dismissing the dialog here keeps it from outliving the activity window.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            logInfo("{0}, onDestroy:", TAG);
            BizPayManager.INSTANCE.onCashierExit(payInfo);
            // Uses the key this instance registered with; the static listenerKey may already
            // belong to a newer instance.
            unregisterListener(ownListenerKey);
            logLastUrls();
            // If a request retry left Shark disabled, this restores the configured Shark switch
            // before the activity goes away.
            resetNetType();
            BizPayReportUtils.reportEventPositiveValue(this, "bizpay.page.close", new BizPayReportUtils.ParamsBuilder()
                            .addParam("cashier_type", "TRADITION_CASHIER")
                            .addParam("TimeToSDK", GrayRuleUtils.elapsedSince(MTBizPayManager.startTime))
                            .addParams(BizPayInterceptorManager.INSTANCE.getParams(sessionId)).getParams(),
                    fmpLoaded ? 1L : 0L);
        } catch (Exception ex) {
            BizPayLogger.debug("{0}, onDestroy ex:{1}", TAG, ex);
        } finally {
            // In finally so the base activity is destroyed even when reporting throws.
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            logInfo("{0} onBackPressed()", TAG);
            // Only when the WebView has no history is the back key treated as closing the cashier.
            if (canWebGoBack()) {
                //如果webview能返回，直接执行返回操作
                super.onBackPressed();
            } else {
                BizPayManager.INSTANCE.onCashierExit(payInfo);
                //108为是否支付成功的记录项
                boolean isPaySuccess = TextUtils.equals((String) PayLinkInfoUtils.getInstance()
                        .findStepValue(sessionId, tradeNo, 108, "None"), "1");
                // A recorded success still closes as success with code 0; otherwise the close is a
                // cancel with code 800, while the toolbar button in onButtonPerformClick uses 700.
                if (isPaySuccess) {
                    finishWithResult(CASHIER_RESULT_VALUE_SUCCESS, "支付成功", 0);
                } else {
                    finishWithResult(CASHIER_RESULT_VALUE_CANCELED, getString(R.string.bizpay_error_close_cashier), 800);
                }
            }
        } catch (final Exception ex) {
            logInfo("{0} onBackPressed(), ex:{1}", TAG, ex);
        }
    }

    public final void logLastUrls() {
        // Up to 10 pending URLs go into one log line; more are logged one per line, capped at 100
        // lines, so 150 pending URLs give 100 lines.
        if (lastUrls == null || lastUrls.size() == 0) {
            return;
        }
        if (lastUrls.size() <= 10) {
            logInfo("{0},lastUrls:{1}", TAG, lastUrls.toString());
            return;
        }
        if (lastUrls.size() > 10) {
            int index = 0;
            for (String item : lastUrls) {
                index++;
                logInfo("{0},too much lastUrl:{1}-{2}", TAG, index, item);
                if (index >= 100) {
                    break;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BizPayLogger.log("{0}, onSaveInstanceState:{1}", payInfo);
        // The payInfo string stored here is read back by restoreBizPayInfo through
        // MTBizPayInfo.toObject, so the two formats must match.
        if (outState != null && payInfo != null) {
            outState.putString("bundle_key_mt_biz_pay_info", payInfo.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BizPayLogger.debug("{0}, onRestoreInstanceState", TAG);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BizPayLogger.debug("{0}, onRestart", TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        BizPayLogger.debug("{0}, onResume", TAG);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final String url) {
        logInfo("{0},shouldOverrideUrlLoading,{1}", TAG, url);
        // Returning true tells the WebView the URL was taken by the SDK, an external app or the
        // result handler and must not be loaded.
        return interceptUrl2(url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        logInfo("{0},onPageStarted,{1}", TAG, url);
        // Recorded for every started URL, including subresources; onPageFinished removes it again.
        if (!TextUtils.isEmpty(url)) {
            lastUrls.add(url);
        }
        // Timing and the load report start only for the cashier main document, matched with its
        // query removed.
        if (isCashierMainFrameUrl2(url)) {
            pageLoading = true;
            pageStartTime = SystemClock.elapsedRealtime();
            CashierMonitor.reportPageLoad(isOfflineMode());
        }
        // The loading dialog is dismissed as soon as any page begins to load.
        showLoadingDialog(false);
        MTBizPayConfigDelegate configDelegate = BizPayManager.INSTANCE.getConfigDelegate();
        // With a config delegate present, the error script and the delegate's per-URL script are
        // injected on every page start.
        if (null != configDelegate) {
            WebViewHelper.evalJavaScriptNoWhiteList(getWebView(), WebViewHelper.getErrorScript());
            WebViewHelper.evalJavaScriptParam(getWebView(), configDelegate.getJavaScriptString(url));
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        logInfo("{0} onReceivedError(),{1},{2},{3}", TAG, errorCode, failingUrl, description);
        // The failing URL still goes through the interceptors, so a payment scheme or result URL
        // that failed to load is handed off or closes the cashier.
        interceptUrl2(failingUrl);
        if (isCashierMainFrameUrl2(failingUrl)) {
            pageLoading = false;
            CashierMonitor.reportPageLoadTime(isOfflineMode(), pageStartTime, SystemClock.elapsedRealtime());
            CashierMonitor.reportPageLoadFailed(isOfflineMode());
        }
        // The main-frame error mark below is recorded for every reported error, not only for the
        // cashier main document.
        reportReceivedError(failingUrl, errorCode, description, (offlineFlags & USE_OFFLINE_FLAG) == USE_OFFLINE_FLAG);
        PayLinkInfoUtils.getInstance().markMainFrameError(errorCode, sessionId, description);
    }

    @Override
    public void onPageFinished(final String url) {
        logInfo("{0},onPageFinished,{1}", TAG, url);
        //只统计主链接加载完成的状况
        if (isCashierMainFrameUrl2(url)) {
            pageLoading = false;
            BizPayReport.reportPageView(this, payInfo);
            logInfo("{0},onPageFinished, time:{1}", TAG, SntpClock.currentTimeMillis());
            CashierMonitor.reportPageLoadTime(isOfflineMode(), pageStartTime, SystemClock.elapsedRealtime());
            cancelLoadTooSlowTimer();
        }
        if (!TextUtils.isEmpty(url)) {
            lastUrls.remove(url);
        }
    }


    /************************************** BizPayEventDelegate ***************************************/

    @Override
    public void onPayEvent(String listener, String action, final String data) {
        // Events carrying another instance's key are dropped, so only the newest cashier handles
        // H5 messages.
        if (!listenerKey.equals(listener)) {
            logInfo("{0}, invalid key, onReceive from H5,{1}, {2}, {3}", TAG, listener, action, data);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            logInfo("{0}, invalid data, onReceive from H5,{1}, {2}, {3}", TAG, listener, action, data);
            return;
        }
        try {
            Gson gson = new Gson();
            // The data is JSON; its errorMsg field is itself a JSON string, decoded a second time
            // into ErrorType.
            final BizPayEventNotify notify = gson.fromJson(data, BizPayEventNotify.class);
            if (notify != null && !TextUtils.isEmpty(notify.getErrorMsg())) {
                BizPayEventNotify.ErrorType errorType = gson.fromJson(notify.getErrorMsg(), BizPayEventNotify.ErrorType.class);
                notify.setErrorType(errorType);
            }
            //H5通知SDK首屏加载完成
            if (notify != null && TextUtils.equals(notify.getEvent(), "FMP_LOADED")) {
                fmpLoaded = true;
                BizPayReportUtils.reportEventPositiveValue(this, "bizpay.page.load", new BizPayReportUtils.ParamsBuilder()
                                .addParam("cashier_type", "TRADITION_CASHIER")
                                .addParam("TimeToSDK", GrayRuleUtils.elapsedSince(MTBizPayManager.startTime))
                                .addParams(BizPayInterceptorManager.INSTANCE.getParams(sessionId)).getParams(),
                        GrayRuleUtils.elapsedSince(startTimeMillis));
            }
            // 记录链接C端信息
            PayLinkInfoUtils.getInstance().recordEvent(notify);
        } catch (Throwable ex) {
            logInfo("{0}, exception, onReceive from H5,{1}, action:{2}, data:{3}", TAG, ex, action, data);
        }
    }

    @Override
    public void mainFrameLoadFailed(String errorMsg) {
        // Mode 17 (forced and offline) skips the reload; every other mode tries the offline
        // package after a main-document failure.
        if (offlineMode == (USE_OFFLINE_FLAG | M_OFFLINE_FORCE)) {
            return;
        }
        logInfo("CashierPageLoadInOffline,mainframe {0}", "主文档加载失败");
        reloadOfflineCashier(false);
    }


    @Override
    public void coreResourceLoadFailed(ArrayList<String> msg, String extra) {
        // A core resource failure is recorded as a payment step with code -400 and exception type
        // "bug" before reporting.
        MTBizPayStepInfo stepLog = PayLinkInfoUtils.getInstance().createStep("step_pay_resource_load", sessionId);
        stepLog.setErrorCode(-400);
        stepLog.setExceptionType("bug");
        stepLog.setErrMessage(extra);
        CashierMonitor.reportResourceLoadFailed(true, msg, isMainFrameOffline());
        // Only mode 1 reloads from the offline package here, passing coreError as true.
        if (offlineMode == M_OFFLINE_FORCE) {
            reloadOfflineCashier(true);
        }

        logInfo("CashierPageLoadInOffline,core {0},{1}", "核心资源加载失败", extra);
    }

    @Override
    public void normalResourceLoadFailed(ArrayList<String> msg, String extra) {
        // Ordinary resource failures are only reported and logged; no reload is tried.
        CashierMonitor.reportResourceLoadFailed(false, msg, isMainFrameOffline());
        logInfo("normalResourceLoadFailed,{0},{1}", "普通资源加载失败", extra);
    }


    /*加载html超时*/
    public final void startLoadTooSlowTimer(String url) {
        // An empty URL starts no timer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler handler = timeoutHandler;
        if (handler == null) {
            return;
        }
        // Only one timeout is pending at a time: starting a new load replaces the earlier message,
        // so the 5000 ms count restarts for the latest URL.
        if (handler.hasMessages(MSG_WHAT_TIMEOUT)) {
            handler.removeMessages(MSG_WHAT_TIMEOUT);
        }
        Message message = Message.obtain();
        message.what = MSG_WHAT_TIMEOUT;
        message.obj = url;
        handler.sendMessageDelayed(message, DEFAULT_PAGE_LOAD_TIMEOUT);
    }


    /*加载html成功，结束超时计算．*/
    public final void cancelLoadTooSlowTimer() {
        // Removes the pending timeout, so no slow-load log is written for the page that has now
        // finished.
        Handler handler = timeoutHandler;
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_WHAT_TIMEOUT)) {
            handler.removeMessages(MSG_WHAT_TIMEOUT);
        }
    }

    @Override
    public void onInterceptRequest(String listenerKey, Interceptor2.InterceptorChain chain) {
        try {
            // Requests tagged with another instance's key are ignored, so their cookies are not
            // stored in this page.
            if (TextUtils.isEmpty(listenerKey) || !this.listenerKey.equals(listenerKey)) {
                return;
            }
            // chain.proceed(request) is where the request is executed. Its response headers are then
            // read so that bcashier_token can be detected.
            com.sankuai.meituan.retrofit2.raw.Response2 response = chain.proceed(chain.request());
            if (response != null) {
                List<Header2> cookies = response.headers();
                // The response headers are scanned for Set-Cookie so the cashier cookies reach the
                // WebView and the bcashier_token check can pass.
                storeResponseCookies(cookies);
            }
        } catch (Exception e) {
            // Errors from the request or from cookie parsing are only printed and logged.
            e.printStackTrace();
            BizPayLogger.log("setCookies, ex:{0}", e);
        }
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        String failingUrl = error == null ? null : error.getUrl();
        // -999 is the code reported when no SslError object is passed.
        int errorCode = -999;
        String errorMsg = "onReceivedSslError";
        String errorText = errorMsg;
        if (error == null) {
            logInfo("{0} onReceivedSslError(), null", TAG);
            showErrorToast(getString(R.string.bizpay_tip_error_cer));
        } else {
            errorCode = error.getPrimaryError();
            errorText = BizPayFormatUtils.formatSslError(error);
            logInfo("{0} onReceivedSslError(),{1},{2},{3}", TAG, error.getPrimaryError(), error.getUrl(), errorText);
            showErrorToast(BizPayFormatUtils.formatSslError(error));
        }
        // The report key carries the SSL primary error code, for example "onReceivedSslError-3"
        // for a primary error of 3.
        String errorInfo = String.format("onReceivedSslError-%d", errorCode);
        CashierErrorReporter.reportSslError(errorInfo, errorInfo, errorText);

        // For the main document, the load ends and its time and failure are reported, as in
        // onReceivedError.
        if (isCashierMainFrameUrl2(failingUrl)) {
            pageLoading = false;
            CashierMonitor.reportPageLoadTime(isOfflineMode(), pageStartTime, SystemClock.elapsedRealtime());
            CashierMonitor.reportPageLoadFailed(isOfflineMode());
        }
        // The error report uses the last loaded cashier URL rather than the failing URL.
        String url = sharkCashierUrl;
        reportReceivedError(url, errorCode, errorText, (offlineFlags & USE_OFFLINE_FLAG) == USE_OFFLINE_FLAG);
        if (null != error) {
            // CertManager is told which URL failed the certificate check.
            CertManager.INSTANCE.onSslError(error.getUrl());
        }
        PayLinkInfoUtils.getInstance().markMainFrameError(errorCode, sessionId, errorText);
    }


    /****************************** CashierInfoDelegate ****************************/

    // 正常收完处理
    @Override
    public void onCashierInfoLoaded(@NonNull CashierInfo cashierInfo) {

        try {
            // With no bcashier_token cookie seen, the first response triggers one repeat request
            // with Shark disabled and the retry bit set; a second token-less response is reported
            // and then processed normally.
            if (!bcashierTokenSet) {
                logInfo("{0},onRequestFinish, token: not found,[" + requestFlags + "],{1}", TAG, listenerKey);
                //cookie空，尝试使用okhttp
                if ((requestFlags & REQUEST_FLAG_RETRY) != REQUEST_FLAG_RETRY) {
                    //一次性使用okhttp重试请求cashierInfo。
                    requestFlags |= REQUEST_FLAG_RETRY;
                    CashierMonitor.reportEmptyToken(true);
                    SharkConfig.INSTANCE.setSharkEnabled(false);
                    requestCashierInfo(tradeNo, payToken);
                    return;
                }
                CashierMonitor.reportEmptyToken(false);
            }
            // Past the retry check, the retry bit is cleared and the configured Shark switch
            // restored.
            resetNetType();
            final long elapsed = getElapsedSinceRequest();
            logInfo("{0},onRequestFinish, Info:{1}, time:{2}", TAG, cashierInfo == null ? "null" : cashierInfo.toString(), elapsed);
            BizPayReport.reportMessage(this, payInfo, cashierInfo != null ? cashierInfo.toString() : "");
            long costTime = getElapsedSinceRequest();
            BizPayReport.reportDuration(this, payInfo, costTime);

            // The page loads only when status is "success" and the data carries a non-empty URL;
            // every other response ends in onError(null).
            if (cashierInfo != null && "success".equals(cashierInfo.status)
                    && cashierInfo.data != null
                    && !TextUtils.isEmpty(cashierInfo.data.url)) {
                String cashierPageUrl = cashierInfo.data.url;
                cashierPageUrl = appendCashierQueryParams(cashierPageUrl, sessionId);
                // In both forced modes (1 and 17) the page URL gets offline=0.
                if (offlineMode == M_OFFLINE_FORCE || offlineMode == (USE_OFFLINE_FLAG | M_OFFLINE_FORCE)) {
                    cashierPageUrl = WebViewHelper.appendQueryParameter(cashierPageUrl, "offline", "0");
                }
                // Keeping the URL without its query lets later callbacks match the main document
                // even after shark and other parameters are appended.
                cashierUrl = BizPayFormatUtils.stripQuery(cashierPageUrl);
                BizPayReport.reportMessage(this, payInfo, cashierUrl);
                logInfo("{0}, cashier Url = {1}", TAG, cashierPageUrl);
                loadPayUrl(cashierPageUrl);
                return;
            }
            if (cashierInfo != null) {
                if (cashierInfo.error != null) {
                    logInfo("{0}, onRequestFinish  error:{1}", TAG, cashierInfo.error.message);
                }
            }
            // A null error skips the retry branch in onError, so this finishes the cashier as
            // failed with code 500.
            onError(null);
        } catch (Exception ex) {
            BizPayLogger.log("{0}, onRequestFinish ex {1}", TAG, ex);
            onError(null);
        }
    }

    /**
     * 判定主链是否支持离线模式
     *
     * @return true 支持 false 不支持
     */
    public final boolean isMainFrameOffline() {

        // With the main frame URL present, the answer comes from the WebView; otherwise from the
        // static flag. A missing WebView or any exception gives false.
        try {
            WebView webView = getWebView();
            if (null != webView) {
                if (WebViewHelper.checkMainFrameUrl(webView)) {
                    return WebViewHelper.canUseOffline(webView);
                } else {
                    return isOfflineMode();
                }
            }
        } catch (Throwable ex) {
        }
        return false;
    }

    @Override
    public void onError(Throwable error) {
        // The first real request error is retried once with Shark disabled, for example a Shark
        // failure followed by an OkHttp retry; a second failure finds the bit set and falls
        // through.
        if (null != error && (requestFlags & REQUEST_FLAG_RETRY) != REQUEST_FLAG_RETRY) {
            BizPayLogger.log("{0}, onRequestFailed: {1},{2},{3},{4}", TAG, error, tradeNo, sessionId, "shark failed to okhttp");
            requestFlags |= REQUEST_FLAG_RETRY;
            SharkConfig.INSTANCE.setSharkEnabled(false);
            requestCashierInfo(tradeNo, payToken);
            return;
        }
        // Clears the retry state before closing the cashier as failed with code 500.
        resetNetType();
        BizPayLogger.log("{0}, onRequestFailed: {1},{2},{3},{4}", TAG, error, tradeNo, sessionId, requestFlags);
        finishWithResult(CASHIER_RESULT_VALUE_FAILED, getString(R.string.bizpay_error_request_cashier), 500);
        showLoadingDialog(false);

    }

    @Override
    public void loadPayUrl(String url) {
        // Adds shark=1 or shark=0 from the base activity's ready state; the resulting URL is
        // stored, loaded and timed.
        String sharkUrl = WebViewHelper.appendQueryParameter(url, "shark", isReady() ? "1" : "0");
        WebViewHelper.injectJavaObject(getWebView(), sharkUrl, BizPayManager.INSTANCE.getConfigDelegate(),
                resourceCache);
        sharkCashierUrl = sharkUrl;
        super.loadPayUrl(sharkUrl);
        // The timer starts after the load is issued and is cancelled only by the main document's
        // onPageFinished.
        startLoadTooSlowTimer(sharkUrl);
    }

    @Override
    public void onButtonPerformClick(final View view) {
        logInfo("{0}, click back", TAG);
        // When the WebView still has history this button does nothing here; otherwise it closes
        // with success (code 0) or cancel (code 700).
        if (!canWebGoBack()) {
            boolean isPaySuccess = TextUtils.equals((String) PayLinkInfoUtils.getInstance()
                    .findStepValue(sessionId, tradeNo, 108, "None"), "1");
            if (isPaySuccess) {
                finishWithResult(CASHIER_RESULT_VALUE_SUCCESS, "支付成功", 0);
            } else {
                finishWithResult(CASHIER_RESULT_VALUE_CANCELED, getString(R.string.bizpay_error_close_cashier), 700);
            }
        }
    }

    @Override
    public void onReportError(Context context, String method, Throwable error, Bundle extra) {
        if (null == extra) {
            return;
        }
        // Reads the intent that failed to start from the extra "err_info_intent"; without a
        // bundle, intent, URI or scheme there is nothing to report.
        Intent intent = extra.getParcelable("err_info_intent");
        if (null == intent) {
            return;
        }
        final Uri uri = intent.getData();
        if (null == uri) {
            return;
        }
        final String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        try {
            if (MT_BIZ_PAY_WEIXIN_SCHEME.startsWith(scheme)) {
                alertInstallApp("微信", MT_BIZ_PAY_WEIXIN_INSTALL_URL);
                return;
            }
            if (MT_BIZ_PAY_ALIPAY_SCHEME.startsWith(scheme) || MT_BIZ_PAY_ALIPAY_SCHEME.startsWith(scheme)) {
                alertInstallApp("支付宝", MT_BIZ_PAY_ALIPAY_INSTALL_URL);
            }
        } catch (Throwable ex) {
        }
    }

    /**********************************Activity UI start*****************************************/

    public final void showLoadingDialog(boolean show) {
        try {
            // A dialog must not be shown or dismissed once the window is finishing or gone;
            // failures are only logged.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (null != mLoadingDialog) {
                if (show) {
                    mLoadingDialog.show();
                } else {
                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            BizPayLogger.log("{0}, dismiss dialog ex:{1}", TAG, ex);
        }
    }

    /**
     * Created in onCreate only after handleIntent succeeds; onDestroy dismisses it and sets it
     * back to null.
     */
    public Dialog mLoadingDialog;

    /**
     * 创建收银台载入中Dialog
     */
    public final Dialog createLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout id goes through PaladinFacade.recordResult before being inflated by the
        // builder.
        int layoutId = com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.bizpay_loading_dialog);
        builder.setView(layoutId);
        AlertDialog dialog = builder.create();
        // Not cancelable, so the back key does not dismiss the loading dialog.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * 向前端回传支付结果，并关闭当前页面
     *
     * @param cashierResultValue 支付结果
     */
    public final void finishWithResult(CashierResultValue cashierResultValue, String message, long errorCode) {
        // Monitors and toasts run before the result intent is built; a FAILED result shows the
        // error toast, while success and cancel show the plain toast.
        reportPayResult(cashierResultValue, message, errorCode);
        logInfo("{0}, payResult【" + message + "】,{1}", TAG, cashierResultValue, errorCode);
        if (!TextUtils.isEmpty(message)) {
            if (cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_FAILED) {
                showErrorToast(message);
            } else {
                showSuccessToast(message);
            }
        }
        try {
            Intent data = new Intent();
            MTBizPayInfo bizPayInfo = payInfo;
            // Without payInfo the result intent has no extra, but setResult and finish still run.
            if (bizPayInfo == null) {
                //lost data
                logInfo("{0}, payResult param null", TAG);
            } else {
                // The CashierResult is stored on payInfo and also sent to the caller as a string
                // under "mt_biz_pay_activity_result".
                bizPayInfo.setCashierResult(new CashierResult(tradeNo, sessionId, payToken, message, "TRADITION_CASHIER", cashierResultValue, errorCode));
                data.putExtra("mt_biz_pay_activity_result", payInfo.getCashierResult().toString());
            }

            Map<String, Object> paramMap = BizPayInterceptorManager.INSTANCE.getParams(sessionId);

            // The result code comes from the CashierResultValue, so the caller's onActivityResult
            // gets a distinct code for each outcome.
            setResult(cashierResultValue.getResultCode(), data);
            BizPayManager.INSTANCE.onCashierResult(payInfo);

            boolean offline = (offlineFlags & USE_OFFLINE_FLAG) == USE_OFFLINE_FLAG;
            if (cashierResultValue == CASHIER_RESULT_VALUE_SUCCESS && offline) {
                logInfo("CashierPaySuccessInOffline");
            }
            // The finish event carries status success or fail, the result name, the code and the
            // message; its value is 1 only for success.
            BizPayReportUtils.reportEventWithValue(this, "bizpay.sdk.finish", new BizPayReportUtils.ParamsBuilder()
                            .addParam("status", TextUtils.equals(cashierResultValue.getResultName(), "success") ? "success" : "fail")
                            .addParam("cashier_type", "TRADITION_CASHIER")
                            .addParam("payResult", cashierResultValue.getResultName())
                            .addParam("errorCode", errorCode)
                            .addParam("errorMsg", message)
                            .addParams(paramMap).getParams(),
                    TextUtils.equals(cashierResultValue.getResultName(), "success") ? 1L : 0L);
            // If anything above throws, the exception is only logged and finish() is not reached.
            finish();
        } catch (Exception ex) {
            logInfo("{0}, payResult ex,{1}", TAG, ex);
        }
    }

    public final boolean interceptUrl2(String url) {
        BizPayLogger.debug("{0} interceptUrl(): {1}", TAG, url);
        // Short-circuit order: the Alipay SDK gets the URL first, then the WeChat and Alipay
        // schemes, and the cashier success or redirect URL last.
        return interceptAlipayUrl(url) || interceptWeixinSchemeUrl(url) || interceptAlipaySchemeUrl(url) || interceptCashierResultUrl(url);
    }

    private void handleAlipayResult(H5PayResultModel result) {
        if (null == result) {
            logInfo("{0} interceptAlipaySDK(), null result", TAG);
            return;
        }

        String resultStatus = result.getResultCode();
        final String loadUrl = result.getReturnUrl();
        // Result code "9000" is logged as success and anything else as failure; in both cases only
        // the return URL decides what happens next.
        if (TextUtils.equals(resultStatus, "9000")) {
            logInfo("{0} interceptAlipaySDK(), success", TAG);
        } else {
            logInfo("{0} interceptAlipaySDK(), failed, code: {1}", TAG, result.getResultCode());
        }
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        logInfo("{0} interceptAlipaySDK(), loadUrl: {1}", TAG, loadUrl);
        // The return URL is loaded through runOnUiThread so the WebView is driven from the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrlOnUi(loadUrl);
            }
        });
    }

    /**
     * native拦截支付宝SDK结果
     */
    public final boolean interceptAlipayUrl(String url) {
        // A new PayTask is made for every URL checked; its boolean says whether the SDK took the
        // URL, and handleAlipayResult receives the outcome.
        final PayTask task = new PayTask(this);
        boolean intercepted = task.payInterceptorWithUrl(url, true, result -> handleAlipayResult(result));
        return intercepted;
    }


    public final boolean interceptWeixinSchemeUrl(String url) {
        return interceptScheme(url, "微信", MT_BIZ_PAY_WEIXIN_INSTALL_URL, MT_BIZ_PAY_WEIXIN_SCHEME);
    }

    public final boolean interceptAlipaySchemeUrl(String url) {
        return interceptScheme(url, "支付宝", MT_BIZ_PAY_ALIPAY_INSTALL_URL, MT_BIZ_PAY_ALIPAY_SCHEME,
                MT_BIZ_PAY_ALIPAY_SCHEME_EX);

    }


    public final boolean interceptScheme(@NonNull String url, @NonNull String appName, @NonNull String appUrl,
                                    @NonNull String... schemes) {
        boolean intercept = false;
        try {
            for (String scheme : schemes) {
                if (url.startsWith(scheme)) {
                    intercept = true;
                    logInfo("{0}, interceptScheme, {1}, {2}, {3}", TAG, url, appName, appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }

        } catch (Throwable ex) {
            logInfo("{0}, interceptScheme,ex, {1}, {2}, {3}", TAG, url, appName, appUrl);
            alertInstallApp(appName, appUrl);
        }
        return intercept;
    }

    public final void alertInstallApp(@NonNull final String appName, @NonNull final String installUrl) {

        // The app name is formatted into the string resource to make the install prompt.
        final String msg = String.format(getString(R.string.bizpay_tip_msg_title_install_app), appName);
        logInfo("{0}, alertInstallApp,{1},{2},{3}", appName, msg, appName, installUrl);

        // With an application context present, a dialog with cancel and install buttons is shown;
        // otherwise only a long toast is made.
        if (getApplication() != null) {
            final KLDialog.Builder2 dialog = new KLDialog.Builder2(this);
            dialog.setMessage(msg);
            dialog.setNegativeButton(getString(R.string.bizpay_install_app_button_cancel_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            // The install button opens the install page with ACTION_VIEW in whatever app handles
            // it.
            dialog.setPositiveButton(getString(R.string.bizpay_install_app_button_install_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Uri uri = Uri.parse(installUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            dialog.create().showSafely();
        } else {
            KLToast.make(getApplication(), msg, 1).display();
        }
    }

    public void showSuccessToast(final String message) {
        // application is taken from BizPayManager when the activity is constructed; when it is
        // null no toast is shown. Both toast helpers use duration 0.
        if (null != application) {
            KLToast.make(application, message, 0).display();
        }
    }

    public void showErrorToast(String message) {
        if (null != application) {
            KLToast.make(application, message, 0).display();
        }
    }

    /**
     * 透明状态栏或全屏时，为内容区域补上状态栏高度的上边距
     */
    public final void fixTranslucentStatusFlag() {
        try {
            int flags = getWindow().getAttributes().flags;
            // Any of the translucent status, translucent navigation or fullscreen flags makes the
            // content view's top margin grow by the status bar height.
            if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    || (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    || (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                int statusBarHeight = getStatusBarHeight();
                if (statusBarHeight > 0) {
                    View content = findViewById(android.R.id.content);
                    // The cast assumes LinearLayout params; any other type throws, and the
                    // throwable is caught and logged below.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + statusBarHeight,
                                layoutParams.rightMargin, layoutParams.bottomMargin);
                        content.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Throwable ex) {
            logInfo("fixTranslucentStatusFlag ex:{0}", ex.getMessage());
        }
    }

    public final int getStatusBarHeight() {
        int height = 0;
        try {
            // Looks up the platform dimen "status_bar_height"; when the id is missing or the
            // lookup throws, the height stays 0 and no margin is added.
            int identifier = getApplicationContext().getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                height = getApplicationContext().getResources().getDimensionPixelSize(identifier);
            }
        } catch (Throwable ex) {
            logInfo("getStatusBarHeight ex:{0}", ex.getMessage());
        }
        return height;
    }


    /**********************************Activity UI end*****************************************/


    /**********************************Activity Inner Method start*****************************************/
    public final boolean handleIntent(Intent intent, Bundle savedInstanceState) {
        // initPayInfo runs only if parseIntent found trade_no and pay_token; both must succeed
        // before the cashier request is sent.
        if (parseIntent(intent) && initPayInfo(savedInstanceState)) {
            requestCashierInfo(tradeNo, payToken);
            return true;
        }
        BizPayLogger.log("{0}, intent invalid: {1}, {2},{3}", TAG, tradeNo, sessionId, payToken);
        // Invalid parameters are recorded as a check-param step with code -100 and close the
        // cashier as failed with code 600.
        PayLinkInfoUtils.getInstance().createStep("step_pay_check_param", sessionId).setErrorCode(-100);
        finishWithResult(CASHIER_RESULT_VALUE_FAILED, "无效参数", 600);
        return false;
    }


    /**
     * 处理收银台回调信息，通知结果
     */
    public final boolean interceptCashierResultUrl(@NonNull final String url) {
        // The success URL is tested before the redirect URL; a match records the pay result "1" or
        // "0" as a step and closes with code 0 or 400.
        if (!TextUtils.isEmpty(url) && payInfo != null) {
            if (url.startsWith(payInfo.getCashierRequestParams().getSuccessUrl())) {
                //点击支付成功
                PayLinkInfoUtils.getInstance().createStep("step_pay_result", sessionId).setPayResult("1");
                logInfo("{0} onCashierPaySuccess url:{1}", TAG, url);
                finishWithResult(CASHIER_RESULT_VALUE_SUCCESS, "支付成功", 0);
                return true;
            } else if (url.startsWith(payInfo.getCashierRequestParams().getRedirectUrl())) {
                //点击支付失败
                PayLinkInfoUtils.getInstance().createStep("step_pay_result", sessionId).setPayResult("0");
                logInfo("{0} onCashierPayFailed url:{1}", TAG, url);
                finishWithResult(CASHIER_RESULT_VALUE_FAILED, "支付失败", 400);
                return true;
            }
        }
        return false;
    }


    public final void initKnbCookies() {
        try {
            // Cookies from the config delegate go into the base activity's cookie store before any
            // page loads; a missing delegate or other error is only logged.
            List<HttpCookie> cookies = BizPayManager.INSTANCE.getConfigDelegate().getHttpCookies();
            if (null != cookies) {
                for (HttpCookie cookie : cookies) {
                    logInfo("{0}, init Cookie {1}", TAG, cookie.getName());
                    super.saveCookie(cookie);
                }
            }
        } catch (Exception ex) {
            BizPayLogger.log("{0}, initKNBCookie ex: {1}", TAG, ex);
        }
    }

    public final void initKnb() {
        // Cookies are stored before this activity becomes the web client listener.
        initKnbCookies();
        setWebClientListener(this);
    }

    public final long getElapsedSinceRequest() {
        // For example, a request started at 1000 and checked at 1350 gives 350 milliseconds.
        return SntpClock.currentTimeMillis() - requestStartTime;
    }


    /**
     * 获取远端cookie，并存储
     */
    public final void storeResponseCookies(List<Header2> cookies) {
        if (cookies == null) {
            logInfo("{0}, setCookies: null", TAG);
            return;
        }
        // Header names are compared in lower case, so "Set-Cookie" and "set-cookie" both match.
        final String responseCookie = "Set-Cookie".toLowerCase();
        StringBuilder sb = new StringBuilder();
        for (Header2 header : cookies) {
            String name = TextUtils.isEmpty(header.getName()) ? "" : header.getName();
            String headerValue = TextUtils.isEmpty(header.getValue()) ? "" : header.getValue();

            // A header summary is built for logging; Set-Cookie values appear only as "***".
            sb.append(String.format("%s,", name));
            if (responseCookie.equals(name.toLowerCase())) {
                // HttpCookie.parse splits one header into one or more cookies; if it throws, the
                // exception reaches the catch in onInterceptRequest.
                List<HttpCookie> parsed = HttpCookie.parse(header.getValue());
                String value = headerValue;
                sb.append(String.format("%s=%s,", name, "***"));
                if (parsed != null && parsed.size() > 0) {
                    for (HttpCookie cookie : parsed) {
                        // Cookies with an empty value are logged and not saved; cookies with a
                        // value are saved after the token check.
                        if (TextUtils.isEmpty(cookie.getValue())) {
                            BizPayLogger.log("{0}, cookie is null {1},{2},{3}", TAG, value, tradeNo, sessionId);
                        }
                        if (!TextUtils.isEmpty(cookie.getValue())) {
                            // The token check runs only while no token has been seen, so one
                            // bcashier_token cookie keeps the flag true for the rest of the
                            // response.
                            if (!bcashierTokenSet) {
                                //根据返回的cookie中是否包含bcashier_token来判断返回结果,每设置一个cookie均检测该属性
                                bcashierTokenSet = isBCashierToken(cookie);
                                logInfo("{0},set-cookie:{1},{2}", TAG, bcashierTokenSet, cookie.getName());
                            }
                            super.saveCookie(cookie);
                        }
                    }
                }
            }
        }
        // The header summary is logged only when no token was found, to help explain the repeat
        // request in onCashierInfoLoaded.
        if (!bcashierTokenSet) {
            //打印log
            BizPayLogger.log("{0}, getCookies:{1},{2},{3}", TAG, sb.toString(), tradeNo, sessionId);
        }
    }

    public final boolean isBCashierToken(HttpCookie cookie) {
        try {
            if (null != cookie) {
                String name = cookie.getName();
                // Case-insensitive match, so "BCashier_Token" counts; a null or empty name gives
                // false.
                return !TextUtils.isEmpty(name) && "bcashier_token".contentEquals(name.toLowerCase());
            }
        } catch (Exception ex) {
            BizPayLogger.debug("isBCashierToken failed: {0}", ex);
        }
        return false;
    }

    /**
     * 拼接收银台页面参数
     */
    public final String appendCashierQueryParams(@NonNull String url, @NonNull String sessionId) {
        try {
            // Source and extParams come from the params stored for this session by parseIntent or
            // restoreBizPayInfo; both may be missing.
            HashMap<String, Object> params = BizPayInterceptorManager.INSTANCE.getParams(sessionId);
            String sdkSource = "";
            Map extParams = null;
            if (null != params) {
                sdkSource = (String) BizPayCommonUtils.safeGet(params, "pay_cashier_sdk_source", "");
                extParams = (Map) BizPayCommonUtils.safeGet(params, "extParams", null);
            }
            // The session id comes from the field; the sessionId parameter is used only for the
            // extra_data default below.
            url = WebViewHelper.appendQueryParameter(url, "b_cashier_session_id", this.sessionId);
            url = WebViewHelper.appendQueryParameter(url, "sdk_platform", "android");
            if (!TextUtils.isEmpty(sdkSource)) {
                url = WebViewHelper.appendQueryParameter(url, "pay_cashier_sdk_source", sdkSource);
            }
            if (extParams == null) {
                extParams = new HashMap();
            }
            // Existing session_id and app_name entries are kept; only missing ones are filled in.
            if (!extParams.containsKey("session_id")) {
                extParams.put("session_id", sessionId);
            }
            if (!extParams.containsKey("app_name")) {
                extParams.put("app_name", BizPayManager.INSTANCE.getConfigDelegate().getNBApp());
            }

            if (extParams.size() > 0) {
                // extParams is serialized as JSON into extra_data, for example
                // {"session_id":"s1","app_name":"a"}.
                String extraData = new JSONObject(extParams).toString();
                url = WebViewHelper.appendQueryParameter(url, "extra_data", extraData);
            }
        } catch (Throwable ex) {
            // On any error the URL is returned with whatever parameters were appended before the
            // error.
            logInfo("appendCashierQueryParams, ex:{0}", ex);
        }
        return url;
    }


    public final void resetNetType() {
        // Does nothing unless a repeat request set the retry bit; then requestFlags goes back to 1
        // and Shark to its configured value.
        if ((requestFlags & REQUEST_FLAG_RETRY) == REQUEST_FLAG_RETRY) {
            logInfo("{0},resetNetType, token:{1},{2}", TAG, bcashierTokenSet, requestFlags);
            //重置为初始值
            requestFlags = 1;
            SharkConfig.INSTANCE.setSharkEnabled(BizPayConfig.sharkEnabled);
        }
    }

    public final void requestCashierInfo(String tradeNo, String payToken) {
        // With either value empty no request is sent, so neither onCashierInfoLoaded nor onError
        // is called.
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
            BizPayLogger.log("{0} requestCashierInfo :{1}, {2}", TAG, tradeNo, payToken);
            return;
        }
        MTBizPayStepInfo stepInfo = null;
        stepInfo = PayLinkInfoUtils.getInstance().createStep("step_pay_request_cashier", sessionId);
        try {
            requestStartTime = SntpClock.currentTimeMillis();
            BizPayReport.reportLoad(this, payInfo);
            // The callbacks return to this activity through CashierInfoDelegate and
            // PayErrorDelegate.
            CashierRequestManager.INSTANCE.requestCashierInfo(tradeNo, payToken, sessionId, payInfo.getCashierRequestParams(), this);
        } catch (NullPointerException ex) {
            stepInfo.setErrorCode(-202);
            BizPayLogger.log("{0} requestCashierInfo ex {1},{2},{3},{4}", TAG, tradeNo, payToken, sessionId, ex);
        }
    }


    /**
     * 从activity的bundle中恢复MTBizPayInfo对象。
     */
    public final boolean restoreBizPayInfo(Bundle bundle) {
        // A null bundle, as on a first launch or in onNewIntent, means nothing to restore.
        if (null == bundle) {
            return false;
        }
        try {
            String infoString = bundle.getString("bundle_key_mt_biz_pay_info");
            // Restoring happens only while payInfo is still null; the interceptor params for the
            // restored session are rebuilt when missing.
            if (!TextUtils.isEmpty(infoString) && payInfo == null) {
                payInfo = MTBizPayInfo.toObject(infoString);
                String cashierSession = payInfo.getSessionId();
                BizPayInterceptorManager interceptorManager = BizPayInterceptorManager.INSTANCE;
                Map<String, Object> cache = interceptorManager.getParams(cashierSession);
                if (cache == null) {
                    interceptorManager.putParams(payInfo.getSessionId(), interceptorManager.buildParams(payInfo));
                }
                BizPayLogger.log("{0}, restore info ok:{1}", infoString);
            }
            // True whenever payInfo is set, even if it was set before this call.
            return payInfo != null;
        } catch (Exception ex) {
            logInfo("{0},initBizPayInfo ex:{1}", TAG, ex);
            return false;
        }
    }


    public final boolean initPayInfo(Bundle savedInstanceState) {
        // When no saved payInfo is available, a new one is built from tradeNo and payToken; with
        // either missing, payInfo stays null.
        if (!restoreBizPayInfo(savedInstanceState)) {
            if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken)) {
                payInfo = BizPayInterceptorManager.INSTANCE.createPayInfo(tradeNo, payToken, payFromSource.getValue(), sessionId);
            } else {
                logInfo("{0}, invalid param: ", TAG);
            }
        }
        // sessionId becomes payInfo's own session id, or "" when there is no payInfo.
        sessionId = payInfo == null ? "" : payInfo.getSessionId();
        return payInfo != null;
    }

    //----------------------------------------------------
    public static boolean isOfflineMode() {
        // For example offlineFlags of 16 or 17 gives true, and 1 gives false.
        return (offlineFlags & USE_OFFLINE_FLAG) == USE_OFFLINE_FLAG;
    }


    private void loadUrlOnUi(String url) {
        loadUrl2(url);
    }

    public final void registerListener(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BizPayLogger.debug("{0},registerListener with:{1}", TAG, key);
        // The receiver is registered first, then this activity is stored as intercept callback and
        // event delegate under the same key.
        MTBizPayKNBReceiver.getInstance().registerReceiver2();
        //直接注册
        BizPayInterceptorManager.INSTANCE.setInterceptCallback(key, this);

        MTBizPayKNBReceiver.getInstance().putDelegate(key, this);
    }

    public final void unregisterListener(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BizPayLogger.debug("{0},unRegisterListener with:{1}", TAG, listenerKey);
        // Mirrors registerListener: the callback and delegate for the key are cleared before the
        // receiver is unregistered.
        BizPayInterceptorManager.INSTANCE.setInterceptCallback(key, null);

        MTBizPayKNBReceiver.getInstance().putDelegate(key, null);
        MTBizPayKNBReceiver.getInstance().unregisterReceiver2();
    }

    public final String parseIntentValue2(String key) {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                // Uri.getQueryParameter gives null when the key is absent; "" is returned only
                // when there is no URI or the lookup throws.
                return intent.getData().getQueryParameter(key);
            }
        } catch (Throwable ex) {
            BizPayLogger.log("parseIntentValue() error, {0}", ex);
        }
        return "";
    }

    public final boolean parseIntent(Intent intent) {

        if (intent == null) {
            return false;
        }
        try {
            // Without data in the intent, tradeNo, payToken and sessionId keep their earlier
            // values.
            if (intent != null && intent.getData() != null) {
                String tradeNoParam = intent.getData().getQueryParameter("trade_no");
                tradeNo = tradeNoParam;
                String payTokenParam = intent.getData().getQueryParameter("pay_token");
                payToken = payTokenParam;
                String sessionIdParam = intent.getData().getQueryParameter("pay_session_id");
                sessionId = sessionIdParam;

                BizPayInterceptorManager interceptorManager = BizPayInterceptorManager.INSTANCE;
                Map<String, Object> m = interceptorManager.getParams(sessionId);
                // Params are built from the URI only when none exist for the session yet.
                if (m == null) {
                    final String bizToken = intent.getData().getQueryParameter("biz_token");
                    final String sdkSource = intent.getData().getQueryParameter("pay_cashier_sdk_source");
                    final String bizName = intent.getData().getQueryParameter("biz_name");
                    final String bizVersion = intent.getData().getQueryParameter("biz_version");
                    final String loginType = intent.getData().getQueryParameter("login_type");
                    final String clientId = intent.getData().getQueryParameter("client_id");
                    final String showNav = intent.getData().getQueryParameter("nb_show_nav");
                    // biz_token, biz_name, biz_version and pay_cashier_sdk_source are all
                    // required; login_type, client_id and nb_show_nav may be null.
                    if (!(TextUtils.isEmpty(bizToken) || TextUtils.isEmpty(bizName) || TextUtils.isEmpty(bizVersion)
                            || TextUtils.isEmpty(sdkSource))) {
                        m = new HashMap<String, Object>() {
                            {
                                put("biz_token", bizToken);
                                put("biz_name", bizName);
                                put("biz_version", bizVersion);
                                put("login_type", loginType);
                                put("client_id", clientId);
                                put("nb_show_nav", showNav);
                                put("pay_cashier_sdk_source", sdkSource);
                            }
                        };
                        interceptorManager.putParams(sessionId, m);
                    }
                }
                String fromSource = intent.getData().getQueryParameter("pay_from_source");
                payFromSource = PayFromSource.parse(fromSource);
            }
            // Success needs non-empty trade_no and pay_token; pay_session_id may be empty at this
            // point.
            if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken)) {
                BizPayLogger.log("{0} parseIntent, {1},:{2}", TAG, tradeNo, sessionId);
                return true;
            }
        } catch (Exception ex) {
            logInfo("{0},parseIntent ex:{1}", TAG, ex);
        }
        return false;
    }

    //离线包重新加载使用
    public final void reloadOfflineCashier(final boolean coreError) {
        try {
            WebView webView = getWebView();
            if (null != webView) {

                // A reload needs the WebView's main frame URL; without it nothing happens.
                if (!WebViewHelper.checkMainFrameUrl(webView)) {
                    BizPayLogger.debug("not fond mainFrameUrl");
                    return;
                }

                String url = webView.getUrl();

                // If the page already used the offline package, the error came from offline
                // content; the flag is set and no further reload is tried.
                if (WebViewHelper.canUseOffline(webView)) {
                    offlineFlags |= USE_OFFLINE_FLAG;
                    logInfo("load offline failed:{0}", "加载离线包内容又出现资源错误");
                    return;
                } else {
                    offlineFlags |= USE_OFFLINE_FLAG;
                    // Otherwise offline=1 is appended and the page loaded again through
                    // loadPayUrl, which also adds shark and restarts the timer.
                    url = WebViewHelper.appendQueryParameter(url, "offline", "1");
                    if (!TextUtils.isEmpty(url)) {
                        // stopLoading is called only on the main thread and only when some started
                        // URL has not finished yet.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            //仍有未加载完成的页面时先停止加载
                            if (null != lastUrls && !lastUrls.isEmpty()) {
                                webView.stopLoading();
                            }
                        }
                        logInfo("{0}, offline-cashier Url = {1}", TAG, url);
                        loadPayUrl(url);
                    }
                }
            }
        } catch (Throwable ex) {
            logInfo("reload CoreResource ex:{0}", ex);
        }
    }

    public final void reportReceivedError(String url, int errorCode, String errorMessage, boolean offline) {
        // The offline flag sent is read from offlineFlags.
        WebViewHelper.reportLoadFailure(url, payInfo,
                errorCode, errorMessage, (offlineFlags & USE_OFFLINE_FLAG) == USE_OFFLINE_FLAG);
        // Only in mode 1 is the failing URL also passed, with the last cashier URL, to the offline
        // reload helper.
        if (offlineMode == M_OFFLINE_FORCE) {
            WebViewHelper.useOfflineReloadUrl(sharkCashierUrl, url, payInfo);
        }
    }

    /**
     * 是否为收银台主文档url
     *
     * @param url 需要判定的url
     */
    public final boolean isCashierMainFrameUrl2(String url) {
        // An unset cashierUrl or empty URL gives false and a log line.
        if (TextUtils.isEmpty(cashierUrl)) {
            logInfo("isCashierMainFrameUrl() error, strCashierUrl not setup");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            logInfo("isCashierMainFrameUrl() error, url invalid");
            return false;
        }
        //去掉携带的参数再比较
        String urlWithoutArgs = BizPayFormatUtils.stripQuery(url);
        return TextUtils.equals(cashierUrl, urlWithoutArgs);
    }


    public final void reportPayResult(CashierResultValue cashierResultValue, String message, long errorCode) {
        try {
            boolean offline = isOfflineMode();
            if (cashierResultValue == CASHIER_RESULT_VALUE_SUCCESS) {
                CashierMonitor.reportPaySuccess(offline);
                PayResultMonitor.reportPayResultSuccess(offline);
            } else if (cashierResultValue == CASHIER_RESULT_VALUE_FAILED) {
                CashierMonitor.reportPayFailed(offline);
                PayResultMonitor.reportPayResultFailed(offline);
            } else if (cashierResultValue == CASHIER_RESULT_VALUE_CANCELED) {
                // Cancels also report !pageLoading, which is true when the main document had
                // finished or failed before the cancel.
                CashierMonitor.reportPayCanceled(offline, !pageLoading);
                PayResultMonitor.reportPayResultCanceled(offline, !pageLoading);
            } else {
                logInfo("{0}, payResult unknown :{1},{2},{3}", TAG, message, cashierResultValue, errorCode);
            }
        } catch (Throwable ex) {
        }
    }

    public final int getLoadMode(int mode) {
        // For example mode 16 gives 16, while 0, 1 or 17 give 1 (forced).
        if (mode == USE_OFFLINE_FLAG) {
            return USE_OFFLINE_FLAG;
        }
        return M_OFFLINE_FORCE;
    }


    public final void logInfo(@NonNull final String template, @Nullable final Object... params) {
        // Every log line is tagged with the current sessionId, which is "" before parsing or after
        // a failed initPayInfo.
        PayLogHelper.logToCat(sessionId, template, params);
    }

    /*********************************Activity Inner Method end **************************************/
}
