/*
 * Static event entry points for editor playback, one per event, each taking an
 * IEditorPlayerCallback as its first argument. Lifecycle events (prepared, start, pause, stop,
 * buffering, play complete, release) carry only the callback. Error and seek completion add an int
 * result, video size change adds width then height, and progress adds an int.
 */
package com.meituan.elsa.intf.clipper;

public final class EditorPlayerEvents {
    public static void onPlayComplete(IVideoEditorPlayer.IEditorPlayerCallback callback) {
    }

    public static void onError(IVideoEditorPlayer.IEditorPlayerCallback callback, int result) {

    }

    public static void onBuffering(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }

    public static void onVideoSizeChanged(IVideoEditorPlayer.IEditorPlayerCallback callback, int width, int height) {

    }

    public static void onRelease(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }

    public static void onPause(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }

    public static void onProgress(IVideoEditorPlayer.IEditorPlayerCallback callback, int progress) {

    }

    public static void onPrepared(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }

    public static void onSeekComplete(IVideoEditorPlayer.IEditorPlayerCallback callback, int result) {

    }

    public static void onStart(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }

    public static void onStop(IVideoEditorPlayer.IEditorPlayerCallback callback) {

    }
}
