package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

/**
 * 打开位置
 */
public interface IMsiOpenLocation extends IMsiApi {

    /**
     * 打开位置
     *
     * @param openLocationParam OpenLocationParam
     * @param apiContext2 apiContext2
     */
    @MsiApiMethod(name = "openLocation", request = OpenLocationParam.class, isExtendable = true)
    void msiOpenLocation(OpenLocationParam openLocationParam, ApiContext2 apiContext2);
}
