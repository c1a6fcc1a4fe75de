/*
 * Declares the extendable openPOILocation call, taking an OpenPOILocationParam with the call's
 * ApiContext2; IopenPOILocation implements it by forwarding to an abstract hook.
 */
package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiOpenPOILocation extends IMsiApi {

    /**
     * 打开位置
     *
     * @param openPOILocationParam OpenPOILocationParam
     * @param apiContext2 apiContext2
     */
    @MsiApiMethod(name = "openPOILocation", request = OpenPOILocationParam.class, isExtendable = true)
    void msiOpenPOILocation(OpenPOILocationParam openPOILocationParam, ApiContext2 apiContext2);
}
