package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives the outcome of a bitmap load.
 */
public interface BitmapTarget {

    /**
     * Called with the loaded bitmap and where it came from.
     */
    void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    /**
     * Called when the load fails, with the error drawable to show.
     */
    void onBitmapFailed(Drawable errorDrawable);

    /**
     * Called before the load starts, with the placeholder to show.
     */
    void onPrepareLoad(Drawable placeHolderDrawable);
}
