/*
 * Submits a China Mobile one-key login for the OneKeyLoginModel request and delivers the resulting
 * User to the base class callback. doSubmit chains resume handlers in the order added: Yoda
 * verification, request resume, delay, phone-binding errors, common errors, secondary check, token
 * resume, and final logging. It also builds a converting-then-fallback exception chain and a
 * deferred login observable, then passes all of these to LoginRequestBuilder with a loading
 * message. Both request paths call PageDataManager.chinamobileLogin. The first attempt sends the
 * model's mobile with empty retry fields, while retries after Yoda verification send an empty
 * first argument plus the retry's mobile, type and request code.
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
public class ChinaMobileLoginService extends AbstractLoginService<OneKeyLoginModel, User> {

    static {
        PaladinFacade.recordId(8273189265525751313L);
    }

    @Override
    public void doSubmit() {
        FragmentActivity activity = getActivity();
        // In recommend mode the Yoda, request and delay handlers receive "-999", otherwise
        // "china_mobile". SecondaryCheckHandler and ResumeTokenHandler always receive
        // "china_mobile".
        String class_type = RecommendLoginHelper.getInstance().isRecommendMode() ? "-999" : "china_mobile";
        // Without an activity or a request, nothing is submitted and no callback fires.
        if (activity != null && request != null) {
            // The retry service rebuilds the login observable from the three values
            // YodaResumeHandler supplies. The first value is passed on as the mobile argument of
            // createLoginObservable.
            YodaResumeHandler.RetryService resumeService = (token, type, requestCode) -> createLoginObservable(token, type, requestCode);
            // The mobile and token values are read once, here at submit time, not when the check
            // later runs.
            SecondaryCheckHandler secondaryCheckHandler = new SecondaryCheckHandler(activity, "", "", "china_mobile", request.mobile.getValue(), request.token.getValue(), getCallback(), "login");
            AbstractResumeHandler<User>  mResumeHandler = BaseHandler.ChainFactory.<User>create()
                    .then(new YodaResumeHandler<>(activity, resumeService, class_type, "-999"))
                    .then(new ResumeRequestHandler(activity, getCallback(), getResumeCallback(), "", class_type, "login"))
                    .then(new ResumeDelayHandler(activity, "", 500, "", class_type, "login"))
                    .then(new NotBindPhoneErrorResumeHandler<User>(activity, 500, getCallback()))
                    .then(new BindNewPhoneErrorResumeHandler<User>(activity, getFragment()))
                    .then(new LoginCommonErrorResumeHandler<User>(activity))
                    .then(secondaryCheckHandler)
                    .then(new ResumeTokenHandler(activity, getCallback(), getResumeCallback(), "china_mobile", "login"))
                    .then(new LogOnlyErrorResumeHandler<User>(activity))
                    .build();

            // Exceptions first go through converting with the service's converter, then through
            // the fallback handler.
            ExceptionHandler expPushHandler = BaseHandler.ChainFactory.<User>create()
                    .then(new ConvertingExceptionHandler(activity, getConverter()))
                    .then(new FallbackExceptionHandler(activity, getConverter())).build();

            // The lambda's first value, named mobile here, is passed into requestLoginWithPhone's
            // token parameter. The request is created only when RxUtils.defer invokes the lambda.
            Observable<User> observable = RxUtils.defer((mobile, operatorType) -> requestLoginWithPhone(mobile, operatorType));

            // The builder runs the observable with both handler chains, shows the loading message
            // through the activity's fragment manager, and reports to the same callback the
            // handlers use.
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
    private Observable<User> requestChinaMobileLogin(String mobile, String type, String requestCode, String token, String operatorType) {
        // Used only for Yoda retries. The first argument is empty, and the verified mobile, type
        // and requestCode fill the later slots, alongside the model's token and extras.
        return PageDataManager.getInstance().chinamobileLogin("", operatorType, token, request.token.getValue(), mobile, type, requestCode, request.getExtra());
    }

    private Observable<User> createLoginObservable(String mobile, String type, String requestCode) {
        // Wrapped in RxUtils.defer so the token and operator type are supplied when the retry
        // request is built.
        return RxUtils.defer((token, operatorType) -> requestChinaMobileLogin(mobile, type, requestCode, token, operatorType));
    }

    private Observable<User> requestLoginWithPhone(String token, String operatorType) {
        // Used for the first attempt. The model's mobile is sent, and the mobile, type and
        // requestCode slots are left empty.
        return PageDataManager.getInstance().chinamobileLogin(request.mobile.getValue(), operatorType, token, request.token.getValue(), "", "", "", request.getExtra());
    }
}
