/*
 * Callbacks for a package update: start, the packages found, failure with app id and exception,
 * and one call per updated package.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public interface PackageUpdateListener {

    void onUpdateStart();

    void onPackagesFound(List<PackageInfoWrapper> packagesFound);

    void onUpdateFailed(String appId, Exception error);

    void onPackageUpdated(PackageInfoWrapper packageInfo);
}
