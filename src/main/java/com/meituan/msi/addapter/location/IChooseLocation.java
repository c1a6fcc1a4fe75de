package com.meituan.msi.addapter.location;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 选择地点
 */
public interface IChooseLocation extends IMsiApi {
    /**
     * 选择地点
     *
     * @param chooseLocationParam ChooseLocationParam
     * @param apiContext2 apiContext2
     */
    @MsiApiMethod(name = "chooseLocation", request = ChooseLocationParam.class, response = ChooseLocationResponse.class, isExtendable = true)
    void chooseLocation(@NonNull final ChooseLocationParam chooseLocationParam, @NonNull final ApiContext2 apiContext2);
}
