/*
 * Lets a component invoke a named script function with arguments.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import java.util.List;

public interface JsCallable {
    void asyncCallJSMethod(String name, List<Object> params);
}
