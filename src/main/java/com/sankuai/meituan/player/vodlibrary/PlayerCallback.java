package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

/**
 * Receives state and event callbacks from a VodPlayer; event_id identifies the event and
 * eventBundle carries its data.
 */
public interface PlayerCallback {

    /**
     * 播放器状态和事件回调
     *
     * @param player       播放实例
     * @param stateBundle 回调参数
     */
    void onNetStatus(VodPlayer player, Bundle stateBundle);
    void onPlayEvent(VodPlayer player, int event_id, Bundle eventBundle);
}
