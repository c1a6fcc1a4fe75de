/*
 * UgcEvent callback for a toggle whose boolean is true when selectAsVideo is chosen.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface SwitchHandler extends UgcEvent {
    void onToggled(boolean selectAsVideo);
}
