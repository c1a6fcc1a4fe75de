/*
 * Downloads a package with the application context through PackageDownloader and passes the
 * outcome to the caller's callback. On success the downloaded info is handed on unchanged. On
 * failure the exception is wrapped in an AppLoadEvent.
 */
package com.meituan.msc.modules.update.pkg;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/** Loads (downloads) packages for runtimes, reporting each outcome to its callback. */
public final class PackageLoadManager {
    public static final int ERROR_LOAD_PACKAGE = 106004;
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares this one
     * manager.
     */
    private static final PackageLoadManager INSTANCE = new PackageLoadManager();

    public static PackageLoadManager getInstance() {
        return INSTANCE;
    }

    public void loadPackage(int runtimeId, PackageInfoWrapper packageInfo, boolean needCheck, String loadType, String source,
                            final PackageLoadCallback<PackageInfoWrapper> callback) {
        PackageDownloader.download(MSCEnvHelper.getContext(), packageInfo, new PackageDownloader.Callback() {
            @Override
            public void onSuccess(PackageInfoWrapper info) {
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(PackageInfoWrapper info, Exception e) {
                // The event carries ERROR_LOAD_PACKAGE, the exception message and the exception
                // itself; a null message shows as "load package failed: null". The callback is
                // keyed by package name rather than by the info object.
                AppLoadEvent event = new AppLoadEvent(ERROR_LOAD_PACKAGE, "load package failed: " + e.getMessage(), e);
                event.setResourceName(info.getResourceName());
                callback.onFailure(info.getPackageName(), event);
            }
        });
    }
}
