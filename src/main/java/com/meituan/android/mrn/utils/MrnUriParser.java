/*
 * Reads page launch parameters from a Uri or a launch-option Bundle and combines them into entry
 * and component keys. buildComponentKey builds on buildEntryKey and adds the mrn_component query
 * parameter. Each builder returns null for a null Uri, for any missing part, or when any exception
 * is thrown. getParam reads from the Uri when one is given and looks in the Bundle only when the
 * Uri is null.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class MrnUriParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 从 uri 中构建出 Entry key
     *
     * @param uri Mrn 页面入口参数
     * @return entry key or null
     */
    public static String buildEntryKey(Uri uri) {
        // When PatchProxy reports a redirect registered under this id, the call is handled through
        // changeQuickRedirect and its result returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 5757422)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 5757422);
        }
        if (null == uri) {
            return null;
        }
        // Uri.getQueryParameter throws UnsupportedOperationException for opaque (non-hierarchical)
        // URIs; the catch turns that into a null result.
        try {
            String mrnBundleName = getParam(null, uri, "");
            String mrnEntry = getParam(null, uri, "mrn_entry");

            // Both values are required; if either is absent or empty, no key is built.
            if (TextUtils.isEmpty(mrnBundleName) || TextUtils.isEmpty(mrnEntry)) {
                return null;
            }
            // Locale.ENGLISH keeps the formatted key independent of the device's locale.
            return String.format(Locale.ENGLISH, "", "", mrnBundleName, mrnEntry);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 从 uri 中构建 component key
     *
     * @param uri mrn 页面入参
     * @return component key or null
     */
    public static String buildComponentKey(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 12456122)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 12456122);
        }
        if (null == uri) {
            return null;
        }
        try {
            // The component key depends on the entry key, so anything that makes buildEntryKey
            // return null also makes this method return null.
            String entryKey = buildEntryKey(uri);
            String component = getParam(null, uri, "mrn_component");
            if (TextUtils.isEmpty(entryKey) || TextUtils.isEmpty(component)) {
                return null;
            }
            return String.format(Locale.ENGLISH, "", entryKey, component);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 从参数中获取指定字段
     *
     * @param launchOptions MRN 页面入参
     * @param uri           请求 uri
     * @param name          字段名
     * @return 字段值
     */
    public static String getParam(Bundle launchOptions, Uri uri, String name) {
        if (PatchProxy.isSupport(new Object[]{launchOptions, uri, name}, null, changeQuickRedirect, 13141496)) {
            return (String) PatchProxy.accessDispatch(new Object[]{launchOptions, uri, name}, null, changeQuickRedirect, 13141496);
        }

        // A null or empty name returns null before either source is consulted.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // When a Uri is given the Bundle is ignored, even if the query lacks the name:
        // getParam(options, uri, "x") returns null when x exists only in options.
        // getQueryParameter returns the decoded value.
        if (uri != null) {
            return uri.getQueryParameter(name);
        } else if (launchOptions != null) {
            return launchOptions.getString(name);
        } else {
            return null;
        }
    }
}
