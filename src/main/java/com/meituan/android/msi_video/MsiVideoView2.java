/*
 * Hosts a video player view with a cover view on top, and turns parameter updates, control calls
 * and page lifecycle events into player calls. The first updateVideoParam builds the player and
 * cover lazily. Later calls swap the source only when it differs, then apply fit, looping, mute,
 * autoplay and operation. Player callbacks reach onPlayStateChanged and handleVideoEvent, which
 * record playState, seek to the start position, start or stop progress polling and forward
 * numbered events to the listener. Most control calls are moved onto the main thread by
 * runOnMainThread, while progress is polled every 250 ms on a HandlerThread owned by this view.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.android.msi_video.bean.VideoSize;
import com.meituan.android.msi_video.data.VideoErrorData;
import com.meituan.android.msi_video.data.VideoMetadata;
import com.meituan.android.msi_video.data.VideoPlayData;
import com.meituan.android.msi_video.data.VideoPlayProgress;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.context.ApiContext;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;

public class MsiVideoView2  extends FrameLayout implements LifecycleComponent, VideoPlayer {

    /**
     * Null until initPlayer runs from the first updateVideoParam call; most methods here do
     * nothing while it is null.
     */
    public IMsiPlayerView player;
    public VideoCoverView coverView;
    public PlayStateListener playStateListener;
    public String businessId;

    public ApiContext activityContext;
    /**
     * Last source passed to setVideoUrl; updateVideoParam compares each incoming source against it
     * to decide whether to swap sources.
     */
    public VideoSize videoSource = null;

    /**
     * Mute flag from the last param, applied again in onPlayStateChanged when the player reports
     * state 2.
     */
    public boolean muted;
    /**
     * Last state code from onPlayStateChanged; state 0 lets updateVideoParam start or prepare, and
     * pause only acts in states 5 or 2 or while playing.
     */
    public int playState;
    public VideoParam videoParam;
    //是否因页面生命周期被暂停
    public boolean pausedByPage = false;
    //当页面跳转前自动暂停视频播放状态
    public boolean autoPauseIfNavigate = true;
    //点击跳转到原生页面的时候，自动暂停视频播放状态
    public boolean autoPauseIfOpenNative = true;
    //记录播放的初始位置
    public int startPosition = -1;
    /**
     * Lets runOnMainThread post work from background threads onto the main looper.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the progress HandlerThread at once, so each instance owns a thread until release2
     * quits it.
     */
    public MsiVideoView2(Context context) {
        super(context);

        hostContext = context;
        // 进度条
        progressThread = new HandlerThread("msi-video-progress");
        progressThread.start();
        progressHandler = new Handler(progressThread.getLooper()) {
            // Handles only message 1: it reads position and duration, reports progress as event 8
            // and schedules itself again while tracking; e.g. position 30000 and duration 120000
            // give currentTime 30.0, duration 120.0 and position 0.25.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (player == null) return;
                    long currentPosition = player.getCurrentPosition();
                    long duration = player.getDuration();
                    // A duration of zero or less gives no usable ratio, so nothing is reported,
                    // but polling continues at 250 ms until a duration is known.
                    if (duration <= 0) {
                        if (progressTracking) {
                            progressHandler.sendEmptyMessageDelayed(1, 250L);
                        }
                        return;
                    }
                    // Clamping keeps the reported fraction at 1.0 or below, even if the player
                    // overshoots the end.
                    if (currentPosition > duration) currentPosition = duration;
                    if (playStateListener != null) {
                        VideoPlayProgress progress = new VideoPlayProgress();
                        progress.currentTime = currentPosition / 1000.0F;
                        progress.duration = duration / 1000.0F;
                        progress.position = currentPosition * 1f / duration;
                        playStateListener.onPlayEvent(8, progress);
                    }
                    // The next tick is scheduled only while tracking; stopProgressUpdates clears
                    // the flag and pending messages, which ends the loop.
                    if (progressTracking) {
                        progressHandler.sendEmptyMessageDelayed(1, 250L);
                    }
                }
            }
        };
    }

    /**
     * Falls back to the environment-wide context when no context is given.
     */
    public MsiVideoView2() {
        this(MsiEnvironment.getContext());
    }

    /**
     * Clamps the speed to the range 0.5 to 2.0 before posting it, so 3.0 becomes 2.0 and 0.25
     * becomes 0.5; nothing happens if the player is not built yet.
     */
    public void setPlaySpeed(final float speed) {
        if (this.player != null) {
            float clamp = speed;
            if (clamp < 0.5F) {
                clamp = 0.5F;
            } else if (clamp > 2.0F) {
                clamp = 2.0F;
            }

            final float finalSpeed  = clamp;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.setSpeed(finalSpeed);
                }
            });
        }

    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Reads the state on the calling thread rather than posting, so it answers at once.
     */
    public boolean isPlaying(){
        if(player!=null){
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Checks the player again inside the runnable, because a posted runnable may run after the
     * player has changed.
     */
    @Override
    public void start() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.start();
                    }
                }
            });

        }
    }


    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.setVolume(leftVolume, rightVolume);
                }
            });
        }
    }



    /**
     * With the playbackEnabled flag set, the player's own mute is used; otherwise mute is emulated
     * with a near-zero volume of 0.0001 and unmute restores full volume 1. This runs on the
     * caller's thread.
     */
    private void setVolumeMuted(boolean muted) {
        IMsiPlayerView playerView = player;
        if (playerView == null) return;
        if (VideoFeatureFlags.playbackEnabled) {
            playerView.setMute(muted);
            return;
        }
        if (muted) {
            playerView.setVolume(0.0001f, 0.0001f);
        } else {
            playerView.setVolume(1f, 1f);
        }
    }


    @Override
    public void pause() {
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The state is checked inside the runnable, so the decision uses the state at
                    // the time it runs on the main thread, not at the time of the call.
                    if (player != null && (playState == 5
                            || playState == 2 || isPlaying())) {
                        player.pause();
                    }
                }
            });
        }
    }


    /**
     * Passes the given id to the player's setVideoUrl; does nothing before the player exists.
     */
    public void saveVodPlayer(String taskId) {
        Log.d("MSIVideo", "saveMTVodPlayer:" + taskId);
        if (player != null) {
            player.setVideoUrl(taskId);
        }
    }

    public void setDebugBoardVisible(boolean visible) {
        Log.d("MSIVideo", "displayDebugBoard:" + visible);
        if (player != null) {
            player.setDebugBoardVisible(visible);
        }

    }

    public void exitFullscreen() {
        if (coverView != null) {
            coverView.exitFullscreen();
        }
    }

    public void setProgressCallbackInterval(int interval) {
    }

    public void setActivityContext(ApiContext apiContext) {
        activityContext = apiContext;
    }


    /**
     * Returns null when no API context has been set.
     */
    public Activity getActivity() {
        if (activityContext == null) return null;
        return activityContext.getActivity();
    }

    /**
     * Never returns null: it creates a default param on first use and keeps it.
     */
    public VideoParam getVideoParam() {
        if (videoParam == null) {
            videoParam = new VideoParam();
        }
        return videoParam;
    }

    /**
     * Builds the player on first use, swaps the source when it differs from the current one, and
     * then applies every setting in the param; a null param only builds the player and updates the
     * cover.
     */
    public void updateVideoParam(VideoParam param) {
        Log.d("MsiVideoView", "updateVideoParam");
        // This local hides the field of the same name, so the cover at the end receives the
        // argument itself, which may be null.
        VideoParam videoParam = param;
        // A null param builds the player with display mode 0 and an empty reuse key.
        if (player == null) {
            int displayMode = 0;
            String reuseKey = "";
            if (videoParam != null) {
                reuseKey = videoParam.reuseKey;
                displayMode = toDisplayMode(videoParam.objectFit);
            }
            Log.d("MsiVideoView", "displayMode is " + displayMode);
            initPlayer(displayMode, reuseKey);
        }
        if (player == null) return;
        if (param != null) {
            // initialTime is in seconds and startPosition in milliseconds, e.g. 12.5 becomes
            // 12500; the seek happens later, when state 2 is reported.
            startPosition = (int) (param.initialTime * 1000.0F);
        }
        VideoSize newSource = null;
        if (param != null) {
            Log.d("MsiVideoView", "MSIVideo-VideoParam:reuseKey:" + param.reuseKey
                    + " videoId:" + param.videoId
                    + " src:" + param.src
                    + " srcH264:" + param.srcH264
                    + " srcH265:" + param.srcH265);
            Log.d("MsiVideoView", "MSIVideo-VideoParam:manifest:" + param.manifest);
            newSource = new VideoSize(param.src, param.srcH264, param.srcH265, param.manifest , param.videoId);
        }

        // Only a changed source leads to a reset; an invalid new source is still stored and passed
        // on, but it causes no reset, start or prepare.
        if (newSource != null && newSource.isDifferent(videoSource)) {
            boolean needReset = false;
            if (newSource.isValid()) {
                Log.d("MsiVideoView", "reset video : " + param.src);
                reset2();
                needReset = true;
            }
            setVideoUrl(newSource);
            // Routes size, error/state and info callbacks from the player to onVideoSizeChanged,
            // onPlayStateChanged and handleVideoEvent.
            player.addPlayStateListener(new IMsiPlayerView.IPlayerStateCallback() {
                @Override
                public void onProgress(int width, int height, int extra) {
                    onVideoSizeChanged(width, height, extra);
                }

                @Override
                public void onError(int state, IMsiPlayerView.ErrorInfo errorInfo) {
                    onPlayStateChanged(state, errorInfo);
                }

                @Override
                public void onInfo(int state, Bundle bundle) {
                    handleVideoEvent(state, bundle);
                }
            });
            // After a reset, autoplay decides between starting at once and only preparing.
            if (needReset) {
                if (param.autoplay) {
                    start();
                } else {
                    prepare2();
                }
            }
        }

        // These settings are applied on every call with a non-null param, even when the source did
        // not change.
        if (player != null && param != null && newSource != null) {
            int displayMode = toDisplayMode(param.objectFit);
            player.setScaleType(displayMode);
            player.setLooping(param.loop);
            // While the player is still in state 0, a valid source is started or prepared
            // according to autoplay.
            if (playState == 0) {
                if (newSource.isValid()) {
                    if (param.autoplay) {
                        start();
                    } else {
                        prepare2();
                    }
                }
            }
            // Mute is applied now and also stored in muted, so it is applied again once state 2
            // arrives.
            if (param.muted)
                setVolumeMuted(true);
            else
                setVolumeMuted(false);
            muted = param.muted;
            displayMode = toDisplayMode(param.objectFit);
            player.setScaleType(displayMode);
            // The operation runs after the other settings; values other than "play" and "pause"
            // are ignored.
            if (TextUtils.equals(param.operation, "play"))
                start();
            else if (TextUtils.equals(param.operation, "pause"))
                pause();
            autoPauseIfNavigate = param.autoPauseIfNavigate;
            autoPauseIfOpenNative = param.autoPauseIfOpenNative;
        }

        if (this.coverView != null) {
            this.coverView.setParam(videoParam);
        }
    }

    /**
     * Width and height come from a captured frame and keep their defaults when the capture returns
     * null; duration goes from milliseconds to seconds, e.g. 95000 becomes 95.0.
     */
    public VideoMetadata getMetaData() {
        VideoMetadata metadata = new VideoMetadata();
        if (player != null) {
            Bitmap videoBitmap = player.captureFrame();
            if (videoBitmap != null) {
                metadata.height = videoBitmap.getHeight();
                metadata.width = videoBitmap.getWidth();
            }
            metadata.duration = player.getDuration() / (1000 * 1f);
        }
        return metadata;
    }


    public Bitmap getVideoBitmap() {
        if (player != null) {
            return player.captureFrame();
        }
        return null;
    }

    /**
     * Converts the player's long milliseconds to int, and returns 0 before the player exists.
     */
    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (player != null)
           return (int) player.getDuration();
        return 0;
    }


    /**
     * Takes a fraction of the duration, read on the calling thread before posting; e.g. with
     * duration 200000, 0.5 seeks to 100000, 1.7 to 200000 and -0.2 to 0, and a negative duration
     * skips the seek.
     */
    @Override
    public void seek(final float progress) {
        if (player != null) {
            final float clamp = progress;
            final int duration = (int) player.getDuration();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (duration < 0) return;
                    float myProgress = clamp;
                    if (myProgress < 0) {
                        myProgress = 0f;
                    } else if (myProgress >= 1.0F) {
                        myProgress = 1.0f;
                    }
                    player.seekTo((int) (myProgress * duration));
                }
            });
        }
    }

    /**
     * Takes milliseconds: negatives become 0, and values past a known positive duration become
     * that duration, e.g. 250000 with duration 200000 seeks to 200000; while the duration is
     * unknown, only the lower bound applies.
     */
    @Override
    public void seek(final int position) {
        if (player != null) {
            long clampPosition;
            clampPosition = position;
            long duration = player.getDuration();
            if (position < 0) {
                clampPosition = 0;
            } else if (clampPosition >= duration && duration > 0) {
                clampPosition = duration;
            }

            long finalClampPosition = clampPosition;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(finalClampPosition);
                }
            });
        }
    }

    @Override
    public void playbackRate(float rate) {
        setPlaySpeed(rate);
    }

    @Override
    public void setMute(boolean mute) {
        setVolumeMuted(mute);
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /**
     * Posts prepare to the main thread and checks the player again when it runs.
     */
    public void prepare2(){
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        player.prepare();
                    }
                }
            });
        }

    }

    /**
     * Stop is a reset, so the player is kept and can be given a source and started again.
     */
    @Override
    public void stop() {
        reset2();
    }

    @Override
    public void setBrightness(float brightness) {
        if (player != null) {
            player.setBrightness(brightness);
        }
    }

    /**
     * The cover only gets the listener if it already exists, so calling this after the player is
     * built reaches both the cover and this view.
     */
    public void setPlayStateListener(PlayStateListener playStateListener) {
        if (coverView != null) {
            coverView.setPlayStateListener(playStateListener);
        }
        this.playStateListener = playStateListener;
    }

    public void setDataSource(String dataSource) {
        if (player != null) {
            player.setDataSource(dataSource);
        }
    }


    public void onVideoSizeChanged(int width, int height, int extra) {

    }

    /**
     * The player reset is posted to the main thread, but the cover reset and the cleared start
     * position happen at once on the caller's thread.
     */
    public void reset2(){
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.reset();
                }
            });
        }
        if (coverView != null) {
            coverView.reset();
        }
        //reset之后进度条肯定重置了
        startPosition = -1;
    }

    /**
     * On the main thread the work runs inline; on other threads it is posted, so it runs later and
     * after any work already queued.
     */
    public final void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }



    /**
     * The player release is posted, while the listener removal, the stop of progress updates and
     * the quitting of the thread happen at once; after the looper quits, messages sent to
     * progressHandler are dropped.
     */
    public void release2(){
        if (player != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            });
            player.addPlayStateListener(null);
        }
        stopProgressUpdates();
        progressThread.quit();
        startPosition = -1;
    }

    /**
     * "fill" and "cover" both map to mode 1; "contain", null and any other value map to mode 0.
     */
    public final int toDisplayMode(String fit) {
        if ("fill".equals(fit)) {
            return 1;
        } else if ("cover".equals(fit)) {
            return 1;
        } else if ("contain".equals(fit)) {
            return 0;
        }
        return 0;
    }


    /**
     * The player's instance initializer calls init with hostContext, businessId and reuseKey, so
     * businessId must be set before the first updateVideoParam for it to take effect.
     */
    public final void initPlayer(int displayMode, final String reuseKey) {
        player = new MsiVideoPlayerView() {
            {
                init(MsiVideoView2.this.hostContext, MsiVideoView2.this.businessId, reuseKey);
            }
        };
        this.setBackgroundColor(Color.BLACK);
        coverView = new VideoCoverView(getContext());
        coverView.setPlayerControllerLocal(this);
        coverView.setVideoView(this);
        // The cover controls this view and receives the player's callbacks as its listener.
        player.setPlayerListener(coverView);


        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(player.getPlayerView(), lp);

        // The cover is added over the full-size player view only when the player reports itself
        // prepared at this point.
        if(player.isPrepared()){
            addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }


        player.setScaleType(displayMode);
    }

    /**
     * Records the source even when the player is null, so later comparisons still see it.
     */
    private void setVideoUrl(VideoSize source) {
        this.videoSource = source;
        if (player != null && source != null) {
            player.setVideoSize(source);
        }
    }

    /**
     * Stores the state first, so pause and updateVideoParam see the latest code, then forwards the
     * matching event; state codes with no case are ignored.
     */
    public void onPlayStateChanged(int state, IMsiPlayerView.ErrorInfo errorInfo) {

        int coverViewHashCode = coverView != null ? coverView.hashCode() : 0;
        Log.d("MsiVideoView", "onPlayStateChanged:" + state
                + " hashCode:" + hashCode()+ "  coverViewHashCode:" + coverViewHashCode);

        playState = state;
        // On state 7 a frame is captured and set as the cover's bottom image.
        if (state == 7) {
            if (coverView != null) {
                Bitmap videoBitmap = player.captureFrame();
                coverView.setVideoBottomImage(videoBitmap);
            }
        }
        PlayStateListener listener = playStateListener;
        switch (state) {
            // Errors are sent as event -1 with the player's error code, or -1 when no error info
            // is given, and an empty message.
            case -1:
                if (listener != null) {
                    int errorCode = -1;
                    if (errorInfo != null) {
                        errorCode = errorInfo.code;
                    }
                    VideoErrorData errorData = new VideoErrorData();
                    errorData.errCode = errorCode;
                    errorData.errMsg = "";
                    listener.onPlayEvent(-1, errorData);
                }
                break;

            case 0:
                if (listener != null) listener.onPlayEvent(0, null);
                break;

            case 1:
                if (listener != null) {
                    listener.onPlayEvent(1, null);
                }
                break;

            case 2:
                // A positive start position is applied once the player reaches state 2, and the
                // mute flag is applied again at the same point.
                if (startPosition > 0) {
                    seek(startPosition);
                }
                setVolumeMuted(this.muted);
                if (listener != null) {
                    listener.onPlayEvent(2, null);
                }
                break;
            case 3:
                // State 3 starts progress polling and reports the wall-clock start time in
                // milliseconds.
                startProgressUpdates();
                if (listener != null) {
                    VideoPlayData playData = new VideoPlayData();
                    playData.startTime = System.currentTimeMillis();
                    listener.onPlayEvent(3, playData);
                }
                break;
            case 4:
                // State 4 stops progress polling before the event is forwarded.
                stopProgressUpdates();
                if (listener != null) listener.onPlayEvent(4, null);
                break;
            case 5:
                if (listener != null)
                    listener.onPlayEvent(5, null);
                break;
            case 6:
                if (listener != null)
                    listener.onPlayEvent(6, null);
                break;

            case 7:
                if (listener != null) listener.onPlayEvent(7, null);
                break;
            case 10:
                if (listener != null) {
                    listener.onPlayEvent(10, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps player info codes to listener codes: 11 to 14, 12 to 17, 9 to 16, 13 to 18 and 14 to
     * 19; other codes and the bundle are ignored.
     */
    public final void handleVideoEvent(int what, Bundle bundle) {
        if (what == 11) {
            notifyListener(14, null);
        } else if (what == 12) {
            notifyListener(17, null);
        } else if (what == 9) {
            notifyListener(16, null);
        } else if (what == 13) {
            notifyListener(18, null);
        } else if (what == 14) {
            notifyListener(19, null);
        }
    }


    /**
     * Does nothing when no listener is set.
     */
    public final void notifyListener(int what, Object data) {
        if (playStateListener != null) {
            playStateListener.onPlayEvent(what, data);
        }
    }
    public void setCoverState(int state) {
        if (coverView != null) {
            coverView.setState(state);
        }
    }

    /**
     * Returned by getPageLifecycleCallback, so the page lifecycle can pause, resume and handle
     * back presses for this view.
     */
    public PageLifecycleAdapter pageLifecycleCallback = new PageLifecycleAdapter() {

        // Consumes the back press only when it exits fullscreen; otherwise it returns false and
        // the page handles it.
        @Override
        public boolean onBackPressed(int pageInstanceId, PageInfo2 pageInfo2) {
            //安卓返回键退出全屏
            if (coverView != null) {
                if (coverView.isFullscreen()) {
                    coverView.exitFullscreen();
                    return true;
                }
                return false;
            }
            return false;
        }

        // Page types 1, 2 and 3 pause according to autoPauseIfNavigate, and types 16 and 17
        // according to autoPauseIfOpenNative.
        @Override
        public void onPagePaused(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPagePaused(pageInstanceId, pageInfo2);
            // pausedByPage is set only when a pause really happened, so a video that was already
            // paused is not resumed later.
            if (pageInfo2 != null && (
                    (pageInfo2.type == 1)
                            || pageInfo2.type == 2
                            || pageInfo2.type == 3
            )) {
                //按 autoPauseIfNavigate 决定是否自动暂停
                if (autoPauseIfNavigate && isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            } else if (pageInfo2 != null && (
                    (pageInfo2.type == 16)
                            || pageInfo2.type == 17
            )) {
                //按 autoPauseIfOpenNative 决定是否自动暂停
                if (autoPauseIfOpenNative && isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            } else {
                // Any other page type, and a null page info, pauses whenever the video is playing.
                if (isPlaying()) {
                    pause();
                    pausedByPage = true;
                }
            }
        }

        // Restarts only if the page caused the pause; the flag is cleared either way, so a pause
        // by the user stays in effect.
        @Override
        public void onPageResume(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPageResume(pageInstanceId, pageInfo2);
            if (pausedByPage) {
                start();
            }
            pausedByPage = false;
        }

        @Override
        public void onPageCreate(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPageCreate(pageInstanceId, pageInfo2);
        }


        @Override
        public void onPageStart(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPageStart(pageInstanceId, pageInfo2);
        }

        @Override
        public void onPageStop(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPageStop(pageInstanceId, pageInfo2);
        }

        @Override
        public void onPageDestroy(int pageInstanceId, PageInfo2 pageInfo2) {
            super.onPageDestroy(pageInstanceId, pageInfo2);
        }


    };

    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        return pageLifecycleCallback;
    }


    // 进度条变量
    /**
     * 进度条更新；
     */
    public Handler progressHandler;
    /**
     * Written by the control methods and read on the progress thread before each new tick is
     * scheduled.
     */
    public boolean progressTracking = false;
    /**
     * Created and started in the constructor and quit in release2.
     */
    public HandlerThread progressThread;

    /**
     * 开启进度条刷新
     */
    public final void startProgressUpdates() {
        // Clearing pending messages before the first tick keeps repeated calls from running more
        // than one polling loop.
        if (progressHandler != null) {
            progressTracking = true;
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 停止进度条刷新；
     */
    public final void stopProgressUpdates() {
        // The flag is cleared first, so a tick that is already running does not schedule another
        // one.
        progressTracking = false;
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 构造时传入的 Context
     */
    public Context hostContext;
}
