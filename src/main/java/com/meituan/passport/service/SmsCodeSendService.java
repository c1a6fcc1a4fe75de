/*
 * Sends the SMS login code for an `SmsRequestParams` request. doSubmit first creates and registers
 * a Yoda handler. If the request has no request code yet, it calls mobile-login-apply with the
 * encrypted phone number, scene values and confirm flags; the returned SmsRequestCode goes to
 * onSmsCodeReceived, which stores the code and action on the request and then submits through the
 * Yoda handler. If a request code is already present, doSubmit goes straight to that handler. Yoda
 * outcomes come back through onSuccess and onError and are forwarded only while an activity is
 * attached.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.RecommendLoginHelper;
import com.meituan.passport.converter.ErrorConverter;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.encryption.EncryptionHelper;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.handler.exception.ConvertingExceptionHandler;
import com.meituan.passport.handler.exception.ErrorCodeExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.FallbackExceptionHandler;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.YodaResumeHandler;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.SmsRequestParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.yoda.YodaManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SmsCodeSendService extends AbstractLoginService<SmsRequestParams, SmsResult> implements YodaManager.YodaCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Replaced by initYodaHandler on every doSubmit.
     */
    public YodaManager.YodaHandler yodaHandler;
    /**
     * Rebuilt for each mobile-login-apply request so its codes reach onSmsCodeReceived.
     */
    public ResponseConverter<YodaResult> yodaCallback;
    /**
     * Taken from `request.needConfirm` at submit time and read later, when requestMobileLoginApply
     * builds the call.
     */
    public boolean needsConfirm;

    static {
        PaladinFacade.recordId(-8020284816620299505L);
    }

    /**
     * `code` is the encrypted phone number, and the country code is read from `request.mobile`.
     * `needsConfirm` is sent as 1 or 0 and `loginAuthConfirm` as "1" or "0", next to fixed null
     * and "" arguments and the recommend parameter.
     */
    private Observable requestMobileLoginApply(String code, int sceneType, int requestScene, String rohrWrappedPassport, String rohrWrappedRequestInfo) {
        if (PatchProxy.isSupport(new Object[]{code, new Integer(sceneType), new Integer(requestScene), rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 10428726)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{code, new Integer(sceneType), new Integer(requestScene), rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 10428726);
        }
        return PageDataManager.getPassportApi().mobileLoginApply(code, request.mobile.get().countryCode, sceneType, requestScene, null, "", needsConfirm ? 1 : 0,
                rohrWrappedPassport, rohrWrappedRequestInfo, RecommendLoginHelper.getInstance().getRecommendParam(), request.loginAuthConfirm ? "1" : "0");
    }

    @Override
    public void onSuccess(SmsResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 10823537)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 10823537);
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
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 7956557)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 7956557);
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12400105)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12400105);
            return;
        }
        FragmentActivity activity = getActivity();
        // The handler is rebuilt before the branch, so both paths use a fresh handler registered
        // to this service.
        initYodaHandler();
        // Without a request code one is fetched first; otherwise the Yoda verification takes over.
        if (TextUtils.isEmpty(request.requestCode.get()) && activity != null) {
            // Unboxes `needConfirm`, so a null value there throws NullPointerException.
            needsConfirm = request.needConfirm.get().booleanValue();
            int sceneType = Utils.getSceneType();
            int requestScene = Utils.getRequestScene(request);
            // Resume handlers are tried in order: Yoda verification first, then common login
            // errors, then log-only.
            AbstractResumeHandler resumeHandler = (AbstractResumeHandler) BaseHandler.ChainFactory.create().
                    append(new YodaResumeHandler(activity)).
                    append(new LoginCommonErrorResumeHandler<>(activity)).
                    append(new LogOnlyErrorResumeHandler<>(activity)).build();
            // Errors carrying one of the five listed codes go to ErrorCodeExceptionHandler first.
            // Other errors pass to the converting handler, built with 200, and finally to the
            // fallback handler.
            ExceptionHandler exceptionHandler = (ExceptionHandler) BaseHandler.ChainFactory.create().
                    append(new ErrorCodeExceptionHandler(activity, getConverter(), 101012, 101089, 101090,
                            101039, 101040)).
                    append(new ConvertingExceptionHandler(activity, getConverter(), 200)).
                    append(new FallbackExceptionHandler(activity, getConverter())).build();
            // Only the encrypted number is sent; the country code travels separately.
            final String code = EncryptionHelper.encrypt(request.mobile.get().number);
            LogUtils3.log( "com.meituan.passport.service.SendSmsCodeService.start","loginAuthConfirm = " + request.loginAuthConfirm, "");
            Observable pageData = RxUtils.createObservable((rohrWrappedPassport, rohrWrappedRequestInfo) -> requestMobileLoginApply(code, sceneType, requestScene, rohrWrappedPassport, rohrWrappedRequestInfo));
            yodaCallback = new SuccessCallback(smsRequestCode -> onSmsCodeReceived(smsRequestCode));
            LoginRequestBuilder.newBuilder().setExceptionHandler(exceptionHandler).setResumeHandler(resumeHandler).setFragmentManager(activity.getSupportFragmentManager()).setObservable(pageData).setCallback(yodaCallback).execute();
        } else {
            // This branch also runs when the request code is empty but the activity is null.
            yodaHandler.doSubmit();
        }
    }

    public final void initYodaHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5270554)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5270554);
            return;
        }
        // Uses `request` itself with mode 1. `register` is called on the result directly, so
        // YodaManager.create is assumed to return a handler.
        yodaHandler = (YodaManager.YodaHandler) YodaManager.create(getActivity(), request, 1);
        yodaHandler.register(SmsCodeSendService.this);
    }

    public final void onSmsCodeReceived(SmsRequestCode smsRequestCodeBean) {
        if (PatchProxy.isSupport(new Object[]{smsRequestCodeBean}, this, changeQuickRedirect, 7685424)) {
            PatchProxy.accessDispatch(new Object[]{smsRequestCodeBean}, this, changeQuickRedirect, 7685424);
            return;
        }
        // A missing activity or a null code leaves the request unchanged and nothing is submitted.
        if (getActivity() != null && smsRequestCodeBean != null) {
            // With the code stored, a later doSubmit takes the else branch and skips the apply
            // call.
            request.requestCode.set(smsRequestCodeBean.value);
            request.action = smsRequestCodeBean.action;
            yodaHandler.doSubmit();
        }
    }

    @Override
    public void setRequest(SmsRequestParams request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 462265)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 462265);
            return;
        }
        // Adds nothing beyond the superclass; any redirect through PatchProxy happens first.
        super.setRequest(request);
    }
}
