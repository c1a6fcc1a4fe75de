/*
 * Per-call load options. mode is fixed at construction. The business SDK version can be set later,
 * and when it is not null DDLoader.fetch sends it as the sdkVersion query parameter.
 */
package com.meituan.met.mercury.load.core;

/** Options of one load: its mode flags and the caller's SDK version sent to the resource server. */
public class DDLoadParams {
    public final int mode;
    private String businessSdkVersion;

    public DDLoadParams(int mode) {
        this.mode = mode;
    }

    public String getBusinessSdkVersion() {
        return businessSdkVersion;
    }

    public void setBusinessSdkVersion(String businessSdkVersion) {
        this.businessSdkVersion = businessSdkVersion;
    }
}
