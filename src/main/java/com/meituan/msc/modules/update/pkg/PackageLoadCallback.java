/*
 * Receives a package load's non-null result, or the package name and event on failure.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadEvent;

public interface PackageLoadCallback<T> {
    void onSuccess(@NonNull T resp);
    void onFailure(String packageName, AppLoadEvent result);
}
