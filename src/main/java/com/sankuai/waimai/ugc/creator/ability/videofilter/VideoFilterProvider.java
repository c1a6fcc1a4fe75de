/*
 * Event with two calls that move the current filter one step forward or back.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

/**
 * Steps the filter selection, e.g. on a swipe over the preview.
 */
public interface VideoFilterProvider extends UgcEvent {
    void moveToNextFilter();

    void moveToPreviousFilter();
}
