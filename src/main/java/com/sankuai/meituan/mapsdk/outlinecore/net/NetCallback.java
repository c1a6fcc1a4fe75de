/*
 * Declares a generic success callback with a code, a header map and a typed entity, and a failure
 * callback with an exception.
 */
package com.sankuai.meituan.mapsdk.outlinecore.net;

import java.util.Map;

public interface NetCallback<T> {
    void onSuccess(int code, Map<String, Object> header, T entity);

    void onFailure(Exception exception);
}
