/*
 * Supplies process-wide request ids from one shared counter. It also reduces a dotted IPv4 string
 * to a small number built from its last two octets.
 */
package com.dianping.nvnetwork.tunnel;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class TunnelIds {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3827991677754528692L);
    }

    /**
     * The counter starts at a random value each process, and getAndIncrement gives concurrent
     * callers distinct raw values. After 2^28 calls the masked ids repeat.
     */
    public final static AtomicInteger sequenceCounter = new AtomicInteger(new Random(System.nanoTime()).nextInt());

    public static String nextRequestId() {
        // Robust hot-patch hook
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4266732)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 4266732);
        }
        // keep the id non-negative by dropping the top bits
        int requestId = sequenceCounter.getAndIncrement() & 0x0FFFFFFF;
        return Integer.toString(requestId);
    }

    // Combines the last two octets of a dotted IPv4 address; 1000 when it can't be parsed.
    public static int parseIpTail(String ip) {
        Object[] args = {ip};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11152483)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, 11152483);
        }
        try {
            if (!TextUtils.isEmpty(ip)) {
                String[] items = ip.split("\\.");
                if (items.length == 4) {
                    return (Integer.parseInt(items[2]) << 8) + Integer.parseInt(items[3]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1000;
    }

}
