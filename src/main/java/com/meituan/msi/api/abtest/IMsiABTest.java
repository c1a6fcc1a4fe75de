/*
 * Declares the getAB bridge API in asynchronous and synchronous forms that share one request and
 * response type. IABTest supplies the default implementation of both.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiABTest extends IMsiApi {

    @MsiApiMethod(name = "getAB", request = GetABParam.class, response = GetABResponse.class, isExtendable = true)
    void msiGetAB(GetABParam getABParam, ApiContext2 apiContext2);

    @MsiApiMethod(name = "getABSync", request = GetABParam.class, response = GetABResponse.class, isExtendable = true)
    GetABResponse msiGetABSync(GetABParam getABParam, ApiContext2 apiContext2);
}
