/*
 * Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent), which no registry serves. It answers whether the QQ
 * app is installed (package manager) and reports every share as failed: the SDK that talks to the QQ app is
 * not part of this build.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_SDK_UNAVAILABLE = -6;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Null without an app id, as the SDK does. */
    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.isEmpty() || context == null) {
            return null;
        }
        return new Tencent(appId);
    }

    private static boolean installed(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupportShareToQQ(Context context) {
        return installed(context);
    }

    public static boolean isSupportPushToQZone(Context context) {
        return installed(context);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    private static void fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_SDK_UNAVAILABLE, "QQ SDK unavailable", "the QQ Open SDK is not in this build"));
        }
    }
}
