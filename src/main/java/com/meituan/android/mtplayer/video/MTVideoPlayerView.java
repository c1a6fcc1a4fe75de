/*
 * Wraps one MediaPlayer at a time, which openIfNeeded creates lazily on prepare or start, and
 * draws it into a Surface built from the TextureView's SurfaceTexture once that becomes available.
 * The player's listeners feed the int play state through changeState, which also starts or stops
 * the progress loop on the main handler and forwards each state to the IPlayerStateCallback. The
 * expected order is setDataSource, then prepare or start. A seek or start asked for before
 * preparation is kept in startSeekPosition and startWhenPrepared and carried out in onPrepared.
 * Video size and display mode meet in applyDisplayMode, which scales the TextureView through a
 * matrix.
 */
package com.meituan.android.mtplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.video.callback.IPlayerEventCallBack;
import com.meituan.android.mtplayer.video.callback.IPlayerStateCallback;
import com.meituan.android.mtplayer.video.callback.PlayStateCallbackAdapter;
import com.meituan.android.mtplayer.video.callback.SeekCompleteCallback;
import com.meituan.android.mtplayer.video.error.PlayerError;
import com.meituan.android.mtplayer.video.player.PlayerNetMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Video view of the old player library on the system MediaPlayer, drawn into a TextureView.
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 buffering, 7 completed,
 * 8 loop restarted. The native xplayer is not in this build, so the system player is always used.
 */
