/*
 * Declares the swimlane query as two bridge methods that share one request and response type.
 */
package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IGetSwimlaneApi extends IMsiApi {
    @MsiApiMethod(name = "getSwimlane", response = GetSwimlaneResponse.class, request = GetSwimlaneRequest.class, isExtendable = true)
    void getSwimlane(GetSwimlaneRequest param, ApiContext2 bridgeContext);

    /**
     * Unlike getSwimlane, this variant returns its response directly instead of replying through
     * bridgeContext.
     */
    @MsiApiMethod(name = "getSwimlaneSync", response = GetSwimlaneResponse.class, request = GetSwimlaneRequest.class, isExtendable = true)
    GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest param, ApiContext2 bridgeContext);
}
