/*
 * Drives an account-selection screen through three backend calls: listing the accounts tied to a
 * mobile number, logging in with the account the user picks, and a channel login by type, with
 * every outcome going to the AccountSelectView given to the constructor. Each call builds a
 * request, composes the Rx stream with RxHelper.singleModeThread(view), and subscribes a
 * KNetObserver. Its onResult or onFailure first reports a page-view metric timed from a start
 * instant taken just before the call, then picks a view method from the response code. Only
 * authThirdLogin adds its subscription to the inherited compositeDisposable.
 */
package com.meituan.ssologin.presenter;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.MobileAccountApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.MobileAccountListReq;
import com.meituan.ssologin.entity.request.NativeSelectMobileAccountLoginReq;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SelectAccountListResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.AccountSelectView;

import io.reactivex.disposables.Disposable;

/**
 * Holds no request state between calls, so the methods can be called in any order; each response
 * is handled only by its own anonymous observer.
 */
public class AccountPresenter extends BasePresenter {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5163191022220982225L);
    }

    /**
     * Receives every result; it is also passed to RxHelper.singleModeThread for each request.
     */
    public AccountSelectView view;

    /**
     * Backs loadAccountList and selectAccountLogin, while loginBiz backs authThirdLogin; both are
     * created once in the constructor.
     */
    public MobileAccountApiImpl accountBiz;
    public AccountLoginApiImpl loginBiz;

    public AccountPresenter(AccountSelectView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = AccountPresenter.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the call goes to accessDispatch
        // and the body below is skipped, so the fields stay unset in that case; every method here
        // starts with the same guard.
        if (PatchProxy.isSupport(args, this, redirect, 3750472)) {
            PatchProxy.accessDispatch(args, this, redirect, 3750472);
            return;
        }
        this.view = view;
        accountBiz = new MobileAccountApiImpl();
        loginBiz = new AccountLoginApiImpl();
    }

    /**
     * Fetches the accounts for a number, showing the list only on code 200 and a notice only on
     * transport failure.
     */
    public void loadAccountList(Context context, String openId, String areaCode, String mobile, String moaLoginTicket) {
        Object[] args = {context, openId, areaCode, mobile, moaLoginTicket};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9299910)) {
            PatchProxy.accessDispatch(args, this, redirect, 9299910);
            return;
        }
        // The device id is read from the given Context, so the request carries it alongside the
        // caller's openId, area code, mobile and ticket.
        MobileAccountListReq req = new MobileAccountListReq(openId, areaCode, mobile, moaLoginTicket, LogUtils2.getDeviceId(context));
        // uptimeMillis is monotonic, so the elapsed time sent with the metric is not skewed if the
        // wall clock changes mid-request.
        final long startTime = SystemClock.uptimeMillis();
        accountBiz.listMobileAccounts(req).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<SelectAccountListResponse>() {
                    @Override
                    public void onResult(SelectAccountListResponse result) {
                        SsoCatReporter.reportPv("sso_load_account_list", result.getCode(), startTime);
                        LogUtils2.log(this, "getSelectAccountList onResult code : " + result.getCode());
                        // Any other code is only logged and reported, and the view is left
                        // unchanged.
                        if (result.getCode() == 200) {
                            view.showAccountList(result);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure has no server code, so the fixed value 3 is reported in its
                        // place.
                        SsoCatReporter.reportPv("sso_load_account_list", 3, startTime);
                        LogUtils2.log(this, "getSelectAccountList onFailure error : " + error);
                        view.showSelectNotice(error);
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }
                });
    }

    /**
     * Logs in as the chosen account and maps the response to one of several view reactions.
     */
    public void selectAccountLogin(String mobile, String openId, String areaCode, String mobileEncrypted, String accountId, RiskRuleLoginContext anRiskContext) {
        Object[] args = {mobile, openId, areaCode, mobileEncrypted, accountId, anRiskContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11149243)) {
            PatchProxy.accessDispatch(args, this, redirect, 11149243);
            return;
        }
        // The client id comes from the LoginManager singleton's config at call time, not from the
        // presenter.
        NativeSelectMobileAccountLoginReq req = new NativeSelectMobileAccountLoginReq(mobile, openId, areaCode, mobileEncrypted, LoginManager.getInstance().getConfig().getClientId(), accountId, anRiskContext);
        final long startTime = SystemClock.uptimeMillis();
        accountBiz.loginBySelectedAccount(req).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse result) {
                        LogUtils2.log(this, "selectAccountLogin onResult code : " + result.getCode());
                        SsoCatReporter.reportPv("sso_login_select_account", result.getCode(), startTime);
                        // Code 200 is split further by the data type; a 200 whose type is not
                        // "pass", "auth" or "lock" reaches no view method at all.
                        if (result.getCode() == 200) {
                            if ("pass".equals(result.getData().getType())) {
                                view.onAccountSelected(result);
                            } else if ("auth".equals(result.getData().getType())) {
                                // For "auth", the account, personal email, auth way and factor
                                // list from the response are handed over so the view can ask for
                                // more verification.
                                view.onAccountSelectRequired(result.getData().getAccount(), result.getData().getPersonalEmail(), result.getData().getAuthWay(), result.getData().getFactorList());
                            } else if ("lock".equals(result.getData().getType())) {
                                view.showInfo(result.getMsg());
                            }
                        } else if (result.getCode() == 20020 || result.getCode() == 20024) {
                            view.hideAccountList();
                        } else if (result.getCode() == 20025 || result.getCode() == 20026) {
                            view.showWarning(result.getMsg());
                        } else if (result.getCode() == 20022 || result.getCode() == 20003) {
                            view.showSelectError(result.getMsg());
                        } else if (result.getCode() == 20034) {
                            view.needDegraded();
                        } else if (result.getCode() == 200242) {
                            view.showAccountError(result.getData().getTodoCheckUrl() == null ? "" : result.getData().getTodoCheckUrl());
                        } else {
                            view.showNotice(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Unlike loadAccountList, failures here are shown through showNotice
                        // rather than showSelectNotice.
                        SsoCatReporter.reportPv("sso_login_select_account", 3, startTime);
                        view.showNotice(error);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                    }
                });
    }

    /**
     * Runs a channel login for the given type; code 200 goes to onAccountSelected just like a
     * "pass" account selection.
     */
    public void authThirdLogin(String type, RiskRuleLoginContext anRiskContext) {
        Object[] args = {type, anRiskContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10887020)) {
            PatchProxy.accessDispatch(args, this, redirect, 10887020);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Built from the type, the configured client id and the risk context, without any mobile
        // number or account.
        AccountChannelLoginRequest request = new AccountChannelLoginRequest(type, LoginManager.getInstance().getConfig().getClientId(), anRiskContext);
        loginBiz.checkThirdLogin2(request).compose(com.meituan.ssologin.retrofit.RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse result) {
                        SsoCatReporter.reportPv("sso_login_auth_third", result.getCode(), startTime);
                        if (result.getCode() == 200) {
                            view.onAccountSelected(result);
                        } else {
                            view.showNotice(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        SsoCatReporter.reportPv("sso_login_auth_third", 3, startTime);
                        view.showNotice(error);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Keeping the disposable in compositeDisposable lets BasePresenter's
                        // shared container hold this request.
                        compositeDisposable.add(disposable);
                    }
                });
    }
}
