/*
 * Preload callback that also receives media info for the preloaded stream.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.MediaInfo;

public interface StreamPreloadCallback extends PreloadCallback {

    /**
     * 回调预加载的媒体信息
     */
    void onInfo(MediaInfo mediaInfo);
}
