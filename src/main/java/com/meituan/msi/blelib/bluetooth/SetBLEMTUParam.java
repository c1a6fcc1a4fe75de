/*
 * Holds the arguments for setting a BLE MTU: a required device ID and a required mtu whose checker
 * bounds come from MIN_MTU and MAX_MTU.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SetBLEMTUParam extends MtPrivacyParam {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int MAX_MTU = 512;
  public static final int MIN_MTU = 22;

  @MsiParamChecker(required = true)
  public String deviceId;

  /**
   * By this annotation the accepted range is 22 to 512 inclusive of the declared limits.
   */
  @MsiParamChecker(required = true, max = MAX_MTU, min = MIN_MTU)
  public int mtu;

  static {
    PaladinFacade.recordId(2329457619381799726L);
  }
}
