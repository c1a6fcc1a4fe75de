/*
 * Callback receiving an offline file together with a flag telling whether it is ready.
 */
package com.meituan.android.recce.offline;

public interface PackageResultListener {
    void onPackageResult(RecceOfflineFile offlineFile, boolean ready);
}
