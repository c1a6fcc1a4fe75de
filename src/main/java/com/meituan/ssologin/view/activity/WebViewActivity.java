/*
 * Hosts a single sign-on page in a WebView and opens it for a result. launch passes the URL,
 * account and avatar as extras, onCreate reads them and wires the views, and initWebView installs
 * settings, the page clients and a JavaScript bridge before the page loads on window attach.
 * Before each page starts, cookies carrying client info and account/avatar are written, but only
 * for the launch URL's host or the configured SSO host. When page script calls loginSuccess, the
 * bridge stores the TGC cookie, notifies LoginManager, returns a JSON result and finishes.
 * currentPageUrl is shared between the WebView callbacks and the bridge thread.
 */
package com.meituan.ssologin.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.rentenia.android.sellermp.R;
import com.meituan.android.cookiemanager.utils.CookieUtils;
import com.meituan.ssologin.ServerConfigHolder;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.LogUtils2;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends ThemedActivity {

  /**
   * Starts the screen with startActivityForResult, so the caller gets requestCode back with
   * RESULT_OK and a login_result extra only after loginSuccess; a plain finish leaves Android's
   * default RESULT_CANCELED.
   */
  public static void launch(
      Activity activity, String url, int requestCode, String account, String avatar) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("link_url", url);
    intent.putExtra("account", account);
    intent.putExtra("avatar", avatar);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Initial page; its host also counts as an SSO host in isSsoHost.
   */
  public String linkUrl;
  public WebView webView;
  public String account;
  public String avatar;
  public View backBtn;
  public View errorLayout;
  public DialogManager loadingHelper;
  public SwipeRefreshLayout refreshLayout;
  /**
   * Written in onPageStarted on the UI thread and read by JsBridge methods, which WebView runs on
   * a background thread, so volatile keeps the latest value visible there.
   */
  private volatile String currentPageUrl;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    linkUrl = getIntent().getStringExtra("link_url");
    account = getIntent().getStringExtra("account");
    avatar = getIntent().getStringExtra("avatar");
    loadingHelper = new DialogManager(this);
    refreshLayout = findViewById(R.id.mRefreshLayout);
    webView = findViewById(R.id.mWebView);
    backBtn = findViewById(R.id.mBackBtn);
    errorLayout = findViewById(R.id.mErrorLayout);
    // Steps back through WebView history first and closes the screen only when there is none.
    backBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (webView.canGoBack()) {
              webView.goBack();
            } else {
              finish();
            }
          }
        });

    // The spinner stays on until onProgressChanged reports 100.
    refreshLayout.setRefreshing(true);
    // Clients and the bridge must be installed here, before onAttachedToWindow starts the first
    // load.
    initWebView();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    webView.loadUrl(linkUrl);
  }

  @SuppressWarnings("deprecation")
  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  public final void initWebView() {
    refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
    refreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            webView.reload();
          }
        });
    // On API 24 and up the long press is consumed, so no context menu appears.
    if (Build.VERSION.SDK_INT >= 24) {
      webView.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              return true; // 禁止长按显示菜单
            }
          });
    }

    WebSettings ws = webView.getSettings();
    // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript（默认禁止）
    webView.getSettings().setJavaScriptEnabled(true);
    // 设置可以加载图片（默认值也是true）
    webView.getSettings().setBlockNetworkImage(false);
    // 清除缓存
    webView.clearCache(true);
    // 清除所有历史链接
    webView.clearHistory();
    // Blocks http subresources inside https pages.
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    ws.setJavaScriptCanOpenWindowsAutomatically(true);
    // 启用应用缓存
    ws.setAppCacheEnabled(true);
    // 设置支持缩放
    ws.setSupportZoom(true);
    // 这个很关键，把HTML页面放大到webview大小
    ws.setUseWideViewPort(true);

    // 单列排版
    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // 显示缩放控件
    ws.setDisplayZoomControls(true);
    // 设置支持localstorage html5本地存储
    webView.getSettings().setDomStorageEnabled(true);
    // 这个很关键，可以适配手机宽度，缩放至屏幕的大小
    webView.getSettings().setLoadWithOverviewMode(true);
    // 获取焦点
    webView.requestFocus(View.FOCUS_DOWN);
    // 获取触摸焦点
    webView.requestFocusFromTouch();
    // Page script sees this object as window.JsToNative; loginSuccess acts only when the current
    // page is on an SSO host.
    webView.addJavascriptInterface(new JsBridge(), "JsToNative");
    final int version = Build.VERSION.SDK_INT;
    // 向下兼容
    if (version <= 21) {
      // API 21 and lower get the String-based callbacks; the later branch uses the
      // WebResourceRequest overloads.
      webView.setWebViewClient(
          new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              currentPageUrl = url;
              // An empty URL skips cookie setup; isSsoHost would reject it anyway.
              if (!TextUtils.isEmpty(url)) {
                setCookies(url);
              }
              String brand = LogUtils2.getBrand();
              // On devices whose brand is Meizu in any of these three spellings, mailto and tel
              // links are also handed off when the page starts, as well as in
              // shouldOverrideUrlLoading.
              if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                if (url.startsWith("mailto:")) {
                  LogUtils2.sendEmail(WebViewActivity.this, url);
                } else if (url.startsWith("tel:")) {
                  LogUtils2.callPhone(WebViewActivity.this, url);
                }
              }
              super.onPageStarted(view, url, favicon);
            }

            /**
             * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
             * 则返回true,不接管则返回false
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              // Every URL is taken over and true is returned: "tel:123" goes to callPhone,
              // "mailto:" links to sendEmail, and anything else reloads in this same WebView, so
              // no external browser opens.
              if (url.startsWith("mailto:")) {
                LogUtils2.sendEmail(WebViewActivity.this, url);
              } else if (url.startsWith("tel:")) {
                LogUtils2.callPhone(WebViewActivity.this, url);
              } else {
                view.loadUrl(url);
              }
              return true;
            }

            @Override
            public void onReceivedError(
                WebView view, int errorCode, String description, String failingUrl) {
              super.onReceivedError(view, errorCode, description, failingUrl);
              LogUtils2.log(this, "加载出错");
              // 假如是mainframe错误，判断failingUrl与webView.getUrl()相同；或者错误代码是-8（超时）
              if (TextUtils.equals(failingUrl, webView.getUrl()) || errorCode == ERROR_TIMEOUT) {
                // The error view replaces the WebView until the user taps it to retry.
                showErrorLayout();
              }
            }
          });
    } else {
      webView.setWebViewClient(
          new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              currentPageUrl = url;
              setCookies(url);
              String brand = LogUtils2.getBrand();
              if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                if (url.startsWith("mailto:")) {
                  LogUtils2.sendEmail(WebViewActivity.this, url);
                } else if (url.startsWith("tel:")) {
                  LogUtils2.callPhone(WebViewActivity.this, url);
                }
              }
              super.onPageStarted(view, url, favicon);
            }

            /**
             * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
             * 则返回true,不接管则返回false
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
              // A null request or URL falls back to the default handling instead of being taken
              // over.
              if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (url.startsWith("mailto:")) {
                  LogUtils2.sendEmail(WebViewActivity.this, request.getUrl().toString());
                } else if (url.startsWith("tel:")) {
                  LogUtils2.callPhone(WebViewActivity.this, url);
                } else {
                  view.loadUrl(url);
                }
                return true;
              }
              return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(
                WebView view, WebResourceRequest request, WebResourceError error) {
              super.onReceivedError(view, request, error);
              LogUtils2.log(this, "加载出错");
              // 假如是mainframe错误，判断request.getUrl().toString()与webView.getUrl()相同
              if (request != null
                  && request.getUrl() != null
                  && TextUtils.equals(request.getUrl().toString(), webView.getUrl())) {
                showErrorLayout();
              }
              // 或者错误代码是-8（超时），需要SDK版本 >= 6.0
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                  && error != null
                  && error.getErrorCode() == -8) {
                // Both checks may fire for one error; showing the layout twice only repeats the
                // same visibility change.
                showErrorLayout();
              }
            }
          });
    }
    webView.setWebChromeClient(
        new WebChromeClient() {
          @Override
          public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
          }

          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            LogUtils2.log(this, "加载进度" + newProgress);
            // Also ends the pull-to-refresh spinner after a swipe-triggered reload.
            if (newProgress == 100) {
              refreshLayout.setRefreshing(false);
            }
          }
        });
    // Tapping the error view restores the WebView and reloads the failed page.
    errorLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
          }
        });
  }

  public final void showErrorLayout() {
    errorLayout.setVisibility(View.VISIBLE);
    webView.setVisibility(View.GONE);
  }

  /**
   * Compares hosts case-insensitively, first with linkUrl's host, then with the configured SSO
   * host. Empty URLs and URLs without a host, such as "mailto:x" or "about:blank", return false,
   * so cookies and login are never handled for them.
   */
  private boolean isSsoHost(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    String host = Uri.parse(url).getHost();
    if (TextUtils.isEmpty(host)) {
      return false;
    }
    if (!TextUtils.isEmpty(linkUrl) && host.equalsIgnoreCase(Uri.parse(linkUrl).getHost())) {
      return true;
    }
    String serverHost = Uri.parse("https://" + ServerConfigHolder.config.getSsoHost()).getHost();
    return host.equalsIgnoreCase(serverHost);
  }

  /**
   * Writes two cookies for the page URL, flushes them to storage, and logs any failure without
   * rethrowing, so the page still loads without them.
   */
  public final void setCookies(String url) {
    try {
      if (!isSsoHost(url)) {
        return;
      }
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);

      JSONObject json = new JSONObject();
      // Empty fields are left out; with both empty the params cookie is "{}", and with account
      // "u1" it is {"account":"u1"}.
      if (!TextUtils.isEmpty(avatar)) {
        json.put("avatar", avatar);
      }
      if (!TextUtils.isEmpty(account)) {
        json.put("account", account);
      }

      // The value is the client info serialised by Gson and wrapped as {"context":...}, written as
      // raw JSON text.
      cookieManager.setCookie(
          url,
          "native_sso_context=" + "{\"context\":" + new Gson().toJson(LogUtils2.getClientInfo(this)) + "};");
      cookieManager.setCookie(url, "native_sso_params=" + json.toString() + ";");
      cookieManager.flush();
    } catch (Throwable t) {
      LogUtils2.logError(t);
    }
  }

  /**
   * Methods called from page script through window.JsToNative.
   */
  public class JsBridge {
    @JavascriptInterface
    public void loginSuccess(String data) {
      LogUtils2.log(this, "登录成功");
      try {
        // Uses the last URL seen in onPageStarted, so a bridge call from a non-SSO page is
        // ignored.
        if (!isSsoHost(currentPageUrl)) {
          return;
        }
        // Gson returns null for null or empty data, so the next call fails with a
        // NullPointerException and the generic failure toast is shown.
        LoginResponse response = new Gson().fromJson(data, LoginResponse.class);

        // Keeps the TGC cookie name so other code can look the cookie up later.
        SsoPreferences.getInstance()
            .putString2("key_tgc_cookie", response.getData().getTgcCookieName());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
          // The expiry is in seconds: 3600 gives now plus 3,600,000 ms, one hour ahead, formatted
          // for the cookie's Expires attribute.
          String t =
              CookieUtils.formatExpires(new Date(System.currentTimeMillis() + response.getData().getTgcCookieExpireTime() * 1000));
          // Set for the scheme the SSO pages use: Secure on https; the test environments serve them over plain http.
          boolean secure = ServerConfigHolder.config.getSsoUrl().startsWith("https://");
          // Sets the TGC on the SSO host root with its value URL-encoded as UTF-8; a failure here
          // is only logged and login still completes.
          cookieManager.setCookie((secure ? "https://" : "http://") + ServerConfigHolder.config.getSsoHost(), response.getData().getTgcCookieName() + "=" + URLEncoder.encode(response.getData().getTgc(), "UTF-8") + ";Expires=" + t + (secure ? ";Secure" : ""));
        } catch (Exception e) {
          LogUtils2.logError(e);
        }
        // Persists the cookie so it survives into later WebView or native requests.
        cookieManager.flush();

        // 通知
        LoginManager.getInstance().notifyLoginSuccess("JsToNative-loginSuccess");

        // The caller receives login_result as JSON text holding ssoid, the configured app id under
        // ba_client_id, and account.
        Intent intent = new Intent();
        JSONObject obj = new JSONObject();
        obj.put("ssoid", response.getData().getSsoid());
        obj.put("ba_client_id", ServerConfigHolder.config.getAppId());
        obj.put("account", response.getData().getAccount());
        intent.putExtra("login_result", obj.toString());

        setResult(Activity.RESULT_OK, intent);
        finish();
      } catch (Throwable t) {
        // JSON parsing errors get a specific toast and anything else a generic one; in both cases
        // the screen stays open so the page can retry.
        if (t instanceof JSONException ||
                t instanceof JsonIOException ||
                t instanceof JsonParseException ||
                t instanceof JsonSyntaxException
        ) {
          Toast.makeText(WebViewActivity.this, "登录失败，数据解析异常", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(WebViewActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }
        LogUtils2.logError(t);
      }
    }

    @JavascriptInterface
    public void showProgress(String message) {
      // A null or empty message shows the default "please wait" text.
      if (TextUtils.isEmpty(message)) {
        loadingHelper.showProgress("请稍候");
      } else {
        loadingHelper.showProgress(message);
      }
    }

    @JavascriptInterface
    public void hideProgress() {
      loadingHelper.dismissProgress();
    }
  }

  /**
   * Closes any open dialogs, unregisters the bridge and releases the WebView, so no script
   * callback reaches this activity after destroy.
   */
  @Override
    public void onDestroy() {
        super.onDestroy();
        loadingHelper.dismissDialogs();
        webView.removeJavascriptInterface("JsToNative");
        webView.destroy();
    }

  /**
   * 修改返回键逻辑
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key mirrors the on-screen back button and is always consumed; other keys
    // keep default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
