/*
 * Video kind of MediaData. It sets mediaType 2, adds a duration, a separate video path and a cover
 * ImageData, and appends those fields after the parent's parcel layout. It also converts to the
 * Gson-mapped VideoItem.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.waimai.ugc.creator.entity.VideoItem;

public class VideoData extends MediaData {
    public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel in) {
            return new VideoData(in);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
    public long videoDuration;
    public String videoPath;
    public ImageData coverImage;

    public VideoData() {
        super();
        // media type 2 is a video
        mediaType = 2;
    }

    public VideoData(String localIdentifier, String path, int size, int width, int height,
            String title, String subtitle, long timestamp, long videoDuration, String videoPath) {
        super(2, localIdentifier, path, size, width, height, title, subtitle,
                timestamp);
        this.videoDuration = videoDuration;
        this.videoPath = videoPath;
    }

    /**
     * Reads the parent block first, then duration, videoPath and coverImage, mirroring
     * writeToParcel. The cover goes through writeParcelable and readParcelable, which store its
     * class name so that it comes back as an ImageData.
     */
    public VideoData(Parcel in) {
        super(in);
        videoDuration = in.readLong();
        videoPath = in.readString();
        coverImage = in.readParcelable(ImageData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(videoDuration);
        dest.writeString(videoPath);
        dest.writeParcelable(coverImage, flags);
    }

    /**
     * coverImage must be set, because its fields are read directly. The item's videoPath takes
     * this object's path, not its videoPath field.
     */
    public VideoItem toVideoItem() {
        VideoItem item = new VideoItem();
        item.videoCoverId = coverImage.itemId;
        item.videoCoverKnbUri = coverImage.itemId;
        item.videoCoverPath = coverImage.path;
        item.videoId = itemId;
        item.videoKnbUri = itemId;
        item.videoPath = path;
        item.videoWidth = width;
        item.videoHeight = height;
        item.videoDuration = videoDuration;
        item.size = size;
        return item;
    }
}
