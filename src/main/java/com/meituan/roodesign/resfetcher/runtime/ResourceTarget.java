/*
 * Receives Picasso results for one remote resource entry. Each loaded bitmap is wrapped in a
 * BitmapDrawable tagged with the entry's density and handed to the callback as a non-placeholder.
 * Failure and pre-load events do nothing, so the callback only hears about success.
 */
package com.meituan.roodesign.resfetcher.runtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.roodesign.resfetcher.plugin.ResourceEntry;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

/**
 * Picasso 加载回调，按资源密度生成 drawable 并回调
 *
 */
public class ResourceTarget implements BitmapTarget {
    public Context context;
    public ResourceEntry entry;
    public DrawableCallback callback = null;

    public ResourceTarget(Context context, ResourceEntry entry, DrawableCallback callback) {
        this.context = context;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (callback != null) {
            // 设置为资源本身密度
            bitmap.setDensity(entry.getDensity());
            callback.onDrawableReady(new BitmapDrawable(context.getResources(), bitmap), false);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
