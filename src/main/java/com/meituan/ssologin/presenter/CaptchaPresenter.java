/*
 * Loads and verifies image captchas for two flows, chosen once by captchaType at construction.
 * loadCaptcha and verifyCaptcha dispatch on it. The FORM_LOGIN flow uses the login endpoints,
 * whose responses carry getCode. Every other type uses the IAM endpoints, whose responses carry
 * getStatus plus a nested error code. Each request reports a PV metric with the status or code, or
 * 3 on transport failure. It routes code 20034 to needDegraded and the other results to
 * CaptchaView. A load is expected before a verify, because the view must show an image for the
 * user to answer.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.biz.impl.CaptchaService;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.CaptchaView;
import com.meituan.ssologin.view.fragment.ImageCaptchaDialogFragment;

import io.reactivex.disposables.Disposable;

public class CaptchaPresenter extends BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7579967710018457312L);
    }

    public CaptchaView view;
    /**
     * Compared only against ImageCaptchaDialogFragment.FORM_LOGIN; any other value selects the IAM
     * endpoints in both dispatchers.
     */
    public int captchaType;
    public CaptchaApi captchaApi;

    public CaptchaPresenter(CaptchaView view, int captchaType) {
        Object[] params = {view, new Integer(captchaType)};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 7124082)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 7124082);
            return;
        }
        this.view = view;
        this.captchaType = captchaType;
        captchaApi = new CaptchaService();
    }

    // 加载图形验证码
    public final void loadImgCaptcha(String newDeviceId) {
        Object[] params = {newDeviceId};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 14268873)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 14268873);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Loading uses the singleModeThread overload without the view. The verify calls below pass
        // the view.
        captchaApi.getIamImgCaptcha(newDeviceId).compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<IamImgCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onResult(IamImgCaptchaResponse response) {
                        // IAM responses report success through getStatus, not getCode, and this
                        // status is what the metric records.
                        SsoCatReporter.reportPv("sso_get_pass_captcha", response.getStatus(), startTime);
                        if (response.getStatus() == 200) {
                            view.showCaptchaImage(response.getData().getCaptcha());
                        } else {
                            // On a non-200 status the code is read from getError(). Only 20034 is
                            // distinguished; anything else shows a fixed retry message.
                            if (response.getError().getCode() == 20034) {
                                view.needDegraded();
                            } else {
                                view.showCaptchaError("获取验证码失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_get_pass_captcha", 3, startTime);
                        view.showCaptchaError("获取验证码失败，请重试");
                    }
                });
    }

    public void loadCaptcha(RiskRuleLoginContext riskRuleLoginContext) {
        Object[] params = {riskRuleLoginContext};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 16274424)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 16274424);
            return;
        }
        // For example, a presenter built with FORM_LOGIN sends riskRuleLoginContext to the login
        // endpoint. Any other type ignores that context and uses the device id from AppInfo
        // instead.
        if (captchaType == ImageCaptchaDialogFragment.FORM_LOGIN) {
            loadLoginImgCaptcha(riskRuleLoginContext);
        } else {
            String newDeviceId = AppInfo.getInstance().getNewDeviceId();
            loadImgCaptcha(newDeviceId);
        }
    }

    // 加载登录的图形验证码
    public final void loadLoginImgCaptcha(RiskRuleLoginContext riskRuleLoginContext) {
        Object[] params = {riskRuleLoginContext};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 3304255)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 3304255);
            return;
        }
        // The risk-rule context is the only input; the login captcha endpoint receives no device
        // id.
        CaptchaRequest request = new CaptchaRequest(riskRuleLoginContext);
        final long startTime = SystemClock.uptimeMillis();
        captchaApi.getLoginImgCaptcha(request).compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<LoginImgCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onResult(LoginImgCaptchaResponse response) {
                        SsoCatReporter.reportPv("sso_get_captcha", response.getCode(), startTime);
                        // Login captcha responses use getCode directly, and 20034 sits at the top
                        // level rather than inside an error object.
                        if (response.getCode() == 200) {
                            view.showCaptchaImage(response.getData().getCaptcha());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.showCaptchaError("获取验证码失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_get_captcha", 3, startTime);
                        view.showCaptchaError("获取验证码失败，请重试");
                    }
                });
    }

    // 校验图形验证码
    public void verifyIamImgCaptcha(Context context, String iamImgCaptchaStr, String captchaToken) {
        Object[] params = {context, iamImgCaptchaStr, captchaToken};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 1830515)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 1830515);
            return;
        }
        // Device info from the context is sent together with the captcha text and its token.
        VerifyIamImgCaptchaRequest request = new VerifyIamImgCaptchaRequest(iamImgCaptchaStr, captchaToken, LogUtils2.getDeviceInfo(context));
        final long startTime = SystemClock.uptimeMillis();
        captchaApi.verifyIamImgCaptcha(request).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onResult(IamBaseResponse response) {
                        SsoCatReporter.reportPv("sso_verify_pass_captcha", response.getStatus(), startTime);
                        // When the status is not 200, getError() is read for both the code and the
                        // hint message shown to the user.
                        if (response.getStatus() == 200) {
                            view.showCaptchaSuccess();
                        } else if (response.getError().getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.showCaptchaHint(response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_verify_pass_captcha", 3, startTime);
                        // Transport failures show a fixed hint rather than msg, so network errors
                        // are not shown raw.
                        view.showCaptchaHint("验证码校验失败，请重试");
                    }
                });
    }

    public void verifyCaptcha(Context context, String code, String token, String ticket) {
        Object[] params = {context, code, token, ticket};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8540451)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8540451);
            return;
        }
        if (captchaType == ImageCaptchaDialogFragment.FORM_LOGIN) {
            checkCaptcha(code, token, ticket);
        } else {
            // In the non-login branch token goes in as the captcha text and ticket as the captcha
            // token, and code is not passed on.
            verifyIamImgCaptcha(context, token, ticket);
        }
    }

    public void checkCaptcha(String code, String token, String ticket) {
        Object[] params = {code, token, ticket};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 11007893)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 11007893);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Unlike verifyIamImgCaptcha, no context or device info is sent; only code, token and
        // ticket reach checkCaptcha2.
        captchaApi.checkCaptcha2(code, token, ticket).compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<CheckCaptchaResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onResult(CheckCaptchaResponse response) {
                        SsoCatReporter.reportPv("sso_login_check_captcha", response.getCode(), startTime);
                        if (response.getCode() == 200) {
                            view.showCaptchaSuccess();
                        } else if (response.getCode() == 1000) {
                            view.showCaptchaHint("验证码校验失败，请重试");
                        } else if (response.getCode() == 121019) {
                            view.showCaptchaFailure(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.showCaptchaHint(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_login_check_captcha", 3, startTime);
                        // A transport failure is shown as the same fixed hint as code 1000.
                        view.showCaptchaHint("验证码校验失败，请重试");
                    }
                });
    }

}
