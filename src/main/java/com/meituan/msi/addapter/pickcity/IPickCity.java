package com.meituan.msi.addapter.pickcity;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 选择所在城市
 */
public interface IPickCity extends IMsiApi {
    /**
     * 选择所在城市
     *
     * @param pickCityParam PickCityParam
     * @param apiContext2 apiContext2
     */
    @MsiApiMethod(name = "pickCity", request = PickCityParam.class, response = PickCityResponse.class, isExtendable = true)
    void pickCity(@NonNull final PickCityParam pickCityParam, @NonNull final ApiContext2 apiContext2);

}
