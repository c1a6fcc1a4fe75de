/*
 * Reads facts about the host app from the context in AppContextHolder, answering an empty string
 * rather than null or an exception whenever the context, package data or digest is missing.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Package name, version and signing-certificate SHA1 of the host app, read from the app context. */
public final class AppInfo2 {
    private AppInfo2() {
    }

    public static String getPackageName() {
        Context context = AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest may omit versionName, so null becomes an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Upper-case hex SHA1 of the first signing certificate, colon separated; "" when unknown. */
    public static String getSha1() {
        return getSha1(AppContextHolder.getContext());
    }

    public static String getSha1(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // GET_SIGNATURES asks the package manager to fill info.signatures, which stays
            // unfilled without it.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, even when the app has several.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // & 0xff turns the byte into an int from 0 to 255, so -1 prints as FF; a 20-byte
                // SHA1 gives 20 pairs and 19 colons, 59 characters.
                sb.append(String.format("%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
