/*
 * Holds the single shared HTTP-DNS on/off state, which lookups and the resolver read on every
 * call.
 */
package com.meituan.android.httpdns;

import android.text.TextUtils;

/** The HTTP-DNS switch: the server asked for addresses (a setting; empty, HTTP-DNS is off and names go to the system DNS). */
public class DebugController {
    public static final DebugController DEFAULT = new DebugController();

    /** e.g. "http://host:port/d", asked as "?dn=name"; answers {"ips":[...],"ttl":seconds} */
    public volatile String server = "";

    /**
     * Checked anew on each call, so setting server to empty turns HTTP-DNS off for the next
     * lookup.
     */
    public boolean isHttpDnsEnabled() {
        return !TextUtils.isEmpty(server);
    }
}
