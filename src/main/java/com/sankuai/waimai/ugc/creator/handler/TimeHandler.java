/*
 * UgcEvent callback that reports a new time value as a long.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface TimeHandler extends UgcEvent{
    void onTimeChanged(long time);
}
