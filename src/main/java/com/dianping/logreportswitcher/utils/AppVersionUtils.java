/*
 * Reads the app's version name from the package manager, caches it in a static field, and derives
 * an integer version code from the name's leading digits. It also gunzips a byte array and offers
 * two small helpers, one comparing longs and one testing for null or empty byte arrays. Each
 * public method first asks PatchProxy whether changeQuickRedirect takes the call, and if so
 * returns the dispatched result instead of running its own body. getVersionCode builds on
 * getVersionName, and gunzip uses isNullOrEmpty for its input check.
 */
package com.dianping.logreportswitcher.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class AppVersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached name shared by all callers. It stays empty when the lookup fails, so the next call
     * looks it up again.
     */
    public static String versionName;

    static {
        PaladinFacade.recordId(-1912486798465178288L);
    }

    public static int getVersionCode(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11398753)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11398753)).intValue();
        } else if (context == null) {
            // A null context gives 0 without touching the cached name.
            return 0;
        } else {
            try {
                // Strips the dots from the leading numeric part of the version name, e.g. "10.2.1" -> 1021
                Matcher matcher = Pattern.compile("(\\d+\\.?)+").matcher(getVersionName(context));
                // A name with no digits, such as "" or "beta", gives 0. Only the first digit run
                // counts, so "v10.2.1-rc3" gives 1021.
                if (matcher.find()) {
                    return Integer.parseInt(matcher.group().replace(".", ""));
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Synchronized on the class, so only one caller at a time checks and fills versionName.
     */
    public static synchronized String getVersionName(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7152691)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7152691);
        }
        // Null or empty means not loaded yet. An empty value therefore causes a new
        // package-manager lookup on every call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Turns null into "" so callers never receive null.
        if (versionName == null) {
            versionName = "";
        }
        return versionName;
    }

    public static byte[] gunzip(byte[] compressed) throws IOException {
        Object[] objArr = {compressed};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3305856)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3305856);
        } else if (isNullOrEmpty(compressed)) {
            return null;
        } else {
            GZIPInputStream gZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed));
            // 16384 is only the starting capacity; the stream grows as chunks arrive.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = gZIPInputStream.read(buffer);
                // Copies up to 4096 bytes per pass. A non-positive count, such as -1 at end of
                // stream, ends the copy.
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    gZIPInputStream.close();
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                    // every byte written.
                    byteArrayOutputStream.close();
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
    }

    public static int compareLong(long x, long y) {
        Object[] objArr = {new Long(x), new Long(y)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4049876)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4049876)).intValue();
        }
        // Follows the Long.compare contract: (3, 5) gives -1, (5, 5) gives 0 and (7, 5) gives 1.
        if (x < y) {
            return -1;
        }
        return x != y ? 1 : 0;
    }

    public static boolean isNullOrEmpty(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8736995)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8736995)).booleanValue();
        }
        return bytes == null || bytes.length == 0;
    }
}
