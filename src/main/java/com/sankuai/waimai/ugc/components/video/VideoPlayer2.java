/*
 * Wraps a VodPlayer2 from PlayerFactory in a view, keeps its own integer playState, and forwards
 * player callbacks to an optional control panel and two listeners. Settings live in public fields
 * written by setters and are pushed to the player by applyPlayerSettings, which prepare and start
 * run first, so values such as loop, rate or startTime take effect on the next prepare or start.
 * Every state change goes through onError, which records the state and notifies the panel and then
 * the state listener. The player is created once, in the constructor, and after release it is
 * null, so most methods return early.
 */
package com.sankuai.waimai.ugc.components.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer2 extends VideoPlayerBaseView implements VideoPlayer {

    /**
     * biz and scene are joined with an underscore into the report parameter
     * MTVOD_PLAYER_MODULE_NAME, and only when both are non-empty.
     */
    public String biz = "waimai";
    public String scene = "native";

    public boolean autoPlay = false;
    public boolean requestAudioFocus = false;
    public boolean loop = false;
    public boolean mute = true;
    public boolean debugViewEnable = false;
    /**
     * Read only in createPlayer when the VodPlayerOptions are built, so changing it later does not
     * affect the existing player.
     */
    public boolean asyncLoad = false;
    public Map<String, String> extensionInfo = null;
    /**
     * Sent to PlayerConfig.setPercentage on every applyPlayerSettings; setProgressInterval turns
     * negatives into 0.
     */
    public int progressInterval = 1000;
    public int startTime = 0;
    public int displayMode = 0;
    public float rate = 1.0f;
    public float volume = 1.0f;
    /**
     * Codes as set here: 0 idle or stopped, 1 after prepareVideo or playVideo returned 0, 2 on
     * event 2013, 3 on event 2004, 4 after pause, 5 on event 2006, -1 on any error.
     */
    public int playState = 0;

    public String videoUrl;
    public VodPlayer2 player;
    public PlayStateListener playStateListener;
    public PlayEventListener playEventListener;
    public VideoControlPanel controlPanel;
    public View controlPanelView;
    public PlayerConfig playerOptions;

    /**
     * Keeps onStop for event 2004 to one call per playback; stopPlayer and release set it back to
     * false.
     */
    public boolean playbackStopped = false;

    public VideoPlayer2(Context context) {
        this(context, "waimai");
    }

    /**
     * If the context is invalid, createPlayer makes no player and every method that needs one
     * becomes a no-op.
     */
    public VideoPlayer2(Context context, String playerType) {
        super(context);
        init(context, playerType);
    }

    public View getView() {
        return this;
    }

    @Override
    public boolean isPrepared() {
        // States 2 to 5 count as prepared; 0, 1 and -1 do not.
        return playState >= 2;
    }

    @Override
    public void release() {
        if (player != null) {
            // Stopping first reports state 0 to the panel and listener before the player is
            // released.
            if (playState != 0) {
                stopPlayer();
            }
            player.release();
            player = null;
            playbackStopped = false;
            // Removes every child view, including the player's surface and any control panel view.
            removeAllViews();
        }
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        // Pausing from idle or error is ignored, so state 4 is reached only from an active state.
        if (playState == 0 || playState == -1) {
            return;
        }
        player.pause();
        setPlayState(4);
    }

    @Override
    public void prepare() {
        applyPlayerSettings();
        if (player == null) {
            return;
        }
        // A non-zero result is reported as state -1, carrying that result as the error code.
        int result = player.prepareVideo(videoUrl);
        if (result == 0) {
            // Only idle moves to 1; a repeated prepare from state 2 or higher, or from -1, keeps
            // the current state.
            if (playState == 0) {
                setPlayState(1);
            }
        } else {
            onError(-1, new VideoError(result,"error when prepare"));
        }
    }

    /**
     * Overwrites playState with no check of the previous value, then tells the panel before the
     * playStateListener; setPlayState reuses this with an empty VideoError.
     */
    public final void onError(int newState, @NonNull VideoError error) {
        playState = newState;
        if (controlPanel != null) {
            controlPanel.onPlayStateChanged(newState, error);
        }
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(newState, error);
        }
    }

    public void resumePlayer() {
        if (player == null) {
            return;
        }
        if (playState == 0 || playState == -1) {
            return;
        }
        player.resume();
    }

    /**
     * Passing null only removes the current panel view; with no player nothing changes, and
     * passing the panel already attached is ignored.
     */
    public void setControlPanel(@Nullable final VideoControlPanel controlPanel) {
        if (this.controlPanel == controlPanel) {
            return;
        }
        if (player == null) {
            return;
        }
        if (controlPanelView != null) {
            removeView(controlPanelView);
            this.controlPanel = null;
        }
        if (controlPanel == null) {
            return;
        }
        final View view = controlPanel.getView();
        if (view == null) {
            return;
        }
        // A view may have only one parent, so it is detached before addView places it on top of
        // the player surface.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent != null) {
            viewParent.removeView(view);
        }
        addView(view);
        controlPanelView = view;
        this.controlPanel = controlPanel;
        // Binding last lets the panel reach a player that already has its view attached.
        controlPanel.bindPlayer(this);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (player != null) {
            player.setScaleMode(mode);
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0; while muted the value is only
        // stored and reaches the player on a later call made while unmuted.
        this.volume = Math.max(0.0f, Math.min(1.0f, volume));
        if (player != null && !mute) {
            player.setVolume(this.volume);
        }
    }

    @Override
    public void start() {
        applyPlayerSettings();
        if (player == null) {
            return;
        }
        // From idle or error a fresh playVideo is issued; from any other state, including 1 and 4,
        // the player is resumed instead.
        if (playState == 0 || playState == -1) {
            final int result = player.playVideo(videoUrl);
            if (result == 0) {
                setPlayState(1);
            } else {
                onError(-1, new VideoError(result, "error when start"));
            }
        } else {
            player.resume();
        }
    }

    public void stopPlayer() {
        if (player == null) {
            return;
        }
        player.stopPlay(true);
        playbackStopped = false;
        // Resetting the flag before the state change lets the next playback fire onStop again.
        setPlayState(0);
    }

    public final PlayerConfig buildPlayOptions() {
        if (playerOptions == null) {
            // The config object is made once and reused, so extras put on it earlier persist
            // across calls.
            playerOptions = new PlayerConfig();
        }
        playerOptions.setPercentage(progressInterval);
        HashMap<String, Object> extras = playerOptions.getExtras();
        if (extras == null) {
            extras = new HashMap<>();
        }
        // keepLastFrame is forced to true on every build, overwriting any value already in the
        // extras.
        extras.put("keepLastFrame", Boolean.TRUE);
        playerOptions.setExtras(extras);
        return playerOptions;
    }

    public final void applyPlayerSettings() {
        if (player == null) {
            return;
        }
        // 播放偏移时间
        player.setStartPosition(startTime);
        // 视频调试页
        player.setDebugVisible(debugViewEnable);
        // 视频循环播放
        player.setLoop(loop);
        //设置播放速度
        player.setSpeed(rate);
        player.setConfig(buildPlayOptions());
        if (this.extensionInfo == null) {
            this.extensionInfo = new HashMap<>();
        }
        // With biz "a" and scene "b" the value is "a_b"; if either is empty, any earlier value
        // under that key stays in extensionInfo.
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(scene)) {
            this.extensionInfo.put("MTVOD_PLAYER_MODULE_NAME", biz + '_' + scene);
        }
        player.setReportParams(this.extensionInfo);
        // These setters store the same fields again and push them; setVolume runs after setMute,
        // so the mute check it makes uses the current flag.
        setDisplayMode(displayMode);
        setMute(mute);
        setVolume(volume);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPlayerType(String playerType) {

    }

    public void setDebugViewEnable(boolean debugViewEnable) {
        this.debugViewEnable = debugViewEnable;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRequestAudioFocus(boolean requestAudioFocus) {
        this.requestAudioFocus = requestAudioFocus;
    }

    public void setProgressInterval(int progressInterval) {
        this.progressInterval = Math.max(0, progressInterval);
    }

    public void setRate(float rate) {
        // Clamped to 0..6, so 8 becomes 6.0 and -1 becomes 0.
        this.rate = Math.max(0, Math.min(rate, 6.0f));
    }

    /**
     * Negative values become 0; the value reaches setStartPosition on the next prepare or start.
     */
    public void setStartTime(int seconds) {
        this.startTime = Math.max(0, seconds);
    }

    public void setExtensionInfo(Map<String, String> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public VideoControlPanel getControlPanel() {
        return controlPanel;
    }

    public int getDuration() {
        if (player != null) {
            // 总播放时长
            return player.getDuration();
        }
        return 0;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getPlayState() {
        return playState;
    }

    public int getProgress() {
        if (player != null) {
            return player.getCurrentPosition();//当前播放进度
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void init(Context context, String playerType) {
        createPlayer(context, playerType);
    }

    public final void setPlayState(int newState) {
        onError(newState, new VideoError());
    }

    public final void createPlayer(Context context, String playerType) {
        // Creation happens once; a call while a player exists is ignored.
        if (player != null) {
            return;
        }
        if (com.sankuai.waimai.foundation.utils.ContextUtils.isInvalid(context)) {
            return;
        }
        // Old children are cleared before setPlayerView lets the player attach its own view to
        // this layout.
        removeAllViews();
        player = PlayerFactory.createPlayer(context, playerType, new VodPlayerOptions.Builder2().setAsyncLoad(asyncLoad).build());
        player.setPlayerView(this);
        player.setListener(new PlayerCallback() {
            @Override
            public void onNetStatus(VodPlayer player, Bundle bundle) {
            }

            @Override
            public void onPlayEvent(VodPlayer player, int event, Bundle bundle) {
                // Progress is forwarded only in state 3: the bundle's millisecond progress,
                // duration and playable duration go to the panel, then the state listener.
                if (event == 2005) {
                    if (bundle != null && playState == 3) {
                        int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                        int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                        int secondaryProgress = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                        if (controlPanel != null) {
                            controlPanel.onPlayTimeUpdate(progress, duration, secondaryProgress);
                        }
                        if (playStateListener != null) {
                            playStateListener.onPlayTimeUpdate(progress, duration, secondaryProgress);
                        }
                    }
                } else if (event < 0) {
                    onError(-1, new VideoError(event, "error when playing"));
                } else {
                    switch (event) {
                        case 2013:
                            setPlayState(2);
                            // Because the state is already 2, start resumes the player instead of
                            // calling playVideo, after re-applying settings.
                            if (autoPlay) {
                                start();
                            }
                            break;
                        case 2006:
                            setPlayState(5);
                            break;
                        case 2004:
                            setPlayState(3);
                            // onStop and postShow run at most once until stopPlayer or release
                            // clears the flag, and only when an event listener is set.
                            if (playEventListener != null && !playbackStopped) {
                                playbackStopped = true;
                                VideoPlayer2.this.postShow();
                                playEventListener.onStop();
                            }
                            break;
                        case 2007:
                            if (playEventListener != null) {
                                playEventListener.onPrepared();
                            }
                            break;
                        case 2019:
                            if (playEventListener != null) {
                                playEventListener.onSeekComplete();
                            }
                            break;
                        case 2103:
                            if (playEventListener != null) {
                                playEventListener.onPause();
                            }
                            break;
                        case 2014:
                            // Falls back to -1 when the bundle has no EVT_PARAM1.
                            long progress = bundle.getLong("EVT_PARAM1", -1L);
                            if (playEventListener != null) {
                                playEventListener.onProgress(progress);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    @Override
    public void setPlayEventListener(PlayEventListener listener) {
        this.playEventListener = listener;
    }

}
