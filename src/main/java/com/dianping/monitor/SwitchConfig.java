/*
 * A process-wide switch, false until set; volatile, so a value set on one thread is seen by
 * readers on others.
 */
package com.dianping.monitor;

/** Whether metrics go through the alternative (MRN) sender. */
public final class SwitchConfig {
    private static volatile boolean switchOn;

    private SwitchConfig() {
    }

    public static boolean isSwitchOn() {
        return switchOn;
    }

    public static void setSwitchOn(boolean on) {
        switchOn = on;
    }
}
