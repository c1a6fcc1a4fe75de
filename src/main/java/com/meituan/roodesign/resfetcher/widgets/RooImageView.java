/*
 * Only the XML-inflation constructor exists, so the view is created from layouts. Setting an image
 * by name is passed whole to RooImageLoader, with the name as given.
 */
package com.meituan.roodesign.resfetcher.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.roodesign.resfetcher.runtime.RooImageLoader;

/**
 * 按资源名设置图片的 ImageView：先找本地 drawable，找不到时加载资源映射中的网络图片。
 */
public class RooImageView extends ImageView {

    public RooImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param resName drawable 名称，无需加@前缀
     */
    public void setImageResourceByResName(String resName) {
        RooImageLoader.setImage(this, resName);
    }
}
