/*
 * Checks whether an app is installed by asking PackageManager for its package info. The WeChat and
 * QQ checks also require ShareSupportUtil's support check to pass first.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sankuai.android.share.common.util.ShareSupportUtil;

public class AppInstallUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details, because only presence matters here;
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            ShareLogger.log("调用分享--isAppInstall，" + packageName + " 已安装");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        // && short-circuits, so the package lookup runs only when the support check passes.
        return ShareSupportUtil.isWeChatSupported(context) && isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return ShareSupportUtil.isQQSupported(context) && isAppInstalled(context, "com.tencent.mobileqq");
    }

}
