/*
 * Adapts one IKSMediaPlayer from ksmediaplayerkit to the VodPlayer interface, turning calls such
 * as playUrl, prepareUrl, pause, resume, seek and prepare into building, preparing, starting,
 * stopping and releasing that player. The player is built lazily by createPlayerInternal and
 * dropped by resetPlaybackState, and stored settings (volume, loop, mute, speed) are replayed onto
 * each new build. Listeners from setupPlayerListeners feed one of two info handlers, which update
 * shared state flags and send numbered events with a Bundle to the PlayerCallback. Subclasses
 * answer reconnect requests and periodic ticks, and two static fields are shared by all instances.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dianping.networklog.Logan;
import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConfig;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConstants;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerVideoContext;
import com.kwai.video.ksmediaplayerkit.config.PlayBufferConfig;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.mtplayer.streamlake.utils.ParamUtils;
import com.sankuai.meituan.mtplayer.streamlake.view.SurfaceManager;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportEvents;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.vodlibrary.MediaType2;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.PlayerStatistic;
import com.sankuai.meituan.player.vodlibrary.ProgressReporter;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.manager.GlobalPlayerManager;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract: subclasses decide what happens on a reconnect request and on each LiveStreamController
 * tick. State lives in public mutable fields; the volatile ones are read across threads without
 * locking, and only the first-frame report is serialized, through lock.
 */
public abstract class BasePlayerProxy implements VodPlayer {

    private static final String TAG = "BasePlayerProxy";

    /**
     * 是否支持预解码（decoderPreCreate）
     */
    public boolean preCreateSupported;

    /**
     * 是否构建了 avformat（输入上下文）
     */
    public boolean avformatBuilt;

    /**
     * 构建 avformat 的失败原因
     */
    public int avformatFailReason;

    /**
     * 构建 avformat 的耗时（毫秒）
     */
    public long avformatCostTime;

    /**
     * 是否需要解码器重置
     */
    public boolean decoderResetNeeded;

    /**
     * 解码器重置原因
     */
    public int decoderResetReason;

    /**
     * 打点
     */
    public PlayerReporter reporter;
    /**
     * Read once in the constructor; while false, preCreateDecoder and disablePreCreate both return
     * at once, so preCreateDisabled never gets set.
     */
    public boolean preCreateEnabled = false;
    /**
     * Set by setExtraInfo and read only by preCreateDecoder for VOD_IS_HLS. It is a separate map
     * from config.getExtras(), which createPlayerInternal reads into a local of the same name.
     */
    public Map<String, Object> extraParams;
    /**
     * Taken from the options in applyConfig; it may be null, so direct calls on it are guarded,
     * and it is passed as-is to the report helpers.
     */
    public volatile VodPlayer2 vodSession;
    /**
     * Read once from the global pool. When true, the 2013 stream-info event is sent once until
     * streamInfoParsed is cleared, and resetPlaybackState(true) keeps the render flags.
     */
    public boolean reuseEnabled;
    /**
     * Values of zero or less turn off the builder's block threshold, the per-step 20072 event and
     * both sources of the 20071 block event.
     */
    public int videoBlockThreshold;

    /**
     * When true, createPlayerInternal asks the reporter for tint tags and passes non-empty ones to
     * the builder.
     */
    public boolean vodTintEnabled;

    // 首个视频交替启用 bsp 缓冲配置
    public static Boolean bspBufferToggle = Boolean.FALSE;

    /**
     * 出错后不再进行预解码
     */
    public boolean preCreateDisabled;

    /**
     * Created in the constructor with this proxy. playUrl and resumePlayback start it,
     * stopTrackers stops it, and setConfig and setListener supply its interval and listener.
     */
    public ProgressReporter tracker;
    // 强制使用 ffmpeg 解码的剩余计数
    public static int ffmpegForceCount = 0;
    /**
     * Set on each render-info callback to position >= 3, so the SDK's 10118 block event is
     * forwarded only after the third or a later render step has been reported.
     */
    public boolean videoBlockEventEnabled;
    /**
     * Chosen once in applyConfig from the A/B config. It selects handleInfoEvent (render type 1)
     * or handleInfoEventAlt (type 2), enables the builder's force-render notify, and makes
     * collectQosInfo report the force-render first-frame values.
     */
    public boolean useFirstFrameNotify;
    /**
     * Lets preCreateDecoder run for videos that are not the first one.
     */
    public boolean preCreateHornEnabled = false;

    /**
     * Passed as the source player in every onPlayEvent callback sent from this class.
     */
    public StreamLakeVodPlayer streamLakePlayer;
    /**
     * Bound to the main Looper; runOnMainThread posts to it only when called from another thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public SurfaceManager surfaceManager;

    /**
     * Application context, kept instead of the caller's context and used by the player builder.
     */
    public Context appContext;
    public PlayerCallback eventListener;
    public String pageName;

    // 状态记录 requestPlay 需要等待首帧渲染
    public volatile boolean firstFramePending = true;
    /**
     * Set true by prepareUrl and pause, false by startInternal. While true, setVolume and setMute
     * only store values, a PREPARED state does not auto-start, notifyPlayStarted is skipped at
     * first frame, and a rendered first frame pauses the player again.
     */
    public volatile boolean paused;
    /**
     * Set when a looping player reaches the end (10101); the next 10003/10004 clears it and may
     * resend 2004.
     */
    public volatile boolean playbackEnded;
    /**
     * Set by seek; cleared by 10100, by 10003/10004, and by sendEvent for 2004 or 2019.
     */
    public boolean seeking;
    /**
     * Together with renderErrorFlag, decides whether a rendered first frame also sends 2014 to end
     * a pending buffering state.
     */
    public boolean buffering;
    /**
     * Set by the error listener and cleared when a 701 buffering start arrives.
     */
    public boolean renderErrorFlag;

    /**
     * Makes the 10201 decode error reported once per playback; resetPlaybackState clears it.
     */
    public boolean decodeErrorReported;
    // 播放相关
    public volatile boolean playRequested;
    public volatile boolean videoRendered;
    /**
     * Checked and set under lock in notifyFirstFrame, so the sync-fatal path and the normal render
     * path send 3011 only once between resets.
     */
    public volatile boolean firstFrameReported;
    /**
     * Makes onFirstFrameRendering do its event work once; unlike firstFrameReported it is not
     * checked under the lock.
     */
    public boolean firstFrameRendered;
    /**
     * Used only while reuseEnabled is true, to suppress repeated 2013 events.
     */
    public boolean streamInfoParsed;

    /**
     * Last raw SDK state from event 10103; getDebugInfo names it, and resumePlayback retries
     * playback when it is the error state.
     */
    public volatile int playerState = KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE;
    /**
     * Interface-facing status from updatePlayerState: 1 preparing, 2 prepared, 3 playing, 4
     * paused, 5 completed, -1 error; only prepare(...) sets it back to 0.
     */
    public volatile int status = 0;
    /**
     * Stored by setSpeed and replayed onto each new player.
     */
    public volatile float playbackRate = 1.0F;

    public LiveStreamController timerHelper;
    public ReconnectManager reconnectManager;

    /**
     * Guards only the check-and-set of firstFrameReported.
     */
    public Object lock = new Object();

    // 最近一次上报的渲染字节数
    public long lastRenderBytes = -1L;
    /**
     * Built with the caller's context; register and unregister are driven by the audio-focus
     * helpers below.
     */
    public PlayerRegistration audioFocusManager;

    /**
     * -1 means never set: createPlayerInternal skips setVolume, setMute falls back to 1.0, and the
     * audio-focus helpers do nothing because the value is not above 0.
     */
    public float volume = -1.0F;
    /**
     * This and muted are replayed onto each new player at the end of createPlayerInternal.
     */
    public boolean looping = false;
    public boolean muted = false;
    /**
     * Built only while null and set to null by resetPlaybackState. Methods copy it into a local
     * first, so the value that was checked is the one used.
     */
    public volatile IKSMediaPlayer mediaPlayer;
    /**
     * Also written into every logDebug line; resumePlayback starts nothing while it is empty.
     */
    public String playUrl;
    public String manifest;
    /**
     * Passed to seekAtStart only when above 0, and only at build time.
     */
    public int startTime;
    /**
     * 0 leaves decoding to the SDK; above 0 is passed to setForceDecodeType. Value 2 is also
     * forced by the ffmpeg counter and makes preCreateDecoder return.
     */
    public int decoderMode;
    /**
     * This and decoderExtraData come from setConfig with null mapped to empty; either one empty
     * skips pre-decoding.
     */
    public String decoderName = "";
    public String decoderExtraData = "";
    /**
     * Cached pre-codec JSON; collectQosInfo fetches it from the player only while this is null or
     * empty.
     */
    public String preCodecJson = "";
    public MediaType2 playerMediaType;
    public VodPlayerOptions config;

