/*
 * Callbacks for a package download: start, finish with the package and an all-success flag, and
 * error with the package, a path and an AppLoadEvent.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

public interface PackageDownloadListener {

    void onDownloadStart();

    void onDownloadFinished(PackageInfoWrapper packageInfo, boolean allSuccess);

    void onDownloadError(PackageInfoWrapper packageInfo, String path, AppLoadEvent event);
}
