/*
 * Wraps a single video player view behind the VodPlayer interface and turns its play-state, seek,
 * size and player-event callbacks into numbered events sent to one PlayerCallback listener. A
 * config from setConfig fills the buffer limits, a cache parameter set and a requested player
 * type. playUrl or prepareUrl then picks the player type, builds or reuses a data-source parameter
 * for the URL, and starts or prepares the view. Errors go to a RetryManager, which calls back here
 * to reload the same source, and a ProgressReporter is started and stopped alongside playback. The
 * isBuffering, isFirstStart and shouldAutoPlay flags carry state between calls and callbacks.
 */
package com.sankuai.meituan.mtplayer.oneplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dianping.networklog.Logan;
import com.meituan.android.mtplayer.video.MTVideoPlayerView;
import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.mtplayer.video.callback.IPlayerEventCallBack;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.callback.PlayStateCallbackAdapter;
import com.meituan.android.mtplayer.video.callback.SeekCompleteCallback;
import com.meituan.android.mtplayer.video.error.PlayerError;
import com.meituan.android.mtplayer.video.player.PlayerNetMonitor;
import com.meituan.android.mtplayer.video.proxy.CacheConfig;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mtlive.core.LiveSceneType;
import com.sankuai.meituan.mtlive.core.MTLiveConfig;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.ProgressReporter;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayerSwitch;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.HashMap;
import java.util.Map;

public class OnePlayerVodPlayer implements VodPlayer {
    public static final String TAG;
    /**
     * Progress reporter built on this wrapper; it gets the same listener and progress interval as
     * the player and is started and stopped with playback.
     */
    public ProgressReporter cacheController;
    public PlayerConfig config;

    public Context context;
    /**
     * Set by play state 5 and cleared by states 2, 3 and 4, so a buffering-end event is sent only
     * after a buffering-start event.
     */
    public boolean isBuffering;
    /**
     * True until state 3 first arrives for a new URL or after a reset; while true, state 3 also
     * sends event 2003.
     */
    public boolean isFirstStart;
    public RetryManager retryManager;
    /**
     * Decides whether reloadSource starts playback (true after playUrl or resume) or only prepares
     * (false after prepareUrl).
     */
    public boolean shouldAutoPlay;
    public String bid;
    public CacheControlParam cacheParam;
    /**
     * Raw "playerType" option; only an Integer value is read by updatePlayerType.
     */
    public Object playerType;
    public MTVideoPlayerView player = null;
    public VideoPlayerParam playerParam;
    /**
     * Volume to restore on unmute; a mute never changes it.
     */
    public float volume = 1.0F;
    public String playUrl;
    public PlayerCallback vodListener;

    /**
     * Cache and display settings read from the config options; before applyCacheConfig runs this
     * field is null and the data source uses the default cache.
     */
    public static class CacheControlParam {
        public boolean enableH265;
        public int videoBitrate;
        public int downloadDuration;
        public int videoH265Bitrate;
        public int cacheDownloadSize;
        public int cacheMinCacheThreshold;
        public boolean useCache = true;
        public boolean displayOpaque;
        public boolean keepLastFrame;
        public CacheControlParam() {
        }
    }
    
    /**
     * The anonymous listener fields below are assigned before this body runs, because Java runs
     * field initializers first, so reconnectCallback and the callbacks bound at the end are
     * already non-null here.
     */
    public OnePlayerVodPlayer(Context context, String bid) {
        this.context = context;
        this.bid = bid;
        this.player = new MTVideoPlayerView(context);
        this.player.setBusiness(bid);
        this.config = new PlayerConfig();
        this.retryManager = new RetryManager(reconnectCallback);
        this.cacheController = new ProgressReporter(this);
        this.bindPlayerCallbacks();
    }

