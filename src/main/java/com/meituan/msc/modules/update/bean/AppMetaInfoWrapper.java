/*
 * Adapts an app's MSCAppMetaInfo to the container's types. Package lookups wrap the raw package
 * info in a new PackageInfoWrapper tagged with the app id and a type, and toPackageInfo derives
 * the launch's PackageInfo2. The meta info must not be null, since every method reads it.
 */
package com.meituan.msc.modules.update.bean;

import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;

/** An app's meta info from the package service, with its packages wrapped for loading. */
public class AppMetaInfoWrapper {
    private final MSCAppMetaInfo metaInfo;

    public AppMetaInfoWrapper(MSCAppMetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public MSCAppMetaInfo getMetaInfo() {
        return metaInfo;
    }

    public String getAppId() {
        return metaInfo.getAppId();
    }

    public String getVersion() {
        return metaInfo.getVersion();
    }

    public PackageInfoWrapper getMainPackage() {
        // Returns a new wrapper on every call, so download flags set on one returned object are
        // not seen on another.
        MSCPackageInfo main = metaInfo.getMainPackage();
        return main == null ? null : new PackageInfoWrapper(getAppId(), PackageInfoWrapper.TYPE_MAIN, main);
    }

    /** The main or a sub package by name, null when the app has none of that name. */
    /** The app's config package (data prefetch configuration), or null when it has none. */
    public PackageInfoWrapper getConfigPackage() {
        // The type is the literal "config", not one of PackageInfoWrapper's constants.
        MSCPackageInfo config = metaInfo.getConfigPackage();
        return config == null ? null : new PackageInfoWrapper(getAppId(), "config", config);
    }

    public PackageInfoWrapper getPackageInfo(String packageName) {
        // The main package is checked first, so a sub package sharing its name is never returned.
        // TextUtils.equals also lets a null name match a package whose name is null.
        MSCPackageInfo main = metaInfo.getMainPackage();
        if (main != null && TextUtils.equals(main.getName(), packageName)) {
            return getMainPackage();
        }
        for (MSCPackageInfo sub : metaInfo.getSubPackages()) {
            if (TextUtils.equals(sub.getName(), packageName)) {
                return new PackageInfoWrapper(getAppId(), PackageInfoWrapper.TYPE_SUB, sub);
            }
        }
        return null;
    }

    public PackageInfo2 toPackageInfo() {
        MSCPackageInfo main = metaInfo.getMainPackage();
        // The PackageInfo2's package name is the main package's name, or null when there is no
        // main package.
        return new PackageInfo2(metaInfo.getAppId(), metaInfo.getAppName(), metaInfo.getVersion(),
                metaInfo.getBuildId(), metaInfo.getPublishId(), metaInfo.getMainPath())
                .setPackageName(main == null ? null : main.getName());
    }
}
