/*
 * Forwards characteristic value changes to the event dispatcher as onBLECharacteristicValueChange,
 * but only between attach and detach. attach stores the dispatcher and sets enabled; detach only
 * clears enabled, so the dispatcher reference stays.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.blelib.bluetooth.BLECharacteristicValueChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.module.ApiModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CharacteristicValueChangeModule implements ApiModule {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context appContext;
  public boolean enabled;
  public EventDispatcher dispatcher;

  static {
    PaladinFacade.recordId(-3382610627545122840L);
  }

  @Override
  public void attach(Context context, EventDispatcher dispatcher) {
    appContext = context;
    this.dispatcher = dispatcher;
    enabled = true;
  }

  @Override
  public void detach(Context context) {
    enabled = false;
  }

  @Override
  public void handleEvent(MsiContext msiContext) {

  }

  public void dispatchCharacteristicChange(BLECharacteristicValueChangeEvent changeEvent) {
    Object[] args = {changeEvent};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6136231)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6136231);
      return;
    }
    // enabled defaults to false, so calls made before attach return here instead of using a null
    // dispatcher, and calls made after detach are dropped the same way.
    if (!enabled) {
      return;
    }

    dispatcher.dispatchEvent("onBLECharacteristicValueChange", changeEvent);
  }
}
