/*
 * Keeps reusable players keyed by video id in a size-limited LRU map of soft references, so a
 * player already set up for an id can be handed out again. The synchronized methods all share the
 * one map. takePlayer hands the player over and drops its entry without releasing it, while
 * removePlayer releases the player before dropping the entry. A reference the garbage collector
 * has cleared reads as null, the same as an absent id.
 */
package com.sankuai.meituan.mtvodbusiness.playercache;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mtvodbusiness.CachedPlayer;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.lang.ref.SoftReference;

/**
 * 播放器复用缓存的 CachePool（LRU），不能存入多个相同 vid
 */
public abstract class BasePlayerCachePool {

    /**
     * Holds both the entries and their key order; its put evicts and releases the oldest entry
     * once capacity is reached.
     */
    public PlayerLruCacheMap cache;

    public BasePlayerCachePool(int size) {
        Log.i("BasePlayerCachePool", "BasePlayerCachePool: " + size);
        cache = new PlayerLruCacheMap(size);
    }


    public synchronized CachedPlayer takePlayer(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        CachedPlayer cachedPlayer = null;
        try {
            SoftReference<CachedPlayer> softReference = cache.get(videoId);
            if (softReference != null) {
                cachedPlayer = softReference.get();
            }
            // The entry is dropped even when its reference was already cleared. The player is not
            // released here because the caller now owns it.
            cache.removeEntry(videoId);
        } catch (Exception e) {
        }
        return cachedPlayer;
    }


    public synchronized CachedPlayer peekPlayer(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        CachedPlayer cachedPlayer = null;
        try {
            SoftReference<CachedPlayer> softReference = cache.get(videoId);
            if (softReference != null) {
                cachedPlayer = softReference.get();
            }

        } catch (Exception e) {
        }
        return cachedPlayer;
    }


    public final void releaseReference(SoftReference<CachedPlayer> ref) {
        if (ref == null) {
            return;
        }
        CachedPlayer item = ref.get();
        if (item != null) {
            item.release();
        }
    }

    public synchronized void removePlayer(String videoId) {
        LogUtils2.log("BasePlayerCachePool", "removePlayer: videoId = " + videoId);
        try {
            // Release runs while the entry is still mapped, and an unknown id gives a null
            // reference, which releaseReference ignores.
            releaseReference(cache.get(videoId));
            cache.removeEntry(videoId);
            LogUtils2.log("BasePlayerCachePool", "removePlayer = " + cache.size());

        } catch (Exception e) {
        }
    }
}
