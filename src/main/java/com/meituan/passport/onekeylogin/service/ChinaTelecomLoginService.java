/*
 * Submits a China Telecom one-key login for the OneKeyLoginModel request and delivers the
 * resulting User to the base class callback. It follows the same pattern as
 * ChinaMobileLoginService but with "china_tele" and PageDataManager.chinatelecomLogin. doSubmit
 * chains resume handlers in the order added: Yoda verification, request resume, delay,
 * phone-binding errors, common errors, secondary check, token resume, and final logging. It pairs
 * them with a converting-then-fallback exception chain and a deferred login observable, and
 * executes all of this through LoginRequestBuilder. The first attempt sends the model's mobile
 * with empty retry fields, while Yoda retries send an empty first argument plus the retry's
 * mobile, type and request code.
 */
package com.meituan.passport.onekeylogin.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.handler.exception.ConvertingExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.FallbackExceptionHandler;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.ResumeDelayHandler;
import com.meituan.passport.handler.resume.ResumeRequestHandler;
import com.meituan.passport.handler.resume.ResumeTokenHandler;
import com.meituan.passport.handler.resume.SecondaryCheckHandler;
import com.meituan.passport.handler.resume.YodaResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.onekeylogin.model.OneKeyLoginModel;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.AbstractLoginService;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ChinaTelecomLoginService extends AbstractLoginService<OneKeyLoginModel, User> {

    static {
        PaladinFacade.recordId(-2435224647818705815L);
    }

    @Override
    public void doSubmit() {
        FragmentActivity activity = getActivity();
        // In recommend mode the Yoda, request and delay handlers get "-999", otherwise
        // "china_tele". SecondaryCheckHandler and ResumeTokenHandler always get "china_tele".
        String class_type = RecommendLoginHelper.getInstance().isRecommendMode() ? "-999" : "china_tele";

        // A missing activity or request means no login is started and the callback is never
        // called.
        if (activity != null && request != null) {
            // The retry service turns the three values YodaResumeHandler supplies into a new login
            // observable. The first value goes into the mobile argument of createLoginObservable.
            YodaResumeHandler.RetryService resumeService = (token, type, requestCode) -> createLoginObservable(token, type, requestCode);
            // The model's mobile and token are captured now, so later changes to the model do not
            // reach this handler.
            SecondaryCheckHandler secondaryCheckHandler = new SecondaryCheckHandler(activity, "", "", "china_tele", request.mobile.getValue(), request.token.getValue(), getCallback(), "login");

            AbstractResumeHandler<User> mResumeHandler = BaseHandler.ChainFactory.<User>create()
                    .then(new YodaResumeHandler<>(activity, resumeService, class_type, "-999"))
                    .then(new ResumeRequestHandler(activity, getCallback(), getResumeCallback(), "", class_type, "login"))
                    .then(new ResumeDelayHandler(activity, "", 500, "", class_type, "login"))
                    .then(new NotBindPhoneErrorResumeHandler<User>(activity, 500, getCallback()))
                    .then(new BindNewPhoneErrorResumeHandler<User>(activity, getFragment()))
                    .then(new LoginCommonErrorResumeHandler<User>(activity))
                    .then(secondaryCheckHandler)
                    .then(new ResumeTokenHandler(activity, getCallback(), getResumeCallback(), "china_tele", "login"))
                    .then(new LogOnlyErrorResumeHandler<User>(activity))
                    .build();

            // Exception handling converts the error with the service's converter first, then falls
            // back to the generic handler.
            ExceptionHandler expPushHandler = BaseHandler.ChainFactory.<User>create()
                    .then(new ConvertingExceptionHandler(activity, getConverter()))
                    .then(new FallbackExceptionHandler(activity, getConverter())).build();

            // The first value the deferred lambda receives, named mobile here, becomes
            // requestLoginWithPhone's token argument. Nothing is requested until RxUtils.defer
            // calls the lambda.
            Observable<User> observable = RxUtils.defer((mobile, operatorType) -> requestLoginWithPhone(mobile, operatorType));

            // Ties the observable to both handler chains and the callback, and uses the activity's
            // fragment manager for the loading message.
            LoginRequestBuilder.<User>create()
                    .withResumeHandler(mResumeHandler)
                    .withExceptionHandler(expPushHandler)
                    .withFragmentManager(activity.getSupportFragmentManager())
                    .withObservable(observable)
                    .withCallback(getCallback())
                    .withLoadingMessage(com.rentenia.android.sellermp.R.string.passport_login_loading)
                    .execute();
        }
    }

    private Observable<User> requestChinaTelecomLogin(String mobile, String type, String requestCode, String token, String operatorType) {
        // Used only for Yoda retries. The first argument is empty and the verified mobile, type
        // and requestCode are sent, together with the model's token and extras.
        return PageDataManager.getInstance().chinatelecomLogin("", operatorType, token,
                request.token.getValue(), mobile, type, requestCode, request.getExtra());
    }

    private Observable<User> createLoginObservable(String mobile, String type, String requestCode) {
        // Deferred so the token and operator type are filled in when RxUtils.defer builds the
        // retry request.
        return RxUtils.defer((token, operatorType) -> requestChinaTelecomLogin(mobile, type, requestCode, token, operatorType));
    }

    private Observable<User> requestLoginWithPhone(String token, String operatorType) {
        // Used for the first attempt. The model's mobile leads, and the retry-only mobile, type
        // and requestCode slots are sent as empty strings.
        return PageDataManager.getInstance().chinatelecomLogin(request.mobile.getValue(), operatorType,
                token, request.token.getValue(), "", "", "", request.getExtra());
    }

}
