/*
 * Maps a Gson-read media entry, made of a numeric type, a URL and an optional video cover URL,
 * into the inner MediaData model.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;

public class MediaInfo {
    @SerializedName("type")
    public int type;

    @SerializedName("url")
    public String url;

    @SerializedName("video_cover_url")
    public String videoCoverUrl;

    /**
     * Each branch copies one URL into both url and uploadUrl, and localIdentifier stays null. Two
     * results built from the same entry therefore compare equal under MediaData.equals, which
     * checks only type, localIdentifier and url.
     */
    public MediaData toMediaData() {
        // type 1 is a video, anything else is treated as an image
        if (type == 1) {
            ImageData coverImage = new ImageData();
            coverImage.url = videoCoverUrl;
            coverImage.uploadUrl = videoCoverUrl;
            // VideoData sets mediaType 2 itself, so the incoming type value 1 is not carried over.
            VideoData videoData = new VideoData();
            videoData.coverImage = coverImage;
            videoData.url = url;
            videoData.uploadUrl = url;
            return videoData;
        } else {
            ImageData imageData = new ImageData();
            imageData.url = url;
            imageData.uploadUrl = url;
            return imageData;
        }
    }
}
