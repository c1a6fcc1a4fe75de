/*
 * Watches Bluetooth headset and A2DP broadcasts, plus wired headset plug broadcasts, for one
 * caller and turns them into onAudioDeviceChange events. The constructor stores the dispatcher and
 * the context from MsiEnvironment, then registers two receivers at once; they stay attached until
 * unregisterReceivers is called. BluetoothReceiver passes connection and playing-state intents to
 * onBluetoothStateChanged, which keeps the last reported state per device address in deviceStates
 * and dispatches only on a change. HeadSetPlugReceiver forwards the plug state directly. Both
 * paths end in dispatchDeviceChange, which fills an AudioDeviceEvent and hands it to the
 * dispatcher.
 */
package com.meituan.msi.api.audio;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioDeviceService {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3927626315794657138L);
    }

    /**
     * The last state reported per Bluetooth address; only onBluetoothStateChanged reads or writes
     * it, to drop states that repeat.
     */
    public Map<String, Integer> deviceStates;
    public EventDispatcher dispatcher;
    /**
     * Used both to register and to unregister. When it is null, neither receiver is registered and
     * unregisterReceivers does nothing.
     */
    public Context context;
    public BroadcastReceiver bluetoothReceiver;
    public BroadcastReceiver headsetPlugReceiver;

    /**
     * A static nested class with an explicit back reference, so it reaches the service only
     * through outer.
     */
    public static class BluetoothReceiver extends BroadcastReceiver {
        public final AudioDeviceService outer;

        public static ChangeQuickRedirect changeQuickRedirect;

        public BluetoothReceiver(AudioDeviceService outer) {
            // outer is assigned before the PatchProxy check, so it is set even when the rest of
            // the constructor is redirected.
            this.outer = outer;
            Object[] objArr = {outer};
            ChangeQuickRedirect changeQuickRedirect = BluetoothReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11276841)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11276841);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = BluetoothReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11978087)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11978087);
                return;
            }
            // Logs every delivered action, including AUDIO_STATE_CHANGED, which the filter admits
            // but the check below does not forward; a missing state extra is logged as -1.
            MsiLog.info("BluetoothReceiver action = " + intent.getAction() + " state = " + intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1));
            String action = intent.getAction();
            // Intents that carry no device extra are dropped before any state is read or stored.
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (bluetoothDevice == null) {
                return;
            }
            // Only the headset connection, A2DP connection and A2DP playing actions go on, and all
            // three share the per-address dedup in onBluetoothStateChanged.
            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action) || "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action) || "android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED".equals(action)) {
                outer.onBluetoothStateChanged(intent, bluetoothDevice);
            }
        }
    }

    public static class HeadSetPlugReceiver extends BroadcastReceiver {
        public final AudioDeviceService outer;

        public static ChangeQuickRedirect changeQuickRedirect;

        public HeadSetPlugReceiver(AudioDeviceService outer) {
            this.outer = outer;
            Object[] objArr = {outer};
            ChangeQuickRedirect changeQuickRedirect = HeadSetPlugReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11782051)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11782051);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = HeadSetPlugReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5166837)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5166837);
                return;
            }
            MsiLog.info("HeadSetPlugReceiver action = " + intent.getAction() + " state = " + intent.getIntExtra("state", -1));
            if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
                // The raw plug state is sent as status, with no mapping and no dedup; name and id
                // are empty strings, and a missing extra sends -1.
                outer.dispatchDeviceChange("cable", "", "", intent.getIntExtra("state", -1));
            }
        }
    }

    public AudioDeviceService(EventDispatcher eventDispatcher) {
        Object[] objArr = {eventDispatcher};
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16702271)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16702271);
            return;
        }
        this.deviceStates = new ConcurrentHashMap<>();
        this.dispatcher = eventDispatcher;
        this.context = MsiEnvironment.getContext();
        // Registration comes last, after dispatcher and context are set, because a broadcast can
        // arrive as soon as a receiver is registered, and handling it reads both fields.
        registerReceivers();
    }

    public final void onBluetoothStateChanged(Intent intent, BluetoothDevice bluetoothDevice) {
        Object[] objArr = new Object[2];
        objArr[0] = intent;
        objArr[1] = bluetoothDevice;
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13783448)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13783448);
            return;
        }
        String address = bluetoothDevice.getAddress();
        int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
        // Only states 0, 2 and 10 are handled; any other value, including -1 from a missing extra,
        // is ignored and not stored.
        if (state == 0 || state == 2 || state == 10) {
            // Only report when the state of this device actually changed
            Integer previousState = this.deviceStates.get(address);
            // Worked case: address X reports 2, then 2, then 0. The first 2 is stored and sent as
            // status 1, the repeat matches the stored value and is dropped, and 0 is stored and
            // sent as status 0. A switch between 2 and 10 counts as a change and is sent again,
            // both times as status 1.
            if (previousState == null || previousState.intValue() != state) {
                this.deviceStates.put(address, Integer.valueOf(state));
                // The state is collapsed into status: 0 becomes 0, while 2 and 10 become 1.
                dispatchDeviceChange("bluetooth", bluetoothDevice.getName(), address, state != 0 ? 1 : 0);
            }
        }
    }

    public final void registerReceivers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12034921)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12034921);
            return;
        }
        // The two receiver fields are the only references unregisterReceivers uses, so this runs
        // once, from the constructor.
        this.bluetoothReceiver = new BluetoothReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
        Context context = this.context;
        // The receiver object is created even without a context, so unregistering depends on the
        // context check, not only on the receiver field.
        if (context != null) {
            context.registerReceiver(this.bluetoothReceiver, intentFilter);
        }
        this.headsetPlugReceiver = new HeadSetPlugReceiver(this);
        IntentFilter headsetPlugFilter = new IntentFilter();
        headsetPlugFilter.addAction("android.intent.action.HEADSET_PLUG");
        Context headsetContext = this.context;
        if (headsetContext != null) {
            headsetContext.registerReceiver(this.headsetPlugReceiver, headsetPlugFilter);
        }
    }

    public void unregisterReceivers() {
        Context context;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9588941)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9588941);
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this runs once per service; AudioDeviceChangeApi removes the service from
        // its map before calling it.
        BroadcastReceiver broadcastReceiver = this.bluetoothReceiver;
        if (broadcastReceiver != null && (context = this.context) != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
        BroadcastReceiver headsetReceiver = this.headsetPlugReceiver;
        if (headsetReceiver != null) {
            Context headsetContext = this.context;
            // This return only skips the headset step; the Bluetooth step above has already run or
            // been skipped.
            if (headsetContext == null) {
                return;
            }
            headsetContext.unregisterReceiver(headsetReceiver);
        }
    }

    public final void dispatchDeviceChange(String type, String deviceName, String deviceId, int status) {
        Object[] objArr = {type, deviceName, deviceId, new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect = AudioDeviceService.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15438164)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15438164);
        } else if (this.dispatcher != null) {
            AudioDeviceEvent audioDeviceEvent = new AudioDeviceEvent();
            audioDeviceEvent.type = type;
            audioDeviceEvent.deviceName = deviceName;
            audioDeviceEvent.deviceId = deviceId;
            // status is 0 or 1 for bluetooth but the raw plug state for cable, so its range
            // depends on type.
            audioDeviceEvent.status = status;
            this.dispatcher.dispatchEvent("onAudioDeviceChange", audioDeviceEvent);
        }
    }
}
