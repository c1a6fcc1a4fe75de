/*
 * Key contract for SharePlayerManager: validity flag, settable id, equality.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.support.annotation.Nullable;

public interface PoolKey {

    boolean isValid();

    void setId(int id);

    @Override
    boolean equals(@Nullable Object obj);
}
