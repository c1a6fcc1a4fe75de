/*
 * Eagerly created singleton. with(context) returns a new ImageLoaderConfig on every call, so
 * requests share no state. The context is passed on to Picasso.with when the request runs.
 */
package com.sankuai.meituan.mtimageloader.loader;

import android.content.Context;

import com.sankuai.meituan.mtimageloader.config.ImageLoaderConfig;

/** The image loader: with(context) starts one request (see ImageLoaderConfig), which runs on the picasso fork. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageLoaderConfig with(Context context) {
        return new ImageLoaderConfig(context);
    }
}
