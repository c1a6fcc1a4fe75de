/*
 * Runs the assisted-login flow for a LoginFlowView. checkAssisted asks the server for an assisted
 * request code and caches a 200 response in assistedResponse. isAssisted reads that cached
 * response, and loginAssisted takes its ticket to submit the login. dynamicLogin is a separate
 * second check: it sends a dynamic password together with the app id, TGC, session auth style and
 * device id. Every call reports its result code and elapsed time to SsoCatReporter, using 3 when
 * the request itself fails.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.biz.api.DynamicLoginApi;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.DynamicLoginService;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.DXDynamicLoginRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.LoginFlowView;

import io.reactivex.disposables.Disposable;

/**
 * assisted login
 */
public class AssistedLoginPresenter extends BasePresenter {

    /**
     * Static redirect consulted by each PatchProxy check in this class; when a patch takes a call,
     * the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int mode;

    public LoginFlowView view;
    public AccountLoginApiImpl model;
    /**
     * Written only when checkAssisted gets a 200, and never cleared, so a later failed check
     * leaves an earlier successful response in place.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;
    public DynamicLoginApi dynamicLoginModel;

    static {
        PaladinFacade.recordId(-6370375254846565437L);
    }

    public AssistedLoginPresenter(LoginFlowView view, int mode) {
        Object[] args = {view, Integer.valueOf(mode)};
        // A registered patch replaces the whole constructor, including the model setup below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9364421)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9364421);
            return;
        }
        this.mode = mode;
        this.view = view;
        // dynamicLoginModel serves only dynamicLogin; model serves both the assisted check and the
        // assisted login.
        this.dynamicLoginModel = new DynamicLoginService();
        this.model = new AccountLoginApiImpl();
    }

    /**
     * query assisted info
     */
    public void checkAssisted(String account, boolean async) {
        // The boolean goes into the patch argument array as a byte, 1 for true and 0 for false.
        Object[] args = {account, Byte.valueOf(async ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13645473)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13645473);
            return;
        }
        // Taken before subscribing, so reportPv measures the full round trip; uptimeMillis is
        // unaffected by wall-clock changes.
        final long startTime = SystemClock.uptimeMillis();
        // The async branch only caches a successful response and tells the view nothing. The other
        // branch passes the view to singleModeThread and reports every outcome to it.
        if (async) {
            model.checkAssistedRequestCode(account).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                @Override
                public void onResult(AssociateAssistedRequestCodeResponseVO result) {
                    // Reports the server's own code, for example 200 on success.
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", result.getCode(), startTime);
                    if (result.getCode() == 200) {
                        assistedResponse = result;
                    } else {
                        LogUtils2.w("AuthListPresenter", "checkAssisted code=" + result.getCode());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed request is reported as 3 rather than a server code, and on this
                    // path the user sees nothing.
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                    //ignore
                }

                @Override
                public void onStart(Disposable d) {
                    // Registering the subscription lets release() cancel the request if the
                    // presenter is released first.
                    compositeDisposable.add(d);
                }
            });
        } else {
            model.checkAssistedRequestCode(account).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                @Override
                public void onResult(AssociateAssistedRequestCodeResponseVO result) {
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", result.getCode(), startTime);
                    if (result.getCode() == 200) {
                        assistedResponse = result;
                        view.showPasswordError(result.getData().getUrl());
                    } else {
                        // Non-200 server codes reach the view with the server's message; a failed
                        // request below uses -1 and a fixed message instead.
                        view.showLoginFailure(result.getCode(), result.getMsg());
                        LogUtils2.w("AuthListPresenter", "checkAssisted code=" + result.getCode());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                    view.showLoginFailure(-1, "网络异常");
                }

                @Override
                public void onStart(Disposable d) {
                    compositeDisposable.add(d);
                }
            });
        }

    }

    /**
     * 动态口令二次验证
     */
    public void dynamicLogin(Context context, String account, String dynamicPwd) {
        Object[] args = {context, account, dynamicPwd};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14325642)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14325642);
            return;
        }
        // The request pairs the typed account and password with global state: the app id from
        // LoginManager's config, the current TGC, the session auth style and a device id read
        // through the context.
        DXDynamicLoginRequest request = new DXDynamicLoginRequest(account, dynamicPwd,
                LoginManager.getInstance().getConfig().getAppId(),
                TgcManager.getInstance().getTgc(),
                LoginSession.getInstance().authStyle,
                LogUtils2.getDeviceId(context));
        final long startTime = SystemClock.uptimeMillis();
        // onStart below does not register the Disposable, so release() does not cancel this
        // request.
        dynamicLoginModel.dxDynamicLogin2(request).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onResult(LoginResponse result) {
                LogUtils2.w(this,"动态口令登录成功。 ");
                SsoCatReporter.reportPv("sso_login_auth_dynamic", result.getCode(), startTime);
                // A 200 finishes login through onLoginResult. Any other code, and any request
                // failure, is shown as a notice carrying the server or observer message.
                if (result.getCode() == 200) {
                    view.onLoginResult(result);
                } else {
                    view.showNotice(result.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_login_auth_dynamic", 3, startTime);
                view.showNotice(msg);
            }

            @Override
            public void onStart(Disposable d) {
            }
        });
    }

    /**
     * 协查
     */
    public void loginAssisted(String account, RiskRuleLoginContext content) {
        Object[] args = {account, content};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15177351)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15177351);
            return;
        }
        LogUtils2.w(this,"loginAssisted account=" +account);
        // Precondition: a successful checkAssisted must already have run, because the ticket comes
        // from the cached assistedResponse.
        LoginUserVO user = new LoginUserVO(content, account, assistedResponse.getData().getTicket());
        // In auth mode the session's authStyle, clientId and tgc are copied onto the user;
        // otherwise those fields keep whatever the LoginUserVO constructor set.
        if (LoginSession.getInstance().isAuthMode()) {
            user.setAuthStyle(LoginSession.getInstance().authStyle);
            user.setClientId(LoginSession.getInstance().clientId);
            user.setTgc(LoginSession.getInstance().tgc);
        }
        final long startTime = SystemClock.uptimeMillis();
        model.loginAssistResponse2(user).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onResult(LoginResponse result) {
                SsoCatReporter.reportPv("sso_auth_associate_assisted", result.getCode(), startTime);
                LogUtils2.w(this,"loginAssisted code=" + result.getCode());
                if (result.getCode() == 200) {
                    view.onLoginResult(result);
                } else if (result.getCode() == 200242) {
                    view.showAccountError(result.getData().getTodoCheckUrl() == null ? "" : result.getData().getTodoCheckUrl());
                } else {
                    view.showLoginFailure(result.getCode(), result.getMsg());
                    LogUtils2.w("AuthListPresenter", "checkYodaCode =" + result.getCode());
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_auth_associate_assisted", 3, startTime);
                view.showLoginFailure(-1, "网络异常");
            }

            @Override
            public void onStart(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    /**
     * Returns true only when a check has succeeded and its data status is 1. Before any check, or
     * with null data, it returns false. The null tests run in order, so getStatus is never reached
     * on a missing response.
     */
    public boolean isAssisted() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5559470)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5559470);
        }
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

}
