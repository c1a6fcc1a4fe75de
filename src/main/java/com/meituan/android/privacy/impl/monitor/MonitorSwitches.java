/*
 * Independent on/off switches for each output a monitor record may be written to.
 */
package com.meituan.android.privacy.impl.monitor;

/** Where privacy monitor records go. */
public interface MonitorSwitches {
    boolean isLogcatEnabled();

    boolean isLoganEnabled();

    boolean isBabelEnabled();
}
