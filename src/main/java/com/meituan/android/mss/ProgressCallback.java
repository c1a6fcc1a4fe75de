package com.meituan.android.mss;

/** Bytes sent so far out of the total. */
public interface ProgressCallback {
    void onProgress(long current, long total);
}