    /**
     * Reuses the current parameter while its URL equals playUrl, so reloadSource keeps the same
     * source object; a new URL releases the old parameter first. With no cacheParam, caching is
     * still enabled with default settings; with one, its sizes are copied and its useCache flag
     * decides.
     */
    public final VideoPlayerParam createPlayerParam() {
        if (this.playerParam != null && TextUtils.equals(this.playerParam.getUrl(), this.playUrl)) {
            return this.playerParam;
        } else {
            if (this.playerParam != null) {
                this.playerParam.release();
            }

            this.playerParam = new VideoPlayerParam(this.playUrl);
            boolean useCache = true;
            if (this.cacheParam != null) {
                CacheConfig cacheConfig = new CacheConfig();
                cacheConfig.setDownloadDuration(this.cacheParam.downloadDuration);
                cacheConfig.setCacheDownloadSize(this.cacheParam.cacheDownloadSize);
                cacheConfig.setVideoBitrate(this.cacheParam.videoBitrate);
                cacheConfig.setMinCacheThreshold(this.cacheParam.cacheMinCacheThreshold);
                cacheConfig.setVideoH265Bitrate(this.cacheParam.videoH265Bitrate);
                cacheConfig.setEnableH265(this.cacheParam.enableH265);
                this.playerParam.setCacheConfig(cacheConfig);
                useCache = this.cacheParam.useCache;
            }

            if (useCache) {
                this.playerParam.enableVideoCache(this.context, "MRNVideoCache");
            }

            return this.playerParam;
        }
    }

    public int currentVideoHeight() {
        return this.player != null ? this.player.getVideoHeight() : 0;
    }

    public int currentVideoWidth() {
        return this.player != null ? this.player.getVideoWidth() : 0;
    }

    /**
     * Builds a fresh CacheControlParam on each call, so keys missing from a later config go back
     * to defaults (useCache true, others 0 or false). A value is used only when it has exactly the
     * boxed type checked: a Long 800 under "videoBitrate" is skipped and videoBitrate stays 0.
     */
    public final void applyCacheConfig() {
        HashMap<String, Object> params = this.config.getOptions();
        Object videoBitrate = params.get("videoBitrate");
        Object downloadDuration = params.get("downloadDuration");
        Object videoH265Bitrate = params.get("videoH265Bitrate");
        Object cacheDownloadSize = params.get("cacheDownloadSize");
        Object cacheMinCacheThreshold = params.get("cacheMinCacheThreshold");
        Object isEnableH265 = params.get("isEnableH265");
        Object useCache = params.get("useCache");
        Object displayOpaque = params.get("displayOpaque");
        Object keepLastFrame = params.get("keepLastFrame");
        this.playerType = params.get("playerType");
        this.cacheParam = new CacheControlParam();
        if (videoBitrate != null && videoBitrate instanceof Integer) {
            this.cacheParam.videoBitrate = (Integer)videoBitrate;
        }

        if (downloadDuration != null && downloadDuration instanceof Integer) {
            this.cacheParam.downloadDuration = (Integer)downloadDuration;
        }

        if (videoH265Bitrate != null && videoH265Bitrate instanceof Integer) {
            this.cacheParam.videoH265Bitrate = (Integer)videoH265Bitrate;
        }

        if (cacheDownloadSize != null && cacheDownloadSize instanceof Integer) {
            this.cacheParam.cacheDownloadSize = (Integer)cacheDownloadSize;
        }

        if (cacheMinCacheThreshold != null && cacheMinCacheThreshold instanceof Integer) {
            this.cacheParam.cacheMinCacheThreshold = (Integer)cacheMinCacheThreshold;
        }

        if (isEnableH265 != null && isEnableH265 instanceof Boolean) {
            this.cacheParam.enableH265 = (Boolean)isEnableH265;
        }

        if (useCache != null && useCache instanceof Boolean) {
            this.cacheParam.useCache = (Boolean)useCache;
        }

        if (displayOpaque != null && displayOpaque instanceof Boolean) {
            this.cacheParam.displayOpaque = (Boolean)displayOpaque;
        }

        if (keepLastFrame != null && keepLastFrame instanceof Boolean) {
            this.cacheParam.keepLastFrame = (Boolean)keepLastFrame;
        }

    }

