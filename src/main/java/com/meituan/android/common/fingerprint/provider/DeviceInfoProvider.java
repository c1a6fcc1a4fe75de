/*
 * A device value source that may throw; callers catch the failure.
 */
package com.meituan.android.common.fingerprint.provider;

/** Reads one piece of device information. */
public interface DeviceInfoProvider {
    Object getInfo() throws Exception;
}
