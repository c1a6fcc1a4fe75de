/*
 * Reports a resource load result: the base directory on success, or an error description string on
 * failure.
 */
package com.meituan.elsa.intf.resource;

/**
 * 资源加载监听器
 */
public interface ResourceLoadListener {
    void onLoadSuccess(String baseDir);
    void onLoadFail(String errorInfo);
}
