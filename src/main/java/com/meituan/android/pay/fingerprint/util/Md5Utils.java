/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, two characters per
 * byte, so a result is always 32 characters long.
 */
package com.meituan.android.pay.fingerprint.util;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils
{
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1652288582840904517L);
    }

    public static String md5(String val)
    {
        Object[] os = {val};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14697551)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14697551);
        }

        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset, and val must not be null.
            md.update(val.getBytes());
            byte[] byteData = md.digest();

            // convert the bytes to hex format
            StringBuilder hexString = new StringBuilder();
            for (byte aByteData : byteData)
            {
                // %02x pads to two digits and prints a negative byte as its unsigned value, e.g.
                // byte -1 becomes "ff" and 10 becomes "0a".
                hexString.append(String.format("%02x", aByteData));
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing MD5 algorithm is rethrown unchecked, so callers need no checked exception
            // handling.
            throw new RuntimeException(e);
        }
    }
}
