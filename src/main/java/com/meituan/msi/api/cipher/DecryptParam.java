/*
 * Carries one decryption request: an integer algorithm code, the cipher text, the key and an
 * initialisation vector.
 */
package com.meituan.msi.api.cipher;

import com.meituan.msi.annotations.MsiSupport;

/** Text to decrypt: algorithm code (decryptType 0 AES-ECB, 1 AES-CBC, 2 RSA), base64 cipher text, key and iv. */
@MsiSupport
public class DecryptParam {
    public int decryptType;
    public String decryptStr;
    public String decryptKey;
    public String iv;
}
