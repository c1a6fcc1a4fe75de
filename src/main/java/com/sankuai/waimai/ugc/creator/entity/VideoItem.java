/*
 * Gson-mapped description of one chosen video and its cover, with identifiers, paths, byte size,
 * pixel dimensions and duration. VideoData.toVideoItem fills it and copies the same itemId into
 * both the id field and the KNB URI field, for the video and for the cover.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;

public class VideoItem extends MediaItem {
    @SerializedName("videoId")
    @Deprecated
    public String videoId;
    @SerializedName("videoKNBUri")
    public String videoKnbUri;
    @SerializedName("videoPath")
    public String videoPath;
    @SerializedName("videoCoverId")
    @Deprecated
    public String videoCoverId;
    @SerializedName("videoCoverKNBUri")
    public String videoCoverKnbUri;
    @SerializedName("videoCoverPath")
    public String videoCoverPath;
    @SerializedName("size")
    public long size;
    @SerializedName("videoWidth")
    public int videoWidth;
    @SerializedName("videoHeight")
    public int videoHeight;
    @SerializedName("videoDuration")
    public long videoDuration;
}
