package com.meituan.android.loader;

/** Outcome of a dynamic library download. */
public interface DynDownloadCallback {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
