/*
 * Abstract RequestResult whose concrete subclasses must supply the resulting Bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public abstract class BitmapResult extends RequestResult {

    public abstract Bitmap getBitmap();

}
