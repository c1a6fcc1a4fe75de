/*
 * Wraps two video players behind one IMsiPlayerView so that callers never need to know which one
 * is in use. init picks the player once, from VideoFeatureFlags, and sets either businessPlayer or
 * fallbackPlayer. Each later method checks businessPlayer first and otherwise uses fallbackPlayer,
 * so init must run before anything else. addPlayStateListener turns the business player's event,
 * status and progress callbacks into the interface's numeric codes. These pass through the static
 * dispatch helpers into the notify methods, which call both the given IPlayerStateCallback and the
 * PlayerViewCallback stored in videoView by setPlayerListener.
 */
package com.meituan.android.msi_video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.android.msi_video.bean.VideoSize;
import com.meituan.android.mtplayer.video.callback.PlayerViewCallback;
import com.sankuai.meituan.mtvodbusiness.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.CachedPlayer;
import com.sankuai.meituan.mtvodbusiness.MTVodBusinessView;
import com.sankuai.meituan.mtvodbusiness.VideoInfo;
import com.sankuai.meituan.player.vodlibrary.manager.share.VideoKey;

import java.util.HashMap;
import java.util.Map;

public class MsiVideoPlayerView implements IMsiPlayerView{
    /**
     * Set only by init when the feature flag is off; after init, exactly one of this field and
     * businessPlayer is non-null, and every delegating method relies on that.
     */
    public MsiVideoView fallbackPlayer; // mtvod 播放器, 降级使用
    public MTVodBusinessView businessPlayer; // mtvodbusiness 播放器
    /**
     * Callback registered through setPlayerListener. The notify methods and the fallback wrapper
     * read it at each call, so a later replacement takes effect without re-registering listeners.
     */
    public PlayerViewCallback videoView;
    /**
     * Kept from init so setVideoUrl can build a VideoKey under the same tag that init used for the
     * share info.
     */
    public String sourceTag;

