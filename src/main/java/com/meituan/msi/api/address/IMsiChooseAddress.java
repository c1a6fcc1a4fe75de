/*
 * Declares the extendable MSI chooseAddress API, which takes a ChooseAddressParam and answers
 * through the MsiContext with a ChooseAddressResponse.
 */
package com.meituan.msi.api.address;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public interface IMsiChooseAddress extends IMsiApi {
    @MsiApiMethod(name = "chooseAddress", request = ChooseAddressParam.class,
            response = ChooseAddressResponse.class,
            isExtendable = true)
    void chooseAddress(ChooseAddressParam req, MsiContext context);
}
