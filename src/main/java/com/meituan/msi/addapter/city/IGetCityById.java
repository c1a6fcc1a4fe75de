/*
 * Declares the asynchronous getCityById method, which takes a GetCityByIdParam and reports a
 * GetCityByIdResponse through the context instead of a return value.
 */
package com.meituan.msi.addapter.city;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IGetCityById extends IMsiApi {
    @MsiApiMethod(name = "getCityById", response = GetCityByIdResponse.class, request = GetCityByIdParam.class, isExtendable = true)
    void getCityById(@NonNull GetCityByIdParam param, @NonNull ApiContext2 apiContext);
}
