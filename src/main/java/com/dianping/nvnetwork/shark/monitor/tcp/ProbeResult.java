/*
 * A mutable holder that a probe fills through the setters. Both samplers read connectTime only
 * when success is true.
 */
package com.dianping.nvnetwork.shark.monitor.tcp;

/** Outcome of one TCP connect probe: success, connect time (ms) or the error name. */
public class ProbeResult {
    private boolean success;
    private long connectTime;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
