/*
 * Supplies a non-null name string for whatever implements it.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

public interface FFPNamedProvider {

    @NonNull
    String getName();
}
