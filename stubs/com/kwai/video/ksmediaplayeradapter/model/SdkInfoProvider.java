// Stand-in for the StreamLake player adapter SDK (no registry serves it): app and retry settings of the SDK.
package com.kwai.video.ksmediaplayeradapter.model;

public interface SdkInfoProvider {
    String getAppId();

    String getAppName();

    String getVersion();

    int getRetryCount();

    int getCacheLimit();
}
