/*
 * Serves as the process-wide factory for privacy-wrapped services such as Bluetooth, camera,
 * clipboard, content resolver, telephony, location, sensors, Wi-Fi and microphone. Each factory
 * method first lets PatchProxy replace its body. It then asks DelegateRegistry.target() for a
 * PrivacyProvider and forwards the same arguments to it, building its own object only when that
 * returns null. The shared state is the lazily created singleton in instance and the static
 * changeQuickRedirect read by every PatchProxy check. The constructor runs initAspect, so
 * AopPermissionHelper sees each new instance before it is returned.
 */
package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.AopPermissionHelper;
import com.meituan.android.privacy.interfaces.def.PrivacyAccountProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyActivityManager;
import com.meituan.android.privacy.interfaces.def.PrivacyAudioProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyBluetoothAdapter;
import com.meituan.android.privacy.interfaces.def.PrivacyBluetoothAdapterProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyBluetoothConnectionManager;
import com.meituan.android.privacy.interfaces.def.PrivacyBluetoothProfileManager;
import com.meituan.android.privacy.interfaces.def.PrivacyCalendarProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyCameraProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyClipboardSession;
import com.meituan.android.privacy.interfaces.def.PrivacyClipboardStore;
import com.meituan.android.privacy.interfaces.def.PrivacyContactsProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyContentResolverProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationManagerProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyLocationProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyPackageManager;
import com.meituan.android.privacy.interfaces.def.PrivacySensorManager;
import com.meituan.android.privacy.interfaces.def.PrivacyTelephonyManager;
import com.meituan.android.privacy.interfaces.def.PrivacyTelephonyProxy;
import com.meituan.android.privacy.interfaces.def.PrivacyWifiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hands out the registered delegate's implementations, falling back to the built-in ones
 * when no delegate is registered.
 */
public class PrivacyInterfaceProxy implements PrivacyProvider {

