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

    @Override
    public void msiGetSelectedCityInfo(CityInfoParam param, ApiContext2 apiContext) {
        getSelectedCityInfo(new ApiContext((MsiContext) apiContext), param, new ApiCallbackImpl<CityInfoResult>(apiContext));
    }

    @Override
    public CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam param, ApiContext2 apiContext) {
        return getSelectedCityInfoSync(new ApiContext((MsiContext) apiContext), param);
    }

    @Override
    public void msiGetCityInfo(CityInfoParams params, ApiContext2 apiContext) {
        getCurrentCityInfo(new ApiContext((MsiContext) apiContext), new ApiCallbackImpl<CityInfoResponse>(apiContext));
    }
}
