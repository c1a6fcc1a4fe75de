/*
 * Control panels receive play-state callbacks, bind to a player and supply their own view.
 */
package com.sankuai.waimai.ugc.components.video;

import android.view.View;

public interface VideoControlPanel extends PlayStateListener{
    /**
     * 绑定播放器
     */
     void bindPlayer(VideoPlayer player);

    /**
     * 获取该控制面板的view
     */
     View getView();
}
