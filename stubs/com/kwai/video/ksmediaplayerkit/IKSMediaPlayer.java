// Stand-in for the Kuaishou/StreamLake player SDK interface (com.kwai ksmediaplayerkit), which no registry serves:
// the player contract the kit's players implement and the app's proxies drive.
package com.kwai.video.ksmediaplayerkit;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.manifest.KSManifest;
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation;
import com.kwai.video.ksmediaplayerkit.subtitle.KSMediaSubtitleDetail;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;

import java.io.IOException;
import java.util.List;

public interface IKSMediaPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnErrorListener {
        void onError(int what, int extra, String msg);
    }

    interface OnEventListener {
        void onEvent(int event, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, int widthStride, int heightStride);
    }

    interface OnRenderInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnRepresentationSelectListener {
        void onRepresentationResult(KSManifest ksManifest);

        void onSelect(KSRepresentation ksRepresentation);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnSyncFatalEventListener {
        void onSyncFatalEvent(int what, int extra);
    }

    interface OnSubtitleListener {
        void onSelectedSubtitleStatusChange(int track, int status);

        void onSubtitleCues(List<KSMediaSubtitleDetail> list);
    }

    interface OnPlayerReleaseListener {
        void onPlayerRelease();
    }

    interface OnPlayFinishReportListener {
        void onReport(String playerQOSStatsJson);
    }

    /** A url handed back when the CDN refused the current one. */
    class RefreshUrlInfo {
        public String url;
        public String cacheKey;

        public RefreshUrlInfo(String url, String cacheKey) {
            this.url = url;
            this.cacheKey = cacheKey;
        }
    }

    interface UrlFetcher {
        void onSuccess(RefreshUrlInfo refreshUrlInfo);
    }

    interface OnErrorRefreshUrlListener {
        RefreshUrlInfo onRefreshUrl(int errorCode);
    }

    interface OnErrorRefreshUrlInternalListener {
        void onFetch(UrlFetcher fetcher);
    }

    /** Video size as reported by the kernel. */
    class VideoSize {
        public final int width;
        public final int height;
        public final int sarNum;
        public final int sarDen;

        public VideoSize(int width, int height, int sarNum, int sarDen) {
            this.width = width;
            this.height = height;
            this.sarNum = sarNum;
            this.sarDen = sarDen;
        }
    }

    Bitmap createVideoThumbnail(Object videoRef, String s) throws IOException;

    String getCurrentPlayUrl();

    long getCurrentPosition();

    KSMediaPlayerDebugInfo getDebugInfo();

    int getDownloadedPercent();

    long getDuration();

    int getOrientationDegree();

    int getPlayerType();

    String getPreCodecJson();

    boolean handleTouchEvent(MotionEvent motionEvent);

    boolean isLooping();

    boolean isPlaying();

    boolean isPrepared();

    void pause();

    void prepareAsync();

    void registerSensorEvent();

    void releaseAsync(OnPlayerReleaseListener onPlayerReleaseListener);

    void restart(long restartPosition);

    void retryPlayback();

    void seekTo(long seekTo);

    void setEnableAudioGain(boolean enableAudioGain);

    void setEnableAudioVolumeReport(boolean enable);

    void setEnableDemuxOpt(boolean enable);

    void setEnableFirstFrameErrorDetailsReport(boolean enable);

    void setEnablePreDecoder(boolean enable);

    void setInteractiveMode(int type);

    void setKernelAllParams(String params);

    void setLooping(boolean looping);

    void setPreDecodecParm(String params, String value);

    void setSpeed(float speed);

    void setSubtitleSelected(int type, boolean selected);

    void setSurface(Surface surface);

    void setVideoContext(KSMediaPlayerVideoContext videoContext);

    void setVideoFormat(String format);

    void setVideoParams(String params);

    void setVolume(float lv, float rv);

    void start();

    void stop();

    void switchVideoQuality(String url);

    void switchVideoQuality(String url, String type);

    void switchVideoQualityWithType(String qualityType);

    void unRegisterSensorEvent();

    void resizeWindow(int width, int height);

    void setOnErrorRefreshUrlInternalListener(OnErrorRefreshUrlInternalListener listener);

    void setOnPlayFinishReportListener(OnPlayFinishReportListener listener);

    void setBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnDownloadListener(KSMediaPlayerDownloadListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnErrorRefreshUrlListener(OnErrorRefreshUrlListener listener);

    void setOnEventListener(OnEventListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRepresentationSelectListener(OnRepresentationSelectListener listener);

    void setOnSubtitleListener(OnSubtitleListener listener);

    void setOnSyncFatalEventListener(OnSyncFatalEventListener listener);

    void setRenderInfoListener(OnRenderInfoListener listener);

    void setVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
