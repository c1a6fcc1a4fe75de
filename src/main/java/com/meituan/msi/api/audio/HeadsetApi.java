/*
 * Answers getHeadsetStatus with whether a wired or Bluetooth headset is connected and, for
 * Bluetooth, the chosen device's name. deviceType picks the path: 2 checks only the wired state
 * through AudioManager, 1 queries only Bluetooth, and any other value reports a wired headset when
 * one is plugged in and otherwise falls back to Bluetooth. The Bluetooth path reads the adapter's
 * connection state for profiles 1 and 2 and opens a profile proxy for the first connected one. It
 * then replies from the proxy callback, while a timer on the main looper sends an error if that
 * callback does not come in time.
 */
package com.meituan.msi.api.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HeadsetApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4535337319137982460L);
    }

    public final boolean isWiredHeadsetConnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4466686)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4466686)).booleanValue();
        }
        // "audio" is the AUDIO_SERVICE name; a missing service counts as not connected.
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * Replies immediately when neither profile is connected; otherwise the reply comes from the
     * profile callback or from the timeout after timeoutMillis.
     */
    public final void queryBluetoothHeadset(final MsiContext msiContext, Context context, MtBluetoothAdapter mtBluetoothAdapter, int timeoutMillis) {
        Object[] objArr = {msiContext, context, mtBluetoothAdapter, new Integer(timeoutMillis)};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10769307)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10769307);
            return;
        }
        // Both states are read up front; when profile 1 is connected it is queried even if profile
        // 2 is connected too.
        boolean isHeadsetProfileConnected = isHeadsetProfileConnected(mtBluetoothAdapter);
        boolean isA2dpConnected = isA2dpConnected(mtBluetoothAdapter);
        // The timer runs on the main looper, and both callbacks cancel it with removeCallbacks on
        // this same handler, which must be the one it was posted to.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                msiContext.onError("connected bluetooth service timeout", ApiErrors.systemError(10002));
            }
        };
        BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
            @Override
            @SuppressLint({"MissingPermission"})
            public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                // Callbacks for any other profile are ignored and leave the timer pending.
                if (profile == 1 || profile == 2) {
                    handler.removeCallbacks(runnable);
                    List<BluetoothDevice> connectedDevices = bluetoothProfile.getConnectedDevices();
                    BluetoothDevice bluetoothDevice = null;
                    if (connectedDevices != null && connectedDevices.size() > 0) {
                        // Prefer the active device via reflection; fall back to the first connected one
                        try {
                            Class<?> cls = null;
                            // Profile 1 is read through BluetoothHeadset and profile 2 through
                            // BluetoothA2dp.
                            if (profile == 1) {
                                cls = Class.forName("android.bluetooth.BluetoothHeadset");
                            }
                            if (profile == 2) {
                                cls = Class.forName("android.bluetooth.BluetoothA2dp");
                            }
                            if (cls != null) {
                                // If the call succeeds but returns null, no fallback is taken, and
                                // the reply says not connected even though connectedDevices is
                                // non-empty.
                                bluetoothDevice = (BluetoothDevice) cls.getMethod("getActiveDevice", new Class[0]).invoke(bluetoothProfile, new Object[0]);
                            }
                        } catch (Exception unused) {
                            // Only an exception from the lookup or the call leads to the first
                            // connected device.
                            bluetoothDevice = connectedDevices.get(0);
                        }
                    }
                    GetHeadsetResponse getHeadsetResponse = new GetHeadsetResponse();
                    // Also reached when connectedDevices is null or empty, since then no lookup is
                    // attempted.
                    if (bluetoothDevice == null) {
                        getHeadsetResponse.isConnected = false;
                        getHeadsetResponse.deviceName = "";
                    } else {
                        getHeadsetResponse.isConnected = true;
                        getHeadsetResponse.deviceName = bluetoothDevice.getName();
                    }
                    msiContext.onSuccess(getHeadsetResponse);
                    // The proxy is closed after the reply, and only on this path.
                    mtBluetoothAdapter.closeProfileProxy(profile, bluetoothProfile);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if (profile == 1 || profile == 2) {
                    handler.removeCallbacks(runnable);
                    // Cancels the timer and replies with an error instead of a headset status.
                    msiContext.onError("bluetooth service disconnected", ApiErrors.systemError(10003));
                }
            }
        };
        if (isHeadsetProfileConnected) {
            // The timer is posted before getProfileProxy, so it is already pending if the callback
            // comes at once; for example, bluetoothTimeout 3 gives 3000 ms.
            handler.postDelayed(runnable, (long) timeoutMillis);
            mtBluetoothAdapter.getProfileProxy(context, serviceListener, 1);
        } else if (isA2dpConnected) {
            handler.postDelayed(runnable, (long) timeoutMillis);
            mtBluetoothAdapter.getProfileProxy(context, serviceListener, 2);
        } else {
            GetHeadsetResponse getHeadsetResponse = new GetHeadsetResponse();
            getHeadsetResponse.isConnected = false;
            getHeadsetResponse.deviceName = "";
            msiContext.onSuccess(getHeadsetResponse);
        }
    }

    public final void respondWiredHeadset(MsiContext msiContext, boolean isConnected) {
        Object[] objArr = {msiContext, new Byte(isConnected ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12602725)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12602725);
            return;
        }
        GetHeadsetResponse getHeadsetResponse = new GetHeadsetResponse();
        getHeadsetResponse.isConnected = isConnected;
        // The name is the fixed label "Wired Headset" whether isConnected is true or false.
        getHeadsetResponse.deviceName = "Wired Headset";
        msiContext.onSuccess(getHeadsetResponse);
    }

    @MsiApiMethod(name = "getHeadsetStatus", request = GetHeadsetRequest.class, response = GetHeadsetResponse.class)
    public void getHeadsetStatus(GetHeadsetRequest getHeadsetRequest, MsiContext msiContext) {
        Object[] objArr = {getHeadsetRequest, msiContext};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14488266)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14488266);
            return;
        }
        if (getHeadsetRequest == null) {
            msiContext.onError("param is null", ApiErrors.apiError(29999));
            return;
        }
        Activity activity = msiContext.getActivity();
        if (activity == null) {
            msiContext.onError("activity is null", ApiErrors.systemError(58999));
            return;
        }
        // deviceType 2 is answered before the adapter is touched, so it needs neither Bluetooth
        // nor a scene token.
        if (getHeadsetRequest.deviceType == 2) {
            respondWiredHeadset(msiContext, isWiredHeadsetConnected(activity));
            return;
        }
        // A missing _mt or a null token becomes an empty string before the adapter is created.
        String sceneToken = "";
        if (!(getHeadsetRequest._mt == null || getHeadsetRequest._mt.sceneToken == null)) {
            sceneToken = getHeadsetRequest._mt.sceneToken;
        }
        MtBluetoothAdapter bluetoothAdapter = Privacy.createBluetoothAdapter(sceneToken);
        // For every deviceType other than 2 this check comes first, so a missing or disabled
        // adapter gives error 59995 even when a wired headset is plugged in.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            msiContext.onError("bluetooth adapter is not available", ApiErrors.systemError(59995));
            return;
        }
        // bluetoothTimeout is in seconds: 4 gives 4000 ms, while 0 or a negative value gives the
        // 5000 ms default.
        int timeoutMillis = getHeadsetRequest.bluetoothTimeout > 0 ? getHeadsetRequest.bluetoothTimeout * 1000 : 5000;
        if (getHeadsetRequest.deviceType == 1) {
            queryBluetoothHeadset(msiContext, activity, bluetoothAdapter, timeoutMillis);
        } else {
            // Any other deviceType prefers the wired headset and queries Bluetooth only when none
            // is plugged in.
            if (isWiredHeadsetConnected(activity)) {
                respondWiredHeadset(msiContext, true);
            } else {
                queryBluetoothHeadset(msiContext, activity, bluetoothAdapter, timeoutMillis);
            }
        }
    }

    /**
     * Profile 2 is the one the listener reads through BluetoothA2dp; this is true only when its
     * connection state equals 2.
     */
    public final boolean isA2dpConnected(MtBluetoothAdapter mtBluetoothAdapter) {
        Object[] objArr = {mtBluetoothAdapter};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3461502) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3461502)).booleanValue() : mtBluetoothAdapter.getProfileConnectionState(2) == 2;
    }

    /**
     * Profile 1 is the one the listener reads through BluetoothHeadset; this is true only when its
     * connection state equals 2.
     */
    public final boolean isHeadsetProfileConnected(MtBluetoothAdapter mtBluetoothAdapter) {
        Object[] objArr = {mtBluetoothAdapter};
        ChangeQuickRedirect changeQuickRedirect = HeadsetApi.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9452712) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9452712)).booleanValue() : mtBluetoothAdapter.getProfileConnectionState(1) == 2;
    }
}
