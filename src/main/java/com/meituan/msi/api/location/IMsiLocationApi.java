/*
 * Declares two extendable MSI location APIs. getLocation is asynchronous, reports through
 * ApiContext2 and carries the "Locate.once" permission. getCacheLocationSync returns a
 * GetCacheLocationResponse directly and has no permission annotation. Each names its request
 * class, response class and version for the framework.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;
import com.meituan.msi.location.api.GetCacheLocationParam;
import com.meituan.msi.location.api.GetCacheLocationResponse;

public interface IMsiLocationApi extends IMsiApi {
    @MsiApiMethod(name = "getLocation", isExtendable = true, request = GetLocationApiParam.class, response = GetLocationResponse.class, version = "1.2.0")
    @MsiApiPermission(apiPermissions = {"Locate.once"})
    void getLocation(GetLocationApiParam params, ApiContext2 api);

    @MsiApiMethod(name = "getCacheLocationSync", isExtendable = true, request = GetCacheLocationParam.class, response = GetCacheLocationResponse.class, version = "1.1.0")
    GetCacheLocationResponse getCacheLocation(GetCacheLocationParam params, ApiContext2 api);
}