    /**
     * Binds the five listener fields; release detaches these same five.
     */
    public final void bindPlayerCallbacks() {
        this.player.setPlayStateCallback(this.playStateCallback);
        this.player.setSeekCompleteCallback(this.seekCompleteCallback);
        this.player.setNetStatusListener(this.netStatusListener);
        this.player.setOnVideoSizeChangedListener(this.videoSizeCallback);
        this.player.setIPlayerEventCallBack(this.playerEventCallback);
    }

    /**
     * Writes each message to logcat and to the remote log, tagged with the instance hash and
     * current URL so several players can be told apart.
     */
    public final void logDebug(String msg) {
        String tag = TAG;
        String text = tag + ":msg: " + msg + ", player-instance: " + this.hashCode() + ", playUrl : " + this.playUrl;
        Log.d(tag, text);
        Logan.w(text, 3);
    }

    /**
     * Logs every event, but forwards it only when a listener is set. A passed bundle is changed in
     * place: EVT_ID and EVT_MSG overwrite any values it already holds.
     */
    public final void dispatchEvent(int eventId, String eventMsg, Bundle params) {
        this.logDebug("onPlayStateChanged222 eventId: " + eventId + ", eventMsg: " + eventMsg);
        if (this.vodListener != null) {
            Bundle bundle;
            if (params == null) {
                bundle = new Bundle();
            } else {
                bundle = params;
            }

            bundle.putInt("EVT_ID", eventId);
            bundle.putString("EVT_MSG", eventMsg);
            this.vodListener.onPlayEvent(this, eventId, bundle);
        }

    }

    /**
     * Runs from setConfig and again before each reload. Example: a config size of 0 with a live
     * config of 512 KB gives 512 × 1024 = 524288 bytes; if the result is still 0 or less, the
     * player's buffer size is left as it was.
     */
    public final void applyBufferConfig() {
        if (this.player != null && this.config != null) {
            long maxBufferSize = this.config.getMaxBufferSize();
            // fall back to the live config's buffer size, given in KB
            if (maxBufferSize <= 0L || maxBufferSize == PlayerConfig.DEFAULT_MAX_BUFFER_SIZE) {
                maxBufferSize = MTLiveConfig.getInstance().getMaxBufferSizeKb() * 1024;
            }

            if (maxBufferSize > 0L) {
                this.player.setMaxBufferSize(maxBufferSize);
            }

            // The same interval goes to the player and to the progress reporter, so both report at
            // one rate; 0 or less leaves both unchanged.
            if (this.config.getProgressInterval() > 0) {
                this.player.setProgressCallbackInterval(this.config.getProgressInterval());
                if (this.cacheController != null) {
                    this.cacheController.setIntervalMs(this.config.getProgressInterval());
                }
            }

        }
    }

    /**
     * The player type is set before the data source, and the opaque and keep-last-frame flags
     * after it; the flags are skipped until a config with options has built cacheParam.
     */
    public final void prepareDataSource(String url) {
        this.playUrl = url;
        this.updatePlayerType();
        this.player.setDataSource(this.createPlayerParam());
        if (this.player != null && this.cacheParam != null) {
            this.player.setDisplayOpaque(this.cacheParam.displayOpaque);
        }

        if (this.player != null && this.cacheParam != null) {
            this.player.setEnableKeepLastFrame(this.cacheParam.keepLastFrame);
        }

    }

    /**
     * An Integer option picks the second player type only when it equals that type's ordinal and
     * the switch allows it for this bid; any other value gives the system type. Without an Integer
     * option, the switch alone decides. Example: option 0 with the switch on gives the system type
     * unless 0 is that ordinal.
     */
    public final void updatePlayerType() {
        if (this.player != null) {
            PlayerType defaultType = PlayerType.TYPE_ANDROID;
            PlayerType realType;
            if (this.playerType instanceof Integer) {
                int typeValue = (Integer)this.playerType;
                this.logDebug("setPlayerView mPlayerType: " + typeValue);
                realType = PlayerType.TYPE_XPLAYER;
                if (typeValue != realType.ordinal() || !VodPlayerSwitch.isXPlayerEnabled(this.bid, LiveSceneType.VOD)) {
                    realType = defaultType;
                }
            } else {
                realType = defaultType;
                if (VodPlayerSwitch.isXPlayerEnabled(this.bid, LiveSceneType.VOD)) {
                    realType = PlayerType.TYPE_XPLAYER;
                }
            }

            this.logDebug("setPlayerView get realPlayerType: " + realType + ", mBid: " + this.bid);
            this.player.setPlayerType(realType);
        }

    }

