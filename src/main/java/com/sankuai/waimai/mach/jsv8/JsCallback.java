/*
 * Mach.invokeNativeModule hands this callback to a module's invoke along with the method name.
 */
package com.sankuai.waimai.mach.jsv8;

/**
 * Receives the result of a native method called from JS.
 */
public interface JsCallback {
    void onResult(String method, String result);
}
