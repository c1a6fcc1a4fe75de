/*
 * Wraps a video player library in a FrameLayout that serves as a React Native view. The
 * constructor creates the player, adds a frame view that fills the layout, and registers a
 * callback. That callback turns player event codes into integer statuses. dispatchStatus stores
 * each status and sends the matching PlayerStateEvent through the UIManager's event dispatcher.
 * Control methods drive the player with videoUrl and playerConfig and report their results the
 * same way, while volume, repeat and display mode are kept in fields that each initPlayer call
 * pushes to the player again.
 */
package com.meituan.android.mrn.component.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;

import java.util.HashMap;

public class MRNVideoPlayerView extends FrameLayout {

    /**
     * Stays null when the factory returns null, and the control and setter methods then do
     * nothing.
     */
    public VodPlayer2 player;
    public PlayerConfig playerConfig;
    public HashMap<String, Object> playerOptions;
    public String videoUrl;
    /**
     * Last status passed to dispatchStatus, with 0 meaning idle; startPlayback, resume and the
     * event callback read it to choose the next step.
     */
    public int playbackStatus;
    /**
     * Set when event 2003 arrives; until then event 2004 reports no playing status.
     */
    public boolean started;
    public ThemedReactContext reactContext;
    public com.sankuai.meituan.player.vodlibrary.view.VodFrameView videoView;

    public View coverView;
    public int displayMode;
    public boolean repeat;
    /**
     * -1 marks the volume as unset; initPlayer reapplies only values above 0.
     */
    public double volume;

    public MRNVideoPlayerView(@NonNull ThemedReactContext context) {
        super(context);
        playbackStatus = 0;
        displayMode = 1;
        coverView = null;
        repeat = false;
        volume = -1;
        playerOptions = new HashMap<>();
        this.reactContext = context;
        // Runs after the defaults above are set, because initPlayer pushes them to the new player.
        initPlayer();
    }

    public final void initPlayer() {
        // The null check means the player and its view are created only once, while the settings
        // below are pushed again on every call, including each call from resume.
        if (reactContext != null && player == null) {
            player = PlayerFactory.createPlayer(reactContext, "mrn-video");
            if (player == null) {
                FLog.e("[MRNMTVodVideoPlayerView@init]", "MRNVideo MTVodPlayerFactory.createPlayer is null");
                // Returning here also skips the settings below, since there is no player to
                // receive them.
                return;
            }
            playerConfig = new PlayerConfig();
            // playerOptions is the same map held by playerConfig, so every later
            // setConfig(playerConfig) call carries keepLastFrame as well.
            playerOptions.put("keepLastFrame", true);
            playerConfig.setExtras(playerOptions);
            player.setConfig(playerConfig);

            videoView = new com.sankuai.meituan.player.vodlibrary.view.VodFrameView(reactContext);
            player.setPlayerView(videoView);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The video view is added first, so a cover view added later is drawn above it.
            addView(videoView, layoutParams);
            registerListener();
        }
        if (volume > 0) {
            setVolume(volume);
        }
        setRepeat(repeat);
        setDisplayMode(displayMode);
    }

    /**
     * 通过状态改变回调，在组件层面进行事件通知
     */
    public final void dispatchStatus(int status) {
        // The status is stored before the event is sent, so the next player event is compared
        // against the new value.
        playbackStatus = status;
        switch (status) {
            case 7:
                sendState(PlayerState.STATE_PLAYBACK_COMPLETED);
                break;
            case 2:
                // Reports a duration of 0 when no player exists.
                sendPrepared(player != null ? player.getDuration() : 0);
                break;
            case -1:
                sendState(PlayerState.STATE_ERROR);
                break;
            case 3:
                sendState(PlayerState.STATE_PLAYING);
                break;
            case 5:
                sendState(PlayerState.STATE_BUFFERING_PLAYING);
                break;
            case 6:
                sendState(PlayerState.STATE_BUFFERING_PAUSED);
                break;
            case 1:
                sendState(PlayerState.STATE_PREPARING);
                break;
            case 4:
                sendState(PlayerState.STATE_PAUSED);
                break;
            // Statuses with no case here, such as 9 and 10, only update playbackStatus and send no
            // event.
            case 0:
                sendState(PlayerState.STATE_IDLE);
            default:
                break;
        }
    }

