/*
 * Receives a device UUID and fp value from callers.
 */
package com.meituan.epassport.base;

public interface DeviceInfoSetter {
    void setUuid(String uuid);

    void setFp(String fp);
}
