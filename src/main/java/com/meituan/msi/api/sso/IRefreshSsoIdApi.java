/*
 * Declares the extendable refreshSsoId bridge method, which takes no request object, only the
 * context, and names RefreshSsoIdResp as its response.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.RefreshSsoIdResp;
import com.meituan.msi.context.ApiContext2;

/**
 * refreshSsoId api接口定义
 */
public interface IRefreshSsoIdApi extends IMsiApi {

    @MsiApiMethod(name = "refreshSsoId", response = RefreshSsoIdResp.class, isExtendable = true)
    void refreshSsoId(ApiContext2 context);

}