    public final void sendPrepared(int duration) {
        // Failures such as a missing UIManagerModule are logged, and no prepared event reaches JS.
        try {
            WritableMap map = Arguments.createMap();
            map.putInt("videoDuration", duration);
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(PlayerStateEvent.create(getId(), PlayerState.STATE_PREPARED, map));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyPreparedChanged]", null, e);
        }
    }

    /**
     * The three values come straight from the player's progress event, with the buffering value
     * already converted to a percent.
     */
    public final void sendProgress(int currentPlayTime, int videoDuration, int currentBufferingPercent) {
        try {
            WritableMap map = Arguments.createMap();
            map.putInt("currentPlayTime", currentPlayTime);
            map.putInt("videoDuration", videoDuration);
            map.putInt("currentBufferingPercent", currentBufferingPercent);
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(PlayerStateEvent.create(getId(), PlayerState.STATE_PROGRESS, map));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyProgressChanged]", null, e);
        }
    }

    public final void sendState(PlayerState state) {
        try {
            // State events carry no data map, so JS receives only the event name.
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(PlayerStateEvent.create(getId(), state, null));
        } catch (Exception e) {
            FLog.e("[MRNVideoPlayerView@notifyStateChanged]", null, e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Prepares the video without playing it and reports preparing only from idle. For example,
     * with status 0 and result 0 it sends STATE_PREPARING, while any non-zero result sends
     * STATE_ERROR whatever the current status.
     */
    public void startPlayback() {
        if (!TextUtils.isEmpty(videoUrl) && player != null) {
            // The config is set again before each prepare, so the player always gets the current
            // options map.
            player.setConfig(playerConfig);
            int result = player.prepareVideo(videoUrl);
            if (result == 0 && playbackStatus == 0) {
                dispatchStatus(1);
            }
            if (result != 0) {
                dispatchStatus(-1);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // After release, the status goes back to idle, so the next resume starts playback from
            // the URL again instead of calling player.resume().
            dispatchStatus(0);
        }
    }

    public void stop() {
        if (player != null) {
            player.stopPlay(true);
            dispatchStatus(0);
        }
    }

    public void seekTo(int position) {
        // Negative positions are dropped without notice.
        if (player != null && position >= 0) {
            player.seek(position);
        }
    }

    public void setVideoUrl(String url, boolean isPreload) {
        if (player == null) {
            return;
        }
        // The URL is stored only while a player exists and is used by the next startPlayback or
        // resume.
        videoUrl = url;
    }

    /**
     * From idle (0) or error (-1), it starts the stored URL with playVideo; from any other status,
     * such as paused (4), it calls player.resume(). initPlayer runs first, so cached settings
     * reach the player before playback.
     */
    public void resume() {
        initPlayer();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (player != null) {
            player.setConfig(playerConfig);
            if (playbackStatus == 0 || playbackStatus == -1) {
                int result = player.playVideo(videoUrl);
                if (result == 0) {
                    dispatchStatus(1);
                }
                if (result != 0) {
                    dispatchStatus(-1);
                }
            } else {
                player.resume();
            }
        }
    }

    /**
     * Replaces the overlay view. The old cover is removed only if it is still attached, and the
     * new view is detached from its current parent first, because Android's addView refuses a
     * child that already has a parent.
     */
    public void setCoverView(@Nullable View childView) {
        if (coverView != null) {
            if (coverView.getParent() != null) {
                removeView(coverView);
            }
            coverView = null;
        }
        if (childView != null) {
            ViewParent viewParent = childView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(childView);
            }
            // Added last, so it draws above the video view.
            addView(childView);
            coverView = childView;
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (player != null) {
            player.setScaleMode(displayMode);
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if (player != null) {
            player.setLoop(repeat);
        }
    }

    public void setVolume(double volume) {
        // Values outside 0 to 1 are ignored; for example, 1.5 leaves both the field and the player
        // unchanged.
        if (volume > 1 || volume < 0) {

        } else {
            this.volume = volume;
            if (player != null) {
                player.setVolume((float) this.volume);
            }
        }
    }

    public View getCoverView() {
        return coverView;
    }

    /**
     * 将播放器事件码映射为播放状态
     */
    public final void registerListener() {
        // Must run only after player is created; initPlayer calls it right after setPlayerView.
        player.setListener(new PlayerCallback() {
            @Override
            public void onPlayEvent(VodPlayer vodPlayer, int what, Bundle bundle) {
                // Any negative event code is treated as an error, whatever the current status.
                if (what < 0) {
                    dispatchStatus(-1);
                } else if (what == 2013) {
                    dispatchStatus(2);
                } else if (what == 2004) {
                    if (started) {
                        dispatchStatus(3);
                    }
                } else if (what == 2007) {
                    // Buffering is reported only from paused (4), which becomes 6, or playing (3),
                    // which becomes 5; in any other status the event is ignored.
                    if (playbackStatus == 4) {
                        dispatchStatus(6);
                    } else if (playbackStatus == 3) {
                        dispatchStatus(5);
                    }
                } else if (what == 2003) {
                    started = true;
                    dispatchStatus(3);
                } else if (what == 2006) {
                    dispatchStatus(7);
                } else if (what == 2103) {
                    // Statuses 9 and 10 have no case in dispatchStatus, so they change only
                    // playbackStatus.
                    dispatchStatus(9);
                } else if (what == 2019) {
                    dispatchStatus(10);
                } else if (what == 3001) {
                    dispatchStatus(4);
                }
                // Checked apart from the chain above, so progress handling does not depend on
                // those branches.
                if (what == 2005) {
                    // Errors while reading the bundle, including a null bundle, are swallowed, and
                    // no progress event is sent.
                    try {
                        int progress = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                        int duration = bundle.getInt("EVT_PLAY_DURATION_MS");
                        int bufferDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                        // Skipping a zero or negative duration avoids dividing by it below.
                        if (duration <= 0) {
                            return;
                        }
                        // For example, 30000 ms buffered of a 60000 ms video gives 50.
                        float bufferPercent = (float) bufferDuration / duration * 100;
                        sendProgress(progress, duration, (int) bufferPercent);
                    } catch (Throwable e) {
                    }
                }
            }

            // Network status reports are ignored.
            @Override
            public void onNetStatus(VodPlayer vodPlayer, Bundle bundle) {

            }
        });
    }
}
