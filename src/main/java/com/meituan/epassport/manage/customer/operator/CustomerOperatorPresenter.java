/*
 * Sends customer-operator requests to ManagerApiServiceImpl and routes each outcome back to the
 * LegalPersonView passed to the constructor. Each of the three request methods builds its request,
 * applies RxHelper2.responseTransformer, runs the call on the io scheduler and delivers results on
 * the Android main thread. Each request asks the view to show loading when its subscription
 * starts. Every success and error path first hides loading and then hands the data or throwable to
 * a dedicated view callback. Live subscriptions are kept in one CompositeSubscription so onDestroy
 * can cancel them together, and until then callbacks reach the view directly.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerOperatorPresenter implements CustomerSubmitView {

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every loading and result callback; it is set once in the constructor and used
     * without a null check.
     */
    public LegalPersonView view;

    /**
     * Collects each request's Subscription so that onDestroy can unsubscribe all pending requests
     * at once.
     */
    public CompositeSubscription subscriptions;

    static {
        PaladinFacade.recordId(-5753254767468140149L);
    }

    public CustomerOperatorPresenter(LegalPersonView view) {
        Object[] args = {view};
        // When PatchProxy.isSupport reports a dispatch for this call, accessDispatch handles it
        // and the normal body is skipped; the same guard heads the other non-empty methods below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15685511)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15685511);
            return;
        }
        // The composite must exist before any request method runs, because each one adds its
        // subscription to it.
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void submitCustomer(String accountId, String requestId, String smsCode, int accountFlag, boolean isPaySet) {
        // Primitives are boxed into the argument array, with the boolean carried as a Byte of 1 or
        // 0, so the dispatcher receives the same values as the method.
        Object[] args = {accountId, requestId, smsCode, new Integer(accountFlag), new Byte(isPaySet ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4483538)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4483538);
            return;
        }
        // The request id is sent under requestCode and the SMS code under responseCode.
        // customerType is sent as text, so accountFlag 2 becomes "2", while resetPassword keeps
        // its boolean value.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("requestCode", requestId);
        map.put("responseCode", smsCode);
        map.put("customerType", String.valueOf(accountFlag));
        map.put("resetPassword", isPaySet);
        // showLoading sits below subscribeOn, so it runs on the thread that subscribes. Because of
        // observeOn, the success and error lambdas run on the main thread.
        Subscription subscription =
                ManagerApiServiceImpl.getInstance().infoSubmit(map)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(
                                response -> onSubmitSuccess(response),
                                e -> onSubmitError(e)
                        );
        // Tracking the subscription lets onDestroy cancel a submit that is still in flight.
        subscriptions.add(subscription);
    }

    @Override
    public void getLegalPersonInfo(String requestId) {
        Object[] args = {requestId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3153580)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3153580);
            return;
        }
        // Unlike submitCustomer, the result goes to a BaseSubscriber wrapped in
        // SelfSafeSubscriber, so the null checks and view callbacks are written inline.
        Subscription subscription =
                ManagerApiServiceImpl.getInstance().getLegalPersonInfo(requestId)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(
                                new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<LegalPersonInfo>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<LegalPersonInfo> response) {
                                        view.hideLoading();
                                        // A response without data is not passed on: the user gets
                                        // a toast and onLegalPersonInfoLoaded is not called,
                                        // though loading has already been hidden.
                                        if (response == null || response.getData() == null) {
                                            ToastUtils.showToast(view.getActivity2(), "");
                                            return;
                                        }
                                        view.onLegalPersonInfoLoaded(response.getData());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.hideLoading();
                                        // Failures of this lookup go to onLegalPersonCheckError,
                                        // which is a different callback from the one
                                        // verifyLegalPerson uses.
                                        view.onLegalPersonCheckError(e);
                                    }
                                })
                        );
        subscriptions.add(subscription);
    }

    @Override
    public void verifyLegalPerson(String requestId, String legalPersonName, String legalPersonId, String contactsPhoneNo) {
        Object[] args = {requestId, legalPersonName, legalPersonId, contactsPhoneNo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2530525)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2530525);
            return;
        }
        // The request reuses the requestCode key from the other calls and sends legalPersonId
        // under identityId and contactsPhoneNo under phone.
        HashMap<String, String> map = new HashMap<>();
        map.put("requestCode", requestId);
        map.put("name", legalPersonName);
        map.put("identityId", legalPersonId);
        map.put("phone", contactsPhoneNo);
        Subscription subscription =
                ManagerApiServiceImpl.getInstance().verifyLegalPersonInfo(map)
                        .compose(RxHelper2.responseTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(view::showLoading)
                        .subscribe(
                                new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<LegalPersonResultInfo>>() {
                                    @Override
                                    public void onNext(EPassportApiResponse<LegalPersonResultInfo> response) {
                                        view.hideLoading();
                                        // Empty responses are handled the same way as in
                                        // getLegalPersonInfo: the user gets a toast and the method
                                        // returns without calling onLegalPersonResult.
                                        if (response == null || response.getData() == null) {
                                            ToastUtils.showToast(view.getActivity2(), "");
                                            return;
                                        }
                                        view.onLegalPersonResult(response.getData());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.hideLoading();
                                        view.onLegalPersonInfoError(e);
                                    }
                                })
                        );
        subscriptions.add(subscription);
    }

    /**
     * The response body is ignored, because a successful submit only needs the view to hide
     * loading and receive onSubmitSucceeded.
     */
    private void onSubmitSuccess(EPassportApiResponse response) {
        Object[] args = {response};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14812911)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14812911);
            return;
        }
        view.hideLoading();
        view.onSubmitSucceeded();
    }

    /**
     * This handles any error from the submit chain, including errors raised inside
     * responseTransformer, and passes the throwable to the view unchanged.
     */
    private void onSubmitError(Throwable e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16000621)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16000621);
            return;
        }
        view.hideLoading();
        view.onSubmitFailed(e);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9352661)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9352661);
            return;
        }
        // clear unsubscribes every tracked request and empties the composite, which stays usable,
        // so this presenter could still start new requests afterwards.
        subscriptions.clear();
    }
}
