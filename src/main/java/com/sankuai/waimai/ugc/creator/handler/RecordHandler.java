/*
 * UgcEvent callbacks for recording: start, stop, cancel, integer progress updates and delivery of
 * the recorded VideoData.
 */
package com.sankuai.waimai.ugc.creator.handler;

import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.event.UgcEvent;


public interface RecordHandler extends UgcEvent {
    void onRecordStart();

    void onRecordStop();

    void onVideoRecorded(VideoData videoData);

    void onRecordProgress(int progress);

    void onRecordCancel();
}
