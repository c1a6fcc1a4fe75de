/*
 * Declares the getHostAppVersion API, which takes no request object; its annotation names
 * HostVersionResponse as the response type.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiCheckHost extends IMsiApi {
    /**
     * 获取宿主 app 版本信息
     */
    @MsiApiMethod(name = "getHostAppVersion", response = HostVersionResponse.class, isExtendable = true)
    void msiGetHostAppVersion(ApiContext2 context);
}
