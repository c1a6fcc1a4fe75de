/*
 * Loads element images as a singleton that holds the application context. load picks the source
 * from the url. An empty url fails at once. http and https urls go through Picasso's network
 * loading. Any other url is resolved through the call's file provider to a real path, and the raw
 * url itself is used as the path when no real path is found. A file that does not exist is logged
 * with the caller's tag and failed.
 */
package com.meituan.msi.lib.map.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.provider.FileProvider2;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

import java.io.File;

/** Loads the images of map elements (icons, textures): a network URL, or a page file path. */
public class ImageLoader {
    private static ImageLoader instance;

    public final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides the instance for the whole process. The
            // application context is kept when there is one, so no activity is held beyond its
            // life.
            instance = new ImageLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Loads url into the target; tag names the element kind in the log. */
    public void load(MsiContext msiContext, String url, String tag, BitmapTarget target) {
        if (TextUtils.isEmpty(url)) {
            // Fails synchronously, before load returns, so the caller's failure callback can run
            // inside its own loop or method.
            target.onBitmapFailed(null);
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Picasso.with(context).load(url).into(target);
            return;
        }
        String path = url;
        // The file provider comes from the call's bridge context. Without a context or provider,
        // the url is used as a file path as it stands.
        FileProvider2 fileProvider = msiContext == null || msiContext.getMsiContext() == null ? null
                : msiContext.getMsiContext().getFileProvider();
        if (fileProvider != null) {
            String realPath = fileProvider.getRealPath(url);
            // An empty real path keeps the raw url as the path.
            if (!TextUtils.isEmpty(realPath)) {
                path = realPath;
            }
        }
        File file = new File(path);
        if (!file.exists()) {
            // The tag names the element kind in the log, for example "groundOverlay image not
            // found: <url>".
            MapLogUtils.logError(tag + " image not found: " + url);
            target.onBitmapFailed(null);
            return;
        }
        Picasso.with(context).load(file).into(target);
    }
}
