/*
 * Takes the text after the first colon of the current process name, so "com.app:push:a" gives
 * "push:a"; a null name gives "".
 */
package com.dianping.nvtunnelkit.utils;

import com.sankuai.common.utils.ProcessUtils;

/** The part of the process name after ':' ("" for the main process). */
public class NvProcessUtils {
    public static String getProcessSuffix() {
        String name = ProcessUtils.getCurrentProcessName();
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? "" : name.substring(colon + 1);
    }
}