    /**
     * Resets the flags and retry state before stopping the view, then stops the progress reporter;
     * it always returns 0.
     */
    public final int stopInternal() {
        this.logDebug("stopPlayInternal");
        this.resetState();
        this.player.stop();
        if (this.cacheController != null) {
            this.cacheController.stop();
        }

        return 0;
    }

    @Override
    public void resume() {
        // Marks auto-play so that a later reconnect starts playback instead of only preparing.
        this.logDebug("resume");
        if (this.player != null) {
            this.shouldAutoPlay = true;
            this.player.start();
            if (this.cacheController != null) {
                this.cacheController.start();
            }
        }

    }

    @Override
    public void setVolume(float targetVolume) {
        this.volume = targetVolume;
        this.logDebug("setAudioPlayoutVolume: " + targetVolume + ", targetVolume: " + this.volume);
        if (this.player != null) {
            this.player.setVolume(this.volume, this.volume);
        }

    }

    public void setPlayTag(String tag) {
    }

    @Override
    public int playUrl(String url, String authInfo, MediaType2 mediaType) {
        this.logDebug("startVodPlay playUrl: " + url + ", lastUrl: " + this.playUrl);
        if (TextUtils.isEmpty(url)) {
            return 1;
        } else {
            if (!url.equals(this.playUrl)) {
                this.isFirstStart = true;
            }

            this.shouldAutoPlay = true;
            this.prepareDataSource(url);
            this.player.start();
            if (this.cacheController != null) {
                this.cacheController.start();
            }

            return 0;
        }
    }

    @Override
    public void setPlayerOptions(Map<String, Object> options) {
    }

    /**
     * Reads three numeric properties from the view, with -1 or 0 as defaults when absent. Decoder
     * type 1 maps to "avcodec", 2 to "mediacodec", and anything else to "none". Player type is
     * always reported as 1, and the resolution is built from the current video size, e.g.
     * "1280x720".
     */
    public Map<String, Object> getCommonInfo() {
        HashMap info = new HashMap();
        long bitrate = this.player.getLongProperty(20100, -1L);
        float fps = this.player.getFloatProperty(510100, -1.0F);
        long decoderType = this.player.getLongProperty(20003, 0L);
        String decoderName;
        if (decoderType == 1L) {
            decoderName = "avcodec";
        } else if (decoderType == 2L) {
            decoderName = "mediacodec";
        } else {
            decoderName = "none";
        }

        info.put("COMMON_INFO_PLAYER_TYPE", 1);
        info.put("COMMON_INFO_BITRATE", bitrate);
        info.put("COMMON_INFO_FPS", fps);
        info.put("COMMON_INFO_DECODER_TYPE", decoderName);
        info.put("COMMON_INFO_RESOLUTION", this.currentVideoWidth() + "x" + this.currentVideoHeight());
        return info;
    }

    @Override
    public void setScaleMode(int mode) {
        this.logDebug("setRenderMode: " + mode);
        if (this.player != null) {
            this.player.setDisplayMode(mode);
        }

    }

    @Override
    public Map<String, Object> getDebugInfo() {
        return this.player == null ? new HashMap() : this.player.getDebugInfo();
    }

    @Override
    public int getDuration() {
        return this.player != null ? this.player.getDuration() : 0;
    }

    @Override
    public int getPlayerType() {
        // Maps the view's type to 1 for the second player type and 3 for every other, and to 0
        // when there is no view.
        return this.player == null ? 0 : (this.player.getPlayerType() == PlayerType.TYPE_XPLAYER ? 1 : 3);
    }

    @Override
    public Bitmap captureFrame() {
        return this.player != null ? this.player.getVideoBitmap() : null;
    }

    @Override
    public void setListener(PlayerCallback listener) {
        this.logDebug("setVodListener: " + listener);
        this.vodListener = listener;
        if (this.cacheController != null) {
            this.cacheController.setEventListener(listener);
        }

    }

