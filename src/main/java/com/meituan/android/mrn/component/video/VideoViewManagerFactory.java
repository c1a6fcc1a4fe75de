/*
 * Returns a new view manager for the video component on each call, after logging which player
 * backs it.
 */
package com.meituan.android.mrn.component.video;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ViewGroupManager;

public class VideoViewManagerFactory {
    /**
     * 创建视频播放组件的 ViewManager
     */
    public static ViewGroupManager createViewManager() {

        FLog.i("[MRNVideoPlayerFactory@createVideoViewManager]", "mtVodPlayer");

        return new MRNMTVodVideoPlayerViewManager();
    }
}
