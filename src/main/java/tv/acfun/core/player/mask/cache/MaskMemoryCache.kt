/*
 * Process-wide LRU cache of decoded mask packets keyed by a string and weighted by each item's
 * total byte count.
 */
package tv.acfun.core.player.mask.cache

import android.util.LruCache
import tv.acfun.core.player.mask.KSDanmakuMask
import tv.acfun.core.player.mask.util.LogUtils

object MaskMemoryCache {

    private const val TAG = "MaskMemoryCache"
    private val lruCache = object : LruCache<String, MaskCacheItem>(KSDanmakuMask.memoryCacheSize) {
        // Because the weight is in bytes, memoryCacheSize acts as a byte budget; LruCache measures
        // an entry when it is put, so content added to the item afterwards is not counted.
        override fun sizeOf(key: String, value: MaskCacheItem): Int {
            return value.size
        }
    }

    fun get(key: String): MaskCacheItem? {
        return lruCache.get(key)
    }

    fun contains(key: String): Boolean {
        return get(key) != null
    }

    fun put(key: String, cacheItem: MaskCacheItem) {
        LogUtils.d(TAG, "put item key = $key, size = ${cacheItem.size}")
        lruCache.put(key, cacheItem)
    }

    fun clear() {
        lruCache.evictAll()
    }
}
