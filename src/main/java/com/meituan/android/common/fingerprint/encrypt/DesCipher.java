/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the result as Base64 text.
 * encrypt builds the key from the key string, then hands the UTF-8 bytes of the data to
 * doDesCipher. Each step reports its own exceptions instead of throwing, so a failure shows up
 * only as an empty or null result.
 */
package com.meituan.android.common.fingerprint.encrypt;

import android.util.Base64;

import com.meituan.android.common.fingerprint.utils.ErrorReporter;
import com.meituan.android.paladin.PaladinFacade;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密相关类
 * this class use to encrypt data with DES method
 * add padding information to encrypted bytes with PKCS5Padding method
 */
public class DesCipher {

    static {
        PaladinFacade.recordId(7154262367723514524L);
    }
    
    /**
     * 对原始data进行加密和数据填充处理方法
     * @param data  待加密的原始数据
     * @param key   加密的密钥
     * @return 加密之后的数据
     */
    public static String encrypt(final String data, final String key) {
        String request = "";
        DESKeySpec deskey = null;
        SecretKey secretKey = null;

        try {
            // DESKeySpec reads the first 8 bytes of the key; a key shorter than 8 bytes throws,
            // leaving deskey and secretKey null for the next step.
            deskey = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(deskey);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        byte[] bstr = null;
        try {
            bstr = data.getBytes("UTF8");
            // Flag 0 is Base64.DEFAULT, so long output is wrapped with line breaks and ends with a
            // newline. A null array from doDesCipher makes this call throw, which the catch
            // reports.
            request = Base64.encodeToString(doDesCipher(bstr, secretKey, deskey), 0);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // Stays an empty string if any step failed, so callers can't tell a failure from empty
        // output by type alone.
        return request;
    }

    /**
     * 对原始数据进行 DES 加密
     * @param bstr  待加密的数据
     * @param secretKey DES 加密秘钥
     * @param deskey    DES 加密参数
     * @return DES 加密之后的数据
     */
    public static byte[] doDesCipher(final byte[] bstr, final Key secretKey, final DESKeySpec deskey) {

        byte[] output = null;

        try {
            final String desCipher = "DES/CBC/PKCS5Padding";
            final Cipher cipher = Cipher.getInstance(desCipher);
            // The IV is the same 8 key bytes from the spec, so equal data and key always give
            // equal ciphertext.
            IvParameterSpec iv = new IvParameterSpec(deskey.getKey());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            output = cipher.doFinal(bstr);
        } catch (Throwable e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        // Null when the cipher could not be set up or run.
        return output;
    }

}
