/*
 * A blank color drawable that reports a fixed intrinsic width and height, used as a placeholder
 * sized like the image still loading.
 */
package com.meituan.roodesign.resfetcher.runtime;

import android.graphics.drawable.ColorDrawable;

public class SizedColorDrawable extends ColorDrawable {

    public SizedColorDrawable(int iW, int iH) {
        super();
        width = iW;
        height = iH;
    }


    public int width;
    public int height;

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
