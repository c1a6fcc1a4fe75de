/*
 * MachEventListener whose onEvent ignores all arguments, so events sent to it are dropped.
 */
package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNodeContainer;

import java.util.Map;

public class MachCallbackImpl implements MachEventListener{
    public void onEvent(String eventName, String data, int level, Map<String, Object> extra, MachNodeContainer template) {
        // 由使用方实现数据上报
    }
}
