/*
 * Declares the native entry points of a video editor player as static methods bound to native
 * code. init creates a native player and returns a long handle, and every other call takes that
 * handle to reach the same player. objFree frees the player, so the handle must not be used after
 * it.
 */
package com.meituan.elsa.player;

import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;

/**
 * Keep stops the code shrinker from removing or renaming this class, and native code binds to its
 * method names.
 */
@Keep
public class  VideoPlayerJNI {

    public static native long init();

    public static native void connect(long handle, long shareHandle);

    public static native int prepareAsync(long handle);

    public static native void registerEventCB(long handle, IVideoEditorPlayer.IEditorPlayerCallback onVideoEditorPlayerEvent);

    public static native void objFree(long handle);

    public static native int pause(long handle);

    public static native void setTexScale(long handle, float scaleW, float scaleH);

    public static native int start(long handle);

    public static native void setLooping(long handle, boolean looping);

    public static native boolean isPlaying(long handle);

    public static native int seek(long handle,int seekTP);

    public static native void dumpImage(long handle, double time, int idx, double size, int maxCnt, int interval,IVideoEditorPlayer.IDumpImageCallback dumpImageCallback);

    public static native int getCurrentPosition(long handle);

    public static native int getDuration(long handle);

    public static native int windowChange(long handle,int width,int height);

    public static native int windowCreate(long handle,Surface surface);

    public static native int windowDestroy(long handle);

    public static native int stop(long handle);

    /**
     * The scale type comes before the handle here, unlike in every other method.
     */
    public static native void setScaleType(int scaleType,long handle);

    public static native int connectSharedWindow(long handle,Object surfaceTexture, int width, int height);
}
