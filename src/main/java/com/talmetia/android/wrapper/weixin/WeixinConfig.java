/*
 * Looks up the Weixin app id in the "weixin_key" entry of the application's manifest meta-data. It
 * returns a built-in id instead when the entry is missing or empty or when the lookup throws.
 */
package com.talmetia.android.wrapper.weixin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WeixinConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-125460825535715213L);
    }

    public static String getWeixinAppId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = WeixinConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1514326)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1514326);
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it, metaData is not filled in.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // String.valueOf turns a missing key into the text "null", which is why the check
                // below rejects "null" as well as the empty string. A numeric meta-data value
                // becomes its decimal text.
                String valueOf = String.valueOf(applicationInfo.metaData.get("weixin_key"));
                if (!TextUtils.isEmpty(valueOf) && !TextUtils.equals("null", valueOf)) {
                    return valueOf;
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package not being found, is printed and then falls through
            // to the built-in id.
            e.printStackTrace();
        }
        // Built-in app id used when the manifest provides none
        return "YOUR_WEIXIN_APP_ID";
    }
}
