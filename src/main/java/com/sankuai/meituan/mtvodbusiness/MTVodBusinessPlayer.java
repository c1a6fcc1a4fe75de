/*
 * Wraps one VodPlayer2 from PlayerFactory and turns its numeric player events into status,
 * play-event, progress, size, error and URL-refresh callbacks for the listeners registered here. A
 * VideoInfo becomes a StreamSet whose nextUrl picks the stream to play. On a player error,
 * handleError asks that set for another stream and reconnects, and reports the error only when
 * none is left or the error code forbids another try. play and prepareVideo both run
 * prepareForPlay first, which rebuilds the player config from the current fields, so setters such
 * as setKeepLastFrame take effect at the next start. The int field state is the shared status:
 * notifyStatus writes it, while startPlayback, doPrepare and the event mapping branch on it.
 */
package com.sankuai.meituan.mtvodbusiness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.AdaptiveStreamUtil;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSet;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSource;
import com.sankuai.meituan.mtvodbusiness.basic.BasicConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.mtvodbusiness.volume.VolumeChangeHelper;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportEvents;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.manager.share.PoolKey;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MTVodBusinessPlayer implements CachedPlayer {

    /**
     * When PatchProxy.isSupport reports a redirect for a method's id, each method below hands its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG;

    static {
        PaladinFacade.recordId(3671864406205759732L);
        // Prefixes every log line; each line also carries hashCode so output from several
        // instances can be told apart.
        TAG = MTVodBusinessPlayer.class.getName();
    }

    /**
     * Set by play and by a resume after a seek, cleared by stopPlayback; getCurrentFrame returns
     * null while it is false.
     */
    public boolean hasStream;
    /**
     * True after play, false after pause or doPrepare; reconnect uses it to choose between play
     * and prepareVideo, and stopIfNotPlaying stops only when it is false.
     */
    public boolean playRequested;
    public Context appContext;
    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs
     * this object; the background listener posts its pause through it.
     */
    public Handler handler = new Handler();
    /**
     * Used by dispatchCallback to move event 3101 onto the main thread when it arrives elsewhere.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean pauseInBackground;
    public MTVodBusinessView businessView;
    public BusinessConfig config;
    public VideoInfo videoInfo;
    /**
     * Decides whether the first event 2019 after seekToPosition resumes or pauses the player.
     */
    public boolean shouldResume = true;
    /**
     * Set by seekToPosition and consumed by resumeIfForeground; seek leaves it untouched.
     */
    public boolean seeking;

    /**
     * Values seen here: 0 after construction or stopPlayback, 1 after a start or prepare succeeds,
     * -1 after a failure, and 2 to 5 from the mapped player events; syncStatusFrom may start it at
     * 3 or 4.
     */
    public int state = 0; // 总的状态
    /**
     * Refreshed only on event 2005, from the player rather than the bundle.
     */
    public int currentPosition;
    /**
     * Built from the VideoInfo; each nextUrl call moves to another candidate stream. Null means no
     * VideoInfo was ever set or resetPlayer cleared it.
     */
    public StreamSet adaptiveStreamHelper;
    /**
     * The stream that startPlayback, doPrepare, preloadVideo and initPlayerConfig read;
     * handleError replaces it when falling back.
     */
    public StreamSource currentStream;
    public boolean displayOpaque;
    public boolean keepLastFrame;
    public VodPlayer2 player;
    public VodFrameView playerView;
    /**
     * Holds an event 1001 that arrived before any play-event listener was set, so
     * setPlayEventListener can deliver it later.
     */
    public boolean pendingStart;

    /**
     * Receives every player event. It first stamps the current stream's URL, bitrate, H265 flag,
     * duration, size and quality score into the bundle. It then maps the event code to a status
     * change, a business play event, a size or progress callback, or error handling. Codes not
     * matched below only get the stream fields added.
     */
    public PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayEvent(VodPlayer source, int event, Bundle param) {
            // handleError writes into the bundle, and listeners receive it, so a null bundle is
            // replaced with an empty one; every later branch relies on it being non-null.
            if (param == null) {
                param = new Bundle();
            }
            // Read once into a local so a stream switch on another thread cannot change which
            // stream the fields describe halfway through.
            StreamSource stream = currentStream;
            if (stream != null) {
                param.putString("VOD_BUSINESS_URL", stream.url);
                param.putInt("VOD_BUSINESS_BITRATE", stream.bitrate);
                param.putBoolean("VOD_BUSINESS_IS_H265", stream.isH265);
                param.putInt("VOD_BUSINESS_DURATION", player.getDuration());
                param.putInt("VOD_BUSINESS_FILE_SIZE", stream.size);
                param.putDouble("VOD_BUSINESS_VQA_SCORE", stream.score);
                param.putString("VOD_BUSINESS_VQA_VERSION", stream.version);
                // Debug extensions reach the player only while setVideoBoardDisplay(true) is in
                // effect.
                if (isVideoBoardDisplay()) {
                    Map debugInfo = new HashMap<>();
                    debugInfo.put("DEBUG_VIEW_MVQ", stream.score + ", " + stream.version);
                    debugInfo.put("DEBUG_VIEW_TRANSLABEL", stream.transcodeLabel);
                    player.setExtensions(debugInfo);
                }
            }
            // Any negative code is treated as an error and goes through stream fallback.
            if (event < 0) {
                handleError(event, param);
            } else if (event == 2013) {
                notifyStatus(2, param);
            } else if (event == 3001) {
                // Ignored while the status is 0, so an event 3001 arriving after stopPlayback does
                // not move a stopped player to status 4.
                if (state != 0) {
                    notifyStatus(4, param);
                }
            } else if (event == 2004) {
                notifyStatus(3, param);
            } else if (event == 2007) {
                // Forwarded as 3004 only while the status is 3; in any other status event 2007 is
                // dropped.
                if (state == 3) {
                    notifyPlayEvent(3004, param);
                }
            } else if (event == 2003) {
                // The view is made visible before listeners hear the event; playerView stays null
                // until bindView has created it.
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                notifyPlayEvent(3001, param);
            } else if (event == 3011) {
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                notifyPlayEvent(3101, param);
            } else if (event == 2006) {
                notifyStatus(5, param);
            } else if (event == 2009) {
                // Width and height come from EVT_PARAM1 and EVT_PARAM2; Bundle.getInt yields 0 for
                // a missing key.
                notifyVideoSizeChange(param.getInt("EVT_PARAM1"), param.getInt("EVT_PARAM2"));
            } else if (event == 2103) {
                notifyPlayEvent(3003, param);
            } else if (event == 2019) {
                // Ends a seek started by seekToPosition before the event is passed on as 3002.
                resumeIfForeground();
                notifyPlayEvent(3002, param);
            } else if (event == 2014) {
                notifyPlayEvent(3005, param);
            } else if (event == 2005) {
                // Cached so the last reported position is kept in the field as well as sent to the
                // progress listener.
                currentPosition = player.getCurrentPosition();
                int duration = player.getDuration();
                notifyProgress(currentPosition, duration);
            } else if (event == 6001) {
                notifyPlayEvent(3006, param);
            } else if (event == 20071) {
                notifyPlayEvent(3008, param);
            } else if (event == 1001) {
                // 事件监听尚未设置时，等设置后再补发
                if (playEventListener == null) {
                    // The original bundle is not kept; the later delivery in setPlayEventListener
                    // sends an empty Bundle instead.
                    pendingStart = true;
                } else {
                    notifyPlayEvent(1001, param);
                }
            }
        }

        @Override
        public void onNetStatus(VodPlayer source, Bundle param) {
        }
    };
    public VolumeChangeHelper volumeHelper;
    /**
     * Defaults to video, so getPlayerType reports video to the factory in the constructor;
     * setVideoInfo can change it later.
     */
    public CachedPlayer.VideoType videoType = VideoType.VIDEO;
    /**
     * -1 means no display mode was set; createPlayerView reapplies only 0 or 1.
     */
    public int displayMode = -1;
    public boolean videoBoardDisplay;
    /**
     * Same map instance as the config's extra info; applyExtraParams merges it over every stream
     * report.
     */
    public Map<String, String> extraParams;

    public CachedPlayer.ErrorListener errorListener;
    public CachedPlayer.UrlRefreshListener urlRefreshListener;
    /**
     * Volatile because it is read from player callback threads and cleared by clearListeners;
     * readers copy it to a local before use.
     */
    public volatile CachedPlayer.OnPlayerEventListener playEventListener;
    public CachedPlayer.OnPlayerProgressListener progressListener;
    public CachedPlayer.OnPlayerStatusListener statusListener;
    public CachedPlayer.VideoSizeListener videoSizeListener;
    public CachedPlayer.VolumeListener volumeListener;
    /**
     * One task is reused across streams; stopPreloadTask cancels it before each real load.
     */
    public PreloadTask preloadTask;

    /**
     * Creates the wrapped player immediately, so every method below can assume player is non-null.
     */
    public MTVodBusinessPlayer(@NonNull Context context, @NonNull BusinessConfig config) {
        if (PatchProxy.isSupport(
                new Object[]{context, config}, this, changeQuickRedirect, 10450445)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, config}, this, changeQuickRedirect, 10450445);
            return;
        }
        this.appContext = context.getApplicationContext();
        this.config = config;

        // Low-latency configs, and configs whose fromPageScene is "preFetchScene", ask the factory
        // for a player that preloads when created.
        boolean prepareWhenCreate = config.isLowLatency();

        boolean isFeedPreConnect = false;
        Map<String, String> extraInfo = config.getExtraInfo();
        if (extraInfo != null && !extraInfo.isEmpty()) {
            String fromPageScene = extraInfo.get("fromPageScene");
            if ("preFetchScene".equals(fromPageScene)) {
                isFeedPreConnect = true;
            }
        }

        // 如果是feed预连接
        if (isFeedPreConnect) {
            prepareWhenCreate = true;
        }

        // The extras are copied into a fresh HashMap, so the options get their own map rather than
        // the config's.
        Map<String, String> extraMap = new HashMap<>();
        if (config.getExtraInfo() != null) {
            extraMap.putAll(config.getExtraInfo());
        }
        player = PlayerFactory.createPlayer(
                context,
                config.getBusinessId(),
                new VodPlayerOptions.Builder2()
                        .setPreload(prepareWhenCreate)
                        .setBizTag(config.getBusinessId())
                        .setMediaType(getPlayerType())
                        .setShareConfig(config.getShareInfo())
                        .setExtras(new HashMap<String, Object>(extraMap))
                        .build()
        );
        // If the created player already reports status 3 or 4, that value is adopted, so the event
        // mapping and startPlayback see it instead of 0.
        syncStatusFrom(player);
        if (config.getExtraInfo() != null) {
            extraParams = config.getExtraInfo();
            player.setReportParams(config.getExtraInfo());
        }
        // At most one option is set here. Option 1 needs preload on, pause-on-background off and
        // API 23 or later; option 2 is set whenever pause-on-background is on.
        if (config.isPreloadEnabled() && !config.isPauseOnBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlayOption(1);
        }
        if (config.isPauseOnBackground()) {
            player.setPlayOption(2);
        }

        LogUtils2.log(TAG, "MTVodBusinessPlayer :construct config = " + config.toString() + " -- hashCode = " + hashCode());
        // prepareForPlay registers the same listener again before each start.
        registerPlayerListener();
    }

    /**
     * Replaces the stream set and takes a stream from it right away with nextUrl, passing the
     * stats flag. It then reports that stream and preloads if pre-connect is configured. A null
     * videoInfo stores null and the type but leaves the old stream set and current stream in
     * place.
     */
    public void setVideoInfo(VideoInfo videoInfo, VideoType videoType) {
        if (PatchProxy.isSupport(
                new Object[]{videoInfo, videoType}, this, changeQuickRedirect, 6815877)) {
            PatchProxy.accessDispatch(
                    new Object[]{videoInfo, videoType}, this, changeQuickRedirect, 6815877);
            return;
        }
        LogUtils2.log(TAG, "setVideoUrl: mMTVBVideoInfo"
                + (videoInfo != null ? videoInfo.toString() : null)
                + " -- hashCode = "
                + hashCode());
        this.videoInfo = videoInfo;
        this.videoType = videoType;
        if (videoInfo != null) {
            this.adaptiveStreamHelper = AdaptiveStreamUtil.createFromVideoInfo(videoInfo);
            currentStream = this.adaptiveStreamHelper.nextUrl(config != null && config.isStatsEnabled());
            reportStreamInfo(currentStream);
        }
        preloadIfNeeded();
    }

    public void setVolume(float volume) {
        if (PatchProxy.isSupport(
                new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 11480250)) {
            PatchProxy.accessDispatch(
                    new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, 11480250);
            return;
        }
        LogUtils2.log(TAG, "setVolume: " + volume + " -- hashCode = " + hashCode());
        player.setVolume(volume);
    }

    public VodPlayer2 getMediaPlayer() {
        return player;
    }

    /**
     * Returns null before play has run and after stopPlayback, whatever the player holds.
     */
    public Bitmap getCurrentFrame() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 3059980)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3059980);
        }
        if (!hasStream) {
            return null;
        }
        if (player != null) {
            return player.captureFrame();
        }
        return null;
    }

    /**
     * Only VideoType.AUDIO maps to the audio media type; every other value, null included, plays
     * as video.
     */
    public final MediaType2 getPlayerType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12336387)) {
            return (MediaType2) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12336387);
        }
        MediaType2 type = MediaType2.VIDEO;
        if (videoType == VideoType.AUDIO) {
            type = MediaType2.AUDIO;
        }
        return type;
    }

    /**
     * Called from the constructor and again from every prepareForPlay; does nothing while player
     * is null.
     */
    public final void registerPlayerListener() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 14912728)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 14912728);
            return;
        }
        if (player != null) {
            player.setListener(playerListener);
        }
    }

    @Override
    public int getStatus() {
        return state;
    }

    public void setReportConfig(ResourceInit config) {
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setUrlRefreshListener(UrlRefreshListener listener) {
        urlRefreshListener = listener;
    }

    public void setProgressListener(OnPlayerProgressListener listener) {
        progressListener = listener;
    }

    public void setStatusListener(OnPlayerStatusListener listener) {
        statusListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    /**
     * Runs the shared preparation, marks playback as requested, then starts or resumes and returns
     * the player's result code. The code is -1 when there is no current stream. checkUrlValid
     * reports a missing URL but does not stop the attempt.
     */
    public int play() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5855849)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5855849);
        }
        LogUtils2.log(TAG, (videoType != null ? videoType.getTypeName() : "null") + "  play : mState  = " + state + " -- hashCode = " + hashCode());
        prepareForPlay();
        playRequested = true;
        hasStream = true;
        return startPlayback();
    }

    public final int startPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 594708)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 594708);
        }
        // Only status 0 or -1 opens the stream anew; any other status counts as already loaded, so
        // the player is resumed and 0 returned.
        if (state == 0 || state == -1) {
            if (currentStream == null) {
                return -1;
            }
            String url = currentStream.url;
            String manifestJson = currentStream.manifestJson;
            int playErrorCode;
            Map params = new HashMap<String, Object>();
            // Tells the player whether the stream is HLS: "1" when the container equals "hls" in
            // any letter case (for example "HLS"), otherwise "0".
            params.put("VOD_IS_HLS", "0");

            if (currentStream.container != null) {
                if (TextUtils.equals("hls", currentStream.container.toLowerCase())) {
                    params.put("VOD_IS_HLS", "1");
                }
            }
            player.setExtraInfo(params);

            // A stream without a manifest is opened by URL alone; a non-empty manifest goes to
            // playUrl together with the URL.
            if (TextUtils.isEmpty(manifestJson)) {
                playErrorCode = player.playMedia(url, getPlayerType());
            } else {
                playErrorCode = player.playUrl(url, manifestJson, getPlayerType());
            }
            // A zero result moves the status to 1. Any other code moves it to -1 with an empty
            // bundle, so the status listener does not see the code itself.
            if (playErrorCode == 0) {
                ensurePrepared();
                notifyStatus(1, null);
            } else {
                PlayerError error = new PlayerError();
                error.errorCode = playErrorCode;
                error.subErrorCode = playErrorCode;
                notifyStatus(-1, new Bundle());
            }
            return playErrorCode;
        }
        ensurePrepared();
        player.resume();
        return 0;
    }

    public final void ensurePrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14487164)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14487164);
            return;
        }
    }

    /**
     * Order matters: the URL check reports a missing stream, any running preload is cancelled
     * before the real load, the config is rebuilt from current fields, and the listener is
     * attached last.
     */
    public final void prepareForPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14076795)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14076795);
            return;
        }
        checkUrlValid();
        stopPreloadTask();
        initPlayerConfig();
        registerPlayerListener();
    }

    public final void stopPreloadTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14749671)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14749671);
            return;
        }
        if (preloadTask != null) {
            preloadTask.cancel();
        }
    }

    /**
     * A true result makes handleError report the error instead of trying the next stream. The
     * result is always false while the refresh-URL callback is disabled. It is true for -22403;
     * for -5011 or -5012 carrying EVT_ERROR_EXTRA -2403 when the 403 flag is on; and for any -5011
     * or -5012 when the net-error flag is on. Example: -5012 with extra -1 and only the 403 flag
     * on gives false, so fallback proceeds.
     */
    public final boolean isRetryableError(int errorCode, Bundle extra) {
        if (PatchProxy.isSupport(
                new Object[]{Integer.valueOf(errorCode), extra},
                this,
                changeQuickRedirect,
                8114818)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{Integer.valueOf(errorCode), extra},
                    this,
                    changeQuickRedirect,
                    8114818);
        }
        if (!BasicConfig.getInstance().isNeedRefreshUrlCallbackEnabled()) {
            return false;
        }
        if (errorCode == -22403
                || (BasicConfig.getInstance().isForceHttp403NoRetry()
                && (errorCode == -5011
                || errorCode == -5012)
                && extra != null
                && extra.getInt("EVT_ERROR_EXTRA") == -2403)) {
            return true;
        }
        return BasicConfig.getInstance().isForceNetErrNoRetry()
                && (errorCode == -5011
                || errorCode == -5012);
    }

    /**
     * Copies only player statuses 3 and 4 into state; any other value leaves state unchanged.
     */
    public final void syncStatusFrom(VodPlayer2 vodPlayer) {
        if (PatchProxy.isSupport(
                new Object[]{vodPlayer}, this, changeQuickRedirect, 16334099)) {
            PatchProxy.accessDispatch(
                    new Object[]{vodPlayer}, this, changeQuickRedirect, 16334099);
            return;
        }
        int status = vodPlayer.getStatus();
        if (status == 4) {
            state = 4;
        } else if (status == 3) {
            state = 3;
        }
    }

    /**
     * Merges extraParams into the given map and hands it to the player as report parameters.
     * Entries from extraParams win on a shared key because they are put last. A null or empty map
     * is ignored even when extraParams has entries, and the caller's map is modified.
     */
    public final void applyExtraParams(Map<String, String> params) {
        if (PatchProxy.isSupport(
                new Object[]{params}, this, changeQuickRedirect, 12807126)) {
            PatchProxy.accessDispatch(
                    new Object[]{params}, this, changeQuickRedirect, 12807126);
            return;
        }
        if (params == null || params.size() == 0) {
            return;
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (player != null) {
            player.setReportParams(params);
        }
    }

    /**
     * Sends the stream's passthrough, video id, score, version, size, transcode label and
     * container as report parameters; score and size are turned into strings. A null stream is
     * ignored.
     */
    public final void reportStreamInfo(StreamSource stream) {
        if (PatchProxy.isSupport(
                new Object[]{stream}, this, changeQuickRedirect, 1011098)) {
            PatchProxy.accessDispatch(
                    new Object[]{stream}, this, changeQuickRedirect, 1011098);
            return;
        }
        if (stream == null) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("passthrough", stream.passthrough);
        extra.put("MTVOD_VIDEO_ID", videoInfo.getVideoId());
        extra.put("MTVOD_MVQ_SCORE", String.valueOf(stream.score));
        extra.put("MTVOD_MVQ_VERSION", stream.version);
        extra.put("MTVOD_VIDEO_FILESIZE", String.valueOf(stream.size));
        extra.put("MTVOD_TRANSCODE_LABEL", stream.transcodeLabel);
        extra.put("MTVOD_CONTAINER_TYPE", stream.container);
        applyExtraParams(extra);
    }

    /**
     * Only two codes reach the reporter: play event 3101 as 1003101 and status 3 as 1000003. Both
     * notifyPlayEvent and notifyStatus call this, so play-event codes and status values share one
     * switch. Nothing is reported without a registered reporter.
     */
    public final void reportPlayEvent(int event, Bundle param) {
        if (PatchProxy.isSupport(new Object[]{event, param}, this, changeQuickRedirect, 6448049)) {
            PatchProxy.accessDispatch(new Object[]{event, param}, this, changeQuickRedirect, 6448049);
            return;
        }
        PlayerReporter reporter = ReportManager2.getReporter();
        if (reporter == null) return;
        if (event == 3101) {
            reporter.reportEvent(player, 1003101, param);
        } else if (event == 3) {
            reporter.reportEvent(player, 1000003, param);
        }
    }

    /**
     * Only logs when no error listener is set.
     */
    public final void notifyError(CachedPlayer.PlayerError errorMsg) {
        if (PatchProxy.isSupport(
                new Object[]{errorMsg}, this, changeQuickRedirect, 12182249)) {
            PatchProxy.accessDispatch(
                    new Object[]{errorMsg}, this, changeQuickRedirect, 12182249);
            return;
        }
        LogUtils2.log(TAG, (videoType != null ? videoType.getTypeName() : "null") + "  notifyError:  -- errorMsg = " + (errorMsg != null ? errorMsg.toString() : null) + " -- hashCode = " + hashCode());
        if (errorListener != null) {
            errorListener.onError(errorMsg);
        }
    }

    /**
     * Reads the volatile listener once so clearListeners on another thread cannot null it between
     * check and call. Reporting happens only when a listener is set. Code 3101 goes through
     * dispatchCallback, which may change thread; every other code is delivered on the caller's
     * thread.
     */
    public final void notifyPlayEvent(int eventCode, Bundle param) {
        if (PatchProxy.isSupport(
                new Object[]{eventCode, param}, this, changeQuickRedirect, 3941272)) {
            PatchProxy.accessDispatch(
                    new Object[]{eventCode, param}, this, changeQuickRedirect, 3941272);
            return;
        }
        LogUtils2.log(TAG, (videoType != null ? videoType.getTypeName() : "null") + " onPlayEvent: " + eventCode + " -- param = " + (param != null ? param.toString() : null) + " -- hashCode = " + hashCode());
        final OnPlayerEventListener listener = playEventListener;
        if (listener != null) {
            reportPlayEvent(eventCode, param);
            if (eventCode == 3101) {
                dispatchCallback(eventCode, param);
            } else {
                listener.onEvent(eventCode, param);
            }
        }
    }

    /**
     * Maps an error code to a refresh reason, checking in order. -22403 gives Http403. -5011 or
     * -5012 with EVT_ERROR_EXTRA -2403 gives Http403 when that flag is on. Otherwise -5011 or
     * -5012 gives NetFail when that flag is on. Other codes, or a disabled callback, request
     * nothing. Example: -5011 with extra -2403, the 403 flag off and the net-fail flag on yields
     * NetFail.
     */
    public final void notifyNeedRefreshUrl(int errorCode, Bundle param) {
        if (PatchProxy.isSupport(
                new Object[]{errorCode, param}, this, changeQuickRedirect, 4215441)) {
            PatchProxy.accessDispatch(
                    new Object[]{errorCode, param}, this, changeQuickRedirect, 4215441);
            return;
        }
        if (!BasicConfig.getInstance().isNeedRefreshUrlCallbackEnabled()) {
            return;
        }
        LogUtils2.log(
                TAG,
                "notifyNeedRefreshUrlWithReason: "
                        + errorCode
                        + " -- hashCode = "
                        + hashCode());
        if (urlRefreshListener != null) {
            if (errorCode == -22403) {
                urlRefreshListener.onNeedRefreshUrl(businessView, RefreshReason.Http403, param);
            } else if (BasicConfig.getInstance().isRefreshUrlOnHttp403AndNetFail()
                    && (errorCode == -5011
                    || errorCode == -5012)
                    && param != null
                    && param.getInt("EVT_ERROR_EXTRA") == -2403) {
                urlRefreshListener.onNeedRefreshUrl(businessView, RefreshReason.Http403, param);
            } else if (BasicConfig.getInstance().isRefreshUrlOnNetFail()
                    && (errorCode == -5011
                    || errorCode == -5012)) {
                urlRefreshListener.onNeedRefreshUrl(businessView, RefreshReason.NetFail, param);
            }
        }
    }

    /**
     * The third value is position over duration: position 3000 and duration 12000 give 0.25. It
     * stays 0 when either value is 0 or negative, so a zero duration is never divided by.
     */
    public final void notifyProgress(long positionMs, long durationMs) {
        if (PatchProxy.isSupport(
                new Object[]{positionMs, durationMs}, this, changeQuickRedirect, 9393221)) {
            PatchProxy.accessDispatch(
                    new Object[]{positionMs, durationMs}, this, changeQuickRedirect, 9393221);
            return;
        }
        if (progressListener != null) {
            float cachePercent = 0;
            if (durationMs > 0 && positionMs > 0) {
                cachePercent = positionMs * 1.0f / durationMs;
            }
            progressListener.onProgress(
                    positionMs,
                    durationMs,
                    cachePercent);
        }
    }

    /**
     * Stamps the bundle with the wall-clock time, then delivers the event. Delivery is direct when
     * already on the main thread or when render strategy 1 is set. Strategy 2 posts at the front
     * of the main queue, and any other value posts at its back. Both posted forms report how long
     * the event waited.
     */
    public final void dispatchCallback(final int event, final Bundle param) {
        if (PatchProxy.isSupport(
                new Object[]{event, param}, this, changeQuickRedirect, 11377175)) {
            PatchProxy.accessDispatch(
                    new Object[]{event, param}, this, changeQuickRedirect, 11377175);
            return;
        }
        final long callbackStart = System.currentTimeMillis();

        if (param != null) {
            param.putLong("MTVOD_PLAYER_CALLBACK_RENDERING_TIME", callbackStart);
        }
        // Snapshot of the volatile listener; posted runnables use this one even if the field
        // changes before they run.
        final OnPlayerEventListener listener = playEventListener;
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onEvent(event, param);
        } else if (PlayerAbTestConfig.getForceRenderStrategy() == 1) {
            listener.onEvent(event, param);
        } else if (PlayerAbTestConfig.getForceRenderStrategy() == 2) {
            mainHandler.postAtFrontOfQueue(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Measured before onEvent, so the cost covers the wait from the stamp
                            // to the start of the main-thread run, not the listener's own work.
                            final long cost = System.currentTimeMillis() - callbackStart;
                            listener.onEvent(event, param);

                            Map<String, Object> params = new HashMap<String, Object>() {
                                {
                                    put("MTVOD_P_B_CALLBACK_THREAD_COST", cost);
                                }
                            };
                            ReportEvents.report(player, "MTVOD_P_B_CALLBACK_THREAD_COST", params);
                        }
                    });
        } else {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            final long cost = System.currentTimeMillis() - callbackStart;
                            listener.onEvent(event, param);

                            Map<String, Object> params = new HashMap<String, Object>() {
                                {
                                    put("MTVOD_P_B_CALLBACK_THREAD_COST", cost);
                                }
                            };
                            ReportEvents.report(player, "MTVOD_P_B_CALLBACK_THREAD_COST", params);
                        }
                    });
        }
    }

    /**
     * Adds the error code to the bundle, builds the error, then either falls back to another
     * stream or gives up. With no stream set, the call returns before anything is reported. Each
     * call consumes one stream through nextUrl, even when it then gives up.
     */
    public final void handleError(int errorCode, Bundle extra) {
        if (PatchProxy.isSupport(
                new Object[]{errorCode, extra}, this, changeQuickRedirect, 6734585)) {
            PatchProxy.accessDispatch(
                    new Object[]{errorCode, extra}, this, changeQuickRedirect, 6734585);
            return;
        }
        extra.putInt("MT_VOD_PLAY_ERROR_CODE", errorCode);
        CachedPlayer.PlayerError error = new CachedPlayer.PlayerError();
        error.errorCode = errorCode;
        error.subErrorCode = errorCode;
        error.extraInfo = extra;
        if (adaptiveStreamHelper == null) {
            return;
        }
        StreamSource redirect = adaptiveStreamHelper.nextUrl(config != null && config.isStatsEnabled());
        // Giving up happens when no stream is left or isRetryableError forbids another try. The
        // error listener, status -1, a URL-refresh request and the reporter all see it, and the
        // player is stopped unless play was requested.
        if (redirect == null || isRetryableError(errorCode, extra)) {
            notifyError(error);
            notifyStatus(-1, extra);
            notifyNeedRefreshUrl(errorCode, extra);
            PlayerReporter reporter = ReportManager2.getReporter();
            if (reporter != null) {
                reporter.reportError(player, extra);
            }
            stopIfNotPlaying();
        } else {
            // Falling back makes the new stream current and reports it. reconnect then restarts it
            // in the same play or prepare mode, and listeners get event 3003.
            currentStream = redirect;
            reportStreamInfo(redirect);
            reconnect(error);
            notifyPlayEvent(3003, extra);
        }
    }

    /**
     * Adds or removes the shared background listener with the global app-state helper.
     */
    public final void registerMetricsListener(boolean enable) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6523752)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6523752);
            return;
        }
        if (enable) {
            AppStateHelper.getInstance().addBackgroundListener(metricsListener);
        } else {
            AppStateHelper.getInstance().removeBackgroundListener(metricsListener);
        }
    }

    /**
     * On background it posts to handler instead of pausing inline. pauseInBackground is read only
     * when the runnable runs, so clearing the flag in between prevents the pause.
     */
    public AppStateHelper.BackgroundListener metricsListener = new AppStateHelper.BackgroundListener() {
        @Override
        public void onBackground() {
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            {
                                LogUtils2.log(
                                        TAG,
                                        "mBackgroundListener: mPauseInBackground = "
                                                + pauseInBackground
                                                + " -- hashCode = "
                                                + hashCode());

                                if (pauseInBackground) {
                                    pause();
                                }
                            }
                        }
                    });
        }
    };

    /**
     * state is updated before the listener runs, so a listener calling getStatus sees the new
     * value, while the old one arrives as fromStatus. Reporting and the callback need a status
     * listener, but state changes either way.
     */
    public final void notifyStatus(int status, Bundle param) {
        if (PatchProxy.isSupport(
                new Object[]{status, param}, this, changeQuickRedirect, 3808137)) {
            PatchProxy.accessDispatch(
                    new Object[]{status, param}, this, changeQuickRedirect, 3808137);
            return;
        }
        int fromStatus = state;
        state = status;
        LogUtils2.log(TAG, "notifyStatus: fromStatus = " + fromStatus + " -- mState = " + state + " -- hashCode = " + hashCode());

        if (statusListener != null) {
            reportPlayEvent(status, param);
            statusListener.onStatus(businessView, fromStatus, state, param);
        }
    }

    /**
     * The size is passed with the bound business view, which may be null after setShareConfig.
     */
    public final void notifyVideoSizeChange(int width, int height) {
        if (PatchProxy.isSupport(
                new Object[]{width, height}, this, changeQuickRedirect, 1410553)) {
            PatchProxy.accessDispatch(
                    new Object[]{width, height}, this, changeQuickRedirect, 1410553);
            return;
        }
        LogUtils2.log(
                TAG,
                "notifyVideoSizeChange:  -- width = "
                        + width
                        + " -- height"
                        + height
                        + " -- hashCode = "
                        + hashCode());

        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(businessView, width, height);
        }
    }

    /**
     * Clearing playRequested makes a later fallback reconnect with prepareVideo instead of play,
     * and lets stopIfNotPlaying stop the player after a final error.
     */
    public void pause() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 1111835)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 1111835);
            return;
        }
        LogUtils2.log(TAG, "pause: -- hashCode = " + hashCode());
        playRequested = false;
        player.pause();
    }

    /**
     * Reuses one PreloadTask: a task whose id differs from the current URL is cancelled and
     * retargeted, and one with the same URL is just refreshed. Nothing happens without a current
     * stream or with an empty URL.
     */
    public final void preloadVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4517546)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4517546);
            return;
        }
        if (currentStream == null) {
            return;
        }
        String url = currentStream.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String manifestJson = currentStream.manifestJson;
        if (preloadTask != null) {
            if (!preloadTask.getTaskId().equals(url)) {
                preloadTask.cancel();
            }
            preloadTask.setTaskId(url);
            preloadTask.setUrl(manifestJson);
        } else {
            preloadTask = new PreloadTask(appContext, url, manifestJson, config.getBusinessId());
        }
        preloadTask.preload(1024, null);
    }

    /**
     * Preloading here depends only on the pre-connect setting.
     */
    public final void preloadIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10968657)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10968657);
            return;
        }
        if (config.isPreConnect()) {
            preloadVideo();
        }
    }

    /**
     * Same preparation as play, but loads the stream without starting it and leaves playRequested
     * false.
     */
    public int prepareVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2047373)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2047373);
        }
        LogUtils2.log(TAG, (videoType != null ? videoType.getTypeName() : "null") + "  prepare : mState  = " + state + " -- hashCode = " + hashCode());
        prepareForPlay();
        return doPrepare();
    }

    public final int doPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8256125)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8256125);
        }
        // Without a current stream nothing is loaded and -1 is returned.
        if (currentStream == null) {
            return -1;
        }
        playRequested = false;
        String url = currentStream.url;
        String manifestJson = currentStream.manifestJson;
        int playErrorCode;
        if (TextUtils.isEmpty(manifestJson)) {
            playErrorCode = player.prepareMedia(url, getPlayerType());
        } else {
            playErrorCode = player.prepareUrl(url, manifestJson, getPlayerType());
        }
        // A successful prepare moves the status to 1 only from 0; from -1 or 3, for example, it
        // stays unchanged. A non-zero code moves the status to -1 with an empty bundle.
        if (playErrorCode == 0) {
            if (state == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("EVT_URL", url);
                notifyStatus(1, bundle);
            }
        } else {
            PlayerError error = new PlayerError();
            error.errorCode = playErrorCode;
            error.subErrorCode = playErrorCode;
            notifyStatus(-1, new Bundle());
        }
        return 0;
    }

    /**
     * Stops without clearing the stream set, which puts the status at 0, so the following play or
     * prepareVideo opens the new current stream instead of resuming. The log line reads extraInfo,
     * which handleError always sets.
     */
    public final void reconnect(CachedPlayer.PlayerError error) {
        if (PatchProxy.isSupport(
                new Object[]{error}, this, changeQuickRedirect, 6169441)) {
            PatchProxy.accessDispatch(
                    new Object[]{error}, this, changeQuickRedirect, 6169441);
            return;
        }
        LogUtils2.log(
                TAG,
                "reconnect because "
                        + error.errorCode
                        + " | "
                        + error.subErrorCode
                        + " | "
                        + error.extraInfo.toString()
                        + " : "
                        + toString()
                        + hashCode());
        stopPlayback(false);
        // Decode mode 2 is applied as play option 2 before the restart; initPlayerConfig applies
        // it again during preparation.
        if (currentStream != null && currentStream.decodeMode == 2) {
            player.setPlayOption(currentStream.decodeMode);
        }
        if (playRequested) {
            play();
        } else {
            prepareVideo();
        }
    }

    /**
     * Adds MTLIVE_NEED_REPORT to the caller's own map before passing it on; null is ignored.
     */
    public void reportMetrics(Map<String, Object> params) {
        if (PatchProxy.isSupport(
                new Object[]{params}, this, changeQuickRedirect, 15499928)) {
            PatchProxy.accessDispatch(
                    new Object[]{params}, this, changeQuickRedirect, 15499928);
            return;
        }
        if (params != null) {
            params.put("MTLIVE_NEED_REPORT", true);
            player.setPlayerOptions(params);
        }
    }

    public void resetPlayer() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 10919887)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 10919887);
            return;
        }
        LogUtils2.log(TAG, "reset:  -- hashCode = " + hashCode());
        stopPlayback(true);
    }

    /**
     * Stops with the keepLastFrame setting, reports status 0 and forgets that a stream was
     * started. With clearRelease the video info, stream set and current stream are dropped as
     * well. A later play then reports error -5300 and returns -1 until setVideoInfo runs again.
     * Any preload is cancelled either way.
     */
    public final void stopPlayback(boolean clearRelease) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(clearRelease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3240022)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(clearRelease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3240022);
            return;
        }
        player.stopPlay(keepLastFrame);
        notifyStatus(0, new Bundle());
        state = 0;
        hasStream = false;
        if (clearRelease) {
            videoInfo = null;
            adaptiveStreamHelper = null;
            currentStream = null;
        }
        stopPreloadTask();
    }

    /**
     * Runs after a final error: a player only prepared is stopped, while one asked to play is left
     * as it is.
     */
    public final void stopIfNotPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8421692)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8421692);
            return;
        }
        if (!playRequested) {
            stopPlayback(false);
        }
    }

    /**
     * Clearing businessView makes the next bindView rebuild the view link even for the same view,
     * because the identity check then fails.
     */
    public void setShareConfig(PoolKey poolKey) {
        if (PatchProxy.isSupport(
                new Object[]{poolKey}, this, changeQuickRedirect, 7926125)) {
            PatchProxy.accessDispatch(
                    new Object[]{poolKey}, this, changeQuickRedirect, 7926125);
            return;
        }
        this.player.bindShareSession(poolKey);
        this.businessView = null;
    }

    public void setShouldResume(boolean shouldResume) {
        this.shouldResume = shouldResume;
    }

    /**
     * Acts only on the first event 2019 after seekToPosition, then clears seeking so later 2019
     * events pass through untouched. Resuming also sets hasStream so frames can be captured.
     */
    public final void resumeIfForeground() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 16101661)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 16101661);
            return;
        }
        if (!seeking) {
            return;
        }
        seeking = false;
        if (shouldResume) {
            hasStream = true;
            player.resume();
        } else {
            player.pause();
        }
    }

    /**
     * Event 4002 goes out before the seek starts. The long is cast to int, so positions past
     * Integer.MAX_VALUE milliseconds, about 24.8 days, wrap.
     */
    public void seekToPosition(long timeMs) {
        if (PatchProxy.isSupport(
                new Object[]{timeMs}, this, changeQuickRedirect, 13359017)) {
            PatchProxy.accessDispatch(
                    new Object[]{timeMs}, this, changeQuickRedirect, 13359017);
            return;
        }
        LogUtils2.log(TAG, "seekTo: timeMs = " + timeMs + " -- hashCode = " + hashCode());
        notifyPlayEvent(4002, new Bundle());
        player.seek((int) timeMs);
        seeking = true;
    }

    /**
     * Only stored; it reaches the player when initPlayerConfig next runs.
     */
    public void setBackgroundOpaque(boolean flag) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8816227)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8816227);
            return;
        }
        LogUtils2.log(TAG, "setBackgroundOpaque: " + flag + " -- hashCode = " + hashCode());
        displayOpaque = flag;
    }

    /**
     * Builds a fresh PlayerConfig from keepLastFrame, displayOpaque and the progress interval,
     * then may set play option 2 from a launch-time check or from the stream's decode mode.
     */
    public final void initPlayerConfig() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 13867395)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 13867395);
            return;
        }
        HashMap<String, Object> options = new HashMap<>();
        options.put("keepLastFrame", keepLastFrame);
        options.put("displayOpaque", displayOpaque);
        PlayerConfig config = new PlayerConfig();
        config.setOptions(options);
        config.setProgressInterval(this.config.getProgressIntervalMs());

        String fromPageScene = null;
        if (this.config.getExtraInfo() != null) {
            fromPageScene = this.config.getExtraInfo().get("fromPageScene");
        }

        if (currentStream != null && !TextUtils.isEmpty(currentStream.url)) {
            String mediaType = currentStream.codec;
            String extraData = currentStream.decodeExtraDataB64;
            boolean expectTabEnabled = PlayerConfig2.getInstance().isPreDecoderV2ExpectTabEnabled();
            // A cache key and dir come from the stream's codec and decode extra data when the
            // scene is absent or "1", or when the expect-tab switch is on; otherwise none is set.
            if (fromPageScene == null || fromPageScene.equals("1") || expectTabEnabled) {
                config.setCacheKeyAndDir(mediaType, extraData);
            }

        }
        player.setConfig(config);
        // The threshold comes per scene; stats off or a negative threshold skips the time check.
        long defaultThreshold = PlayControlConfig.getInstance().getThreshold(fromPageScene);
        if (this.config.isStatsEnabled() && defaultThreshold >= 0) {
            // Both clocks use elapsed realtime, so the difference is time since this process
            // started. Example: threshold 5000 and a start 8000 ms ago on an unlisted model give
            // option 2; at 3000 ms nothing is set.
            long currentTime = SystemClock.elapsedRealtime();
            long AppLaunchTime = android.os.Process.getStartElapsedRealtime();
            // Any exception while reading the blacklist is swallowed and leaves the option
            // untouched.
            try {
                List<String> softwareDecodeBlackList =
                        EngineHornSelector.getInstance()
                                .getSdkConfig()
                                .getAndroidSoftwareDecodeBlackList();
                // 未命中软解黑名单且启动后已超过阈值时，切换解码模式
                if ((softwareDecodeBlackList == null
                        || softwareDecodeBlackList.isEmpty()
                        || !softwareDecodeBlackList.contains(Build.MODEL))
                        && (currentTime - AppLaunchTime) > defaultThreshold) {
                    player.setPlayOption(2);
                }
            } catch (Exception e) {
            }
        }

        //当前播放信息设置
        if (currentStream != null) {
            // Decode mode 2 on the stream forces option 2 whatever the time check decided; other
            // modes set nothing here.
            if (currentStream.decodeMode == 2) {
                player.setPlayOption(currentStream.decodeMode);
            }
        }
    }

    /**
     * Stored so createPlayerView can apply it again to a rebuilt view.
     */
    public void setDisplayMode(int displayMode) {
        if (PatchProxy.isSupport(
                new Object[]{displayMode}, this, changeQuickRedirect, 10568151)) {
            PatchProxy.accessDispatch(
                    new Object[]{displayMode}, this, changeQuickRedirect, 10568151);
            return;
        }
        LogUtils2.log(TAG, "setDisplayMode: " + displayMode + " -- hashCode = " + hashCode());
        this.displayMode = displayMode;
        player.setScaleMode(displayMode);
    }

    /**
     * Read by stopPlayback and passed in the config at the next preparation.
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2731151)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(keepLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2731151);
            return;
        }
        LogUtils2.log(TAG, "setKeepLastFrame: " + keepLastFrame + " -- hashCode = " + hashCode());
        this.keepLastFrame = keepLastFrame;
    }

    public void setLoop(boolean loop) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4734963)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4734963);
            return;
        }
        LogUtils2.log(TAG, "setLoop: " + loop + " -- hashCode = " + hashCode());
        player.setLoop(loop);
    }

    public void setMute(boolean mute) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7734684)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7734684);
            return;
        }
        LogUtils2.log(TAG, "setMute : " + mute + " -- hashCode = " + hashCode());
        player.setMute(mute);
    }

    /**
     * Delivers a held event 1001 once, with an empty bundle, as soon as a non-null listener
     * arrives; a null listener keeps it pending.
     */
    public void setPlayEventListener(OnPlayerEventListener listener) {
        if (PatchProxy.isSupport(
                new Object[]{listener}, this, changeQuickRedirect, 10396586)) {
            PatchProxy.accessDispatch(
                    new Object[]{listener}, this, changeQuickRedirect, 10396586);
            return;
        }
        this.playEventListener = listener;
        if (pendingStart && playEventListener != null) {
            pendingStart = false;
            notifyPlayEvent(1001, new Bundle());
        }
    }

    /**
     * Fills the business view; businessView must already be set, which bindView does first.
     */
    public final void addPlayerView() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 1982943)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 1982943);
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        businessView.addView(playerView, layoutParams);
    }

    /**
     * Releases the player, cancels any preload, then drops every listener and stops volume and
     * background monitoring.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 10645219)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 10645219);
            return;
        }
        LogUtils2.log(TAG, "release:  -- hashCode = " + hashCode());
        player.release();
        stopPreloadTask();
        clearListeners();
    }

    /**
     * Rebuilds the link when the view changed or the player cannot attach the current playerView;
     * otherwise it does nothing. A rebuild empties the target view before the player view is
     * added.
     */
    public void bindView(MTVodBusinessView view) {
        if (PatchProxy.isSupport(
                new Object[]{view}, this, changeQuickRedirect, 9229285)) {
            PatchProxy.accessDispatch(
                    new Object[]{view}, this, changeQuickRedirect, 9229285);
            return;
        }
        if (businessView != view
                || (!player.canAttachView(playerView))) {
            LogUtils2.log(
                    TAG,
                    ": bindMTVodBusinessView"
                            + (view != null ? Integer.valueOf(view.hashCode()) : null)
                            + " -- hashCode = "
                            + hashCode());

            businessView = view;
            view.removeAllViews();
            createPlayerView(appContext);
        }
    }

    /**
     * Reports error -5300 with a failure count of 1 when there is no stream URL, but returns
     * normally. play and prepare continue and, with no stream at all, return -1 themselves.
     */
    public final void checkUrlValid() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 15122821)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 15122821);
            return;
        }
        if (currentStream == null || TextUtils.isEmpty(currentStream.url)) {
            CachedPlayer.PlayerError errorMsg = new CachedPlayer.PlayerError();
            Bundle extraInfo = new Bundle();
            int errorCode = -5300;
            errorMsg.subErrorCode = errorCode;
            errorMsg.errorCode = errorCode;
            extraInfo.putInt("MT_VOD_PLAY_ERROR_CODE", errorCode);
            errorMsg.extraInfo = extraInfo;
            notifyError(errorMsg);

            Map<String, Object> params = new HashMap<>();
            params.put("MTLIVE_VIDEO_PLAY_FAILED_COUNT", 1F);
            params.put("MT_VOD_PLAY_ERROR_CODE", (float) errorCode);
            reportMetrics(params);
        }
    }

    /**
     * setVolumeListener(null) stops volume listening before the field is cleared.
     */
    public final void clearListeners() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, 4665830)) {
            PatchProxy.accessDispatch(
                    new Object[]{}, this, changeQuickRedirect, 4665830);
            return;
        }
        registerMetricsListener(false);
        setVolumeListener(null);
        errorListener = null;
        playEventListener = null;
        progressListener = null;
        statusListener = null;
        volumeListener = null;
        videoSizeListener = null;
        urlRefreshListener = null;
        if (volumeHelper != null) {
            volumeHelper.setVolumeListener(null);
        }
    }

    /**
     * Creates the helper on the first non-null listener and keeps it afterwards. Listening starts
     * only when a different listener replaces the stored one, so setting the same listener twice
     * does not start it twice. Null stops listening but keeps the helper.
     */
    public void setVolumeListener(final CachedPlayer.VolumeListener listener) {
        if (PatchProxy.isSupport(
                new Object[]{listener}, this, changeQuickRedirect, 12329918)) {
            PatchProxy.accessDispatch(
                    new Object[]{listener}, this, changeQuickRedirect, 12329918);
            return;
        }
        if (listener != null) {
            if (volumeHelper == null) {
                volumeHelper = new VolumeChangeHelper(appContext);
            }
            volumeHelper.setVolumeListener(
                    new VolumeChangeHelper.VolumeListener() {
                        @Override
                        public void onVolumeChanged(int newValue) {
                            listener.onVolumeUpdate(newValue);
                        }
                    });
            if (volumeListener != listener) {
                volumeHelper.startListening();
            }
        } else if (volumeHelper != null) {
            volumeHelper.stopListening();
        }
        volumeListener = listener;
    }

    /**
     * The first call creates the frame view and adds it. Later calls move the same view out of its
     * old parent into businessView and send event 3007. Either way the view is handed to the
     * player last.
     */
    @SuppressLint("WrongConstant")
    public final void createPlayerView(Context context) {
        if (PatchProxy.isSupport(
                new Object[]{context}, this, changeQuickRedirect, 11314341)) {
            PatchProxy.accessDispatch(
                    new Object[]{context}, this, changeQuickRedirect, 11314341);
            return;
        }
        if (playerView == null) {
            LogUtils2.log(
                    TAG,
                    "createAndSetMTVodPlayerView: new"
                            + "--hashCode = "
                            + hashCode());
            playerView = new VodFrameView(context);
            addPlayerView();
        } else {
            LogUtils2.log(
                    TAG,
                    "createAndSetMTVodPlayerView: update"
                            + "--hashCode = "
                            + hashCode());
            ViewParent oldParent = playerView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(playerView);
            }
            addPlayerView();
            notifyPlayEvent(3007, new Bundle());
        }
        VodPlayerConfig sdkConfig = EngineHornSelector.getInstance().getSdkConfig();
        // With the SDK config's render switch on, a display mode of 0 or 1 set earlier is applied
        // again; -1 and other values are skipped.
        if (sdkConfig != null && sdkConfig.getEnableBugPlayRenderFix()) {
            if (displayMode != -1 && (displayMode == 0 || displayMode == 1)) {
                setDisplayMode(displayMode);
            }
        }
        player.setPlayerView(playerView);
    }

    /**
     * The flag both gates the pause and adds or removes the background listener.
     */
    public void setPauseInBackground(boolean flag) {
        if (PatchProxy.isSupport(
                new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12391805)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12391805);
            return;
        }
        LogUtils2.log(TAG, "pauseInBackground: " + flag + " -- hashCode = " + hashCode());
        pauseInBackground = flag;
        registerMetricsListener(flag);
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setRate(float rate) {
        if (PatchProxy.isSupport(
                new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, 13587704)) {
            PatchProxy.accessDispatch(
                    new Object[]{Float.valueOf(rate)}, this, changeQuickRedirect, 13587704);
            return;
        }
        LogUtils2.log(TAG, "setRate: " + rate + " -- hashCode = " + hashCode());
        player.setSpeed(rate);
    }

    public float getVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 656593)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 656593);
        }
        return player.getVolume();
    }

    /**
     * Returns the playback position capped at the duration: position 9000 with duration 8000 gives
     * 8000.
     */
    public long getBufferPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6692659)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6692659);
        }
        return Math.min(player.getCurrentPosition(), player.getDuration());
    }

    public long getDuration2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5336893)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5336893);
        }
        return player.getDuration();
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 372068)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 372068);
        }
        return player.isPlaying();
    }

    public boolean isVideoBoardDisplay() {
        return videoBoardDisplay;
    }

    /**
     * Unlike seekToPosition, it sends no event 4002 and leaves seeking unset, so event 2019
     * triggers no resume or pause.
     */
    public void seek(long positionMs) {
        if (PatchProxy.isSupport(new Object[]{positionMs}, this, changeQuickRedirect, 3752982)) {
            PatchProxy.accessDispatch(new Object[]{positionMs}, this, changeQuickRedirect, 3752982);
            return;
        }
        if (player != null) {
            player.seek((int) positionMs);
        }
    }

    /**
     * The long is cast to int, with the same wrap as seekToPosition.
     */
    public void setStartPosition(long timeMs) {
        if (PatchProxy.isSupport(new Object[]{timeMs}, this, changeQuickRedirect, 14124065)) {
            PatchProxy.accessDispatch(new Object[]{timeMs}, this, changeQuickRedirect, 14124065);
            return;
        }
        LogUtils2.log(TAG, "setStartPosition: " + timeMs + " -- hashCode = " + hashCode());
        player.setStartPosition((int) timeMs);
    }

    /**
     * Also turns on the debug extensions that the event handler attaches to each player event.
     */
    public void setVideoBoardDisplay(boolean display) {
        if (PatchProxy.isSupport(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4177660)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4177660);
            return;
        }
        LogUtils2.log(TAG, "setVideoBoardDisplay: " + display + " -- hashCode = " + hashCode());
        videoBoardDisplay = display;
        player.setDebugVisible(display);
    }
}
