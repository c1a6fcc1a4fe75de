/*
 * Declares three extendable MSI APIs for continuous location updates, each reporting through
 * ApiContext2 rather than returning a value. startLocationUpdate and startLocationUpdateBackground
 * share LocationUpdateApiParam, version 1.1.0 and the "Locate.continuous" permission.
 * stopLocationUpdate takes StopLocationUpdateParam and declares neither a permission nor a
 * version.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;

public interface IMsiStartLocationUpdate extends IMsiApi {
    @MsiApiMethod(name = "startLocationUpdate", request = LocationUpdateApiParam.class, isExtendable = true, version = "1.1.0")
    @MsiApiPermission(apiPermissions = {"Locate.continuous"})
    void startLocationUpdate(final LocationUpdateApiParam params, final ApiContext2 api);

    @MsiApiMethod(name = "startLocationUpdateBackground", request = LocationUpdateApiParam.class, isExtendable = true, version = "1.1.0")
    @MsiApiPermission(apiPermissions = {"Locate.continuous"})
    void startLocationUpdateBackground(final LocationUpdateApiParam params, final ApiContext2 api);

    @MsiApiMethod(name = "stopLocationUpdate", request = StopLocationUpdateParam.class, isExtendable = true)
    void stopLocationUpdate(final StopLocationUpdateParam params, final ApiContext2 api);
}
