/*
 * Presenter for the confirm step. confirmScanLogin shows loading, starts the server call on an IO
 * thread and adds its subscription to a shared CompositeSubscription. Replies come back on the
 * main thread, where each callback hides loading and then reports success or the error to the
 * view. onDestroy unsubscribes the composite, after which any newly added subscription is
 * unsubscribed at once, so the presenter is single-use.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScanConfirmLoginPresenterImpl implements ScanConfirmLoginPresenter {

    @Override
    public void setLoadingState(boolean loading) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public ScanConfirmLoginView view;

    /**
     * Holds every in-flight confirm request; onDestroy unsubscribes them together.
     */
    public CompositeSubscription subscriptions;

    static {
        PaladinFacade.recordId(-2085075972562383259L);
    }

    public ScanConfirmLoginPresenterImpl(ScanConfirmLoginView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 918149)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 918149);
            return;
        }
        subscriptions = new CompositeSubscription();
        // A null view fails here with a NullPointerException carrying this message, not later
        // inside a callback.
        this.view = Objects.requireNonNull(view, "IEPassportScanConfirmLoginView is null");
    }

    private void onConfirmSuccess(EPassportApiResponse success) {
        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, 11504139)) {
            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, 11504139);
            return;
        }
        // In both the success and error paths, loading is hidden before the view is told the
        // outcome.
        view.hideLoading();
        view.onLoginSuccess();
    }

    private void onConfirmError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 10850009)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 10850009);
            return;
        }
        view.hideLoading();
        view.showError(error);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10928638)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10928638);
            return;
        }
        // unsubscribe, unlike clear, leaves the composite closed, so a later confirmScanLogin
        // would have its request unsubscribed immediately.
        subscriptions.unsubscribe();
    }

    @Override
    public void confirmScanLogin(@NonNull String token, int status, @NonNull String uniqueId, @NonNull String uuid) {
        if (PatchProxy.isSupport(new Object[]{token, new Integer(status), uniqueId, uuid}, this, changeQuickRedirect, 5076150)) {
            PatchProxy.accessDispatch(new Object[]{token, new Integer(status), uniqueId, uuid}, this, changeQuickRedirect, 5076150);
            return;
        }
        view.showLoading();
        // The status passes through unchanged: 1 for confirm and 2 for cancel from the activity.
        // The call runs on Schedulers.io and the callbacks run on the main thread, so the view may
        // touch widgets directly.
        subscriptions.add(ThirdPartyApiService
                .getInstance()
                .appScanConfirmLogin(token, status, uniqueId, uuid)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onConfirmSuccess,
                        this::onConfirmError
                ));
    }
}
