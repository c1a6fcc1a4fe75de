/*
 * Interface through which the host app supplies the MSC adaptor's keys, version and switches.
 */
package com.meituan.android.mercury.msc.adaptor.core;

/**
 * The host's answers for the MSC adaptor: app key and version, the init-app parameter, and switches.
 */
public interface MSCAdaptorProvider {
    String getInitAppParameter();

    String getAppKey();

    int getAppVersionCode();

    boolean isDebug();

    boolean isEnabled();
}
