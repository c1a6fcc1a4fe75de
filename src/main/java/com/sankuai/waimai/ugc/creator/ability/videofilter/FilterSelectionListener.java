/*
 * Notified with a non-null FilterItem and an int flag when a filter is selected or reselected.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.support.annotation.NonNull;

import com.sankuai.waimai.ugc.creator.entity.inner.FilterItem;

public interface FilterSelectionListener {

    /**
     * 选择滤镜
     */
    void onFilterSelected(@NonNull FilterItem filterItem, int doSelectOrReSelect);
}
