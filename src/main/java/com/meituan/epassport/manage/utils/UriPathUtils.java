/*
 * getPath tries three sources in order: the Uri's own path for file Uris, the media store's data
 * column for content Uris, and finally a byte copy into the cache directory. Any failure along the
 * way returns the caller's default path.
 */
package com.meituan.epassport.manage.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Turns a picked picture's Uri into a readable file path. */
public class UriPathUtils {

    /**
     * A file Uri gives its path; a content Uri gives the media store's path when there is one, or
     * else a copy in the cache directory. Returns defaultPath when nothing can be read.
     */
    public static String getPath(Context context, Uri uri, String defaultPath) {
        if (context == null || uri == null) {
            return defaultPath;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor; a path is returned only if that file exists and
        // can be read.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
            // not a media-store Uri; fall back to copying
        }
        // A timestamp in the name keeps copies apart, and each call that gets this far leaves a
        // new file in the cache.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return defaultPath;
            }
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops at end of stream, when read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return defaultPath;
        }
    }
}
