/*
 * Submits an account login. doSubmit needs a live activity and a request. It assembles a chain of
 * resume handlers, picks a success callback, and gives LoginRequestBuilder an observable that
 * calls loginv7, which runs with the exception chain from buildActivityHandlerWithCode and a
 * loading text. The first attempt goes through loginByPhone, which fills loginv7's first two
 * string arguments with empty strings. ResumeLoginHandler can retry through buildLoginObservable,
 * which puts its own two strings in those positions. Either way, the last two loginv7 arguments
 * come from RxUtils.buildObservable.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.ResumeDelayHandler;
import com.meituan.passport.handler.resume.ResumeLoginHandler;
import com.meituan.passport.handler.resume.ResumeRequestHandler;
import com.meituan.passport.handler.resume.ResumeTokenHandler;
import com.meituan.passport.handler.resume.SecondaryCheckHandler;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginRequest;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LoginService extends AbstractLoginService<LoginRequest, User> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3483892848857384504L);
    }

    @Override
    public void doSubmit() {
        String str;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1966482)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1966482);
            return;
        }
        FragmentActivity activity = getActivity();
        // getActivity returns null when the host is collected, detached or finishing. Then, or
        // when no request is set, nothing is sent and no callback runs.
        if (activity != null && this.request != null) {
            // Given to ResumeLoginHandler. Each call builds a new observable through
            // buildLoginObservable, so a retry carries the two strings in loginv7's first two
            // positions.
            ResumeLoginHandler.ResumeCallback resumeCallback = (str1, str2) -> buildLoginObservable(str1, str2);
            // This type string goes to the first three handlers. SecondaryCheckHandler and
            // ResumeTokenHandler always get "account".
            if (RecommendLoginHelper.getInstance().isRecommendMode()) {
                str = "-999";
            } else {
                str = "account";
            }
            // Handlers are appended in this order, and several of them share the request's
            // extraParams and the callbacks. Because getCallback() is read here, before the
            // fallback below, these handlers get null when no callback was set, while the builder
            // gets the SuccessCallback.
            AbstractResumeHandler resumeHandler = (AbstractResumeHandler) BaseHandler.ChainFactory.newChain()
                    .append(new ResumeLoginHandler<>(activity, resumeCallback, str, "login"))
                    .append(new ResumeRequestHandler(activity, getCallback(), getResumeCallback(), ((LoginRequest) this.request).extraParams, "", str, "login"))
                    .append(new ResumeDelayHandler(activity, ((LoginRequest) this.request).extraParams, 100, "", str, "login"))
                    .append(new SecondaryCheckHandler(activity, ((LoginRequest) this.request).extraParams, "account", getCallback(), "login"))
                    .append(new ResumeTokenHandler(activity, getCallback(), getResumeCallback(), "account", "login"))
                    .append(new LoginCommonErrorResumeHandler<>(activity))
                    .append(new NotBindPhoneErrorResumeHandler<>(activity, 100, getCallback()))
                    .append(new LogOnlyErrorResumeHandler<>(activity)).build();
            ResponseConverter<User> callback = getCallback();
            if (callback == null) {
                // Fall back to the default success handling and remember it
                callback = new SuccessCallback(activity);
                setCallback(callback);
            }
            // The lambda forwards the two strings that RxUtils.buildObservable supplies as
            // loginv7's last two arguments.
            Observable observable = RxUtils.buildObservable((str1, str2) -> loginByPhone(str1, str2));
            LoginRequestBuilder.newBuilder().setResumeHandler(resumeHandler).setExceptionHandler(buildActivityHandlerWithCode(activity, 100))
                    .setFragmentManager(activity.getSupportFragmentManager()).setObservable(observable).setCallback(callback)
                    .setLoadingText(com.rentenia.android.sellermp.R.string.passport_login_loading).execute();
        }
    }

    /**
     * Passes the request's current parameters, then the two strings from ResumeLoginHandler, then
     * the two from RxUtils.buildObservable, in that order.
     */
    private Observable loginV7(String str, String str2, String str3, String str4) {
        Object[] objArr = {str, str2, str3, str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8843631)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8843631);
        }
        return PageDataManager.getApi().loginv7(((LoginRequest) this.request).getRequestParams(), str, str2, str3, str4);
    }

    private Observable buildLoginObservable(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1172929)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1172929);
        }
        // Nests buildObservable, so the outer pair is captured here and the inner pair arrives
        // when the observable is built.
        return RxUtils.buildObservable((str3, str4) -> loginV7(str, str2, str3, str4));
    }

    private Observable loginByPhone(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3037070)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3037070);
        }
        // Differs from loginV7 only in sending empty strings where a resumed call sends
        // ResumeLoginHandler's values.
        return PageDataManager.getApi().loginv7(((LoginRequest) this.request).getRequestParams(), "", "", str, str2);
    }
}
