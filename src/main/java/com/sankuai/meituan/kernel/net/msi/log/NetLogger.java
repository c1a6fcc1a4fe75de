package com.sankuai.meituan.kernel.net.msi.log;

import com.dianping.networklog.Logan;

/** Log of the MSI network APIs: to Logan (type 3) under the "msi_net" tag. */
public final class NetLogger {
    private static final String[] TAGS = {"msi_net"};

    private NetLogger() {
    }

    public static void log(String msg) {
        Logan.w("[msi_net] " + msg, 3, TAGS);
    }
}
