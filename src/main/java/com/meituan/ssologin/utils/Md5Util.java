/*
 * Computes the MD5 digest of a byte array and returns the 16 digest bytes, or null when hashing
 * throws, for example for a null array, so callers must check for null.
 */
package com.meituan.ssologin.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public final class Md5Util {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1711266008549661480L);
    }

    public final static byte[] md5(final byte[] s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, 11832526)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, 11832526);
        }
        try {
            // A new MessageDigest is made for each call, so concurrent callers share no digest
            // state.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s);
            return digest.digest();
        } catch (Exception ignored) {
            return null;
        }
    }
}
