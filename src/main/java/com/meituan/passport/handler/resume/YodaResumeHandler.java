/*
 * Runs a Yoda verification when a login API call fails, then retries the call and passes the
 * retry's result to the caller. onApiException hands the ApiException to LoginExceptionHandler,
 * giving it a callback into verifyWithYoda. If the handler takes the exception, the caller gets
 * the shared subject. The Yoda listener later ends that subject with an error or completion, or
 * the retry Observable from RetryService feeds it. Tracking and reporting calls record each stage
 * along the way.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 使用Yoda处理异常,完成后重试
 */
public class YodaResumeHandler<T> extends AbstractResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2584919238650947426L);
    }

    /**
     * Supplied by the caller to repeat the failed request, using the values Yoda returned after a
     * successful verification.
     */
    public interface RetryService<T> {
        Observable<T> verifyAndRetry(String errorTokenKey, String policyName, String traceId);
    }

    /**
     * The same stream returned from onApiException. Every Yoda outcome and the retry result reach
     * the caller only through it, so one handler instance serves one verification flow.
     */
    public PublishSubject<T> subject;
    public RetryService<T> retrier;

    public String bizId;
    public String scene;

    public YodaResumeHandler(FragmentActivity activity, RetryService<T> retrier, String bizId, String scene) {
        super(activity);
        // Robust hotfix hook: a loaded patch may replace this body
        Object[] args = {activity, retrier, bizId, scene};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4024317)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4024317);
            return;
        }
        subject = PublishSubject.create();
        this.retrier = retrier;
        this.bizId = bizId;
        this.scene = scene;
    }

    private void verifyWithYoda(final FragmentActivity activity, ApiException e, String kernelData, final String traceId) {
        Object[] args = {activity, e, kernelData, traceId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13506290)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13506290);
            return;
        }
        // With no verification data there is nothing to show, so the stream ends without a value
        // and without an error.
        if (TextUtils.isEmpty(kernelData)) {
            subject.onCompleted();
        } else {
            // When no exception is given, -999 is tracked in place of an error code.
            PassportTracker.getInstance().trackYodaVerifyResult(activity, bizId, scene, e != null ? e.code : -999);
            PassportTracker.getInstance().trackYodaVerifyStart(activity, bizId, scene, e != null ? e.code : -999);
            // If Yoda fails to start, the exception is logged and passed to subject as an
            // error.
            try {
                // Status codes reported by this method: 0 when Yoda is started, 2 on cancel, 1
                // when a response carries data, -1 when it carries none or Yoda fails.
                LoginReporter.reportYodaStatus(0);
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    @Override
                    public void onCancel(String requestCode) {
                        LoginReporter.reportYodaStatus(2);
                        subject.onError(new ApiException("", 2, ""));
                        SkyeyeMonitor.reportFailure(0, "取消一次验证", bizId, true, "first_yoda_verify_cancel");
                    }

                    @Override
                    public void onYodaResponse(String requestCode, String responseData) {
                        // If requestCode is empty, nothing is tracked or reported and nothing is
                        // sent to subject.
                        if (!TextUtils.isEmpty(requestCode)) {
                            // requestCode goes in as errorTokenKey and responseData as policyName.
                            // Subscribing subject forwards the retry's values, error and
                            // completion to the caller. Without a retrier, subject is never ended
                            // here.
                            if (retrier != null)
                                retrier.verifyAndRetry(requestCode, responseData, traceId)
                                        .subscribe(subject);
                            PassportTracker.getInstance().trackYodaVerifyResult(activity, bizId, scene, 1);
                            // Success is judged by whether Yoda sent response data; the retry
                            // above runs either way.
                            if (!TextUtils.isEmpty(responseData)) {
                                SkyeyeMonitor.reportSuccess(bizId, true);
                                LoginReporter.reportYodaStatus(1);
                            } else {
                                LoginReporter.reportYodaStatus(-1);
                                SkyeyeMonitor.reportFailure(1, "没有responseCode", bizId, true, "first_yoda_verify_no_response_code");
                            }
                        }
                    }

                    @Override
                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        LoginReporter.reportYodaStatus(-1);
                        // Cancel ends the stream with an ApiException coded 2 and a Yoda error
                        // with one coded 3, so callers can tell the two apart.
                        subject.onError(new ApiException("", 3, ""));
                        PassportTracker.getInstance().trackYodaVerifyResult(activity, bizId, scene, e != null ? e.code : -999);
                        SkyeyeMonitor.reportFailure(error != null ? error.code : 0, error != null ? error.message : "", bizId, true, "first_yoda_verify_failed");
                    }
                }).startConfirm(kernelData);
            } catch (Exception e1) {
                LogUtils2.d(e1);
                subject.onError(e1);
            }
        }
    }

    @Override
    public Observable<T> onApiException(ApiException e, final FragmentActivity activity) {
        Object[] args = {e, activity};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7363738)) {
            return (Observable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7363738);
        }
        // LoginExceptionHandler decides whether this exception calls for Yoda. If it does, it
        // invokes the lambda with the verification data and a trace id, which verifyWithYoda
        // passes on to the retry.
        Throwable ex = new LoginExceptionHandler(activity, (requestCode, traceId) -> verifyWithYoda(activity, e, requestCode, traceId)).handleException(e);
        // A null result means the exception was taken over for verification, so the caller waits
        // on subject. Otherwise the returned throwable is sent downstream as an error.
        if (ex == null) {
            PassportTracker.getInstance().trackYodaTriggered(activity, e.code, bizId, scene);
            return subject;
        } else {
            return Observable.error(ex);
        }
    }
}
