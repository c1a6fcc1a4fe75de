/*
 * Adds a DNS resolver and connect, read and write timeouts to a Phoenix client, for requesters
 * that build their own OkHttp client. Every value is a plain field with no validation, so any
 * number is accepted as given.
 */
package com.meituan.phoenix.core;

import okhttp3.Dns;

/** A client with its own DNS and timeouts (seconds; -1 means the default) for Phoenix's OkHttp retries. */
public class ExtendedClientConfig extends PhoenixClient {
    /**
     * Null until set.
     */
    private Dns dns;
    private long connectTimeout = -1L;
    private long readTimeout = -1L;
    private long writeTimeout = -1L;

    public ExtendedClientConfig(String appKey) {
        super(appKey);
    }

    public Dns getDns() {
        return dns;
    }

    public void setDns(Dns dns) {
        this.dns = dns;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
