/*
 * Event the filter page implements to learn which filter was applied; it reports the choice's
 * shader id.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

/**
 * The filter chosen in the selector, after it was applied to the preview.
 */
public interface VideoFilterEffectHandler extends UgcEvent {
    void onEffectSelected(EffectHolder item);
}
