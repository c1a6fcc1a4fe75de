/*
 * Gets the network type code from a shared connection utility and turns a code into a label. 0
 * gives wifi, and 2 through 5 give 2g through 5g. Any other code, including -2, gets the same
 * unknown label.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.content.Context;

import com.sankuai.common.utils.ConnectionUtils;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        return ConnectionUtils.getNetworkType(context);
    }

    public static String networkTypeName(int networkType) {
        if (networkType == -2) {
            return "未知";

        } else if (networkType == 2) {
            return "2g";
        } else if (networkType == 3) {
            return "3g";
        } else if (networkType == 4) {
            return "4g";
        } else if (networkType == 5) {
            return "5g";
        } else if (networkType == 0) {
            return "wifi";
        }

        return "未知";

    }
}
