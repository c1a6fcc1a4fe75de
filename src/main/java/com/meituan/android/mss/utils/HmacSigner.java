/*
 * Computes an HMAC-SHA1 of a string under a secret key string, converting both to UTF-8 bytes
 * first.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5749721861318672825L);
    }

    /**
     * Returns the raw 20-byte MAC, not hex or Base64 text. A null argument throws
     * NullPointerException. Any crypto failure propagates to the caller through throws Exception
     * rather than being caught here.
     */
    public static byte[] hmacSha1(String stringToSign, String accessKey) throws Exception {
        if (PatchProxy.isSupport(new Object[]{stringToSign, accessKey}, null, changeQuickRedirect, 637978)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{stringToSign, accessKey}, null, changeQuickRedirect, 637978);
        }
        byte[] key = accessKey.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] data = stringToSign.getBytes("UTF-8");
        return mac.doFinal(data);
    }
}
