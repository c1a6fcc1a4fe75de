/*
 * Defines how an update check reports back: typed data on success, or the app id and a load event
 * on failure.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadEvent;

public interface UpdateCallback<T> {
    void onSuccess(@NonNull T data);

    void onFailure(String appId, AppLoadEvent event);
}
