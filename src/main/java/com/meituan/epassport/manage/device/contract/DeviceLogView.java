/*
 * Callbacks a login-log screen implements so its presenter can hand over loaded logs or report a
 * failed load.
 */
package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.ActivityHost;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;

public interface DeviceLogView extends ActivityHost {

    void onLoginLogsLoaded(DeviceLogInfo deviceLogInfo);

    void onLoadError(Throwable e);
}
