/*
 * Wraps a core VodPlayer and forwards each playback call to it, while recording statistics,
 * reporter events and log lines around those calls. The constructor wires a statistics collector,
 * an optional shared reporter and a PlayerManagerController, then pushes the options (with this
 * wrapper set as player) down to the core player. setListener puts an inner callback between the
 * core player and the caller, so every play event is tagged with the current url, counted, checked
 * for resume and pending-bundle handling, and then passed on. When the global player cache is on,
 * a share key ties this wrapper to SharePlayerManager, and that manager decides whether release()
 * really frees the core player.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportConfig;
import com.sankuai.meituan.player.report.api.ReportEvents;
import com.sankuai.meituan.player.report.api.ReportManager2;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateReporter;
import com.sankuai.meituan.player.vodlibrary.manager.PlayerManagerController;
import com.sankuai.meituan.player.vodlibrary.manager.share.PoolKey;
import com.sankuai.meituan.player.vodlibrary.manager.share.SharePlayerManager;
import com.sankuai.meituan.player.vodlibrary.manager.share.VideoKey;
import com.sankuai.meituan.player.vodlibrary.view.DebugInfoView;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;
import com.sankuai.meituan.video.persona.PersonaHost;

import java.util.HashMap;
import java.util.Map;

/**
 * VodPlayer 装饰类封装类
 */
public class VodPlayer2 implements VodPlayer {

    /**
     * Receives every forwarded call; getters read its state directly.
     */
    public VodPlayer corePlayer;
    public MTVodPlayerStatistic statistic;
    public String vodKey;
    public Context appContext;
    public VodFrameView playerView;
    public boolean debugVisible;
    public DebugInfoView debugOverlay;

    /**
     * Holds the text "null" until the first play or prepare request, so log lines and debug info
     * show that text before a url is set.
     */
    public String url = "null";

    public Map<String, Object> extensionsInfo;

    /**
     * Shared by all instances: raised once per wrapper in initReporting and lowered once in
     * finishRelease, then logged as the live player count.
     */
    public static int activeCount = 0;
    public PlayerReporter reporter;
    public PlayerCallback listener;

    //readyToResume，waitingResume多线程情况，需要进行同步处理。
    public volatile boolean readyToResume = false;
    /**
     * Bundle of the last event 3011, kept together with readyToResume until resetResumeState
     * clears both.
     */
    public Bundle resumeBundle = null;
    public volatile boolean waitingResume;

    public PlayerManagerController controller;
    /**
     * Set by markPendingStart; the next non-null listener then gets a replayed event 1001 and a
     * size event, and the flag is cleared.
     */
    public boolean pendingStart;
    /**
     * Plain flag written only through setReady and read through isReady; no playback method here
     * changes it.
     */
    public boolean ready;

    /**
     * Merged into the bundle of the next event 3011 and then cleared, so its values are added
     * once.
     */
    public Bundle pendingBundle;
    /**
     * Share key used with SharePlayerManager; it is only set while the global player cache is
     * enabled.
     */
    public PoolKey shareSession;
    /**
     * Never null after the constructor, because a default built from Builder2 replaces a null
     * argument.
     */
    public VodPlayerOptions config;

    /**
     * Computed per vodKey in applyConfig; handleMessageEvent does its work only while it is true.
     */
    public boolean sharedEnabled;
    public MediaType2 mediaType;

    /**
     * appContext must be assigned before initReporting, which builds the statistics object from
     * it, and config must be defaulted first because initReporting may rebuild it with a cache key
     * before attaching the reporter. The controller is created after reporting is set up, and
     * applyConfig runs last so it sees the final config.
     */
    public VodPlayer2(@NonNull Context context, @NonNull VodPlayer corePlayer, String vodKey, VodPlayerOptions config) {
        VodInitManager.getInstance().init(context);
        this.vodKey = vodKey;
        this.appContext = context.getApplicationContext();
        this.corePlayer = corePlayer;
        this.config = config == null ? new VodPlayerOptions.Builder2().build() : config;
        initReporting(context, vodKey);
        controller = new PlayerManagerController(vodKey, this);
        applyConfig(this.config);
        PersonaHost.getInstance().init(context);
    }

