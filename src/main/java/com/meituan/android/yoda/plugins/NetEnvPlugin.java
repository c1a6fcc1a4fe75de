/*
 * Abstract hook that the host app subclasses to report its environment as a plain int.
 */
package com.meituan.android.yoda.plugins;

/** Tells the verification SDK which server environment (priority) the host app runs against. */
public abstract class NetEnvPlugin {
    public abstract int getNetEnv();
}
