/*
 * The player contract that control panels bind to. It covers the path from preparing resources to
 * releasing them, playback control, status queries, and a listener for playback events.
 */
package com.sankuai.waimai.ugc.components.video;

public interface VideoPlayer {
    /**
     * 准备资源
     */
     void prepare();

    /**
     * 释放资源
     */
     void release();

    /**
     * 开始播放
     */
     void start();

    /**
     * 暂停播放
     */
     void pause();

    /**
     * 是否已准备完成
     */
     boolean isPrepared();

    /**
     * 是否为播放中
     */
     boolean isPlaying();

    /**
     * 视频是否开启循环
     */
     void setLoop(boolean loop);

    /**
     * 设置静音
     */
     void setMute(boolean isMute);

    /**
     * 包含了播放器游戏会遇到的一些需要通知的场景的监听器
     */
     void setPlayEventListener(PlayEventListener listener);
}
