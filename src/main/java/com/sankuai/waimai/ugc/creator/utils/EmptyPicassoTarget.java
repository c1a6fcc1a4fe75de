/*
 * A Picasso BitmapTarget whose loaded, failed and prepare callbacks all do nothing, so a request
 * given this target runs to completion without handing its bitmap or drawables anywhere.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

public class EmptyPicassoTarget implements BitmapTarget {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-216189936058368153L);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    }
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
