/*
 * Drives a login that passes through a national identity certification step. startCertification
 * asks for authorization with the fixed third category. If the reply carries a verify request
 * code, Yoda confirmation runs and its ticket reaches the view through onCertUpdated. If that
 * fails or no code is present, the view is told to start verification. verifyIdentity then sends
 * the request and response codes as a login request, whose token is saved in AccountManager and
 * handed to the view. Every subscription goes into one CompositeSubscription that onDestroy
 * clears.
 */
package com.meituan.epassport.thirdparty.loginbynationauth;

import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.datastore.AccountManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.YodaVerifier;
import com.meituan.epassport.base.rx.ResponseTokenExpiry;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.sso.SsoHelper;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificatePresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.NationCertificateView;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.thirdparty.ThirdPartyLoginManager;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 国家实名认证登录
 */

public class NationLoginPresenter implements NationCertificatePresenter {

    /**
     * Set only by a 1201 server error in onLoginError and returned by getCertificateCode; it stays
     * null until such an error arrives.
     */
    public String ticket;
    public NationCertificateView view;
    public CompositeSubscription subscriptions;


    public NationLoginPresenter(NationCertificateView view) {
        subscriptions = new CompositeSubscription();
        Objects.requireNonNull(view, "IEPassportLoginView is null");
        this.view = view;
    }

    /**
     * First recovery step: handleApiError receives the failure and the original params, and its
     * callback starts a new requestNationLogin with the params it supplies. The returned
     * observable replaces the failed stream.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> recoverLogin(Map params, Throwable throwable) {
        view.hideLoading();
        return YodaVerifier.handleApiError(view.getActivity2(), throwable, params,
                new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> params) {
                        requestNationLogin(params);
                    }
                });
    }

    /**
     * Chained after recoverLogin, so it only sees errors that are still left once the Yoda
     * recovery stream has failed; a successful retry again goes through requestNationLogin.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> recoverLoginSso(Map params, Throwable throwable) {
        view.hideLoading();
        return SsoHelper.handleSsoError(
                view.getActivity2(), throwable, params,
                new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> params) {
                        requestNationLogin(params);
                    }
                });
    }

    private void handleYodaResponseSuccess(EPassportApiResponse response) {
        EPassportLogger.logPair("EPassportNationLoginPresenter","nationLogin success");
        view.hideLoading();
        // The view receives the model read back from AccountManager after saving, not the raw
        // response data.
        AccountManager.saveTokenBaseModel((TokenBaseModel) response.getData());
        view.onTokenReceived(AccountManager.getCurrentTokenBaseModel());
    }

    private void onLoginError(Throwable throwable) {
        view.hideLoading();
        // A ServerException with code 1201 carries a ticket. It is stored for getCertificateCode
        // and reported as a verify result, and onError then still runs for every error.
        if(throwable instanceof ServerException && ((ServerException)throwable).code == 1201) {
            ticket = ((ServerException)throwable).getData().getTicket();
            view.onVerifyResult(ticket,true);
        }
        if (view != null)
            view.onError(throwable);
    }

        private void handleYodaResponse(EPassportApiResponse domainResponse) {
            view.hideLoading();
            // Yoda only starts when the data includes a needVerity entry. A response with null
            // data, or with no needVerity, goes straight to onVerifyStart.
            if(domainResponse.getData()!=null&&((NormalResponse)domainResponse.getData()).getNeedVerity()!=null){
                String requestCode=((NormalResponse)domainResponse.getData()).getNeedVerity().getVerifyRequestCode();
                ThirdPartyLoginManager.getInstance().confirmYoda(view, requestCode,  new ThirdPartyLoginManager.YodaCallback() {
                    @Override
                    public void onSuccess(String thirdCategory, String ticket) {
                        view.onCertUpdated(thirdCategory,ticket);
                    }

                    @Override
                    public void onFailure(String thirdCategory, String errMessage) {
                        // A failed confirmation falls back to the same path as a response without
                        // a request code.
                        view.onVerifyStart();
                    }
                });
            }else{
                view.onVerifyStart();
            }
        }

    private void onYodaAuthorizeError(Throwable throwable) {
        view.hideLoading();
        if (view != null)
            view.onVerifyStart();
        }
    /**
     * Each call adds a new subscription, so retries from either recovery step keep their own until
     * onDestroy. Errors reach onLoginError only if they survive both the Yoda and the SSO
     * recovery.
     */
    public final void requestNationLogin(Map<String, String> params) {
        EPassportLogger.logPair("EPassportNationLoginPresenter","nationLogin");
        view.showLoading();
        subscriptions.add(ThirdPartyApiService.getInstance().loginByTC(params)
                .compose(RxHelper2.<TokenBaseModel>responseTransformer())
                .subscribeOn(Schedulers.io())
                .map(ResponseTokenExpiry.<TokenBaseModel>responseHandler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    return recoverLogin(params, throwable);
                })
                .onErrorResumeNext(throwable -> {
                    return recoverLoginSso(params, throwable);
                })
                .subscribe(response -> {handleYodaResponseSuccess(response);},
                        throwable -> {
                            onLoginError(throwable);
                        }));
    }

    /**
     * Used only by requestYodaAuthorize; verifyIdentity sends whatever category its caller passes.
     */
    private static final String THIRD_CATEGORY = "CT_DID_APP";

    @Override
    public void startCertification() {
        requestYodaAuthorize();
    }

    public void requestYodaAuthorize() {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appid", SdkConfigHolder.INSTANCE.getConfig().getAppid());
        params.put("orgId",
                SdkConfigHolder.INSTANCE.getConfig().getOrgId());
        // appid and orgId come from the SDK config each time, so config changes apply to the next
        // request.
        params.put("thirdCategory", THIRD_CATEGORY);
        subscriptions.add(ThirdPartyApiService.getInstance().getYodaAuthorize(params)
                .compose(RxHelper2.<NormalResponse>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {handleYodaResponse(response);},
                        throwable -> {
                            onYodaAuthorizeError(throwable);
                        })
        );
    }

    @Override
    public void verifyIdentity(String thirdCategory, String requestCode, String responseCode) {
        // Same appid and orgId as the authorization request, plus the request and response code
        // pair; the map goes straight into the login chain.
        Map<String, String> params = new HashMap<>();
        params.put("requestCode",requestCode);
        params.put("responseCode",responseCode);
        params.put("appid", SdkConfigHolder.INSTANCE.getConfig().getAppid());
        params.put("orgId",
                SdkConfigHolder.INSTANCE.getConfig().getOrgId());
        params.put("thirdCategory", thirdCategory);
        requestNationLogin(params);
    }

    @Override
    public String getCertificateCode() {
        return ticket;
    }

    @Override
    public void setLoadingState(boolean actualLoading) {
        // Ignores actualLoading; the loading indicator is shown and hidden only by the request and
        // handler methods.
        return;
    }

    @Override
    public void onPause() {
        return;
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request so none of them can call the view later, and
        // unlike unsubscribe() it leaves the composite able to take new requests.
        subscriptions.clear();
    }

}
