/*
 * Backs a password-reset screen: it looks up which login channel an account uses, checks that the
 * phone number and account belong together, and can run a channel login, reporting every step to a
 * ResetPasswordView. checkChannel is the usual entry and chains into checkPhoneAndMis unless the
 * view stops it; loadChannel performs only the lookup and leaves the decision to
 * view.checkAccountInfo. Each request records a start instant, reports a page-view metric with the
 * response code or the fixed value 3 on failure, and adds its Disposable to the inherited
 * compositeDisposable in onStart.
 */
package com.meituan.ssologin.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.PhoneMisCheckApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.ResetPasswordView;
import com.meituan.ssologin.biz.api.PhoneAndMisApi;

import io.reactivex.disposables.Disposable;

/**
 * The presenter keeps no state of its own; the two biz objects and the view are fixed at
 * construction.
 */
public class ChannelPresenter extends BasePresenter {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2499505374014708797L);
    }

    /**
     * Held as the PhoneAndMisApi interface while channelBiz is the concrete AccountLoginApiImpl;
     * both are created in the constructor.
     */
    public PhoneAndMisApi checkBiz;
    public AccountLoginApiImpl channelBiz;

    public ResetPasswordView view;

    public ChannelPresenter(ResetPasswordView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = ChannelPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5375646)) {
            PatchProxy.accessDispatch(args, this, redirect, 5375646);
            return;
        }
        this.view = view;
        checkBiz = new PhoneMisCheckApiImpl();
        channelBiz = new AccountLoginApiImpl();
    }

    /**
     * Looks up the account's channel, then decides whether the reset proceeds to the
     * phone-and-account check.
     */
    public void checkChannel(String account, String telCode, String mobile, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {account, telCode, mobile, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10442937)) {
            PatchProxy.accessDispatch(args, this, redirect, 10442937);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        channelBiz.fetchAccountChannelInfo(account, telCode, mobile, riskRuleLoginContext).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view)).subscribe(new KNetObserver<AccountChannelResponseVO>() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onResult(AccountChannelResponseVO result) {
                SsoCatReporter.reportPv("sso_get_current_channel", result.getCode(), startTime);
                // A non-200 code or missing data skips both branches, so the flow still falls
                // through to checkPhoneAndMis.
                if (result.getCode() == 200 && result.getData() != null) {

                    // The "sso" channel or an empty URL counts as the built-in flow: it stops only
                    // when the forget-password channel is "DX" and the view accepts the passport.
                    if ("sso".equals(result.getData().getLoginChannel()) || TextUtils.isEmpty(result.getData().getUrl())) {
                        if ("DX".equals(result.getData().getForgetPasswordChannel()) && view.isAccountValid(result.getData().getPassport())) {
                            return;
                        }
                    } else {
                        // For another channel with a URL, the view decides; returning false stops
                        // here, true lets the check below run.
                        if (!view.checkAccountInfo(result.getData().getLoginChannel(), result.getData().getUrl(), result.getData().getForgetPasswordChannel(), result.getData().getPassport())) {
                            return;
                        }
                    }
                }
                // Joins code and number with a dash, e.g. telCode "86" and mobile "12345" become
                // "86-12345"; captcha is null on this path, so none is sent.
                checkPhoneAndMis(telCode + "-" + mobile, account, riskRuleLoginContext, null);
            }

            @Override
            public void onFailure(String error) {
                SsoCatReporter.reportPv("sso_get_current_channel", 3, startTime);
                // A lookup failure ends the flow without calling checkPhoneAndMis.
                view.showResetError(error);
            }
        });
    }

    /**
     * Can be called directly with a captcha, or from checkChannel without one.
     */
    public void checkPhoneAndMis(String mobile, String account, RiskRuleLoginContext riskRuleLoginContext, String captcha) {
        Object[] args = {mobile, account, riskRuleLoginContext, captcha};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5445943)) {
            PatchProxy.accessDispatch(args, this, redirect, 5445943);
            return;
        }
        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(account);
        request.setMobile(mobile);
        // An empty or null captcha leaves the field unset rather than sending an empty value.
        if (!TextUtils.isEmpty(captcha)) {
            request.setCaptcha(captcha);
        }
        request.setContext(riskRuleLoginContext);
        final long startTime = SystemClock.uptimeMillis();
        // Unlike the other requests, singleModeThread is called here without the view argument.
        checkBiz.checkedPhoneAndMis(request).compose(com.meituan.ssologin.retrofit.RxHelper
                .singleModeThread()).subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
            @Override
            public void onStart(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onResult(CheckedPhoneAndMisResponse result) {
                SsoCatReporter.reportPv("sso_check_phone_and_mis", result.getCode(), startTime);
                // Code 200 shows the reset loading state; the 20020/20024 pair hides it, and any
                // code matching no branch is shown as a reset error.
                if (result.getCode() == 200) {
                    view.showResetLoading();
                } else if (result.getCode() == 20020 || result.getCode() == 20024) {
                    view.hideResetLoading();
                } else if (result.getCode() == 20025 || result.getCode() == 20026) {
                    view.showWarning(result.getMsg());
                } else if (result.getCode() == 20034) {
                    view.needDegraded();
                } else {
                    view.showResetError(result.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                SsoCatReporter.reportPv("sso_check_phone_and_mis", 3, startTime);
                view.showResetError(error);
            }
        });
    }

    /**
     * Runs the channel lookup with an empty account, so it depends on the phone number alone.
     */
    public void loadChannel(String telCode, String mobile, RiskRuleLoginContext riskRuleLoginContext) {
        Object[] args = {telCode, mobile, riskRuleLoginContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12332927)) {
            PatchProxy.accessDispatch(args, this, redirect, 12332927);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        channelBiz.fetchAccountChannelInfo("", telCode, mobile, riskRuleLoginContext).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onResult(AccountChannelResponseVO result) {
                        SsoCatReporter.reportPv("sso_get_current_channel", result.getCode(), startTime);
                        // On success only the view's checkAccountInfo is called and its boolean
                        // answer is ignored; nothing else follows.
                        if (result.getCode() == 200 && result.getData() != null) {
                            view.checkAccountInfo(result.getData().getLoginChannel(), result.getData().getUrl(), result.getData().getForgetPasswordChannel(), result.getData().getPassport());
                        }
                    }

                    // Failures are only reported as a metric; the view is not told.
                    @Override
                    public void onFailure(String error) {
                        SsoCatReporter.reportPv("sso_get_current_channel", 3, startTime);
                    }
                });
    }

    /**
     * Same request as the other channel logins by type, but success is treated as a completed
     * reset via onResetSuccess.
     */
    public void authThirdLogin(String type, RiskRuleLoginContext anRiskContext) {
        Object[] args = {type, anRiskContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4285159)) {
            PatchProxy.accessDispatch(args, this, redirect, 4285159);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        AccountChannelLoginRequest request = new AccountChannelLoginRequest(type, LoginManager.getInstance().getConfig().getClientId(), anRiskContext);
        channelBiz.checkThirdLogin2(request).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onResult(LoginResponse result) {
                        SsoCatReporter.reportPv("sso_login_auth_third", result.getCode(), startTime);
                        if (result.getCode() == 200) {
                            view.onResetSuccess(result);
                        } else {
                            view.showResetError(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        SsoCatReporter.reportPv("sso_login_auth_third", 3, startTime);
                        view.showResetError(error);
                    }
                });
    }

}
