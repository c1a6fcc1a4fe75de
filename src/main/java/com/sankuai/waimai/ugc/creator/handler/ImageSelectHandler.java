/*
 * UgcEvent callback that receives the list of ImageData from one selection in a single call.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

import java.util.List;

public interface ImageSelectHandler extends UgcEvent {
    void onImagesSelected(List<ImageData> model);
}
