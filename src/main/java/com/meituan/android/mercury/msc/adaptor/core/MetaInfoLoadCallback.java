/*
 * Handles the meta-info result of an app load. It checks that there is a first app entry,
 * optionally starts the config-package load without a callback, then loads the main package
 * through a MainPackageCallback that points back to this object. Each failure found here is
 * reported to the caller with code 1, while main-package failures arrive with code 2 from
 * MainPackageCallback. All fields are set once in the constructor, and MainPackageCallback reads
 * callback, extraParams and extraKey.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.android.mercury.msc.adaptor.bean.LoadParams;
import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MSCLoadCallback;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.met.mercury.load.utils.CollectionUtils;

import java.util.List;

public final class MetaInfoLoadCallback implements MetaInfoCallback {

    /**
     * May be null. Errors are then dropped, but the packages are still loaded.
     */
    public final MSCLoadCallback callback;
    public final boolean loadConfigPackage;
    public final String version;
    public final boolean useCache;

    /**
     * Read only by MainPackageCallback, which stores this list under extraKey when it caches the
     * meta info.
     */
    public final List extraParams;

    public final String extraKey;

    @Override
    public void onError(MSCError error) {
        MSCLoadCallback myCallback = callback;
        if (myCallback != null) {
            myCallback.onError(1, error);
        }
    }

    @Override
    public void onMetaInfo(MSCMetaInfo metaInfo) {
        if (metaInfo == null) {
            MSCLoadCallback myCallback = callback;
            if (myCallback != null) {
                myCallback.onError(1, new MSCError((short) 5, "callback with success but no metaInfo"));
            }
            return;
        }

        // Only the first app in the list is used, and any further entries are ignored.
        List<MSCAppMetaInfo> mscApps = metaInfo.getMscApps();
        if (CollectionUtils.isEmpty(mscApps)) {
            MSCLoadCallback myCallback = callback;
            if (myCallback != null) {
                myCallback.onError(1, new MSCError((short) 5, "callback with success but no mscApps"));
            }
            return;
        }

        MSCAppMetaInfo mscAppMetaInfo = mscApps.get(0);
        if (mscAppMetaInfo == null) {
            MSCLoadCallback myCallback = callback;
            if (myCallback != null) {
                myCallback.onError(1, new MSCError((short) 5, "callback with success but no mainPackage"));
            }
            return;
        }

        // Passing a null callback means the config package's outcome is never reported and does
        // not hold up the main-package load.
        if (loadConfigPackage) {
            MSCPackageInfo configPackageInfo = mscAppMetaInfo.getConfigPackage();
            if (configPackageInfo != null) {
                LoadParams loadParams = new LoadParams(mscAppMetaInfo.getAppId(), mscAppMetaInfo.getPublishId(), version, useCache);
                PackageLoader.loadPackage(configPackageInfo, loadParams, null);
            }
        }

        // This check runs after the config package has been started, so a missing main package can
        // still leave a config-package load in progress.
        MSCPackageInfo mainPkgInfo = mscAppMetaInfo.getMainPackage();
        if (mainPkgInfo == null) {
            MSCLoadCallback myCallback = callback;
            if (myCallback != null) {
                myCallback.onError(1, new MSCError((short) 5, "callback with success but no mainPackage"));
            }
            return;
        }

        MainPackageCallback mainPackageCallback = new MainPackageCallback(this, metaInfo);
        // Uses the same app id, publish id, version and useCache values as the config-package
        // load.
        LoadParams loadParams = new LoadParams(mscAppMetaInfo.getAppId(), mscAppMetaInfo.getPublishId(), version, useCache);
        PackageLoader.loadPackage(mainPkgInfo, loadParams, mainPackageCallback);
    }

    public MetaInfoLoadCallback(MSCLoadCallback callback, boolean loadConfigPackage, String version, boolean useCache, List extraParams, String extraKey) {
        this.callback = callback;
        this.loadConfigPackage = loadConfigPackage;
        this.version = version;
        this.useCache = useCache;
        this.extraParams = extraParams;
        this.extraKey = extraKey;
    }
}
