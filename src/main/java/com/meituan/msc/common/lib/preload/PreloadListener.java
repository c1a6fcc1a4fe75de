/*
 * Same three outcomes as LoadCallback, with the success value fixed to PreloadResult.
 */
package com.meituan.msc.common.lib.preload;

/** Told how a business preload ended. */
public interface PreloadListener {
    void onSuccess(PreloadResult result);

    void onFail(String errorCode, Exception e);

    void onCancel();
}
