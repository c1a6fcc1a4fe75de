/*
 * Reports the current network as a label string. getNetworkType asks getActiveNetworkInfo for the
 * active connection and returns "WiFi" for Wi-Fi. For mobile links it first tries
 * getNetworkGeneration's subtype buckets, then the subtype name. Failures and unknown cases come
 * back as null or "invalid" instead of exceptions.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7296058986639494898L);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9242544)) {
            return (NetworkInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9242544);
        }
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return null;
            }
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getNetworkType(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11280693)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11280693);
        }
        try {
            NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
            // A network that exists but is not connected is reported as "Unavailable", just like
            // having none.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return "Unavailable";
            }
            String typeName = activeNetworkInfo.getTypeName();
            // Type names are compared case-insensitively.
            if (typeName.equalsIgnoreCase("wifi")) {
                return "WiFi";
            }
            if (typeName.equalsIgnoreCase("mobile")) {
                String networkGeneration = getNetworkGeneration(activeNetworkInfo);
                // "invalid" here means the subtype code is unlisted; the subtype name is used
                // instead, with three names mapped to "3G" and any other returned unchanged, so a
                // name "XYZ" comes back as "XYZ".
                if (!networkGeneration.equals("invalid")) {
                    return networkGeneration;
                }
                String subtypeName = activeNetworkInfo.getSubtypeName();
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                        || "WCDMA".equalsIgnoreCase(subtypeName)
                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return "3G";
                }
                return subtypeName;
            }
            // Type names other than Wi-Fi and mobile end here.
            return "invalid";
        } catch (Exception unused) {
            return "invalid";
        }
    }

    public static String getNetworkGeneration(NetworkInfo networkInfo) {
        Object[] objArr = {networkInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10717539)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10717539);
        }
        if (networkInfo == null) {
            return "invalid";
        }
        // Buckets the numeric subtype: for example 13 gives "4G" and 20 gives "5G"; any code not
        // listed, including 0, gives "invalid".
        switch (networkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return "3G";
            case 13:
            case 18:
            case 19:
                return "4G";
            case 20:
                return "5G";
            default:
                return "invalid";
        }
    }
}
