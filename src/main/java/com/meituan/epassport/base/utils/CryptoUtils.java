/*
 * String-level AES helpers: encrypt turns a key string and a plain text into uppercase hex cipher
 * text, and decrypt reverses it. Both pass the key through generateKey with length 32, run
 * AES/CBC/PKCS5Padding with a zero-filled IV, and convert between bytes and hex, so the two
 * round-trip only when given the same key string.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(4617764508316323520L);
    }

    public static String encrypt(String key, String seed) {
        if (PatchProxy.isSupport(new Object[]{key, seed}, null, changeQuickRedirect, 14178016)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, seed}, null, changeQuickRedirect, 14178016);
        }
        // Empty or null input short-circuits to an empty string, while any crypto failure returns
        // null, so callers must tell these two results apart.
        if (TextUtils.isEmpty(seed)) {
            return "";
        }

        // Key bytes come from the key string's default-charset encoding passed to ByteUtils.resize
        // with length 32; a null key throws here, outside the try.
        byte[] rawKey = generateKey(key, 32).getEncoded();
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte seed yields 16 cipher
            // bytes and 32 hex characters, and a 16-byte seed yields 32 bytes.
            return bytesToHex(encryptAes(rawKey, seed.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key, String encrypted) {
        if (PatchProxy.isSupport(new Object[]{key, encrypted}, null, changeQuickRedirect, 15204153)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, encrypted}, null, changeQuickRedirect, 15204153);
        }
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }

        byte[] rawKey = generateKey(key, 32).getEncoded();

        try {
            // Malformed hex and cipher errors both land in the catch and return null.
            byte[] enc = hexToBytes(encrypted);
            // Bytes are decoded with the platform default charset, mirroring seed.getBytes() in
            // encrypt.
            return new String(decryptAes(rawKey, enc));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptAes(byte[] key, byte[] clear) throws Exception {
        if (PatchProxy.isSupport(new Object[]{key, clear}, null, changeQuickRedirect, 15677260)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{key, clear}, null, changeQuickRedirect, 15677260);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is a zero-filled array of the cipher's block size; decryptAes builds the same IV,
        // which is what lets the pair round-trip.
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(clear);
    }

    public static byte[] decryptAes(byte[] raw, byte[] encrypted) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, encrypted}, null, changeQuickRedirect, 15510801)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, encrypted}, null, changeQuickRedirect, 15510801);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(encrypted);
    }

    public static SecretKey generateKey(String key, int length) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(length)}, null, changeQuickRedirect, 13969135)) {
            return (SecretKey) PatchProxy.accessDispatch(new Object[]{key, new Integer(length)}, null, changeQuickRedirect, 13969135);
        }
        byte[] keyBytes = ByteUtils.resize(key.getBytes(), length);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static byte[] hexToBytes(String hex) throws NumberFormatException {
        if (PatchProxy.isSupport(new Object[]{hex}, null, changeQuickRedirect, 8010260)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{hex}, null, changeQuickRedirect, 8010260);
        }
        // Two hex characters make one byte, and an odd trailing character is ignored. Example:
        // "0aFF" gives {10, -1}, since parseInt reads either case and 255 casts to -1.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bts;
    }

    public static String bytesToHex(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 5097898)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 5097898);
        }
        if (bytes == null) {
            return "";
        }
        // Null input returns an empty string; otherwise the output is always twice the byte count.
        StringBuffer string_buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHex(string_buffer, bytes[i]);
        }
        return string_buffer.toString();
    }

    public static void appendHex(StringBuffer string_buffer, byte _byte) {
        if (PatchProxy.isSupport(new Object[]{string_buffer, new Byte(_byte)}, null, changeQuickRedirect, 429854)) {
            PatchProxy.accessDispatch(new Object[]{string_buffer, new Byte(_byte)}, null, changeQuickRedirect, 429854);
            return;
        }
        // The high nibble comes first and is masked after the shift to undo sign extension.
        // Example: byte -1 gives (-1>>4)&0xF = 15 and -1&0xF = 15, appending "FF"; 0x3C appends
        // "3C".
        string_buffer.append("0123456789ABCDEF".charAt((_byte >> 4) & 0xF)).append("0123456789ABCDEF".charAt(_byte & 0xF));
    }
}
