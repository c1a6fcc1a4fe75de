/*
 * Implementations choose where each line goes; TitansHttpDnsUtil supplies one that writes to
 * Logan.
 */
package com.sankuai.titans.dns.config;

/** Receives the web container's HTTP-DNS log lines. */
public interface ITitansHttpDnsLog {
    void log(String msg);
}
