/*
 * Holds one image upload result as read by Gson and turns it into an ImageData for the inner media
 * model.
 */
package com.sankuai.waimai.ugc.creator.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;

public class ImageUploadInfo {
    @SerializedName("localIdentifier")
    public String localIdentifier;
    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("uploadUrl")
    public String uploadUrl;

    public ImageData toImageData() {
        ImageData data = new ImageData();
        data.url = uploadUrl;
        // When imagePath is null or empty, localIdentifier fills both localIdentifier and path;
        // for example, imagePath "" with localIdentifier "a" gives path "a". Both url and
        // uploadUrl take uploadUrl.
        data.localIdentifier = TextUtils.isEmpty(imagePath) ? localIdentifier : imagePath;
        data.uploadUrl = uploadUrl;
        data.path = TextUtils.isEmpty(imagePath) ? localIdentifier : imagePath;
        return data;
    }
}
