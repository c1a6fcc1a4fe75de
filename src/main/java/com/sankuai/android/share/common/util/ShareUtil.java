/*
 * Reports WeChat or QQ sharing as possible only when a context exists and AppInstallUtils finds
 * the app installed; unlike ShareSupportUtil, it ignores the config's blocked channels.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

import com.sankuai.android.share.util.AppInstallUtils;

/** Whether a share to WeChat or QQ can be made on this device. */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static boolean isWeChatShareSupported(Context context) {
        return context != null && AppInstallUtils.isWeChatInstalled(context);
    }

    public static boolean isQQShareSupported(Context context) {
        return context != null && AppInstallUtils.isQQInstalled(context);
    }
}
