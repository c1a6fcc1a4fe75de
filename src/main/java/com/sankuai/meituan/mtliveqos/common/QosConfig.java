/*
 * Declares getters for an app id, a version code, a UUID, a user id and a debug flag.
 */
package com.sankuai.meituan.mtliveqos.common;

public interface QosConfig {

    String getAppId();

    int getVersionCode();

    String getUUID();

    String getUserId();

    boolean isDebug();
}
