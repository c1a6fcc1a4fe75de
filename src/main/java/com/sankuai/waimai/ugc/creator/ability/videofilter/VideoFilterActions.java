/*
 * UgcEvent subtype carrying apply and cancel actions.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface VideoFilterActions extends UgcEvent {

    void onApply();

    void onCancel();
}
