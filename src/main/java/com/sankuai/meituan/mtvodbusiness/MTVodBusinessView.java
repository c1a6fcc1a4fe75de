/*
 * Wraps a video player in a FrameLayout and keeps every playback setting and listener in its own
 * fields, so callers can configure it before a player exists. Each setter stores its value and
 * forwards it only when a player is present. The player is obtained lazily by play() and prepare()
 * through ensurePlayer() and createPlayer(). These try, in order, a player from PlayerCachePool
 * keyed by the video id, the player parked by savePlayer(), and finally a new player. Whichever
 * player is adopted then receives the stored settings through applyConfig(). release() and
 * releaseCachedPlayer() decide whether that player, the pooled entry and the parked player are
 * destroyed.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.basic.BasicConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playercache.PlayerCachePool;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.vodlibrary.manager.share.PoolKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 点播业务播放视图封装
 */
public class MTVodBusinessView extends FrameLayout implements CachedPlayer {

    static {
        PaladinFacade.recordId(3108853970633812254L);
    }

    /**
     * Checked by PatchProxy at the top of most methods below; when a redirect is present the call
     * is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the application context, not the one passed to the constructor, so the view's player
     * does not keep an activity alive.
     */
    public Context context;

    /**
     * The active player; null until createPlayer() runs, and set back to null by savePlayer() and
     * detachFromParent(). Every setter checks it before forwarding.
     */
    public MTVodBusinessPlayer player;
    public BusinessConfig config;
    /**
     * Stamped at the start of setVideoInfo() and sent to the reporter by ensurePlayer() as
     * MTVOD_P_B_CONTROL_RECEIVE_TIME.
     */
    public long controlReceiveTime;
    /**
     * Stamped at the end of setVideoInfo(), after the video info has been forwarded, and reported
     * as MTVOD_P_B_CONTROL_UPDATE_TIME.
     */
    public long controlUpdateTime;

    // 基础信息
    public VideoInfo videoInfo;        // 当前视频信息
    /**
     * Stored together with videoInfo so applyConfig(true) can replay both onto a newly created
     * player.
     */
    public CachedPlayer.VideoType videoType;   // 播放类型
    /**
     * Video that was current when savePlayer() parked the player. The reuse methods compare the
     * parked player's video id against it.
     */
    public VideoInfo lastVideoInfo;

    // 配置参数
    public boolean pauseInBackground;
    /**
     * Forwarded to the player as setShouldResume; defaults to true in the constructor.
     */
    public boolean autoPlayAfterSeek;
    public boolean mute;
    public boolean loop;
    /**
     * Only forwarded when greater than zero; see setStartPosition().
     */
    public long startPosition;
    public float volume;
    public float rate;
    /**
     * Starts at 0 and is passed through to the player unchanged.
     */
    public int displayMode;
    public boolean backgroundOpaque;
    public boolean keepLastFrame;
    public boolean videoBoardDisplay;

    /**
     * Set by savePlayer(); while true, release() also removes this video's entry from
     * PlayerCachePool and releases the parked player.
     */
    public boolean saveCachePlayer;
    /**
     * When a pooled player is adopted, a true value makes needRelease false, so release() leaves
     * that player running. It also gates reuseBackPlayer().
     */
    public boolean useBackView;

    // 回调
    public CachedPlayer.ErrorListener errorListener;
    public CachedPlayer.OnPlayerEventListener eventListener;
    public CachedPlayer.OnPlayerProgressListener progressListener;
    public CachedPlayer.OnPlayerStatusListener statusListener;
    public CachedPlayer.VideoSizeListener videoSizeListener;
    public CachedPlayer.VolumeListener volumeListener;
    /**
     * Metric maps waiting for a player; flushPendingParams() hands them to reportMetrics once one
     * exists and then starts a new list.
     */
    public List<Map<String, Object>> pendingParams;

    /**
     * When false, release() leaves the active player alive and the view attached. createPlayer()
     * sets it from useBackView when a pooled player is adopted.
     */
    public boolean needRelease;

    /**
     * Stored like the other listeners so applyConfig() can reattach it to whichever player is
     * adopted.
     */
    public CachedPlayer.UrlRefreshListener refreshUrlListener;

