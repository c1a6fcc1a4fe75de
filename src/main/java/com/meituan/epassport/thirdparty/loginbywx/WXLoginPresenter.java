/*
 * Runs a WeChat sign-in and turns the returned auth code into a stored account token. The
 * constructor creates the WeChat API handle and registers a local broadcast receiver for the
 * "weixinlogin" action, whose callback keeps the code in wxCode and passes it to the view.
 * startLogin either sends a WeChat auth request or opens a scan page through a VIEW intent,
 * depending on loginType and whether WeChat is installed. handleAuthResult builds the request
 * parameters for requestWxLogin, which runs the login call through two error-recovery stages that
 * can retry with new parameters. onDestroy clears pending subscriptions and unregisters the
 * receiver.
 */
package com.meituan.epassport.thirdparty.loginbywx;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.sso.SsoHelper;
import com.meituan.epassport.base.thirdparty.WeChatUtils;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.WxLoginView;
import com.meituan.epassport.base.utils.ActivityUtils;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.epassport.thirdparty.wxapi.WXLoginCallback;
import com.meituan.epassport.thirdparty.wxapi.WXLoginReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WXLoginPresenter implements WxLoginPresenter {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6533002300051406416L);
    }

    /**
     * Static hook read at the start of each method: when PatchProxy.isSupport accepts the method's
     * id, accessDispatch runs in place of the body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public WXLoginReceiver receiver;
    public WxLoginView view;
    public CompositeSubscription subscriptions;
    /**
     * Last code delivered by the receiver callback, null until one arrives; returned by
     * getAuthCode and passed to onLoginSuccess when the server answers with code 1201.
     */
    public String wxCode;
    public IWXAPI api;
    /**
     * Stays null unless the constructor gets a non-null URI; launchWxScanPage then builds a
     * default epassport scheme URI with path /wx_scan and keeps it here.
     */
    public Uri scanUri;
    /**
     * Read by dispatchLogin and launchWxScanPage: 2 always opens the scan page, 3 opens it only
     * when WeChat is missing, and 1 or any other value shows a toast when WeChat is missing.
     */
    public int loginType;

    public WXLoginPresenter(WxLoginView view, int loginType, Uri scanUri) {
        Object[] objArr = {view, new Integer(loginType), scanUri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2063459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2063459);
            return;
        }
        subscriptions = new CompositeSubscription();
        // Throws NullPointerException with this message for a null view; it must run before the
        // next line, which reads the view's activity.
        this.view = Objects.requireNonNull(view, "IEPassportLoginView is null");
        // The app id is read from the application context of the view's activity, and the handle
        // is kept for the presenter's lifetime.
        api = WXAPIFactory.createWXAPI(this.view.getActivity2(), WeChatUtils.getWxAppId(this.view.getActivity2().getApplicationContext()), false);
        // Registering here means codes can be received from construction until onDestroy;
        // registerReceiver reads only view and receiver, so assigning loginType and scanUri
        // afterwards is harmless.
        registerReceiver();
        this.loginType = loginType;
        if (scanUri != null) {
            this.scanUri = scanUri;
        }
    }

    @Override
    public void startLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 964900)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 964900);
            return;
        }
        // Nothing happens while the activity is finishing, so no request or intent is started from
        // a closing screen.
        if (ActivityUtils.isActivityFinishing(this.view.getActivity2())) {
            return;
        }
        // Example: with loginType 3 and WeChat installed, dispatchLogin sends an auth request;
        // with loginType 3 and WeChat missing, the scan page opens instead.
        if (api.isWXAppInstalled()) {
            dispatchLogin();
        } else if (view != null) {
            launchWxScanPage();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8403748)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8403748);
            return;
        }
        subscriptions.clear();
        unregisterReceiver();
    }

    @Override
    public String getAuthCode() {
        return wxCode;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean isLoading) {
    }

    // Login type 2 opens the scan page; every other type requests an auth code from WeChat.
    public final void dispatchLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15401449)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15401449);
        } else if (loginType == 2) {
            launchWxScanPage();
        } else {
            sendAuthRequest();
        }
    }

    @Override
    public void handleAuthResult(String thirdCategory, String code) {
        Object[] objArr = {thirdCategory, code};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9213806)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9213806);
        } else if (!TextUtils.isEmpty(code) && !ActivityUtils.isActivityFinishing(view.getActivity2())) {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("appid", WeChatUtils.getWxAppId(view.getActivity2()));
            params.put("thirdCategory", thirdCategory);
            requestWxLogin(params);
        }
    }

    public final void registerReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6239572)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6239572);
        } else if (!ActivityUtils.isActivityFinishing(view.getActivity2()) && receiver == null && this.view != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("weixinlogin");
            this.receiver = new WXLoginReceiver();
            // onCodeReceived stores the code before notifying the view, so getAuthCode already
            // returns it during the view callback; onLoginFailed only hides the loading indicator.
            receiver.setCallback(new WXLoginCallback() {
                @Override
                public void onCodeReceived(String code) {
                    wxCode = code;
                    if (WXLoginPresenter.this.view != null) {
                        WXLoginPresenter.this.view.onCodeReceived(code);
                    }
                }

                @Override
                public void onLoginFailed() {
                    if (WXLoginPresenter.this.view != null) {
                        WXLoginPresenter.this.view.hideLoading3();
                    }
                }
            });
            try {
                LocalBroadcastManager.getInstance(view.getActivity2()).registerReceiver(receiver, filter);
            } catch (Exception e) {
                this.receiver = null;
            }
        }
    }

    public final void unregisterReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8002901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8002901);
            return;
        }
        if (receiver != null && view != null && view.getActivity2() != null) {
            LocalBroadcastManager.getInstance(view.getActivity2()).unregisterReceiver(receiver);
            EPassportLogger.logPair("EPassportWXLoginPresenter", "unregister receiver!");
        }
        // Cleared whether or not unregistering ran, so a second call does nothing and
        // registerReceiver can register again.
        receiver = null;
    }

    public final void sendAuthRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3107906)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3107906);
            return;
        }
        EPassportLogger.logPair("EPassportWXLoginPresenter", "request wx code");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "epassport";
        // The call only sends the request; no code is returned here, and the result is not handled
        // in this method.
        api.sendReq(req);
    }

    public final void launchWxScanPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10458633)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10458633);
        } else if (loginType == 1) {
            ToastUtils.showToastSafely(view.getActivity2(), "请先安装微信");
        } else if (loginType == 2 || loginType == 3) {
            // The default URI is built once and stored, so later launches reuse it.
            if (scanUri == null) {
                scanUri = new Uri.Builder().scheme("epassport").
                        authority("e.meituan.com").
                        path("/wx_scan").build();
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(scanUri);
            view.getActivity2().startActivity(intent);
        } else {
            ToastUtils.showToastSafely(view.getActivity2(), "请先安装微信");
        }
    }

    public final void requestWxLogin(final Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2905446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2905446);
            return;
        }
        EPassportLogger.logPair("EPassportWXLoginPresenter", "wxLogin");
        // Loading is shown before the request, and each outcome (success, either recovery stage,
        // final failure) hides it again.
        view.showLoading();

        // The request runs on the io scheduler and its results are observed on the main thread. An
        // error goes first to onLoginErrorResume; if the observable it returns also fails,
        // onSsoErrorResume gets that error; anything still failing reaches onLoginFailure. The
        // subscription is added to the composite so that onDestroy's clear stops it.
        subscriptions.add(ThirdPartyApiService.getInstance().loginByWX(params).compose(RxHelper2.responseTransformer()).subscribeOn(Schedulers.io()).map(ResponseTokenExpiry.responseHandler()).observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> onLoginErrorResume(params, throwable))
                .onErrorResumeNext(throwable -> onSsoErrorResume(params, throwable))
                .subscribe(response -> onLoginResponse(response), throwable -> onLoginFailure(throwable)));
    }

    private Observable<EPassportApiResponse<TokenBaseModel>> onLoginErrorResume(Map<String, String> params, Throwable throwable) {
        Object[] objArr = {params, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5796544)) {
            return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5796544);
        }
        view.hideLoading();
        // YodaVerifier decides whether it can handle the error; its retry callback calls
        // requestWxLogin again with the parameters it supplies, which starts a new subscription
        // and shows loading again.
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, params, retryParams -> requestWxLogin(retryParams));
    }

    private Observable<EPassportApiResponse<TokenBaseModel>> onSsoErrorResume(Map<String, String> params, Throwable throwable) {
        Object[] objArr = {params, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10373394)) {
            return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10373394);
        }
        view.hideLoading();
        // Works like the previous stage but goes through SsoHelper, which gets the error left over
        // from that stage and can retry the login the same way.
        return SsoHelper.handleSsoError(view.getActivity2(), throwable, params, retryParams -> requestWxLogin(retryParams));
    }

    private void onLoginResponse(EPassportApiResponse<TokenBaseModel> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14879825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14879825);
            return;
        }
        EPassportLogger.logPair("EPassportWXLoginPresenter", "wxLogin success");
        view.hideLoading();
        // The token is saved first and then read back from AccountManager, so the view gets the
        // stored current model rather than the raw response data.
        AccountManager.saveTokenBaseModel(response.getData());
        view.onTokenReceived2(AccountManager.getCurrentTokenBaseModel());
    }

    private void onLoginFailure(Throwable e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10188605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10188605);
            return;
        }
        view.hideLoading();
        // For a ServerException with code 1201, onLoginSuccess gets the saved wxCode and true, and
        // onLoginError still runs afterwards, so the view receives both calls.
        if ((e instanceof ServerException) && ((ServerException) e).code == 1201) {
            view.onLoginSuccess(wxCode, true);
        }
        if (this.view != null) {
            view.onLoginError(e);
        }
    }
}
