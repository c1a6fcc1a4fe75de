/*
 * Sends a password change for a ModifyPasswordView and reports the outcome back to it. The old and
 * new passwords go through IManagerApi.resetPassword, which runs on the IO scheduler while results
 * are delivered on the main thread. Loading is shown on subscribe and hidden on both success and
 * error. Every request's subscription is kept in one CompositeSubscription that onDestroy
 * unsubscribes, so the owner must call onDestroy when its view goes away. On success the stored
 * history password for the login is replaced when one was stored.
 */
package com.meituan.epassport.manage.modifypassword;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ModifyPasswordPresenter implements IModifyPasswordPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7091879584225031002L);
    }

    public ModifyPasswordView view;
    public IManagerApi managerApi;

    /**
     * After onDestroy unsubscribes it, any subscription added later is unsubscribed as soon as it
     * is added.
     */
    public CompositeSubscription subscriptions;

    public String username;
    public boolean hasPassword;

    /**
     * Uses the shared ManagerApiServiceImpl instance, while the two-argument constructor accepts
     * any IManagerApi.
     */
    public ModifyPasswordPresenter(ModifyPasswordView view) {
        this(view, ManagerApiServiceImpl.getInstance());
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11147183)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11147183);
            return;
        }
    }

    public ModifyPasswordPresenter(ModifyPasswordView view,
                                   IManagerApi managerApi) {
        if (PatchProxy.isSupport(new Object[]{view, managerApi}, this, changeQuickRedirect, 7703784)) {
            PatchProxy.accessDispatch(new Object[]{view, managerApi}, this, changeQuickRedirect, 7703784);
            return;
        }
        subscriptions = new CompositeSubscription();
        this.view = view;
        // The login and its history entry are read once, here; hasPassword is true only for an
        // entry with a non-empty password, so no entry or an empty password gives false.
        username = AccountManager.getLogin();
        HistoryAccountInfo historyAccountInfo = AccountManager.getHistoryAccount(username);
        hasPassword = !TextUtils.isEmpty(historyAccountInfo == null || TextUtils.isEmpty(historyAccountInfo.getPassword()) ? "" : historyAccountInfo.getPassword());
        this.managerApi = managerApi;
    }

    @Override
    public void setLoadingState(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6265124)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6265124);
            return;
        }
        subscriptions.unsubscribe();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 3876059)) {
            PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, 3876059);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        // The response transformer is applied first, then the request runs on the IO scheduler and
        // every callback, including showLoading, runs on the main thread where the view can be
        // touched.
        subscriptions.add(managerApi.resetPassword(params)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(view::showLoading)
                .subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> passportApiResponse) {
                        view.hideLoading();
                        // Only a login that already had a stored password gets it replaced,
                        // keeping history in step with the new password; onPasswordChanged comes
                        // last, after loading is hidden.
                        if (hasPassword) {
                            AccountManager.saveHistoryAccount(username, newPassword);
                        }
                        view.onPasswordChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error is shown so the loading indicator
                        // never stays up after a failure.
                        view.hideLoading();
                        view.showError(e);
                    }
                })));
    }
}
