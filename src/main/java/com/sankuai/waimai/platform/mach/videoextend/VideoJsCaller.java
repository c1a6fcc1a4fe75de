/*
 * Contract taking a JS method name and an argument list to call it with.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import java.util.List;

public interface VideoJsCaller {
    void asyncCallJSMethod(String name, List<Object> args);
}
