/*
 * Declares getCityInfoSync, which needs no request type and returns a CityInfoResponse directly to
 * the caller.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiGetCityInfoSync extends IMsiApi {

    @MsiApiMethod(name = "getCityInfoSync", response = CityInfoResponse.class, isExtendable = true)
    CityInfoResponse msiGetCityInfoSync(ApiContext2 apiContext);
}
