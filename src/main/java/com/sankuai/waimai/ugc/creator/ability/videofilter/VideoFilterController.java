/*
 * UgcEvent subtype through which a FilterItem is passed to select a filter.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import com.sankuai.waimai.ugc.creator.entity.inner.FilterItem;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

/**
 * 选择滤镜
 */
public interface VideoFilterController extends UgcEvent {

    void selectFilter(FilterItem filterItem);
}
