/*
 * UgcEvent callbacks for the start, resume, pause and destroy lifecycle steps.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;

public interface LifecycleHandler extends UgcEvent {
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
