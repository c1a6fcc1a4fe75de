/*
 * Contract for looking up and registering typefaces by family name: getCachedTypeface may return
 * null on a miss, while the other two getters are declared non-null.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 字体加载器 接口
 */
public interface FontProvider {

    @Nullable
    Typeface getCachedTypeface(@NonNull String family);

    @NonNull
    Typeface getTypeface(@NonNull String family);


    @NonNull
    Typeface getTypefaceWithStyle(@NonNull String family, int style);

    /**
     * put Typeface in Cache
     */
    void putTypeface(@NonNull String cacheKey, @NonNull Typeface typeface);
}
