/*
 * Reads request policy switches from a CIPStorageCenter channel. shouldUseRisk returns the stored
 * use_risk flag, and true when the flag is unset or no Context is given.
 */
package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/** Request policy switches stored by the net lab (risk signing, lab config). */
public final class RequestPolicyUtils {
    public static final String CHANNEL = "mtplatform_network_policy";

    private RequestPolicyUtils() {
    }

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL);
    }

    /** Risk signing is used unless the stored policy switches it off. */
    public static boolean shouldUseRisk(Context context) {
        if (context == null) {
            // Without a context there is no storage to read, so the default of signing on applies.
            return true;
        }
        return getStorageCenter(context).getBoolean("use_risk", true);
    }
}
