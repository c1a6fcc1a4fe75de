/*
 * Reports a channel as supported when a context is present and the share config does not block its
 * key, "wx" for WeChat and "qq" for QQ; whether the app is installed is not checked here.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

/** Whether this build may share to an app at all (its SDK key present / channel allowed). */
public final class ShareSupportUtil {
    private ShareSupportUtil() {
    }

    public static boolean isWeChatSupported(Context context) {
        return context != null && !DeviceUtil2.isChannelBlocked("wx");
    }

    public static boolean isQQSupported(Context context) {
        return context != null && !DeviceUtil2.isChannelBlocked("qq");
    }
}
