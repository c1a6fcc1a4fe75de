/*
 * Mutable holder for one tunnel request, with no behavior of its own: target host and path,
 * method, JSON headers, timeout, body bytes, flags, retry count and tag, which callers set
 * directly.
 */
package com.dianping.nvnetwork.tunnel;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class TunnelMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String host;
    public String path;
    public String method;
    public JSONObject headers;
    public int timeout;
    public byte[] body;
    public boolean secure;
    public boolean compressed;
    public int retryCount;
    public String tag;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3180754184557470476L);
    }
}
