/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding, keyed by the key string's
 * bytes, and can return the ciphertext as single-line Base64.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static String encryptToBase64(String content, String key) {
        if (!TextUtils.isEmpty(content)) {
            // A null from encryptAes passes through encodeBase64 as null, so both empty content
            // and a failure give null.
            return PaddingUtils.encodeBase64(encryptAes(content, key));
        }
        return null;
    }

    public static byte[] encryptAes(String content, String key) {
        try {
            // The generator is only initialised; the key comes from the given string
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            // getBytes() uses the platform default charset, and AES takes only 16, 24 or 32 key
            // bytes; any other length throws here and ends in the null return.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            //加密
            return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
