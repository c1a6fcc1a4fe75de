/*
 * Deprecated progress callback with begin, end and current-of-total progress calls.
 */
package com.dianping.imagemanager.utils;

@Deprecated
public interface LegacyProgressListener {
    void onBegin();

    void onEnd();

    void onProgress(int cur, int total);
}
