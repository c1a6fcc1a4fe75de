/*
 * Declares the extendable jumpToLink API, which takes a JumpToLinkParam and reports through an
 * ApiContext2 supplied by the caller.
 */
package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IJumpToLink extends IMsiApi {

    @MsiApiMethod(name = "jumpToLink", request = JumpToLinkParam.class, isExtendable = true)
    void jumpToLink(final JumpToLinkParam jumpToLinkParam, final ApiContext2 context);
}
