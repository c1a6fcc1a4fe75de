/*
 * Wraps a VodMediaPlayer core behind the IKSMediaPlayer interface and forwards each call to it.
 * When the builder carries a play token source, the core does not exist until prepareAsync has
 * fetched video info and turned it into a manifest. Surface, speed, volume, loop flag and video
 * context are therefore cached here, and bindCoreListeners copies them onto whichever core is
 * created. Listeners live in fields, and the core's callbacks read those fields when they fire, so
 * a listener set after binding still takes effect. Until a core exists, getters return placeholder
 * values and commands do nothing. releaseAsync ends the session by sending a VP_PLAYFINISHED
 * report built from the core's QOS stats and the token adapter's report data.
 */
package com.kwai.video.ksmediaplayerkit.player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;

import com.kwai.video.ksmediaplayeradapter.PlayInfoListener;
import com.kwai.video.ksmediaplayeradapter.VideoInfoRequester;
import com.kwai.video.ksmediaplayeradapter.cache.VideoInfoCache;
import com.kwai.video.ksmediaplayeradapter.model.KSPlayTokenSource;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;
import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.kwai.video.ksmediaplayerkit.KSMediaError;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerBuilder;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerVideoContext;
import com.kwai.video.ksmediaplayerkit.config.PlayerConfig;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.logger.AdaptiveLogInfo;
import com.kwai.video.ksmediaplayerkit.logger.DecodeCapabilityJson;
import com.kwai.video.ksmediaplayerkit.logger.LogFacade;
import com.kwai.video.ksmediaplayerkit.logger.LogManager;
import com.kwai.video.ksmediaplayerkit.manifest.KSManifest;
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation;
import com.kwai.video.ksmediaplayerkit.manifest.ManifestManager;
import com.kwai.video.ksmediaplayerkit.subtitle.KSMediaSubtitleDetail;
import com.kwai.video.ksmediaplayerkit.utils.DeviceInfoUtils;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;
import com.kwai.video.ksmediaplayerkit.utils.ManifestUtils;
import com.kwai.video.waynevod.builder.VodPlayerConfig;
import com.kwai.video.waynevod.datasource.VodDataSource;
import com.kwai.video.waynevod.prefetch.PrefetchManager;
import com.kwai.video.waynevod.util.BoardPlatformUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Runs in one of two modes, fixed in the constructor. In direct mode the core exists from
 * construction. In token mode playerCore stays null until the video-info callback inside
 * prepareAsync runs, and may stay null for good if that request fails. Every delegating method
 * must therefore check playerCore for null first.
 */
public class SLVodMediaPlayer implements IKSMediaPlayer {

    // ===== Fields =====

    private static final String TAG = "SLVod" + SLVodMediaPlayer.class.getSimpleName();

    /**
     * Read again when a token-mode core is built, after prepareAsync has written the manifest,
     * video id and CDN flag into it; also read by isLooping and the report.
     */
    private KSMediaPlayerBuilder builder;
    private VodPlayerConfig vodConfig;
    /**
     * Null in token mode until video info arrives; reassigned only inside the onVideoInfo
     * callback.
     */
    private VodMediaPlayer playerCore;

    /**
     * Set once and never cleared, so a second prepareAsync is ignored even when the first token
     * request ended in an error.
     */
    private AtomicBoolean prepareStarted = new AtomicBoolean();

    private KSMediaPlayerVideoContext videoContext;

    /**
     * Non-null only when the builder supplied a play token source; its presence selects the token
     * path in prepareAsync and releaseAsync.
     */
    private com.kwai.video.ksmediaplayeradapter.VideoInfoRequester tokenAdapter;

    /**
     * Kept so bindCoreListeners can apply the last value to a core created after the setter was
     * called.
     */
    private Surface surface;
    /**
     * Starts at normal speed; setSpeed only overwrites it with values above 0.000001.
     */
    private float speed = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;

    //报送信息，当playerCore释放，tokenAdapter报送和播放数据上报共同组成统计信息，tokenAdapter调用getReportData拿到数据
    private String reportData;

