package com.sankuai.waimai.ugc.components.video;

/**
 * 当视频开始/进行中可能有多个事件需要监听，使用事件多监听器类型
 */
public interface PlayEventListener {
    /**
     * 播放进度更新
     * @param progress 播放进度
     */
    void onProgress(long progress);

    /**
     * 缓冲开始
     */
    void onPrepared();

    /**
     * 缓冲结束
     */
    void onPause();

    /**
     * seek操作完成
     */
    void onSeekComplete();

    /**
     * 播放完成
     */
    void onStop();
}
