/*
 * Gathers the options of one image request in builder style and runs it through Picasso when into
 * is called. placeholder, error, centerCrop and load only record fields, and nothing loads until
 * into runs. into(ImageView) builds a Picasso request from all the recorded fields.
 * into(ImageLoadCallback) loads the url as a bitmap. Each into call starts a fresh request from
 * the current fields, so a config can be run again.
 */
package com.sankuai.meituan.mtimageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** One image request: placeholder, error image and scaling are set first, then load(url) and into(view) run it. */
public class ImageLoaderConfig {
    private final Context context;
    private int placeholderResId;
    private int errorResId;
    private boolean centerCrop;
    private String url;

    public ImageLoaderConfig(Context context) {
        this.context = context;
    }

    public ImageLoaderConfig placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public ImageLoaderConfig error(int resId) {
        errorResId = resId;
        return this;
    }

    public ImageLoaderConfig centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageLoaderConfig load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        // Placeholder and error ids go to Picasso as they are; center-crop is added only when
        // centerCrop() was called before this point.
        RequestCreator request = Picasso.with(context).load(url).placeholder(placeholderResId).error(errorResId);
        if (centerCrop) {
            request.centerCrop();
        }
        request.into(view);
    }

    /** Loads the image as a bitmap and hands it to the callback. */
    public void into(final ImageLoadCallback callback) {
        // Only the url shapes this request: the placeholder, error and centerCrop fields are not
        // applied, and onPrepareLoad does nothing.
        Picasso.with(context).load(url).into(new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                callback.onFailed();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /** The result of a bitmap load; a caller overrides the steps it needs. */
    public interface ImageLoadCallback {
        /**
         * Both steps have empty default bodies, so the interface has no abstract method and cannot
         * be a lambda target; a caller uses an anonymous class and overrides the step it needs.
         */
        default void onLoaded(Bitmap bitmap) {
        }

        default void onFailed() {
        }
    }
}
