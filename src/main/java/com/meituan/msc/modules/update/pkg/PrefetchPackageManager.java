/*
 * Prefetches the sub packages that the offline package config lists for a page, and tracks which
 * package names were loaded under each key. prefetchSubPackage runs as an MSCExecutors task: it
 * reads the runtime's meta info, looks up the offline package for the page path, and asks
 * PackageLoadManager to load each listed sub package. Each success is recorded in the shared
 * packageNamesByPath map and in the runtime's package recorder, then reported with its duration;
 * each failure is logged and reported. containsPackage answers later lookups against that same
 * map.
 */
package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.common.utils.ConcurrentSafeMap;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.OfflinePackage;
import com.meituan.msc.modules.update.PackagePreLoadReporter;
import com.meituan.msc.modules.update.PackageReportInfo;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.HashSet;
import java.util.Set;

public class PrefetchPackageManager {
    static {
        PaladinFacade.recordId(6237404423890254014L);
    }

    /**
     * Static, so shared by every caller: maps a key to the set of package names recorded under it;
     * prefetch successes use the app id as the key.
     */
    public static final ConcurrentSafeMap<String, Set<String>> packageNamesByPath = new ConcurrentSafeMap<>();

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from other
     * threads.
     */
    public static volatile PrefetchPackageManager instance = null;

    public static PrefetchPackageManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PrefetchPackageManager.class) {
                if (instance == null) {
                    instance = new PrefetchPackageManager();
                }
            }
        }
        return instance;
    }

    public static void recordPackage(String path, PackageInfoWrapper packageInfoWrapper) {
        Set<String> packageNames = packageNamesByPath.get(path);
        // The first package for a key creates its set; later ones add to it, and the set ignores
        // duplicate names.
        if (packageNames == null) {
            packageNames = new HashSet<>();
            packageNamesByPath.put(path, packageNames);
        }
        packageNames.add(packageInfoWrapper.getPackageName());
    }

    public static boolean containsPackage(String path, String packageName) {
        Set<String> packageNames = packageNamesByPath.get(path);
        // A key with nothing recorded yields false rather than failing on a null set.
        if (packageNames == null) {
            return false;
        }
        return packageNames.contains(packageName);
    }

    public void prefetchSubPackage(final AppRuntime appRuntime, final String path, final String source) {
        // All the work below runs on the executor, so the caller returns at once and outcomes show
        // only in logs and reports.
        MSCExecutors.submit(new Runnable() {
            @Override
            public void run() {
                AppMetaInfoWrapper metaInfo = appRuntime.getMSCAppModule().getMetaInfo();
                // Without meta info no package info can be resolved for the sub packages, so
                // nothing is prefetched.
                if (metaInfo == null) {
                    MSCLogger.info("PrefetchPackageManager", "prefetchSubPackage metaInfo null");
                    return;
                }
                // The map is looked up with UrlUtils.getPath(path) as the key rather than the raw
                // path.
                OfflinePackage offlinePackage = (OfflinePackage) appRuntime.getConfigModule().getOfflinePackageMap()
                        .get(UrlUtils.getPath(path));

                // Prefetch stops when the page has no offline package entry, lists no sub
                // packages, or OfflinePackage.shouldPrefetch rejects it for the current context.
                if (offlinePackage == null || CollectionUtils.isEmpty(offlinePackage.subPackages) ||
                        !OfflinePackage.shouldPrefetch(MSCEnvHelper.getContext(), offlinePackage)) {
                    MSCLogger.info("PrefetchPackageManager", "cant prefetch sub package");
                    return;
                }

                for (final String packageName : offlinePackage.subPackages) {
                    final PackageInfoWrapper packageInfo = metaInfo.getPackageInfo(packageName);
                    // A sub package missing from the meta info is skipped with continue, so the
                    // remaining ones are still loaded.
                    if (packageInfo == null) {
                        MSCLogger.info("PrefetchPackageManager", "prefetchSubPackage packageInfo null", packageName);
                        continue;
                    }

                    // Taken per sub package just before its load starts; the success callback
                    // subtracts it to report that package's own load time.
                    final long startTime = System.currentTimeMillis();
                    // 执行子包加载
                    PackageLoadManager.getInstance().loadPackage(appRuntime.getRuntimeId(), packageInfo, false,
                            "predownload", source,
                            new PackageLoadCallback<PackageInfoWrapper>() {
                                @Override
                                public void onSuccess(@NonNull PackageInfoWrapper loadResult) {
                                    MSCLogger.info("PrefetchPackageManager", "prefetchSubPackage succeed", loadResult);
                                    // Keyed by the result's appId, so containsPackage must be
                                    // queried with the app id to find prefetched packages.
                                    recordPackage(loadResult.appId, loadResult);
                                    appRuntime.getPackageRecorder().addPackage(loadResult);

                                    PackageReportInfo loadReport = new PackageReportInfo.Builder()
                                            .appId(appRuntime.getAppId())
                                            .resourceName(loadResult.getResourceName())
                                            .loadType("predownload")
                                            .version(appRuntime.getMSCAppModule().getVersion())
                                            .sourceFrom(loadResult.isFromNetwork() ? "network" : "local")
                                            .packageType(packageInfo.getPackageType())
                                            .packageName(packageName)
                                            .build();

                                    // Example: a start at 1000 ms and a success at 1350 ms gives a
                                    // cost of 350 ms; the duration is reported before the success
                                    // event.
                                    final long costTime = System.currentTimeMillis() - startTime;
                                    PackagePreLoadReporter.getInstance().reportLoadDuration(loadReport, costTime);
                                    PackagePreLoadReporter.getInstance().reportLoadSuccess(loadReport);
                                }

                                @Override
                                public void onFailure(String packageName, AppLoadEvent error) {
                                    MSCLogger.errorWithCause("PrefetchPackageManager", error, "prefetchSubPackage failed", packageName);
                                    PackageReportInfo report = new PackageReportInfo.Builder()
                                            .appId(appRuntime.getAppId())
                                            .loadType("predownload")
                                            .version(appRuntime.getMSCAppModule().getVersion())
                                            .resourceName(error != null ? error.getResourceName() : null)
                                            .packageType(packageInfo.getPackageType())
                                            .build();
                                    PackagePreLoadReporter.getInstance().reportLoadFailed(report, error);
                                }
                            });
                }
            }
        });
    }
}