    public final void handleMessageEvent(int event, Bundle bundle) {
        if (sharedEnabled && event == 200040) {
            try {
                Long.parseLong(bundle.getString("EVT_MSG"));
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Runs on every event from the inner callback, but only event 3011 changes state: it marks the
     * player ready to resume, keeps the bundle and clears waitingResume.
     */
    public final void handleResumeEvent(int event, Bundle bundle) {
        if (3011 == event) {
            readyToResume = true;
            resumeBundle = bundle;
            waitingResume = false;
        }
    }

    /**
     * Writes into the same bundle that is then passed to the caller's callback, so listeners see
     * the merged keys.
     */
    public final void restorePendingBundle(int event, @NonNull Bundle bundle) {
        if (event == 3011) {
            if (pendingBundle != null) {
                bundle.putAll(pendingBundle);
                pendingBundle = null;
            }
        }
    }

    /**
     * A share key that already exists is kept. Otherwise the key from the options is used, and if
     * that is null a VideoKey built from this wrapper's hashCode is used.
     */
    public final void initShareSession(VodPlayerOptions config) {
        if (!PlayerConfig2.getInstance().isGlobalPlayerCacheEnabled()) {
            return;
        }
        if (shareSession == null) {
            shareSession = config.getShareConfig();
        }
        if (shareSession == null) {
            shareSession = new VideoKey(hashCode());
        }
    }

    public void syncController() {
        if (controller != null) {
            controller.innerRelease();
        }
    }

    /**
     * The statistics session is finished before the core call, so the stop is counted even if the
     * core player fails. Both flags go unchanged to the core player's prepare.
     */
    public final int stopInternal(boolean shouldClearFrame, boolean stopFromUser) {
        logMessage("internalStop");
        statistic.finishSession();
        return corePlayer.prepare(shouldClearFrame, stopFromUser);
    }

    public final void logMessage(String message) {
        // For example, message "pause" with hashCode 12345 and no url set yet gives
        // "MTVodPlayermsg: pause  hashCode12345null".
        String msg = "MTVodPlayer" + "msg: " + message + "  hashCode" + this.hashCode() + url;
        Log.i("MTVodPlayer", msg);
        Logan.w(msg, 3);
    }

    /**
     * Statistics receive the player that raised the event, while the reporter is given this
     * wrapper, which is also the instance it was attached with.
     */
    public final void dispatchEvent(VodPlayer player, int event, Bundle param) {
        statistic.onPlayEvent(player, event, param);
        if (reporter != null) {
            reporter.onPlayerEvent(this, event, param);
        }
    }

    public void reportFlowRate(MediaInfo info) {
        if (reporter != null) {
            reporter.onFlowRate(this, info);
        }
        // The flow-rate report is sent even when no reporter exists.
        FlowRateReporter.getInstance().report(info, vodKey, false);
    }

    /**
     * For a 720x1280 video the bundle holds EVT_MSG "720x1280", EVT_PARAM1 720 and EVT_PARAM2
     * 1280, and is sent as event 2009. Nothing is built when the callback is null.
     */
    public final void sendVideoSize(PlayerCallback callback) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            int width = corePlayer.getWidth();
            int height = corePlayer.getHeight();
            bundle.putString("EVT_MSG", width + "x" + height);
            bundle.putInt("EVT_PARAM1", width);
            bundle.putInt("EVT_PARAM2", height);
            callback.onPlayEvent(corePlayer, 2009, bundle);
        }
    }

    /**
     * The timestamp is taken before any reporting work, so the recorded request time does not
     * include that work. false tells the controller the player was added for prepare, not for
     * play.
     */
    public final void requestPrepare(String url, MediaType2 mediaType) {
        long time = System.currentTimeMillis();
        this.url = url;
        this.mediaType = mediaType;
        reportPrepare(url, mediaType, time);
        if (controller != null) {
            controller.addToGlobalPlayerManager(false);
        }
    }

    /**
     * Same flow as requestPrepare, but passes true to the controller and goes through reportPlay.
     */
    public final void requestPlay(String url, MediaType2 mediaType) {
        long time = System.currentTimeMillis();
        this.url = url;
        this.mediaType = mediaType;
        reportPlay(url, mediaType, time);
        if (controller != null) {
            controller.addToGlobalPlayerManager(true);
        }
    }

    public final void finishRelease() {
        // The count is lowered before reportRelease logs it, so the logged value no longer
        // includes this player.
        activeCount--;
        reportRelease();
        if (controller != null) {
            controller.removeGlobalPlayerManager();
        }
        resetControllerState();
    }

    /**
     * The reporter comes from a shared ReportManager2 singleton, which is initialised on first
     * use; the static ReportConfig switches are then copied from PlayerConfig2 and apply to that
     * shared reporter. An empty cache key is replaced by vodKey before attach, so reports can be
     * grouped per key.
     */
    public final void initReporting(Context context, String vodKey) {
        statistic = new MTVodPlayerStatistic(appContext, this, vodKey);
        statistic.reportVodOpenEvent();
        if (PlayerConfig2.getInstance().isReporterSdkV2Enabled()) {
            reporter = ReportManager2.getInstance();
            if (reporter == null) {
                ReportManager2.init(context);
                reporter = ReportManager2.getInstance();
            }

            ReportConfig.useSyncDebugInfo = PlayerConfig2.getInstance().isSyncDebugInfoReportEnabled();
            Log.d("MTREPORTCONFIG", "useSyncDebugInfo: " + ReportConfig.useSyncDebugInfo);
            ReportConfig.networkQualityReportEnabled = PlayerConfig2.getInstance().isNetworkQualityReportEnabled();
            ReportConfig.stepReportEnabled = PlayerConfig2.getInstance().isStepReportEnabled();
            ReportConfig.businessFirstFrameEnabled = PlayerConfig2.getInstance().isBusinessFirstFrameEnabled();
            ReportConfig.powerReportDuration = PlayerConfig2.getInstance().getPowerReportDuration();
            ReportConfig.currentReportDuration = PlayerConfig2.getInstance().getCurrentReportDuration();
            ReportConfig.cpuMemReportDuration = PlayerConfig2.getInstance().getCpuMemReportDuration();
            ReportConfig.stepVReportEnabled = PlayerConfig2.getInstance().isStepVReportEnabled();
            ReportConfig.prepareAsCallPlayStartEnabled = PlayerConfig2.getInstance().isPrepareAsCallPlayStartEnabled();
            ReportConfig.newAppMemEnabled = PlayerConfig2.getInstance().isNewAppMemEnabled();
            ReportConfig.managerCountReportEnabled = PlayerConfig2.getInstance().isManagerCountReportEnabled();
            ReportConfig.configFlagOn = PlayerConfig2.getInstance().isConfigFlagOn();
            ReportConfig.coreEnabled = PlayerConfig2.getInstance().isCoreEnabled();
        }
        if (reporter != null) {
            if (config != null && TextUtils.isEmpty(config.getCacheKey())) {
                config = config.toBuilder().setCacheKey(vodKey).build();
            }
            reporter.attach(this, config);
        }
        activeCount++;
        statistic.logPlayerCount(context, activeCount, vodKey);
    }

    public void resetPlayback() {
        if (controller != null) {
            controller.reportRenderDuration();
        }
    }

    public final void reportPrepare(String url, MediaType2 mediaType, long timestamp) {
        statistic.setMediaType(mediaType);
        statistic.updateUrl(url);
        if (reporter != null) {
            // With a null config an empty builder is used, and the media type is not set on it.
            // The config field itself is not reassigned.
            VodPlayerOptions.Builder2 builder = config == null ? new VodPlayerOptions.Builder2() : config.toBuilder().setMediaType(mediaType);
            VodPlayerOptions option = builder.build();
            reporter.updateConfig(this, option);
            reporter.recordTime(this, "MTVOD_P_A_REQUEST_PLAY_TIME", timestamp);
            reporter.onUrlSet(this, url);
        }
        ReportEvents.report(this, "MTVOD_P_A_REQUEST_PREPARE");
    }

    /**
     * Called by resume() before the core player resumes, so the recorded time marks the request
     * and not the result.
     */
    public final void reportResume(long timestamp) {
        statistic.onPlayerReady();
        if (reporter != null) {
            reporter.recordTime(this, "MTVOD_P_A_REQUEST_RESUME_TIME", timestamp);
            reporter.onUrlRequest(this, this.url);
        }
        ReportEvents.report(this, "MTVOD_P_A_REQUEST_RESUME");
    }

    public final void reportPlay(String url, MediaType2 mediaType, long timestamp) {
        statistic.setMediaType(mediaType);
        statistic.startPlayback(url);
        if (reporter != null) {
            VodPlayerOptions.Builder2 builder = config == null ? new VodPlayerOptions.Builder2() : config.toBuilder().setMediaType(mediaType);
            VodPlayerOptions option = builder.build();
            reporter.updateConfig(this, option);
            // Play requests record their time under the same RESUME_TIME key that reportResume
            // uses.
            reporter.recordTime(this, "MTVOD_P_A_REQUEST_RESUME_TIME", timestamp);
            reporter.onUrlRequest(this, url);
        }
        ReportEvents.report(this, "MTVOD_P_A_REQUEST_PLAY");
    }

    public final void reportRelease() {
        statistic.logPlayerCount(appContext, activeCount, vodKey);
        statistic.finishSession();
        if (reporter != null) {
            reporter.onRelease(this);
        }
    }

    /**
     * Cleared on stop and release so a 3011 from an earlier session is not taken as ready.
     */
    public final void resetResumeState() {
        readyToResume = false;
        resumeBundle = null;
    }

    public final void resetControllerState() {
        if (controller != null) {
            controller.clearAddedFlag();
        }
        resetResumeState();
    }

    /**
     * Gives the key this wrapper's hashCode before comparing, and rejects it if it does not equal
     * the current share key. Only a matching key replaces the stored one and is saved, and the
     * result of the save is returned.
     */
    public boolean bindShareSession(PoolKey key) {
        if (!PlayerConfig2.getInstance().isGlobalPlayerCacheEnabled()) {
            return false;
        }
        if (key == null) {
            return false;
        }
        key.setId(this.hashCode());
        if (!shareSession.equals(key)) {
            return false;
        }
        this.shareSession = key;
        return SharePlayerManager.getInstance().savePlayer(key, this);
    }

    public void setReportParams(Map<String, String> params) {
        statistic.setExtras(params);
        if (reporter != null) {
            reporter.onReportParams(this, params);
        }
    }

    /**
     * Acts only when the requested state differs and PlayerConfig2's default switch is on. If it
     * is off, the flag stays unchanged and a later call tries again. If playerView is null when
     * turning on, the flag is still set, so a repeat call with true does nothing until it is set
     * false first.
     */
    public void setDebugVisible(boolean visible) {
        if (debugVisible != visible) {
            if (PlayerConfig2.getInstance().isDefaultSwitchOn()) {
                debugVisible = visible;
                if (visible) {
                    if (playerView != null) {
                        if (debugOverlay == null) {
                            // Created once and reused; the getter reads getDebugInfo of this
                            // wrapper on each refresh.
                            debugOverlay = new DebugInfoView(appContext);
                            debugOverlay.setDebugInfoGetter(new DebugInfoView.DebugInfoGetter() {
                                @Override
                                public Map<String, Object> getDebugInfo() {
                                    return VodPlayer2.this.getDebugInfo();
                                }
                            });
                        }
                        // Removing before adding keeps a single copy of the overlay in the view,
                        // even if it was already attached.
                        playerView.removeView(debugOverlay);
                        playerView.addView(debugOverlay);
                        debugOverlay.restart();

                        if (listener != null) {
                            Bundle bundle = new Bundle();
                            // The size string here is fixed and does not come from the core
                            // player's width and height.
                            bundle.putString("EVT_MSG", "1080x1920");
                            listener.onPlayEvent(corePlayer, 2009, bundle);
                        }
                        debugOverlay.requestLayout();
                        playerView.requestLayout();
                    }
                } else if (playerView != null && debugOverlay != null) {
                    // The overlay is stopped and detached but kept, so turning debug on again
                    // reuses it.
                    debugOverlay.stop();
                    playerView.removeView(debugOverlay);
                }
            }
        }
    }

    @Override
    public void setPlayerOptions(Map<String, Object> info) {
        logMessage("setExtensionsInfo " + (info == null ? "null" : info.toString()));
        corePlayer.setPlayerOptions(info);
    }

    @Override
    public void setScaleMode(int mode) {
        logMessage("setRenderMode " + mode);
        corePlayer.setScaleMode(mode);
    }

    @Override
    public int playUrl(String url, String uniqueId, @NonNull MediaType2 mediaType) {
        requestPlay(url, mediaType);
        return corePlayer.playUrl(url, uniqueId, mediaType);
    }

    /**
     * Only the reporter's options are updated with the new start position; the core player is not
     * told.
     */
    public void updateStartPosition(long start) {
        if (reporter != null) {
            VodPlayerOptions.Builder2 builder = config == null ? new VodPlayerOptions.Builder2() : config.toBuilder().setStartPosition(start);
            VodPlayerOptions option = builder.build();
            reporter.updateConfig(this, option);
        }
    }

    @Override
    public void setRotation(int rotation) {
        corePlayer.setRotation(rotation);
    }

    /**
     * The core player receives the value first, then the reporter gets options built with the same
     * value.
     */
    @Override
    public void setPlayOption(int value) {
        corePlayer.setPlayOption(value);
        if (reporter != null) {
            VodPlayerOptions.Builder2 builder = config == null ? new VodPlayerOptions.Builder2() : config.toBuilder().setPlayOption(value);
            VodPlayerOptions option = builder.build();
            reporter.updateConfig(this, option);
        }
    }

    /**
     * An empty map is returned when there is no core player or it gives no debug info. Otherwise
     * its map is filled further: two optional String values from extensionsInfo are copied under
     * DEBUG_INFO keys, a label is chosen by player type, statistics are merged, and id, url, video
     * type and cache size are added.
     */
    @Override
    public Map<String, Object> getDebugInfo() {
        VodPlayer player = corePlayer;
        if (player == null) {
            return new HashMap<>();
        }
        Map<String, Object> map = player.getDebugInfo();
        if (map == null) {
            return new HashMap<>();
        }

        if (extensionsInfo != null) {
            Object value = extensionsInfo.get("DEBUG_VIEW_MVQ");
            if (value instanceof String) {
                map.put("DEBUG_INFO_MVQ", (String) value);
            }

            value = extensionsInfo.get("DEBUG_VIEW_TRANSLABEL");
            if (value instanceof String) {
                map.put("DEBUG_INFO_TRANSLABEL", (String) value);
            }
        }

        int playerType = corePlayer.getPlayerType();
        Map<String, Object> statisticsInfo = statistic.buildDebugInfo();
        // Types 1 and 4 copy only selected keys whose values are Strings, type 4 adding buffering.
        // Types 2 and 3 merge all statistics. Any other type gets "UNKNOWN" and no statistics.
        switch (playerType) {
            case 1:
                map.put("DEBUG_INFO_PLAYERTYPE", "示例播放器");
                if (statisticsInfo != null) {
                    Object value = statisticsInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (value instanceof String) {
                        map.put("DEBUG_INFO_FIRST_SCREEN", value);
                    }

                    value = statisticsInfo.get("DEBUG_INFO_SEEK_COST");
                    if (value instanceof String) {
                        map.put("DEBUG_INFO_SEEK_COST", value);
                    }
                }
                break;
            case 2:
                map.put("DEBUG_INFO_PLAYERTYPE", "腾讯播放器");
                map.putAll(statisticsInfo);
                break;
            case 3:
                map.put("DEBUG_INFO_PLAYERTYPE", "系统播放器");
                map.putAll(statisticsInfo);
                break;
            case 4:
                map.put("DEBUG_INFO_PLAYERTYPE", "快手播放器");
                if (statisticsInfo != null) {
                    Object value = statisticsInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if (value instanceof String) {
                        map.put("DEBUG_INFO_FIRST_SCREEN", value);
                    }

                    value = statisticsInfo.get("DEBUG_INFO_SEEK_COST");
                    if (value instanceof String) {
                        map.put("DEBUG_INFO_SEEK_COST", value);
                    }

                    value = statisticsInfo.get("DEBUG_INFO_BUFFERING");
                    if (value instanceof String) {
                        map.put("DEBUG_INFO_BUFFERING", value);
                    }
                }
                break;
            default:
                map.put("DEBUG_INFO_PLAYERTYPE", "UNKNOWN");
        }

        // The id is the identity hash of the core player in hex, not of this wrapper.
        map.put("DEBUG_INFO_PLAYER_ID", Integer.toHexString(System.identityHashCode(player)));
        map.put("DEBUG_INFO_URL", url);
        map.put("DEBUG_INFO_VIDEO_TYPE", "点播/httpmp4");
        MTVodPlayerStatistic statistics = statistic;
        if (statistics != null) {
            map.put("DEBUG_INFO_VIDEO_CACHE_SIZE_BYTE", statistic.getCacheSize());
        }
        return map;
    }

    @Override
    public int prepareUrl(String url, String uniqueId, MediaType2 mediaType) {
        requestPrepare(url, mediaType);
        return corePlayer.prepareUrl(url, uniqueId, mediaType);
    }

    /**
     * Controller and resume state are reset before stopping, and the stop is always reported as
     * not started by the user.
     */
    public int stopPlay(boolean flag) {
        logMessage("stopPlay");
        ReportEvents.report(this, "MTVOD_P_A_REQUEST_STOP");
        resetControllerState();
        return stopInternal(flag, false);
    }

    /**
     * A pending start event is replayed to the new callback before it is stored, so it arrives
     * ahead of any live event. The inner callback reads the url field at event time, so events
     * show the latest url, not the one set when the listener was attached.
     */
    @Override
    public void setListener(PlayerCallback callback) {
        if (pendingStart) {
            if (callback != null) {
                pendingStart = false;
                Bundle bundle = new Bundle();
                bundle.putString("EVT_URL", url);
                callback.onPlayEvent(corePlayer, 1001, bundle);
                sendVideoSize(callback);
            }
        }
        listener = callback;
        corePlayer.setListener(new PlayerCallback() {
            @Override
            public void onNetStatus(VodPlayer vodPlayer , Bundle bundle) {
                if (callback != null) {
                    callback.onNetStatus(vodPlayer, bundle);
                }
                statistic.onNetStatus(vodPlayer, bundle);
            }

            @Override
            public void onPlayEvent(VodPlayer vodPlayer , int event, Bundle param) {
                // 2005 is emitted continuously during playback, so it is not logged
                if (event != 2005) {
                    logMessage("onPlayEvent " + event + " : " + param);
                }
                // A null param is replaced with a fresh bundle so EVT_URL can always be added.
                // Stats and reporter see the event before the caller's callback does.
                Bundle bundle = param != null ? param : new Bundle();
                bundle.putString("EVT_URL", url);
                dispatchEvent(vodPlayer, event, bundle);
                restorePendingBundle(event, bundle);
                handleResumeEvent(event, bundle);

                if (callback != null) {
                    callback.onPlayEvent(vodPlayer, event, bundle);
                }
                handleMessageEvent(event, bundle);
            }
        });
    }

    /**
     * The view is kept here as well so setDebugVisible can attach its overlay to it.
     */
    @Override
    public void setPlayerView(VodFrameView view) {
        logMessage("setPlayerView");
        corePlayer.setPlayerView(view);
        playerView = view;
    }

    @Override
    public void setDataSource(String dataSource) {
        logMessage("setBus " + dataSource);
        corePlayer.setDataSource(dataSource);
    }

    @Override
    public void setStartPosition(int seconds) {
        logMessage("setStartTime " + seconds);
        corePlayer.setStartPosition(seconds);
    }

    /**
     * Statistics and reporter mark the pause before the core player acts, so pause time is
     * measured from the request.
     */
    @Override
    public void pause() {
        logMessage("pause");
        statistic.markPauseTime();
        if (reporter != null) {
            reporter.onPause(this);
        }
        ReportEvents.report(this, "MTVOD_P_A_REQUEST_PAUSE");
        corePlayer.pause();
    }

    @Override
    public void setSpeed(float speed) {
        logMessage("setRat " + speed);
        corePlayer.setSpeed(speed);
    }

    /**
     * With the global cache on, finishRelease and core release run only when SharePlayerManager
     * allows the release; otherwise this wrapper stays counted and the core player stays alive.
     * With the cache off, both always run.
     */
    @Override
    public void release() {
        logMessage("release");
        if (PlayerConfig2.getInstance().isGlobalPlayerCacheEnabled()) {
            if (SharePlayerManager.getInstance().releasePlayer(this, shareSession)) {
                finishRelease();
                corePlayer.release();
            }
        } else {
            finishRelease();
            corePlayer.release();
        }
    }

    /**
     * The controller resumes with the url and media type of the last play or prepare request.
     */
    @Override
    public void resume() {
        reportResume(System.currentTimeMillis());
        corePlayer.resume();
        if (controller != null) {
            controller.resumeFromInner(url, mediaType);
        }
    }

    @Override
    public void setConfig(PlayerConfig playerConfig) {
        logMessage("setConfig " + (playerConfig == null ? "null" : playerConfig.toString()));
        corePlayer.setConfig(playerConfig);
    }

    /**
     * The seek start is marked before the core seek so seek cost includes the whole core call.
     */
    @Override
    public void seek(int seconds) {
        logMessage("seek " + seconds);
        statistic.markSeekStart();
        if (reporter != null) {
            reporter.onSeek(this);
        }
        corePlayer.seek(seconds);
    }

    @Override
    public void setLoop(boolean loop) {
        logMessage("loop " + loop);
        corePlayer.setLoop(loop);
    }

    @Override
    public void setMute(boolean mute) {
        logMessage("setMute " + mute);
        corePlayer.setMute(mute);
    }

    /**
     * Called from the constructor. The core player gets options that name this wrapper as player.
     * The share key is read from the config passed in, not from the config field.
     */
    @Override
    public void applyConfig(VodPlayerOptions config) {
        VodPlayerOptions.Builder2 builder = config.toBuilder().setPlayer(this);
        corePlayer.applyConfig(builder.build());
        sharedEnabled = PlayerConfig2.getInstance().isEventCostReportEnabled(vodKey);
        initShareSession(config);
    }

    public String getVodKey() {
        return vodKey;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Convenience call that prepares a video with an empty unique id.
     */
    public int prepareVideo(String url) {
        return prepareMedia(url, MediaType2.VIDEO);
    }

    public int prepareMedia(String url, MediaType2 mediaType) {
        return prepareUrl(url, "", mediaType);
    }

    @Override
    public Bitmap captureFrame() {
        return corePlayer.captureFrame();
    }

    @Override
    public void setVolume(float volume) {
        corePlayer.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return corePlayer.getVolume();
    }

    public void setExtensions(Map<String, Object> info) {
        extensionsInfo = info;
    }

    public void setReady(boolean readyState) {
        ready = readyState;
    }

    /**
     * Convenience call that plays a video with an empty unique id.
     */
    public int playVideo(String url) {
        return playMedia(url, MediaType2.VIDEO);
    }

    @Override
    public int getDuration() {
        return corePlayer.getDuration();
    }

    @Override
    public int getHeight() {
        return corePlayer.getHeight();
    }

    @Override
    public int getPlayerType() {
        return corePlayer.getPlayerType();
    }

    @Override
    public int getStatus() {
        return corePlayer.getStatus();
    }

    @Override
    public int getWidth() {
        return corePlayer.getWidth();
    }

    public int playMedia(String url, @NonNull MediaType2 mediaType) {
        return playUrl(url, "", mediaType);
    }

    @Override
    public boolean canAttachView(VodFrameView view) {
        return corePlayer.canAttachView(view);
    }

    @Override
    public boolean isPlaying() {
        return corePlayer.isPlaying();
    }

    public void markPendingStart() {
        pendingStart = true;
    }

    @Override
    public boolean isPrepared() {
        return corePlayer.isPrepared();
    }

    @Override
    public void setExtraInfo(Map<String, Object> extraInfo) {
        corePlayer.setExtraInfo(extraInfo);
    }

    /**
     * Same path as a stop: it finishes the statistics session and calls the core player's prepare
     * with both flags unchanged.
     */
    @Override
    public int prepare(boolean shouldStopPlby, boolean issuedByUserTap) {
        return stopInternal(shouldStopPlby, issuedByUserTap);
    }

    @Override
    public int getCurrentPosition() {
        return corePlayer.getCurrentPosition();
    }
}
