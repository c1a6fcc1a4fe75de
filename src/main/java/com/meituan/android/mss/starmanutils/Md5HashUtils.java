/*
 * Computes a lowercase hexadecimal MD5 of a string, reusing MessageDigest instances from a small
 * shared pool. hashString borrows a digest with obtainDigest, hashes the string, resets the digest
 * and hands it back with recycleDigest. Both pool methods lock on the class, and the pool keeps at
 * most five digests; any beyond that are dropped. If no MD5 digest can be created, the string's
 * hashCode in decimal is returned instead.
 */
package com.meituan.android.mss.starmanutils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public class Md5HashUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    // Reusable MD5 digests, at most five are kept
    public static final LinkedList<MessageDigest> digestPool;

    static {
        PaladinFacade.recordId(8725272090131022400L);
        digestPool = new LinkedList<>();
    }

    public static String hashString(String message) {
        Object[] params = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object) null, redirect, 12109120)) {
            return (String) PatchProxy.accessDispatch(params, (Object) null, redirect, 12109120);
        }
        String hash;
        MessageDigest digest = obtainDigest();
        if (digest != null) {
            // getBytes uses the platform default charset, and a null message throws here.
            digest.update(message.getBytes());
            // BigInteger with signum 1 treats the bytes as unsigned, and toString(16) drops
            // leading zeros. A digest whose first byte is 0x0f therefore yields a string that
            // starts with "f" and is shorter than 32 characters.
            hash = new BigInteger(1, digest.digest()).toString(16);
            // Reset so the next borrower starts from an empty digest.
            digest.reset();
        } else {
            // Fallback when obtainDigest returned null; the result is decimal and may be negative.
            hash = String.valueOf(message.hashCode());
        }
        if (digest != null) {
            recycleDigest(digest);
        }
        return hash;
    }

    public static MessageDigest obtainDigest() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8401065)) {
            return (MessageDigest) PatchProxy.accessDispatch(params, null, redirect, 8401065);
        }
        MessageDigest messageDigest = null;
        synchronized (Md5HashUtils.class) {
            if (!digestPool.isEmpty()) {
                messageDigest = digestPool.poll();
            }
        }
        if (messageDigest == null) {
            try {
                // A NoSuchAlgorithmException is only printed, and the method then returns null.
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return messageDigest;
    }

    public static void recycleDigest(MessageDigest messageDigest) {
        Object[] params = {messageDigest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 2726221)) {
            PatchProxy.accessDispatch(params, null, redirect, 2726221);
            return;
        }
        synchronized (Md5HashUtils.class) {
            if (digestPool.size() < 5) {
                // push and poll both work at the head of the list, so the most recently returned
                // digest is reused first.
                digestPool.push(messageDigest);
            }
        }
    }
}
