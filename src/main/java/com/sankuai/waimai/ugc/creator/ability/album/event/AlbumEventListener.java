/*
 * Declares the callbacks an album fires as images are picked, a video is selected or unselected,
 * or an entry is removed by position.
 */
package com.sankuai.waimai.ugc.creator.ability.album.event;

import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;

import java.util.List;

/**
 * 用于Album事件的回调
 */
public interface AlbumEventListener {
    void onImagesSelected(List<ImageData> images);

    void onVideoSelected(int videoWidth, VideoData videoData);

    void onVideoUnselected(int videoWidth, VideoData videoData);

    void onImageRemoved(int position);

    void onItemRemoved(int position);
}
