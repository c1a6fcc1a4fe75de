/*
 * Sends the new-phone SMS request and the new-phone submit request through ManagerApiServiceImpl
 * and reports each outcome to a BindPhoneView. Both paths build a parameter map, run the call on
 * the io scheduler and deliver on the main thread. Each shows loading on subscribe and hides it on
 * success or error. Before reaching the subscriber, errors pass through a resume function: SMS
 * errors go to YodaVerifier with sendSmsCode as the resend action. Submit error 1018 goes to
 * view.onCodeRequested and ends the stream quietly, and other errors reach onError.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneRebindPresenter {
    public BindPhoneView view;
    /**
     * Every request's Subscription is added here.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public PhoneRebindPresenter(BindPhoneView view) {
        this.view = view;
    }

    public void requestSmsCode(String accountId,
                               String findCategory,
                               int interCode,
                               String loginPhone){
        // All values go in as strings, with interCode converted from int.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        map.put("interCode", String.valueOf(interCode));
        map.put("loginPhone", loginPhone);
        sendSmsCode(map);
    }

    public final void sendSmsCode(Map<String, String> map){
        subscriptions.add(ManagerApiServiceImpl.getInstance().sendNewPhoneSmsCode(map)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(throwable -> onSendCodeErrorResume(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onCodeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onSendCodeError(e);
                    }
                })));
    }

    public void submitNewPhoneWithParams(String accountId,
                               String findCategory,
                               int interCode,
                               String loginPhone,
                               String smsCode,
                               boolean resetPassword,
                               int forceBind){
        // Typed Object because resetPassword is stored as a Boolean, while forceBind is stored as
        // the string "0" or "1".
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        map.put("interCode", String.valueOf(interCode));
        map.put("loginPhone", loginPhone);
        map.put("smsCode", smsCode);
        map.put("resetPassword", resetPassword);
        map.put("forceBind", String.valueOf(forceBind));
        submitNewPhone2(map);
    }


    /**
     * Public so the view can resend an existing map after changing forceBind, without rebuilding
     * the parameters.
     */
    public void submitNewPhone2(Map<String, Object> map) {
        subscriptions.add(ManagerApiServiceImpl.getInstance().submitNewPhone(map)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .onErrorResumeNext(throwable -> onSubmitErrorResume(map, throwable))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onBindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onBindError(e);
                    }
                })));
    }

    private Observable onSubmitErrorResume(Map<String, Object> map, Throwable e) {
        // Loading is hidden before the error is classified, because the empty branch never reaches
        // the subscriber's callbacks.
        view.hideLoading();
        // 错误码1018交由视图弹出强制绑定确认
        if (e instanceof ServerException && ((ServerException) e).code == 1018) {
            view.onCodeRequested(map, ((ServerException) e).errorMessage);
            // An empty Observable completes with no onNext or onError, so neither onBindSuccess
            // nor onBindError runs; the force-bind dialog takes over.
            return Observable.empty();
        } else {
            return Observable.error(e);
        }
    }
    private Observable onSendCodeErrorResume(Map<String, String> map, Throwable e) {
        view.hideLoading();
        // Passes the original map and sendSmsCode so the verifier can resend the same parameters;
        // its returned Observable replaces the failed stream.
        return YodaVerifier.handleApiError(view.getActivity2(), e, map, this::sendSmsCode);
    }
}