    @Override
    public void setPlayerView(VodFrameView playerView) {
        this.logDebug("setPlayerView: " + playerView);
        if (playerView != null) {
            ViewParent parent = this.player.getParent();
            if (parent != playerView) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(this.player);
                }

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.addView(this.player, layoutParams);
                this.player.requestLayout();
                playerView.requestLayout();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return this.player != null ? this.player.isPlaying() : false;
    }

    @Override
    public void setStartPosition(int startTime) {
        this.logDebug("setStartTime: " + startTime);
        if (this.player != null) {
            this.player.setStartSeekPosition(startTime);
        }

    }

    @Override
    public int getCurrentPosition() {
        return this.player != null ? this.player.getCurrentPosition() : 0;
    }

    @Override
    public void setConfig(PlayerConfig newConfig) {
        Object configText;
        if (newConfig == null) {
            configText = "null";
        } else {
            configText = newConfig;
        }

        this.logDebug("setConfig: " + configText);
        this.config = newConfig;
        this.applyBufferConfig();
        if (this.config != null && this.config.getOptions() != null) {
            this.logDebug("initCacheControlParam, " + this.config.getOptions().toString());
            this.applyCacheConfig();
        }

    }

    @Override
    public int prepareUrl(String url, String manifest, MediaType2 mediaType) {
        this.logDebug("prepare playUrl: " + url + ", lastUrl: " + this.playUrl);
        if (TextUtils.isEmpty(url)) {
            return 1;
        } else {
            if (!url.equals(this.playUrl)) {
                this.isFirstStart = true;
            }

            this.shouldAutoPlay = false;
            this.prepareDataSource(url);
            this.player.prepare();
            return 0;
        }
    }

    @Override
    public int prepare(boolean clearLastFrame, boolean stopFromUser) {
        this.logDebug("stopPlay");
        return this.stopInternal();
    }

    @Override
    public void pause() {
        this.logDebug("pause");
        if (this.player != null) {
            this.player.pause();
        }

    }

    @Override
    public void release() {
        this.logDebug("release");
        this.resetState();
        if (this.player != null) {
            this.player.setPlayStateCallback(null);
            this.player.setSeekCompleteCallback(null);
            this.player.setNetStatusListener(null);
            this.player.setOnVideoSizeChangedListener(null);
            this.player.setIPlayerEventCallBack(null);
            this.player.release();
        }

        if (this.cacheController != null) {
            this.cacheController.stop();
        }

    }

    @Override
    public void seek(int position) {
        this.logDebug("seekTo: " + position);
        if (this.player != null) {
            this.player.seekTo(position);
        }

    }

    @Override
    public void setLoop(boolean loop) {
        this.logDebug("setLoop: " + loop);
        if (this.player != null) {
            this.player.setLooping(loop);
        }

    }

    @Override
    public void setMute(boolean mute) {
        this.logDebug("setMute: " + mute);
        if (this.player == null) {
            return;
        }

        if (mute) {
            this.player.setVolume(0.0F, 0.0F);
        } else {
            this.player.setVolume(this.volume, this.volume);
        }

    }

    @Override
    public void setSpeed(float rate) {
        this.logDebug("setRate: " + rate);
        if (this.player != null) {
            this.player.setPlaySpeed(rate);
        }

    }

    /**
     * Called by the retry callback: it stops, reapplies buffer settings and sets the same source
     * again (the URL is unchanged, so the parameter is reused), then starts or prepares depending
     * on shouldAutoPlay.
     */
    public final void reloadSource() {
        if (this.player != null) {
            this.player.stop();
            this.applyBufferConfig();
            this.player.setDataSource(this.createPlayerParam());
            if (this.shouldAutoPlay) {
                this.player.start();
            } else {
                this.player.prepare();
            }
        }

    }

    /**
     * Volume goes back to 1.0 in the field only; the view keeps its level until setVolume or
     * setMute applies it.
     */
    public final void resetState() {
        this.isBuffering = false;
        this.isFirstStart = true;
        this.volume = 1.0F;
        this.retryManager.stop();
    }

