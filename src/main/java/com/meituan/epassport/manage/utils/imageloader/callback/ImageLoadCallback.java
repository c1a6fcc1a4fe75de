/*
 * Callback contract that reports either the loaded data or the failure for a model.
 */
package com.meituan.epassport.manage.utils.imageloader.callback;

public interface ImageLoadCallback {
    void onSuccess(Object model, Object data);

    void onFailure(Object model, Exception e);
}
