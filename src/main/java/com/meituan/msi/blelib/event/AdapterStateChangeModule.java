/*
 * Watches the system Bluetooth adapter broadcast and re-emits on/off changes as
 * onBluetoothAdapterStateChange events. The constructor builds the receiver. attach obtains a
 * privacy-wrapped adapter for adapterKey and registers that receiver, setting registered only on
 * success. Each STATE_ON or STATE_OFF broadcast then calls onAdapterStateChanged, which reads the
 * adapter state and the discovery status and dispatches them. detach clears registered and
 * unregisters the receiver, so the expected order is construct, attach, then detach.
 */
package com.meituan.msi.blelib.event;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.blelib.bluetooth.BluetoothAdapterStateChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.module.ApiModule;
import com.meituan.mobike.ble.MobikeBleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@TargetApi(18)
public class AdapterStateChangeModule implements ApiModule {
  public static ChangeQuickRedirect changeQuickRedirect;

  public BroadcastReceiver stateReceiver;
  /**
   * Volatile because onAdapterStateChanged, run from the broadcast callback, reads it while attach
   * and detach set it; it is true only while the receiver is registered.
   */
  public volatile boolean registered = false;
  public MtBluetoothAdapter adapter;
  public EventDispatcher dispatcher;
  public MsiContext apiContext;
  @NonNull public String adapterKey;

  static {
    PaladinFacade.recordId(1243118524370851422L);
  }

  public AdapterStateChangeModule(MsiContext apiContext, @NonNull String adapterKey) {
    Object[] args = {apiContext, adapterKey};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10388653)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10388653);
      return;
    }
    stateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before attach has created an adapter are dropped.
        if (adapter == null) {
          return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        // Transitional states such as turning on or turning off are ignored, as is the -1 default
        // used when the extra is missing.
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
          onAdapterStateChanged();
        }
      }
    };
    this.apiContext = apiContext;
    // TextUtils.isEmpty is true for null, so a null key is stored as an empty string, which keeps
    // the field in line with its NonNull annotation.
    this.adapterKey = TextUtils.isEmpty(adapterKey) ? "" : adapterKey;
  }

  @Override
  public void attach(Context context, EventDispatcher dispatcher) {
    Object[] args = {context, dispatcher};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2167787)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2167787);
      return;
    }
    // Once registered, repeated attach calls do nothing. If the adapter is null or registration
    // throws, registered stays false and a later attach tries again.
    if (registered) return;
    adapter = createAdapter(adapterKey);
    if (adapter == null) {
      return;
    }
    this.dispatcher = dispatcher;
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    try {
      context.registerReceiver(stateReceiver, filter);
      registered = true;
    } catch (Exception ignore) {
    }
  }

  public void onAdapterStateChanged() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14650076)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14650076);
      return;
    }
    if (!registered) {
      return;
    }

    int state = adapter.getState();
    BluetoothAdapterStateChangeEvent changeEvent = new BluetoothAdapterStateChangeEvent();
    // available is true only for STATE_ON; the discovery status comes from the shared
    // MobikeBleManager, looked up by the calling request's appId.
    changeEvent.available = state == BluetoothAdapter.STATE_ON;
    changeEvent.discovering = MobikeBleManager.getInstance().isDiscovering(apiContext.getRequest().appId);
    dispatcher.dispatchEvent("onBluetoothAdapterStateChange", changeEvent);
  }

  public boolean isRegistered() {
    return registered;
  }

  @Override
  public void detach(Context context) {
    Object[] args = {context};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12100562)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12100562);
      return;
    }
    if (registered) {
      // Cleared before unregistering, so onAdapterStateChanged stops dispatching even when
      // unregisterReceiver throws.
      registered = false;
      try {
        context.unregisterReceiver(stateReceiver);
      } catch (Exception e) {
        MsiLog.log("e =" + e.getMessage() + " thread = " + Thread.currentThread().getName());
      }
    }
  }

  @Override
  public void handleEvent(MsiContext msiContext) {
  }

  @Nullable
  public final MtBluetoothAdapter createAdapter(String key) {
    Object[] args = {key};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11445966)) {
      return (MtBluetoothAdapter) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11445966);
    }
    return Privacy.createBluetoothAdapter(key);
  }
}
