/*
 * Works like ResourceCallback but for lists: on success, each ElsaResourceType is mapped to its
 * list of elements, and on failure an error code and message are reported.
 */
package com.meituan.elsa.intf.resource;

import com.meituan.elsa.enumation.ElsaResourceType;

import java.util.List;
import java.util.Map;

public interface ResourceListCallback<T> {
    /**
     * 资源列表申请成功的回调
     *
     * @param elements 回调的具体数据
     */
    void onListLoaded(Map<ElsaResourceType, List<T>> elements);
    /**
     * 申请资源失败的回调
     */
    void onError(int code, String message);
}
