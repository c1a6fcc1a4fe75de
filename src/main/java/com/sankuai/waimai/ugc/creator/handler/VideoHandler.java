/*
 * UgcEvent callbacks for a video: selection of VideoData, reset, start, an integer duration
 * change, and finish.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;


public interface VideoHandler extends UgcEvent {

    void onVideoSelected(VideoData model);

    void onVideoReset();

    void onVideoStart();

    void onDurationChanged(int duration);

    void onVideoFinished();
}
