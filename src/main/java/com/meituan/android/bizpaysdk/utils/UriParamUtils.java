/*
 * Adds one query parameter to a URI string through Uri.Builder, which encodes the key and value.
 */
package com.meituan.android.bizpaysdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UriParamUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2923484306792742970L);
    }

    /**
     * append a query parameter to the uri
     */
    public static String appendParam(String uriStr, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{uriStr, key, value}, null, changeQuickRedirect, 16079828)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uriStr, key, value}, null, changeQuickRedirect, 16079828);
        }

        // Null or empty input is returned unchanged, so null stays null.
        if (TextUtils.isEmpty(uriStr)) {
            return uriStr;
        }

        Uri origin = Uri.parse(uriStr);
        Uri.Builder builder = origin.buildUpon();
        builder.appendQueryParameter(key, value);
        return builder.toString();
    }

    //region fields and consts

    /**
     * PatchRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //endregion
}