    public void init(Context context, String tag, String vid) {
        this.sourceTag = tag;

        if(VideoFeatureFlags.isFullScreenEnabled()) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("msiplayerversion", "1.0");
            // The business config carries the fixed business name "msi-video", the caller's tag,
            // and an extra map marking the wrapper version.
            BusinessConfig.BusinessConfigBuilder builder = new BusinessConfig.BusinessConfigBuilder("msi-video", tag)
                    .setExtraInfo(extraInfo);
            // Share info is attached only for a non-empty vid; a null or empty vid builds a config
            // with no VideoKey.
            if(!TextUtils.isEmpty(vid)) {
                VideoKey shareInfo = new VideoKey(tag, vid);
                builder.setShareInfo(shareInfo);
            }

            BusinessConfig config = builder.build();

            businessPlayer = new MTVodBusinessView(context, config);
            Log.d("MSI-VIDEO", "msi-video use business player");
        } else {
            fallbackPlayer = new MsiVideoView(context, tag);
            Log.d("MSI-VIDEO", "msi-video use mtvod player");
        }
    }


    @Override
    public void setDataSource(String url) {
        if (businessPlayer != null) {
            // The business player needs an id as well as a URL, so one is derived from the URL:
            // "v.mp4" becomes "MSIVideo-v.mp4". setVideoSize derives the same id when no videoId
            // is given.
            VideoInfo videoInfo = new VideoInfo("MSIVideo-" + url, url);
            businessPlayer.setVideoUrl(videoInfo);
        } else {
            fallbackPlayer.setDataSource(url);
        }
    }

    @Override
    public void setVideoUrl(String vid) {
        // Only the business player acts here: it saves the player under a VideoKey of sourceTag
        // and vid. On the fallback path this call does nothing.
        if (businessPlayer != null) {
            VideoKey shareInfo = new VideoKey(this.sourceTag, vid);
            businessPlayer.savePlayer(shareInfo);

        }
    }

    @Override
    public void setDebugBoardVisible(boolean visible) {
        // The debug board exists only on the business player; the fallback path ignores the flag.
        if (businessPlayer != null) {
            businessPlayer.setVideoBoardDisplay(visible);
        }
    }

    @Override
    public void setVideoSize(VideoSize videoSize) {
        // A null size is ignored entirely, leaving the current source unchanged.
        if (videoSize == null) {
            return;
        }

        if (businessPlayer != null) {
            // An empty videoId falls back to the URL-based id, so a size with url "v.mp4" and no
            // id gets "MSIVideo-v.mp4", the same as setDataSource("v.mp4").
            String vid = TextUtils.isEmpty(videoSize.videoId) ? "MSIVideo-" + videoSize.url : videoSize.videoId;
            VideoInfo videoInfo = new VideoInfo(vid, videoSize.url);
            videoInfo.setVideoUrlH264(videoSize.h264Url);
            videoInfo.setVideoUrlH265(videoSize.h265Url);
            videoInfo.setAdaptationStreamUrl(videoSize.adaptationUrl);
            businessPlayer.setVideoUrl(videoInfo);
        } else {
            // The fallback player takes only the plain url; the H.264, H.265 and adaptation URLs
            // are dropped on this path.
            fallbackPlayer.setDataSource(videoSize.url);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (businessPlayer != null) {
            businessPlayer.setLoop(isLooping);
        } else {
            fallbackPlayer.setLooping(isLooping);
        }
    }

    @Override
    public void setVolume(float volumeLeft, float volumeRight) {
        // volumeRight is discarded on the business path, so (0.2, 0.8) plays both channels at 0.2.
        if (businessPlayer != null) {
            // 业务播放器只支持单一音量
            businessPlayer.setVolume(volumeLeft);
        } else {
            fallbackPlayer.setVolume(volumeLeft, volumeRight);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (businessPlayer != null) {
            businessPlayer.setRate(speed);
        } else {
            fallbackPlayer.setPlaySpeed(speed);
        }
    }

    @Override
    public void setScaleType(int scaleType) {
        if (businessPlayer != null) {
            // The scale type value is passed unchanged to whichever player is active; both take it
            // as a display mode.
            businessPlayer.setDisplayMode(scaleType);
        } else {
            fallbackPlayer.setDisplayMode(scaleType);
        }
    }

    @Override
    public void setPlayerListener(PlayerViewCallback callback) {
        // Any previous callback is detached first. Its view is removed from fallbackPlayer only if
        // it has a parent and the fallback player is in use. The field is then cleared, so passing
        // null just unregisters.
        if (this.videoView != null) {
            View contentView = this.videoView.getView();
            if (contentView.getParent() != null && fallbackPlayer != null) {
                fallbackPlayer.removeView(contentView);
            }

            this.videoView = null;
        }

        if (callback != null) {
            View contentView = callback.getView();
            // The new callback's view is attached only on the fallback path and only when it has
            // no parent yet. With the business player, the callback is stored but its view is
            // never added.
            if (contentView.getParent() == null && fallbackPlayer != null) {
                fallbackPlayer.addView(contentView);
            }

            this.videoView = callback;
        }
    }

    @Override
    public void setBrightness(float value) {
        // Brightness is a window setting of the hosting Activity, not of the player. Nothing
        // happens when no Activity can be found or it is finishing.
        Activity activity = findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            float brightness = value;
            // The value is clamped to the range 0.1 to 1.0: 1.5 becomes 1.0, 0.05 and any negative
            // value become 0.1, and 0.5 is kept.
            layoutParams.screenBrightness = brightness;
            if (brightness > 1.0F) {
                layoutParams.screenBrightness = 1.0F;
            } else if (brightness < 0.1F) {
                layoutParams.screenBrightness = 0.1F;
            }
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public Bitmap captureFrame() {
        if (businessPlayer != null) {
            return businessPlayer.getVideoBitmap();
        } else {
            return fallbackPlayer.getVideoBitmap();
        }
    }

    @Override
    public void addPlayStateListener(IPlayerStateCallback callback) {
        // On the business path, three listeners translate that player's callbacks. On the fallback
        // path, one wrapper forwards the fallback player's own callbacks.
        if (businessPlayer != null) {
            businessPlayer.setOnEventListener(new CachedPlayer.OnPlayerEventListener() {
                @Override
                public void onEvent(int event, Bundle bundle) {
                    // Each listed event code is mapped to a fixed number. Some go out as info
                    // through dispatchExtra and some as play-state changes through dispatchEvent;
                    // unlisted codes are dropped.
                    switch (event) {
                        case 3001: {
                            dispatchExtra(MsiVideoPlayerView.this, callback, 12, null);
                            break;
                        }
                        case 3002: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 10, null);
                            break;
                        }
                        case 3003: {
                            dispatchExtra(MsiVideoPlayerView.this, callback, 9, null);
                            break;
                        }
                        case 3004: {
                            // The mapped code depends on whether playback is running when the
                            // event arrives: 5 if isPlaying is true, otherwise 6.
                            int buffer = MsiVideoPlayerView.this.isPlaying() ? 5 : 6;
                            dispatchEvent(MsiVideoPlayerView.this, callback, buffer, null);
                            break;
                        }
                        case 3005: {
                            dispatchExtra(MsiVideoPlayerView.this, callback, 11, null);
                            break;
                        }
                        case 3008: {
                            dispatchExtra(MsiVideoPlayerView.this, callback, 14, null);
                            break;
                        }
                        case 3101: {
                            dispatchExtra(MsiVideoPlayerView.this, callback, 13, null);
                            break;
                        }
                    }
                }
            });

            businessPlayer.setOnStatusListener(new CachedPlayer.OnPlayerStatusListener() {
                @Override
                public void onStatus(MTVodBusinessView myPlayer, int viewId, int status, Bundle bundle) {
                    // Statuses 0 to 4 pass through with the same number, status 5 becomes 7, -1
                    // becomes an error, and any other status is dropped.
                    switch (status) {
                        case 0: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 0, null);
                            break;
                        }
                        case 1: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 1, null);
                            break;
                        }
                        case 2: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 2, null);
                            break;
                        }
                        case 3: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 3, null);
                            break;
                        }
                        case 4: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 4, null);
                            break;
                        }
                        case 5: {
                            dispatchEvent(MsiVideoPlayerView.this, callback, 7, null);
                            break;
                        }
                        case -1: {
                            // Without a bundle the error reports code 0 and extra 0. With a bundle
                            // that lacks either key, that field becomes -1 instead.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.code = 0;
                            errorInfo.extra = 0;

                            if (bundle != null) {
                                errorInfo.code = bundle.getInt("EVT_ID", -1);
                                errorInfo.extra = bundle.getInt("EVT_ERROR_EXTRA", -1);
                            }

                            dispatchEvent(MsiVideoPlayerView.this, callback, -1, errorInfo);
                            break;
                        }
                    }
                }
            });

            businessPlayer.setOnProgressListener(new CachedPlayer.OnPlayerProgressListener() {
                @Override
                public void onProgress(long currentPos, long totalPos, float percent) {

                    // Progress at position 0 is not reported. The long positions are cast to int
                    // and the float percent is truncated, so 42.9 becomes 42.
                    if (currentPos > 0) {
                        int playerPos = (int) currentPos;
                        int playerTotalPos = (int) totalPos;
                        int playerPercent = (int) percent;
                        dispatchState(MsiVideoPlayerView.this, callback, playerPos, playerTotalPos, playerPercent);
                    }
                }
            });

        } else {

            // Each callback goes to the caller's callback if one was given. Progress and errors
            // also go to whatever PlayerViewCallback is current at that moment; info events go
            // only to the caller's callback.
            fallbackPlayer.setPlayStateCallback(new IPlayerStateCallback() {
                @Override
                public void onProgress(int playerPos, int playerTotalPos, int playerPercent) {
                    if (callback != null) {
                        callback.onProgress(playerPos, playerTotalPos, playerPercent);
                    }

                    PlayerViewCallback innerCallback = getPlayerStateCallback(MsiVideoPlayerView.this);
                    if (innerCallback != null) {
                        innerCallback.onStateChanged(playerPos, playerTotalPos, playerPercent);
                    }
                }

                @Override
                @SuppressLint("WrongConstant")
                public void onError(int code, ErrorInfo error) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }

                    PlayerViewCallback innerCallback = getPlayerStateCallback(MsiVideoPlayerView.this);
                    if (innerCallback != null) {
                        innerCallback.onPlayStateChanged(code);
                    }
                }

                @Override
                public void onInfo(int event, Bundle bundle) {
                    if (callback != null) {
                        callback.onInfo(event, bundle);
                    }
                }
            });
        }
    }


    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (businessPlayer != null) {
            // On the business player, full screen only switches the video board display, the same
            // call setDebugBoardVisible makes. The fallback path ignores it.
            businessPlayer.setVideoBoardDisplay(isFullScreen);
        }
    }

    @Override
    public void prepare() {
        if (businessPlayer != null) {
            businessPlayer.prepare();
        } else {
            fallbackPlayer.prepare();
        }
    }

    @Override
    public void reset() {
        if (businessPlayer != null) {
            businessPlayer.reset();

        } else {
            // The fallback player has no reset here; stop is used in its place.
            fallbackPlayer.stop();
        }
    }

    @Override
    public void start() {
        if (businessPlayer != null) {
            businessPlayer.play();
        } else {
            fallbackPlayer.start();
        }
    }

    @Override
    public void seekTo(long pos) {
        if (businessPlayer != null) {
            businessPlayer.seekTo(pos);
        } else {
            fallbackPlayer.seekTo(pos);
        }
    }

    @Override
    public void pause() {
        if (businessPlayer != null) {
            businessPlayer.pause();
        } else {
            fallbackPlayer.pause();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (businessPlayer != null) {
            businessPlayer.setMute(isMute);
        } else {
            fallbackPlayer.setMute(isMute);
        }
    }

    @Override
    public void release() {
        if (businessPlayer != null) {
            businessPlayer.release();
        } else {
            fallbackPlayer.release();
        }
    }

    @Override
    public boolean isPlaying() {
        if (businessPlayer != null) {
            return businessPlayer.isPlaying();
        }

        return fallbackPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        // Returns true whenever the business player is in use, whatever its playback state, and
        // false on the fallback path.
        if (businessPlayer != null) {
            return true;
        }

        return false;
    }

    @Override
    public long getCurrentPosition() {
        if (businessPlayer != null) {
            return businessPlayer.getCurrentPosition();
        } else {
            return fallbackPlayer.getCurrentPosition();
        }
    }

    @Override
    public long getDuration() {
        if (businessPlayer != null) {
            return businessPlayer.getDuration();
        } else {
            return fallbackPlayer.getDuration();
        }
    }

    @Override
    public View getPlayerView() {
        // Returns whichever player init created, so callers can add it to their layout without
        // knowing its type.
        if (businessPlayer != null) {
            return businessPlayer;
        }

        return fallbackPlayer;
    }

    // 工具方法
    public final Context getContext() {
        // Takes the Context from the active player view, which is the Context passed to init.
        if (businessPlayer != null) {
            return businessPlayer.getContext();
        } else {
            return fallbackPlayer.getContext();
        }
    }

    /**
     * Unwraps at most one level. An Activity, or a ContextWrapper whose base is an Activity, is
     * found; a wrapper around another wrapper returns null.
     */
    public final Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof  ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }

        return null;

    }

    /**
     * Progress goes to the given callback when it is non-null, and always to the current videoView
     * when one is set.
     */
    public final void notifyState(IPlayerStateCallback state, int pos, int totalPos, int percentage) {
        if (state != null) {
            state.onProgress(pos, totalPos, percentage);
        }

        PlayerViewCallback callback = videoView;
        if (callback != null) {
            callback.onStateChanged(pos, totalPos, percentage);
        }
    }

    /**
     * The code goes to onError even for ordinary state changes such as 0 to 7, with a null
     * ErrorInfo. videoView receives the same code as a play-state change.
     */
    public final void notifyEvent(IPlayerStateCallback state, int code, ErrorInfo error) {
        if (state != null) {
            state.onError(code, error);
        }

        PlayerViewCallback callback = videoView;
        if (callback != null) {
            callback.onPlayStateChanged(code);
        }
    }

    /**
     * Info events reach only the given callback; videoView is not told.
     */
    public final void notifyExtra(IPlayerStateCallback state, int event, Bundle bundle) {
        if (state != null) {
            state.onInfo(event, bundle);
        }

    }

    /**
     * Static entry points that let the anonymous listeners reach the instance notify methods on
     * the given view.
     */
    public static void dispatchState(MsiVideoPlayerView view, IPlayerStateCallback state, int pos, int totalPos,
                              int percentage) {
        view.notifyState(state, pos, totalPos, percentage);
    }

    public static void dispatchEvent(MsiVideoPlayerView view, IPlayerStateCallback state, int code, ErrorInfo error) {
        view.notifyEvent(state, code, error);
    }

    public static void dispatchExtra(MsiVideoPlayerView view, IPlayerStateCallback state, int event, Bundle bundle) {
        view.notifyExtra(state, event, bundle);
    }

    /**
     * Reads videoView at call time, so the fallback wrapper always sees the callback most recently
     * set by setPlayerListener.
     */
    public static PlayerViewCallback getPlayerStateCallback(MsiVideoPlayerView view) {
        return view.videoView;
    }

}
