/*
 * Turns a media Uri into a local file path. File Uris and Uris with no scheme give their own path.
 * Album "edfu" Uris are first rewritten to a row of AlbumQuery.FILES_URI. Content Uris, and
 * rewritten album Uris, are looked up through the given ContentResolverProxy for their DATA
 * column.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meituan.android.elsa.clipper.album.AlbumQuery;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;

/**
 * 把file://、content://和相册的edfu://media/&lt;id&gt;地址转成本地文件路径
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri, ContentResolverProxy resolver) {
        String scheme = uri.getScheme();
        // A null scheme counts as a bare path, so a parsed "/sdcard/a.mp4" comes back unchanged.
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        if ("edfu".equals(scheme)) {
            // The row id is the last path segment, so ".../media/42" becomes FILES_URI with 42
            // appended. A segment that is not a number makes Long.parseLong throw
            // NumberFormatException.
            contentUri = ContentUris.withAppendedId(AlbumQuery.FILES_URI, Long.parseLong(uri.getLastPathSegment()));
        }
        // Only DATA is projected, which is why the path is read at column index 0.
        Cursor cursor = resolver.query(contentUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            throw new IllegalArgumentException("cannot resolve " + uri);
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalArgumentException("no media for " + uri);
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
