// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): the player kernel interface.
package com.kwai.video.waynevod.player;

import android.view.MotionEvent;
import android.view.Surface;

import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.player.IKwaiPlayer;
import com.kwai.video.waynevod.builder.WayneVideoContext;
import com.kwai.video.waynevod.datasource.VodDataSourceFetcher;
import com.kwai.video.waynevod.listener.OnPlayerLoadingChangedListener;
import com.kwai.video.waynevod.listener.OnPlayerStateChangedListener;
import com.kwai.video.waynevod.listener.OnQualityChangedListener;
import com.kwai.video.waynevod.listener.OnSeekListener;
import com.kwai.video.waynevod.listener.OnWayneErrorListener;
import com.kwai.video.waynevod.listener.RenderInfoListener;
import com.kwai.video.waynevod.logreport.QosEventListener;
import com.kwai.video.waynevod.subtitle.VodSubtitleListener;

public interface IWayneVodPlayer {
    interface OnStartListener {
        void onStart();
    }

    String getCurrentPlayUrl();
    long getCurrentPosition();
    int getDownloadedPercent();
    long getDuration();
    int getOrientationDegrees();
    int getPlayerType();
    String getPreCodecJson();
    boolean handleTouchEvent(MotionEvent event);
    boolean isLooping();
    boolean isPlaying();
    boolean isPrepared();
    void pause();
    void prepareAsync();
    void play();
    void start();
    void stop();
    void registerSensorEvent();
    void unRegisterSensorEvent();
    void releaseAsync();
    void restart(long position);
    void retryPlayback(String reason);
    void seekTo(long position);
    void setEnableAudioGain(boolean enable);
    void setEnableAudioVolumeReport(boolean enable);
    void setEnableDemuxOpt(boolean enable);
    void setEnableFirstFrameErrorDetailsReport(boolean enable);
    void setEnablePreDecoder(boolean enable);
    void setInteractiveMode(int mode);
    void setKernelAllParams(String params);
    void setLooping(boolean looping);
    void setPreDecodecParm(String name, String params);
    void setSpeed(float speed);
    void setSubtitleSelected(int index, boolean selected);
    void setSurface(Surface surface);
    void updateVideoContext(WayneVideoContext context);
    void setVideoFormat(String format);
    void setVideoParams(String params);
    void setVolume(float left, float right);
    PlayerDebugInfo getDebugInfo();
    int getVideoWidth();
    int getVideoHeight();
    PlayerState getState();
    void setRepresentation(String qualityType);
    int getVodAdaptiveRepID();
    void registerPlayerStateChangedListener(OnPlayerStateChangedListener listener);
    void addRenderInfoListener(RenderInfoListener listener);
    void addOnSeekListener(OnSeekListener listener);
    void addOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener listener);
    void addOnStartListener(OnStartListener listener);
    void addOnPreparedListener(IKwaiPlayer.OnPreparedListener listener);
    void removeOnPreparedListener(IKwaiPlayer.OnPreparedListener listener);
    void addOnSyncFatalEventListener(IKwaiPlayer.OnSyncFatalEventListener listener);
    void addOnInfoListener(IKwaiPlayer.OnInfoListener listener);
    void removeOnInfoListener(IKwaiPlayer.OnInfoListener listener);
    void addOnWayneErrorListener(OnWayneErrorListener listener);
    void removeOnWayneErrorListener(OnWayneErrorListener listener);
    void addOnVideoSizeChangedListener(IKwaiPlayer.OnVideoSizeChangedListener listener);
    void removeOnVideoSizeChangedListener(IKwaiPlayer.OnVideoSizeChangedListener listener);
    void addOnBufferingUpdateListener(IKwaiPlayer.OnBufferingUpdateListener listener);
    void removeOnBufferingUpdateListener(IKwaiPlayer.OnBufferingUpdateListener listener);
    void addOnQualityChangedListener(OnQualityChangedListener listener);
    void removeOnQualityChangedListener(OnQualityChangedListener listener);
    void addOnCompletionListener(IKwaiPlayer.OnCompletionListener listener);
    void removeOnCompletionListener(IKwaiPlayer.OnCompletionListener listener);
    void setVodSubtitleListener(VodSubtitleListener listener);
    void addAwesomeCallBack(AwesomeCacheCallback callback);
    void removeAwesomeCallBack(AwesomeCacheCallback callback);
    void addQosEventListener(QosEventListener listener);
    void removeQosEventListener(QosEventListener listener);
    void addSubtitle(String url, boolean selected);
    void setFetcher(VodDataSourceFetcher fetcher);
}
