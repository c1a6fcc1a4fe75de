/*
 * Declares the contract a video player view meets: sizing and scaling, playback control, seeking,
 * volume, brightness, speed and looping, frame capture and full-screen, plus a debug board.
 * Callers set a data source or URL, prepare, then drive start, pause, seekTo and release, while
 * IPlayerStateCallback listeners added through addPlayStateListener receive info, progress and
 * error notifications. ErrorInfo carries the code pair handed to onError.
 */
package com.meituan.android.msi_video;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.mtplayer.video.callback.PlayerViewCallback;
import com.meituan.android.msi_video.bean.VideoSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IMsiPlayerView {
    void setVideoSize(VideoSize videoSize);

    void setScaleType(int scaleType);

    void setPlayerListener(PlayerViewCallback callback);

    boolean isPrepared();

    boolean isPlaying();

    void addPlayStateListener(IPlayerStateCallback listener);

    void setFullScreen(boolean fullScreen);

    long getCurrentPosition();

    long getDuration();

    View getPlayerView();

    void setMute(boolean mute);

    void setBrightness(float brightness);

    void setLooping(boolean looping);

    void setSpeed(float rate);

    void setDataSource(String dataSource);

    void setVolume(float left, float right);

    Bitmap captureFrame();

    void start();

    void pause();

    void prepare();

    void seekTo(long timeMs);

    void release();

    void reset();

    void setVideoUrl(String videoUrl);

    /** Shows or hides the player's debug information board. */
    void setDebugBoardVisible(boolean visible);


    public interface IPlayerStateCallback {
        /**
         * Has no members and SOURCE retention, so it is not visible at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface PlayState {
        }

        void onInfo(int what, Bundle extra);

        void onProgress(int curTime, int curBufferTime, int duration);

        void onError(int type, ErrorInfo errorInfo);
    }

    public static class ErrorInfo {
        /**
         * Public mutable fields that default to 0 until a caller assigns them.
         */
        public int code;
        public int extra;
    }
}
