package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.widget.ImageView;

import com.meituan.epassport.manage.utils.imageloader.ImageTransform;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;

/**
 * Defines an image request builder.
 * Invokes {@link #load(Object)} method to build the request.
 */
public interface ImageLoaderRequest {

    /**
     * Sets a placeholder resource id.
     *
     * @param placeholder placeholder resource id.
     * @return the same request object which invoke this method.
     */
    ImageLoaderRequest withPlaceholder(int placeholder);

    /**
     * It aims to get load result.
     * @param callback callback mechanism.
     * @return the same request object which invoke this method.
     */
    ImageLoaderRequest withCallback(ImageLoadCallback callback);

    /**
     * Builds the image loading request.
     *
     * @param model the image source.
     * @return {@link ImageLoaderRequest} the same request object.
     */
    ImageLoaderRequest load(Object model);

    /**
     * Sets the real image loading request into a given target.
     * The target can be a {@link ImageView}.
     *
     * @param target target
     */
    void into(ImageView target);

    /**
     * Sets the scale type of the target view.
     *
     * @param scaleType scale type of the target view.
     * @return the same request object which use this method.
     */
    ImageLoaderRequest withScaleType(ImageView.ScaleType scaleType);

    /**
     * Sets the {@link ImageTransform} which will be executed by this image loading request.
     *
     * @param transform {@link ImageTransform}
     * @return the same request object which use this method.
     */
    ImageLoaderRequest withTransform(ImageTransform transform);

}
