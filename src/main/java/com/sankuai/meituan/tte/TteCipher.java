/*
 * create tries to load the native library, guarded by a static flag under the class lock, and
 * wraps a config; a load failure is only logged and the cipher is still returned. encrypt passes
 * the config's key type, environment and biz to the native method along with the data.
 */
package com.sankuai.meituan.tte;

import android.content.Context;

/**
 * Encrypts data with the TTE keys of one biz; the cipher runs in the native "tte" library. When the
 * library is not there, encrypt throws and the caller reports the error.
 */
public class TteCipher {

    public enum KeyType {
        FIPS,
        SM
    }

    public enum Env {
        PROD,
        TEST
    }

    /**
     * Stays false after a failed load, so the next create tries again.
     */
    private static boolean loaded;

    public final Config config;

    private TteCipher(Config config) {
        this.config = config;
    }

    public static synchronized TteCipher create(Context context, Config config) {
        if (!loaded) {
            try {
                System.loadLibrary("tte");
                loaded = true;
            } catch (Throwable e) {
                android.util.Log.w("TteCipher", "load tte failed: " + e.getMessage());
            }
        }
        return new TteCipher(config);
    }

    public String encrypt(byte[] data) {
        // Enums travel as ordinals, FIPS 0 and SM 1, PROD 0 and TEST 1, so reordering the
        // constants changes what the native side receives; a null keyType or env throws
        // NullPointerException here.
        return nativeEncrypt(config.keyType.ordinal(), config.env.ordinal(), config.biz, data);
    }

    private static native String nativeEncrypt(int keyType, int env, String biz, byte[] data);

    public static class Config {
        public KeyType keyType;
        public Env env;
        public String biz;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final Config config = new Config();

            public Builder keyType(KeyType keyType) {
                config.keyType = keyType;
                return this;
            }

            public Builder env(Env env) {
                config.env = env;
                return this;
            }

            public Builder biz(String biz) {
                config.biz = biz;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
