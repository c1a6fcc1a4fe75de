/*
 * Callback that receives an Android Context together with a service name string.
 */
package com.meituan.msc.common.lib;

import android.content.Context;

/**
 * 获取context时的回调
 */
public interface ContextCallback {
    void handle(Context context, String serviceName);
}
