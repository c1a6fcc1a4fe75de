/*
 * Supplies an optional page key string, which may be null.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.Nullable;

public interface FFPPageKeyProvider {
    @Nullable
    String getPageKey();
}
