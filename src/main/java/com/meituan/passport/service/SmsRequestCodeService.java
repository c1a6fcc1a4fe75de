/*
 * Requests an SMS request code for a `MobileParams` request. doSubmit reads the scene type,
 * business type and device-id flag at submit time and calls peaseRequestCode with the request's
 * built params. The YodaResult goes to a SuccessCallback wrapped around the service callback.
 * Failures go through a resume chain: Yoda verification, NotBindPhoneErrorResumeHandler,
 * BindNewPhoneErrorResumeHandler, common login errors, then log-only.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.converter.ResponseConverter;
import com.meituan.passport.handler.BaseHandler;
import com.meituan.passport.handler.resume.AbstractResumeHandler;
import com.meituan.passport.handler.resume.YodaResumeHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LogOnlyErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.NotBindPhoneErrorResumeHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SmsRequestCodeService extends AbstractLoginService<MobileParams, SmsRequestCode> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rebuilt on every doSubmit around the service callback current at that time.
     */
    public ResponseConverter<YodaResult> resultCallback;

    static {
        PaladinFacade.recordId(7341550250834430195L);
    }

    private Observable requestPeaseCode(int sceneType, int bizType, boolean sendDeviceId, String rohrWrappedPassport, String rohrWrappedRequestInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sceneType), new Integer(bizType), new Byte(sendDeviceId ? (byte) 1 : (byte) 0), rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 11788379)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Integer(sceneType), new Integer(bizType), new Byte(sendDeviceId ? (byte) 1 : (byte) 0), rohrWrappedPassport, rohrWrappedRequestInfo}, this, changeQuickRedirect, 11788379);
        }
        // The device id is sent as a string only when `sendDeviceId` is true, and "" otherwise.
        // The argument after it is always 0.
        return PageDataManager.getPassportApi().peaseRequestCode(request.buildParams(), sceneType,
                bizType, sendDeviceId ? String.valueOf(PassportConfig.getDeviceId()) : "", 0, rohrWrappedPassport, rohrWrappedRequestInfo);

    }

    @Override
    public void doSubmit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13918758)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13918758);
            return;
        }
        FragmentActivity activity = getActivity();
        // Without an activity no request is made and no callback fires.
        if (activity == null) {
            return;
        }
        int sceneType = Utils.getSceneType();
        int bizType = Utils.getBizType();
        // The flag is read once here and captured by the lambda below.
        boolean sendDeviceId = PassportConfig.shouldSendDeviceId();
        // Wraps the service callback together with the activity, so the result reaches the same
        // callback that NotBindPhoneErrorResumeHandler receives.
        resultCallback = new SuccessCallback(activity, getCallback());
        // Handlers are tried in the order they are appended; the log-only handler comes last.
        AbstractResumeHandler resumeHandler = (AbstractResumeHandler) BaseHandler.ChainFactory.create().
                append(new YodaResumeHandler(activity)).
                append(new NotBindPhoneErrorResumeHandler<>(activity, 200, getCallback())).
                append(new BindNewPhoneErrorResumeHandler<>(activity, getFragment())).
                append(new LoginCommonErrorResumeHandler<>(activity)).
                append(new LogOnlyErrorResumeHandler<>(activity)).build();
        Observable pageData = RxUtils.createObservable((rohrWrappedPassport, rohrWrappedRequestInfo) -> requestPeaseCode(sceneType, bizType, sendDeviceId, rohrWrappedPassport, rohrWrappedRequestInfo));
        // Errors go to the activity handler built with code 200.
        LoginRequestBuilder.newBuilder().setExceptionHandler(buildActivityHandlerWithCode(activity, 200)).
                setResumeHandler(resumeHandler).setFragmentManager(activity.getSupportFragmentManager()).setObservable(pageData).setCallback(resultCallback).execute();
    }
}
