/*
 * Writes the active network's type name, subtype name and operator name into the runtime property
 * store. This happens once when called directly and again from onReceive each time the registered
 * broadcast arrives.
 */
package com.talmetia.android.wrapper.net;

import com.meituan.android.talmetia.PropertyStore;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.meituan.android.talmetia.TalmeTiaProxy;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static void recordNetworkState(Context application) {
        PropertyStore runtime = TalmeTiaProxy.INSTANCE.getService("runtime");
        NetworkInfo activeNetworkInfo = null;
        // If there is no ConnectivityManager, or the query throws, activeNetworkInfo stays null.
        // Empty type and subtype strings are then written instead of skipping the write.
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Throwable e) {
                // network info stays unknown
            }
        }
        runtime.put("networkType", activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName());
        runtime.put("networkSubtype", activeNetworkInfo == null ? "" : activeNetworkInfo.getSubtypeName());
        // Defaults to empty so that a missing TelephonyManager or a failed lookup still writes an
        // operator value.
        String carrier = "";
        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                carrier = telephonyManager.getNetworkOperatorName();
            } catch (Throwable e) {
                // operator name stays empty
            }
        }
        runtime.put("networkOperator", carrier);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored and the whole state is read again, so each broadcast
        // replaces all three stored values.
        recordNetworkState(context);
    }
}