    /**
     * 播放错误信息
     */
    public String errorInfo = "";

    /**
     * Stored for the 20091 view-size message and passed to the surface manager.
     */
    public int scaleMode;
    /**
     * Overridden by a Boolean displayOpaque extra in setConfig and applied on the main thread by
     * applyDisplayOpaque.
     */
    public boolean displayOpaque = true;

    /**
     * Last measured size of the surface view, written by observeViewSize.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * Relays ReconnectManager progress: a reconnect start becomes event 2103 with the error
     * details, then a request-retry report, then the subclass's onReconnectRequired.
     */
    public ReconnectManager.ReconnectListener reconnectCallback = new ReconnectManager.ReconnectListener() {
        @Override
        public void onReconnect(int event, int extra, String msg) {
            logDebug(TAG, "begin reconnect");
            if (eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("EVT_ID", event);
                bundle.putInt("EVT_ERROR_EXTRA", extra);
                bundle.putString("EVT_ERROR_MSG", msg);
                bundle.putString("EVT_MSG", "播放器开始重连");
                eventListener.onPlayEvent(streamLakePlayer, 2103, bundle);
            }
            ReportEvents.report(vodSession, "MTVOD_P_A_REQUEST_RETRY");
            onReconnectRequired();
        }

        @Override
        public void onReconnectSucceed() {
            logDebug(TAG, "onReconnectSucceed");
            // The success event 2014 is sent only when enabled in PlayerConfig2; a failure is only
            // logged.
            if (PlayerConfig2.getInstance().isReconnectSuccessCallbackEnabled() && eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("EVT_ID", 2014);
                bundle.putString("EVT_MSG", "播放器重连成功");
                eventListener.onPlayEvent(streamLakePlayer, 2014, bundle);
            }
        }

        @Override
        public void onReconnectFailed() {
            logDebug(TAG, "onReconnectFailed");
        }

        @Override
        public void onLog(String msg) {
            logDebug(TAG, msg);
        }
    };

    /**
     * 视频缓冲完成事件回调
     */
    public LiveStreamController.StatusCallback bufferCallback = new LiveStreamController.StatusCallback() {
        @Override
        public void tick() {
            // The listener is read once into a local; a tick with no listener does nothing,
            // otherwise the subclass hook gets that listener.
            PlayerCallback listener = eventListener;
            if (listener == null) {
                return;
            }
            onListenerAttached(listener);
        }
    };

    /**
     * applyConfig runs first so config, vodSession and useFirstFrameNotify are set before anything
     * else. options must be non-null, because isLowLatency and isFirstVideo are called on it
     * directly below.
     */
    public BasePlayerProxy(Context context, String bizId, StreamLakeVodPlayer streamLakePlayer, VodPlayerOptions options) {
        this.pageName = bizId;
        this.appContext = context.getApplicationContext();
        this.streamLakePlayer = streamLakePlayer;
        applyConfig(options);
        timerHelper = new LiveStreamController();
        tracker = new ProgressReporter(this);

        reconnectManager = new ReconnectManager(reconnectCallback);
        audioFocusManager = new PlayerRegistration(context);
        Log.i(TAG, " mAudioFocusManager" + options.isLowLatency());
        // The low-latency option becomes the audio-focus helper's released flag.
        audioFocusManager.setReleased(options.isLowLatency());
        // 初始化 surfaceManager
        surfaceManager = new SurfaceManager(bizId);
        surfaceManager.updatePlaceholder(options);
        // The surface is marked prepared up front only for the MTNativeShortVideo business with
        // async surfaces enabled in both configs, and never for the first video.
        if (PlayerConfig2.getInstance().isVideoSurfaceAsyncEnabled() && "MTNativeShortVideo".equals(bizId)
                && PlayerAbTestConfig.isVideoSurfaceAsync() && !options.isFirstVideo()) {
            surfaceManager.setPrepared();
        }
        Log.i(TAG, " new SurfaceManager" + surfaceManager.hashCode() + "    BasePlayerProxy hash  = " + hashCode());
        reporter = ReportManager2.getReporter();

        // These switches are read once here, so later config changes do not reach an existing
        // proxy.
        reuseEnabled = GlobalPlayerManager.getInstance().isPoolAvailable();
        videoBlockThreshold = PlayerConfig2.getInstance().getVideoFrameBlockThreshold();
        preCreateEnabled = PlayerConfig2.getInstance().isPreDecoderV2Enabled();
        preCreateHornEnabled = PlayerConfig2.getInstance().isPreDecoderUnFirstV2Enabled();
        vodTintEnabled = PlayerConfig2.getInstance().isVodTintTagsEnabled();
    }

    /**
     * Used by both prepare(...) and release() before the player is stopped; each helper is
     * null-checked.
     */
    public final void stopTrackers() {
        if (reconnectManager != null) {
            reconnectManager.reset();
        }
        if (tracker != null) {
            tracker.stop();
        }
    }

    /**
     * 预创建解码器
     */
    public final void preCreateDecoder() {
        // Cheap guards run first: feature off, missing decoder name or extra data, forced decoder
        // mode 2, or pre-decoding disabled after an error. The HLS, first-video and player checks
        // follow.
        if (!preCreateEnabled) {
            return;
        }
        if (decoderName == null || decoderName.isEmpty()
                || decoderExtraData == null || decoderExtraData.isEmpty()) {
            return;
        }
        if (decoderMode == 2) {
            return;
        }
        if (preCreateDisabled) {
            return;
        }
        // hls 链接不做预解码
        Map<String, Object> extras = extraParams;
        // String.valueOf lets both the string "1" and the number 1 count as the HLS marker.
        if (extras != null && extras.containsKey("VOD_IS_HLS") && "1".equals(String.valueOf(extras.get("VOD_IS_HLS")))) {
            return;
        }
        logDebug(TAG, "PreCreate decoder: " + decoderName + " extraData: " + decoderExtraData);
        // Example: a non-first video with preCreateHornEnabled false is logged and skipped; a
        // first video always passes this check.
        boolean shouldPreCreate = config.isFirstVideo() || preCreateHornEnabled;
        if (!shouldPreCreate) {
            logDebug(TAG, "UnFirstVideo_close " + "hornEnable:" + (preCreateHornEnabled));
            return;
        }

        // Needs a built player; marking vodSession ready is what later makes collectQosInfo fetch
        // and attach the pre-codec info.
        if (mediaPlayer != null) {
            mediaPlayer.setEnablePreDecoder(true);
            mediaPlayer.setPreDecodecParm(decoderName, decoderExtraData);
            if (vodSession != null) {
                vodSession.setReady(true);
            }
        }
    }

    /**
     * 禁用预解码
     */
    public final void disablePreCreate() {
        // Called from the error listener. The disabled flag sticks for this proxy, so later builds
        // skip pre-decoding, and the current player's pre-decoder is switched off with empty
        // parameters.
        if (!preCreateEnabled) {
            return;
        }
        preCreateDisabled = true;
        IKSMediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setEnablePreDecoder(false);
            player.setPreDecodecParm("", "");
            logDebug(TAG, "disablePreCreate");
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setPlayRequested(boolean playRequested) {
        this.playRequested = playRequested;
    }

    /**
     * Logs to Logcat only; logDebug below also writes to Logan and includes playUrl.
     */
    public void logInfo(String tag, String msg) {
        Log.i(tag, tag + "msg: " + msg + ", StreamLakeVodPlayer-instance: " + hashCode());
    }

    public void logDebug(String tag, String msg) {
        String string = tag + "msg: " + msg + ", StreamLakeVodPlayer-instance: " + hashCode() + ", txplayUrl : " + playUrl;
        Log.i(tag, string);
        Logan.w(string, 3);
    }

    /**
     * 在主线程上执行 Runnable
     */
    public void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread, otherwise posts to mainHandler, so the Runnable may run
        // after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Called from the reconnect callback after the 2103 event, which is sent only when a listener
     * is set.
     */
    public abstract void onReconnectRequired();

    /**
     * Called on each LiveStreamController tick while a listener is set.
     */
    public abstract void onListenerAttached(PlayerCallback listener);

    /**
     * Returns null when no player exists; otherwise copies network and stream figures from the SDK
     * debug info into a fresh Bundle.
     */
    public Bundle getNetStatus() {
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return null;
        }
        KSMediaPlayerDebugInfo debugInfo = player.getDebugInfo();
        Bundle bundle = new Bundle();
        bundle.putString("SERVER_IP", debugInfo.ip);
        bundle.putFloat("VIDEO_FPS", debugInfo.videoDecodeFps);
        bundle.putInt("VIDEO_WIDTH", debugInfo.width);
        bundle.putInt("VIDEO_HEIGHT", debugInfo.height);
        bundle.putFloat("NET_SPEED", debugInfo.mDownloadSpeed);
        bundle.putFloat("VIDEO_BITRATE", debugInfo.videoBitrate);
        bundle.putFloat("AUDIO_BITRATE", debugInfo.audioBitrate);
        return bundle;
    }

