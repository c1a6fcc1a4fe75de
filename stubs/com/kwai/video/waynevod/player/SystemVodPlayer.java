// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): the system-player
// kernel, playing the config's source through android.media.MediaPlayer and reporting through the
// kernel listeners.
package com.kwai.video.waynevod.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.MotionEvent;
import android.view.Surface;

import com.kwai.player.debuginfo.model.AppVodQosDebugInfoNew;
import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.player.IKwaiPlayer;
import com.kwai.video.waynevod.builder.VodPlayerConfig;
import com.kwai.video.waynevod.builder.WayneVideoContext;
import com.kwai.video.waynevod.datasource.ManifestVodDataSource;
import com.kwai.video.waynevod.datasource.VodDataSource;
import com.kwai.video.waynevod.datasource.VodDataSourceFetcher;
import com.kwai.video.waynevod.datasource.manifest.VodAdaptationSet;
import com.kwai.video.waynevod.datasource.manifest.VodManifest;
import com.kwai.video.waynevod.datasource.manifest.VodRepresentation;
import com.kwai.video.waynevod.listener.OnPlayerLoadingChangedListener;
import com.kwai.video.waynevod.listener.OnPlayerStateChangedListener;
import com.kwai.video.waynevod.listener.OnQualityChangedListener;
import com.kwai.video.waynevod.listener.OnSeekListener;
import com.kwai.video.waynevod.listener.OnWayneErrorListener;
import com.kwai.video.waynevod.listener.RenderInfoListener;
import com.kwai.video.waynevod.logreport.QosEventListener;
import com.kwai.video.waynevod.subtitle.VodSubtitleListener;
import com.kwai.video.waynevod.subtitle.WayneSubtitle;
import com.kwai.video.waynevod.subtitle.WayneSubtitleDetail;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemVodPlayer implements IWayneVodPlayer, IKwaiPlayer {
    /** Player type of the system kernel. */
    public static final int PLAYER_TYPE_SYSTEM = 2;

    private final VodPlayerConfig config;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private volatile PlayerState state = PlayerState.Idle;
    private String playUrl;
    private VodManifest manifest;
    private VodRepresentation representation;
    private boolean looping;
    private int bufferedPercent;
    private long prepareStart;
    private long prepareCost;

    private final List<OnPlayerStateChangedListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<RenderInfoListener> renderInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekListener> seekListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerLoadingChangedListener> loadingListeners = new CopyOnWriteArrayList<>();
    private final List<OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnSyncFatalEventListener> fatalListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    private final List<OnWayneErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnVideoSizeChangedListener> sizeListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnBufferingUpdateListener> bufferingListeners = new CopyOnWriteArrayList<>();
    private final List<OnQualityChangedListener> qualityListeners = new CopyOnWriteArrayList<>();
    private final List<IKwaiPlayer.OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final List<AwesomeCacheCallback> cacheCallbacks = new CopyOnWriteArrayList<>();
    private final List<QosEventListener> qosListeners = new CopyOnWriteArrayList<>();
    private final List<WayneSubtitle> subtitles = new CopyOnWriteArrayList<>();
    private VodSubtitleListener subtitleListener;

    public SystemVodPlayer(VodPlayerConfig config) {
        this.config = config;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepareCost = System.currentTimeMillis() - prepareStart;
            setState(PlayerState.Prepared);
            loadSelectedSubtitle();
            long start = config.getStartPosition();
            if (start > 0) {
                mediaPlayer.seekTo((int) start);
            }
            for (IKwaiPlayer.OnPreparedListener l : preparedListeners) {
                l.onPrepared(this);
            }
        });
        mediaPlayer.setOnTimedTextListener((mp, text) -> {
            if (subtitleListener != null) {
                WayneSubtitleDetail cue = new WayneSubtitleDetail();
                cue.text = text == null ? "" : text.getText();
                cue.startTime = mp.getCurrentPosition();
                subtitleListener.onSubtitleCues(Collections.singletonList(cue));
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(PlayerState.Completion);
            for (IKwaiPlayer.OnCompletionListener l : completionListeners) {
                l.onCompletion(this);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(PlayerState.Error);
            for (OnWayneErrorListener l : errorListeners) {
                l.onError(new OnWayneErrorListener.RetryInfo(what, extra));
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                LoadingType type = what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? LoadingType.STATE_BUFFERSTART : LoadingType.STATE_BUFFEREND;
                for (OnPlayerLoadingChangedListener l : loadingListeners) {
                    l.onChanged(type == LoadingType.STATE_BUFFERSTART, type);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (OnPlayerLoadingChangedListener l : loadingListeners) {
                    l.onChanged(false, LoadingType.STATE_FIRSTFRAME);
                }
                for (RenderInfoListener l : renderInfoListeners) {
                    l.onRenderInfo(what, (int) prepareCost);
                }
            }
            for (IKwaiPlayer.OnInfoListener l : infoListeners) {
                l.onInfo(this, what, extra);
            }
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (IKwaiPlayer.OnVideoSizeChangedListener l : sizeListeners) {
                l.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercent = percent;
            for (IKwaiPlayer.OnBufferingUpdateListener l : bufferingListeners) {
                l.onBufferingUpdate(this, percent);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            for (OnSeekListener l : seekListeners) {
                l.onSeekComplete();
                l.onAccurateSeekComplete();
            }
        });
    }

    private void setState(PlayerState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnPlayerStateChangedListener l : stateListeners) {
            l.onStateChanged(newState);
        }
    }

    /** The url to open: the source url, or for a manifest the chosen (else first) representation. */
    private String resolveUrl() {
        VodDataSource source = config.getDataSource();
        if (source == null) {
            return null;
        }
        if (!(source instanceof ManifestVodDataSource)) {
            return source.getUrl();
        }
        manifest = VodManifest.from(((ManifestVodDataSource) source).getManifest());
        if (manifest == null || manifest.mAdaptationSet == null) {
            return null;
        }
        for (VodAdaptationSet set : manifest.mAdaptationSet) {
            if (set.mRepresentation == null) {
                continue;
            }
            for (VodRepresentation rep : set.mRepresentation) {
                if (representation == null || (rep.mQualityType != null && rep.mQualityType.equals(representation.mQualityType))) {
                    representation = rep;
                    return rep.getUrl();
                }
            }
        }
        return null;
    }

    @Override
    public void prepareAsync() {
        playUrl = resolveUrl();
        prepareStart = System.currentTimeMillis();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.setLooping(looping);
            setState(PlayerState.Preparing);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(PlayerState.Error);
            for (OnWayneErrorListener l : errorListeners) {
                l.onError(new OnWayneErrorListener.RetryInfo(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
            }
        }
    }

    @Override
    public void start() {
        try {
            mediaPlayer.start();
            setState(PlayerState.Started);
            for (OnStartListener l : startListeners) {
                l.onStart();
            }
        } catch (IllegalStateException e) {
            setState(PlayerState.Error);
        }
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
            setState(PlayerState.Paused);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
            setState(PlayerState.Stopped);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void releaseAsync() {
        QosEventListener[] listeners = qosListeners.toArray(new QosEventListener[0]);
        String stat = qosJson();
        mediaPlayer.release();
        setState(PlayerState.Released);
        for (QosEventListener l : listeners) {
            l.report(new KwaiPlayerResultQos(stat));
        }
    }

    private String qosJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("play_url", playUrl);
            obj.put("prepare_cost", prepareCost);
            obj.put("duration", getDuration());
            obj.put("position", getCurrentPosition());
            return obj.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public void restart(long position) {
        config.setStartPosition(position);
        prepareAsync();
    }

    @Override
    public void retryPlayback(String reason) {
        config.setStartPosition(getCurrentPosition());
        prepareAsync();
    }

    @Override
    public void seekTo(long position) {
        for (OnSeekListener l : seekListeners) {
            l.onSeekStart();
        }
        try {
            mediaPlayer.seekTo((int) position);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        return playUrl;
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getDownloadedPercent() {
        return bufferedPercent;
    }

    @Override
    public int getOrientationDegrees() {
        return 0;
    }

    @Override
    public int getPlayerType() {
        return PLAYER_TYPE_SYSTEM;
    }

    @Override
    public String getPreCodecJson() {
        return "";
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    @Override
    public boolean isPrepared() {
        return state.ordinal() >= PlayerState.Prepared.ordinal() && state != PlayerState.Released && state != PlayerState.Error;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {
        if (isPrepared()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public PlayerDebugInfo getDebugInfo() {
        PlayerDebugInfo info = new PlayerDebugInfo();
        AppVodQosDebugInfoNew qos = new AppVodQosDebugInfoNew();
        qos.metaDurationMs = getDuration();
        qos.metaWidth = getVideoWidth();
        qos.metaHeight = getVideoHeight();
        qos.totalCostFirstScreen = prepareCost;
        info.vodQosDebugInfo = qos;
        return info;
    }

    @Override
    public int getVideoWidth() {
        return isPrepared() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPrepared() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    /** Picks the named quality of the manifest and reopens it at the current position. */
    @Override
    public void setRepresentation(String qualityType) {
        if (manifest == null || qualityType == null || manifest.mAdaptationSet == null) {
            return;
        }
        for (VodAdaptationSet set : manifest.mAdaptationSet) {
            if (set.mRepresentation == null) {
                continue;
            }
            for (VodRepresentation rep : set.mRepresentation) {
                if (qualityType.equals(rep.mQualityType)) {
                    int from = representation == null ? -1 : representation.mId;
                    for (OnQualityChangedListener l : qualityListeners) {
                        l.onUserSwitchQualityStart(from, rep.mId);
                    }
                    representation = rep;
                    retryPlayback("switch");
                    for (OnQualityChangedListener l : qualityListeners) {
                        l.onRealQualityIdSelect(rep.mId, true);
                        l.onUserSwitchEnd(0);
                    }
                    return;
                }
            }
        }
        for (OnQualityChangedListener l : qualityListeners) {
            l.onUserSwitchQualityStart(representation == null ? -1 : representation.mId, -1);
        }
    }

    @Override
    public int getVodAdaptiveRepID() {
        return representation == null ? -1 : representation.mId;
    }

    // Kernel options the system player has no counterpart for.
    @Override public void registerSensorEvent() { }
    @Override public void unRegisterSensorEvent() { }
    @Override public void setEnableAudioGain(boolean enable) { }
    @Override public void setEnableAudioVolumeReport(boolean enable) { }
    @Override public void setEnableDemuxOpt(boolean enable) { }
    @Override public void setEnableFirstFrameErrorDetailsReport(boolean enable) { }
    @Override public void setEnablePreDecoder(boolean enable) { }
    @Override public void setInteractiveMode(int mode) { }
    @Override public void setKernelAllParams(String params) { }
    @Override public void setPreDecodecParm(String name, String params) { }
    @Override public void setVideoFormat(String format) { }
    @Override public void setVideoParams(String params) { }
    @Override public void setFetcher(VodDataSourceFetcher fetcher) { }

    /** Subtitle tracks as added; the listener hears the list and each selection change. */
    @Override
    public void addSubtitle(String url, boolean selected) {
        WayneSubtitle track = new WayneSubtitle();
        track.url = url;
        track.selected = selected;
        subtitles.add(track);
        if (subtitleListener != null) {
            subtitleListener.onSubtitleListReady(new ArrayList<>(subtitles));
        }
    }

    @Override
    public void setSubtitleSelected(int index, boolean selected) {
        if (index < 0 || index >= subtitles.size()) {
            return;
        }
        subtitles.get(index).selected = selected;
        if (subtitleListener != null) {
            subtitleListener.onSubtitleStatusChange(index, selected ? 1 : 0);
        }
    }

    @Override
    public void setVodSubtitleListener(VodSubtitleListener listener) {
        subtitleListener = listener;
    }

    /** Once prepared, the selected SubRip track is handed to the media player, whose timed text becomes cues. */
    private void loadSelectedSubtitle() {
        for (WayneSubtitle track : subtitles) {
            if (!track.selected) {
                continue;
            }
            try {
                mediaPlayer.addTimedTextSource(track.url, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
                for (int i = tracks.length - 1; i >= 0; i--) {
                    if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                        mediaPlayer.selectTrack(i);
                        break;
                    }
                }
            } catch (Exception e) {
                // the source cannot be read; play on without subtitles
            }
            return;
        }
    }

    @Override
    public void updateVideoContext(WayneVideoContext context) {
        config.setVideoContext(context);
    }

    @Override public void registerPlayerStateChangedListener(OnPlayerStateChangedListener l) { stateListeners.add(l); }
    @Override public void addRenderInfoListener(RenderInfoListener l) { renderInfoListeners.add(l); }
    @Override public void addOnSeekListener(OnSeekListener l) { seekListeners.add(l); }
    @Override public void addOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener l) { loadingListeners.add(l); }
    @Override public void addOnStartListener(OnStartListener l) { startListeners.add(l); }
    @Override public void addOnPreparedListener(IKwaiPlayer.OnPreparedListener l) { preparedListeners.add(l); }
    @Override public void removeOnPreparedListener(IKwaiPlayer.OnPreparedListener l) { preparedListeners.remove(l); }
    @Override public void addOnSyncFatalEventListener(IKwaiPlayer.OnSyncFatalEventListener l) { fatalListeners.add(l); }
    @Override public void addOnInfoListener(IKwaiPlayer.OnInfoListener l) { infoListeners.add(l); }
    @Override public void removeOnInfoListener(IKwaiPlayer.OnInfoListener l) { infoListeners.remove(l); }
    @Override public void addOnWayneErrorListener(OnWayneErrorListener l) { errorListeners.add(l); }
    @Override public void removeOnWayneErrorListener(OnWayneErrorListener l) { errorListeners.remove(l); }
    @Override public void addOnVideoSizeChangedListener(IKwaiPlayer.OnVideoSizeChangedListener l) { sizeListeners.add(l); }
    @Override public void removeOnVideoSizeChangedListener(IKwaiPlayer.OnVideoSizeChangedListener l) { sizeListeners.remove(l); }
    @Override public void addOnBufferingUpdateListener(IKwaiPlayer.OnBufferingUpdateListener l) { bufferingListeners.add(l); }
    @Override public void removeOnBufferingUpdateListener(IKwaiPlayer.OnBufferingUpdateListener l) { bufferingListeners.remove(l); }
    @Override public void addOnQualityChangedListener(OnQualityChangedListener l) { qualityListeners.add(l); }
    @Override public void removeOnQualityChangedListener(OnQualityChangedListener l) { qualityListeners.remove(l); }
    @Override public void addOnCompletionListener(IKwaiPlayer.OnCompletionListener l) { completionListeners.add(l); }
    @Override public void removeOnCompletionListener(IKwaiPlayer.OnCompletionListener l) { completionListeners.remove(l); }
    @Override public void addAwesomeCallBack(AwesomeCacheCallback c) { cacheCallbacks.add(c); }
    @Override public void removeAwesomeCallBack(AwesomeCacheCallback c) { cacheCallbacks.remove(c); }
    @Override public void addQosEventListener(QosEventListener l) { qosListeners.add(l); }
    @Override public void removeQosEventListener(QosEventListener l) { qosListeners.remove(l); }
}
