/*
 * Gives request code a fixed base address, a debug-mode flag read from the app context, and the
 * path part of a URL string.
 */
package com.meituan.android.recce.common.bridge.request.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.utils.DebugUtils;

public final class RequestUrlHelper {

    public static String getBaseUrl() {
        return "https://payments.example";
    }

    /**
     * 当前是否为调试环境
     */
    public static boolean isEnabled() {
        return DebugUtils.isDebug(RecceManager.getContext());
    }

    public static String extractPath(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final Uri uri = Uri.parse(url);

        // Opaque URIs such as mailto:x carry no path, so they, like empty input, give null.
        if (uri.isHierarchical()) {
            return uri.getPath();
        }

        return null;
    }
}
