/*
 * Declares the device calls as RxJava Observables: listing devices and deleting one by id, each
 * keyed by a string that DeviceService turns into an ssoid cookie.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

public interface DeviceApi {

    io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String cookie);

    io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(String cookie, String deviceId);
}
