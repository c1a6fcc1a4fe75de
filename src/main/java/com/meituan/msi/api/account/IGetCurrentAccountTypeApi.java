/*
 * Declares the extendable MSI account-type API in asynchronous and synchronous forms, both
 * answering with GetCurrentAccountTypeResponse.
 */
package com.meituan.msi.api.account;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.account.model.GetCurrentAccountTypeResponse;
import com.meituan.msi.bean.MsiContext;

public interface IGetCurrentAccountTypeApi extends IMsiApi {
    @MsiApiMethod(name = "getCurrentAccountType", response = GetCurrentAccountTypeResponse.class, isExtendable = true)
    void getCurrentAccountType(MsiContext context);

    /**
     * The synchronous form returns the response directly rather than only delivering it through
     * the context.
     */
    @MsiApiMethod(name = "getCurrentAccountTypeSync", response = GetCurrentAccountTypeResponse.class, isExtendable = true)
    GetCurrentAccountTypeResponse getCurrentAccountTypeSync(MsiContext context);
}
