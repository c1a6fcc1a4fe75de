/*
 * Callback for a chosen filter row, giving a non-null EffectHolder and its list position.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.support.annotation.NonNull;

import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;

/**
 * A row of the filter list was chosen, with its position in the list.
 */
public interface VideoFilterListener {
    void onFilterSelected(@NonNull EffectHolder item, int position);
}
