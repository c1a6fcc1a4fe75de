/*
 * ViewTarget subclass holding one ImageView, fixed at construction and returned as is by
 * getTarget.
 */
package com.squareup.picasso;

import android.widget.ImageView;

public class ImageViewTarget extends ViewTarget {

    private ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getTarget() {
        return imageView;
    }

}
