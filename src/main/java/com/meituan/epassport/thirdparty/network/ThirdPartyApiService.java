/*
 * Singleton implementation of the API interface that forwards each call to the Retrofit proxy
 * returned by ApiClient. It passes each resulting Observable through
 * DeviceInfoObservables.attachDeviceInfo before returning it. Callers reach it through
 * getInstance. Apart from the instance field it keeps no state, and it looks up the proxy again on
 * every call instead of storing it. Parameters pass through unchanged, so callers build the maps
 * exactly as the endpoint expects.
 */
package com.meituan.epassport.thirdparty.network;

import com.meituan.epassport.base.network.ApiClient;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.DeviceInfoObservables;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.thirdparty.bindthirdinfo.ThirdBindInfo;
import com.meituan.epassport.thirdparty.model.ScanLoginResult;

import java.util.Map;

import rx.Observable;

public class ThirdPartyApiService implements IThirdPartyApi {


    /**
     * volatile lets a thread that reads a non-null value through the unsynchronized first check
     * see a fully constructed object, which double-checked locking depends on.
     */
    public static volatile ThirdPartyApiService instance;



    public ThirdPartyApiService() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops a second thread that also saw null before the lock from creating another
     * instance.
     */
    public static ThirdPartyApiService getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyApiService.class){
                if (instance == null) {
                    instance = new ThirdPartyApiService();
                    // Runs only inside the inner branch, so the pair is logged once, when the
                    // first instance is created.
                    EPassportLogger.logPair("ThirdPartyApiService", "sdk version name:7.16.0");
                }
            }
        }

        return instance;
    }

    /**
     * Fetched from the shared ApiClient on every call, so any service ApiClient hands back at that
     * moment is used.
     */
    public final IThirdPartyApi getApi(){
        return ApiClient.getInstance().getService(IThirdPartyApi.class);
    }

    /**
     * Every override follows this pattern: call the same method on the proxy with unchanged
     * arguments, then return the Observable wrapped by attachDeviceInfo.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> bindNationAuth(Map<String, String > params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().bindNationAuth(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindNationAuth(Map<String, String > params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().unBindNationAuth(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(Map<String, String > params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().loginBindNationAuth(params));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> loginByTC(Map<String, String > params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().loginByTC(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getYodaAuthorize(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().getYodaAuthorize(params));
    }

    @Override
    public Observable<EPassportApiResponse<ThirdBindInfo>> getBindInfo(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().getBindInfo(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindWX(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().unBindWX(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> unBindApple(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().unBindApple(params));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().bindWX(params));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> loginByWX(Map<String, String> params) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().loginByWX(params));
    }

    /**
     * The token, uniqueId and pcUuid are forwarded in order to the matching form fields.
     */
    @Override
    public Observable<EPassportApiResponse<ScanLoginResult>> qrCodeScan(String token, String uniqueId, String pcUuid) {
        return DeviceInfoObservables.attachDeviceInfo(getApi().qrCodeScan(token, uniqueId, pcUuid));
    }

    @Override
    public Observable<EPassportApiResponse<ScanLoginResult>> appScanConfirmLogin(String token, int type, String uniqueId, String pcUuid) {
        // type is forwarded as given. Any check on its value is left to the server.
        return DeviceInfoObservables.attachDeviceInfo(
                getApi().appScanConfirmLogin(token, type, uniqueId, pcUuid));
    }

}
