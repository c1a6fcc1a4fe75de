/*
 * Holds process-wide Pike switches as static volatile fields; each write is seen by all threads,
 * but fields are updated one at a time, so a reader may see old and new values mixed across
 * fields.
 */
package com.dianping.sdk.pike;

/**
 * Process-wide Pike settings: the access-point (LB) server and its refresh period in seconds, HTTP
 * DNS (its host, the QQ process's host, timeout in seconds), IPv6 and the lab server.
 */
public class PikeConfig2 {
    public static volatile String lbServerAddress = "";
    /**
     * The refresh period defaults to 60 seconds and the HTTP DNS timeout below defaults to 5
     * seconds.
     */
    public static volatile int lbRefreshInterval = 60;
    public static volatile boolean httpDnsEnabled = false;
    public static volatile String httpDnsHost = "";
    public static volatile boolean qqHttpDnsEnabled = false;
    public static volatile String qqHttpDnsHost = "";
    public static volatile int httpDnsTimeout = 5;
    public static volatile boolean ipv6Enabled = false;
    public static volatile boolean labEnabled = false;
    public static volatile String labServerAddress = "";

    public static boolean isLabEnabled() {
        return labEnabled;
    }

    public static String getLabServerAddress() {
        return labServerAddress;
    }
}
