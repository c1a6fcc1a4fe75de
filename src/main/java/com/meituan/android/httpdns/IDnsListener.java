/*
 * Callback that receives a DnsResult; sources holds one name, "HttpDns".
 */
package com.meituan.android.httpdns;

public interface IDnsListener {

    String[] sources = {
        "HttpDns"
    };
    void onDnsResult(DnsResult result);

}
