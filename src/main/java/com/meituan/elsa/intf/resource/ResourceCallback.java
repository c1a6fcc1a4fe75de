/*
 * Generic callback for a single resource request, reporting either the element or an error code
 * with a message.
 */
package com.meituan.elsa.intf.resource;

public interface ResourceCallback<T> {
    /**
     * 申请资源成功的回调
     */
    void onSuccess(T element);
    /**
     * 申请资源失败的回调
     */
    void onError(int code, String message);
}