    // ===== IKSMediaPlayer listeners =====

    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnEventListener eventListener;
    private OnRenderInfoListener renderInfoListener;
    private OnRepresentationSelectListener representationSelectListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSyncFatalEventListener syncFatalEventListener;
    private OnSubtitleListener subtitleListener;
    private KSMediaPlayerDownloadListener downloadListener;
    private OnErrorRefreshUrlListener errorRefreshUrlListener;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. A message with what == 100
     * is forwarded to errorListener, with arg1 as the error code, arg2 as extra and obj cast to
     * String as the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (errorListener != null) {
                    errorListener.onError(msg.arg1, msg.arg2, (String) msg.obj);
                }
            }
        }
    };

    // ===== Constructor =====

    public SLVodMediaPlayer(KSMediaPlayerBuilder builder, VodPlayerConfig vodConfig) {
        this.builder = builder;
        this.vodConfig = vodConfig;
        // A null token source means the builder already describes the media, so the core can be
        // built and bound at once; otherwise only the requester is created here.
        KSPlayTokenSource tokenSource = builder.playTokenSource;
        if (tokenSource == null) {
            playerCore = new VodMediaPlayer(builder, vodConfig);
            bindCoreListeners();
        } else {
            // No core in this branch; all playback calls are no-ops until prepareAsync's
            // video-info callback creates one.
            tokenAdapter = new VideoInfoRequester(tokenSource);
        }
    }

    // ===== IKSMediaPlayer methods =====

    @Override
    public Bitmap createVideoThumbnail(Object videoRef, String s) throws IOException {
        // Returns null before the core exists instead of throwing.
        if (playerCore == null) {
            return null;
        }
        return playerCore.createVideoThumbnail(videoRef, s);
    }

    @Override
    public String getCurrentPlayUrl() {
        if (playerCore == null) {
            return "";
        }
        return playerCore.getCurrentPlayUrl();
    }

    @Override
    public long getCurrentPosition() {
        if (playerCore == null) {
            // -1 marks "no core yet" for position, duration, percent, orientation and player type
            // alike.
            return -1;
        }
        return playerCore.getCurrentPosition();
    }

    @Override
    public KSMediaPlayerDebugInfo getDebugInfo() {
        if (playerCore == null) {
            // Gives callers an empty debug object rather than null.
            return new KSMediaPlayerDebugInfo();
        }
        return playerCore.getDebugInfo();
    }

    @Override
    public int getDownloadedPercent() {
        if (playerCore == null) {
            return -1;
        }
        return playerCore.getDownloadedPercent();
    }

    @Override
    public long getDuration() {
        if (playerCore == null) {
            return -1;
        }
        return playerCore.getDuration();
    }

    @Override
    public int getOrientationDegree() {
        if (playerCore == null) {
            return -1;
        }
        return playerCore.getOrientationDegree();
    }

    @Override
    public int getPlayerType() {
        if (playerCore == null) {
            return -1;
        }
        return playerCore.getPlayerType();
    }

    @Override
    public String getPreCodecJson() {
        if (playerCore == null) {
            return "";
        }
        return playerCore.getPreCodecJson();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        if (playerCore == null) {
            return false;
        }
        return playerCore.handleTouchEvent(motionEvent);
    }

    @Override
    public boolean isLooping() {
        if (playerCore == null) {
            // Before a core exists, the builder's flag is the source of truth; setLooping keeps it
            // current.
            return builder.getLoop();
        }
        return playerCore.isLooping();
    }

    @Override
    public boolean isPlaying() {
        if (playerCore == null) {
            return false;
        }
        return playerCore.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        if (playerCore == null) {
            return false;
        }
        return playerCore.isPrepared();
    }

    @Override
    public void pause() {
        if (playerCore == null) {
            return;
        }
        playerCore.pause();
    }

    @Override
    public void prepareAsync() {
        //prepare状态只能设置为true，保证只调用一次prepareAsync
        if (prepareStarted.getAndSet(true)) {
            return;
        }
        // Token path: the core is built asynchronously from the requested video info, so this
        // method returns before preparation really begins.
        if (tokenAdapter != null) {
            //如果有token，则需要新建playerCore
            tokenAdapter.requestVideoInfo(new PlayInfoListener() {
                @Override
                public void onVideoInfo(VideoInfo videoInfo) {
                    // An empty manifest means the video info can't be played and is reported as
                    // error -40003 instead of building a core.
                    String manifestJson = ManifestUtils.buildManifest(videoInfo);
                    if (!TextUtils.isEmpty(manifestJson)) {
                        builder.setKwaiManifest(manifestJson);
                        builder.setVideoId(videoInfo.videoId);
                        // The manifest already names the streams to play, so CDN dispatch is
                        // switched off for this core.
                        builder.setDispatchCDN(false);
                        // The builder is complete only at this point; the core is bound to cached
                        // settings and listeners before prepareAsync so that none of its early
                        // callbacks are missed.
                        playerCore = new VodMediaPlayer(builder, vodConfig);
                        bindCoreListeners();
                        playerCore.prepareAsync();
                    } else {
                        if (errorListener != null) {
                            // Error is raised directly on errorListener; no core exists, so
                            // nothing else is notified.
                            errorListener.onError(-40003, 0, KSMediaError.getErrorMsg(-40003));
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (errorListener != null) {
                        // Token request failures pass their own code and message through, with
                        // extra fixed at 0.
                        errorListener.onError(errorCode, 0, errorMsg);
                    }
                }
            });
            // Stops execution from falling into the direct-mode branch below while the request is
            // pending.
            return;
        }
        if (playerCore != null) {
            // When the core reports VOD enabled, the shared ManifestManager cache is cleared
            // before preparing.
            if (playerCore.isVodEnabled()) {
                ManifestManager.getInstance().clearCache();
            }
            playerCore.prepareAsync();
        }

    }

    @Override
    public void registerSensorEvent() {
        if (playerCore == null) {
            return;
        }
        playerCore.registerSensorEvent();
    }

    @Override
    public void releaseAsync(OnPlayerReleaseListener onPlayerReleaseListener) {
        // Token data is collected first so reportData is already set when either report path below
        // runs.
        if (tokenAdapter != null) {
            tokenAdapter.release();
            reportData = tokenAdapter.getReportData();
        }
        // With a core, the report is sent from the core's play-finish callback using its QOS JSON;
        // without one, it is sent at once with qos null. It is also sent with qos null when there
        // is neither core nor token adapter, with reportData still null.
        if (playerCore != null) {
            // Installed just before release so the QOS stats delivered during release are merged
            // with reportData; this replaces any listener passed to setOnPlayFinishReportListener,
            // which this class ignores.
            playerCore.setOnPlayFinishReportListener(new OnPlayFinishReportListener() {
                @Override
                public void onReport(String playerQOSStatsJson) {
                    reportPlayFinish(SLVodMediaPlayer.this, playerQOSStatsJson, reportData);
                }
            });
            // The caller's listener is wrapped so that a null listener is tolerated.
            playerCore.releaseAsync(new OnPlayerReleaseListener() {
                @Override
                public void onPlayerRelease() {
                    if (onPlayerReleaseListener != null) {
                        onPlayerReleaseListener.onPlayerRelease();
                    }
                }
            });
        } else {
            //兜底逻辑
            buildAndSendReport(null, reportData);
        }
    }

    @Override
    public void restart(long restartPosition) {
        if (playerCore == null) {
            return;
        }
        playerCore.restart(restartPosition);
    }

    @Override
    public void retryPlayback() {
        if (playerCore == null) {
            return;
        }
        playerCore.retryPlayback();
    }

    @Override
    public void seekTo(long finalSeekTo) {
        if (playerCore == null) {
            return;
        }
        playerCore.seekTo(finalSeekTo);
    }

    @Override
    public void setEnableAudioGain(boolean enableAudioGain) {
        if (playerCore == null) {
            return;
        }
        playerCore.setEnableAudioGain(enableAudioGain);
    }

    @Override
    public void setEnableAudioVolumeReport(boolean enable) {
        if (playerCore == null) {
            return;
        }
        playerCore.setEnableAudioVolumeReport(enable);
    }

    @Override
    public void setEnableDemuxOpt(boolean enable) {
        if (playerCore == null) {
            return;
        }
        playerCore.setEnableDemuxOpt(enable);
    }

    @Override
    public void setEnableFirstFrameErrorDetailsReport(boolean enable) {
        if (playerCore == null) {
            return;
        }
        playerCore.setEnableFirstFrameErrorDetailsReport(enable);
    }

    @Override
    public void setEnablePreDecoder(boolean enable) {
        if (playerCore == null) {
            return;
        }
        playerCore.setEnablePreDecoder(enable);
    }

    @Override
    public void setInteractiveMode(int type) {
        if (playerCore == null) {
            return;
        }
        playerCore.setInteractiveMode(type);
    }

    @Override
    public void setKernelAllParams(String params) {
        if (playerCore == null) {
            return;
        }
        playerCore.setKernelAllParams(params);
    }

    @Override
    public void setLooping(boolean looping) {
        // The builder's loop flag is updated even before the core is created, so isLooping falls
        // back to builder.getLoop() and a core created later is bound with it.
        builder.setIsLoop(looping);
        // Speed, surface, context and volume setters follow the same pattern: cache first, then
        // forward only if a core exists.
        if (playerCore == null) {
            return;
        }
        playerCore.setLooping(looping);
    }

    @Override
    public void setPreDecodecParm(String params, String value) {
        if (playerCore == null) {
            return;
        }
        playerCore.setPreDecodecParm(params, value);
    }

    @Override
    public void setSpeed(float speed) {
        // Values at or below 0.000001 are ignored entirely, including 0 and negatives; for
        // example, setSpeed(0) leaves the previous speed, 1.0 by default, in both the field and
        // the core.
        if (speed > 0.000001f) {
            this.speed = speed;
            if (playerCore != null) {
                playerCore.setSpeed(speed);
            }
        }
    }

    @Override
    public void setSubtitleSelected(int type, boolean selected) {
        if (playerCore == null) {
            return;
        }
        playerCore.setSubtitleSelected(type, selected);
    }

    @Override
    public void setSurface(Surface surface) {
        // Cached even when null so a later core is given the current surface, or none.
        this.surface = surface;
        if (playerCore == null) {
            return;
        }
        playerCore.setSurface(surface);

    }

    @Override
    public void setVideoContext(KSMediaPlayerVideoContext videoContext) {
        // The context is also read by the first-frame timing in bindCoreListeners and by the
        // report, so it is kept even without a core.
        this.videoContext = videoContext;
        if (playerCore == null) {
            return;
        }
        playerCore.setVideoContext(videoContext);
    }

    @Override
    public void setVideoFormat(String format) {
        if (playerCore == null) {
            return;
        }
        playerCore.setVideoFormat(format);
    }

    @Override
    public void setVideoParams(String params) {
        if (playerCore == null) {
            return;
        }
        playerCore.setVideoParams(params);
    }

    @Override
    public void setVolume(float lv, float rv) {
        // Both channels are cached together and replayed as a pair in bindCoreListeners.
        this.leftVolume = lv;
        this.rightVolume = rv;
        if (playerCore == null) {
            return;
        }
        playerCore.setVolume(lv, rv);
    }

    @Override
    public void start() {
        if (playerCore == null) {
            return;
        }
        playerCore.start();
    }

    @Override
    public void stop() {
        if (playerCore == null) {
            return;
        }
        playerCore.stop();
    }

    @Override
    public void switchVideoQuality(String url) {
        if (playerCore == null) {
            return;
        }
        playerCore.switchVideoQuality(url);
    }

    @Override
    public void switchVideoQuality(String url, String type) {
        if (playerCore == null) {
            return;
        }
        playerCore.switchVideoQuality(url, type);
    }

    @Override
    public void switchVideoQualityWithType(String qualityType) {
        if (playerCore == null) {
            return;
        }
        playerCore.switchVideoQualityWithType(qualityType);
    }

    @Override
    public void unRegisterSensorEvent() {
        if (playerCore == null) {
            return;
        }
        playerCore.unRegisterSensorEvent();
    }

    // Unsupported methods
    @Override
    public void resizeWindow(int width, int height) {
    }

    /**
     * Accepted but dropped; the core's internal refresh listener is always the one
     * bindCoreListeners installs, which goes through errorRefreshUrlListener.
     */
    @Override
    public void setOnErrorRefreshUrlInternalListener(OnErrorRefreshUrlInternalListener listener) {
    }

    /**
     * Accepted but dropped; releaseAsync installs its own play-finish listener to build the
     * report.
     */
    @Override
    public void setOnPlayFinishReportListener(OnPlayFinishReportListener listener) {
    }

    // ===== Listener setters =====

    @Override
    public void setBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Listener setters only store the reference; the forwarders created in bindCoreListeners
        // read these fields when a callback fires, so order relative to core creation does not
        // matter.
        this.bufferingUpdateListener = listener;
    }


    @Override
    public void setOnDownloadListener(KSMediaPlayerDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnErrorRefreshUrlListener(OnErrorRefreshUrlListener listener) {
        this.errorRefreshUrlListener = listener;
    }

    @Override
    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnRepresentationSelectListener(OnRepresentationSelectListener listener) {
        this.representationSelectListener = listener;
    }


    @Override
    public void setOnSubtitleListener(OnSubtitleListener listener) {
        this.subtitleListener = listener;
    }

    @Override
    public void setOnSyncFatalEventListener(OnSyncFatalEventListener listener) {
        this.syncFatalEventListener = listener;
    }

    @Override
    public void setRenderInfoListener(OnRenderInfoListener listener) {
        this.renderInfoListener = listener;
    }

    @Override
    public void setVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }


    /**
     * Called once per created core: in the constructor in direct mode, or in the video-info
     * callback in token mode. It first replays cached state, then attaches forwarders that
     * null-check the outer listener fields each time they fire.
     */
    private void bindCoreListeners() {
        if (playerCore == null) {
            return;
        }
        // Order matters only in that these run before any prepareAsync on the new core, so it
        // starts with the caller's current settings.
        playerCore.setSurface(surface);
        playerCore.setSpeed(speed);
        playerCore.setVolume(leftVolume, rightVolume);
        // Taken from the builder, which setLooping updates even before a core exists.
        playerCore.setLooping(builder.getLoop());
        playerCore.setVideoContext(videoContext);

        playerCore.setRenderInfoListener(new OnRenderInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                if (renderInfoListener != null) {
                    renderInfoListener.onInfo(what, extra);
                }
            }
        });

        playerCore.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });

        playerCore.setOnSyncFatalEventListener(new OnSyncFatalEventListener() {
            @Override
            public void onSyncFatalEvent(int errorType, int trackType) {
                if (syncFatalEventListener != null) {
                    syncFatalEventListener.onSyncFatalEvent(errorType, trackType);
                }
            }
        });

        playerCore.setOnEventListener(new OnEventListener() {
            @Override
            public void onEvent(int event, int extra) {
                // event 3: first video frame rendered
                if (event == 3 && videoContext != null) {
                    // Elapsed time from the recorded click to this event in milliseconds; for
                    // example, mClickTime 1000 and a current time of 1800 give 800, which the
                    // report later sends as click_to_first_frame.
                    videoContext.mClickToFirstFrame = System.currentTimeMillis() - videoContext.mClickTime;
                }
                if (eventListener != null) {
                    eventListener.onEvent(event, extra);
                }
            }
        });

        playerCore.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int errorCode, int extra, String msg) {
                if (errorListener != null) {
                    errorListener.onError(errorCode, extra, msg);
                }
                // 播放出错时，清理缓存的videoInfo
                if (tokenAdapter != null) {
                    // Only in token mode; if the adapter holds no video info, nothing is removed.
                    VideoInfo videoInfo = tokenAdapter.getVideoInfo();
                    if (videoInfo != null) {
                        VideoInfoCache.getInstance().remove(videoInfo.videoId);
                    }
                }
            }
        });

        playerCore.setVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int widthStride, int heightStride) {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height, widthStride, heightStride);
                }
            }
        });

        playerCore.setBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });

        playerCore.setOnRepresentationSelectListener(new OnRepresentationSelectListener() {
            @Override
            public void onRepresentationResult(KSManifest ksManifest) {
                if (representationSelectListener != null) {
                    representationSelectListener.onRepresentationResult(ksManifest);
                }

            }

            @Override
            public void onSelect(KSRepresentation ksRepresentation) {
                if (representationSelectListener != null) {
                    representationSelectListener.onSelect(ksRepresentation);
                }
            }
        });

        playerCore.setOnErrorRefreshUrlInternalListener(new OnErrorRefreshUrlInternalListener() {
            @Override
            public void onFetch(final UrlFetcher fetcher) {
                // Asks the app for a new URL, always passing 403 as the code; if no listener is
                // set or it returns null, the fetcher is never called back.
                RefreshUrlInfo refreshUrlInfo = null;
                if (errorRefreshUrlListener != null) {
                    refreshUrlInfo = errorRefreshUrlListener.onRefreshUrl(403);
                }
                if (refreshUrlInfo != null) {
                    fetcher.onSuccess(refreshUrlInfo);
                }
            }
        });

        playerCore.setOnSubtitleListener(new OnSubtitleListener() {
            @Override
            public void onSelectedSubtitleStatusChange(int track, int status) {
                if (subtitleListener != null) {
                    subtitleListener.onSelectedSubtitleStatusChange(track, status);
                }
            }

            @Override
            public void onSubtitleCues(List<KSMediaSubtitleDetail> list) {
                if (subtitleListener != null) {
                    subtitleListener.onSubtitleCues(list);
                }
            }
        });

        playerCore.setOnDownloadListener(new KSMediaPlayerDownloadListener() {
            @Override
            public void onMediaPlayerDownloadFinish(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
                if (downloadListener != null) {
                    downloadListener.onMediaPlayerDownloadFinish(ksMediaPlayerDownloadInfo);
                }
            }

            @Override
            public void onMediaPlayerDownloadProgress(KSMediaPlayerDownloadInfo ksMediaPlayerDownloadInfo) {
                if (downloadListener != null) {
                    downloadListener.onMediaPlayerDownloadProgress(ksMediaPlayerDownloadInfo);
                }
            }
        });
    }

    // ===== Report =====
    private void buildAndSendReport(String playerQOSStat, String playInfo) {
        // Any failure, such as a JSONException, is logged and the report is dropped; nothing
        // reaches the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            //fill kernel
            jsonObject.put("qos", playerQOSStat);
            //fill token
            JSONObject externalStats = new JSONObject();
            if (!TextUtils.isEmpty(playInfo)) {
                // playInfo must be a JSON object string; an invalid one throws, and the whole
                // report is lost via the catch below.
                externalStats.put("video_id_play_info", new JSONObject(playInfo));
            }
            jsonObject.put("external_stats", externalStats);

            //fill device info
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("soc_name", DeviceInfoUtils.getSocName(builder.context));
            deviceInfo.put("board_platform", BoardPlatformUtils.getBoardPlatform());
            jsonObject.put("device_info", deviceInfo);

            //fill log info
            JSONObject statsExtra = new JSONObject();
            // Adaptive decoding info exists only when a core was created.
            AdaptiveLogInfo adaptiveLogInfo = playerCore != null ? playerCore.buildLogInfo() : null;
            if (adaptiveLogInfo != null) {
                statsExtra.put("adaptive", DecodeCapabilityJson.toJson(adaptiveLogInfo));
            }

            // Each report carries an id; getVideoId falls back to the context's id when the data
            // source has none.
            statsExtra.put("video_id", getVideoId());
            if (videoContext != null) {
                statsExtra.put("page_name", videoContext.mPageName);
                statsExtra.put("stats_extra", videoContext.mExtra);
                // Timings are sent as strings; mClickToFirstFrame keeps its default if event 3
                // never fired.
                statsExtra.put("click_to_first_frame", String.valueOf(videoContext.mClickToFirstFrame));
                statsExtra.put("click_time_timestamp", String.valueOf(videoContext.mClickTime));
            }

            statsExtra.put("quality_type", builder.videoQualityType);

            // Sent as the integer 1 or 0, not as a boolean.
            statsExtra.put("support_hdr", PlayerConfig.getInstance().isSupportHdr() ? 1 : 0);
            if (playerCore != null) {
                // Buffering and seek counters come from the core and are omitted when no core
                // existed.
                statsExtra.put("block_exit", playerCore.getBufferingCountString());
                statsExtra.put("seek_exit", playerCore.getSeekCountString());
            }
            // Stats go in as a serialized string, not a nested object, so readers must parse it a
            // second time.
            jsonObject.put("stats", statsExtra.toString());

            jsonObject.put("prefetch", PrefetchManager.getInstance().getPrefetchInfo(getVideoId()));

            // Sent through the listener registered with LogManager under the event name
            // VP_PLAYFINISHED.
            LogManager.getInstance().getListener().reportEvent("VP_PLAYFINISHED", jsonObject.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.logError(TAG, "add report error", e);
        }
    }

    private String getVideoId() {
        // Prefers the data source's id; for example, an empty source id with a context id of "abc"
        // returns "abc". With no context, the source's value is returned even if empty, and ""
        // when there is no data source.
        VodDataSource dataSource = vodConfig.getDataSource();
        String videoId = "";
        if (dataSource != null) {
            videoId = dataSource.getVideoId();
        }
        if (TextUtils.isEmpty(videoId) && videoContext != null) {
            videoId = videoContext.mVideoId;
        }
        return videoId;
    }

    /**
     * Static bridge used by the anonymous report listener in releaseAsync; it simply runs
     * buildAndSendReport on the given player.
     */
    private static void reportPlayFinish(final SLVodMediaPlayer outerMediaPlayer, String playerQOSStat, String playInfo) {
        outerMediaPlayer.buildAndSendReport(playerQOSStat, playInfo);
    }
}
