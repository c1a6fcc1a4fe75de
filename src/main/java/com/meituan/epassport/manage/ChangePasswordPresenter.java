/*
 * Sends a change-password request with the old and new passwords and reports the outcome to a
 * BaseView2. resetPassword2 starts the call and shows loading; the response or error comes back on
 * the main thread to onResetSuccess or onResetError, each of which returns early when
 * isViewAttached is false and otherwise hides loading. All requests are held in one
 * CompositeSubscription, which cancel empties. detachView drops the view reference, so results
 * that arrive afterwards are checked against a null view.
 */
package com.meituan.epassport.manage;

import android.app.Activity;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseView2;
import com.meituan.epassport.base.extra.KeyboardUtils;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter {
    static {
        PaladinFacade.recordId(-8529189056386384060L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseView2<EPassportApiResponse<NormalResponse>> view;
    public CompositeSubscription subscriptions;

    public ChangePasswordPresenter(BaseView2<EPassportApiResponse<NormalResponse>> view) {
        // When PatchProxy claims this call, it handles the call and the body below is skipped;
        // most methods in this class begin with the same guard.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11595666)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11595666);
            return;
        }
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    public void resetPassword2(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 6378020)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 6378020);
            return;
        }
        // The request map carries the passwords under the keys oldPassword and newPassword,
        // exactly as given, with no validation before sending.
        Map<String, String> resetMap = new HashMap<>();
        resetMap.put("oldPassword", oldPassword);
        resetMap.put("newPassword", newPassword);
        // The network call runs on the io scheduler and results arrive on the main thread.
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // resetPassword2. Each call adds another subscription, so overlapping calls all stay in
        // the composite until cancel clears it.
        subscriptions.add(ManagerApiServiceImpl.getInstance().resetPassword(resetMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(
                        result -> onResetSuccess(result),
                        error -> onResetError(error)
                ));
    }

    private void onResetSuccess(EPassportApiResponse result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 9465821)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 9465821);
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        view.hideLoading();

        // The whole response goes to the view without being inspected here.
        view.showData(result);
    }

    private void onResetError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 13882033)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 13882033);
            return;
        }
        if (!isViewAttached()) {
            return;
        }
        view.hideLoading();

        // Every failure, whatever its type, is reported with the same network-unavailable string
        // resource.
        Activity activity = view.getActivity();
        ToastUtils.showToastSafely(activity, activity.getString(R.string.epassport_network_unavailable_please_check));
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11607443)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11607443);
            return;
        }
        // clear unsubscribes pending requests but leaves the composite usable, so resetPassword2
        // can be called again afterwards.
        subscriptions.clear();
        view.hideLoading();
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4288099)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4288099);
            return;
        }
        view.showLoading();
    }

    public boolean isViewAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12178908)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12178908);
        }
        // Attachment is judged by KeyboardUtils.isActivityAlive on the current view reference.
        return KeyboardUtils.isActivityAlive(view);
    }

    public void detachView() {
        // After this, isViewAttached receives a null view, and the success and error callbacks
        // rely on that check before touching the view.
        view = null;
    }
}
