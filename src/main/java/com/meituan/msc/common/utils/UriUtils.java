/*
 * Tests whether a Uri's path contains ".dio" anywhere, so a path running through such an archive
 * also matches, such as a/b.dio/c.js.
 */
package com.meituan.msc.common.utils;

import android.net.Uri;

/** Uri helpers of the container: tells a path into a .dio package archive apart. */
public class UriUtils {

    public static boolean isDioUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        return path != null && path.contains(".dio");
    }
}
