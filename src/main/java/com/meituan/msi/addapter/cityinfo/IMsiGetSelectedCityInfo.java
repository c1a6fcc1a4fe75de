/*
 * Declares getSelectedCityInfo in two forms that share CityInfoParam as request and CityInfoResult
 * as response. The async form reports through the context, and the sync form returns the result.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiGetSelectedCityInfo extends IMsiApi {

    /**
     * The request type here is CityInfoParam, not the CityInfoParams used by getCityInfo.
     */
    @MsiApiMethod(name = "getSelectedCityInfo", response = CityInfoResult.class, request = CityInfoParam.class, isExtendable = true)
    void msiGetSelectedCityInfo(CityInfoParam cityInfoParam, ApiContext2 apiContext);

    @MsiApiMethod(name = "getSelectedCityInfoSync", response = CityInfoResult.class, request = CityInfoParam.class, isExtendable = true)
    CityInfoResult msiGetSelectedCityInfoSync(CityInfoParam cityInfoParam, ApiContext2 apiContext);


}
