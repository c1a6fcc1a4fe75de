/*
 * Generic callback handed an AsyncResult that wraps a value of type T.
 */
package com.meituan.msc.modules.manager;

/**
 * 异步结果返回
 */
public interface ResultHandler<T> {
    void handleResult(AsyncResult<T> res);
}
