/*
 * Tracks one package of an app: the type and raw package info are fixed, while the volatile flags
 * and local path are written when PackageDownloader finishes and read by other threads.
 * getDDResource turns a downloaded package into a DDResource.
 */
package com.meituan.msc.modules.update.bean;

import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;

/** One package of an app as the container tracks it: where it is and whether it is usable. */
public class PackageInfoWrapper {
    public static final String TYPE_BASE = "base";
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_SUB = "sub";

    public final String appId;
    public final String packageType;
    public final MSCPackageInfo packageInfo;
    /**
     * All flags start false and localPath null. A successful download sets them together, and
     * fromNetwork only when the bytes came over the network.
     */
    public volatile boolean isDownloaded;
    public volatile boolean isReady;
    public volatile boolean fromNetwork;
    public volatile String localPath;

    public PackageInfoWrapper(String appId, String packageType, MSCPackageInfo packageInfo) {
        this.appId = appId;
        this.packageType = packageType;
        this.packageInfo = packageInfo;
    }

    public String getPackageName() {
        return packageInfo == null ? null : packageInfo.getName();
    }

    /**
     * Same value as getPackageName.
     */
    public String getResourceName() {
        return getPackageName();
    }

    public String getVersion() {
        return packageInfo == null ? null : packageInfo.getVersion();
    }

    public String getPackageType() {
        return packageType;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** The package as a loaded resource; null until it lies on disk. */
    public com.meituan.met.mercury.load.core.DDResource getDDResource() {
        // localPath is read once into a local, so the null check and the use see the same value
        // even if another thread writes it between them.
        String path = localPath;
        if (path == null) {
            return null;
        }
        // The md5 is null when there is no raw package info.
        return new com.meituan.met.mercury.load.core.DDResource(appId, getPackageName(), getVersion(),
                packageInfo == null ? null : packageInfo.getMd5(), path);
    }

    @Override
    public String toString() {
        return "PackageInfoWrapper{" + appId + "/" + getPackageName() + " " + packageType + " ready=" + isReady + "}";
    }
}
