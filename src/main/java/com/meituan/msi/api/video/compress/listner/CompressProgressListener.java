/*
 * Receives compression progress as a float percent through one callback; no range is fixed here.
 */
package com.meituan.msi.api.video.compress.listner;

public interface CompressProgressListener {
    void onProgress(float percent);
}
