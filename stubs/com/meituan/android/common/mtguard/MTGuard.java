// Stand-in for the MTGuard security SDK's entry class, whose work is done by its native library
// (libmtguard.so: device fingerprint, sandbox check, request signing, white-box ciphers), which
// no registry serves. init tries to load the library and records the failure; every other call
// goes to the native method and fails with UnsatisfiedLinkError, which the callers catch.
package com.meituan.android.common.mtguard;

import android.content.Context;
import android.util.Log;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

import java.util.Map;

public final class MTGuard {
    static final String LIBRARY = "mtguard";
    private static volatile boolean loaded;
    /** why the native library could not be loaded, or null */
    public static volatile String loadError;

    private MTGuard() {
    }

    /** Loads the native library once; a failure is logged and kept in {@link #loadError}. */
    public static synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
            loaded = true;
            loadError = null;
        } catch (Throwable t) {
            loadError = String.valueOf(t);
            Log.w("MTGuard", "native library " + LIBRARY + " not loaded: " + t);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** The device fingerprint built by the native library from the provider's values. */
    public static String deviceFingerprintData(DFPInfoProvider provider) {
        return nativeDeviceFingerprint(provider);
    }

    public static boolean inSandBox() {
        return nativeInSandBox();
    }

    public static byte[] userIdentification() {
        return nativeUserIdentification();
    }

    public static byte[] encryptAES(byte[] data, byte[] key, String algorithm) {
        return nativeAES(true, data, key, algorithm);
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String algorithm) {
        return nativeAES(false, data, key, algorithm);
    }

    public static byte[] encryptAppMode(byte[] data, byte[] edk, byte[] dk) {
        return nativeEncryptAppMode(data, edk, dk);
    }

    public static Map<String, String> requestSignatureForBabelV4(String method, String path, String ua,
            String contentEncoding, String contentType, byte[] body) {
        return nativeRequestSignature(method, path, ua, contentEncoding, contentType, body);
    }

    private static native String nativeDeviceFingerprint(DFPInfoProvider provider);

    private static native boolean nativeInSandBox();

    private static native byte[] nativeUserIdentification();

    private static native byte[] nativeAES(boolean encrypt, byte[] data, byte[] key, String algorithm);

    private static native byte[] nativeEncryptAppMode(byte[] data, byte[] edk, byte[] dk);

    private static native Map<String, String> nativeRequestSignature(String method, String path, String ua,
            String contentEncoding, String contentType, byte[] body);
}
