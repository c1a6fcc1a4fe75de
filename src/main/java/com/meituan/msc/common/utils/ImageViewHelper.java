/*
 * Asks an image view to redraw itself and ignores a null view.
 */
package com.meituan.msc.common.utils;

import android.widget.ImageView;

/** Redraws an image view after its drawable was changed in place (e.g. tinted). */
public final class ImageViewHelper {
    private ImageViewHelper() {
    }

    public static void refresh(ImageView imageView) {
        if (imageView != null) {
            imageView.invalidate();
        }
    }
}
