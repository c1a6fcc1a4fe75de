/*
 * Receives an update's outcome as a success flag with response and delete-info lists, or a
 * Throwable.
 */
package com.meituan.android.mrn.update;

import java.util.List;

/**
 * 更新回调接口
 */
public interface UpdateCallback {
    void onUpdateFinished(boolean success, List<ResponseBundle> responseBundles, List<ResponseDeleteBundleInfo> deleteBundleInfoList);
    void onError(Throwable throwable);
}
