/*
 * Performs assisted login for a LoginCallbackView in two steps. checkAssisted requests an assisted
 * code for an account, caches a 200 response and shows its URL through showPasswordError.
 * loginAssisted then builds a LoginUserVO with the cached ticket and submits it.
 * getAssistedResponse exposes the cached response. Result codes and timings go to SsoCatReporter,
 * and both subscriptions join the inherited compositeDisposable so release() cancels them.
 */
package com.meituan.ssologin.presenter;

import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.impl.AccountLoginApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.LoginCallbackView;

import io.reactivex.disposables.Disposable;

/**
 * Checks and performs assisted login.
 */
public class AssociateAssistedPresenter extends BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LoginCallbackView view;
    public AccountLoginApiImpl model;
    /**
     * Stays null until a check returns 200; later non-200 results do not overwrite it.
     */
    public AssociateAssistedRequestCodeResponseVO assistedResponse;

    static {
        PaladinFacade.recordId(2977357520169685879L);
    }

    public AssociateAssistedPresenter(LoginCallbackView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6064829)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6064829);
            return;
        }
        this.view = view;
        this.model = new AccountLoginApiImpl();
    }

    /**
     * query assisted info
     */
    public void checkAssisted(String account) {
        Object[] args = {account};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9643038)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9643038);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Always runs with the view passed to singleModeThread, and every outcome is reported to
        // the view.
        model.checkAssistedRequestCode(account).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
            @Override
            public void onResult(AssociateAssistedRequestCodeResponseVO result) {
                SsoCatReporter.reportPv("sso_check_sociate_assisted", result.getCode(), startTime);
                // Any exception thrown while handling the result, such as reading the URL from a
                // null data payload, is caught and logged rather than propagated.
                try {
                    if (result.getCode() == 200) {
                        LogUtils2.w("CommonWebPresenter", "checkAssisted url=" + result.getData().getUrl());
                        assistedResponse = result;
                        view.showPasswordError(result.getData().getUrl());
                    } else {
                        view.onError(result.getCode(), result.getMsg());
                        LogUtils2.w("CommonWebPresenter", "checkAssisted code=" + result.getCode());
                    }
                } catch (Exception e) {
                    // When handling throws, the same check is reported a second time: first with
                    // the server code, then with 2.
                    SsoCatReporter.reportPv("sso_check_sociate_assisted", 2, startTime);
                    LogUtils2.printException(e);
                }
            }

            @Override
            public void onFailure(String msg) {
                SsoCatReporter.reportPv("sso_check_sociate_assisted", 3, startTime);
                // A failed request reaches the view as -1 with a disconnected-network message,
                // which differs from the message loginAssisted uses.
                view.onError(-1, "网络已断开，请连接后重试");
            }

            @Override
            public void onStart(Disposable d) {
                compositeDisposable.add(d);
            }
        });
    }

    /**
     * 协查
     */
    public void loginAssisted(String account, RiskRuleLoginContext content) {
        Object[] args = {account, content};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4467282)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4467282);
            return;
        }
        LogUtils2.w(this,"loginAssisted account=" +account);
        // Precondition: checkAssisted must have succeeded first. Unlike AssistedLoginPresenter, no
        // auth-mode session fields are copied onto the user here.
        LoginUserVO user = new LoginUserVO(content, account, assistedResponse.getData().getTicket());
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
                    LogUtils2.w(this,"checkYodaCode =" + result.getCode());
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
     * Returns null until a check has returned 200.
     */
    public AssociateAssistedRequestCodeResponseVO getAssistedResponse(){
        return assistedResponse;
    }
}
