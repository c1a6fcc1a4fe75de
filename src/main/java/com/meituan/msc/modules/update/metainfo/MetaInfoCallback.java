/*
 * Callback for a result of type T: onSuccess gets a non-null result, onError gets a message and an
 * AppLoadEvent.
 */
package com.meituan.msc.modules.update.metainfo;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadEvent;

public interface MetaInfoCallback<T> {

    void onSuccess(@NonNull T result);

    void onError(String message, AppLoadEvent event);
}
