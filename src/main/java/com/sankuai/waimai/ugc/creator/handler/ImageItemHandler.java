/*
 * UgcEvent callbacks for an image list: an image added, the current index moved by an offset, and
 * clearing.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface ImageItemHandler extends UgcEvent{

    void onImageAdded(ImageData imageData);

    void onIndexChanged(int offset);

    void onClear();
}
