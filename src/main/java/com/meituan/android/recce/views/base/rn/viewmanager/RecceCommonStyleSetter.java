/*
 * Lets style code reach the delegate from the view itself. Callers must null-check the result
 * before applying background or border props.
 */
package com.meituan.android.recce.views.base.rn.viewmanager;

import android.support.annotation.Nullable;

/**
 * A view that applies its background and border props through a style delegate (null when it
 * draws none).
 */
public interface RecceCommonStyleSetter {
    @Nullable
    ICommonViewStyle getCommonStyleDelegate();
}
