/*
 * Supplies app and user identity details for QosManager to hold as its info provider.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface AppInfo2 {
    String getAppName();
    boolean isDebug();
    int getAppVersionCode();
    String getUUID();
    String getUserId();
}
