/*
 * Tracks one player and its video id for the global player manager, and does nothing in most
 * methods when the config flag read at construction is off. removeGlobalPlayerManager and
 * addToGlobalPlayerManager hand the player to GlobalPlayerManager. innerRelease saves the current
 * position and sets added. While added is set, the next addToGlobalPlayerManager applies that
 * position as the start position and clears the flag. resumeFromInner replays the media instead
 * and stamps renderStartTime, which reportRenderDuration turns into an elapsed-time metric once.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import android.util.Log;

import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

/**
 * 播放器管理控制器
 */

public class PlayerManagerController {

    /**
     * Key passed with the player on every add and recycle call to GlobalPlayerManager.
     */
    public String videoId;

    /**
     * Defaults to true but is replaced in the constructor by the config value; when false,
     * removeGlobalPlayerManager, addToGlobalPlayerManager, innerRelease and resumeFromInner return
     * at once.
     */
    public boolean enabled = true;

    /**
     * True means innerRelease ran and a saved position is pending; only addToGlobalPlayerManager
     * and clearAddedFlag reset it.
     */
    public boolean added;

    public VodPlayer2 player;
    // 恢复播放的起始时间（用于上报渲染耗时）；内部释放时保存的播放进度
    public long renderStartTime;
    /**
     * Read only while added is true, and never cleared, so it keeps the last saved value after a
     * restore.
     */
    public int savedState;

    public PlayerManagerController(String videoId, VodPlayer2 player) {
        this.videoId = videoId;
        this.player = player;
        enabled = PlayerConfig2.getInstance().isMtPlayerManagerEnabled();
    }

    /**
     * 接入方主动从全局播放器管理池移除
     */
    public void removeGlobalPlayerManager() {
        if (!enabled) {
            return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager removeGlobalPlayerManager: ");
        GlobalPlayerManager.getInstance().recycle(videoId, player);
    }

    /**
     * 加入全局播放器管理池；若之前被内部释放，先恢复保存的播放进度
     */
    public void addToGlobalPlayerManager(boolean active) {
        if (!enabled) {
            return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager addToGlobalPlayerManager: ");
        // 内部释放后再插入时，恢复播放进度
        if (added) {
            // Restores the position captured by innerRelease before the player re-enters the pool.
            player.setStartPosition(savedState);
            added = false; // 避免重复恢复
        }
        GlobalPlayerManager.getInstance().addPlayer(videoId, player, active);
    }

    /**
     * 内部释放：保存当前播放进度并释放播放器资源
     */
    public void innerRelease() {
        if (!enabled) {
            return;
        }
        Log.i("MTPlayerManagerControll", "MTPlayerManager innerRelease: ");
        // Read before the prepare call below, so it holds the position at the moment of release.
        savedState = player.getCurrentPosition();
        added = true;
        player.prepare(false, true);
    }

    /**
     * 恢复被内部释放的player并重新播放；未被内部释放时加入管理池
     */
    public void resumeFromInner(String videoUrl, MediaType2 mediaType) {
        if (!enabled) {
            return;
        }
        if (added) {
            Log.i("MTPlayerManagerControll", "MTPlayerManager resumeFromInner: ");
            ReportHelper.markEvent(player, "MTVOD_P_A_PLAY_MANAGER_RESUME");
            // added is left true here, so a later addToGlobalPlayerManager still applies
            // savedState.
            renderStartTime = System.currentTimeMillis();
            player.playMedia(videoUrl, mediaType);
        } else {
            // Not internally released, so added is false and no position is restored; the player
            // joins as active.
            addToGlobalPlayerManager(true);
        }
    }


    /**
     * 上报从恢复播放到首帧的渲染耗时
     */
    public void reportRenderDuration() {
        // Zero means no resume is pending. For example, a resume stamped at 1000 and a call at
        // 1350 reports 350 ms, then resets to 0 so a second call reports nothing; the reset
        // happens even when no reporter exists.
        if (renderStartTime > 0) {
            final long renderDuration = System.currentTimeMillis() - renderStartTime;
            PlayerReporter reporter = ReportManager2.getReporter();
            if (reporter != null) {
                // The first map is sent empty; only the second carries the duration.
                reporter.reportMetrics(player, new HashMap<String, Object>() {
                }, new HashMap<String, Object>() {{
                    put("MTVOD_FIRST_FRAME_PLAYER_MANAGER_RENDER_DURATION", renderDuration);
                }});
            }
            renderStartTime = 0;
        }
    }


    /**
     * Drops a pending restore without applying savedState, and unlike the other actions ignores
     * enabled.
     */
    public void clearAddedFlag() {
        added = false;
    }

}
