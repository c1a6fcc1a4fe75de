/*
 * Declares the address-info method in two forms: getAddressInfo reports through the context, and
 * getAddressInfoSync returns an AddressInfoResponse. Neither form takes a request type, only the
 * call context.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiAddressInfo extends IMsiApi {

    @MsiApiMethod(name = "getAddressInfo", response = AddressInfoResponse.class, isExtendable = true)
    void msiGetAddressInfo(ApiContext2 apiContext);

    @MsiApiMethod(name = "getAddressInfoSync", response = AddressInfoResponse.class, isExtendable = true)
    AddressInfoResponse msiGetAddressInfoSync(ApiContext2 apiContext);

}
