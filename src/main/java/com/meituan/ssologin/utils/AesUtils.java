/*
 * Encrypts a UTF-8 string with AES/ECB/PKCS5Padding, using the key string's platform-charset bytes
 * as the raw key, and returns the ciphertext Base64-encoded; any failure is logged and yields
 * null.
 */
package com.meituan.ssologin.utils;

import com.meituan.ssologin.utils.base64.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static String encryptAes(String content, String encryptKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, which
            // ends in the null return.
            byte[] raw = encryptKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));

            return Base64Encoder.encode(encrypted);// 此处使用BASE64做转码功能
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
        return null;
    }
}
