/*
 * A FrameLayout that wraps a VodPlayer2 with a full-size render view, an optional cover view and a
 * callback that reports play state and progress. Setters store their values in public fields as
 * well as forwarding them, so initPlayer can reapply them to a newly created player; extension
 * options set before the player exists are queued in lists and replayed. Player events are mapped
 * to integer play states through updatePlayState, and progress events go through notifyPlayerInfo.
 * The constructor builds the config, sets the business name and creates the player, so later start
 * and prepare calls use that player.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.callback.PlayerViewCallback;
import com.meituan.android.mtplayer.video.utils.LogUtils2;
import com.sankuai.meituan.player.vodlibrary.PlayerCallback;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.VodPlayer;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsiVideoView extends FrameLayout {
    /**
     * Receives this view and the two ints read from EVT_PARAM1 and EVT_PARAM2 of player event
     * 2009.
     */
    public interface OnViewEventListener {
        public void onViewEvent(View player, int code, int x);
    }

    private static final String TAG = "MTVodVideoView";
    public VodPlayer2 player;
    public String dataSource;
    /**
     * Set to -1 on failure and to 0 initially and after stop; other values come from player events
     * and pause, and start and prepare branch on them.
     */
    public int playState = 0;
    public List<HashMap<String, Object>> extensionInfos = new ArrayList<>();
    public List<HashMap<String, String>> commonExtras = new ArrayList<>();
    public String playerSuffix = "";  // appended to the business name when the player is created
    public String business;
    public PlayerViewCallback coverView;
    /**
     * Set by event 2003 and never cleared in this class; until then event 2004 causes no state
     * change.
     */
    public boolean prepared;
    public IMsiPlayerView.IPlayerStateCallback playerStateCallback;
    public int displayMode = 1;
    public PlayerConfig videoInfo;
    public boolean looping = false;
    /**
     * The -1 defaults here and below mean unset, because initPlayer reapplies only positive
     * values; a volume of 0 is therefore not reapplied.
     */
    public float volume = -1;
    public int startSeekPosition = -1;
    public float playSpeed = -1;

    public OnViewEventListener viewEventListener;

    public int getCurrentPosition() {
        if (player != null) {
            return this.player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return this.player.getDuration();
        }
        return 0;
    }

    public int getPlayerType() {
        if (player != null) {
            return player.getPlayerType();
        }
        return -1;
    }

    public Bitmap getVideoBitmap() {
        if (player != null)
            return player.captureFrame();
        else
            return null;
    }

    /**
     * Removes every child first, including any cover view, so a cover view has to be set after the
     * player has been created.
     */
    public final VodFrameView createRenderView(Context context) {
        removeAllViews();
        VodFrameView vodFrameView = new VodFrameView(context);
        addView(vodFrameView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return vodFrameView;
    }

    /**
     * Checks the context itself and then one wrapped base context; any other context gives null,
     * and setBrightness then does nothing.
     */
    public final Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    /**
     * Creates the player only while the field is null, so later calls skip creation but still push
     * the stored seek position, speed, volume, loop flag and display mode.
     */
    public final void initPlayer(Context context) {
        if (context != null && player == null) {
            // The business name gets the suffix only when the suffix is non-empty, e.g. business
            // "shop" with suffix "_system" gives "shop_system".
            String bizName = playerSuffix != null && playerSuffix.length() > 0 ? business + playerSuffix : business;
            player = PlayerFactory.createPlayer(context, bizName);
            // Queued extension options reach the player before the render view and the listener
            // are attached.
            applyExtensionInfos();
            VodFrameView vodFrameView = createRenderView(context);
            player.setPlayerView(vodFrameView);
            bindPlayerListener();
        }
        if (startSeekPosition > 0) {
            setStartSeekPosition(startSeekPosition);
        }
        if (playSpeed > 0) {
            setPlaySpeed(playSpeed);
        }
        if (volume > 0) {
            setVolume(volume, volume);
        }
        setLooping(looping);
        setDisplayMode(displayMode);
    }

    public final void bindPlayerListener() {
        if (player != null) {
            player.setListener(new PlayerCallback() {
                @Override
                public void onPlayEvent(VodPlayer vodPlayer, int event, Bundle param) {
                    // negative event codes are errors
                    if (event < 0) {
                        // Both code and extra carry the negative event value, and
                        // updatePlayState(-1, ...) lets start retry with playVideo.
                        IMsiPlayerView.ErrorInfo errorInfo = new IMsiPlayerView.ErrorInfo();
                        errorInfo.code = event;
                        errorInfo.extra = event;
                        updatePlayState(-1, errorInfo);
                    } else if (event == 2013) {
                        updatePlayState(2, null);
                    } else if (event == 2004) {
                        // Event 2004 moves to state 3 only after event 2003 has set prepared.
                        if (prepared) {
                            updatePlayState(3, null);
                        }
                    } else if (event == 2007) {
                        // Event 2007 maps by the current state, 4 to 6 and 3 to 5, and leaves any
                        // other state unchanged.
                        if (playState == 4) {
                            updatePlayState(6, null);
                        } else if (playState == 3) {
                            updatePlayState(5, null);
                        }
                    } else if (event == 2003) {
                        prepared = true;
                        updatePlayState(3, null);
                    } else if (event == 2006) {
                        updatePlayState(7, null);
                    } else if (event == 2009) {
                        if (viewEventListener != null) {
                            viewEventListener.onViewEvent(MsiVideoView.this,
                                    param.getInt("EVT_PARAM1"),
                                    param.getInt("EVT_PARAM2"));
                        }
                    } else if (event == 2103) {
                        updatePlayState(9, null);
                    } else if (event == 2019) {
                        updatePlayState(10, null);
                    } else if (event == 2014) {
                        param.getLong("EVT_PARAM1", -1);
                        if (playerStateCallback != null) {
                            playerStateCallback.onInfo(event, param);
                        }
                    }
                    // Event 2005 carries progress and is excluded from the debug log.
                    if (event != 2005)
                        Log.d(TAG, "receive event: " + event + ", param: " + param.toString() + ",hashcode = " + MsiVideoView.this.hashCode());
                    if (event == 2005) {
                        // Any failure while reading the progress bundle is swallowed, so a bad
                        // bundle drops one update and leaves the listener running.
                        try {
                            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                            int duration = param.getInt("EVT_PLAY_DURATION_MS");
                            int bufferTime = param.getInt("EVT_PLAYABLE_DURATION_MS");

                            // The duration check prevents division by zero, and the long cast
                            // keeps bufferTime * 100 from overflowing int; e.g. 45000 ms buffered
                            // of 90000 ms gives 50.
                            if (duration > 0) {
                                notifyPlayerInfo(progress, duration, (int) ((long) bufferTime * 100 / duration));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                @Override
                public void onNetStatus(VodPlayer vodPlayer, Bundle param) {
                    Log.d(TAG, "Current status:" + param.toString());
                }
            });
        }
    }


    public boolean isPlaying() {
        return (player != null && player.isPlaying());
    }

    /**
     * Sends progress and duration in ms and the buffered share in percent, first to the state
     * callback and then to the cover view.
     */
    public final void notifyPlayerInfo(int progress, int duration, int loadProgress) {
        if (playerStateCallback != null) {
            playerStateCallback.onProgress(progress, duration, loadProgress);
        }
        if (coverView != null) {
            coverView.onStateChanged(progress, duration, loadProgress);
        }
    }

    /**
     * The new state is stored before any callback runs, so a callback reading playState sees it;
     * every state change goes through onError, and errorInfo is null for every state except -1.
     */
    public final void updatePlayState(int state, IMsiPlayerView.ErrorInfo errorInfo) {
        playState = state;
        if (playerStateCallback != null) {
            playerStateCallback.onError(state, errorInfo);
        }
        if (coverView != null) {
            coverView.onPlayStateChanged(state);
        }
    }

    public void pause() {
        Log.i(TAG, "pause: " + hashCode());
        if (this.player != null) {
            this.player.pause();
            // State 4 is set right after the pause call, without waiting for a player event.
            updatePlayState(4, null);
        }
    }

    public void prepare() {
        Log.i(TAG, "prepare: " + hashCode() + " ----" + dataSource);
        if (this.player != null) {
            // The shared PlayerConfig is set again before each prepare, so changes made through
            // setVideoExtensionInfo are applied.
            player.setConfig(videoInfo);
            int ret = this.player.prepareVideo(dataSource);
            if (ret == 0) {
                // A successful prepare moves only from state 0 to 1; in any other state it leaves
                // the state alone.
                if (playState == 0) {
                    updatePlayState(1, null);
                }
            } else {
                IMsiPlayerView.ErrorInfo errorInfo = new IMsiPlayerView.ErrorInfo();
                errorInfo.code = ret;
                errorInfo.extra = ret;
                updatePlayState(-1, errorInfo);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void stop() {
        if (player != null) {
            // Resets the state to 0, so the next start calls playVideo again rather than resume.
            player.stopPlay(true);
            updatePlayState(0, null);
        }
    }

    public void setBrightness(@FloatRange(from = 0, to = 1.0) float brightness) {
        LogUtils2.debugLog("MTPlayer", "Method call: MTVideoPlayerView.setBrightness()");
        Activity activity = findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            // Values above 1.0 become BRIGHTNESS_OVERRIDE_FULL and values below 0.1 become 0.1,
            // e.g. 0.05 gives 0.1 and 0.5 stays 0.5.
            if(brightness > 1.0f) {
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            }else if (brightness < 0.1) {
                lp.screenBrightness = 0.1f;
            } else {
                lp.screenBrightness = brightness;
            }
            window.setAttributes(lp);

        }
    }

    public void setBusiness(String business) {
        this.business = business;
        if (player != null) {
            // The stored name is read by initPlayer when a player is created; an existing player
            // receives it through setDataSource.
            player.setDataSource(business);
        }
    }

    /**
     * Without a player, extras are queued in commonExtras; the lock is the view itself, the same
     * lock the extension-info methods use.
     */
    public synchronized void setCommonExtras(HashMap<String, String> extras) {
        if (this.player != null) {
            this.player.setReportParams(extras);
        } else {
            this.commonExtras.add(extras);
        }
    }

    public void setCoverView(PlayerViewCallback coverView) {
        if (this.coverView != null) {
            View view = this.coverView.getView();
            // The parent checks keep removeView and addView from acting on a view attached
            // elsewhere.
            if (view.getParent() != null) {
                removeView(view);
            }
            this.coverView = null;
        }
        if (coverView != null) {
            View view = coverView.getView();
            if (view.getParent() == null) {
                // Added after the render view, so the FrameLayout draws it on top.
                addView(view);
            }
            this.coverView = coverView;
        }
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        if (this.player != null) {
            player.setScaleMode(mode);
        }
    }

    /**
     * Options set before the player exists are queued and replayed in order by
     * applyExtensionInfos.
     */
    public synchronized void setExtensionInfo(HashMap<String, Object> info) {
        if (this.player != null) {
            this.player.setPlayerOptions(info);
        } else {
            this.extensionInfos.add(info);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (this.player != null) {
            this.player.setLoop(looping);
        }
    }

    public void setMute(boolean mute) {
        if (this.player != null) {
            this.player.setMute(mute);
        }
    }

    public void setPlaySpeed(float speed) {
        this.playSpeed = speed;
        if (this.player != null) {
            this.player.setSpeed(speed);
        }
    }

    /**
     * The Android type asks for the system player, XPLAYER clears the suffix; other types leave
     * the current one unchanged.
     */
    public void setPlayerType(PlayerType playerType) {
        // The suffix is read only when initPlayer creates the player, and the constructor already
        // does that, so a later change does not rename an existing player.
        if (playerType == PlayerType.TYPE_ANDROID) {
            playerSuffix = "_system";
        } else if (playerType == PlayerType.TYPE_XPLAYER) {
            playerSuffix = "";
        }
    }

    public void setPlayStateCallback(IMsiPlayerView.IPlayerStateCallback stateCallback) {
        this.playerStateCallback = stateCallback;
    }

    public void setStartSeekPosition(int position) {
        this.startSeekPosition = position;
        if (this.player != null) {
            this.player.setStartPosition(position);
        }
    }

    public void setVideoExtensionInfo(HashMap<String, Object> extra) {
        if (videoInfo != null) {
            videoInfo.setExtras(extra);
        }
    }

    public void seekTo(long time) {
        if (this.player != null) {
            // The position is narrowed from long to int for the player.
            this.player.seek((int) time);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // The player call takes one value, leftVolume, which is also stored for initPlayer to
        // reapply.
        this.volume = leftVolume;
        if (this.player != null) {
            this.player.setVolume(leftVolume);
        }
    }

    public void start() {
        Log.i(TAG, "start: " + hashCode() + " ----" + dataSource);
        // Creates the player if needed and reapplies the stored settings before playback.
        initPlayer(getContext());
        if (this.player != null) {
            player.setConfig(videoInfo);
            // State 0 or -1 starts playback from dataSource, with 1 on success and -1 carrying the
            // return code on failure; any other state, such as 4 after pause, resumes.
            if (playState == 0 || playState == -1) {
                int ret = player.playVideo(dataSource);
                if (ret == 0) {
                    updatePlayState(1, null);
                } else {
                    IMsiPlayerView.ErrorInfo errorInfo = new IMsiPlayerView.ErrorInfo();
                    errorInfo.code = ret;
                    errorInfo.extra = ret;
                    updatePlayState(-1, errorInfo);
                }
            } else {
                player.resume();
            }
        }
    }

    /**
     * The queue is not cleared after replay, and the lock is shared with setExtensionInfo so
     * queuing and replay do not interleave.
     */
    public final synchronized void applyExtensionInfos() {
        if (player != null && extensionInfos != null) {
            for (HashMap<String, Object> infoMap : extensionInfos) {
                player.setPlayerOptions(infoMap);
            }
        }
    }


    public MsiVideoView(@NonNull Context context, String business) {
        this(context, (AttributeSet) null, business);
    }

    public MsiVideoView(@NonNull Context context, @Nullable AttributeSet attrs, String business) {
        this(context, null, 0, business);
    }

    public MsiVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String business) {
        // The config is created before initPlayer, and the business name is set before it, so the
        // created player's name includes it.
        super(context, attrs, defStyleAttr);
        createVideoInfo();
        setBusiness(business);
        initPlayer(context);
    }

    public final void createVideoInfo() {
        videoInfo = new PlayerConfig();
    }

}
