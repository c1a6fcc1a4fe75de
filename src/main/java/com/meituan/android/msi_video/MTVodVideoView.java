/*
 * Wraps a video-on-demand Player from PlayerFactory in a FrameLayout that holds the PlayerView and
 * an optional cover view. Each setter records its value in a field and forwards it to the player
 * when one exists. initPlayer replays the stored seek position, speed, volume, looping, display
 * mode and queued extension info, so settings may arrive before or after the player is built. A
 * PlayListener turns numeric player events into integer play states, which are kept in playState
 * and pushed to playStateCallback and coverView; start, prepare, pause and stop change that state
 * directly.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.PlayerType;
import com.meituan.android.mtplayer.video.callback.PlayerCoverView;
import com.meituan.android.mtplayer.video.utils.PlayerLog;
import com.sankuai.meituan.player.vodlibrary.BasePlayer;
import com.sankuai.meituan.player.vodlibrary.DataSourceConfig;
import com.sankuai.meituan.player.vodlibrary.PlayListener;
import com.sankuai.meituan.player.vodlibrary.Player;
import com.sankuai.meituan.player.vodlibrary.PlayerFactory;
import com.sankuai.meituan.player.vodlibrary.view.PlayerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MTVodVideoView extends FrameLayout {
    private static final String TAG = "MTVodVideoView";
    public IPlayerStateCallback playStateCallback;
    public PlayerCoverView coverView;
    public boolean looping = false;
    public PlayerEventListener eventListener;
    public Player player;
    /**
     * Set by event 2003 and checked by event 2004 before that event reports state 3.
     */
    public boolean buffering;
    public String business;
    /**
     * Last state passed to updatePlayState, starting at 0; start(), prepare() and the 2007 event
     * all branch on it.
     */
    public int playState = 0;
    /**
     * Extension info received while player is null, queued in arrival order and sent later by
     * applyExtensionInfo.
     */
    public List<HashMap<String, Object>> extensionInfoList = new ArrayList<>();
    public List<HashMap<String, String>> commonExtras = new ArrayList<>();
    /**
     * Appended to business to form the PlayerFactory key; set by setPlayerType.
     */
    public String playerSuffix = "";
    public String dataSource;
    public int displayMode = 1;
    public DataSourceConfig dataSourceConfig;
    /**
     * -1 marks volume, startSeekPosition and playSpeed as unset. initPlayer replays each one only
     * when it is positive, so a stored 0 is skipped too.
     */
    public float volume = -1;
    public int startSeekPosition = -1;
    public float playSpeed = -1;

    public MTVodVideoView(@NonNull Context context, String business) {
        this(context,  null, business);
    }

    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, String business) {
        this(context, null, 0, business);
    }

    public MTVodVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String business) {
        super(context, attrs, defStyleAttr);
        // business must be stored before initPlayer, which reads it to build the factory key;
        // player is still null here, so setBusiness only records it.
        initPlayerConfig();
        setBusiness(business);
        // Field initializers have already run, so looping and displayMode hold their defaults when
        // initPlayer sends them. Because the player is created here, a suffix chosen later through
        // setPlayerType does not change it.
        initPlayer(context);
    }

    public final void initPlayerConfig() {
        dataSourceConfig = new DataSourceConfig();
    }

    /**
     * These getters return a fallback of 0, -1 or null instead of throwing when no player exists.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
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
        if (player != null) {
            return player.getVideoBitmap();
        }
        return null;
    }

    public final PlayerView createPlayerView(Context context) {
        // Removes every child, including any cover view added earlier, before adding a PlayerView
        // that fills this layout (-1 is MATCH_PARENT).
        removeAllViews();
        PlayerView playerView = new PlayerView(context);
        LayoutParams playerLayoutParams = new LayoutParams(-1, -1);
        addView(playerView, playerLayoutParams);
        return playerView;
    }

    /**
     * Unwraps at most one ContextWrapper: an Activity wrapped twice yields null, and so does an
     * Application context.
     */
    public final Activity getActivity(Context context) {
        Activity activity = null;
        if (context == null) {
            return activity;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context realContext = ((ContextWrapper) context).getBaseContext();
            if (realContext instanceof Activity) {
                return (Activity) realContext;
            }
        }
        return activity;
    }


    public final void initPlayer(Context context) {
        // The player is built only once; later calls skip creation but still re-send the stored
        // settings below.
        if (context != null && player == null) {
            String business = this.business;
            // Example: business "demo" with suffix "_system" gives the key "demo_system"; with an
            // empty suffix the key is business alone.
            player = PlayerFactory.create(context,
                    !TextUtils.isEmpty(playerSuffix) ? business + playerSuffix : business);
            // Replays extension info that was queued while player was null.
            applyExtensionInfo();
            PlayerView playerView = createPlayerView(context);
            player.setPlayerView(playerView);
            setPlayerListener();
        }
        // Only positive values are replayed. Looping and displayMode have no unset value, so they
        // are always sent.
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

    public final void setPlayerListener() {
        if (player != null) {
            player.setPlayListener(new PlayListener() {
                @Override
                public void onPlayEvent(BasePlayer player, int type, Bundle bundle) {
                    // Negative event codes are errors
                    if (type < 0) {
                        // The negative event code becomes both code and extra of the ErrorInfo,
                        // and the state becomes -1.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.code = type;
                        errorInfo.extra = type;
                        updatePlayState(-1, errorInfo);
                    } else if (type == 2013) {
                        updatePlayState(2, null);
                    } else if (type == 2004) {
                        if (buffering) {
                            updatePlayState(3, null);
                        }
                    } else if (type == 2007) {
                        // Event 2007 depends on the current state: 4 becomes 6, 3 becomes 5, and
                        // any other state is left unchanged.
                        if (playState == 4) {
                            updatePlayState(6, null);
                        } else if (playState == 3) {
                            updatePlayState(5, null);
                        }
                    } else if (type == 2003) {
                        buffering = true;
                        updatePlayState(3, null);
                    } else if (type == 2006) {
                        updatePlayState(7, null);
                    } else if (type == 2009) {
                        if (eventListener != null) {
                            // Forwards the two integer parameters of event 2009 to eventListener,
                            // with no change of state.
                            eventListener.onProgress(MTVodVideoView.this, bundle.getInt("EVT_PARAM1"), bundle.getInt("EVT_PARAM2"));
                        }
                    } else if (type == 2103) {
                        updatePlayState(9, null);
                    } else if (type == 2019) {
                        updatePlayState(10, null);
                    } else if (type == 2014) {
                        bundle.getLong("EVT_PARAM1", -1L);
                        // Event 2014 goes to playStateCallback.onEvent unchanged and does not
                        // touch playState.
                        if (playStateCallback != null) {
                            playStateCallback.onEvent(type, bundle);
                        }
                    }
                    // Every event except 2005 is logged, including those handled above; 2005
                    // carries the progress fields read below.
                    if (type != 2005) {
                        Log.d(TAG, "receive event: " + type + ", param: " + bundle.toString() + ",hashcode = " + MTVodVideoView.this.hashCode());
                    }
                    if (type == 2005) {
                        // Failures while reading the bundle or inside the progress callbacks are
                        // caught and dropped.
                        try {
                            int curPlaytime = bundle.getInt("EVT_PLAY_PROGRESS_MS");
                            int totalPlayTime = bundle.getInt("EVT_PLAY_DURATION_MS");
                            int playableDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS");
                            // A zero or negative duration skips the update, which avoids dividing
                            // by zero. The product is taken as a long so it cannot overflow an
                            // int: 30000 ms playable of 120000 ms gives 30000*100/120000 = 25.
                            if (totalPlayTime > 0) {
                                notifyProgress(curPlaytime, totalPlayTime, (int) (playableDuration * 100L / totalPlayTime));
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }

                @Override
                public void onStatus(BasePlayer player, Bundle bundle) {
                    Log.d(TAG, "Current status:" + bundle.toString());
                }
            });
        }
    }

    /**
     * Sends position and duration in ms, and playable as a percent of duration, to both the
     * callback and the cover view.
     */
    public final void notifyProgress(int progress, int duration, int playable) {
        if (playStateCallback != null) {
            playStateCallback.onProgress(progress, duration, playable);
        }
        if (coverView != null) {
            coverView.onPlayProgressChange(progress, duration, playable);
        }
    }

    public final void updatePlayState(int state, ErrorInfo errorInfo) {
        // playState is written before any callback runs, so callbacks and later event branches see
        // the new value.
        playState = state;
        if (playStateCallback != null) {
            playStateCallback.onPlayStateChanged(state, errorInfo);
        }
        if (coverView != null) {
            coverView.onPlayStateChanged(state);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pause() {
        Log.i(TAG, "pause: " + this.hashCode());
        if (player != null) {
            player.pause();
            // State 4 makes a later start() resume instead of restarting, and lets event 2007 map
            // to 6.
            updatePlayState(4, null);
        }
    }

    public void prepare() {
        Log.i(TAG, "prepare: " + this.hashCode() + " ----" + dataSource);
        if (player != null) {
            // dataSourceConfig, including any data from setVideoExtensionInfo, is attached before
            // each prepare.
            player.setDataSourceConfig(dataSourceConfig);
            int result = player.prepare(dataSource);
            if (result == 0) {
                // A successful prepare moves the state from 0 to 1 only; any other state is kept.
                // A non-zero result is reported as state -1 carrying that result.
                if (playState == 0) {
                    updatePlayState(1, null);
                }
            } else {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.code = result;
                errorInfo.extra = result;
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
            // Resetting the state to 0 makes the next start() call player.start(dataSource) again
            // rather than resume().
            player.stop(true);
            updatePlayState(0, null);
        }
    }

    public void setBrightness(@FloatRange(from = 0.0D, to = 1.0D) float screenBrightness) {
        PlayerLog.log("MTPlayer", "Method call: MTVideoPlayerView.setBrightness()");
        Activity activity = getActivity(getContext());
        // Returns silently unless the context is, or directly wraps, an Activity that is not
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.screenBrightness = screenBrightness;
        // The value is clamped to 0.1..1.0, a higher floor than the annotated range: 0.05 becomes
        // 0.1 and 1.5 becomes 1.0.
        if (screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (screenBrightness < 0.1f) {
            lp.screenBrightness = 0.1f;
        }
        mWindow.setAttributes(lp);
    }

    public void setBusiness(String business) {
        this.business = business;
        if (player != null) {
            player.setBusiness(business);
        }
    }

    /**
     * Synchronized with setExtensionInfo and applyExtensionInfo on this view. It forwards at once
     * when a player exists and otherwise appends to commonExtras.
     */
    public synchronized void setCommonExtras(HashMap<String, String> hashMap) {
        if (player != null) {
            player.setCommonExtras(hashMap);
        } else {
            commonExtras.add(hashMap);
        }
    }

    public void setCoverView(PlayerCoverView playerCoverView) {
        // The old cover is removed only if it is still attached; createPlayerView may already have
        // removed it.
        if (coverView != null) {
            View coverView = this.coverView.getView();
            if (coverView.getParent() != null) {
                removeView(coverView);
            }
            this.coverView = null;
        }
        if (playerCoverView != null) {
            View view = playerCoverView.getView();
            // A view that already has a parent is not added again, but it is still stored and
            // still receives state and progress calls.
            if (view.getParent() == null) {
                addView(view);
            }
            this.coverView = playerCoverView;
        }
    }

    public void setDataSource(String dataSource) {
        // Only stored here; it is used at the next prepare() or start().
        this.dataSource = dataSource;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        if (player != null) {
            player.setDisplayMode(displayMode);
        }
    }

    public synchronized void setExtensionInfo(HashMap<String, Object> extensionInfo) {
        if (player != null) {
            player.setExtensionInfo(extensionInfo);
        } else {
            // Queued until initPlayer creates the player and applyExtensionInfo sends the queue in
            // order.
            extensionInfoList.add(extensionInfo);
        }
    }

    public void setLooping(boolean loop) {
        looping = loop;
        if (player != null) {
            player.setLoop(loop);
        }
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (player != null) {
            player.setRate(speed);
        }
    }

    public void setPlayStateCallback(IPlayerStateCallback callback) {
        playStateCallback = callback;
    }

    public void setPlayerType(PlayerType type) {
        // Any other type leaves the suffix unchanged. The suffix is read only when initPlayer
        // creates the player.
        if (type == PlayerType.TYPE_ANDROID) {
            playerSuffix = "_system";
        } else if (type == PlayerType.TYPE_XPLAYER) {
            playerSuffix = "";
        }
    }

    public void setStartSeekPosition(int position) {
        startSeekPosition = position;
        if (player != null) {
            player.setStartSeekPosition(position);
        }
    }

    public void setVideoExtensionInfo(HashMap<String, Object> extensionInfo) {
        // Stored in dataSourceConfig rather than sent to the player, so it takes effect at the
        // next prepare() or start().
        if (dataSourceConfig != null) {
            dataSourceConfig.setExtensionInfo(extensionInfo);
        }
    }

    public final synchronized void applyExtensionInfo() {
        // Entries stay in the list after being sent, so another call sends all of them again.
        if (player != null && extensionInfoList != null) {
            Iterator<HashMap<String, Object>> it = extensionInfoList.iterator();
            while (it.hasNext()) {
                player.setExtensionInfo(it.next());
            }
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seek(position);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume is stored and sent; rightVolume is not used.
        volume = leftVolume;
        if (player != null) {
            player.setVolume(leftVolume);
        }
    }

    public void start() {
        Log.i(TAG, "start: " + this.hashCode() + " ----" + dataSource);
        // Creates the player if it is still missing and re-sends the stored settings before
        // playback.
        initPlayer(getContext());
        if (player != null) {
            player.setDataSourceConfig(dataSourceConfig);
            // From state 0 or -1, playback starts from dataSource. From any other state, such as 4
            // after pause(), the player resumes and later events update the state.
            if (playState == 0 || playState == -1) {
                int result = player.start(dataSource);
                if (result == 0) {
                    updatePlayState(1, null);
                } else {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.code = result;
                    errorInfo.extra = result;
                    updatePlayState(-1, errorInfo);
                }
            } else {
                player.resume();
            }
        }
    }

    public static class ErrorInfo {
        /**
         * Every place that builds one sets code and extra to the same value: a negative event
         * code, or a non-zero result from start or prepare.
         */
        public int code;
        public int extra;
    }

    public interface IPlayerStateCallback {
        void onEvent(int event, Bundle params);

        void onProgress(int progress, int duration, int playable);

        /**
         * state is one of the integers passed to updatePlayState, for example -1 together with an
         * ErrorInfo.
         */
        void onPlayStateChanged(@PlayState int state, ErrorInfo errorInfo);

        /**
         * Source-retained marker that lists no values, so nothing checks the ints at compile time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface PlayState {
        }
    }

    public interface PlayerEventListener {
        /**
         * Receives the EVT_PARAM1 and EVT_PARAM2 integers of event 2009.
         */
        void onProgress(View view, int param1, int param2);
    }
}
