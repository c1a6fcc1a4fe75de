/*
 * Declares the asynchronous getCityInfo method, which takes CityInfoParams as its request and
 * reports a CityInfoResponse through the context.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiGetCityInfo extends IMsiApi {
    @MsiApiMethod(name = "getCityInfo", response = CityInfoResponse.class, request = CityInfoParams.class, isExtendable = true)
    void msiGetCityInfo(CityInfoParams cityInfoParams, ApiContext2 apiContext);
}
