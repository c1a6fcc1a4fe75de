/*
 * Single callback fired once loading is fully prepared and complete.
 */
package com.meituan.android.loader;

public interface LoadListener {

    /**
     * 完全准备好完成后的回调
     */
    void onComplete();
}
