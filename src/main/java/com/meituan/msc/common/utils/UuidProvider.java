/*
 * One shared instance, returned by getInstance typed as the supplier interface, answers every
 * getUUID call by asking UuidUtils.DeviceUtils afresh and keeps no copy of its own.
 */
package com.meituan.msc.common.utils;

import com.sankuai.meituan.retrofit2.mock.MockConfig;

// 为网络mock提供设备UUID
public final class UuidProvider implements MockConfig.UuidSupplier {

    public static final UuidProvider instance = new UuidProvider();

    public static MockConfig.UuidSupplier getInstance() {
        return instance;
    }

    @Override
    public String getUUID() {
        return UuidUtils.DeviceUtils.getUuid();
    }

}