public class MTVideoPlayerView extends FrameLayout {
    private static final String TAG = "MTVideoPlayerView";

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(View view, int width, int height);
    }

    private final TextureView textureView;
    /**
     * Runs progressTask on the main looper; changeState removes any pending run before posting, so
     * at most one progress loop is queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private VideoPlayerParam dataSource;
    private String business;
    private IPlayerStateCallback playStateCallback;
    private SeekCompleteCallback seekCompleteCallback;
    private PlayerNetMonitor.NetStatusListener netStatusListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private IPlayerEventCallBack eventCallBack;
    /**
     * Holds one of the codes listed in the class comment and stays 0 until a player is opened;
     * release and resetPlayer set it without a callback.
     */
    private int state;
    /**
     * Set by start when the player is not ready and cleared by prepare, stop and release;
     * onPrepared starts playback only when it is true.
     */
    private boolean startWhenPrepared;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float speed = 1f;
    /**
     * Milliseconds to seek to once the player is prepared; onPrepared applies it only when it is
     * above 0, then resets it to 0.
     */
    private int startSeekPosition;
    private int videoWidth;
    private int videoHeight;
    /**
     * The last percent from onBufferingUpdate; releasePlayer resets it to 0.
     */
    private int bufferPercent;
    private int displayMode;
    private boolean keepLastFrame = true;
    private long maxBufferSize;
    private int progressIntervalMs = 500;
    /**
     * Shown only in the debug info; playback always uses the system player.
     */
    private PlayerType requestedType = PlayerType.TYPE_ANDROID;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Reports position, duration and buffered percent, then reposts itself after
            // progressIntervalMs, so with the default 500 the callback fires twice a second. It
            // ends by itself once the player is gone or the state leaves 3.
            if (mediaPlayer == null || state != 3) {
                return;
            }
            IPlayerStateCallback cb = playStateCallback;
            if (cb != null) {
                cb.onStateChanged(getCurrentPosition(), getDuration(), bufferPercent);
            }
            mainHandler.postDelayed(this, progressIntervalMs);
        }
    };

    public MTVideoPlayerView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A new Surface wraps each texture; if no player exists yet, openIfNeeded attaches
                // the Surface when it creates one.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                // The scale matrix depends on the view size, so it is recomputed.
                applyDisplayMode();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the Surface is released, so it no longer draws
                // into a released Surface.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setPlayStateCallback(IPlayerStateCallback callback) {
        this.playStateCallback = callback;
    }

    public void setSeekCompleteCallback(SeekCompleteCallback callback) {
        this.seekCompleteCallback = callback;
    }

    public void setNetStatusListener(PlayerNetMonitor.NetStatusListener listener) {
        this.netStatusListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    public void setIPlayerEventCallBack(IPlayerEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** The system player has no buffer limit setting; the value is kept for the debug info. */
    public void setMaxBufferSize(long maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public void setProgressCallbackInterval(int intervalMs) {
        // Zero or negative intervals are ignored, and the previous value (500 by default) is kept.
        if (intervalMs > 0) {
            this.progressIntervalMs = intervalMs;
        }
    }

    public void setPlayerType(PlayerType type) {
        if (type == PlayerType.TYPE_XPLAYER) {
            Log.w(TAG, "xplayer engine unavailable, using the system player");
        }
        // The request is stored even for xplayer, but only the debug info reads it.
        this.requestedType = type;
    }

    /** The engine really in use: always the system player here. */
    public PlayerType getPlayerType() {
        return PlayerType.TYPE_ANDROID;
    }

    public void setDataSource(VideoPlayerParam param) {
        this.dataSource = param;
        // Any current player is released and the state goes to 0 with no callback; the next
        // prepare or start opens the new url.
        resetPlayer();
    }

    public void setDisplayOpaque(boolean opaque) {
        textureView.setOpaque(opaque);
    }

    public void setEnableKeepLastFrame(boolean keep) {
        this.keepLastFrame = keep;
    }

    public void setStartSeekPosition(int positionMs) {
        // Negative values become 0, which means no initial seek.
        this.startSeekPosition = Math.max(0, positionMs);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        // Kept so that a player created later by openIfNeeded gets the same volume.
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        // applySpeed acts only while the player is playing; otherwise the speed waits for the next
        // start.
        applySpeed();
    }

    /** 0 fits the whole video in the view, 1 fills the view and crops. */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        // Does nothing until both the video size and the view size are known; the size callbacks
        // apply it later.
        applyDisplayMode();
    }

    public void prepare() {
        // Opens without auto-start, so onPrepared stops at state 2.
        startWhenPrepared = false;
        openIfNeeded();
    }

    public void start() {
        // stop may have hidden the view when keepLastFrame is false.
        textureView.setVisibility(VISIBLE);
        // Prepared, paused or completed players start directly; from completion, MediaPlayer
        // restarts from the beginning.
        if (mediaPlayer != null && (state == 2 || state == 4 || state == 7)) {
            mediaPlayer.start();
            // Speed is applied after start because applySpeed requires the player to be playing.
            applySpeed();
            changeState(3, null);
            return;
        }
        // While the player is preparing, the flag makes onPrepared start playback; after an error,
        // or with no player, openIfNeeded opens a new one. While buffering or already playing, the
        // player is kept and only the flag changes.
        startWhenPrepared = true;
        openIfNeeded();
    }

    public void pause() {
        // Only a playing or buffering player pauses; in any other state the call does nothing.
        if (mediaPlayer != null && (state == 3 || state == 5)) {
            mediaPlayer.pause();
            changeState(4, null);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        // The player is dropped entirely, so a later start opens the url again from preparation.
        releasePlayer();
        // By default the last frame stays on screen.
        if (!keepLastFrame) {
            textureView.setVisibility(INVISIBLE);
        }
        changeState(0, null);
    }

    public void release() {
        startWhenPrepared = false;
        releasePlayer();
        // Unlike stop, this sends no state callback.
        state = 0;
    }

    public void seekTo(int positionMs) {
        // From state 2 on, the seek goes straight to the player. Before that, or after an error,
        // the position is stored: seekTo(5000) while preparing makes onPrepared seek to 5000 and
        // then clear it.
        if (mediaPlayer != null && state >= 2) {
            mediaPlayer.seekTo(positionMs);
        } else {
            startSeekPosition = positionMs;
        }
    }

    public int getPlayState() {
        return state;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == 3;
    }

    public int getDuration() {
        // Returns 0 before preparation or without a player, so progress reports 0 then.
        return mediaPlayer != null && state >= 2 ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && state >= 2 ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public Bitmap getVideoBitmap() {
        // Returns null until the texture has a surface.
        return textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    /** Engine properties of the native player; the system player has none, so the default comes back. */
    public long getLongProperty(int property, long defaultValue) {
        return defaultValue;
    }

    public float getFloatProperty(int property, float defaultValue) {
        return defaultValue;
    }

    /**
     * A snapshot at call time; url and business read as empty strings when unset.
     */
    public Map<String, Object> getDebugInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("DEBUG_INFO_PLAYERTYPE", "system");
        info.put("DEBUG_INFO_REQUESTED_PLAYERTYPE", String.valueOf(requestedType));
        info.put("DEBUG_INFO_URL", dataSource == null ? "" : dataSource.getUrl());
        info.put("DEBUG_INFO_RESOLUTION", videoWidth + "x" + videoHeight);
        info.put("DEBUG_INFO_STATE", state);
        info.put("DEBUG_INFO_BUFFER_PERCENT", bufferPercent);
        info.put("DEBUG_INFO_MAX_BUFFER_SIZE", maxBufferSize);
        info.put("DEBUG_INFO_BUSINESS", business == null ? "" : business);
        return info;
    }

    private void resetPlayer() {
        releasePlayer();
        state = 0;
    }

    private void openIfNeeded() {
        // A live player is kept unless it is in error, in which case it is rebuilt; this is how
        // prepare or start retries after a failure.
        if (mediaPlayer != null) {
            if (state != -1) {
                return;
            }
            releasePlayer();
        }
        // A missing or empty play url reports state -1 with event code -2303, the same code
        // onError uses for non-network failures, and opens nothing.
        if (dataSource == null || dataSource.getPlayUrl() == null || dataSource.getPlayUrl().isEmpty()) {
            changeState(-1, new PlayerError(-1, -2303));
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        // Assigned before the listeners are set, so onPrepared can tell this player from a later
        // one.
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // A prepared event from a player that has since been released or replaced is
                // ignored.
                if (player != mediaPlayer) {
                    return;
                }
                // State 2 is always reported, so an auto-starting player sends 2 and then 3.
                changeState(2, null);
                // The pending seek is used once and then cleared.
                if (startSeekPosition > 0) {
                    player.seekTo(startSeekPosition);
                    startSeekPosition = 0;
                }
                if (startWhenPrepared) {
                    player.start();
                    applySpeed();
                    changeState(3, null);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    changeState(5, null);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // When buffering ends, the state becomes 3 or 4 depending on whether the
                    // player is actually playing.
                    changeState(player.isPlaying() ? 3 : 4, null);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    IPlayerEventCallBack cb = eventCallBack;
                    if (cb != null) {
                        // The first rendered frame is forwarded as event 3 with no extras.
                        cb.onPlayerEvent(3, null);
                    }
                }
                return false;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                bufferPercent = percent;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer player) {
                SeekCompleteCallback cb = seekCompleteCallback;
                if (cb != null) {
                    cb.onSeekComplete();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                // The size is stored first because applyDisplayMode and the debug info read these
                // fields.
                videoWidth = width;
                videoHeight = height;
                applyDisplayMode();
                OnVideoSizeChangedListener l = videoSizeListener;
                if (l != null) {
                    l.onVideoSizeChanged(MTVideoPlayerView.this, width, height);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // With looping set, the player seeks to 0 and restarts, and listeners see 8 then
                // 3, which restarts the progress loop; otherwise the state stays at 7.
                if (looping) {
                    player.seekTo(0);
                    player.start();
                    changeState(8, null);
                    changeState(3, null);
                } else {
                    changeState(7, null);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // A failure counts as network when the extra is IO or timed out, or when the what
                // is server died.
                boolean network = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT
                        || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED;
                // The extra code wins when it is nonzero. For example, MEDIA_ERROR_UNKNOWN with
                // extra MEDIA_ERROR_IO (-1004) gives PlayerError(-1004, -2301), and
                // MEDIA_ERROR_SERVER_DIED (100) with extra 0 gives PlayerError(100, -2301).
                changeState(-1, new PlayerError(extra != 0 ? extra : what, network ? -2301 : -2303));
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(dataSource.getPlayUrl()));
            // With no surface yet, onSurfaceTextureAvailable attaches one later.
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setVolume(leftVolume, rightVolume);
            // State 1 is reported before prepareAsync, so it always comes before the 2 from
            // onPrepared.
            changeState(1, null);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "open " + dataSource.getPlayUrl() + " failed", e);
            // The failed player stays in mediaPlayer with state -1, so the next prepare or start
            // releases and rebuilds it.
            changeState(-1, new PlayerError(-1, -2303));
        }
    }

    private void releasePlayer() {
        // The progress loop stops first, so it cannot query a released player.
        mainHandler.removeCallbacks(progressTask);
        MediaPlayer mp = mediaPlayer;
        // The field is cleared before release, so callbacks from the old player fail the identity
        // check and the getters return 0.
        mediaPlayer = null;
        if (mp != null) {
            try {
                mp.reset();
                // A failure here is only logged, so the method still goes on to reset
                // bufferPercent.
                mp.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed: " + e);
            }
        }
        // The state is not changed here; each caller sets it.
        bufferPercent = 0;
    }

    private void applySpeed() {
        // Needs API 23 for playback params, a prepared player that is playing, and a positive
        // speed; otherwise nothing changes and the speed is kept.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= 23 && state >= 2 && speed > 0 && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                // A speed the device rejects is only logged.
                Log.w(TAG, "speed " + speed + " not supported: " + e);
            }
        }
    }

    private void applyDisplayMode() {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // Returns until both the video and the view have a size, leaving the transform unchanged.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The TextureView stretches the frame to fill the view; scaleX and scaleY undo that
        // stretch, and fit sets the final size. For a 1920x1080 video in a 1080x1080 view, scaleX
        // is 1.78 and scaleY is 1. Mode 0 takes fit 0.5625, giving scales 1 and 0.5625 (full
        // width, letterboxed); mode 1 takes fit 1, giving 1.78 and 1 (full height, sides cropped).
        // Any mode other than 1 acts like 0.
        float scaleX = (float) videoWidth / viewWidth;
        float scaleY = (float) videoHeight / viewHeight;
        float fit = displayMode == 1 ? Math.max(1f / scaleX, 1f / scaleY) : Math.min(1f / scaleX, 1f / scaleY);
        Matrix matrix = new Matrix();
        // Scaling about the view centre keeps the video centred.
        matrix.setScale(scaleX * fit, scaleY * fit, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
        textureView.invalidate();
    }

    private void changeState(int newState, PlayerError error) {
        state = newState;
        // Any state but 3 stops the progress loop; 3 restarts it after removing a pending run, so
        // two loops never run at once.
        if (newState == 3) {
            mainHandler.removeCallbacks(progressTask);
            mainHandler.post(progressTask);
        } else {
            mainHandler.removeCallbacks(progressTask);
        }
        IPlayerStateCallback cb = playStateCallback;
        if (cb == null) {
            return;
        }
        // Adapter callbacks also get the error, which this class passes as non-null only with
        // state -1; other callbacks get only the state.
        if (cb instanceof PlayStateCallbackAdapter) {
            ((PlayStateCallbackAdapter) cb).onPlayStateChanged(newState, error);
        } else {
            cb.onPlayStateChanged(newState);
        }
    }
}
