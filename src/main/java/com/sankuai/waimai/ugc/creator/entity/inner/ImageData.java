/*
 * Image kind of MediaData. It sets mediaType 1, reuses the parent's parcel layout unchanged and
 * converts to the Gson-mapped ImageItem.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.waimai.ugc.creator.entity.ImageItem;

public class ImageData extends MediaData {
    /**
     * This CREATOR lets Parcel rebuild the object as an ImageData rather than a plain MediaData.
     */
    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    public ImageData() {
        super();
        // media type 1 is an image
        mediaType = 1;
    }

    public ImageData(String localIdentifier, String path, int size, int width, int height,
            String title, String subtitle, long timestamp) {
        super(1, localIdentifier, path, size, width, height, title, subtitle,
                timestamp);
    }

    public ImageData(Parcel in) {
        super(in);
    }

    /**
     * No fields are added here, so only the parent's write order has to match what
     * ImageData(Parcel) reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ImageItem toImageItem() {
        ImageItem item = new ImageItem();
        item.imageId = itemId;
        item.imagePath = path;
        item.size = size;
        item.uploadUrl = uploadUrl;
        // With rotation 1, the item's localIdentifier takes uploadUrl instead of the stored local
        // identifier. Any other rotation, including the default 0, keeps localIdentifier.
        if (rotation == 1) {
            item.localIdentifier = uploadUrl;
        } else {
            item.localIdentifier = localIdentifier;
        }
        return item;
    }
}
