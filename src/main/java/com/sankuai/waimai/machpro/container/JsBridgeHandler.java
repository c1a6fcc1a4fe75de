/*
 * Contract for registering MPJSCallBack handlers by event name and invoking JS with MachMap
 * parameters and a callback.
 */
package com.sankuai.waimai.machpro.container;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

public interface JsBridgeHandler {
    void registerCallback(String eventName, MPJSCallBack callback);

    void invokeJs(MachMap params, MPJSCallBack callback);
}
