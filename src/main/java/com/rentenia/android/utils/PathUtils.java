/*
 * Recognises URIs with the knb-media scheme and maps them to files under the app's cache
 * directory; any other string is returned unchanged. The file name comes from the id query
 * parameter, or from the last path segment when id is absent or empty. A URI with neither is not
 * valid.
 */
package com.rentenia.android.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local files named to web pages by KNB URIs ("knb-media://client?id=NAME"): the file NAME in the
 * app's KNB media directory (cache/knb-media). Other URLs are not KNB URIs.
 */
public final class PathUtils {
    public static final String KNB_SCHEME = "knb-media";
    static final String MEDIA_DIR = "knb-media";

    private PathUtils() {
    }

    public static boolean isValidKnbUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return KNB_SCHEME.equals(uri.getScheme()) && !TextUtils.isEmpty(mediaName(uri));
    }

    /**
     * The local path of a KNB URI for the page of the given scene (the scene token names the page's
     * privacy scene; the media directory is shared), or the url itself when it is not a KNB URI.
     */
    public static String getRealPath(Context context, String url, String sceneToken) {
        if (context == null || !isValidKnbUri(url)) {
            return url;
        }
        String name = mediaName(Uri.parse(url));
        // new File(name).getName() keeps only the last path part, so an id of a/b/c.png resolves
        // to c.png directly inside the media directory. The path is returned whether or not the
        // file exists.
        File file = new File(new File(context.getCacheDir(), MEDIA_DIR), new File(name).getName());
        return file.getAbsolutePath();
    }

    private static String mediaName(Uri uri) {
        String id = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return id;
    }
}
