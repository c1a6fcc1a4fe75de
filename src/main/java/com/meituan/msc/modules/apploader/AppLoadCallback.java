/*
 * Reports an app load outcome: success with the app id, or error with the id and cause.
 */
package com.meituan.msc.modules.apploader;

public interface AppLoadCallback {

    void onSuccess(String appId);

    void onError(String appId, Throwable e);

}
