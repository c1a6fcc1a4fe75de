/*
 * Base record for a picked image or video: type code, local identifier, path, size, dimensions,
 * rotation, labels, timestamp and remote URLs. It moves between Android components as a
 * Parcelable, whose reader must read fields in exactly the order the writer emits them. Subclasses
 * append their own fields after this block. Identity rests on type, local identifier and url, and
 * the natural order sorts the newest timestamp first.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MediaData implements Parcelable, Comparable<MediaData> {

    public static final Parcelable.Creator<MediaData> CREATOR = new Parcelable.Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };
    /**
     * Set to 1 by the ImageData constructors and to 2 by the VideoData constructors.
     */
    public int mediaType;
    public String localIdentifier;
    public String path;
    public long size;
    public int width;
    public int height;
    public int rotation;
    public String title;
    public String subtitle;
    public long timestamp;
    public String itemId;
    public String url;
    public String uploadUrl;
    public int sortOrder;

    public MediaData() {
    }

    /**
     * rotation and sortOrder start at 0, while itemId, url and uploadUrl stay null.
     */
    public MediaData(int mediaType, String localIdentifier, String path, int size, int width, int height,
            String title, String subtitle, long timestamp) {
        this.mediaType = mediaType;
        this.localIdentifier = localIdentifier;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.rotation = 0;
        this.sortOrder = 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. itemId appears twice in the
     * stream, so the later read sets the final value.
     */
    public MediaData(Parcel in) {
        mediaType = in.readInt();
        path = in.readString();
        itemId = in.readString();
        localIdentifier = in.readString();
        uploadUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        itemId = in.readString();
        rotation = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        timestamp = in.readLong();
        url = in.readString();
        sortOrder = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaData)) {
            return false;
        }

        MediaData other = (MediaData) obj;
        // path, size and the other fields are ignored, so an entry with the same type, local
        // identifier and url counts as a duplicate in lists and sets.
        return (mediaType == other.mediaType) && TextUtils.equals(localIdentifier, other.localIdentifier) && TextUtils
                .equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals and skips nulls, so objects that are equal also
        // hash alike.
        int result = 31 * mediaType;
        if (localIdentifier != null) {
            result = 31 * result + localIdentifier.hashCode();
        }
        if (url != null) {
            result = 31 * result + url.hashCode();
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses call this first and then write their extra fields, so any change here shifts
        // every subclass reader.
        dest.writeInt(mediaType);
        dest.writeString(path);
        dest.writeString(itemId);
        dest.writeString(localIdentifier);
        dest.writeString(uploadUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(itemId);
        dest.writeInt(rotation);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeLong(timestamp);
        dest.writeString(url);
        dest.writeInt(sortOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(MediaData another) {
        // The arguments are swapped, so sorting puts larger timestamps first: 300 sorts before
        // 100.
        return Long.compare(another.timestamp, this.timestamp);
    }
}
