/*
 * Groups media under a title and category. It keeps the full list beside an image-only list and a
 * map from each image's position in the image list to its position in the full list. addMedia
 * grows all three in step, while setImages and setVideos clear them and then replace their
 * contents. Equality and hash rest only on title and category, so two collections holding
 * different media compare equal.
 */
package com.sankuai.waimai.ugc.creator.entity.inner;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.sankuai.common.utils.CommonUtils;
import com.sankuai.waimai.foundation.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaCollection {
    public String title;
    public String category;
    public List<MediaData> mediaList;

    public List<ImageData> imageList;
    // 图片的索引关系，key 为显示的 imageList 中的索引，value 为原始 mediaList 的索引
    public SparseIntArray imageIndexMap;

    public MediaCollection() {
        mediaList = new ArrayList<>();
        imageList = new ArrayList<>();
        imageIndexMap = new SparseIntArray();
    }

    public void clear() {
        mediaList.clear();
        imageList.clear();
        imageIndexMap.clear();
    }

    public void addMedia(MediaData mediaData) {
        // Entries that are null, or whose localIdentifier fails CommonUtils.isValid, are dropped
        // without notice.
        if (mediaData != null && CommonUtils.isValid(mediaData.localIdentifier)) {
            mediaList.add(mediaData);
            if (mediaData instanceof ImageData) {
                // Both indices are read right after each add. For example, adding a video, then an
                // image, then another image maps image 0 to 1 and image 1 to 2.
                int realIndex = mediaList.size() - 1;
                imageList.add((ImageData) mediaData);
                int imageIndex = imageList.size() - 1;

                //存上索引的对应关系
                imageIndexMap.put(imageIndex, realIndex);
            }
        }
    }

    /**
     * Every entry is an image, so the positions coincide and each key maps to itself: 0 to 0, 1 to
     * 1.
     */
    public void setImages(@NonNull List<ImageData> images) {
        clear();
        mediaList.addAll(images);
        imageList.addAll(images);
        if (!CollectionUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                imageIndexMap.put(i, i);
            }
        }
    }

    /**
     * Videos go only into mediaList, so imageList and imageIndexMap stay empty after the clear.
     */
    public void setVideos(@NonNull List<VideoData> videos) {
        clear();
        mediaList.addAll(videos);
    }

    public SparseIntArray getImageIndexMap() {
        return imageIndexMap;
    }

    public List<ImageData> getImageList() {
        return imageList;
    }

    public List<MediaData> getMediaList() {
        return mediaList;
    }

    public String getCategory() {
        return category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaCollection)) {
            return false;
        }
        MediaCollection other = (MediaCollection) obj;
        return (TextUtils.equals(title, other.title) && TextUtils.equals(category, other.category));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals and skips any that are null. A null title with
        // category "a" hashes as 31 * 17 + "a".hashCode().
        int result = 17;
        if (title != null) {
            result = 31 * result + title.hashCode();
        }
        if (category != null) {
            result = 31 * result + category.hashCode();
        }
        return result;
    }
}
