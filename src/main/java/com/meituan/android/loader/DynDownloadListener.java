/*
 * For a non-null listener, DynLoader.toggleDownload calls exactly one of these, synchronously.
 */
package com.meituan.android.loader;

/** Outcome of a dynamic library download request. */
public interface DynDownloadListener {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
