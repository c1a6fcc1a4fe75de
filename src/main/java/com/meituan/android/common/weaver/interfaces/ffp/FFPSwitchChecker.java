/*
 * Answers whether a switch is on through one boolean query.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

public interface FFPSwitchChecker {

  boolean isSwitchOn();
}
