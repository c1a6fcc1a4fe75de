/*
 * Callbacks a device-management screen implements to receive the loaded device list, a load
 * failure, and the success or failure of logging a device out.
 */
package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;

public interface DeviceManageView extends ActivityHost {

    void onDevicesLoaded(DeviceManageInfo deviceManageInfo);

    void onDeviceLoadError(Throwable e);

    void onLogoutSuccess();

    void onLogoutError(Throwable e);

}
