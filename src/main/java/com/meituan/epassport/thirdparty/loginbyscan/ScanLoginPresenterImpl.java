/*
 * Presenter for the scan step. requestLogin shows loading, sends the token and the scanned ids to
 * the server on an IO thread and keeps the subscription in a CompositeSubscription. On the main
 * thread, each reply first hides loading, then either moves the view to the confirm screen or
 * hands it the error. onDestroy clears the composite, which cancels pending requests but leaves it
 * usable.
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

public class ScanLoginPresenterImpl implements ScanLoginPresenter {

    @Override
    public void setLoadingState(boolean loading) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public ScanLoginView view;
    /**
     * Tracks in-flight scan requests so onDestroy can cancel them.
     */
    public CompositeSubscription subscriptions;

    static {
        PaladinFacade.recordId(-5898437195533501699L);
    }

    public ScanLoginPresenterImpl(ScanLoginView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13834145)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13834145);
            return;
        }
        subscriptions = new CompositeSubscription();
        // A null view throws a NullPointerException with this message at construction.
        this.view = Objects.requireNonNull(view, "IEPassportScanLoginView is null");
    }

    private void onScanLoginSuccess(EPassportApiResponse success) {
        if (PatchProxy.isSupport(new Object[]{success}, this, changeQuickRedirect, 139122)) {
            PatchProxy.accessDispatch(new Object[]{success}, this, changeQuickRedirect, 139122);
            return;
        }
        view.hideLoading();
        // The response body is not read; success alone triggers navigation.
        view.navigateToConfirmLogin();
    }

    private void onScanLoginError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 9249172)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 9249172);
            return;
        }
        view.hideLoading();
        // EPassportScanQRActivity answers by possibly showing a message and then restarting the
        // scan.
        view.onLoginError(error);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7407879)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7407879);
            return;
        }

        // clear cancels the current requests without closing the composite, unlike the confirm
        // presenter's unsubscribe.
        subscriptions.clear();
    }

    @Override
    public void requestLogin(@NonNull String token, String uniqueId, String uuid) {
        if (PatchProxy.isSupport(new Object[]{token, uniqueId, uuid}, this, changeQuickRedirect, 12485965)) {
            PatchProxy.accessDispatch(new Object[]{token, uniqueId, uuid}, this, changeQuickRedirect, 12485965);
            return;
        }
        view.showLoading();
        // Results are delivered on the main thread through observeOn, so the view callbacks can
        // update the screen directly.
        subscriptions.add(ThirdPartyApiService
                .getInstance()
                .qrCodeScan(token, uniqueId, uuid)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onScanLoginSuccess,
                        this::onScanLoginError
                ));
    }
}
