/*
 * Reports a page's optional render type, name and tech stack, and whether it has rendered.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.Nullable;

public interface FFPRenderInfo {
    @Nullable
    String getRenderType();

    @Nullable
    String getPageName();

    @Nullable
    String getTechStack();

    boolean isRendered();
}
