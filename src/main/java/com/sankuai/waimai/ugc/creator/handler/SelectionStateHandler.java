/*
 * UgcEvent callbacks for page selection and selected-of-total progress, plus an isReady query that
 * returns a boolean.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface SelectionStateHandler extends UgcEvent {
    void onPageSelected(int pageIndex);

    void onProgressChanged(int selectedNum, int totalNum);

    boolean isReady();
}
