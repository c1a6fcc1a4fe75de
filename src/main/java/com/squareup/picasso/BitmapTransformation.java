/*
 * Contract for a Bitmap transform step, identified by the string that key() returns.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    String key();
    Bitmap transform(Bitmap source);
}
