/*
 * Native module that JavaScript reaches by module and method name, sending results back through
 * JsCallback.
 */
package com.sankuai.waimai.mach.js;

import com.sankuai.waimai.mach.jsv8.JsCallback;

public interface JSInvokeNativeMethod {
    String module();

    String[] methods();

    void invoke(String method, String jsonParam, String callbackId, JsCallback callback);
}
