/*
 * Keeps players in an ordered active list capped at activeCacheSize, with overflow moved into a
 * released set. addPlayer first takes the player out of whichever collection holds it. It then
 * inserts the player at the head, or at index 1, and trims from the tail, calling syncController
 * on each trimmed player before it enters innerReleaseSet. When enabled, updateStatus then
 * republishes counts into volatile fields. mergeFrom moves another pool's contents into this one
 * and empties that pool.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.LinkedHashSet;
import java.util.LinkedList;

public class PlayerManagerPool {
    /**
     * 管理池队列的最大容量
     */
    public int activeCacheSize = 11;

    /**
     * 缓存池队列
     */
    public LinkedList<VodPlayer2> activeList = new LinkedList<>();

    /**
     * 缓存池队列中被释放数据的集合
     */
    public LinkedHashSet<VodPlayer2> innerReleaseSet = new LinkedHashSet<>();

    public PlayerManagerPool(int managerCacheSize) {
        // Floor of 2, so 0 becomes 2 and 5 stays 5; with a cap of 1, a non-playing player inserted
        // at index 1 into a one-element list would be trimmed away by the same addPlayer call.
        activeCacheSize = managerCacheSize < 2 ? 2 : managerCacheSize;
        logMessage("MTPlayerManagerPool name =    activeCacheSize = " + activeCacheSize);
    }

    /**
     * 从缓存池中移除player
     */
    public void removePlayer(VodPlayer2 player) {
        // The released set is checked first; a player in neither collection is ignored, and only a
        // removal from the active list is marked as an event.
        if (!innerReleaseSet.remove(player)) {
            if (activeList.remove(player)) {
                ReportHelper.markEvent(player, "MTVOD_P_A_PLAY_MANAGER_REMOVE");
                logMessage("remove: 业务调用release 从缓存mActiveList中移除  player = " + player.hashCode());
            }
        } else {
            logMessage("remove: 业务调用release 从缓存mInnerReleaseSet中移除  player = " + player.hashCode());
        }
    }

    /**
     * 将player加入管理池中（若已存在则先移除，避免重复）
     */
    public void addPlayer(VodPlayer2 player, boolean needPlay) {
        // Taking the player out first stops it being listed twice or staying in the released set
        // once active again.
        removeFromPool(player);
        addToActiveList(player, needPlay);
        trimActiveList();

        if (PlayerConfig2.getInstance().isManagerCountReportEnabled()) {
            // 每次更新状态时进行统计
            updateStatus(player, needPlay);
        }
    }

    /**
     * 如果是播放中的视频或队列为空，则插入到队列首位；否则插入到第二位
     */
    public final void addToActiveList(VodPlayer2 player, boolean needPlay) {
        // 如果当前播放中的放到队列最前面, 否则放到第二个播放的位置
        if (needPlay || activeList.isEmpty()) {
            // The head holds the newest playing player, so the tail, which trimming removes, holds
            // the least recently promoted one.
            activeList.offerFirst(player);
        } else {
            // Safe because the list is non-empty here; the current head stays first and the new
            // player becomes next in line.
            activeList.add(1, player);
        }
    }

    /**
     * 保证队列最大容量不会超过管理池的Cache容量
     */
    public final void trimActiveList() {
        // 释放队尾的player，移入已释放集合
        while (activeList.size() > activeCacheSize) {
            // For example, a cap of 2 and a list [A, B, C] moves C into innerReleaseSet and leaves
            // [A, B].
            VodPlayer2 vodPlayer = activeList.removeLast();
            ReportHelper.markEvent(vodPlayer, "MTVOD_P_A_PLAY_MANAGER_INTER_RELEASE");
            vodPlayer.syncController();
            innerReleaseSet.add(vodPlayer);
        }
    }

    /**
     * 从缓存池中移除对应的player
     */
    public final void removeFromPool(VodPlayer2 player) {
        // The marked event records whether the player came back from the released set or was moved
        // within the active list.
        if (innerReleaseSet.contains(player)) {
            ReportHelper.markEvent(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_DESTROY");
            innerReleaseSet.remove(player);
        } else if (activeList.contains(player)) {
            ReportHelper.markEvent(player, "MTVOD_P_A_PLAY_MANAGER_GET_FROM_ACTIVE");
            activeList.remove(player);
        }
    }

    /**
     * 清空管理池的内容
     */
    public void clearAll() {
        // No events are marked and syncController is not called for the dropped players.
        activeList.clear();
        innerReleaseSet.clear();
    }

    /**
     * 缓存池的统计信息：活动队列大小、总数、播放中的数量及其标识摘要
     */
    public volatile int activeSize;
    public volatile int totalSize;
    public volatile int activeCount;
    public volatile String summary;

    /**
     * 更新缓存池中的统计信息
     */
    public final void updateStatus(VodPlayer2 player, boolean needPlay) {
        // Counts are built in locals and assigned to the volatile fields only at the end, so
        // readers never see a half-counted value.
        int activeSize = activeList.size();
        int totalSize = activeSize + innerReleaseSet.size();
        int activeCount = 0;
        StringBuilder summary = new StringBuilder();
        final boolean report = PlayerConfig2.getInstance().isManagerBusinessIdsReportEnabled();
        for (VodPlayer2 vodPlayer : activeList) {
            // A player counts when getStatus() returns 3, or when it is the one being added with
            // needPlay set.
            if (vodPlayer.getStatus() == 3 || (vodPlayer == player && needPlay)) {
                activeCount++;
                // Only the first 11 counted players add a key; with 15 counted, the summary holds
                // 11 keys followed by "...".
                if (report && activeCount < 12) {
                    summary.append(vodPlayer.getVodKey()).append(",");
                }
            }
        }
        if (report && activeCount >= 12) {
            summary.append("...");
        }

        this.activeSize = activeSize;
        this.totalSize = totalSize;
        this.activeCount = activeCount;
        // When id reporting is off, summary keeps its previous value, which starts as null.
        if (report) {
            this.summary = summary.toString();
        }
    }

    public void mergeFrom(PlayerManagerPool pool) {
        // Entries are appended without a duplicate check or trim, so the list can exceed
        // activeCacheSize until the next addPlayer trims it.
        this.activeList.addAll(pool.activeList);
        this.innerReleaseSet.addAll(pool.innerReleaseSet);
        pool.clearAll();
    }


    public final void logMessage(String msg) {
        // Tags the text with this pool's hashCode and writes it to both logcat and Logan.
        msg = "MTPlayerManagerPool" + "msg: " + msg + "  hashCode" + hashCode();
        Log.i("MTPlayerManagerPool", msg);
        Logan.w(msg, 3);
    }

}
