/*
 * Logging hook for DNS messages; DEFAULT prints them to standard output only when HttpDnsService
 * debug is enabled.
 */
package com.meituan.android.httpdns;

public interface DnsLogger {
    DnsLogger DEFAULT = new DnsLogger() {
        @Override
        public void log(String msg) {
            if (HttpDnsService.getInstance().isDebugEnabled()) {
                System.out.println("HttpDnsService: " + msg);
            }
        }

    };

    void log(String msg);
}
