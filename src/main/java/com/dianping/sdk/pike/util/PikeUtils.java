/*
 * Converts access-point records into socket addresses and tells whether the current process is the
 * one with the "qq" suffix.
 */
package com.dianping.sdk.pike.util;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvtunnelkit.utils.NvProcessUtils;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PikeUtils {
    /** Access points as socket addresses, in order; null gives an empty list. */
    public static List<SocketAddress> toSocketAddresses(List<LbAddress> lbAddresses) {
        List<SocketAddress> addresses = new ArrayList<>();
        if (lbAddresses != null) {
            for (LbAddress a : lbAddresses) {
                // Order is kept; a port outside 0 to 65535 makes InetSocketAddress throw.
                addresses.add(new InetSocketAddress(a.getIp(), a.getPort()));
            }
        }
        return addresses;
    }

    /** Whether this is the app's "qq" process (the process named with the ":qq" suffix). */
    public static boolean isQqProcess() {
        // Exact match: "com.app:qq" is true, while "com.app:qq2" and the main process are false.
        return "qq".equals(NvProcessUtils.getProcessSuffix());
    }
}
