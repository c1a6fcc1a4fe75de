/*
 * Pool key identified by videoId when both keys have a non-empty one, and by the int id otherwise.
 * Each constructor sets only one of the two identities. valid starts true and is reported through
 * isValid.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class VideoKey implements PoolKey {
    public int id;
    public boolean valid = true;
    public String videoId;
    public String cacheKey;

    public VideoKey(int id) {
        this.id = id;
    }

    public VideoKey(String cacheKey,String videoId) {
        this.videoId = videoId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public int hashCode() {
        // Keys with the same videoId hash alike whatever their ids.
        return videoId==null ? id : videoId.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return cacheKey + "__" + videoId + "__" + id + "__"+ valid;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof VideoKey)) return false;

        VideoKey key = (VideoKey) obj;
        // For example, videoIds "a" and "b" are unequal even with the same id, but if either
        // side's videoId is null or empty, the ids decide.
        if(!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(key.videoId)){
            return TextUtils.equals(videoId,key.videoId);
        }
        return id == key.id;
    }

}
