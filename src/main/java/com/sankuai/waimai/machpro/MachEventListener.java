/*
 * Callback that receives a named event together with its MachMap payload.
 */
package com.sankuai.waimai.machpro;

import com.sankuai.waimai.machpro.base.MachMap;

public interface MachEventListener {
    void onEvent(String name, MachMap data);
}
