/*
 * Data holder for one image URL with its width and height; @Keep protects it from code shrinking.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ImagePrefetchData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
    public float width;
    public float height;
}