    /**
     * Player moved out of the active slot by savePlayer(); reused by reuseSharedPlayer() or
     * reuseBackPlayer(), or released by releaseCachedPlayer().
     */
    public MTVodBusinessPlayer backPlayer;
    /**
     * Share key passed to savePlayer(); while non-null, createPlayer() tries reuseSharedPlayer()
     * instead of reuseBackPlayer().
     */
    public PoolKey savedShareInfo;

    /**
     * Set once in the constructor and reported by ensurePlayer() as MTVOD_P_B_REQUEST_PLAYER_TIME,
     * so it measures from view creation.
     */
    public long requestPlayerTime;

    /**
     * @param context           上下文
     * @param mTVodBusinessConfig 播放配置参数
     */
    public MTVodBusinessView(@NonNull Context context, @NonNull BusinessConfig mTVodBusinessConfig) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, mTVodBusinessConfig}, this, changeQuickRedirect, 4535652)) {
            PatchProxy.accessDispatch(new Object[]{context, mTVodBusinessConfig}, this, changeQuickRedirect, 4535652);
            return;
        }
        // Defaults used by applyConfig() when the caller never sets them: full volume, looping on,
        // normal speed, display mode 0, auto play after seek on.
        this.volume = 1.0f;
        this.loop = true;
        this.rate = 1.0f;
        this.displayMode = 0;
        this.pendingParams = new ArrayList<>();
        this.needRelease = true;
        this.autoPlayAfterSeek = true;
        // Captured before any other setup so the reported request time includes the rest of
        // construction.
        this.requestPlayerTime = System.currentTimeMillis();
        this.context = context.getApplicationContext();
        this.config = mTVodBusinessConfig;
        // Obtains the BasicConfig singleton here; the returned instance is not kept.
        BasicConfig.getInstance();
        LogUtils2.log("MTVodBusinessView", ": MTVodBusinessView construct mMTVodBusinessConfig = " + mTVodBusinessConfig.toString() + " -- hashCode = " + hashCode());
        // Initialised with the context argument as given, unlike the stored field, which holds the
        // application context.
        PlayControlConfig.getInstance().initialize(context);
    }

    /**
     * Severs this view from its player and host. It clears every stored listener, drops the player
     * reference without releasing it, and removes the view from its parent. A later applyConfig()
     * would therefore push null listeners. Any exception from getParent() or removeView() is
     * swallowed.
     */
    public final void detachFromParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2473569)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2473569);
            return;
        }
        // 清空回调
        errorListener = null;
        eventListener = null;
        progressListener = null;
        statusListener = null;
        videoSizeListener = null;
        volumeListener = null;

        // Only the reference is dropped here; release() calls player.release() first when
        // needRelease is true.
        player = null;

        try {
            ViewGroup container = (ViewGroup) getParent();
            if (container != null) {
                container.removeView(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the player to use and reports whether it was reused in a started state. The order is:
     * a pooled player for the current video id, then the share-key path, then the parked player,
     * then a new player. A new player returns false; a reused one returns true unless its status
     * is 0. Example: pool holds an MTVodBusinessPlayer for id "A", videoInfo is "A", player is
     * null, so it is adopted, needRelease becomes !useBackView, and the result depends on its
     * status.
     */
    public final boolean createPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2448433)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2448433);
        }
        CachedPlayer reusable = null;
        CachedPlayer cached = null;
        if (videoInfo != null) {
            // takePlayer removes the entry from the pool, so the player is owned by this view from
            // here on.
            cached = PlayerCachePool.getInstance().takePlayer(videoInfo.getVideoId());
        }
        // 已有播放器时丢弃缓存中的播放器
        if (player != null && cached != null) {
            // The current player wins. The pooled one is released here so it does not outlive its
            // removal from the pool.
            cached.release();
        } else {
            reusable = cached;
        }
        if (reusable instanceof MTVodBusinessPlayer) {
            LogUtils2.log("MTVodBusinessView", "createPlayer: user cache -- hashCode = " + hashCode());
            player = (MTVodBusinessPlayer) reusable;
            needRelease = !useBackView;
            // false: a pooled player already carries its video, so only settings and listeners are
            // reapplied.
            applyConfig(false);
        } else if (savedShareInfo != null) {
            player = reuseSharedPlayer();
        } else {
            player = reuseBackPlayer();
        }
        if (player == null) {
            LogUtils2.log("MTVodBusinessView", "createPlayer: new MTVodBusinessPlayer -- hashCode = " + hashCode());
            // A new player is bound to this view and given the video info as well
            // (applyConfig(true)), because it has none of its own.
            player = new MTVodBusinessPlayer(context, config);
            player.bindView(this);
            applyConfig(true);
            return false;
        }
        return player.getStatus() != 0;
    }

    /**
     * Entry point used by play() and prepare(). It creates or reuses the player and rebinds the
     * view when createPlayer() returned true. It then flushes queued metrics and records four
     * timestamps on the player's media player. Returns the createPlayer() result.
     */
    public final boolean ensurePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1359638)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1359638);
        }
        boolean cache = createPlayer();
        if (cache) {
            player.bindView(this);
        }
        // Runs after the player exists, so queued metrics have a target.
        flushPendingParams();
        long createPlayEndTime = System.currentTimeMillis();

        PlayerReporter reporter = ReportManager2.getReporter();
        // Reporting is skipped silently when no reporter is registered.
        if (reporter != null && player != null) {
            reporter.recordTime(player.getMediaPlayer(), "MTVOD_P_B_CREATE_PLAYER_END_TIME", createPlayEndTime);
            reporter.recordTime(player.getMediaPlayer(), "MTVOD_P_B_REQUEST_PLAYER_TIME", requestPlayerTime);
            reporter.recordTime(player.getMediaPlayer(), "MTVOD_P_B_CONTROL_RECEIVE_TIME", controlReceiveTime);
            reporter.recordTime(player.getMediaPlayer(), "MTVOD_P_B_CONTROL_UPDATE_TIME", controlUpdateTime);
        }
        return cache;
    }


    /**
     * 设置配置参数
     */
    public final void applyConfig(boolean withVideoInfo) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(withVideoInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5607608)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(withVideoInfo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5607608);
        } else {
            if (withVideoInfo) {
                this.setVideoInfo(this.videoInfo, this.videoType);
            }


            this.setPauseInBackground(this.pauseInBackground);
            // Mute goes first; volume is only pushed when unmuted, so a muted player is not given
            // an audible level.
            this.setMute(this.mute);
            if (!this.mute) {
                this.setVolume(this.volume);
            }

            this.setLoop(this.loop);
            this.setStartPosition(this.startPosition);
            this.setRate(this.rate);
            this.setDisplayMode(this.displayMode);
            this.setBackgroundOpaque(this.backgroundOpaque);
            this.setKeepLastFrame(this.keepLastFrame);
            this.setVideoBoardDisplay(this.videoBoardDisplay);

            // 设置回调
            this.setOnErrorListener(this.errorListener);
            this.setOnEventListener(this.eventListener);
            this.setOnProgressListener(this.progressListener);
            this.setOnStatusListener(this.statusListener);
            this.setOnVideoSizeChangedListener(this.videoSizeListener);
            this.setOnVolumeChangedListener(this.volumeListener);
            this.setOnNeedRefreshUrlWithReasonListener(this.refreshUrlListener);

            // Set last, after all listeners have been reattached.
            this.setAutoPlayAfterSeek(this.autoPlayAfterSeek);
        }
    }

    /**
     * false when no player exists.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9304124)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9304124);
        } else if (player == null) {
            return false;
        } else {
            return player.isPlaying();
        }
    }

    /**
     * Forwards to the stored event listener only; dropped when none is set.
     */
    public final void notifyEvent(int eventCode, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{eventCode, bundle}, this, changeQuickRedirect, 8987516)) {
            PatchProxy.accessDispatch(new Object[]{eventCode, bundle}, this, changeQuickRedirect, 8987516);
        } else if (this.eventListener != null) {
            this.eventListener.onEvent(eventCode, bundle);
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7094688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7094688);
        } else if (this.player != null) {
            this.player.pause();
        }
    }

    /**
     * Returns 0 with no player; otherwise the value comes from the player's getBufferPosition().
     */
    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15072921)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15072921);
        } else {
            return this.player == null ? 0L : this.player.getBufferPosition();
        }
    }

    /**
     * 0 with no player, otherwise the player's getDuration2().
     */
    public long getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2337469)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2337469);
        } else {
            return this.player == null ? 0L : this.player.getDuration2();
        }
    }

    /**
     * Returns the stored rate rather than asking the player, and -1 when there is no player.
     */
    public float getRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12196099)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12196099);
        } else {
            return this.player == null ? -1.0F : this.rate;
        }
    }

    @Override
    public int getStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7307711)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7307711);
        }
        if (backPlayer != null) {
            return backPlayer.getStatus();
        }
        // A failure while looking in the pool is ignored and the active player is checked instead.
        try {
            if (videoInfo != null) {
                // peekPlayer is used, unlike takePlayer in createPlayer(), so asking for status
                // does not take the pooled player.
                CachedPlayer player = PlayerCachePool.getInstance().peekPlayer(videoInfo.getVideoId());
                if (player != null) {
                    return player.getStatus();
                }
            }
        } catch (Throwable e) {
            //nothing
        }
        if (player == null) {
            return -1;
        }
        return player.getStatus();
    }

    /**
     * null when no player exists.
     */
    public Bitmap getVideoBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8574634)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8574634);
        }
        if (player != null) {
            return player.getCurrentFrame();
        }
        return null;
    }

    /**
     * Fires event 4001 to the listener before the player exists, then obtains the player and
     * starts playback. The request time is captured first so it includes player creation.
     */
    public int play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5034281)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5034281);
        }
        long requestTime = System.currentTimeMillis();
        notifyEvent(4001, new Bundle());
        ensurePlayer();

        reportTime("MTVOD_P_B_REQUEST_PLAY_TIME", requestTime);

        // Clears any report config set through setBusinessPlayConfig() before playback starts.
        player.setReportConfig(null);
        return player.play();
    }

    /**
     * Obtains the player and prepares it only when its status is 0. Any other status returns 0
     * without calling prepareVideo, which covers a reused player that has already started.
     */
    public int prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 872539)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 872539);
        }
        long requestTime = System.currentTimeMillis();
        ensurePlayer();
        reportTime("MTVOD_P_B_REQUEST_PREPARE_TIME", requestTime);

        if (player.getStatus() != 0) {
            return 0;
        }

        LogUtils2.log("MTVodBusinessView", "prepare :  -- hashCode = " + hashCode());
        return player.prepareVideo();
    }

    /**
     * Does nothing unless savePlayer() has run and the current video has a non-empty id. It drops
     * the pool entry for that id, then releases the parked player and forgets its share key.
     */
    public final void releaseCachedPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10656131)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10656131);
        } else if (this.saveCachePlayer && this.videoInfo != null && !TextUtils.isEmpty(this.videoInfo.getVideoId())) {
            PlayerCachePool.getInstance().removePlayer(this.videoInfo.getVideoId());
            if (backPlayer != null) {
                backPlayer.release();
                savedShareInfo = null;
                backPlayer = null;
            }
        }
    }

    /**
     * Attaches a named timestamp to the active player's media player; a no-op without a reporter
     * or a player.
     */
    public final void reportTime(String timeName, long time) {
        if (PatchProxy.isSupport(new Object[]{timeName, Long.valueOf(time)}, this, changeQuickRedirect, 12276507)) {
            PatchProxy.accessDispatch(new Object[]{timeName, Long.valueOf(time)}, this, changeQuickRedirect, 12276507);
        } else {
            PlayerReporter reporter = ReportManager2.getReporter();
            if (reporter != null && this.player != null) {
                reporter.recordTime(this.player.getMediaPlayer(), timeName, time);
            }
        }
    }

    /**
     * Clears both video infos before resetting the player. The parked player can then no longer
     * match lastVideoInfo and would be released on the next reuse attempt.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3274960)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3274960);
        } else {
            clearVideoInfo();
            if (this.player != null) {
                this.player.resetPlayer();
            }
        }
    }

    /**
     * Not routed through PatchProxy, unlike the surrounding methods.
     */
    public final void clearVideoInfo() {
        this.videoInfo = null;
        this.lastVideoInfo = null;
    }

    /**
     * Parks the active player for later reuse under the given share key. It needs a video with a
     * non-empty id and an active player, and logs and returns otherwise. A different player parked
     * earlier is released first. Afterwards player is null, so the next play() or prepare() goes
     * through the reuse path.
     */
    public void savePlayer(PoolKey poolKey) {
        if (PatchProxy.isSupport(new Object[]{poolKey}, this, changeQuickRedirect, 8470690)) {
            PatchProxy.accessDispatch(new Object[]{poolKey}, this, changeQuickRedirect, 8470690);
            return;
        }
        LogUtils2.log("MTVodBusinessView", "savePlayer:  -- hashCode = " + hashCode());
        if (videoInfo == null) {
            LogUtils2.log("MTVodBusinessView", "savePlayer: failed mMTVBVideoInfo ==null -- hashCode = " + hashCode());
        } else if (TextUtils.isEmpty(videoInfo.getVideoId())) {
            LogUtils2.log("MTVodBusinessView", "savePlayer: failed videoId ==null -- hashCode = " + hashCode());
        } else if (player == null) {
            LogUtils2.log("MTVodBusinessView", "savePlayer: failed mMTVodPlayer ==null -- hashCode = " + hashCode());
        } else {
            // Skips the release when the same player is saved twice, which would otherwise destroy
            // the player being parked.
            if (backPlayer != null && backPlayer != player) {
                backPlayer.release();
            }
            backPlayer = player;
            savedShareInfo = poolKey;
            player.setShareConfig(poolKey);
            lastVideoInfo = videoInfo;
            saveCachePlayer = true;
            player = null;
        }
    }

    /**
     * Ignored when no player exists; the position is not stored for later.
     */
    public void seekTo(long position) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, 2514792)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, 2514792);
        } else if (this.player != null) {
            this.player.seekToPosition(position);
        }
    }

    /**
     * Stores the video and type so applyConfig(true) can replay them, and forwards them to an
     * existing player. The two timestamps around the forward are the control times reported by
     * ensurePlayer().
     */
    public void setVideoInfo(VideoInfo videoInfo, CachedPlayer.VideoType videoType) {
        if (PatchProxy.isSupport(new Object[]{videoInfo, videoType}, this, changeQuickRedirect, 1929785)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo, videoType}, this, changeQuickRedirect, 1929785);
        } else {
            controlReceiveTime = System.currentTimeMillis();
            this.videoInfo = videoInfo;
            this.videoType = videoType;
            if (this.player != null) {
                this.player.setVideoInfo(videoInfo, videoType);
            }
            controlUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Synchronized on this view, so concurrent flushes cannot report the same queued map twice.
     * The list is replaced rather than cleared after all maps are sent.
     */
    public final synchronized void flushPendingParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4099692)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4099692);
        } else {
            if (this.player != null && this.pendingParams != null && this.pendingParams.size() > 0) {
                for (Map<String, Object> param : this.pendingParams) {
                    this.player.reportMetrics(param);
                }
                pendingParams = new ArrayList<>();
            }
        }
    }

    /**
     * Always runs releaseCachedPlayer(). The active player is released and the view detached only
     * when needRelease is true. With needRelease false, an adopted pooled player keeps running and
     * the view stays in its parent.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12340169)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12340169);
        } else if (this.player == null) {
            LogUtils2.log("MTVodBusinessView", "release : mSaveCachePlayer = " + saveCachePlayer + " -- hashCode = " + hashCode());
            releaseCachedPlayer();
        } else {
            LogUtils2.log("MTVodBusinessView", "release : mSaveCachePlayer = " + saveCachePlayer + "  -- mNeedRelease = " + needRelease + " -- hashCode = " + hashCode());
            releaseCachedPlayer();
            if (needRelease) {
                player.release();
                detachFromParent();
            }
        }
    }

    /**
     * Reuses the parked player only when the share key reports itself valid and the parked player
     * still holds the video it had when parked. Example: parked for id "A", now playing "B", so it
     * is released. On either branch the parked player and key are cleared. Returns the player
     * field, which stays unchanged when nothing is reused.
     */
    public final MTVodBusinessPlayer reuseSharedPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10075814)) {
            return (MTVodBusinessPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10075814);
        }
        if (savedShareInfo != null && savedShareInfo.isValid()) {
            if (backPlayer != null) {
                VideoInfo videoInfo = backPlayer.getVideoInfo();
                // 仅当保存的播放器仍在播放保存时的视频才复用
                if ((videoInfo == null || lastVideoInfo == null || !TextUtils.equals(videoInfo.getVideoId(), lastVideoInfo.getVideoId()))) {
                    LogUtils2.log("MTVodBusinessView", "createPlayer: not use backView  -- hashCode = " + hashCode());
                    backPlayer.release();
                } else {
                    LogUtils2.log("MTVodBusinessView", "createPlayer: use backView -- hashCode = " + hashCode());
                    player = backPlayer;
                    applyConfig(false);
                }
                backPlayer = null;
                savedShareInfo = null;
            }
        }
        return player;
    }

    /**
     * Same match test as reuseSharedPlayer() but gated by useBackView instead of a share key. It
     * leaves savedShareInfo untouched because that path is only reached when the key is null.
     */
    public final MTVodBusinessPlayer reuseBackPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15750376)) {
            return (MTVodBusinessPlayer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15750376);
        } else {
            if (useBackView && backPlayer != null) {
                VideoInfo videoInfo = backPlayer.getVideoInfo();
                // 仅当保存的播放器仍在播放保存时的视频才复用
                if ((videoInfo == null || lastVideoInfo == null || !TextUtils.equals(videoInfo.getVideoId(), lastVideoInfo.getVideoId()))) {
                    LogUtils2.log("MTVodBusinessView", "createPlayer: not use backView  -- hashCode = " + hashCode());
                    backPlayer.release();
                } else {
                    LogUtils2.log("MTVodBusinessView", "createPlayer: use backView -- hashCode = " + hashCode());
                    player = backPlayer;
                    applyConfig(false);
                }
                backPlayer = null;
            }
            return player;
        }
    }

    /**
     * Stored and forwarded as setShouldResume on the player.
     */
    public void setAutoPlayAfterSeek(boolean autoPlay) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1940756)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1940756);
        } else {
            this.autoPlayAfterSeek = autoPlay;
            if (this.player != null) {
                this.player.setShouldResume(autoPlay);
            }
        }
    }

    public void setBackgroundOpaque(boolean opaque) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13061662)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(opaque ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13061662);
        } else {
            this.backgroundOpaque = opaque;
            if (this.player != null) {
                this.player.setBackgroundOpaque(opaque);
            }
        }
    }


    /**
     * Not stored, so it has no effect before a player exists, and play() overwrites it with null.
     */
    public void setBusinessPlayConfig(ResourceInit resourceInit) {
        if (PatchProxy.isSupport(new Object[]{resourceInit}, this, changeQuickRedirect, 8555775)) {
            PatchProxy.accessDispatch(new Object[]{resourceInit}, this, changeQuickRedirect, 8555775);
        } else if (this.player != null) {
            this.player.setReportConfig(resourceInit);
        }
    }

    public void setDisplayMode(int displayMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(displayMode)}, this, changeQuickRedirect, 7081873)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(displayMode)}, this, changeQuickRedirect, 7081873);
        } else {
            this.displayMode = displayMode;
            if (this.player != null) {
                this.player.setDisplayMode(displayMode);
            }
        }
    }

    public void setKeepLastFrame(boolean keepLastFrame) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2854219)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2854219);
        } else {
            this.keepLastFrame = keepLastFrame;
            if (this.player != null) {
                this.player.setKeepLastFrame(keepLastFrame);
            }
        }
    }

    public void setLoop(boolean isLoop) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3672022)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3672022);
        } else {
            this.loop = isLoop;
            if (this.player != null) {
                this.player.setLoop(isLoop);
            }
        }
    }

    /**
     * Unmuting first reapplies the stored volume, then forwards the mute flag.
     */
    public void setMute(boolean isMute) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11365216)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11365216);
        } else {
            this.mute = isMute;
            if (!this.mute) {
                this.setVolume(this.volume);
            }

            if (this.player != null) {
                this.player.setMute(isMute);
            }
        }
    }

    public void setOnErrorListener(CachedPlayer.ErrorListener errorListener) {
        if (PatchProxy.isSupport(new Object[]{errorListener}, this, changeQuickRedirect, 1722654)) {
            PatchProxy.accessDispatch(new Object[]{errorListener}, this, changeQuickRedirect, 1722654);
        } else {
            this.errorListener = errorListener;
            if (this.player != null) {
                this.player.setErrorListener(errorListener);
            }
        }
    }

    public void setOnEventListener(CachedPlayer.OnPlayerEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 1752860)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 1752860);
        } else {
            this.eventListener = listener;
            if (this.player != null) {
                this.player.setPlayEventListener(listener);
            }
        }
    }

    public void setOnNeedRefreshUrlWithReasonListener(CachedPlayer.UrlRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7891184)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7891184);
        } else {
            this.refreshUrlListener = listener;
            if (this.player != null) {
                this.player.setUrlRefreshListener(listener);
            }
        }
    }

    public void setOnProgressListener(CachedPlayer.OnPlayerProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 10512024)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 10512024);
        } else {
            this.progressListener = listener;
            if (this.player != null) {
                this.player.setProgressListener(listener);
            }
        }
    }

    public void setOnStatusListener(CachedPlayer.OnPlayerStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5488112)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5488112);
        } else {
            this.statusListener = listener;
            if (this.player != null) {
                this.player.setStatusListener(listener);
            }
        }
    }

    public void setOnVideoSizeChangedListener(CachedPlayer.VideoSizeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7989018)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7989018);
        } else {
            this.videoSizeListener = listener;
            if (this.player != null) {
                this.player.setVideoSizeListener(listener);
            }
        }
    }

    public void setOnVolumeChangedListener(CachedPlayer.VolumeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5820113)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5820113);
        } else {
            this.volumeListener = listener;
            if (this.player != null) {
                this.player.setVolumeListener(listener);
            }
        }
    }

    public void setPauseInBackground(boolean pause) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5891845)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5891845);
        } else {
            this.pauseInBackground = pause;
            if (this.player != null) {
                this.player.setPauseInBackground(pause);
            }
        }
    }

    public void setRate(float rate) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, 12519744)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, 12519744);
        } else {
            this.rate = rate;
            if (this.player != null) {
                this.player.setRate(rate);
            }
        }
    }

    /**
     * Forwards t to player.seek; it is not stored, so it is lost when called before a player
     * exists.
     */
    public void setStartLoadTime(long t) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(t)}, this, changeQuickRedirect, 10627816)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(t)}, this, changeQuickRedirect, 10627816);
        } else if (this.player != null) {
            this.player.seek(t);
        }
    }

    /**
     * Always stored, but only a positive value reaches the player, as an int. Zero or negative
     * leaves the player's start position as it was.
     */
    public void setStartPosition(long position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 5530622)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 5530622);
        } else {
            this.startPosition = position;
            if (this.player != null && position > 0L) {
                this.player.setStartPosition((int) position);
            }
        }
    }

    public void setVideoBoardDisplay(boolean display) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5441237)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5441237);
        } else {
            this.videoBoardDisplay = display;
            if (this.player != null) {
                this.player.setVideoBoardDisplay(display);
            }
        }
    }

    /**
     * Expected between 0 and 1; the value is stored and forwarded as given, without clamping.
     */
    public void setVolume(@FloatRange(from = 0.0D, to = 1.0D) float volume) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 2240135)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 2240135);
        } else {
            this.volume = volume;
            if (this.player != null) {
                this.player.setVolume(volume);
            }
        }
    }

    /**
     * Shorthand for setVideoInfo() with VideoType.VIDEO.
     */
    public void setVideoUrl(VideoInfo videoInfo) {
        if (PatchProxy.isSupport(new Object[]{videoInfo}, this, changeQuickRedirect, 16234254)) {
            PatchProxy.accessDispatch(new Object[]{videoInfo}, this, changeQuickRedirect, 16234254);
        } else {
            setVideoInfo(videoInfo, VideoType.VIDEO);
        }
    }
}
