package com.squareup.picasso;

import android.view.View;

/**
 *
 * Set Picasso 统一监听
 *
 * @param <T>
 * @param <R>
 */
public interface PicassoCallback<T, R> {
    /**
     * 监听 onSuccess 回调
     *
     * @param view 展示的view,如果不是View使用，则返回null
     */
    void onSuccess(R resource, T model, View view, boolean isFirstResource, boolean isFromMemoryCache);

    /**
     * 监听 onError 回调
     *
     * @param view 展示的view,如果不是View使用，则返回null
     */
    void onError(Exception e, T model, View view, String picassoTarget, boolean isFirstResource);

}
