// The request encryption's key and format are the server's and not in this build, so encrypt always throws.
package com.meituan.android.recce.bridge.parallel.networkrequest.encrypt;

import com.sankuai.meituan.retrofit2.RequestBody;

/**
 * Encrypts a request body for the server; DecryptInterceptor sends the plain request when this fails.
 */
public class EncryptUtils {

    /**
     * The body is never read; the unchecked UnsupportedOperationException reaches callers through
     * their catch of Exception like any other encryption failure.
     */
    public static EncryptResult encrypt(RequestBody body) throws Exception {
        throw new UnsupportedOperationException("request encryption key not available");
    }

    /**
     * The encrypted body and the key its reply is decrypted with.
     */
    public static class EncryptResult {
        /**
         * The result is immutable: all three values are set once in the constructor and only read
         * through the getters.
         */
        private final boolean encrypted;
        private final RequestBody encryptedBody;
        /**
         * Returned as given; the constructor accepts null for it and for the body without checks.
         */
        private final String key;

        public EncryptResult(boolean encrypted, RequestBody encryptedBody, String key) {
            this.encrypted = encrypted;
            this.encryptedBody = encryptedBody;
            this.key = key;
        }

        public boolean isEncrypted() {
            return encrypted;
        }

        public RequestBody getEncryptedBody() {
            return encryptedBody;
        }

        public String getKey() {
            return key;
        }
    }
}
