/*
 * Fluent contract for one image request: load picks the model, the setters adjust it and return an
 * ImageAdapter for chaining, and into sends the result to an ImageView.
 */
package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.widget.ImageView;

import com.meituan.epassport.manage.utils.imageloader.ImageLoaderConstants;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;

public interface ImageAdapter {

    /**
     * 设置圆角
     *
     * @param radiusInDp 圆角大小
     */
    ImageAdapter setRoundedCorners(int radiusInDp);

    ImageAdapter setLoadListener(ImageLoadCallback callback);

    ImageAdapter load(Object resource);

    void into(ImageView target);

    ImageAdapter setScaleType(ImageView.ScaleType scaleType);

    ImageAdapter setPriority(ImageLoaderConstants type);


}
