/*
 * Routes DNS log messages to one ITitansHttpDnsLog sink, which is looked up once from
 * TitansHttpDnsUtil.getLogInit when the class loads.
 */
package com.sankuai.titans.dns.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.dns.config.ITitansHttpDnsLog;

public class TitansHttpDnsLogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and fixed at class init; it may be null, in which case log silently drops every
     * message.
     */
    public static final ITitansHttpDnsLog dnsLog;

    static {
        PaladinFacade.recordId(-6331872043997423975L);
        dnsLog = TitansHttpDnsUtil.getLogInit();
    }
    public static void log(String msg) {
        Object[] os = {msg};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 914954)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 914954);
            return;
        }
        if (dnsLog != null) {
            dnsLog.log(msg);
        }
    }
}
