/*
 * Keeps a process-wide map from host name to the last textual IP address seen for that host, and
 * also offers a plain DNS lookup helper. recordAddress is the entry point used when a socket
 * connects: it takes the name and resolved address out of an InetSocketAddress and stores them
 * through cacheHost, and getCachedIp reads them back. The map is a ConcurrentHashMap, so threads
 * share it without extra locking.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A later write for the same host replaces the earlier one, so this holds only the most recent
     * address recorded for each host.
     */
    public Map<String, String> hostToIp;
    public static DnsCache instance = null;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2585975608636271320L);
    }

    public DnsCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8447704)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8447704);
        } else {
            this.hostToIp = new ConcurrentHashMap<>();
        }
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each building an instance.
     */
    public static DnsCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10709578)) {
            return (DnsCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10709578);
        }
        if (instance == null) {
            synchronized (DnsCache.class) {
                if (instance == null) {
                    instance = new DnsCache();
                }
            }
        }
        return instance;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, null, changeQuickRedirect, 487066)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, null, changeQuickRedirect, 487066)).booleanValue();
        }
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Returns every address that InetAddress.getAllByName yields for host, in that order and as
     * text. It returns null for a null or empty host and for an unknown host, so callers must
     * check for null.
     */
    public static List<String> resolveHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 1048243)) {
            return (List) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 1048243);
        }
        if (isEmpty(host)) {
            return null;
        }
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                String hostAddress = inetAddress.getHostAddress();
                if (!isEmpty(hostAddress)) {
                    arrayList.add(hostAddress);
                }
            }
            return arrayList;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so these emptiness checks also keep a null
     * argument from throwing; empty strings are dropped without notice.
     */
    public final void cacheHost(String host, String ip) {
        if (PatchProxy.isSupport(new Object[]{host, ip}, this, changeQuickRedirect, 11530454)) {
            PatchProxy.accessDispatch(new Object[]{host, ip}, this, changeQuickRedirect, 11530454);
        } else if (!isEmpty(host) && !isEmpty(ip)) {
            this.hostToIp.put(host, ip);
        }
    }

    public String getCachedIp(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 16505010)) {
            return (String) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 16505010);
        } else if (isEmpty(host) || !this.hostToIp.containsKey(host)) {
            return null;
        } else {
            return this.hostToIp.get(host);
        }
    }

    public void recordAddress(SocketAddress socketAddress) {
        if (PatchProxy.isSupport(new Object[]{socketAddress}, this, changeQuickRedirect, 6702401)) {
            PatchProxy.accessDispatch(new Object[]{socketAddress}, this, changeQuickRedirect, 6702401);
        } else if (socketAddress instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            if (inetSocketAddress.getAddress() != null) {
                // getHostName can perform a reverse lookup when the socket address was built from
                // a bare IP, so the key may be a name the caller never supplied.
                cacheHost(inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress());
            }
        }
    }
}
