/*
 * Wraps a VideoPlayerWrapper behind the IVideoEditorPlayer interface. Playback control, surface
 * and window calls, scale type, and duration or position queries all go to the single player
 * created in the constructor. Most methods first ask PatchProxy whether a redirect is registered
 * for their id. If so, they hand their boxed arguments to PatchProxy.accessDispatch and return its
 * result instead of running the body. Player events reach callers through an adapter registered by
 * setPlayerCallback, which also resumes playback after an unlock when resumeAfterUnlock is set.
 * Video export is delegated to ClipperExporter, with this instance passed in.
 */
package com.meituan.android.elsa.clipper.player;

import android.view.Surface;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.intf.clipper.ClipperExporter;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.elsa.player.VideoPlayerWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 播放器组件封装
 */
public class EditorPlayerImpl implements IVideoEditorPlayer {
    static {
        PaladinFacade.recordId(1636709676917024324L);
    }

    /**
     * Shared by every instance; whenever PatchProxy.isSupport reports a redirect for a method id,
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public VideoPlayerWrapper player;
    public boolean locked;
    /**
     * Read on each unlock event; when true, the callback adapter calls resume() after notifying
     * the listener.
     */
    public boolean resumeAfterUnlock;
    public IVideoEditorPlayer.EditorPlayerListener editorPlayerListener;
    /**
     * Start and length of the play range in milliseconds, written by setPlayRange together with a
     * seek to playRangeStart.
     */
    public int playRangeStart;
    public int playRangeDuration;

    public EditorPlayerImpl() {
        // When the call is redirected, the body is skipped and neither the flags nor the player
        // are set here; otherwise both flags start false and the one VideoPlayerWrapper used by
        // every other method is created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3876072)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3876072);
            return;
        }
        resumeAfterUnlock = false;
        locked = false;
        player = new VideoPlayerWrapper();
    }

    @Override
    public int start() {
        // A redirected call returns the dispatcher's Integer unboxed; otherwise the wrapper's int
        // status is returned unchanged.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8596046)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8596046)).intValue();
        } else {
            return player.start();
        }
    }

    @Override
    public void destroyWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2960154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2960154);
        } else {
            player.destroyWindow();
        }
    }

    @Override
    public void setPlayerCallback(final IVideoEditorPlayer.IEditorPlayerCallback listener) {
        // The listener is captured as final so the anonymous adapter can read it; a null listener
        // is accepted and the adapter is still registered, so every event becomes a no-op except
        // the resume on unlock.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 14805613)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 14805613);
        } else {
            // Each callback checks the listener for null and then forwards the same arguments
            // unchanged.
            player.registerEventCallback(new IVideoEditorPlayer.IEditorPlayerCallback() {
                @Override
                public void onPlayerFreeze() {
                    if (listener != null) {
                        listener.onPlayerFreeze();
                    }
                }

                @Override
                public void onPlayerCompleted() {
                    if (listener != null) {
                        listener.onPlayerCompleted();
                    }
                }

                @Override
                public void onPlayerLostFrame(int count, int timeInSec) {
                    if (listener != null) {
                        listener.onPlayerLostFrame(count, timeInSec);
                    }
                }

                @Override
                public void onPlayerError(int errCode) {
                    if (listener != null) {
                        listener.onPlayerError(errCode);
                    }
                }

                @Override
                public void onPlayerPause() {
                    if (listener != null) {
                        listener.onPlayerPause();
                    }
                }

                @Override
                public void onPlayerFirstFrameRender(int costTime) {
                    if (listener != null) {
                        listener.onPlayerFirstFrameRender(costTime);
                    }
                }

                @Override
                public void onPlayerStart() {
                    if (listener != null) {
                        listener.onPlayerStart();
                    }
                }

                @Override
                public void onPlayerPrepared() {
                    if (listener != null) {
                        listener.onPlayerPrepared();
                    }
                }

                @Override
                public void onPlayerStop() {
                    if (listener != null) {
                        listener.onPlayerStop();
                    }
                }

                @Override
                public void onPlayerUnLocked() {
                    if (listener != null) {
                        listener.onPlayerUnLocked();
                    }

                    // This runs after the listener has been told of the unlock, so the listener is
                    // notified before resume() is called; the static accessor reads the flag from
                    // the enclosing instance.
                    if (isResumeAfterUnlock(EditorPlayerImpl.this)) {
                        resume();
                    }
                }

                @Override
                public void onPlayerSeekComplete(int pixelFormat) {
                    if (listener != null) {
                        listener.onPlayerSeekComplete(pixelFormat);
                    }
                }
            });
        }
    }

    @Override
    public int resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9139022)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9139022)).intValue();
        } else {
            // Resuming calls the same player.start() as start(), so both return the same kind of
            // int status.
            return player.start();
        }
    }

    @Override
    public void setScaleType(IVideoEditorPlayer.ScaleType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 6340841)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 6340841);
        } else {
            player.setScaleType(type);
        }
    }

    @Override
    public int pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4767957)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4767957)).intValue();
        } else {
            return player.pause();
        }
    }

    public void seekTo(long targetTime) {
        // Primitive arguments are boxed into the Object array, here as a Long, so the dispatcher
        // can receive them.
        if (PatchProxy.isSupport(new Object[]{new Long(targetTime)}, this, changeQuickRedirect, 11400668)) {
            PatchProxy.accessDispatch(new Object[]{new Long(targetTime)}, this, changeQuickRedirect, 11400668);
        } else {
            player.connect(targetTime);
        }
    }

    @Override
    public void changeWindow(int sw, int sh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sw), new Integer(sh)}, this, changeQuickRedirect, 8508698)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sw), new Integer(sh)}, this, changeQuickRedirect, 8508698);
        } else {
            player.changeWindow(sw, sh);
        }
    }

    @Override
    public void exportVideo(List clips, double startTimeInSec, int sx, int sy, IVideoEditorPlayer.ExportListener listener) {
        // Unlike the other overrides, this one has no redirect check; it passes this player, the
        // clips, the start time in seconds and the sx and sy values straight to ClipperExporter.
        ClipperExporter.exportVideo(this, clips, startTimeInSec, sx, sy, listener);
    }

    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15652512)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15652512)).intValue();
        } else {
            return player.getDuration();
        }
    }

    public int getPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3810133)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3810133)).intValue();
        } else {
            return player.getCurrentPosition();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2839069)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2839069);
        } else {
            player.release();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, 3057288)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, 3057288);
        } else {
            player.setSurface(surface);
        }
    }

    public int stop() {
        // stop, getPlayerState, setEditorPlayerListener and setPlayRange have no redirect check
        // and call the player or set the field directly.
        return player.stop();
    }

    /** 1 while playing, else 0. */
    public int getPlayerState() {
        return player.isPlaying() ? 1 : 0;
    }

    public void setEditorPlayerListener(IVideoEditorPlayer.EditorPlayerListener listener) {
        this.editorPlayerListener = listener;
    }

    /** Plays from start (ms) for duration (ms): keeps the range and seeks to its start. */
    public void setPlayRange(int start, int duration) {
        // Example: setPlayRange(2000, 5000) stores 2000 and 5000 and seeks the player to 2000.
        playRangeStart = start;
        playRangeDuration = duration;
        player.seek(start);
    }

    /**
     * Static accessor used by the anonymous callback adapter to read resumeAfterUnlock from the
     * enclosing instance; a null instance would throw NullPointerException.
     */
    public static boolean isResumeAfterUnlock(EditorPlayerImpl instance) {
        return instance.resumeAfterUnlock;
    }
}
