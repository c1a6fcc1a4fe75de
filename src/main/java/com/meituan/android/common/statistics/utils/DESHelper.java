/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and hashes files to
 * upper-case hex MD5. To encrypt, the string becomes UTF-8 bytes, passes through encryptByte and
 * performCipherOperation, and comes out as Base64; decrypting runs the same path in reverse. Both
 * directions build their key through generateKeyDESKeySpecPair. Failures are swallowed at every
 * level, so callers get an empty string, or null from getMD5, instead of an exception. Apart from
 * the patch hook, the class keeps no state.
 */
package com.meituan.android.common.statistics.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESHelper {
    /**
     * Default key for the one-argument encrypt and decrypt. DESKeySpec uses only the first 8 bytes
     * of the key string, and a string shorter than 8 bytes makes key creation fail.
     */
    public static final String DES_KEY = "YOUR_KEY";
    public static final String ALGORITHM = "DES/CBC/PKCS5Padding";
    // Robust hot-patch hook; when a patch is installed, calls are redirected through it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String plainText) {
        Object[] objArr = {plainText};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16580691)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16580691);
        }
        // TextUtils.isEmpty treats null as empty too, so both null and "" return "" without
        // touching the cipher.
        return TextUtils.isEmpty(plainText) ? "" : encrypt(plainText, DES_KEY);
    }

    public static String encrypt(String plainText, String keyString) {
        Object[] objArr = {plainText, keyString};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12113865)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12113865);
        }
        try {
            // If the cipher fails, encryptByte returns null and encodeToString throws. The catch
            // then turns that into "". Flag 0 is Base64.DEFAULT, which wraps long output with line
            // breaks.
            return Base64.encodeToString(encryptByte(plainText.getBytes("UTF8"), keyString), 0);
        } catch (Throwable unused) {
            return "";
        }
    }

    public static String decrypt(String cipherText) {
        Object[] objArr = {cipherText};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9046131)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9046131);
        }
        return TextUtils.isEmpty(cipherText) ? "" : decrypt(cipherText, DES_KEY);
    }

    public static String decrypt(String cipherText, String keyString) {
        Object[] objArr = {cipherText, keyString};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4723682)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4723682);
        }
        try {
            // Flag 0 decoding accepts the wrapped output that encrypt produces. Bad Base64, or a
            // null result from decryptByte, throws here and ends up as "". The result is decoded
            // with the platform default charset.
            byte[] decryptByte = decryptByte(Base64.decode(cipherText.getBytes("UTF8"), 0), keyString);
            return new String(decryptByte);
        } catch (Throwable unused) {
            return "";
        }
    }

    private static byte[] decryptByte(byte[] data, String keyString) {
        Object[] objArr = {data, keyString};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12507413)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12507413);
        }
        // Opmode 2 is Cipher.DECRYPT_MODE.
        return performCipherOperation(data, keyString, 2);
    }

    private static byte[] encryptByte(byte[] data, String keyString) {
        Object[] objArr = {data, keyString};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10633272)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10633272);
        }
        // Opmode 1 is Cipher.ENCRYPT_MODE.
        return performCipherOperation(data, keyString, 1);
    }

    private static byte[] performCipherOperation(byte[] data, String keyString, int opmode) {
        Object[] objArr = {data, keyString, new Integer(opmode)};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4258174)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4258174);
        }
        // If key creation failed, both members of the pair are null. The getKey call below then
        // throws inside the try, so the method returns null.
        Pair<Key, DESKeySpec> generateKeyDESKeySpecPair = generateKeyDESKeySpecPair(keyString);
        Key key = generateKeyDESKeySpecPair.first;
        DESKeySpec dESKeySpec = generateKeyDESKeySpecPair.second;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The key bytes double as the IV.
            cipher.init(opmode, key, new IvParameterSpec(dESKeySpec.getKey()));
            // PKCS5 padding always rounds the ciphertext up to the next multiple of 8 bytes. For
            // example, a 5-byte input gives 8 bytes, and an 8-byte input gives 16 because a full
            // padding block is added.
            return cipher.doFinal(data);
        } catch (Throwable unused) {
            return null;
        }
    }

    @NonNull
    private static Pair<Key, DESKeySpec> generateKeyDESKeySpecPair(String keyString) {
        Object[] objArr = {keyString};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        // Stays null if the SecretKeyFactory step throws, and that null is returned in the pair.
        SecretKey key = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3421678)) {
            return (Pair) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3421678);
        }
        DESKeySpec dESKeySpec = null;
        try {
            // getBytes uses the platform default charset here, while the payload strings are
            // encoded as UTF8 explicitly.
            dESKeySpec = new DESKeySpec(keyString.getBytes());
            key = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        } catch (Throwable unused) {
        }
        // The pair itself is never null, but either member may be null when key creation failed
        // above.
        return new Pair<Key, DESKeySpec>(key, dESKeySpec);
    }

    @Nullable
    public static String getMD5(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9854944)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9854944);
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // The file is read in chunks of up to 8192 bytes, so large files never load into
                // memory at once. For example, 20000 bytes are read as 8192, 8192 and 3616.
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        digest.update(buffer, 0, read);
                    } else {
                        String byteArrToUpperHexStr = LXAppUtils.byteArrToUpperHexStr(digest.digest());
                        // On success the stream is closed here, before returning; the failure path
                        // closes it in the catch below.
                        fileInputStream.close();
                        return byteArrToUpperHexStr;
                    }
                }
            } catch (Throwable error) {
                try {
                    fileInputStream.close();
                } catch (Throwable unused) {
                }
                // Exceptions rethrown here reach the outer catch and become null. That includes a
                // missing file or a missing MD5 algorithm. A Throwable that is not an Exception
                // passes on to the caller.
                throw error;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
