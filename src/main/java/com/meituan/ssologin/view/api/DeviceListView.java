/*
 * Callbacks for a device list screen: the list or its empty state, removal of a device by id, and
 * separate failures for listing and removing, each given as a numeric code plus a message.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface DeviceListView extends IBaseView {
    void showDeviceList(List<DeviceListResponse.DeviceInfo> devices);
    void showEmptyDeviceList();
    void showDeviceError(String message);
    void onDeviceRemoved(String deviceId);
    void onDeviceListFailure(int code, String message);
    void onDeviceRemoveFailure(int code, String message);
}
