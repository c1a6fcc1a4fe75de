/*
 * Checks whether a non-empty URL contains ".m3u8" anywhere, ignoring letter case.
 */
package com.kwai.video.ksmediaplayerkit.utils;

import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils {
    public static boolean isM3u8Url(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lowerCaseUrl = url.toLowerCase(Locale.getDefault());
        return lowerCaseUrl.contains(".m3u8");
    }
}
