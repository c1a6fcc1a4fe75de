/*
 * Defines the preview player's controls: playback, the output surface and its size, scaling, an
 * event callback and export. Its nested interfaces name the callbacks and protocol types the
 * player and exporter accept; several are empty markers that only give a type to pass.
 */
package com.meituan.elsa.intf.clipper;

import android.graphics.Bitmap;
import android.view.Surface;

import java.util.List;

/**
 * The editor's preview player: plays the clips on a surface and reports its events to a callback.
 */
public interface IVideoEditorPlayer {
    int start();

    int pause();

    int resume();

    void release();

    void setSurface(Surface surface);

    void changeWindow(int width, int height);

    void destroyWindow();

    void setScaleType(ScaleType scaleType);

    void setPlayerCallback(IEditorPlayerCallback callback);

    /**
     * The list is raw, so element types go unchecked at compile time; since ExportListener extends
     * ExternalAudioProtocol, the listener passed here is also an audio protocol.
     */
    void exportVideo(List clips, double startTimeInSec, int width, int height, ExportListener listener);

    /** How the video fits the window; the native side takes the ordinal. */
    enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }

    /** Player events, also called from native code. */
    interface IEditorPlayerCallback {
        void onPlayerPrepared();

        void onPlayerStart();

        void onPlayerPause();

        void onPlayerStop();

        void onPlayerCompleted();

        void onPlayerError(int errCode);

        void onPlayerFreeze();

        /**
         * count and timeInSec are both ints, so the time is in whole seconds.
         */
        void onPlayerLostFrame(int count, int timeInSec);

        void onPlayerFirstFrameRender(int costTime);

        void onPlayerUnLocked();

        void onPlayerSeekComplete(int result);
    }

    /** Receives the frames native code dumps. */
    interface IDumpImageCallback {
    }

    /** An external audio track handed to the exporter. */
    interface ExternalAudioProtocol {
    }

    /** Receives the preview frames taken from the clips, all frames so far on each call. */
    interface FrameCallback {
        void onFramesDumped(List<Bitmap> frames);
    }

    /** Listener of the editor's player, handed to the player. */
    interface EditorPlayerListener {
    }

    /** Follows an export; it goes to the exporter as its audio protocol. */
    interface ExportListener extends ExternalAudioProtocol {
    }
}
