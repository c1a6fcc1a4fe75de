/*
 * Receives playback callbacks for prepared, play, pause and seek complete, plus progress as a long
 * position.
 */
package com.sankuai.waimai.ugc.components.video;

/**
 * 播放事件监听
 */
public interface VideoPlayEventListener {

    void onPrepared();

    void onPlay();

    void onProgress(long pos);

    void onPause();

    void onSeekComplete();
}
