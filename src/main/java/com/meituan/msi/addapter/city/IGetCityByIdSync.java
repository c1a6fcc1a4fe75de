/*
 * Declares getCityByIdSync, which uses the same request and response types as getCityById but
 * returns the response directly instead of going through the context.
 */
package com.meituan.msi.addapter.city;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IGetCityByIdSync extends IMsiApi {
    @MsiApiMethod(name = "getCityByIdSync", response = GetCityByIdResponse.class, request = GetCityByIdParam.class, isExtendable = true)
    GetCityByIdResponse getCityByIdSync(@NonNull GetCityByIdParam param, @NonNull ApiContext2 apiContext);
}
