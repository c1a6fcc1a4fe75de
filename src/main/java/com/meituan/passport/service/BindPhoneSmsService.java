/*
 * Runs the SMS step for binding a phone number. doSubmit rebuilds `loginParams` from the incoming
 * `MobileParams` request and registers this service with a new Yoda handler. It then calls
 * bind-mobile-login, keeps only Yoda results whose data holds a "requestCode" entry, and uses that
 * code to fetch page data. The page-data result reaches `resultCallback`, which calls
 * onCodeReceived; that stores the code and action on `loginParams`, tracks them and asks the Yoda
 * handler to submit. The Yoda outcome returns through onSuccess and onError, which forward it to
 * the service's callback or error converter only while an activity is attached.
 */
package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.bindphone.DynamicBindPhoneFragment;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.SmsRequestParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.RxUtils;
import com.meituan.passport.yoda.YodaManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Implements YodaCallback so the handler created in initLoginParams can report back through
 * onSuccess, onError and doSubmit.
 */
public class BindPhoneSmsService extends AbstractLoginService<MobileParams, SmsResult> implements YodaManager.YodaCallback {

    /**
     * When set, and PatchProxy.isSupport accepts a method's id, that method passes its arguments
     * to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced on every initLoginParams call; may be null when YodaManager.create returns null, so
     * each use is guarded.
     */
    public YodaManager.YodaHandler yodaHandler;
    /**
     * Null until initLoginParams first runs; onCodeReceived reads it without a check, so a code
     * must not arrive before doSubmit.
     */
    public SmsRequestParams loginParams;
    /**
     * Built once in the constructor and reused for every page-data request that startBindLogin
     * executes.
     */
    public ResponseConverter<YodaResult> resultCallback;

    static {
        // Records this class's id with PaladinFacade when the class loads.
        PaladinFacade.recordId(-4446157580527805989L);
    }

