/*
 * Forwards BLE connection state changes as onBLEConnectionStateChange events while the module is
 * attached. attach stores the context and dispatcher and sets enabled; detach clears only the
 * flag, and handleEvent does nothing.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.blelib.bluetooth.BLEConnectionStateChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.module.ApiModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectionStateChangeModule implements ApiModule {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Context appContext;
  public boolean enabled;
  public EventDispatcher dispatcher;

  static {
    PaladinFacade.recordId(-4799653867652605177L);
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

  public void onConnectionStateChanged(BLEConnectionStateChangeEvent connectionStateChangeEvent) {
    Object[] args = {connectionStateChangeEvent};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4454053)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4454053);
      return;
    }
    // Before attach, enabled is false and dispatcher is null, so this guard stops both early calls
    // and calls after detach from dispatching.
    if (!enabled) {
      return;
    }

    // Each forwarded event is also written to MsiLog through its toString before it is dispatched.
    MsiLog.log(connectionStateChangeEvent.toString());
    dispatcher.dispatchEvent("onBLEConnectionStateChange", connectionStateChangeEvent);
  }
}
