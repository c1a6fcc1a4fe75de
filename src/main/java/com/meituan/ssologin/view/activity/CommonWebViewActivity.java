/*
 * Shows one web page inside a WebView for the SSO login flow. Static launchers start it with the
 * page address in the "link_url" extra, optionally with a title or a request code. onCreate reads
 * the extras, binds the views, configures the WebView through initWebView and builds the JsBridge.
 * The page is loaded only later, in onAttachedToWindow. When the launching intent carries a data
 * URI with type=assist, onCreate creates an AssociateAssistedPresenter. That presenter answers
 * through the LoginCallbackView methods, which show progress, show errors as toasts, load a
 * returned address, reopen this screen or hand off to the login activity. Every method first
 * offers its call to PatchProxy and runs its own body only when no redirect matches its number.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.AssociateAssistedPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.JsBridge;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.view.api.LoginCallbackView;

public class CommonWebViewActivity extends ThemedActivity implements LoginCallbackView {

    /**
     * Shared by every method's PatchProxy check: when PatchProxy.isSupport matches the method's
     * number, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads and records this class's id with PaladinFacade before any
        // instance exists.
        PaladinFacade.recordId(583519201258065034L);
    }

    /**
     * These views are bound in onCreate and then read by initWebView and the callbacks, so
     * initWebView must run only after the findViewById calls, or these fields are still null.
     */
    public SwipeRefreshLayout refreshLayout;
    public WebView webView;
    /**
     * Read from the "link_url" extra and loaded in onAttachedToWindow; a null or empty value means
     * no page is ever loaded.
     */
    public String linkUrl;
    public View backBtn;
    public View closeBtn;
    public View errorLayout;
    public TextView titleView;

    /**
     * Taken from the "title" extra and shown at once; onReceivedTitle later replaces it with any
     * non-empty page title.
     */
    public String title;
    /**
     * Starts as the "account" extra, but an assist data URI overwrites it with its own account
     * parameter; checkAssisted and requestAssistCode both pass this value to the presenter.
     */
    public String account;
    public String avatar;
    public ProgressBar progressBar;
    /**
     * Created in onCreate and used by showProgress, hideProgress and onDestroy, so those need
     * onCreate to have completed.
     */
    public DialogManager loadingHelper;
    /**
     * Stays null unless the intent's data URI has type=assist, which is why getAssociateResponse
     * and requestAssistCode check it first.
     */
    public AssociateAssistedPresenter presenter;
    /**
     * Read by shouldOverrideUrlLoading; it is set in onCreate, before onAttachedToWindow starts
     * the first load, so it is ready before any navigation reaches the client.
     */
    public JsBridge webViewHelper;

    /**
     * Uses request code 101, so the caller's onActivityResult can tell this launch apart from
     * launchForResult102; onCreateWindow also uses it to open pop-up windows.
     */
    public static void launchForResult101(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null,
                changeQuickRedirect, 9833458)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect,
                    9833458);
        } else {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("link_url", url);
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Same as launchForResult101 except for request code 102.
     */
    public static void launchForResult102(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null,
                changeQuickRedirect, 6948564)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect,
                    6948564);
        } else {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("link_url", url);
            activity.startActivityForResult(intent, 102);
        }
    }

    /**
     * Starts the screen without asking for a result, so the caller gets no callback when it
     * closes.
     */
    public static void launch(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null,
                changeQuickRedirect, 16210290)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect,
                    16210290);
        } else {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("link_url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Joins the configured SSO address and url with no separator, so a base "A/" and url "b" give
     * "A/b" and the caller must supply any slash; showAccountError uses this to open a
     * process-token path.
     */
    public static void launchWithBaseUrl(Activity activity, String url) {
        if (PatchProxy.isSupport(new Object[]{activity, url}, null,
                changeQuickRedirect, 6740610)) {
            PatchProxy.accessDispatch(new Object[]{activity, url}, null, changeQuickRedirect,
                    6740610);
        } else {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            // 根据配置设置地址
            intent.putExtra("link_url", ServerConfigHolder.getConfig().getSsoUrl() + url);
            activity.startActivity(intent);
        }
    }

    /**
     * The given title shows at once and stays until the page reports a non-empty title of its own.
     */
    public static void launchWithTitle(Activity activity, String url, String title) {
        if (PatchProxy.isSupport(new Object[]{activity, url, title}, null,
                changeQuickRedirect, 707605)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, title}, null, changeQuickRedirect,
                    707605);
        } else {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("link_url", url);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onLoginResult(LoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this,
                changeQuickRedirect, 1764813)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 1764813);
        } else {
            LogUtils2.hideKeyboard(this);
            try {
                LoginUtils.startLoginActivity(this,
                        LoginUtils.buildLoginDataJson(response.getData()));
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this,
                changeQuickRedirect, 5846729)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect,
                    5846729);
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void needDegraded() {
    }

    @Override
    public void showAccountError(String processToken) {
        if (PatchProxy.isSupport(new Object[]{processToken}, this,
                changeQuickRedirect, 15532777)) {
            PatchProxy.accessDispatch(new Object[]{processToken}, this, changeQuickRedirect,
                    15532777);
        } else {
            CommonWebViewActivity.launchWithBaseUrl(this, processToken);
            this.finish();
        }
    }

    @Override
    public void showPasswordError(String assistCode) {
        if (PatchProxy.isSupport(new Object[]{assistCode}, this,
                changeQuickRedirect, 7175720)) {
            PatchProxy.accessDispatch(new Object[]{assistCode}, this, changeQuickRedirect, 7175720);
        } else {
            LogUtils2.log("CommonWebViewActivity", "getAssistCode=" + assistCode);
            if (!TextUtils.isEmpty(assistCode)) {
                webView.loadUrl(assistCode);
            }
        }
    }

    @Override
    public void showLoginFailure(int code, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{code, errorMsg}, this,
                changeQuickRedirect, 1932480)) {
            PatchProxy.accessDispatch(new Object[]{code, errorMsg}, this, changeQuickRedirect,
                    1932480);
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13712521)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13712521);
        } else {
            if (!isFinishing()) {
                loadingHelper.showProgress(getString(R.string.pls_wait));
            }
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6393722)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6393722);
        } else {
            loadingHelper.dismissProgress();
        }
    }

    /**
     * Returns null when no presenter was created, which happens for any launch without an assist
     * data URI.
     */
    public AssociateAssistedRequestCodeResponseVO getAssociateResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2058253)) {
            return (AssociateAssistedRequestCodeResponseVO) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, 2058253);
        } else if (presenter == null) {
            return null;
        } else {
            return presenter.getAssistedResponse();
        }
    }

    /**
     * Must run after the views are bound and before any page loads, because it attaches the
     * clients that handle navigation, errors, progress and titles.
     */
    public final void initWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16110928)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16110928);
        } else {
            refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The listener reloads the page, but onCreate disables the refresh layout
                    // before calling this method, so the swipe gesture cannot trigger it while
                    // that stays in effect.
                    webView.reload();
                }
            });
            // 禁用长按
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Returning true consumes every long press, so the WebView gets no default
                // long-press handling; this applies only on API N and above.
                webView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        return true;
                    }
                });
            }

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBlockNetworkImage(false);
            // Clearing the cache and history before the first load makes every opening fetch fresh
            // resources, and canGoBack starts out false.
            webView.clearCache(true);
            webView.clearHistory();
            // With this mode, a secure page never loads plain-HTTP sub-resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            //支持缩放
            webSettings.setSupportZoom(true);
            //支持使用多窗口
            webSettings.setSupportMultipleWindows(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //启用缩放控制
            webSettings.setDisplayZoomControls(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.requestFocus(View.FOCUS_DOWN);
            webView.requestFocusFromTouch();
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    //关闭按钮的显示与隐藏
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            closeBtn.setVisibility(View.VISIBLE);
                        } else {
                            closeBtn.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtils2.log(this, "加载出错");
                    if (request != null && request.getUrl() != null && request.getUrl().toString().equals(webView.getUrl())) {
                        showErrorLayout();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (error != null && error.getErrorCode() == -8) {
                            showErrorLayout();
                        }
                    }

                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                        SslError error) {
                    if (!CommonWebViewActivity.this.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                CommonWebViewActivity.this,
                                R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle(
                                "安全警告");
                        builder.setMessage(
                                "该网站的安全证书有问题。");
                        builder.setPositiveButton("继续",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        handler.cancel();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        handler.cancel();
                                    }
                                });
                        builder.show();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils2.log(this, "shouldOverrideUrlLoading url : " + url);
                    if (url.startsWith("mailto:")) {
                        LogUtils2.sendMail(CommonWebViewActivity.this, url);
                        return true;
                    } else if (url.startsWith("tel:")) {
                        LogUtils2.callPhone(CommonWebViewActivity.this, url);
                        return true;
                    } else if (url.startsWith("mtsso") &&
                            "mtsso://sso.example/ssologin/account".equals(url)
                            && !isFinishing()) {
                        CommonWebViewActivity.this.finish();
                        return true;
                    } else {
                        boolean isJsInterceptRequest; // JS触发Native拦截请求
                        isJsInterceptRequest = webViewHelper.handleUrl(url);
                        // When JsBridge does not claim the URL, the default WebViewClient decision
                        // applies.
                        return isJsInterceptRequest ? isJsInterceptRequest
                                : super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    WebView vv = new WebView(CommonWebViewActivity.this);
                    vv.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            launchForResult101(CommonWebViewActivity.this, url);
                            return true;
                        }
                    });
                    WebView.WebViewTransport message = (WebView.WebViewTransport) resultMsg.obj;
                    message.setWebView(vv);
                    resultMsg.sendToTarget();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            });
            // Tapping the error layout hides it, shows the WebView again and retries the current
            // page; showErrorLayout does the opposite swap.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webView.reload();
                }
            });

        }
    }

    /**
     * Hides the WebView behind the error layout; only the errorLayout click listener reverses
     * this.
     */
    public final void showErrorLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 734693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 734693);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the screen when no presenter exists, which means a launch without type=assist;
     * otherwise it starts assisted login with the stored account and the device info, and the
     * result comes back through the LoginCallbackView methods.
     */
    public void requestAssistCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15218967)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15218967);
        } else {
            if (presenter == null) {
                this.finish();
                return;
            }
            presenter.loginAssisted(account, LogUtils2.getDeviceInfo(this));
        }
    }

    /**
     * Loading here instead of in onCreate means the WebView clients and JsBridge are all in place
     * before the first request.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9637460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9637460);
        } else {
            super.onAttachedToWindow();
            if (!TextUtils.isEmpty(linkUrl)) {
                webView.loadUrl(linkUrl);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, 12868714)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    12868714);
        } else {
            super.onCreate(savedInstanceState);

            // The layout id passes through PaladinFacade.recordResult before it is inflated.
            setContentView(PaladinFacade.recordResult(R.layout.activity_web_view));

            linkUrl = getIntent().getStringExtra("link_url");
            title = getIntent().getStringExtra("title");
            account = getIntent().getStringExtra("account");
            avatar = getIntent().getStringExtra("avatar");
            loadingHelper = new DialogManager(this);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
            webView = (WebView) findViewById(R.id.mWebView);
            backBtn = findViewById(R.id.mBackBtn);
            closeBtn = findViewById(R.id.close_btn);
            titleView = (TextView) findViewById(R.id.tv_title);
            // With no title extra, the layout's default text stays until the page reports a title.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            errorLayout = findViewById(R.id.mErrorLayout);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);

            // The back button walks the WebView history first and closes the screen only when
            // there is nothing left to go back to; the close button always closes it.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        finish();
                }
            });

            // The refresh indicator is turned on and swiping is disabled before initWebView
            // attaches the refresh listener.
            refreshLayout.setRefreshing(true);
            refreshLayout.setEnabled(false);
            initWebView();
            //初始化js交互类
            webViewHelper = new JsBridge(this, webView);
            // Only a data URI whose type parameter is "assist" starts the assisted flow: it
            // overwrites account with the URI's account parameter and has a new presenter check
            // it. Any other URI returns early and leaves presenter null.
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                if (uri == null || !"assist".equals(uri.getQueryParameter("type"))) {
                    return;
                }
                this.account = uri.getQueryParameter("account");
                this.presenter = new AssociateAssistedPresenter(this);
                this.presenter.checkAssisted(account);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3729898)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3729898);
        } else {
            super.onDestroy();
            loadingHelper.dismissDialogs();
            webView.destroy();
            webViewHelper.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect,
                16270321)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this,
                    changeQuickRedirect, 16270321);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    
}
