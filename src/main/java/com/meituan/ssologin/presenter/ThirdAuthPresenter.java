/*
 * Runs a channel login of a given type for a verification screen and forwards the outcome to the
 * VerifyView passed to the constructor. The request carries the type, the client id from the
 * LoginManager config and the risk context; the Rx stream is composed with
 * RxHelper.singleModeThread(view) and its Disposable joins the inherited compositeDisposable. Code
 * 200 calls onVerifySuccess, and any other code or a transport failure calls showVerifyError after
 * a page-view metric is reported.
 */
package com.meituan.ssologin.presenter;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.biz.api.PhoneAndMisApi;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.biz.impl.PhoneMisCheckApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.VerifyView;

import io.reactivex.disposables.Disposable;

public class ThirdAuthPresenter extends BasePresenter {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1497873210401235786L);
    }

    public PhoneAndMisApi checkBiz;
    public AccountLoginApiImpl channelBiz;

    public VerifyView view;

    /**
     * Creates both a PhoneMisCheckApiImpl and an AccountLoginApiImpl, although authThirdLogin
     * calls only channelBiz.
     */
    public ThirdAuthPresenter(VerifyView view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = ThirdAuthPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3755667)) {
            PatchProxy.accessDispatch(args, this, redirect, 3755667);
            return;
        }
        this.view = view;
        checkBiz = new PhoneMisCheckApiImpl();
        channelBiz = new AccountLoginApiImpl();
    }

    public void authThirdLogin(String type, RiskRuleLoginContext anRiskContext) {
        Object[] args = {type, anRiskContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6853535)) {
            PatchProxy.accessDispatch(args, this, redirect, 6853535);
            return;
        }
        // Taken before the request is built, so the elapsed time reported covers building and the
        // network round trip.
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
                        // The server code is reported before branching, so each non-200 response
                        // is counted too.
                        SsoCatReporter.reportPv("sso_login_auth_third", result.getCode(), startTime);
                        if (result.getCode() == 200) {
                            view.onVerifySuccess(result);
                        } else {
                            view.showVerifyError(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A transport failure has no server code, so the fixed value 3 is reported
                        // and the raw error text is shown.
                        SsoCatReporter.reportPv("sso_login_auth_third", 3, startTime);
                        view.showVerifyError(error);
                    }
                });
    }

}
