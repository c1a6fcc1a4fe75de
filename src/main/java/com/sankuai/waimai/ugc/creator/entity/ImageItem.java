/*
 * Gson-mapped record of one picked image, carrying its local identifier, file path, upload URL,
 * byte size and selection time; ImageData.toImageItem fills most of these fields.
 */
package com.sankuai.waimai.ugc.creator.entity;

import com.google.gson.annotations.SerializedName;

public class ImageItem extends MediaItem {
    @SerializedName("imageId")
    @Deprecated
    public String imageId;
    @SerializedName("localIdentifier")
    public String localIdentifier;
    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("uploadUrl")
    public String uploadUrl;
    @SerializedName("size")
    public long size;
    @SerializedName("selectTime")
    public long selectTime;
}
