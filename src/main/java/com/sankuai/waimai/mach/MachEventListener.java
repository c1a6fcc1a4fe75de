package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNodeContainer;

import java.util.Map;

/**
 * Receives report events raised by a Mach template instance.
 */
public interface MachEventListener {
    /**
     * 数据上报
     *
     * @param code         上报 code
     * @param msg          上报信息
     * @param level 上报日志级别
     * @param extra 上报额外信息
     * @param template     上报该 callback 所在的 Mach 模版实例
     */
    void onEvent(String code, String msg, int level, Map<String, Object> extra, MachNodeContainer template);
}
