/*
 * Supplies a View that hosts a VideoPlayer, and also receives VideoSizeListener size and display
 * updates.
 */
package com.sankuai.waimai.ugc.components.video;

import android.view.View;

public interface VideoPlayerContainer extends VideoSizeListener {

    View getView();

    void setPlayer(VideoPlayer player);
}
