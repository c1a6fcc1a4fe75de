/*
 * Adapts the bridge's msi* entry points to app-facing abstract methods. Each entry wraps the
 * call's ApiContext2 in an ApiContext. Async calls also get an ApiCallbackImpl, which forwards
 * success or failure back to that same context. The sync variant returns the subclass's result
 * directly.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiCallbackImpl;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ApiContext2;

/**
 * City adapter the app implements: current city, selected city (async and sync); the bridge methods
 * getCityInfo, getSelectedCityInfo(Sync) forward to those.
 */
public abstract class IGetSelectedCityInfo implements IMsiGetSelectedCityInfo, IMsiGetCityInfo {

    public abstract void getCurrentCityInfo(ApiContext apiContext, ApiCallback2<CityInfoResponse> callback);

    public abstract void getSelectedCityInfo(ApiContext apiContext, CityInfoParam param, ApiCallback2<CityInfoResult> callback);

    public abstract CityInfoResult getSelectedCityInfoSync(ApiContext apiContext, CityInfoParam param);

    /** City info for the request's params; by default the current city. */
    public void fetchCityInfo(ApiContext apiContext, CityInfoParams params, ApiCallback2<CityInfoResponse> callback) {
        // The params are not passed on; a subclass overrides fetchCityInfo to honour noCache or
        // the _mt token.
        getCurrentCityInfo(apiContext, callback);
    }

    @Override
    public void msiGetSelectedCityInfo(CityInfoParam param, ApiContext2 apiContext) {
        // The cast requires the incoming context to be a MsiContext; any other ApiContext2 throws
        // ClassCastException.
        getSelectedCityInfo(new ApiContext((MsiContext) apiContext), param, new ApiCallbackImpl<CityInfoResult>(apiContext));
    }

    @Override
    public CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam param, ApiContext2 apiContext) {
        return getSelectedCityInfoSync(new ApiContext((MsiContext) apiContext), param);
    }

    @Override
    public void msiGetCityInfo(CityInfoParams params, ApiContext2 apiContext) {
        fetchCityInfo(new ApiContext((MsiContext) apiContext), params, new ApiCallbackImpl<CityInfoResponse>(apiContext));
    }
}