    /**
     * Never returns null: a missing player, missing debug info or any exception gives an empty
     * map, which getDebugInfo then merges.
     */
    public Map<String, Object> getCommonInfo() {
        try {
            IKSMediaPlayer player = mediaPlayer;
            if (player == null) {
                return new HashMap<>();
            }
            KSMediaPlayerDebugInfo debugInfo = player.getDebugInfo();
            if (debugInfo == null) {
                return new HashMap<>();
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("COMMON_INFO_PLAYER_TYPE", 3);
            map.put("COMMON_INFO_BITRATE", debugInfo.videoBitrate);
            map.put("COMMON_INFO_AUDIO_BITRATE", debugInfo.audioBitrate);
            map.put("COMMON_INFO_FPS", debugInfo.metaFps);
            map.put("COMMON_INFO_DECODER_TYPE", debugInfo.videoCodec);
            map.put("COMMON_INFO_RESOLUTION", debugInfo.width + "x" + debugInfo.height);
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * Starts from the SDK debug info mapped by StreamLakeInfoMapper, then adds the SDK cost time,
     * optional extra QoS data, pre-codec info and, in force-render mode, the forced first-frame
     * figures. With no player an empty PlayerStatistic is returned.
     */
    public PlayerStatistic collectQosInfo() {
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return new PlayerStatistic();
        }
        KSMediaPlayerDebugInfo debugInfo = player.getDebugInfo();
        PlayerStatistic statistic = StreamLakeInfoMapper.convertDebugInfo(debugInfo);
        if (config.isFirstVideo() && PlayerConfig2.getInstance().isFirstVideoCostTimeEnabled()) {
            statistic.sdkCostTime = ParamUtils.formatCostTime(KSMediaPlayerConfig.getCostTime());
        }
        boolean extraQosEnabled = false;
        try {
            // Extra QoS is on when any config entry named enable-extra-vod-qos has a numeric value
            // whose int part is 1, e.g. 1 or 1.5; a later entry cannot turn it back off, and an
            // exception stops the scan.
            List<Map<String, Object>> configList = PlayerConfig2.getInstance().getConfigList();
            if (configList != null && configList.size() > 0) {
                for (Map<String, Object> item : configList) {
                    if (item != null && "enable-extra-vod-qos".equals(item.get("name")) && item.containsKey("value")) {
                        Object value = item.get("value");
                        if (value instanceof Number && Double.valueOf(value.toString()).intValue() == 1) {
                            extraQosEnabled = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        if (extraQosEnabled) {
            statistic.extraVodQosInfo = debugInfo.extraVodQosInfo;
        }
        if (LiveCore.getInstance().isDebug()) {
            Log.d(TAG, "videoRenderRealBytes:" + statistic.videoRenderRealBytes);
        }
        // Only after pre-decoding marked the session ready; the JSON is fetched and parsed while
        // preCodecJson is empty, then reused.
        if (vodSession != null && vodSession.isReady()) {
            String json = preCodecJson;
            if (json == null || json.isEmpty()) {
                parsePreDecodeMessage(preCodecJson = mediaPlayer.getPreCodecJson());
            }
            applyPreCreateInfo(statistic);
        }
        statistic.sdkCostTime = ParamUtils.formatCostTime(KSMediaPlayerConfig.getCostTime());
        // In force-render mode the generic first-frame cost and time are overwritten with the
        // force-render values.
        if (useFirstFrameNotify) {
            statistic.firstFrameCost = statistic.forceRenderFirstFrameCost;
            statistic.firstFrameTime = statistic.forceRenderFirstFrameTime;
        }
        return statistic;
    }

    /**
     * 构建首帧事件参数
     *
     * @param renderType 1：强制上屏通知，2：解码渲染开始
     */
    public final Bundle buildEventBundle(int renderType) {
        Bundle bundle = new Bundle();
        // The timestamp stays -1 for a render type other than 1 or 2. Each call runs
        // collectQosInfo, so it queries the player and may fetch pre-codec info.
        long timestamp = -1L;
        PlayerStatistic statistic = collectQosInfo();
        if (renderType == 1) {
            timestamp = statistic.forceRenderFirstFrameTime;
        } else if (renderType == 2) {
            timestamp = statistic.decodeRenderFirstFrameTime;
        }
        long cacheSize = statistic.localCacheSize;
        // The render-byte count is added only when enabled; lastRenderBytes keeps the last
        // positive value, so a 0 reading does not overwrite it.
        if (PlayerConfig2.getInstance().isVideoRenderBytesEnabled()) {
            long renderBytes = statistic.videoRenderBytes;
            if (renderBytes > 0L) {
                lastRenderBytes = renderBytes;
            }
            bundle.putLong("MTVOD_EVT_VIDEO_RENDER_BYTES", renderBytes);
        }
        bundle.putLong("MTVOD_EVT_TIME_STAMP", timestamp);
        bundle.putLong("MTVOD_EVT_LOCAL_CACHE_SIZE", cacheSize);
        return bundle;
    }

    /**
     * 处理播放器事件（首帧强制上屏通知方案）
     */
    public final void handleInfoEvent(IKSMediaPlayer player, int what, int extra) {
        // Handler used when useFirstFrameNotify is true; it matches handleInfoEventAlt except that
        // 10005 marks the first frame with render type 1. SDK codes become callback events, e.g.
        // 701/702 become 2007/2014 for buffering start and end.
        switch (what) {
            case 701:
                buffering = true;
                renderErrorFlag = false;
                sendEvent(2007, "播放器开始缓冲");
                break;
            case 702:
                buffering = false;
                sendEvent(2014, "播放器缓冲结束");
                break;
            case 10100:
                seeking = false;
                if (eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "onSeekComplete");
                    eventListener.onPlayEvent(streamLakePlayer, 2019, bundle);
                }
                break;
            // End of media is reported as 6001 only when the player loops; a non-looping end
            // arrives as the COMPLETED state below and becomes 2006.
            case 10101:
                if (isLooping()) {
                    playbackEnded = true;
                    sendEvent(6001, "播放到结尾");
                }
                break;
            // Status is mapped before playerState is stored, so both reflect the same SDK state.
            case 10103:
                updatePlayerState(extra);
                playerState = extra;
                if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                    // A prepared player starts at once unless paused. prepareUrl sets paused
                    // first, so a prepare-only call stays ready without starting.
                    if (!paused) {
                        logInfo(TAG, "onPrepared: autoStart");
                        if (reporter != null) {
                            reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                        }
                        player.start();
                    }
                    if (PlayerConfig2.getInstance().isReconnectResetOnPrepared()) {
                        reconnectManager.onPlaySucceed();
                    }
                    // With reuse, 2013 is sent once until streamInfoParsed is cleared; without
                    // reuse, every PREPARED state sends 2013.
                    if (reuseEnabled) {
                        if (!streamInfoParsed) {
                            streamInfoParsed = true;
                            sendEvent(2013, "流信息解析成功");
                        }
                    } else {
                        sendEvent(2013, "流信息解析成功");
                    }
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                    notifyPlayStarted(null);
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                    sendEvent(2006, "正常播放完毕");
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                    sendEvent(3001, "播放器暂停");
                }
                break;
            // The extra value is forwarded as the message text of event 10001.
            case 10114:
                sendEvent(10001, String.valueOf(extra));
                break;
            // Forwarded as 20071 only with a positive threshold and after the render-info listener
            // has seen step 3 or later.
            case 10118:
                if (videoBlockThreshold > 0 && videoBlockEventEnabled) {
                    logDebug(TAG, "KS_MEDIA_PLAYER_EVENT_VIDEO_BLOCK: " + extra
                            + "   mVideoFrameBlockThreshold =  " + videoBlockThreshold
                            + "   mVideoFrameBlockEventEnable = " + videoBlockEventEnabled);
                    sendEventWithExtra(20071, extra, new Bundle(), "video_block_render::in vod cost=" + extra);
                }
                break;
            case 10201:
                // Only the first decode error per playback is reported, with its code negated to
                // -10201.
                if (decodeErrorReported) {
                    return;
                }
                decodeErrorReported = true;
                sendErrorEvent(-what, extra, "视频解码错误");
                break;
            // Seek-related codes clear seeking; after a loop end they also resend 2004 if play is
            // requested and not paused, so a looped restart is reported as playing again.
            case 10003:
            case 10004:
                seeking = false;
                if (playbackEnded) {
                    playbackEnded = false;
                    if (playRequested && !paused) {
                        sendEvent(2004, "播放器开始播放");
                    }
                }
                break;
            // Audio-only media has no video frame, so 10002 falls through into first-frame
            // handling; for other media it is ignored.
            case 10002:
                if (playerMediaType != MediaType2.AUDIO) {
                    break;
                }
                // 纯音频按首帧渲染处理
            case 10005:
                // A frame rendered while paused pauses the player again, and a failing pause is
                // ignored. If an error came during buffering or seeking, 2014 closes that state
                // before the first-frame handling.
                videoRendered = true;
                if (paused) {
                    try {
                        player.pause();
                    } catch (Exception e) {
                    }
                }
                if (renderErrorFlag && (buffering || seeking)) {
                    sendEvent(2014, "播放器缓冲结束");
                }
                onFirstFrameRendering(1);
                break;
            default:
                break;
        }
    }

    /**
     * 处理播放器事件（解码渲染开始方案）
     */
    public final void handleInfoEventAlt(IKSMediaPlayer player, int what, int extra) {
        // Handler used when useFirstFrameNotify is false: 10200 marks the first frame with render
        // type 2; every other case behaves as in handleInfoEvent.
        switch (what) {
            case 701:
                buffering = true;
                renderErrorFlag = false;
                sendEvent(2007, "播放器开始缓冲");
                break;
            case 702:
                buffering = false;
                sendEvent(2014, "播放器缓冲结束");
                break;
            case 10100:
                seeking = false;
                if (eventListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EVT_MSG", "onSeekComplete");
                    eventListener.onPlayEvent(streamLakePlayer, 2019, bundle);
                }
                break;
            case 10101:
                if (isLooping()) {
                    playbackEnded = true;
                    sendEvent(6001, "播放到结尾");
                }
                break;
            case 10103:
                // Both handlers keep the public status code up to date from state events.
                updatePlayerState(extra);
                playerState = extra;
                if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                    if (!paused) {
                        logInfo(TAG, "onPrepared: autoStart");
                        if (reporter != null) {
                            reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                        }
                        player.start();
                    }
                    if (PlayerConfig2.getInstance().isReconnectResetOnPrepared()) {
                        reconnectManager.onPlaySucceed();
                    }
                    if (reuseEnabled) {
                        if (!streamInfoParsed) {
                            streamInfoParsed = true;
                            sendEvent(2013, "流信息解析成功");
                        }
                    } else {
                        sendEvent(2013, "流信息解析成功");
                    }
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                    notifyPlayStarted(null);
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                    sendEvent(2006, "正常播放完毕");
                } else if (extra == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                    sendEvent(3001, "播放器暂停");
                }
                break;
            case 10114:
                sendEvent(10001, String.valueOf(extra));
                break;
            case 10118:
                if (videoBlockThreshold > 0 && videoBlockEventEnabled) {
                    logDebug(TAG, "KS_MEDIA_PLAYER_EVENT_VIDEO_BLOCK: " + extra
                            + "   mVideoFrameBlockThreshold =  " + videoBlockThreshold
                            + "   mVideoFrameBlockEventEnable = " + videoBlockEventEnabled);
                    sendEventWithExtra(20071, extra, new Bundle(), "video_block_render::in vod cost=" + extra);
                }
                break;
            case 10201:
                if (decodeErrorReported) {
                    return;
                }
                decodeErrorReported = true;
                sendErrorEvent(-what, extra, "视频解码错误");
                break;
            case 10003:
            case 10004:
                seeking = false;
                if (playbackEnded) {
                    playbackEnded = false;
                    if (playRequested && !paused) {
                        sendEvent(2004, "播放器开始播放");
                    }
                }
                break;
            case 10002:
                if (playerMediaType != MediaType2.AUDIO) {
                    break;
                }
                // 纯音频按首帧渲染处理
            case 10200:
                videoRendered = true;
                if (paused) {
                    try {
                        player.pause();
                    } catch (Exception e) {
                    }
                }
                if (renderErrorFlag && (buffering || seeking)) {
                    sendEvent(2014, "播放器缓冲结束");
                }
                onFirstFrameRendering(2);
                break;
            default:
                break;
        }
    }

    /**
     * Only -5112 starts the forced-ffmpeg window; other codes leave the counter as it is, and a
     * repeated -5112 restarts the count at 1.
     */
    public final void handleErrorCode(int errorCode) {
        // 该错误后若干次创建强制使用 ffmpeg 解码
        if (errorCode == -5112) {
            ffmpegForceCount = 1;
        }
    }

    /**
     * Called once per new player from createPlayerInternal; a null player is ignored. Each
     * listener reads this proxy's fields when it fires, so later changes to eventListener or the
     * thresholds take effect.
     */
    public final void setupPlayerListeners(IKSMediaPlayer player) {
        if (player == null) return;

        player.setOnEventListener(new IKSMediaPlayer.OnEventListener() {
            @Override
            public void onEvent(int event, int reason) {
                logDebug(TAG, "setOnEventListener onEvent what = " + event + "  extra = " + reason);
                // Each raw SDK event is first passed to the report helper with its event and
                // reason values.
                ReportHelper.reportIfEnabled(vodSession, "MTVOD_P_A_RECEIVE_EVENT", new HashMap<String, Object>() {
                    {
                        put("event", event);
                        put("reason", reason);
                    }
                });
                // The flag chosen in applyConfig picks one handler for the whole player: 10005
                // with type 1, or 10200 with type 2.
                if (useFirstFrameNotify) {
                    handleInfoEvent(player, event, reason);
                } else {
                    handleInfoEventAlt(player, event, reason);
                }
            }
        });
        VodPlayerOptions options = config;
        // The sync-fatal listener exists only for a first video, with force-render notify or the
        // A/B decode switch on and a positive force-render strategy; it sends the 3011 first-frame
        // event early, and notifyFirstFrame's flag keeps the normal path from repeating it.
        if (options != null && options.isFirstVideo() && (useFirstFrameNotify || PlayerAbTestConfig.isDecodeEnabled())
                && PlayerAbTestConfig.getForceRenderStrategy() > 0) {
            player.setOnSyncFatalEventListener(new IKSMediaPlayer.OnSyncFatalEventListener() {
                @Override
                public void onSyncFatalEvent(int what, int extra) {
                    if (useFirstFrameNotify) {
                        if (what == 10005) {
                            notifyFirstFrame(1, null);
                        }
                    } else if (what == 10200) {
                        notifyFirstFrame(2, null);
                    }
                }
            });
        }
        player.setRenderInfoListener(new IKSMediaPlayer.OnRenderInfoListener() {
            @Override
            public void onInfo(int position, int timeCost) {
                // From render step 3 on, SDK block events (10118) are forwarded.
                videoBlockEventEnabled = position >= 3;

                // Example with threshold 200: step 4 costing 350 sends 20072 with index 4 and
                // message "第4耗时350", then 20071 because 350 > 200; a cost of 150 sends only 20072.
                if (videoBlockThreshold > 0) {
                    Bundle extra = new Bundle();
                    extra.putInt("index", position);
                    sendEventWithExtra(20072, timeCost,
                            extra, "第" + position + "耗时" + timeCost);
                }

                if (videoBlockThreshold > 0 && timeCost > videoBlockThreshold) {
                    logDebug(TAG, "setRenderInfoListener: " + position + "   cost = " + timeCost);
                    Bundle extra = new Bundle();
                    extra.putInt("index", position);
                    sendEventWithExtra(20071, timeCost,
                            extra, "超过阈值 第" + position + "耗时" + timeCost);
                }
            }
        });

        player.setOnErrorListener(new IKSMediaPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra, String reason) {
                ReportHelper.reportIfEnabled(vodSession, "MTVOD_P_A_RECEIVE_EVENT", new HashMap<String, Object>() {
                    {
                        put("error", what);
                        put("event", extra);
                        put("reason", reason);
                    }
                });
                // Every error marks a render error, turns off pre-decoding and may open the
                // forced-ffmpeg window before reconnection is considered.
                renderErrorFlag = true;
                disablePreCreate();
                handleErrorCode(what);
                // If the reconnect manager takes the error, nothing is reported; otherwise an
                // error with a non-null reason is logged, saved as "what,extra,reason" for
                // getDebugInfo and sent as an error event whose id is the SDK code.
                if (!reconnectManager.reconnectIfNeed(what, extra, reason) && reason != null) {
                    logDebug(TAG, "setOnErrorListener onError what = " + what + " " + "extra = " + extra + "  errorMsg = " + reason);
                    errorInfo = what + "," + extra + "," + reason;
                    sendErrorEvent(what, extra, "what_extra = " + what + "_" + extra + reason);
                }
            }

        });

        player.setVideoSizeChangedListener(new IKSMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int piexW, int piexH) {
                // The surface manager gets the new size before the listener sees event 2009 with
                // width and height.
                surfaceManager.setDimensions(width, height, piexW, piexH);
                if (eventListener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", width + "x" + height);
                    param.putInt("EVT_PARAM1", width);
                    param.putInt("EVT_PARAM2", height);
                    eventListener.onPlayEvent(streamLakePlayer, 2009, param);
                }
            }
        });
        player.setOnDownloadListener(new KSMediaPlayerDownloadListener() {
            @Override
            public void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
                // On download finish the info is converted with the current media type and
                // reported to the session when both exist; progress callbacks are ignored.
                VodPlayer2 session = vodSession;
                if (session != null && ksMediaPlayerDownloadInfo != null) {
                    session.reportFlowRate(StreamLakeInfoMapper.convertDownloadInfo(ksMediaPlayerDownloadInfo, playerMediaType));
                }
            }

            @Override
            public void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
            }
        });
    }

    /**
     * prepare 之前设置 videoContext
     *
     * @param player KSPlayer类
     */
    public final void setVideoContext(IKSMediaPlayer player) {
        // Must run before prepare; the click time is the moment of this call and the video id is
        // left empty.
        if (player == null) {
            return;
        }
        KSMediaPlayerVideoContext videoContext = new KSMediaPlayerVideoContext();
        videoContext.mVideoId = "";
        videoContext.mClickTime = System.currentTimeMillis();
        videoContext.mPageName = pageName;
        player.setVideoContext(videoContext);
    }

    /**
     * Builds and configures a player only when none exists, then always tries pre-decoding and
     * replays stored volume, loop, mute and speed. Order inside the build matters: the ffmpeg
     * counter must set decoderMode before setForceDecodeType reads it, and listeners are attached
     * right after build().
     */
    public final void createPlayerInternal(String playURL, String newManifest) {
        logInfo(TAG, "internalCreatePlayer: ");
        // Opacity is applied first, on the main thread, possibly posted.
        applyDisplayOpaque();
        if (reporter != null) {
            reporter.recordTime(vodSession, "MTVOD_P_A_CREATE_KS_PLAYER_TIME", System.currentTimeMillis());
        }
        if (mediaPlayer == null) {
            // 创建KSPlayer-Builder
            KSMediaPlayerBuilder ksMediaPlayerBuilder = new KSMediaPlayerBuilder(appContext);
            // A non-empty manifest takes priority over the URL as the data source.
            if (TextUtils.isEmpty(newManifest)) {
                ksMediaPlayerBuilder.setDataSource(playURL);
            } else {
                ksMediaPlayerBuilder.setKwaiManifest(newManifest);
            }
            ksMediaPlayerBuilder.setStartPlayType(0);
            ksMediaPlayerBuilder.setEnableFirstFrameForceRender(true); // 配置首帧强制上屏

            // 马甲标签注入
            if (vodTintEnabled) {
                PlayerReporter ksPlayerSdkTag = ReportManager2.getReporter();
                if (ksPlayerSdkTag != null) {
                    String tintTags = ksPlayerSdkTag.getTintTags(vodSession);
                    if (!TextUtils.isEmpty(tintTags)) {
                        ksMediaPlayerBuilder.setVodTintTags(tintTags);
                    }
                }
            }

            // 注入分类配置
            List<Map<String, Object>> configList = PlayerConfig2.getInstance().getConfigList();
            if (configList != null && !configList.isEmpty()) {
                ksMediaPlayerBuilder.setVodCategoryOptions(configList);
            }

            // 注入当前业务的分类配置
            List<Map<String, Object>> bidConfigs = PlayerConfig2.getInstance().getTaskConfigs(pageName);
            if (bidConfigs != null && !bidConfigs.isEmpty()) {
                ksMediaPlayerBuilder.setVodCategoryBidOptions(bidConfigs);
            }

            // Example: after a -5112 error the count is 1, so this build uses decoderMode 2 and
            // leaves the count at 2; the tenth forced build raises it to 11 and resets it to 0.
            // decoderMode is a field, so it stays 2 for this proxy afterwards.
            if (ffmpegForceCount > 0 && PlayerConfig2.getInstance().isFfmpegDecoderSwitchEnabled()) {
                decoderMode = 2;
                logDebug(TAG, "ksplayer force use ffmpegdecoder count " + ffmpegForceCount);
                if (++ffmpegForceCount > 10) {
                    ffmpegForceCount = 0;
                }
            }
            // 设置解码模式
            if (decoderMode > 0) {
                ksMediaPlayerBuilder.setForceDecodeType(decoderMode);
                logDebug(TAG, "ksplayer set decodermode " + decoderMode);
            }
            // Only a positive start time is applied, and only here, so setStartPosition after the
            // build has no effect until the next build.
            if (startTime > 0) {
                ksMediaPlayerBuilder.seekAtStart(startTime);
            }
            if (videoBlockThreshold > 0) {
                ksMediaPlayerBuilder.setVideoBlockThreshold(videoBlockThreshold);
            }
            // Buffer tuning applies only to businesses whose named switch is on; the block-buffer
            // values go to first videos and to builds picked by the toggle, while the 20000 ms
            // maximum buffer applies to all of them.
            if (PlayerConfig2.getInstance().isNamedSwitchOn(pageName)) {
                PlayBufferConfig playBufferConfig = new PlayBufferConfig();
                if (config.isFirstVideo() || bspBufferToggle) {
                    logDebug(TAG, "internalCreatePlayer is first!");
                    playBufferConfig.playBlockBufferMs = 100;
                    playBufferConfig.maxBlockBufferCostMs = 500;
                    playBufferConfig.maxBufferTimeBspMs = 200;
                    logDebug(TAG, "internalCreatePlayer bspbuffer" + playBufferConfig.playBlockBufferMs + "-"
                            + playBufferConfig.maxBlockBufferCostMs + "-" + playBufferConfig.maxBufferTimeBspMs);
                    bspBufferToggle = !bspBufferToggle;
                }
                playBufferConfig.maxBufferDurationMs = 20000;

                // 设置预缓冲
                ksMediaPlayerBuilder.setPlayBufferConfig(playBufferConfig);
            }

            // 设置首次刷新字节数
            long firstFlushBytes = PlayerAbTestConfig.getFirstFlushBytes();
            // This is a static SDK setting, so it affects every player built afterwards, not just
            // this one.
            if (firstFlushBytes > 0) {
                KSMediaPlayerConfig.setFirstFlushBytes(firstFlushBytes);
            }

            // 首个视频按缓存类型等待缓存就绪
            int waitTime = (int) PlayerAbTestConfig.getCacheReadyTime();
            // The cache wait applies only to a first video whose FIRST_CACHE_TYPE extra is the
            // String "2"; a numeric 2 does not match.
            if (waitTime > 0 && config != null) {

                Map<String, Object> extraParams = config.getExtras();

                boolean isFirstVideo = config.isFirstVideo();
                String firstCacheType = "";
                if (extraParams != null && extraParams.containsKey("FIRST_CACHE_TYPE")) {
                    Object cacheValue = extraParams.get("FIRST_CACHE_TYPE");
                    if (cacheValue instanceof String) {
                        firstCacheType = (String) cacheValue;
                    }
                }

                if (isFirstVideo && "2".equals(firstCacheType)) {
                    ksMediaPlayerBuilder.setWaitForCacheReadyTime(waitTime);
                }
            }
            // 设置播放器为点播器
            ksMediaPlayerBuilder.setPlayerType(1);
            // 关闭调频不调音
            ksMediaPlayerBuilder.setEnableAdjustRateVoice(false);

            // The notify variant is added only in force-render mode, matching the handler chosen
            // in setupPlayerListeners.
            if (useFirstFrameNotify) {
                ksMediaPlayerBuilder.setEnableFirstFrameForceRenderNotify(true);
            }
            // After build the player is handed to the surface manager and given its video context
            // and listeners, all before any prepare call.
            mediaPlayer = ksMediaPlayerBuilder.build();
            ReportEvents.report(vodSession, "MTVOD_P_A_CREATE_PLAYER_DONE");
            surfaceManager.setMediaPlayer(mediaPlayer);
            setVideoContext(mediaPlayer);
            setupPlayerListeners(mediaPlayer);
            if (reporter != null) {
                reporter.recordTime(vodSession, "MTVOD_P_A_CREATED_KS_PLAYER_TIME", System.currentTimeMillis());
            }
        }
        // This also runs when the player already existed; volume is replayed only when 0 or more,
        // which keeps the -1 unset marker off the player.
        preCreateDecoder();
        // 同步播放器参数
        if (volume >= 0) {
            setVolume(volume);
        }
        setLoop(looping);
        setMute(muted);
        setSpeed(playbackRate);
    }

    /**
     * Asks the player rather than the stored looping field, so it is false while no player exists.
     */
    public boolean isLooping() {
        IKSMediaPlayer player = mediaPlayer;
        return player != null && player.isLooping();
    }

    /**
     * If the view is already measured the size is sent at once as 20091, e.g. "1080x1920,1" for
     * scale mode 1; otherwise a one-shot layout listener sends it after the next layout and
     * removes itself.
     */
    public final void observeViewSize(View targetView) {
        if (targetView == null) {
            return;
        }
        int w = targetView.getMeasuredWidth();
        int h = targetView.getMeasuredHeight();
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
            sendEvent(20091, w + "x" + h + "," + scaleMode);
        } else {
            // 尚未测量，等待布局完成
            targetView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    viewWidth = targetView.getMeasuredWidth();
                    viewHeight = targetView.getMeasuredHeight();
                    sendEvent(20091, targetView.getMeasuredWidth() + "x" + targetView.getMeasuredHeight() + "," + scaleMode);
                    targetView.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * The message fills both EVT_ERROR_MSG and EVT_MSG, and ParamUtils adds aggregation codes to
     * the bundle before dispatch; nothing is sent without a listener.
     */
    public final void sendErrorEvent(int event, int extra, String msg) {
        if (eventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_ID", event);
            bundle.putInt("EVT_ERROR_EXTRA", extra);
            bundle.putString("EVT_ERROR_MSG", msg);
            bundle.putString("EVT_MSG", msg);
            ParamUtils.addAggregationErrorCode(event, extra, bundle);
            eventListener.onPlayEvent(streamLakePlayer, event, bundle);
        }
    }

    /**
     * The value is always stored; while paused it reaches the player only later, when
     * startInternal's setMute applies it.
     */
    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (!paused) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
            requestAudioFocusOnVolume();
        }
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setRotation(int rotation) {
        // Rotation is applied to the surface manager's view, not to the video stream; a null view
        // is ignored.
        View view = surfaceManager.getView();
        if (view != null) {
            view.setRotation(rotation);
        }
    }

    /**
     * Seeking is cleared for 2004 and 2019 even when no listener is set.
     */
    public final void sendEvent(int event, String param) {
        if (eventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_ID", event);
            bundle.putString("EVT_MSG", param);
            eventListener.onPlayEvent(streamLakePlayer, event, bundle);
        }
        clearPendingFlags(event);
    }

    /**
     * The given bundle is written into and passed on, so the caller's Bundle gains EVT_ID,
     * EVT_EXTRA and EVT_MSG; with no listener it is left untouched.
     */
    public final void sendEventWithExtra(int event, int extra, Bundle bundle, String param) {
        if (eventListener != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("EVT_ID", event);
            bundle.putInt("EVT_EXTRA", extra);
            bundle.putString("EVT_MSG", param);
            eventListener.onPlayEvent(streamLakePlayer, event, bundle);
        }
    }

    /**
     * 检查并通知播放开始事件
     * 需要同时满足：playRequested=true 和 videoRendered=true
     */
    public final void notifyPlayStarted(Bundle extra) {
        // 2004 can be sent both from the first-frame path and from a later PLAYING state once both
        // flags hold. The 2003 first-frame event follows only the first time, until
        // resetPlaybackState arms it again.
        if (!playRequested || !videoRendered) {
            return;
        }
        if (extra == null) {
            sendEvent(2004, "播放器开始播放");
        } else {
            sendEventWithExtra(2004, 2004, extra, "播放器开始播放");
        }
        // 同时抛出首帧事件
        if (firstFramePending) {
            firstFramePending = false;
            sendEvent(2003, "播放器渲染首帧");
        }
    }

    @Override
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        surfaceManager.setScalingMode(scaleMode);
        observeViewSize(surfaceManager.getView());
    }

    /**
     * Each call marks the session ready and the video rendered, but the events run only on the
     * first call. When not paused, 2004 goes out before 3011, and both write into the same bundle
     * from buildEventBundle, so the 3011 values replace the 2004 keys in it.
     */
    public final void onFirstFrameRendering(int renderType) {
        if (vodSession != null) {
            vodSession.setReady(true);
        }
        videoRendered = true;
        if (firstFrameRendered) {
            return;
        }
        logDebug(TAG, "onFirstFrameRendering 首帧回调");
        Bundle bundle = buildEventBundle(renderType);
        if (!paused) {
            notifyPlayStarted(bundle);
        }
        notifyFirstFrame(renderType, bundle);
        firstFrameRendered = true;
    }

    /**
     * Returns -1 for an empty URL before any state changes, -2 if starting throws, else 0. The
     * progress tracker starts only after startInternal returns.
     */
    @Override
    public int playUrl(String playUrl, String manifest, @NonNull MediaType2 playerMediaType) {
        ReportEvents.report(vodSession, "MTVOD_P_A_REQUEST_PLAY_KS");
        logInfo("BasePlayerProxy", "startVodPlay: " + playUrl + playerMediaType.getName() + ", manifest: " + manifest);
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        setPlayRequested(true);
        this.playerMediaType = playerMediaType;
        this.playUrl = playUrl;
        this.manifest = manifest;

        try {
            Log.i("BasePlayerProxy", "startVodPlay: " + hashCode());
            startInternal(mediaPlayer);
            if (tracker != null) {
                tracker.start();
            }
            return 0;
        } catch (Exception e) {
            logDebug("BasePlayerProxy", "startVodPlay Exception = " + e.getMessage());
            return -2;
        }
    }

    /**
     * Only stored; it reaches the SDK at the next player build.
     */
    @Override
    public void setPlayOption(int decoderMode) {
        logInfo("BasePlayerProxy", "setDecoderMode: " + decoderMode);
        this.decoderMode = decoderMode;
    }

    /**
     * Sends 3011 at most once between resets, whichever path calls first; a null bundle is built
     * here from the statistics for the given render type.
     */
    public final void notifyFirstFrame(int renderType, Bundle extraInfo) {
        synchronized (lock) {
            if (firstFrameReported) {
                return;
            }
            firstFrameReported = true;
        }
        // 通知首帧渲染
        sendEventWithExtra(3011, 3011, extraInfo == null ? buildEventBundle(renderType) : extraInfo, "播放器video首帧渲染");
    }

    /**
     * Errors never escape: a missing player or any exception gives an empty map. Example: a video
     * bitrate of 2,500,000 is shown as 2500kbps; cache bytes are divided by 1000 to show kB.
     */
    @Override
    public Map<String, Object> getDebugInfo() {
        try {
            IKSMediaPlayer player = mediaPlayer;
            if (player == null) {
                return new HashMap<>();
            }
            KSMediaPlayerDebugInfo debugInfo = player.getDebugInfo();
            Map<String, Object> map = new HashMap<>();
            if (debugInfo != null) {
                map.put("DEBUG_INFO_SDK_VERSION", debugInfo.version);
                long bitrateKbps = (long) (debugInfo.videoBitrate / 1000.0F);
                map.put("DEBUG_INFO_METADATA",
                        debugInfo.width + "*" + debugInfo.height + "," + bitrateKbps + "kbps," + debugInfo.metaFps + "fps");
                map.put("DEBUG_INFO_VDEC_INFO", debugInfo.videoCodec);
                map.put("DEBUG_INFO_ADEC_INFO", debugInfo.audioCodec + "Channel");
                map.put("DEBUG_INFO_PLAYER_ERROR", errorInfo);
                map.put("DEBUG_INFO_CACHE_INFO",
                        "audio:" + debugInfo.audioCacheDurationMs + "ms," + debugInfo.audioCacheBytes / 1000
                        + "kB, video:" + debugInfo.videoCacheDurationMs + "ms," + debugInfo.videoCacheBytes / 1000
                        + "kB");
                map.put("DEBUG_INFO_DOWNLOAD_SPEED", debugInfo.mDownloadSpeed + "kB/s");
                map.put("DEBUG_INFO_FIRST_FRAME_DNS_COST", debugInfo.firstScreenCostDnsAnalyze);
                map.put("DEBUG_INFO_FIRST_FRAME_HTTP_LINK_COST", debugInfo.firstScreenCostHTTPConnect);
                map.put("DEBUG_INFO_FIRST_FRAME_OPEN_STREAM_COST", debugInfo.firstScreenCostOpenInput);
                map.put("DEBUG_INFO_FIRST_FRAME_PARSE_STREAM_COST", debugInfo.firstScreenCostFindStreamInfo);
                map.put("DEBUG_INFO_FIRST_FRAME_VIDEO_DECODE_COST", debugInfo.firstScreenCostDecodeFirstFrame);
                map.put("DEBUG_INFO_FIRST_FRAME_HTTP_FST_DATA_COST", debugInfo.firstScreenTimeHttpFstData);
                map.put("DEBUG_INFO_FIRST_FRAME_OPEN_DECODER_COST", debugInfo.firstScreenTimeCodecOpen);
                map.put("DEBUG_INFO_FIRST_FRAME_FIRST_PKT_COST", debugInfo.firstScreenTimePktReceive);
                map.put("DEBUG_INFO_FIRST_FRAME_RENDERED_COST", debugInfo.stepCostFirstFrameRender);
                map.put("DEBUG_INFO_FIRST_FRAME_TOTAL_COST", debugInfo.totalCostFirstScreen);
                map.put("DEBUG_INFO_DECODE_DROP_FRAME", debugInfo.decodeDroppedFrame);
                map.put("DEBUG_INFO_VIDEO_RENDER_DROP_FRAME", debugInfo.videoRenderDroppedFrame);
            }
            map.putAll(getCommonInfo());
            // The status is named from the stored SDK state even when debug info was null.
            if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_IDLE");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ASYNC_PREPARING) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PREPARING");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PREPARED");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PAUSED");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PLAYING");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_PLAYBACK_COMPLETED");
            } else if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
                map.put("DEBUG_INFO_PLAYER_STATUS", "STATE_ERROR");
            } else {
                map.put("DEBUG_INFO_PLAYER_STATUS", "UNKNOWN");
            }
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * The SDK duration is narrowed to int; 0 when no player exists.
     */
    @Override
    public int getDuration() {
        IKSMediaPlayer player = mediaPlayer;
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    /**
     * Builds the player if needed and starts async prepare muted and paused, so the PREPARED state
     * leaves it ready but not started; startInternal later clears paused and restores the volume
     * through setMute. Always returns 0, even after a logged exception.
     */
    @Override
    public int prepareUrl(String playUrl, String manifest, MediaType2 playerMediaType) {
        logInfo("BasePlayerProxy", "prepare: " + playUrl + ", manifest: " + manifest);
        try {
            setPaused(true);
            this.playUrl = playUrl;
            this.manifest = manifest;
            this.playerMediaType = playerMediaType;

            logInfo("BasePlayerProxy", "prepare: " + hashCode());
            createPlayerInternal(playUrl, manifest);
            IKSMediaPlayer player = mediaPlayer;
            if (player != null) {
                player.setVolume(0, 0);
                if (reporter != null) {
                    reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PREPARE_TIME", System.currentTimeMillis());
                }
                player.prepareAsync();
                if (reporter != null && !PlayerConfig2.getInstance().isPrepareApiReportDisabled()) {
                    reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PREPARE_ASYNC_END_TIME", System.currentTimeMillis());
                }
                // The surface is attached after prepareAsync is issued.
                surfaceManager.setSurface();
            }
        } catch (Exception e) {
            logDebug("BasePlayerProxy", "prepare Exception = " + e.getMessage());
        }
        return 0;
    }

    /**
     * Missing keys fall back to false or 0; a parse failure is logged and the previous values are
     * kept.
     */
    public void parsePreDecodeMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            preCreateSupported = object.optBoolean("support_decoder_pre_create", false);
            avformatBuilt = object.optBoolean("is_build_avformat_success", false);
            avformatFailReason = object.optInt("build_avformat_failed_reason", 0);
            avformatCostTime = object.optLong("build_avformat_cost_time", 0L);
            decoderResetNeeded = object.optBoolean("is_need_decoder_reset", false);
            decoderResetReason = object.optInt("decoder_reset_reason", 0);
        } catch (Exception e) {
            Log.e(TAG, "parsePredecodeMessage wrong: " + e);
        }
    }

    /**
     * Takes audio focus only when unmuted with a volume above 0, so the -1 default never requests
     * focus.
     */
    public final void requestAudioFocusOnStart() {
        if (muted || volume <= 0f) {
            return;
        }
        audioFocusManager.register();
    }

    /**
     * The paused flag makes this false even while the SDK still reports playing.
     */
    @Override
    public boolean isPlaying() {
        IKSMediaPlayer player = mediaPlayer;
        return player != null && !paused && player.isPlaying();
    }

    /** Prepared and waiting for start, as OnePlayer answers it; ProgressReporter skips such a player. */
    @Override
    public boolean isPrepared() {
        IKSMediaPlayer player = mediaPlayer;
        return player != null && player.isPrepared() && !player.isPlaying();
    }

    /**
     * Also passed to the progress tracker, which the constructor always creates.
     */
    @Override
    public void setListener(PlayerCallback callback) {
        eventListener = callback;
        tracker.setEventListener(callback);
    }

    public final void applyPreCreateInfo(PlayerStatistic statistic) {
        if (statistic != null) {
            statistic.preCreateSupported = preCreateSupported ? 1 : 0;
            statistic.avformatBuilt = avformatBuilt ? 1 : 0;
            statistic.avformatFailReason = avformatFailReason;
            statistic.avformatCostTime = avformatCostTime;
            statistic.decoderResetNeeded = decoderResetNeeded ? 1 : 0;
            statistic.decoderResetReason = decoderResetReason;
        }
    }

    /**
     * 重置播放相关状态
     *
     * @param ignoreState 复用播放器时为 true 则保留渲染相关状态
     */
    public final void resetPlaybackState(boolean ignoreState) {
        // The player reference is dropped here without release, so callers stop and release it
        // first, as prepare(...) and release() do.
        mediaPlayer = null;
        playRequested = false;
        firstFramePending = true;
        playbackEnded = false;
        decodeErrorReported = false;
        // With reuse enabled and ignoreState true, the render and stream-info flags survive, so a
        // reused player does not send 2013 again or repeat first-frame handling.
        // firstFrameReported is cleared together with firstFrameRendered.
        if (reuseEnabled) {
            if (!ignoreState) {
                videoRendered = false;
                firstFrameRendered = false;
                firstFrameReported = false;
                streamInfoParsed = false;
                videoBlockEventEnabled = false;
            }
        } else {
            videoRendered = false;
            firstFrameRendered = false;
            firstFrameReported = false;
            streamInfoParsed = false;
            videoBlockEventEnabled = false;
        }
    }

    /**
     * The surface manager attaches to the view, then the view size is reported through
     * observeViewSize.
     */
    @Override
    public void setPlayerView(VodFrameView view) {
        logInfo("BasePlayerProxy", "setPlayerView: " + view);
        surfaceManager.attachTo(view);
        observeViewSize(surfaceManager.getView());
    }

    /**
     * Restarts from the stored URL. A player in the error state is first asked to retry and is
     * then started like any other. Without a player only a report is made, with an empty URL
     * nothing starts, and exceptions are swallowed.
     */
    public final void resumePlayback() {
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            ReportEvents.report(vodSession, "MTVOD_P_A_REQUEST_RESUME_KS_NULL");
            return;
        }
        if (playerState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
            ReportEvents.report(vodSession, "MTVOD_P_A_REQUEST_RETRY_PLAYBACK_KS");
            player.retryPlayback();
        }
        try {
            if (!TextUtils.isEmpty(playUrl)) {
                setPlayRequested(true);
                startInternal(player);
                timerHelper.resumeLive();
                tracker.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops and releases the current player and resets state, keeping render flags when
     * bIgnoreState is true and reuse is on. Returns -1 without a player and 0 otherwise, even
     * after a caught exception.
     */
    @Override
    public int prepare(boolean clearLastImage, boolean bIgnoreState) {
        logInfo("BasePlayerProxy", "stopPlay: ");
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return -1;
        }
        try {
            ReportEvents.report(vodSession, "MTVOD_P_A_REQUEST_STOP_KS");
            stopTrackers();
            player.stop();
            player.setSurface(null);
            player.releaseAsync(null);
            timerHelper.stopLive();
            resetPlaybackState(bIgnoreState);
            // State is set to idle after the reset, so getDebugInfo shows STATE_IDLE and getStatus
            // gives 0 until a new player reports.
            playerState = KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_IDLE;
            status = 0;
            logInfo("BasePlayerProxy", "stopPlay: success");
        } catch (Exception e) {
            logInfo("BasePlayerProxy", "stopPlay: Exception = " + e.getMessage());
        }
        return 0;
    }

    /**
     * 根据事件类型清理 seeking 状态
     *
     * @param event 事件类型
     */
    public final void clearPendingFlags(int event) {
        // Both 2004 (playing) and 2019 (seek complete) end a seek.
        if (event == 2004) {
            seeking = false;
        }
        if (event == 2019) {
            seeking = false;
        }
    }

    /**
     * Only stored; it takes effect at the next player build.
     */
    @Override
    public void setStartPosition(int pos) {
        logInfo("BasePlayerProxy", "setStartTime: " + pos);
        this.startTime = pos;
    }

    /**
     * 启动播放器-内部逻辑
     */
    public final void startInternal(IKSMediaPlayer player) {
        // paused is cleared before anything else so a PREPARED state reached later auto-starts and
        // setMute below can apply the volume.
        logDebug(TAG, "async_ks_IKSMediaPlayer_startInternal_start = " + player + "  " + System.currentTimeMillis());

        // 重置状态
        setPaused(false);
        applyDisplayOpaque();
        requestAudioFocusOnStart();
        // A prepared player is started directly; otherwise one is built if missing and
        // prepareAsync is issued, leaving the start to the PREPARED handler. An existing but
        // unprepared player is not rebuilt and gets prepareAsync again.
        if (player != null && player.isPrepared()) {
            try {
                if (reporter != null) {
                    reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PLAY_KS_TIME", System.currentTimeMillis());
                }
                player.start();
            } catch (Exception e) {
                logDebug(TAG, "startInternal ks start Exception = " + e.getMessage());
            }
        } else {
            try {
                // Build errors are logged and the method goes on, so prepareAsync runs only if a
                // player exists afterwards.
                createPlayerInternal(playUrl, manifest);
            } catch (Exception e) {
                logDebug(TAG, "startInternal ks internalCreatePlayer Exception = " + e.getMessage());
            }
            IKSMediaPlayer createdPlayer = mediaPlayer;
            if (createdPlayer != null) {
                logInfo("BasePlayerProxy", "startInternal: internalCreatePlayer prepareAsync");
                if (reporter != null) {
                    reporter.recordTime(vodSession, "MTVOD_P_A_CREATED_KS_PLAYER_TIME", System.currentTimeMillis());
                    reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PREPARE_TIME", System.currentTimeMillis());
                }
                createdPlayer.prepareAsync();
                if (reporter != null && !PlayerConfig2.getInstance().isPrepareApiReportDisabled()) {
                    reporter.recordTime(vodSession, "MTVOD_P_A_REQUEST_PREPARE_ASYNC_END_TIME", System.currentTimeMillis());
                }
            }
        }
        // Runs after the start so the stored volume or mute is applied now that paused is false.
        setMute(muted);
        surfaceManager.setSurface();
        // The tick callback is started on every start, and each tick reaches onListenerAttached
        // through bufferCallback.
        timerHelper.startLive(bufferCallback);
        logDebug("PlayerAsyncProxy", "async_ks_IKSMediaPlayer_startInternal_end = " + System.currentTimeMillis());
    }

    /**
     * Audio focus is dropped and paused set before the SDK pause, and errors are swallowed. With
     * no player nothing happens, not even the focus release.
     */
    @Override
    public void pause() {
        logInfo("BasePlayerProxy", "pause: ");
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        try {
            abandonAudioFocus();
            setPaused(true);
            player.pause();
            timerHelper.pauseLive();
        } catch (Exception e) {
        }
    }

    @Override
    public int getCurrentPosition() {
        IKSMediaPlayer player = mediaPlayer;
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The speed is stored even without a player and replayed on the next build.
     */
    @Override
    public void setSpeed(float speed) {
        logInfo("BasePlayerProxy", "setRate: " + speed);
        playbackRate = speed;
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        player.setSpeed(speed);
    }

    /**
     * Full teardown: trackers, player, timer, surfaces and audio focus, then a reset that always
     * clears the render flags. Player errors are logged and the remaining steps still run.
     */
    @Override
    public void release() {
        logInfo("BasePlayerProxy", "release: ");
        stopTrackers();
        IKSMediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                player.stop();
                player.setSurface(null);
                player.releaseAsync(null);
            } catch (Exception e) {
                logInfo("BasePlayerProxy", "release: Exception = " + e.getMessage());
            }
        }
        if (timerHelper != null) {
            timerHelper.releaseLive();
        }
        // 释放surfaceManager资源
        if (surfaceManager != null) {
            surfaceManager.releaseSurfaces();
        }
        abandonAudioFocus();
        resetPlaybackState(false);
    }

    @Override
    public void resume() {
        logInfo("BasePlayerProxy", "resume: ");
        resumePlayback();
    }

    /**
     * A null config is ignored. The decoder fields are replaced on every call, so a config without
     * decoder info turns off pre-decoding for later builds; the progress interval changes only
     * when positive.
     */
    @Override
    public void setConfig(PlayerConfig config) {
        if (config == null) {
            return;
        }
        // 预创建解码器参数
        this.decoderName = config.getDecoderName() != null ? config.getDecoderName() : "";
        this.decoderExtraData = config.getDecoderExtraData() != null ? config.getDecoderExtraData() : "";

        HashMap<String, Object> extras = config.getExtras();
        if (extras != null) {
            Object value = extras.get("displayOpaque");
            if (value instanceof Boolean) {
                this.displayOpaque = (Boolean) value;
            }
        }
        if (config.getProgressInterval() > 0) {
            ProgressReporter progressReporter = tracker;
            if (progressReporter != null) {
                progressReporter.setIntervalMs(config.getProgressInterval());
            }
        }
    }

    /**
     * SDK states with no mapping here, such as idle, leave status as it was.
     */
    public final void updatePlayerState(int availableState) {
        // 映射播放器状态
        if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ASYNC_PREPARING) {
            status = 1;
        } else if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PREPARED) {
            status = 2;
        } else if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PLAYING) {
            status = 3;
        } else if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_COMPLETED) {
            status = 5;
        } else if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_PAUSED) {
            status = 4;
        } else if (availableState == KSMediaPlayerConstants.KS_MEDIA_PLAYER_STATE_ERROR) {
            status = -1;
        }
    }

    /**
     * seeking is set before seekTo so events that arrive during the seek already see it.
     */
    @Override
    public void seek(int pos) {
        logInfo("BasePlayerProxy", "seek: " + pos);
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        seeking = true;
        player.seekTo(pos);
    }

    @Override
    public void setLoop(boolean looping) {
        logInfo("BasePlayerProxy", "setLoop: " + looping);
        this.looping = looping;
        IKSMediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        player.setLooping(looping);
    }

    /**
     * Example: volume -1 and unmuted applies 1.0; volume 0.5 and muted applies 0. While paused
     * only the flag is stored, and without a player nothing is applied.
     */
    @Override
    public void setMute(boolean muted) {
        logInfo("BasePlayerProxy", "setMute: " + muted);
        this.muted = muted;
        if (!paused) {
            float currentVolume = volume >= 0 ? volume : 1.0f;
            float appliedVolume = this.muted ? 0.0f : currentVolume;
            IKSMediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            player.setVolume(appliedVolume, appliedVolume);
            requestAudioFocusOnVolume();
        }
    }

    /**
     * Called from the constructor; with null options config becomes null while vodSession keeps
     * its value.
     */
    @Override
    public void applyConfig(VodPlayerOptions options) {
        config = options;
        useFirstFrameNotify = PlayerAbTestConfig.isForceRenderEnabled();
        if (options != null) {
            vodSession = options.getPlayer();
        }
    }

    /**
     * Unlike the start variant, focus is taken here only while isPlaying is true.
     */
    public final void requestAudioFocusOnVolume() {
        if (muted || volume <= 0f || !isPlaying()) {
            return;
        }
        audioFocusManager.register();
    }

    /**
     * Reads the field into a local and releases focus only if the helper exists.
     */
    public final void abandonAudioFocus() {
        // 播放停止/销毁时放弃音频焦点
        PlayerRegistration focusManager = audioFocusManager;
        if (focusManager != null) {
            focusManager.unregister();
        }
    }

    /**
     * The frame is taken from the surface manager's view, not from the player.
     */
    @Override
    public Bitmap captureFrame() {
        return surfaceManager.getVideoBitmap();
    }

    public float getSpeed() {
        return playbackRate;
    }

    @Override
    public void setPlayerOptions(Map<String, Object> options) {
    }

    @Override
    public int getHeight() {
        return surfaceManager.getHeight();
    }

    @Override
    public int getPlayerType() {
        return 4;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getWidth() {
        return surfaceManager.getWidth();
    }

    /**
     * True only for the view the surface manager currently holds.
     */
    @Override
    public boolean canAttachView(VodFrameView view) {
        return surfaceManager.isCurrentView(view);
    }

    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public void setExtraInfo(Map<String, Object> params) {
        extraParams = params;
    }

    @Override
    public void setDataSource(String url) {
    }

    /**
     * The manager is read again inside the Runnable, since the Runnable may run later on the main
     * thread.
     */
    public final void applyDisplayOpaque() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SurfaceManager manager = surfaceManager;
                if (manager != null) {
                    manager.setOpaque(displayOpaque);
                }
            }
        });
    }
}
