/*
 * Holds the arguments for a characteristic write: the device, service and characteristic IDs plus
 * the value string, all four marked required for the MSI parameter checker.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WriteBLECharacteristicParam extends MtPrivacyParam {
  public static ChangeQuickRedirect changeQuickRedirect;

  @MsiParamChecker(required = true)
  public String deviceId;

  @MsiParamChecker(required = true)
  public String serviceId;

  @MsiParamChecker(required = true)
  public String characteristicId;

  @MsiParamChecker(required = true)
  public String value;

  static {
    PaladinFacade.recordId(1133356465434900905L);
  }
}
