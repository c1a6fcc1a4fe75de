package com.meituan.ssologin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.business.LoginUtils;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.activity.CommonWebViewActivity;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4345572665496262121L);
    }

    public static String host = "www.sso.example";
    public static String schemeSeparator = "://";
    public static String baseUrl = "mtsso" + schemeSeparator + host + File.separator;
    public static final String closeUrl = baseUrl + "close";
    public static final String verifyUrl = baseUrl + "verify/yoda";
    public static final String associateUrl = baseUrl + "associate/assist";
    public static final String checkTodoUrl = baseUrl + "check/todo";
    public static final String loginUrl = baseUrl + "passport/login";
    public CommonWebViewActivity activity;
    public WebView webView;
    /**
     * Each observer's onStart adds its request's subscription here, so one dispose() call cancels
     * them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public String callbackName;

    public JsBridge(CommonWebViewActivity activity, WebView webView) {
        // When PatchProxy reports a replacement registered on changeQuickRedirect for this call,
        // the call is forwarded to it and the rest of the body is skipped; every method below
        // begins with the same guard.
        if (PatchProxy.isSupport(new Object[]{activity, webView}, this, changeQuickRedirect, 5538586)) {
            PatchProxy.accessDispatch(new Object[]{activity, webView}, this, changeQuickRedirect, 5538586);
            return;
        }
        this.callbackName = "cb";
        this.activity = activity;
        this.webView = webView;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void dispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5133592)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5133592);
            return;
        }
        // A disposed CompositeDisposable also disposes anything added to it later, so a request
        // whose onStart runs after this call is cancelled at once.
        if (disposables != null) {
            disposables.dispose();
        }
    }


    //============ js的回调方法
    public String getCallbackParam(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 262427)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 262427);
        }
        // Returns the cb query parameter, the name of the JavaScript function to call back, or
        // null when the link has none or cannot be parsed; invokeJs ignores a null or empty name,
        // so such a link gets no reply.
        try {
            Uri uri = Uri.parse(url);
            String cb = uri.getQueryParameter("cb");
            return cb;
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return null;
    }

    /**
     * Adds rescode to the given object, changing the caller's instance, then serializes it: code 1
     * with {"requestCode":"a","responseCode":"b"} yields
     * {"requestCode":"a","responseCode":"b","rescode":1}, and a null object yields {"rescode":1}.
     */
    public final String buildResult(int rescode, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{rescode, data}, this, changeQuickRedirect, 2436654)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rescode, data}, this, changeQuickRedirect, 2436654);
        }
        try {
            if (data == null) {
                data = new JSONObject();
            }
            data.putOpt("rescode", rescode);
            return data.toString();
        } catch (JSONException e) {
            LogUtils2.logException(e);
            // On a JSON error the page still receives valid JSON, always with rescode -1 whatever
            // code was requested.
            return String.format("{\"rescode\":%d}", -1);
        }
    }

    /**
     * putOpt skips a null msg, so buildResultWithMsg(-1, null, null) gives {"rescode":-1}, while
     * the message 已取消 gives {"rescode":-1,"msg":"已取消"}.
     */
    public final String buildResultWithMsg(int rescode, String msg, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{rescode, msg, data}, this, changeQuickRedirect, 4199734)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rescode, msg, data}, this, changeQuickRedirect, 4199734);
        }
        try {
            if (data == null) {
                data = new JSONObject();
            }
            data.putOpt("rescode", rescode);
            data.putOpt("msg", msg);
            return data.toString();
        } catch (JSONException e) {
            LogUtils2.logException(e);
            return String.format("{\"rescode\":%d}", -1);
        }
    }

    /**
     * 处理 mtsso 协议的链接，已处理时返回 true
     */
    public boolean handleUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 15529037)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 15529037);
        }
        try {
            String[] arr = url.split("\\?");
            String path = arr[0];
            Uri uri = Uri.parse(url);
            // Verify link: requests a code for the account using the device info. The original url
            // goes into YodaCodeObserver so that the later reply reaches this link's cb function.
            // Returns true as soon as the request starts.
            if (verifyUrl.equals(path)) {
                String account = uri.getQueryParameter("account");
                final long startTime = SystemClock.uptimeMillis();
                new AccountLoginApiImpl().getYodaRequestCode2(account, LogUtils2.getDeviceInfo(activity))
                        .compose(RxHelper.<YodaCodeResponse>singleModeThread(activity))
                        .subscribe(new YodaCodeObserver(this, startTime, url));
                return true;
            } else if (associateUrl.equals(path)) {
                try {
                    String status = uri.getQueryParameter("status");
                    String msg = uri.getQueryParameter("msg");

                    // Status "1" succeeds. With no stored associate response, the activity
                    // finishes with RESULT_OK and the status in the intent; otherwise
                    // requestAssistCode runs and the page stays open. Any other status only shows
                    // a non-empty msg as a toast.
                    if ("1".equals(status)) {
                        if (activity.getAssociateResponse() == null) {
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            return true;
                        }
                        activity.requestAssistCode();
                        return true;

                    } else if (msg != null && !TextUtils.isEmpty(msg)) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }

                // Every path that has not returned above, including an exception while reading
                // parameters, ends the activity with RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return true;
            } else if (loginUrl.equals(path)) {
                try {
                    String status = uri.getQueryParameter("status");
                    String msg = uri.getQueryParameter("msg");
                    String token = uri.getQueryParameter("token");

                    // Status "1" returns the token parameter to the caller under the extra "token"
                    // with RESULT_OK; the token is null if the link lacks it.
                    if ("1".equals(status)) {
                        //login, finish
                        Intent intent = new Intent();
                        intent.putExtra("token", token);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return true;
                    } else if (msg != null && !TextUtils.isEmpty(msg)) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }

                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return true;
            } else if (checkTodoUrl.equals(path)) {
                try {
                    String status = uri.getQueryParameter("status");
                    LogUtils2.log("JsBridge", "CHECK_TODO status=" + status);
                    String msg = uri.getQueryParameter("msg");
                    String lt = uri.getQueryParameter("lt");
                    String st = uri.getQueryParameter("st");

                    // Status "1" exchanges the lt and st parameters for a login through
                    // checkTodoLogin2. Unlike the other links, this branch does not itself finish
                    // the activity, and it returns true even when reading the parameters failed.
                    if ("1".equals(status)) {
                        final long startTime = SystemClock.uptimeMillis();
                        CheckTodoRequest request = new CheckTodoRequest(lt, st, LogUtils2.getDeviceInfo(activity));
                        new AccountLoginApiImpl().checkTodoLogin2(request)
                                .compose(RxHelper.<LoginResponse>singleModeThread(activity))
                                .subscribe(new KNetObserver<LoginResponse>() {
                                    @Override
                                    public void onStart(io.reactivex.disposables.Disposable d) {
                                        // Registering the subscription lets dispose() cancel this
                                        // request before its result reaches the activity.
                                        disposables.add(d);
                                    }

                                    @Override
                                    public void onResult(LoginResponse result) {
                                        // Every outcome is recorded under sso_get_token_by_code:
                                        // the server code for a result, 2 if handling it throws,
                                        // and 3 for a failed request.
                                        SsoCatReporter.reportPv("sso_get_token_by_code", result.getCode(), startTime);
                                        try {
                                            LogUtils2.log("JsBridge", "checkTodoLogin code=" + result.getCode());
                                            // Only code 200 counts as logged in. The response data
                                            // becomes user info JSON, which starts the login
                                            // activity; any other code shows the server message.
                                            switch (result.getCode()) {
                                                case 200:
                                                    String userInfo = LoginUtils.buildLoginDataJson(result.getData());
                                                    LoginUtils.startLoginActivity(activity, userInfo);
                                                    break;
                                                default:
                                                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
                                                    break;
                                            }
                                        } catch (Exception e) {
                                            SsoCatReporter.reportPv("sso_get_token_by_code", 2, startTime);
                                            LogUtils2.logException(e);
                                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        SsoCatReporter.reportPv("sso_get_token_by_code", 3, startTime);
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                    }
                                });

                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        }
                        // Without status "1" the user goes to another login screen chosen by
                        // AppInfo's login pattern: 1 opens JTLoginActivity, 2 opens
                        // VerifyAccountAndPhoneActivity, and any other value leaves the page as it
                        // is.
                        if (1 == AppInfo.getInstance().getLoginPattern()) {
                            JTLoginActivity.startWithLoginResult(activity, "");
                        } else if (2 == AppInfo.getInstance().getLoginPattern()) {
                            VerifyAccountAndPhoneActivity.launchWithAccount(activity, "");
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }
                return true;
            }
        } catch (Throwable e) {
            LogUtils2.logException(e);
        }
        // Reached when a link matches none of the four addresses, or when an exception escapes a
        // branch.
        return false;
    }

    /**
     * webview的回调方法，通过cb的参数获取到
     *
     * @param cb     回调js上的方法
     * @param object 执行js上的方法需要的参数
     */
    public void invokeJs(final String cb, String object) {
        if (PatchProxy.isSupport(new Object[]{cb, object}, this, changeQuickRedirect, 14410373)) {
            PatchProxy.accessDispatch(new Object[]{cb, object}, this, changeQuickRedirect, 14410373);
            return;
        }
        LogUtils2.log("JsBridge", "++++++" + object);
        // 参数放在单引号字符串里，需转义反斜杠和单引号
        String escaped = object == null ? null : object.replace("\\", "\\\\").replace("'", "\\'");
        final String script = "javascript:" + cb + "('" + escaped + "')";
        // No script runs once the activity is finishing, which most handleUrl branches cause.
        if (activity.isFinishing()) {
            return;
        }
        // The name must be a JavaScript identifier or a dotted chain of them, such as
        // window.app.onDone; anything else, such as done() or a name with spaces, is dropped, so
        // the query parameter can add nothing but a function name to the script.
        if (TextUtils.isEmpty(cb) || !cb.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            return;
        }
        // WebView calls must run on the thread that owns the view, so loading is posted to the
        // view's queue; the javascript: URL makes the current page run the call.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(script);
                } catch (Exception e) {
                    LogUtils2.log("JsBridge", "invokeJs error message:" + e.getMessage());
                    LogUtils2.logException(e);
                }
            }
        });
    }


    /**
     * Handles the request-code response for a verify link. It keeps the bridge, start time and
     * originating url so its own failures and the later Yoda outcome can be recorded under
     * sso_get_request_code and sent to that link's cb function.
     */
    private static class YodaCodeObserver extends KNetObserver<YodaCodeResponse> {

        private final JsBridge jsBridge;
        private final long startTime;
        private final String url;

        public YodaCodeObserver(JsBridge jsBridge, long startTime, String url) {
            this.jsBridge = jsBridge;
            this.startTime = startTime;
            this.url = url;
        }

        @Override
        public void onStart(io.reactivex.disposables.Disposable d) {
            jsBridge.disposables.add(d);
        }

        @Override
        public void onResult(YodaCodeResponse result) {
            SsoCatReporter.reportPv("sso_get_request_code", result.getCode(), startTime);
            // A non-200 code sends rescode -1 with the server message to the page, and no Yoda
            // check is started.
            if (result.getCode() != 200) {
                jsBridge.invokeJs(jsBridge.getCallbackParam(url),
                        jsBridge.buildResultWithMsg(-1, result.getMsg(), null));
                LogUtils2.log("JsBridge", "getYodaCode code=" + result.getCode());
                LogUtils2.log("JsBridge", "getYodaCode code=" + result.getCode());
            } else {
                try {
                    // With code 200 the request code starts YodaConfirm, whose outcome arrives in
                    // YodaListener; if starting it throws, only metric code 2 is recorded.
                    YodaConfirm.getInstance(jsBridge.activity, new YodaListener(this))
                            .startConfirm(result.getData().getRequestCode());
                } catch (Exception e) {
                    SsoCatReporter.reportPv("sso_get_request_code", 2, startTime);
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            // A failed request is recorded as code 3, and the page gets rescode -1 with the fixed
            // message 网络异常 (network error).
            SsoCatReporter.reportPv("sso_get_request_code", 3, startTime);
            jsBridge.invokeJs(jsBridge.getCallbackParam(url),
                    jsBridge.buildResultWithMsg(-1, "网络异常", null));
        }
    }

    /**
     * Forwards each Yoda outcome to the same cb function through the wrapped observer. Success
     * gives rescode 1 with requestCode and responseCode, error gives -1 with the error message,
     * and cancel gives -1 with 已取消 (cancelled).
     */
    private static class YodaListener implements YodaResponseListener {

        private final YodaCodeObserver observer;

        public YodaListener(YodaCodeObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            JSONObject object = new JSONObject();
            try {
                object.put("requestCode", requestCode);
                object.put("responseCode", responseCode);
            } catch (Exception e) {
                LogUtils2.logException(e);
            }
            observer.jsBridge.invokeJs(observer.jsBridge.getCallbackParam(observer.url),
                    observer.jsBridge.buildResult(1, object));
            LogUtils2.log("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
            LogUtils2.log("JsBridge", "onYodaResponse:" + requestCode + "-" + responseCode);
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            observer.jsBridge.invokeJs(observer.jsBridge.getCallbackParam(observer.url),
                    observer.jsBridge.buildResultWithMsg(-1, error.message, null));
            LogUtils2.log("JsBridge", "onError:" + requestCode + "---" + error.message);
            LogUtils2.log("JsBridge", "onError:" + requestCode + "---" + error.message);
        }

        @Override
        public void onCancel(String requestCode) {
            observer.jsBridge.invokeJs(observer.jsBridge.getCallbackParam(observer.url),
                    observer.jsBridge.buildResultWithMsg(-1, "已取消", null));
            LogUtils2.log("JsBridge", "onCancel:" + requestCode);
            LogUtils2.log("JsBridge", "onCancel:" + requestCode);
        }
    }
}
