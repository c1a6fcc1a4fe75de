/*
 * Another abstract RequestResult that subclasses complete by returning the decoded Bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public abstract class DecodedBitmapResult extends RequestResult {

    public abstract Bitmap getBitmap();

}
