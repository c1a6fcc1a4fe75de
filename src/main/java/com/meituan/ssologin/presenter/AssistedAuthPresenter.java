/*
 * Drives the assisted-authentication and face-verification steps of a login screen. Each public
 * method builds a request, runs a network call as an RxJava stream, reports the server code with
 * the start time, and routes that code to a LoginView callback. checkAssisted stores a successful
 * response in assistedResponse; isAssisted reads it, and loginAssisted takes its ticket from it,
 * so checkAssisted must succeed before loginAssisted is called. The face and assisted login
 * methods copy authStyle, clientId and tgc from the LoginSession singleton into the request when
 * the session is in auth mode. Every subscription is added to the compositeDisposable inherited
 * from BasePresenter.
 */
package com.meituan.ssologin.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginSession;
import com.meituan.ssologin.biz.api.PhoneAndMisApi;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.PhoneMisCheckApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.LoginView;

import io.reactivex.disposables.Disposable;

/**
 * 协助认证管理类
 */
public class AssistedAuthPresenter extends BasePresenter {

    // Robust补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the assisted-request-code check, the Yoda request code, both face checks and the
     * assisted login stream; created once in the constructor.
     */
    public AccountLoginApiImpl loginBiz;
    public LoginView view;
    /**
     * Used only by checkPhoneAndMis.
     */
    public PhoneAndMisApi phoneCheckBiz;
    /**
     * Last checkAssisted response whose code was 200. It stays null until then, and each later
     * success overwrites it, while non-200 results leave the previous value in place.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;

    static {
        PaladinFacade.recordId(1851868317352726939L);
    }

    /**
     * Unless a patch takes over the call, keeps the view and creates both API implementations, so
     * every method can use them right after construction.
     */
    public AssistedAuthPresenter(LoginView view) {
        Object[] args = {view};
        // When a patch is registered for this method id, the patched body runs and the return
        // skips the original one; the same guard opens each method below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2526983)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2526983);
            return;
        }
        this.view = view;
        loginBiz = new AccountLoginApiImpl();
        phoneCheckBiz = new PhoneMisCheckApiImpl();
    }

    /**
     * Checks the assisted request code for key. With isPreRegister true the check runs without
     * touching the view and only stores a successful response. Otherwise a success also hands the
     * response URL to the view, and any other outcome reaches onError.
     */
    public void checkAssisted(String key, boolean isPreRegister) {
        // The boolean goes to the patch dispatcher as a Byte of 1 or 0.
        Object[] args = {key, new Byte(isPreRegister ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15207724)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15207724);
            return;
        }
        // Uptime at request start; it is passed to every reportPv call below along with the result
        // code.
        long startTime = SystemClock.uptimeMillis();
        if (isPreRegister) {
            // Only this pre-register branch composes singleModeThread without the view; every
            // other call in this class passes it.
            loginBiz.checkAssistedRequestCode(key)
                    .compose(RxHelper.singleModeThread())
                    .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO data) {
                            // The server code is reported as it stands; transport failures report
                            // 3 in its place.
                            SsoCatReporter.reportPv("sso_check_sociate_assisted", data.getCode(), startTime);
                            if (data.getCode() == 200) {
                                // Kept for isAssisted and loginAssisted; this branch makes no view
                                // callback on either outcome.
                                assistedResponse = data;
                            } else {
                                LogUtils2.w("AuthListPresenter", "checkAssisted code="+data.getCode());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // In the pre-register branch a failure is only reported and logged
                            // nowhere else, so the view learns nothing.
                            SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                        }

                        @Override
                        public void onStart(Disposable disposable) {
                            compositeDisposable.add(disposable);
                        }
                    });
        } else {
            loginBiz.checkAssistedRequestCode(key)
                    .compose(RxHelper.singleModeThread(view))
                    .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO data) {
                            SsoCatReporter.reportPv("sso_check_sociate_assisted", data.getCode(), startTime);
                            if (data.getCode() == 200) {
                                assistedResponse = data;
                                // On success the URL inside the response data is passed to
                                // showPasswordError, and the response is stored first so
                                // isAssisted already sees it.
                                view.showPasswordError(data.getData().getUrl());
                            } else {
                                // Any code other than 200 goes to onError with the server's own
                                // message.
                                view.onError(data.getCode(), data.getMsg());
                                LogUtils2.w("AuthListPresenter", "checkAssisted code=" + data.getCode());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                            // Transport failures reach the view as code -1 with a fixed
                            // network-error message, the same pair used by the other view-bound
                            // methods here.
                            view.onError(-1, "网络异常");
                        }
                        @Override
                        public void onStart(Disposable disposable) {
                            compositeDisposable.add(disposable);
                        }
                    });
        }
    }

    /**
     * 获取Yoda验证的requestCode。
     */
    public void getRequestCode2(String account, final RiskRuleLoginContext context, int requestType) {
        // Requests a Yoda request code for account and context. On 200 the code is handed to
        // view.showLoginFailure together with requestType; other codes go to onError.
        Object[] args = {account, context, new Integer(requestType)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13977375)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13977375);
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        loginBiz.getYodaRequestCode2(account, context)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<YodaCodeResponse>() {
                    @Override
                    public void onResult(YodaCodeResponse data) {
                        SsoCatReporter.reportPv("sso_get_request_code", data.getCode(), startTime);
                        LogUtils2.w(this, "getYodaCode code=" + data.getCode() + "&msg=" + data.getMsg());
                        if (data.getCode() == 200) {
                            // requestType is never sent to the server; it is only echoed back to
                            // the view with the returned code.
                            LogUtils2.w(this, "getYodaCode code=" + data.getData().getRequestCode() + "&type" + requestType);
                            view.showLoginFailure(data.getData().getRequestCode(), requestType);
                        } else {
                            view.onError(data.getCode(), data.getMsg());
                            LogUtils2.w("AuthListPresenter", "getYodaCode code=" + data.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_get_request_code", 3, startTime);
                        view.onError(-1, "网络异常");
                    }
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }


    /**
     * Sends userName, bizToken and requestCode with the context through checkYodaResponse; a 200
     * response goes whole to view.onLoginResult.
     */
    public void verifyFace(String userName, String bizToken, String requestCode, RiskRuleLoginContext context) {
        Object[] args = {userName, bizToken, requestCode, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11244599)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11244599);
            return;
        }
        LoginUserVO userVO = new LoginUserVO(userName, bizToken, requestCode, context);
        // In auth mode the request also carries the session's authStyle, clientId and tgc, which
        // TgcLoginPresenter.getSsoIdAuth stores when the server answers with type auth.
        if (LoginSession.getInstance().isAuthMode()) {
            userVO.setAuthStyle(LoginSession.getInstance().authStyle);
            userVO.setClientId(LoginSession.getInstance().clientId);
            userVO.setTgc(LoginSession.getInstance().tgc);
        }
        long startTime = SystemClock.uptimeMillis();
        loginBiz.checkYodaResponse(userVO)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse data) {
                        SsoCatReporter.reportPv("sso_auth_verify_face", data.getCode(), startTime);
                        LogUtils2.w(this, "checkYodaCode code=" + data.getCode() + "&msg=" + data.getMsg());
                        if (data.getCode() == 200) {
                            view.onLoginResult(data);
                        } else if (data.getCode() == 200242){
                            view.showAccountError(data.getData().getTodoCheckUrl() == null ? "" : data.getData().getTodoCheckUrl());
                        } else{
                            view.onError(data.getCode(), data.getMsg());
                            LogUtils2.w("AuthListPresenter", "checkYodaCode =" + data.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_auth_verify_face", 3, startTime);
                        view.onError(-1, "网络异常");
                    }
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * Same flow as verifyFace but through checkDeviceYodaResponse; success goes to
     * view.onLoginSuccess in place of onLoginResult, and events are reported under their own name.
     */
    public void verifyDeviceFace(String userName, String bizToken, String requestCode, RiskRuleLoginContext context) {
        Object[] args = {userName, bizToken, requestCode, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10935135)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10935135);
            return;
        }
        LoginUserVO userVO = new LoginUserVO(userName, bizToken, requestCode, context);
        if (LoginSession.getInstance().isAuthMode()) {
            userVO.setAuthStyle(LoginSession.getInstance().authStyle);
            userVO.setClientId(LoginSession.getInstance().clientId);
            userVO.setTgc(LoginSession.getInstance().tgc);
        }
        long startTime = SystemClock.uptimeMillis();
        loginBiz.checkDeviceYodaResponse(userVO)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse data) {
                        SsoCatReporter.reportPv("sso_device_auth_verify_face", data.getCode(), startTime);
                        // Unlike verifyFace, nothing is logged before the code is checked.
                        if (data.getCode() == 200) {
                            view.onLoginSuccess(data);
                        } else if (data.getCode() == 200242) {
                            view.showAccountError(data.getData().getTodoCheckUrl() == null ? "" : data.getData().getTodoCheckUrl());
                        } else{
                            view.onError(data.getCode(), data.getMsg());
                            LogUtils2.w("AuthListPresenter", "checkYodaCode =" + data.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_device_auth_verify_face", 3, startTime);
                        view.onError(-1, "网络异常");
                    }
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * 验证手机号暨验mis两步验证接口
     */
    public void checkPhoneAndMis(String phone, String userName, RiskRuleLoginContext context, String captcha) {
        // Sends phone number and account as one check. Code 200 shows loading, 20020 or 20024
        // hides it, 20034 calls needDegraded, and every other code, 20025 and 20026 included,
        // shows the server message; this method never calls onError.
        Object[] args = {phone, userName, context, captcha};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3499540)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3499540);
            return;
        }
        // 构建请求实体类
        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(userName);
        request.setMobile(phone);
        // captcha is set only when it is neither null nor empty, so a missing captcha leaves that
        // request field at its default.
        if (!TextUtils.isEmpty(captcha)) {
            request.setCaptcha(captcha);
        }
        // The context is attached whether or not it is null.
        request.setContext(context);

        // 接口调用
        long startTime = SystemClock.uptimeMillis();
        phoneCheckBiz.checkedPhoneAndMis(request)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
                    @Override
                    public void onResult(CheckedPhoneAndMisResponse data) {
                        LogUtils2.w(this, "checkedPhoneAndMis code=" + data.getCode() + "&msg=" + data.getMsg());
                        SsoCatReporter.reportPv("sso_check_phone_and_mis", data.getCode(), startTime);
                        if (data.getCode() == 200) {
                            view.showLoading();
                        } else if (data.getCode() == 20020 || data.getCode() == 20024) {
                            view.hideLoading();
                        } else if ( data.getCode() == 20025 || data.getCode() == 20026) {
                            view.showMessage(data.getMsg());
                        } else if (data.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.showMessage(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_check_phone_and_mis", 3, startTime);
                        // Unlike the other methods, a transport failure shows the observer's own
                        // error text in place of a fixed message.
                        view.showMessage(errorMsg);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * 尝试授权验证及登录
     */
    public void loginAssisted(String key, RiskRuleLoginContext context) {
        // Logs in with the ticket taken from assistedResponse, so checkAssisted must already have
        // stored a 200 response with data; the result handling matches verifyFace.
        Object[] args = {key, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12983871)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12983871);
            return;
        }
        LogUtils2.w(this, "loginAssisted account=" + key);
        // Argument order here is context, key, ticket, unlike the four-argument constructor used
        // by the face methods.
        LoginUserVO userVO = new LoginUserVO(context, key, assistedResponse.getData().getTicket());
        if (LoginSession.getInstance().isAuthMode()) {
            userVO.setAuthStyle(LoginSession.getInstance().authStyle);
            userVO.setClientId(LoginSession.getInstance().clientId);
            userVO.setTgc(LoginSession.getInstance().tgc);
        }

        long startTime = SystemClock.uptimeMillis();
        loginBiz.loginAssistResponse2(userVO)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse data) {
                        // Reported under its own event name, so assisted logins can be told apart
                        // from face checks.
                        SsoCatReporter.reportPv("sso_auth_associate_assisted", data.getCode(), startTime);
                        LogUtils2.w(this, "loginAssisted code=" + data.getCode() + "&msg=" + data.getMsg());
                        if (data.getCode() == 200) {
                            view.onLoginResult(data);
                        } else if (data.getCode() == 200242){
                            view.showAccountError(data.getData().getTodoCheckUrl() == null ? "" : data.getData().getTodoCheckUrl());
                        } else {
                            view.onError(data.getCode(), data.getMsg());
                            LogUtils2.w("AuthListPresenter", "checkYodaCode =" + data.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SsoCatReporter.reportPv("sso_auth_associate_assisted", 3, startTime);
                        view.onError(-1, "网络异常");
                    }
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * 协助授权状态是否为1
     */
    public boolean isAssisted() {
        // True only when a stored response exists, has data and has status 1; before any
        // successful checkAssisted it returns false.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15319041)) {
            // A patched call returns the dispatcher's result, unboxed from Boolean.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15319041);
        }
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }
}
