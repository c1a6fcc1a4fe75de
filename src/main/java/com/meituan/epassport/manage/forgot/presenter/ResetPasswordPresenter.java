/*
 * Sends a password reset request in one of two forms, login plus SMS code or a ticket, runs it on
 * an IO thread and reports the outcome to ResetPasswordView on the main thread. Each call shows
 * loading when it subscribes and hides it before reporting success or error. All request
 * subscriptions go into one CompositeSubscription, and unsubscribe cancels every pending one.
 * After that, RxJava unsubscribes anything added straight away, so a new request from this
 * presenter delivers no result.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordView;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordPresenter {
    static {
        PaladinFacade.recordId(4413739833737986562L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Callbacks use this view without a null check, so it must stay usable until unsubscribe is
     * called.
     */
    public ResetPasswordView view;
    public CompositeSubscription subscriptions;

    public ResetPasswordPresenter(ResetPasswordView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8481483)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8481483);
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    /**
     * Call when the view is torn down, so that pending requests stop and no callback reaches a
     * view that is gone.
     */
    public void unsubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7840235)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7840235);
            return;
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public void resetPasswordBySms(String account, String smsCode, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{account, smsCode, newPassword}, this, changeQuickRedirect, 5018440)) {
            PatchProxy.accessDispatch(new Object[]{account, smsCode, newPassword}, this, changeQuickRedirect, 5018440);
            return;
        }
        //request network
        Map<String, String> param = new HashMap<>();
        // All values are strings. partType comes from the SDK config via + "", so a part type of 2
        // is sent as "2", and partKey is always "0". Null arguments go into the HashMap as null
        // values.
        param.put("login", account);
        param.put("partType", SdkConfigHolder.INSTANCE.getConfig().getPartType() + "");
        param.put("partKey", 0 + "");
        param.put("smsCode", smsCode);
        param.put("password", newPassword);
        // doOnSubscribe sits after subscribeOn, so showLoadingBySms runs on the calling thread as
        // the subscription starts. The request itself runs on the IO scheduler, and its results
        // arrive on the main thread.
        subscriptions.add(ManagerApiServiceImpl
                .getInstance()
                .findPasswordResetPassword(param)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingBySms())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Loading is hidden before the result callback in both onNext and onError,
                        // so the view reports a result with no spinner showing.
                        view.hideLoading();
                        view.onResetPasswordSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onResetPasswordError(e);
                    }
                })));
    }

    public void resetPasswordByTicket(String ticket, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{ticket, newPassword}, this, changeQuickRedirect, 6217094)) {
            PatchProxy.accessDispatch(new Object[]{ticket, newPassword}, this, changeQuickRedirect, 6217094);
            return;
        }
        //request network
        Map<String, String> param = new HashMap<>();
        // Unlike the SMS form, only the ticket and password are sent, with no login, partType or
        // partKey, and they go to a separate endpoint.
        param.put("ticket", ticket);
        param.put("password", newPassword);
        subscriptions.add(ManagerApiServiceImpl
                .getInstance()
                .findAccAndPasswordResetPassword(param)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoadingByTicket())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        view.hideLoading();
                        view.onResetPasswordSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onResetPasswordError(e);
                    }
                })));
    }

    /**
     * Called from doOnSubscribe, on the thread that started the request.
     */
    private void showLoadingBySms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2392220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2392220);
            return;
        }
        view.showLoading();
    }

    private void showLoadingByTicket() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13078196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13078196);
            return;
        }
        view.showLoading();
    }
}
