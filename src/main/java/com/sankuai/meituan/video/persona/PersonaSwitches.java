/*
 * Static volatile flags, so a write on one thread is seen on others; Java leaves them false until
 * they are set.
 */
package com.sankuai.meituan.video.persona;

/** Switches of the device persona job, set from Horn key MTVOD_DEVICE_PERSONA; all off until it arrives. */
public class PersonaSwitches {
    public static volatile boolean ksEnableAdd;
    public static volatile boolean mtEnableAdd;
    public static volatile boolean abtestEnable;
}