    /**
     * Lazily set by getInstance; it is volatile so that a thread reading it outside the lock sees
     * a fully constructed object under double-checked locking.
     */
    public static volatile PrivacyInterfaceProxy instance;
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class. Whenever
     * isSupport reports a replacement for a method's constant, that method returns the dispatched
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, before getInstance or the constructor can run.
        PaladinFacade.recordId(6876748032478663902L);
    }

    /**
     * The constructor is public, so callers can build extra instances; only getInstance shares
     * one. Each construction runs initAspect.
     */
    public PrivacyInterfaceProxy() {
        initAspect();
    }

    /**
     * Returns the shared instance, creating it on first use with double-checked locking. The
     * unsynchronized null test keeps later calls lock-free, and the second test inside the lock
     * stops two threads that both saw null from each building one.
     */
    public static PrivacyInterfaceProxy getInstance() {
        Object[] args = new Object[0];
        // Because this method is static, the target passed to PatchProxy is null rather than this,
        // and a dispatched result is cast to PrivacyInterfaceProxy.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7730108)) {
            return (PrivacyInterfaceProxy) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7730108);
        }
        if (instance == null) {
            synchronized (PrivacyInterfaceProxy.class) {
                if (instance == null) {
                    // initAspect runs inside this constructor call while instance is still null,
                    // because the field is assigned only after construction finishes.
                    instance = new PrivacyInterfaceProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Each provider method below follows the same order: PatchProxy dispatch, then
     * DelegateRegistry.target() read afresh on every call, then the built-in fallback. The
     * provider is not cached, so whatever target() returns at the moment of a call decides that
     * call. Objects already handed out are unaffected.
     */
    @Override
    public AccountProxy getAccountProxy(final Context context, String strategyName) {
        // Arguments are boxed into an Object[] in parameter order for the PatchProxy check.
        Object[] args = {context, strategyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4051858)) {
            return (AccountProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4051858);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getAccountProxy(context, strategyName);
        } else {
            // Without a delegate, a new PrivacyAccountProxy is built on every call; nothing is
            // cached, so two calls return two separate objects.
            return new PrivacyAccountProxy(context, strategyName);
        }
    }

    @Override
    public BluetoothAdapterProxy getBluetoothAdapterProxy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14972440)) {
            return (BluetoothAdapterProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14972440);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getBluetoothAdapterProxy();
        } else {
            // The built-in adapter proxy takes no arguments, because the bid each of its
            // operations needs is passed per call instead.
            return new PrivacyBluetoothAdapterProxy();
        }
    }

    @Override
    public BluetoothProfileManager getBluetoothProfileManager(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10147995)) {
            return (BluetoothProfileManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10147995);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getBluetoothProfileManager(context);
        } else {
            // Only the context reaches the built-in profile manager; the bid it needs goes to each
            // BluetoothProfileManager call instead.
            return new PrivacyBluetoothProfileManager(context);
        }
    }

    @Override
    public ClipboardSession getClipboardSession(final Context context, String strategyName) {
        Object[] args = {context, strategyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15988720)) {
            return (ClipboardSession) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15988720);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getClipboardSession(context, strategyName);
        } else {
            // strategyName reaches only a delegate; the built-in session is built from the context
            // alone.
            return new PrivacyClipboardSession(context);
        }
    }

    /**
     * Works like getClipboardSession, but also carries a RecceDownloadRunnable listener. The
     * built-in session receives that listener alongside the context, while strategyName is again
     * dropped.
     */
    @Override
    public ClipboardSession getClipboardSessionWithListener(final Context context, String strategyName, RecceDownloadRunnable listener) {
        Object[] args = {context, strategyName, listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6469215)) {
            return (ClipboardSession) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6469215);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getClipboardSessionWithListener(context, strategyName, listener);
        } else {
            return new PrivacyClipboardSession(context, listener);
        }
    }

    /**
     * Callers must check the result for null. The built-in branch always constructs a new object,
     * so a null can come only from a delegate or a PatchProxy replacement.
     */
    @Override
    @Nullable
    public ContentResolverProxy getContentResolver(final Context context, String strategyName) {
        Object[] args = {context, strategyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1514094)) {
            return (ContentResolverProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1514094);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getContentResolver(context, strategyName);
        } else {
            return new PrivacyContentResolverProxy(context, strategyName);
        }
    }

    @Override
    public AudioProxy getAudioManager(String policyName) {
        Object[] args = {policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15436133)) {
            return (AudioProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15436133);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getAudioManager(policyName);
        } else {
            // policyName is not passed to the built-in PrivacyAudioProxy, which is constructed
            // with no arguments.
            return new PrivacyAudioProxy();
        }
    }

    /**
     * Returns a ClipboardStore like getClipboardStore below; the two differ in that this one also
     * forwards a listener to the delegate or to the built-in store.
     */
    @Override
    public ClipboardStore getClipboardManager(final Context context, RecceDownloadRunnable listener) {
        Object[] args = {context, listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12722247)) {
            return (ClipboardStore) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12722247);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getClipboardManager(context, listener);
        } else {
            return new PrivacyClipboardStore(context, listener);
        }
    }

    @Override
    public CameraProxy getCameraProxy(String policyName, int cameraId) {
        // cameraId is autoboxed into the args array as an Integer.
        Object[] args = {policyName, cameraId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13885534)) {
            return (CameraProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13885534);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getCameraProxy(policyName, cameraId);
        } else {
            // The built-in camera proxy opens the camera with cameraId and wraps it.
            CameraProxy cameraProxy = new PrivacyCameraProxy();
            // Camera.open throws a RuntimeException when the camera cannot be connected, and that
            // exception propagates out of this method; policyName reaches only a delegate.
            // Example: getCameraProxy(p, 0) with no delegate opens camera 0 and returns a proxy
            // holding it.
            cameraProxy.setCamera(Camera.open(cameraId));
            return cameraProxy;
        }
    }

    @Override
    public ClipboardStore getClipboardStore(final Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16341621)) {
            return (ClipboardStore) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16341621);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getClipboardStore(context);
        } else {
            // The store is built from the context only, without the listener that
            // getClipboardManager adds.
            return new PrivacyClipboardStore(context);
        }
    }

    @Override
    @Nullable
    public CalendarProxy getCalendarProxy(String policyName) {
        Object[] args = {policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6954137)) {
            return (CalendarProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6954137);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getCalendarProxy(policyName);
        } else {
            // The fallback is keyed by policyName alone; no Context is involved here.
            return new PrivacyCalendarProxy(policyName);
        }
    }

    @Override
    public MtActivityManager getActivityManager(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4224397)) {
            return (MtActivityManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4224397);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getActivityManager(context, policyName);
        } else {
            return new PrivacyActivityManager(context, policyName);
        }
    }

    /**
     * Returns an MtBluetoothAdapter keyed by policyName. This is separate from
     * getBluetoothAdapterProxy, which takes no policy name and whose calls take a bid instead.
     */
    @Override
    @Nullable
    public MtBluetoothAdapter getBluetoothAdapter(String policyName) {
        Object[] args = {policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7372096)) {
            return (MtBluetoothAdapter) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7372096);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getBluetoothAdapter(policyName);
        } else {
            return new PrivacyBluetoothAdapter(policyName);
        }
    }

    @Override
    public MtPackageManager getPackageManager(Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9583590)) {
            return (MtPackageManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9583590);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getPackageManager(context, policyName);
        } else {
            return new PrivacyPackageManager(context, policyName);
        }
    }

    /**
     * There are two telephony entry points: this one returns a TelephonyProxy and
     * getTelephonyManager returns an MtTelephonyManager. When no delegate is set, both are built
     * from the same context and policyName.
     */
    @Override
    @Nullable
    public TelephonyProxy getTelephonyProxy(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14006147)) {
            return (TelephonyProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14006147);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getTelephonyProxy(context, policyName);
        } else {
            return new PrivacyTelephonyProxy(context, policyName);
        }

    }

    @Override
    @Nullable
    public MtTelephonyManager getTelephonyManager(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4089040)) {
            return (MtTelephonyManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4089040);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getTelephonyManager(context, policyName);
        } else {
            return new PrivacyTelephonyManager(context, policyName);
        }
    }

    /**
     * Whatever the delegate returns must be a LocationManagerProxy, which is the type the built-in
     * PrivacyLocationManagerProxy provides.
     */
    @Override
    @Nullable
    public LocationManagerProxy getSmsProxy(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2631996)) {
            return (LocationManagerProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2631996);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getSmsProxy(context, policyName);
        } else {
            return new PrivacyLocationManagerProxy(context, policyName);
        }
    }

    @Override
    @Nullable
    public ContactsProxy getContactsProxy(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4513830)) {
            return (ContactsProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4513830);
        }
        // Below API level 22, this returns null before the delegate is consulted, so a registered
        // delegate is never used there. Example: on API 21 the result is null even with a delegate
        // set, while on 22 or later the usual delegate-or-fallback path runs. The PatchProxy check
        // comes before this test, so a replacement can still answer on any level.
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        }

        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getContactsProxy(context, policyName);
        } else {
            return new PrivacyContactsProxy(context, policyName);
        }
    }

    @Override
    public MtSensorManager getSensorManager(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3045833)) {
            return (MtSensorManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3045833);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getSensorManager(context, policyName);
        } else {
            // policyName is not passed to the built-in PrivacySensorManager, which receives only
            // the context.
            return new PrivacySensorManager(context);
        }

    }

    @Override
    public CameraProxy getCameraWithoutPreview(String policyName) {
        Object[] args = {policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12483951)) {
            return (CameraProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12483951);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getCameraWithoutPreview(policyName);
        } else {
            // Unlike getCameraProxy and openCamera, no Camera is set on this proxy;
            // cancelAutoFocus is called on it once before it is returned.
            CameraProxy cameraProxy = new PrivacyCameraProxy();
            cameraProxy.cancelAutoFocus();
            return cameraProxy;
        }
    }

    @Override
    public CameraProxy openCamera(String policyName, Camera camera) {
        Object[] args = {policyName, camera};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1898931)) {
            return (CameraProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1898931);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.openCamera(policyName, camera);
        } else {
            // The caller's Camera is wrapped as given rather than opened here, so opening it, and
            // handling any failure from that, stays with the caller.
            CameraProxy cameraProxy = new PrivacyCameraProxy();
            cameraProxy.setCamera(camera);
            return cameraProxy;
        }
    }

    /**
     * This method has no parameters, so the args array is empty and the choice between delegate
     * and fallback rests on DelegateRegistry.target() alone.
     */
    @Override
    public LocationProxy getLocationProxy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4250866)) {
            return (LocationProxy) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4250866);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getLocationProxy();
        } else {
            return new PrivacyLocationProxy();
        }
    }

    @Override
    @Nullable
    public BluetoothConnectionManager getBluetoothConnectionManager(Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15203990)) {
            return (BluetoothConnectionManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15203990);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getBluetoothConnectionManager(context, policyName);
        } else {
            // Both the context and policyName reach the built-in manager, whose queries take no
            // bid, unlike the result of getBluetoothProfileManager.
            return new PrivacyBluetoothConnectionManager(context, policyName);
        }
    }

    @Override
    public MicrophoneRecorder getMicrophoneRecorder(String policyName,
                                                    int audioSource,
                                                    int sampleRateInHz,
                                                    int channelConfig,
                                                    int audioFormat,
                                                    int bufferSizeInBytes) {
        // All six arguments go into args for the PatchProxy check, with the five ints boxed.
        Object[] args = {policyName, audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13546412)) {
            return (MicrophoneRecorder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13546412);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getMicrophoneRecorder(policyName,
                    audioSource,
                    sampleRateInHz,
                    channelConfig,
                    audioFormat,
                    bufferSizeInBytes);
        } else {
            // policyName is dropped for the built-in recorder, which is the only fallback here
            // that is not from the def package. The five audio settings pass through unchanged and
            // in the same order. Example: (p, 1, 16000, 16, 2, 4096) builds
            // PrivacyMicrophoneRecorder(1, 16000, 16, 2, 4096).
            return new PrivacyMicrophoneRecorder(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        }
    }

    @Override
    @Nullable
    public MtWifiManager getWifiManager(final Context context, String policyName) {
        Object[] args = {context, policyName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12129381)) {
            return (MtWifiManager) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12129381);
        }
        PrivacyProvider provider = DelegateRegistry.target();
        if (provider != null) {
            return provider.getWifiManager(context, policyName);
        } else {
            return new PrivacyWifiManager(context, policyName);
        }
    }

    /**
     * Called from the constructor, and public final, so subclasses cannot change it. It passes
     * this instance to AopPermissionHelper.onConstruct and reads the returned enabled flag into a
     * local variable. When a PatchProxy replacement answers, onConstruct is not called at all.
     */
    public final void initAspect() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2811843)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2811843);
            // This return keeps the onConstruct call below from also running after a replacement
            // body has run.
            return;
        }
        boolean enable = AopPermissionHelper.onConstruct(this).enabled;
    }
}
