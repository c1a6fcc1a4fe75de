/*
 * Drives the email-captcha login screen: it sends email captchas, verifies them, logs in with
 * them, and runs an assisted-account check followed by an assisted login. Every request method
 * follows the same path. It builds a request, records an uptime start, subscribes through
 * KNetObserver and adds the Disposable to the inherited compositeDisposable. It then reports a PV
 * metric with the server code, or 3 on transport failure, and maps the code onto an EmailCodeView
 * callback. The only shared mutable state is associateResponse. checkAssisted stores it on code
 * 200, loginAssisted reads its ticket and isAssociateAssisted reads its status, so a successful
 * checkAssisted must come before loginAssisted.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.biz.api.EmailLoginApi;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.EmailLoginService;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.NativeEmailAuthLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailLoginRequest;
import com.meituan.ssologin.entity.request.NativeEmailSendCodeRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.NativeEmailSendCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.EmailCodeView;

import io.reactivex.disposables.Disposable;

public class AssistedLoginPresenter2 extends BasePresenter {

    /**
     * Static handle passed to every PatchProxy.isSupport check below; when isSupport is true the
     * method body is replaced by accessDispatch and returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2905174197904986520L);
    }

    public EmailLoginApi authApi;
    public AccountLoginApiImpl assistedApi;
    public EmailCodeView view;
    /**
     * Stays null until checkAssisted gets code 200, and is overwritten by each later 200. A later
     * non-200 check or a failure leaves the previous value in place.
     */
    public AssociateAssistedRequestCodeResponseVO associateResponse;

    public AssistedLoginPresenter2(EmailCodeView view) {
        Object[] params = {view};
        // When dispatched here, the fields below are not assigned, so view and both APIs stay
        // null.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 424778)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 424778);
            return;
        }
        this.view = view;
        authApi = new EmailLoginService();
        assistedApi = new AccountLoginApiImpl();
    }

    public void loginWithEmailCaptcha(Context context, String email, String captcha, String token, String ticket) {
        Object[] params = {context, email, captcha, token, ticket};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8865614)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8865614);
            return;
        }
        LogUtils2.w(this, "authLoginEmailCaptcha ");
        // authStyle comes from the LoginSession singleton rather than from a parameter, so the
        // session must be set up before this call.
        NativeEmailAuthLoginRequest request = new NativeEmailAuthLoginRequest(email, captcha, token, ticket, LoginSession.getInstance().authStyle, LogUtils2.getDeviceInfo(context));
        // uptimeMillis is monotonic, so the duration reported with startTime is unaffected by
        // wall-clock changes.
        final long startTime = SystemClock.uptimeMillis();
        authApi.authLoginEmailCaptcha(request).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable d) {
                // Registering the subscription lets the presenter dispose of pending requests
                // together instead of leaving callbacks to reach a dead view.
                compositeDisposable.add(d);
            }

            @Override
            public void onResult(LoginResponse response) {
                // The metric gets the raw server code here. onFailure reports 3 instead, because
                // no server code exists there.
                SsoCatReporter.reportPv("sso_login_auth_email", response.getCode(), startTime);
                if (response.getCode() == 200) {
                    // On 200 the outcome depends on the data type string; any type other than
                    // pass, auth or lock triggers no view callback.
                    if ("pass".equals(response.getData().getType())) {
                        view.onLoginResult(response);
                    } else if ("auth".equals(response.getData().getType())) {
                        view.onEmailVerified(response);
                    } else if ("lock".equals(response.getData().getType())) {
                        view.showInfo(response.getMsg());
                    }
                } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                    view.showEmailCodeInput();
                } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                    view.showWarning(response.getMsg());
                } else if (response.getCode() == 20034) {
                    view.needDegraded();
                } else if (response.getCode() == 200242) {
                    view.showAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                } else {
                    view.showNotice(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_login_auth_email", 3, startTime);
                view.showNotice(msg);
            }
        });
    }

    public void checkAssisted(String responseCode, boolean isPrefetch) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] handed to PatchProxy.
        Object[] params = {responseCode, new Byte(isPrefetch ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1724485)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1724485);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Prefetch runs silently. It uses the singleModeThread overload without the view, makes no
        // view calls on any outcome, and only caches a 200 response for later. The non-prefetch
        // branch reports every outcome to the view.
        if (isPrefetch) {
            assistedApi.checkAssistedRequestCode(responseCode).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                @Override
                public void onStart(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                    int code = response.getCode();
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", code, startTime);
                    if (code == 200) {
                        //检查成功，如果登陆或者确认关联业务需要用到
                        associateResponse = response;
                    } else {
                        LogUtils2.w("AuthListPresenter", "checkAssisted code=" + code);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed prefetch only reports the metric; associateResponse keeps whatever
                    // it held before.
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                }
            });
        } else {
            assistedApi.checkAssistedRequestCode(responseCode).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                @Override
                public void onStart(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                    int code = response.getCode();
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", code, startTime);
                    if (code == 200) {
                        //检查成功，如果登陆或者确认关联业务需要用到
                        associateResponse = response;
                        // After caching the response, the URL from its data is handed to
                        // showPasswordError.
                        view.showPasswordError(response.getData().getUrl());
                    } else {
                        view.showLoginFailure(code, response.getMsg());
                        LogUtils2.w("AuthListPresenter", "checkAssisted code=" + code);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                    // Transport failures reach the view as code -1 with a fixed network-error
                    // message, the same convention loginAssisted uses.
                    view.showLoginFailure(-1, "网络异常");
                }
            });
        }
    }

    public void loginAssisted(String account, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] params = {account, riskRuleLoginContext};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3716360)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3716360);
            return;
        }
        LogUtils2.w(this, "loginAssisted account=" + account);
        // Precondition: associateResponse must already hold a 200 result from checkAssisted,
        // because its data and ticket are read here without a null check.
        LoginUserVO loginUserVO = new LoginUserVO(riskRuleLoginContext, account, associateResponse.getData().getTicket());
        // Only in auth mode are authStyle, clientId and tgc copied from the session into the
        // request; otherwise those fields are left as LoginUserVO sets them.
        if (LoginSession.getInstance().isAuthMode()) {
            loginUserVO.setAuthStyle(LoginSession.getInstance().authStyle);
            loginUserVO.setClientId(LoginSession.getInstance().clientId);
            loginUserVO.setTgc(LoginSession.getInstance().tgc);
        }
        final long startTime = SystemClock.uptimeMillis();
        assistedApi.loginAssistResponse2(loginUserVO).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onResult(LoginResponse response) {
                SsoCatReporter.reportPv("sso_auth_associate_assisted", response.getCode(), startTime);
                LogUtils2.w(this, "loginAssisted code=" + response.getCode());
                // Unlike the email flows, a 200 here always counts as a completed login, without
                // looking at a data type.
                if (response.getCode() == 200) {
                    view.onLoginResult(response);
                } else if (response.getCode() == 200242) {
                    view.showAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                } else {
                    // Any other server code, including an unknown one, is passed on with its
                    // message so the view decides how to present it.
                    view.showLoginFailure(response.getCode(), response.getMsg());
                    LogUtils2.w("AuthListPresenter", "checkYodaCode =" + response.getCode());
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_auth_associate_assisted", 3, startTime);
                view.showLoginFailure(-1, "网络异常");
            }
        });
    }

    public void sendEmailCaptcha(Context context, String emailInput) {
        Object[] params = {context, emailInput};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 6890488)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 6890488);
            return;
        }
        // Only the email and device info are sent; no token or ticket is needed to request a code.
        NativeEmailSendCodeRequest request = new NativeEmailSendCodeRequest(emailInput, LogUtils2.getDeviceInfo(context));
        final long startTime = SystemClock.uptimeMillis();
        authApi.sendEmailCaptcha(request).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<NativeEmailSendCodeResponse>() {
            @Override
            public void onStart(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onResult(NativeEmailSendCodeResponse response) {
                SsoCatReporter.reportPv("sso_send_email_code", response.getCode(), startTime);
                // Code and message are logged before branching, so the silently ignored code
                // 121060 still leaves a trace.
                LogUtils2.w(this, "sendEmailCaptcha code : " + response.getCode() + ", msg : " + response.getMsg());
                if (response.getCode() == 200) {
                    view.onEmailCodeSent(response);
                } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                    view.showWarningCaptcha();
                } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                    view.showWarning(response.getMsg());
                    // After the warning, showEmailError(null) is called. The server message
                    // appears only through showWarning.
                    view.showEmailError(null);
                } else if (response.getCode() == 20034) {
                    view.needDegraded();
                } else if (response.getCode() != 121060) {
                    view.showEmailError(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Unlike the other requests, this failure path makes no reportPv call, so only
                // server responses reach the sso_send_email_code metric.
                view.showEmailError(msg);
            }
        });
    }

    public void verifyLoginEmailCaptcha(Context context, String email, String code, String token) {
        Object[] params = {context, email, code, token};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 13203654)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 13203654);
            return;
        }
        // The token returned with the sent code is passed back here with the user's input to
        // verify it.
        NativeEmailLoginRequest request = new NativeEmailLoginRequest(email, code, token, LogUtils2.getDeviceInfo(context));
        final long startTime = SystemClock.uptimeMillis();
        authApi.verifyLoginEmailCaptcha(request).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onResult(LoginResponse response) {
                SsoCatReporter.reportPv("sso_login_verify_email_code", response.getCode(), startTime);
                if (response.getCode() == 200) {
                    if ("pass".equals(response.getData().getType())) {
                        view.onLoginResult(response);
                    } else if ("auth".equals(response.getData().getType())) {
                        view.onEmailVerified(response);
                    } else if ("lock".equals(response.getData().getType())) {
                        view.showInfo(response.getMsg());
                    } else if ("moreAccount".equals(response.getData().getType())) {
                        view.onEmailLoginSuccess(response);
                    }
                } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                    view.showEmailCodeInput();
                } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                    view.showWarning(response.getMsg());
                } else if (response.getCode() == 20034) {
                    view.needDegraded();
                } else if (response.getCode() == 200242) {
                    view.showAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                } else {
                    view.showNotice(response.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_login_verify_email_code", 3, startTime);
                view.showNotice(msg);
            }
        });
    }

    /**
     * Returns true only when a cached check exists, has data, and its status is 1. Before any
     * successful checkAssisted it returns false.
     */
    public boolean isAssociateAssisted() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3546516)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3546516);
        }
        if (associateResponse != null && associateResponse.getData() != null) {
            return associateResponse.getData().getStatus() == 1;
        }
        return false;
    }

}
