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
    public static final String DES_KEY = "YOUR_KEY";
    public static final String ALGORITHM = "DES/CBC/PKCS5Padding";
    // Robust hot-patch hook; when a patch is installed, calls are redirected through it.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encrypt(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16580691)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16580691);
        }
        return TextUtils.isEmpty(str) ? "" : encrypt(str, DES_KEY);
    }

    public static String encrypt(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12113865)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12113865);
        }
        try {
            return Base64.encodeToString(encryptByte(str.getBytes("UTF8"), str2), 0);
        } catch (Throwable unused) {
            return "";
        }
    }

    public static String decrypt(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9046131)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9046131);
        }
        return TextUtils.isEmpty(str) ? "" : decrypt(str, DES_KEY);
    }

    public static String decrypt(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4723682)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4723682);
        }
        try {
            byte[] decryptByte = decryptByte(Base64.decode(str.getBytes("UTF8"), 0), str2);
            return new String(decryptByte);
        } catch (Throwable unused) {
            return "";
        }
    }

    private static byte[] decryptByte(byte[] bArr, String str) {
        Object[] objArr = {bArr, str};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12507413)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12507413);
        }
        return performCipherOperation(bArr, str, 2);
    }

    private static byte[] encryptByte(byte[] bArr, String str) {
        Object[] objArr = {bArr, str};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10633272)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10633272);
        }
        return performCipherOperation(bArr, str, 1);
    }

    private static byte[] performCipherOperation(byte[] bArr, String str, int i) {
        Object[] objArr = {bArr, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4258174)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4258174);
        }
        Pair<Key, DESKeySpec> generateKeyDESKeySpecPair = generateKeyDESKeySpecPair(str);
        Key key = generateKeyDESKeySpecPair.first;
        DESKeySpec dESKeySpec = generateKeyDESKeySpecPair.second;
        try {
            Cipher instance = Cipher.getInstance(ALGORITHM);
            // The key bytes double as the IV.
            instance.init(i, key, new IvParameterSpec(dESKeySpec.getKey()));
            return instance.doFinal(bArr);
        } catch (Throwable unused) {
            return null;
        }
    }

    @NonNull
    private static Pair<Key, DESKeySpec> generateKeyDESKeySpecPair(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = DESHelper.changeQuickRedirect;
        SecretKey key = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3421678)) {
            return (Pair) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3421678);
        }
        DESKeySpec dESKeySpec = null;
        try {
            dESKeySpec = new DESKeySpec(str.getBytes());
            key = SecretKeyFactory.getInstance("DES").generateSecret(dESKeySpec);
        } catch (Throwable unused) {
        }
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
                MessageDigest instance = MessageDigest.getInstance("MD5");
                byte[] bArr = new byte[8192];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read != -1) {
                        instance.update(bArr, 0, read);
                    } else {
                        String byteArrToUpperHexStr = LXAppUtils.byteArrToUpperHexStr(instance.digest());
                        fileInputStream.close();
                        return byteArrToUpperHexStr;
                    }
                }
            } catch (Throwable th) {
                try {
                    fileInputStream.close();
                } catch (Throwable unused) {
                }
                throw th;
            }
        } catch (Exception e2) {
            return null;
        }
    }
}
