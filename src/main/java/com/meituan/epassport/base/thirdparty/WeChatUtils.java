/*
 * Reads the WeChat app id from the application's manifest meta-data under the key weixin_key. It
 * returns DEFAULT_WX_APP_ID when the entry is missing, empty or unreadable.
 */
package com.meituan.epassport.base.thirdparty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeChatUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DEFAULT_WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3460536570595314329L);
    }

    public static String getWxAppId(Context context) {
        String wxKey = null;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14112872)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14112872);
        }
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.get returns null for a missing key, and String.valueOf turns that into
                // the text "null", which the next check rejects. Non-string values, such as a
                // number, become their string form.
                wxKey = String.valueOf(info.metaData.get("weixin_key"));
            }
            if (!TextUtils.isEmpty(wxKey) && !TextUtils.equals("null", wxKey)) {
                return wxKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_WX_APP_ID;
    }
}
