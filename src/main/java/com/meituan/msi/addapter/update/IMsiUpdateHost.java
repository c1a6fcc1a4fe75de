/*
 * Declares the updateHostApp API, which receives an UpdateHostAppParam together with an
 * ApiContext2 for the host update capability.
 */
package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiUpdateHost extends IMsiApi {
    /**
     * 宿主更新能力
     */
    @MsiApiMethod(name = "updateHostApp", request = UpdateHostAppParam.class, isExtendable = true)
    void msiUpdate(UpdateHostAppParam request, ApiContext2 context);
}
