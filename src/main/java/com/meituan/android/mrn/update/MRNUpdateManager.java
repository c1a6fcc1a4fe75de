/*
 * Contract for finding, checking, unpacking and verifying stored bundles, each addressed by an app
 * name and a bundle name, plus a version code getter.
 */
package com.meituan.android.mrn.update;

import java.io.File;

public interface MRNUpdateManager {

    int getVersionCode();

    File getBundleDir(String appName, String bundleName);

    File getBundleFile(String appName, String bundleName);

    boolean isBundleDownloaded(String appName, String bundleName);

    boolean unzipBundle(String appName, String sourcePath, File zipFile, UpdateProgressListener progressListener);

    boolean verifyBundle(String appName, String bundleName, boolean hasVerifyCode);

}
