/*
 * Process-wide singleton that shares players between users through reference counts stored with
 * each PoolKey. savePlayer stores a player with a count of 1, and each getPlayer adds one.
 * releasePlayer subtracts one and drops the entry once the count falls below 1 or the key is
 * invalid. All three methods synchronize on the instance, so count changes never interleave.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.util.Log;

import com.sankuai.meituan.player.vodlibrary.VodPlayer;

public class SharePlayerManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static SharePlayerManager instance;

    public PlayerLruCache pool;

    public SharePlayerManager() {
        pool = new PlayerLruCache(999);
    }

    public static SharePlayerManager getInstance() {
        if (instance == null) {
            synchronized (SharePlayerManager.class) {

                // The second check inside the lock keeps two racing threads from creating two
                // instances.
                if (instance == null) {
                    instance = new SharePlayerManager();
                }
            }
        }
        return instance;
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, "DefSharePlayerController " + tag + " -- message -- " + message);
    }

    /**
     * 从对象池中获取播放器，并增加引用计数
     */
    public synchronized VodPlayer getPlayer(PoolKey key) {
        if (key == null) {
            return null;
        }

        // A SharePair holds the player in first and its Integer reference count in second.
        SharePair sharePair = (SharePair) pool.get(key);

        VodPlayer vodPlayer = null;
        if (sharePair != null) {
            vodPlayer = (VodPlayer) sharePair.first;
            // Each get adds one reference; a save followed by two gets leaves a count of 3.
            sharePair.second = (int) sharePair.second + 1;
        }

        logInfo("DefSharePlayerControlle", "getPlayer mBusinessPlayerPools = videoId = "
                + key.toString() + "  ----- videoPlayer=" +
                ((vodPlayer == null) ? null : vodPlayer.hashCode()) + " ref_count" + ((sharePair == null) ? -1 : sharePair.second));

        return vodPlayer;
    }

    /**
     * 插入播放器到对象池中
     */
    public synchronized boolean savePlayer(PoolKey key, VodPlayer VodPlayer) {
        if (key == null || VodPlayer == null) {
            return false;
        }

        if (pool.containsKey(key)) {
            SharePair<VodPlayer, Integer> sharePair = pool.get(key);
            if (sharePair == null) {
                // Covers a key present but mapped to null, starting a fresh count of 1.
                sharePair = new SharePair(VodPlayer, 1);
            } else {
                // A different player for the same key replaces the stored player and resets the
                // count to 1.
                if (sharePair.first != VodPlayer) {
                    sharePair.first = VodPlayer;
                    sharePair.second = 1;
                }
            }
            // 先移除再放入，更新该key在池中的位置
            pool.remove(key);
            pool.put(key, sharePair);
            logInfo("DefSharePlayerControlle", "savePlayer update key init ref preRenderPoolSize = " + pool.size() + " -- key = " + key.toString());
        } else {
            // The count of 1 stands for the saver's own reference.
            pool.put(key, new SharePair<VodPlayer, Integer>(VodPlayer, 1));
            logInfo("DefSharePlayerControlle", "savePlayer preRenderPoolSize = " + pool.size() + " -- key = " + key.toString());
        }
        return true;
    }

    /**
     * 释放播放器，返回是否已从对象池中移除
     */
    public synchronized boolean releasePlayer(VodPlayer VodPlayer, PoolKey key) {
        SharePair sharePair = (SharePair) pool.get(key);
        if (sharePair == null) {
            // A missing entry is reported as already removed.
            return true;
        }

        if (sharePair.first != VodPlayer) {
            // Another player now owns this key, so its count is left untouched and true is
            // returned.
            return true;
        }
        sharePair.second = (int) sharePair.second - 1;
        // Reaching 1 means only the saver's reference is left, so the entry stays in the pool for
        // later gets and the caller gets false.
        if ((int) sharePair.second == 1) {
            logInfo("DefSharePlayerControlle", "removePlayer playerPair.second == 1 " + pool.size() + " -- key = " + key.toString() + " -- refCount = " + sharePair.second+"-- vodplayer" + sharePair.first.hashCode());
        }

        logInfo("DefSharePlayerControlle", "removePlayer = " + pool.size() + " -- key = " + key.toString() + " -- refCount = " + sharePair.second+"-- vodplayer" + sharePair.first.hashCode());

        // Trace: save (1), get (2), release gives 1 and returns false; a second release gives 0,
        // removes the entry and returns true. An invalid key removes the entry whatever the count.
        if ((int) sharePair.second < 1 || !key.isValid()) {
            pool.remove(key);
            return true;
        }
        return false;
    }
}
