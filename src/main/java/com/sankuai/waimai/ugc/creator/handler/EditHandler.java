/*
 * UgcEvent callbacks for editing: a filter applied, crop changes with aspect ratio, bounds,
 * rotation and a frame listener, scale changes, a time range change, and completion.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.component.FrameListener;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;


public interface EditHandler extends UgcEvent {

    void onFilterApplied(EffectHolder model);

    void onCropChanged(double aspectRatio, int top, int bottom, int rotation, FrameListener frameListener);

    void onScaleChanged(float scale);

    void onRangeChanged(long leftTime, long rightTime);

    void onEditDone();
}
