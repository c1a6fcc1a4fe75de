/*
 * Checks whether a host is valid and receives host errors with an int reason.
 */
package com.meituan.android.httpdns;

public interface HostValidator {
    boolean isValidHost(String host);
    void onHostError(String host, int reason);
}
