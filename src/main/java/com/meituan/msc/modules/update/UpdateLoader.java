/*
 * Declares the package service contract: package info requests return a LoadFuture, while
 * download, load and preload results come back through callback or listener arguments.
 */
package com.meituan.msc.modules.update;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.msc.common.support.java.util.concurrent.LoadFuture;
import com.meituan.msc.modules.update.bean.PackageInfoResult;
import com.meituan.msc.modules.update.bean.PackageRequestInfo;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadCallback;

/**
 * 提供小程序包的请求、下载、加载与预加载服务。
 * */
public interface UpdateLoader {

    LoadFuture<PackageInfoResult> requestPackageInfo(PackageRequestInfo requestInfo);

    /**
     * Builds load-phase data from a start time in milliseconds and whether loading succeeded.
     */
    DDLoadPhaseData getLoadPhaseData(long startTimeMills, boolean loadPkgSucceeded);

    void downloadPackage(String subContext, String preloadExtra, long timeout, PackageLoadCallback packageDownloadListener);

    /**
     * Takes a resolved package info wrapper rather than a subContext string.
     */
    void loadPackage(PackageInfoWrapper packageInfo, String preloadExtra, PackageLoadCallback packageLoadListener);

    void preloadPackage(String packageName, PackagePreloadListener listener);

}