    public BindPhoneSmsService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15843468)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15843468);
            return;
        }
        // Sends each SmsRequestCode that the success callback delivers on to onCodeReceived.
        resultCallback = new SuccessCallback(codeBean -> onCodeReceived(codeBean));
    }

    public final void onCodeReceived(SmsRequestCode codeBean) {
        if (PatchProxy.isSupport(new Object[]{codeBean}, this, changeQuickRedirect, 5329928)) {
            PatchProxy.accessDispatch(new Object[]{codeBean}, this, changeQuickRedirect, 5329928);
            return;
        }
        FragmentActivity activity = getActivity();
        // When the activity is gone or no code arrived, nothing is stored, tracked or submitted.
        if (activity == null || codeBean == null) {
            return;
        }
        // Writes the code and action into `loginParams`, the same object handed to
        // YodaManager.create in initLoginParams.
        loginParams.requestCode = ClickAction3.of(codeBean.value);
        loginParams.action = codeBean.action;
        Fragment fragment = getFragment();
        // Only a DynamicBindPhoneFragment is given the code; any other fragment type is skipped.
        if (fragment instanceof DynamicBindPhoneFragment) {
            ((DynamicBindPhoneFragment) fragment).applySmsRequestCode(codeBean);
        }
        // The login type comes from the entry copied out of `request` in initLoginParams, cast to
        // String.
        PassportTracker.getInstance().trackRequestCode(activity, (String) loginParams.getParam(("loginType")).get(), loginParams.getTrackParam());
        // Submission is skipped if YodaManager.create gave no handler.
        if (yodaHandler != null) {
            yodaHandler.doSubmit();
        }
    }

    @Override
    public void onSuccess(SmsResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 3051289)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 3051289);
            return;
        }
        ResponseConverter<SmsResult> callback = getCallback();
        // The Yoda result is dropped if the activity has gone or no callback is set.
        if (getActivity() == null || callback == null) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public boolean onError(ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 3553691)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 3553691);
        }
        ErrorConverter converter = getConverter();
        // Returns true without converting the error when there is no activity or converter.
        if (getActivity() == null || converter == null) {
            return true;
        }
        return converter.handleError(error, false);
    }

    @Override
    public void doSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 681438)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 681438);
            return;
        }
        FragmentActivity activity = getActivity();
        // initLoginParams runs before the activity check, so `loginParams` and `yodaHandler` are
        // rebuilt on every submit, even when the activity is finishing and no request is sent.
        initLoginParams();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        startBindLogin(activity);
    }

    public final void startBindLogin(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 16109141)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 16109141);
            return;
        }
        // The login type falls back to "" when `loginParams` or its "loginType" entry is null; it
        // is passed to the exception handler together with 300.
        ClickAction3<String> loginTypeAction = loginParams != null ? (ClickAction3<String>) loginParams.getParam(("loginType")) : null;
        String loginType = loginTypeAction != null ? loginTypeAction.get() : "";
        // The Yoda result carries a request code that is then used to load the page data.
        Observable pageData = RxUtils.createObservable((rohrWrappedPassport, rohrWrappedRequestInfo) -> requestBindMobileLogin(rohrWrappedPassport, rohrWrappedRequestInfo)).
                filter(result -> hasRequestCode(result)).
                map(result -> extractRequestCode(result)).
                switchMap(requestCode -> createPageDataObservable(requestCode));

        // Runs the chain built above. A Yoda result without a request code is dropped by the
        // filter, so no page-data call is made. Because switchMap is used, a newer request code
        // unsubscribes from the page-data call for an older one. Errors are resumed by
        // LogOnlyErrorResumeHandler, and the final result goes to `resultCallback`.
        LoginRequestBuilder.newBuilder().setResumeHandler(new LogOnlyErrorResumeHandler<>(activity)).
                setExceptionHandler(buildActivityHandlerWithMessage(activity, 300, loginType))
                .setFragmentManager(activity.getSupportFragmentManager()).setObservable(pageData).setCallback(resultCallback).execute();
    }

    /**
     * Each call replaces both `loginParams` and `yodaHandler`. It takes `mobile` and "loginType"
     * from `request` and fixes needConfirm to false.
     */
    public final void initLoginParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10244372)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10244372);
            return;
        }
        loginParams = new SmsRequestParams();
        loginParams.mobile = request.mobile;
        loginParams.needConfirm = ClickAction3.of(false);
        loginParams.addParam(("loginType"), request.getParam(("loginType")));
        // The handler is created over the new `loginParams` with mode 1 and, if one is returned,
        // registers this service as its callback.
        yodaHandler = (YodaManager.YodaHandler) YodaManager.create(getActivity(), loginParams, 1);
        if (yodaHandler != null) {
            yodaHandler.register(BindPhoneSmsService.this);
        }
    }

    /**
     * Static, so it depends only on the request code. RxUtils.createObservable supplies the two
     * wrapped strings that requestPageData passes on.
     */
    public static Observable createPageDataObservable(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, null, changeQuickRedirect, 1595435)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{requestCode}, null, changeQuickRedirect, 1595435);
        }
        return RxUtils.createObservable((rohrWrappedPassport, rohrWrappedRequestInfo) -> requestPageData(requestCode, rohrWrappedPassport, rohrWrappedRequestInfo));

    }

    private Observable requestBindMobileLogin(String rohrWrappedPassport, String rohrWrappedRequestInfo) {
        if (PatchProxy.isSupport(new Object[]{rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 2060148)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 2060148);
        }
        // Sends the params of the original `request`, not `loginParams`.
        return PageDataManager.getPassportApi().bindMobileLoginCode(request.buildParams(), rohrWrappedPassport, rohrWrappedRequestInfo);
    }

    public static Boolean hasRequestCode(YodaResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, 14717685)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, 14717685);
        }
        // True only when the result, its data map and a "requestCode" key all exist. A key mapped
        // to null still passes, and extractRequestCode then returns null.
        return (result != null && result.data != null && result.data.containsKey(("requestCode"))) ? true : false;
    }

    public static String extractRequestCode(YodaResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, 7750403)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, 7750403);
        }
        // Has no null checks of its own and relies on hasRequestCode running before it in the
        // chain. A value that is not a String throws ClassCastException.
        return (String) result.data.get(("requestCode"));
    }

    public static Observable requestPageData(String requestCode, String rohrWrappedPassport, String rohrWrappedRequestInfo) {
        if (PatchProxy.isSupport(new Object[]{requestCode, rohrWrappedPassport, rohrWrappedRequestInfo}, null, changeQuickRedirect, 3362723)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{requestCode, rohrWrappedPassport, rohrWrappedRequestInfo}, null, changeQuickRedirect, 3362723);
        }
        return PageDataManager.getPageDataApi().getPageData(requestCode, rohrWrappedPassport, rohrWrappedRequestInfo);
    }
}
