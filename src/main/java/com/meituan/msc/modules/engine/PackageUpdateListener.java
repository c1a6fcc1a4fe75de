/*
 * Callback pair for package loading: onPackageReady reports a ready package and whether it was
 * updated, and onLoadEvent passes load events for a package.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface PackageUpdateListener {
    void onPackageReady(@NonNull PackageInfoWrapper packageInfo, boolean updated);

    void onLoadEvent(@NonNull PackageInfoWrapper packageInfo, AppLoadEvent event);
}
