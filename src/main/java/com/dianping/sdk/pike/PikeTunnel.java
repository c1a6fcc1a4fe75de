/*
 * Callback pair: a registration id on success, or an error code and message on failure.
 */
package com.dianping.sdk.pike;

/** Outcome of a Pike client's registration with the server. */
public interface PikeTunnel {
    void onSuccess(String registId);

    void onFailed(int errorCode, String message);
}
