/*
 * Static factory that hands out privacy-layer wrappers for system services, each built for a
 * business token. The permission guard is one shared instance, while every other call builds a new
 * object. ActivityManager and ClipboardManager are returned as the plain platform services, or
 * null for a null context.
 */
package com.meituan.android.privacy.interfaces;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.android.privacy.interfaces.def.PrivacyBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.PrivacyContentResolverProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyMicrophoneRecorder;
import com.meituan.android.privacy.interfaces.def.PrivacyPermissionGuard;
import com.meituan.android.privacy.interfaces.def.PrivacySensorManager;
import com.meituan.android.privacy.interfaces.def.PrivacyTelephonyManager;
import com.meituan.android.privacy.interfaces.def.PrivacyWifiManager;

/** Entry point for privacy-sensitive system services; each takes the caller's business token. */
public class Privacy {
    /**
     * Created once at class load, so createPermissionGuard always returns this same object.
     */
    private static final IPermissionGuard GUARD = new PrivacyPermissionGuard();

    public static IPermissionGuard createPermissionGuard() {
        return GUARD;
    }

    public static LocationManagerProxy createLocationManager(Context context, String token) {
        // Each call makes a new proxy, bound to the application context of the given context and
        // to this token.
        return new PrivacyLocationManagerProxy(context, token);
    }

    public static MtBluetoothAdapter createBluetoothAdapter(String token) {
        // The wrapper looks up the default adapter in its constructor and keeps it for its
        // lifetime.
        return new PrivacyBluetoothAdapter(token);
    }

    public static MtSensorManager createSensorManager(Context context, String token) {
        return new PrivacySensorManager(context);
    }

    public static ContentResolverProxy createContentResolver(Context context, String token) {
        // The context must not be null: the proxy reads its ContentResolver in its constructor.
        return new PrivacyContentResolverProxy(context, token);
    }

    public static ActivityManager createActivityManager(Context context, String token) {
        // Returns the platform service itself, not a wrapper.
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ClipboardManager createClipboardManager(Context context, String token) {
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static MtTelephonyManager createTelephonyManager(Context context, String token) {
        return new PrivacyTelephonyManager(context, token);
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return new PrivacyWifiManager(context, token);
    }

    /** A microphone recorder (its state stays uninitialized when the platform refuses the microphone). */
    public static MicrophoneRecorder createAudioRecord(String token, int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        return new PrivacyMicrophoneRecorder(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }
}
