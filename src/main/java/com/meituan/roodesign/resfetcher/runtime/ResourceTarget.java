package com.meituan.roodesign.resfetcher.runtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meituan.roodesign.resfetcher.plugin.ResourceEntry;
import com.squareup.picasso.t;
import com.squareup.picasso.u;
import com.squareup.picasso.v;
import com.squareup.picasso.x;

/**
 * Picasso 加载回调，按资源密度生成 drawable 并回调
 *
 */
public class ResourceTarget extends x {
    public Context context;
    public ResourceEntry entry;
    public DrawableCallback callback = null;

    public ResourceTarget(Context context, ResourceEntry entry, DrawableCallback callback) {
        this.context = context;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(v result, t.i from) {
        super.onResourceReady(result, from);
        if (callback != null) {
            // Assumes Picasso delivers a bitmap result of type u; any other result type would fail
            // the cast.
            Bitmap bitmap = ((u) result).b();
            // 设置为资源本身密度
            bitmap.setDensity(entry.getDensity());
            callback.onDrawableReady(new BitmapDrawable(context.getResources(), bitmap), false);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
}
