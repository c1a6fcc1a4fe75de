/*
 * A plain holder of public, mutable String fields, each null until assigned.
 */
package com.meituan.msc.modules.api.appLifecycle;

/** What a lifecycle event tells: the app, its page and why. */
public class MSCAppLifecycleParams {
    public String appId;
    public String targetPath;
    public String reason;
}