    public PlayerNetMonitor.NetStatusListener netStatusListener = new PlayerNetMonitor.NetStatusListener() {
    };
    /**
     * Only player event 3 is forwarded, as event 3011 with a null bundle, straight to the
     * listener; it skips dispatchEvent, so no EVT_ID or EVT_MSG is added.
     */
    public IPlayerEventCallBack playerEventCallback = new IPlayerEventCallBack() {
        @Override
        public void onPlayerEvent(int event, Bundle extras) {
            OnePlayerVodPlayer.this.logDebug("IPlayerEventCallBack onevent: " + event);
            if (event == 3 && OnePlayerVodPlayer.this.vodListener != null) {
                OnePlayerVodPlayer.this.vodListener.onPlayEvent(OnePlayerVodPlayer.this, 3011, null);
            }

        }
    };
    public final IPlayerStateCallback playStateCallback = new PlayStateCallbackAdapter() {
        @Override
        public void onProgressUpdate(int first, int second, int third) {
        }

        // Maps view play states to listener events. An error passes its code to the retry manager,
        // with 0 when the error is null; only when no retry starts and an error object exists is
        // the error's event code sent to the listener. States 0, 1 and 6 send nothing.
        @Override
        public void onPlayStateChanged(int state, PlayerError error) {
            int errorCode = 0;
            OnePlayerVodPlayer.this.logDebug("onPlayStateChanged111: " + state + ", mIsFirstStart: " + OnePlayerVodPlayer.this.isFirstStart);
            switch (state) {
                case -1:
                    if (error != null) {
                        errorCode = error.errorCode;
                    }

                    if (!OnePlayerVodPlayer.this.retryManager.tryReconnect(errorCode) && error != null) {
                        OnePlayerVodPlayer.this.logDebug("onPlayStateChanged error: " + error.errorCode + ", " + error.eventCode);
                        OnePlayerVodPlayer.this.dispatchEvent(error.eventCode, "播放器出错,不再重连", null);
                        return;
                    }

                    return;
                case 0:
                case 1:
                case 6:
                default:
                    return;
                case 2:
                    // Reaching state 2 clears the retry count, so a later error can start
                    // reconnecting from the beginning.
                    OnePlayerVodPlayer.this.isBuffering = false;
                    OnePlayerVodPlayer.this.dispatchEvent(2013, "流信息解析成功", null);
                    OnePlayerVodPlayer.this.retryManager.reset();
                    return;
                case 3:
                    // One state-3 callback can send up to three events, in this order: 2014 if
                    // buffering was active, then 2004, then 2003 once per first start.
                    if (OnePlayerVodPlayer.this.isBuffering) {
                        OnePlayerVodPlayer.this.isBuffering = false;
                        OnePlayerVodPlayer.this.dispatchEvent(2014, "播放器缓冲结束", null);
                    }

                    OnePlayerVodPlayer.this.dispatchEvent(2004, "播放器开始播放", null);
                    if (OnePlayerVodPlayer.this.isFirstStart) {
                        OnePlayerVodPlayer.this.isFirstStart = false;
                        OnePlayerVodPlayer.this.dispatchEvent(2003, "播放器渲染首帧", null);
                        return;
                    }

                    return;
                case 4:
                    if (OnePlayerVodPlayer.this.isBuffering) {
                        OnePlayerVodPlayer.this.dispatchEvent(2014, "播放器缓冲结束", null);
                        OnePlayerVodPlayer.this.isBuffering = false;
                    }

                    OnePlayerVodPlayer.this.dispatchEvent(3001, "播放器暂停", null);
                    return;
                case 5:
                    OnePlayerVodPlayer.this.isBuffering = true;
                    OnePlayerVodPlayer.this.dispatchEvent(2007, "播放器开始缓冲", null);
                    return;
                case 7:
                    OnePlayerVodPlayer.this.dispatchEvent(2006, "正常播放完毕", null);
                    return;
                case 8:
                    OnePlayerVodPlayer.this.dispatchEvent(6001, "循环播放开始", null);
            }
        }
    };
    public SeekCompleteCallback seekCompleteCallback = new SeekCompleteCallback() {
        @Override
        public void onSeekComplete() {
            OnePlayerVodPlayer.this.logDebug("onSeekComplete");
            OnePlayerVodPlayer.this.dispatchEvent(2019, "seek completed", null);
        }
    };
    public MTVideoPlayerView.OnVideoSizeChangedListener videoSizeCallback = new MTVideoPlayerView.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(View view, int width, int height) {
            OnePlayerVodPlayer.this.logDebug("onVideoSizeChanged, width:" + width + " , height: " + height);
            if (OnePlayerVodPlayer.this.vodListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("EVT_PARAM1", width);
                bundle.putInt("EVT_PARAM2", height);
                OnePlayerVodPlayer.this.dispatchEvent(2009, width + "x" + height, bundle);
            }

        }
    };
    /**
     * Used by the RetryManager built in the constructor. A successful reconnect sends event 2014,
     * the same id sent when buffering ends.
     */
    public RetryManager.Callback reconnectCallback = new RetryManager.Callback() {
        @Override
        public void onReconnectSucceed() {
            OnePlayerVodPlayer.this.logDebug("onReconnectSucceed");
            OnePlayerVodPlayer.this.dispatchEvent(2014, "播放器重连成功", null);
        }

        @Override
        public void onReconnectStart(int eventId) {
            OnePlayerVodPlayer.this.logDebug("begin reconnect");
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_ID", eventId);
            bundle.putString("EVT_MSG", "播放器开始重连");
            OnePlayerVodPlayer.this.dispatchEvent(2103, "播放器开始重连", bundle);
            OnePlayerVodPlayer.this.reloadSource();
        }

        @Override
        public void onReconnectFailed() {
            OnePlayerVodPlayer.this.logDebug("onReconnectFailed");
        }

        @Override
        public void onLog(String msg) {
            OnePlayerVodPlayer.this.logDebug(msg);
        }
    };

    /**
     * Stored by setExtraInfo; not read elsewhere in this class.
     */
    public Map<String, Object> extraInfo;
    public VodPlayerOptions options;
    public int playOption;

    /** Prepared and waiting for start (a preloaded player that is not playing yet). */
    @Override
    public boolean isPrepared() {
        // Relies on the view's play-state number, with 2 taken as the prepared state.
        return this.player != null && this.player.getPlayState() == 2;
    }

    @Override
    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The VOD wrapper hands over the business id here. */
    @Override
    public void setDataSource(String businessId) {
        // Also passed to the view, so a later setDataSource of the view uses this business id.
        this.bid = businessId;
        if (this.player != null) {
            this.player.setBusiness(businessId);
        }
    }

    @Override
    public float getVolume() {
        return this.volume;
    }

    @Override
    public void setRotation(int rotation) {
        if (this.player != null) {
            this.player.setRotation(rotation);
        }
    }

    /** Decode mode (1 hardware first, 2 software); the system player chooses its decoder itself, so it is only kept. */
    @Override
    public void setPlayOption(int value) {
        this.logDebug("setPlayOption: " + value);
        this.playOption = value;
    }

    @Override
    public void applyConfig(VodPlayerOptions options) {
        this.options = options;
        // A play option of 0 is skipped, so an earlier value from setPlayOption stays in force.
        if (options != null && options.getPlayOption() != 0) {
            this.setPlayOption(options.getPlayOption());
        }
    }

    /** The view's play state: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering, 7 completed. */
    @Override
    public int getStatus() {
        return this.player == null ? 0 : this.player.getPlayState();
    }

    @Override
    public boolean canAttachView(VodFrameView frameView) {
        // Only checks that both views exist; it does not check whether the player is already
        // attached elsewhere.
        return frameView != null && this.player != null;
    }

    @Override
    public int getWidth() {
        return this.currentVideoWidth();
    }

    @Override
    public int getHeight() {
        return this.currentVideoHeight();
    }

    static {
        // TAG is final without an initializer, so it must be assigned here, once, when the class
        // loads.
        PaladinFacade.recordId(1125685832528813650L);
        TAG = OnePlayerVodPlayer.class.getSimpleName();
    }
}
