/*
 * Lets the resource-load code in this package reach the filter page without depending on
 * VideoFilterAbilityBlock, which implements it.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.content.Context;
import android.graphics.Bitmap;

import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;

import java.util.List;

/**
 * The filter page as the filter resource load sees it: its context, its loading state, its
 * messages and the filter list the load ends in.
 */
public interface VideoFilterDelegate {
    Context getActivityContext();

    void hideLoading();

    void showToast(String message);

    void setFilters(List<EffectHolder> filters, Bitmap sourceFrame);
}
