/*
 * Exposes the device uuid that the host supplies, through the nested DeviceUtils, which reads
 * IEnvInfo from MSCEnvHelper on every call, so nothing is cached here.
 */
package com.meituan.msc.common.utils;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;

/** Ids of the device as the host reports them. */
public final class UuidUtils {
    private UuidUtils() {
    }

    public static final class DeviceUtils {
        private DeviceUtils() {
        }

        /** The host's device uuid; null before the container is initialised. */
        public static String getUuid() {
            IEnvInfo info = MSCEnvHelper.getEnvInfo();
            return info == null ? null : info.getUUID();
        }
    }
}
