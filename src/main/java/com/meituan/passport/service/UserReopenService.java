/*
 * Reopens a user account. The constructor stores the account, ticket, session id, phone and verify
 * code. doSubmit sends userReopen with an empty token and code, and the User result goes to the
 * service's callback, with R.string.passport_reopen_loading as the builder's loading text.
 * Failures pass through a resume chain. ResumeLoginHandler can repeat the same reopen call with a
 * token and code through a ResumeCallback; it is followed by delay, secondary-check and token
 * handlers, each of which also receives the phone and verify code.
 */
package com.meituan.passport.service;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.ResumeDelayHandler;
import com.meituan.passport.handler.resume.ResumeLoginHandler;
import com.meituan.passport.handler.resume.ResumeTokenHandler;
import com.meituan.passport.handler.resume.SecondaryCheckHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

public class UserReopenService extends AbstractLoginService<LoginParams<String>, User> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String phone;
    public String verifyCode;
    /**
     * May be null; passed unchanged to ResumeDelayHandler and SecondaryCheckHandler.
     */
    public @Nullable String account;
    /**
     * `ticket` goes to SecondaryCheckHandler and `sessionId` to ResumeDelayHandler; either may be
     * null.
     */
    public @Nullable String ticket, sessionId;

    static {
        PaladinFacade.recordId(2963196175587686289L);
    }

    public UserReopenService(@Nullable String account, @Nullable String ticket, @Nullable String sessionId, String phone, String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{account, ticket, sessionId, phone, verifyCode}, this, changeQuickRedirect, 3239181)) {
            PatchProxy.accessDispatch(new Object[]{account, ticket, sessionId, phone, verifyCode}, this, changeQuickRedirect, 3239181);
            return;
        }
        this.account = account;
        this.ticket = ticket;
        this.sessionId = sessionId;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public void doSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5839105)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5839105);
            return;
        }
        FragmentActivity activity = getActivity();
        // Without an activity no request is made and no callback fires.
        if (activity == null) {
            return;
        }
        // Only the second string supplied by RxUtils.createObservable is forwarded to userReopen;
        // the first is unused.
        Observable pageData = RxUtils.createObservable(new Func2<String, String, Observable<User>>() {
            @Override
            public Observable<User> call(String pageItemRequestInfo, String rohrWrappedPassport) {
                // The first attempt sends "" for both token and code.
                return PageDataManager.getReopenApi().userReopen(request.buildParams(), request.value.get(), "", "", rohrWrappedPassport);
            }
        });
        // When ResumeLoginHandler resumes, this repeats the reopen call with the given token and
        // code in place of the empty strings.
        ResumeLoginHandler.ResumeCallback callbackPlus = new ResumeLoginHandler.ResumeCallback<User>() {
            @Override
            public Observable<User> resume(String token, String code) {
                return RxUtils.createObservable(new Func2<String, String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String pageItemRequestInfo, String rohrWrappedPassport) {
                        return PageDataManager.getReopenApi().userReopen(request.buildParams(), request.value.get(), token, code, rohrWrappedPassport);
                    }
                });
            }
        };
        // Handlers run in the order appended. ResumeDelayHandler is built with 100, and both it
        // and SecondaryCheckHandler receive the nullable account.
        AbstractResumeHandler resumeHandler = (AbstractResumeHandler) BaseHandler.ChainFactory.create().
                append(new ResumeLoginHandler<>(activity, callbackPlus, phone, verifyCode)).
                append(new ResumeDelayHandler(activity, account, 100, sessionId, phone, verifyCode)).
                append(new SecondaryCheckHandler(activity, account, ticket, phone, getCallback(), verifyCode)).
                append(new ResumeTokenHandler(activity, getCallback(), getResumeCallback(), phone, verifyCode)).
                build();
        // Errors go to the activity handler, and the loading text is the reopen string resource.
        LoginRequestBuilder.newBuilder().setResumeHandler(resumeHandler).setExceptionHandler(buildActivityHandler((activity))).
                setFragmentManager(activity.getSupportFragmentManager()).setObservable(pageData).setCallback(getCallback()).setLoadingText(R.string.passport_reopen_loading).execute();
    }
}
