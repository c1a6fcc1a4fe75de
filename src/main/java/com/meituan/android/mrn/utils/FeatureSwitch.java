/*
 * Exposes one process-wide on/off flag, on by default, readable without locking through the
 * volatile field.
 */
package com.meituan.android.mrn.utils;

public class FeatureSwitch {
  public static boolean isEnabled(){
    return enabled;
  }
  public static volatile boolean enabled = true;
}
