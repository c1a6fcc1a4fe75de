/*
 * Sends a WeChat unbind request through the third-party API and reports the result to a view. The
 * caller builds it with a view and optionally an API; without one it uses
 * ThirdPartyApiService.getInstance(). Then the caller calls unbindWX. Each call shows loading,
 * runs the request on the io scheduler and delivers the result on the main thread. It then hides
 * loading and calls onUnbindSuccess or onUnbindError. Every request's subscription goes into one
 * shared CompositeSubscription. onDestroy clears it, which unsubscribes pending requests so their
 * results never reach the view.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.thirdparty.network.IThirdPartyApi;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UnbindWXPresenter implements IUnbindWXPresenter {

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setLoadingState(boolean loading) {
    }

    /**
     * Collects the subscription of each request, so that a single clear in onDestroy cancels all
     * of them.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public UnbindWXView view;
    public IThirdPartyApi api;

    public UnbindWXPresenter(UnbindWXView view) {
        this(view, ThirdPartyApiService.getInstance());
    }

    public UnbindWXPresenter(UnbindWXView view, IThirdPartyApi api) {
        // Fails fast with a NullPointerException when view is null; api is stored as given.
        Objects.requireNonNull(view, "IEPassportLoginView is null");
        this.view = view;
        this.api = api;
    }

    @Override
    public void unbindWX(@NonNull final String accessToken) {
        // -1 means no bgSource, so this form sends only thirdCategory and accessToken.
        unbindWX(accessToken, -1);
    }

    public void unbindWX(@NonNull String accessToken, int bgSource) {
        Map<String, String> params = new HashMap<>();
        params.put("thirdCategory", "WECHAT_MOBILE_APP");
        params.put("accessToken", accessToken);
        // For example, bgSource 3 adds "bgSource"="3", while -1 leaves the key out.
        if (bgSource != -1) {
            params.put("bgSource", String.valueOf(bgSource));
        }
        view.showLoading();
        // responseTransformer decides whether the response counts as success or error. The request
        // runs on io, and both callbacks run on the main thread, where the view is touched.
        subscriptions.add(api.unBindWX(params)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse>() {
                    @Override
                    public void call(EPassportApiResponse response) {
                        handleUnbindResponse(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUnbindError(throwable);
                    }
                }));
    }

    /**
     * The response body is not inspected, so reaching this method counts as success.
     */
    private void handleUnbindResponse(EPassportApiResponse response) {
        view.hideLoading();
        //success
        view.onUnbindSuccess();
    }

    /**
     * Loading is hidden before the error is reported, so the view never stays in a loading state
     * after a failure.
     */
    private void handleUnbindError(Throwable throwable) {
        view.hideLoading();
        view.onUnbindError(throwable);
    }
}
