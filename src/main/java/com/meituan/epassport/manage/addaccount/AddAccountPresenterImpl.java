/*
 * Runs the add-account login request and reports the result to an AddAccountView. login packs the
 * credentials into a map, and performLogin sends it, hopping between threads: the request runs on
 * io, errors are routed on main to fallbackLogin, token handling and storage run on io again, and
 * the result reaches the view on main. fallbackLogin hands the error to YodaVerifier with a
 * callback that reruns performLogin. All requests share one CompositeSubscription, which onDestroy
 * clears.
 */
package com.meituan.epassport.manage.addaccount;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddAccountPresenterImpl implements AddAccountPresenter {
    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    static {
        PaladinFacade.recordId(235429034189089478L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public AddAccountView view;
    public CompositeSubscription subscriptions;

    public AddAccountPresenterImpl(AddAccountView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4389745)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4389745);
            return;
        }
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void login(String account, String password) {
        if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, 1727839)) {
            PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, 1727839);
            return;
        }
        Map<String, String> accountInfoMap = new HashMap<>();
        // The request map uses the keys login and password, and the same map object goes to
        // fallbackLogin if the request fails.
        accountInfoMap.put("login", account);
        accountInfoMap.put("password", password);
        performLogin(accountInfoMap);
    }

    public final void performLogin(final Map<String, String> accountInfoMap) {
        if (PatchProxy.isSupport(new Object[]{accountInfoMap}, this, changeQuickRedirect, 4433703)) {
            PatchProxy.accessDispatch(new Object[]{accountInfoMap}, this, changeQuickRedirect, 4433703);
            return;
        }
        // Order matters here. onErrorResumeNext comes after observeOn(main), so fallbackLogin can
        // touch the view. The next observeOn(io) moves ResponseTokenExpiry mapping and saveToken
        // off the main thread, and the final observeOn(main) returns to the UI for the subscriber.
        // saveToken always returns true, so the filter drops nothing and runs only for its side
        // effect.
        this.subscriptions.add(EpassportBaseApiService.getInstance().accountLogin(accountInfoMap).compose(RxHelper2.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext((error) -> fallbackLogin(accountInfoMap, error)).observeOn(Schedulers.io()).map(ResponseTokenExpiry.responseHandler()).filter((response) -> saveToken((EPassportApiResponse) response)).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new BaseSubscriber<EPassportApiResponse<TokenBaseModel>>() {
            @Override
            public void onNext(EPassportApiResponse<TokenBaseModel> accountModel) {
                // Both outcomes hide loading first.
                AddAccountPresenterImpl.this.view.hideLoading();
                // The data is passed on as is; saveToken has already stored the token by this
                // point.
                AddAccountPresenterImpl.this.view.onAddAccountSuccess(accountModel.getData());
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors that reach here come from the observable fallbackLogin returns, or from
                // the token handling and storage steps after it.
                AddAccountPresenterImpl.this.view.hideLoading();
                AddAccountPresenterImpl.this.view.onAddAccountError(throwable);
            }
        })));
    }

    public static Boolean saveToken(EPassportApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, 1459307)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, 1459307);
        }
        // Stores the response data as the linked token in AccountManager, on the io scheduler
        // within performLogin's chain.
        AccountManager.saveLinkedTokenModel((TokenBaseModel) response.getData());
        return true;
    }

    private Observable fallbackLogin(Map map, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{map, throwable}, this, changeQuickRedirect, 8810144)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{map, throwable}, this, changeQuickRedirect, 8810144);
        }
        // Loading is hidden before YodaVerifier takes over, since the original request has ended
        // at this point.
        this.view.hideLoading();
        return YodaVerifier.handleApiError(this.view.getActivity2(), throwable, map, (yodaResponse) -> {
            // The callback's value is cast to a Map and sent through performLogin again, so each
            // retry adds a new subscription and repeats the whole pipeline.
            this.performLogin((Map) yodaResponse);
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15579954)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15579954);
            return;
        }
        // Unsubscribes every pending login, including retries started through fallbackLogin,
        // because all of them were added to this composite.
        this.subscriptions.clear();
    }
}
