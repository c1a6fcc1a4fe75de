/*
 * Forwards scan results as onBluetoothDeviceFound events, passing the BluetoothDevices object
 * unchanged to the dispatcher captured by attach. Delivery is on only between attach and detach;
 * detach keeps the dispatcher but clears enabled.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.module.ApiModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceFoundModule implements ApiModule {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context appContext;
  public boolean enabled;
  public EventDispatcher dispatcher;

  static {
    PaladinFacade.recordId(-5999093268917402553L);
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

  public void onDeviceFound(BluetoothDevices devices) {
    Object[] args = {devices};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7537130)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7537130);
      return;
    }
    // Covers both the unattached case, where dispatcher is still null, and results that arrive
    // after detach.
    if (!enabled) {
      return;
    }

    dispatcher.dispatchEvent("onBluetoothDeviceFound", devices);
  }
}
