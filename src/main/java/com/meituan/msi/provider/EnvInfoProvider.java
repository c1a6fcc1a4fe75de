/*
 * Getters the host implements to supply its identity values; nothing here computes or caches them.
 */
package com.meituan.msi.provider;

/** App identity the host gives MSI at start: app id, device uuid, app code, channel, user, debug. */
public interface EnvInfoProvider {
    String getAppID();

    String getUUID();

    String getAppCode();

    String getChannel();

    String getUserId();

    boolean isDebugMode();
}
