/*
 * Requests an SMS code. When the request fails, it hands the error to YodaVerifier.handleApiError,
 * whose returned Observable replaces the failed stream. requestSmsForLogin builds the parameters
 * and calls sendSms with loading shown. The callback given to handleApiError calls
 * sendSmsSilently, which sends the same parameters again without loading. Every request's
 * subscription joins one CompositeSubscription, which unsubscribe cancels.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.SendSmsView;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SendSmsPresenter {
    static {
        PaladinFacade.recordId(-865046811069007443L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by the subscriber callbacks and by fallbackOnError without a null check.
     */
    public SendSmsView view;
    public CompositeSubscription subscriptions;

    public SendSmsPresenter(SendSmsView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10267768)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10267768);
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11121341)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11121341);
            return;
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Results and errors reach the view on the main thread. Because onErrorResumeNext comes after
     * observeOn, fallbackOnError also runs there, where it can use the activity.
     */
    public final void sendSms(final Map<String, String> param, final boolean needShowLoading) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{param, new Byte(needShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2286606)) {
            PatchProxy.accessDispatch(new Object[]{param, new Byte(needShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2286606);
            return;
        }
        subscriptions.add(ManagerApiServiceImpl
                .getInstance()
                .findPasswordSendSms(param)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<NormalResponse>>>() {
                    @Override
                    public Observable<EPassportApiResponse<NormalResponse>> call(Throwable throwable) {
                        // Whatever Observable the fallback returns takes over: its items go to
                        // onNext below, and its error, if any, goes to onError.
                        return fallbackOnError(param, throwable);
                    }
                })
                .doOnSubscribe(() -> setLoadingVisible(needShowLoading))
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Loading is hidden first and the result reported after, in both terminal
                        // paths.
                        view.hideLoading();
                        view.onSmsSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onSmsError(e);
                    }
                })));
    }

    public void requestSmsForLogin(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, 12578313)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, 12578313);
            return;
        }
        //request network
        Map<String, String> param = new HashMap<>();
        // Sends partType from the SDK config as a string, partKey fixed to "0" and the login, for
        // example {partType="2", partKey="0", login=account} for a part type of 2, with loading
        // shown.
        param.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        param.put("partKey", 0 + "");
        param.put("login", account);
        sendSms(param, true);
    }

    private Observable fallbackOnError(Map param, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{param, e}, this, changeQuickRedirect, 4319240)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{param, e}, this, changeQuickRedirect, 4319240);
        }
        // Loading is hidden before handleApiError receives the activity, the failed parameters and
        // a resend callback.
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), e, param, extra -> sendSmsSilently(param, extra));
    }

    private void sendSmsSilently(Map param, Map extra) {
        if (PatchProxy.isSupport(new Object[]{param, extra}, this, changeQuickRedirect, 5183850)) {
            PatchProxy.accessDispatch(new Object[]{param, extra}, this, changeQuickRedirect, 5183850);
            return;
        }
        // Resends the original parameter map unchanged with loading off. If that fails too,
        // fallbackOnError runs again, so resends can repeat for as long as the callback is
        // invoked, and each resend adds its own subscription.
        sendSms(param, false);
    }

    private void setLoadingVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3543707)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3543707);
            return;
        }
        if (visible) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }
}
