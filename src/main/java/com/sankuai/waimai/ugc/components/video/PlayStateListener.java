package com.sankuai.waimai.ugc.components.video;

import android.support.annotation.NonNull;

public interface PlayStateListener {
    /**
     * 进度更新实时进度
     *
     * @param playTime 播放时间
     * @param duration 视频总时长
     * @param playPercent  进度百分比0~100
     */
    void onPlayTimeUpdate(int playTime, int duration, int playPercent);

    /**
     * error is never null, even when the state is not a failure.
     */
    void onPlayStateChanged(int state,@NonNull  VideoError error);
}
