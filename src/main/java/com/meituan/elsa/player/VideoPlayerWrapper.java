/*
 * Wraps one native video player behind a handle and turns each native failure into a logged
 * message and a fallback value. init creates the native player, replacing any earlier one, and
 * release frees it. Between those two calls, each method checks that the handle is nonzero before
 * calling native code. Any Throwable is caught and logged, including a link error when the native
 * library is missing, so no call throws to the caller.
 */
package com.meituan.elsa.player;

import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;

public class VideoPlayerWrapper {

    /**
     * Zero means no native player is held. It is set by init and cleared by release, and because
     * it is public, callers can read or overwrite it directly.
     */
    public long handle;

    public VideoPlayerWrapper(){
        handle = 0;
        init();
    }

    /**
     * Calling init again first frees the current player through release, then stores the new
     * handle.
     */
    public void init() {
        if (handle != 0) {
            release();
        }
        try {
            // If this throws, handle stays as release left it, which is 0 unless freeing also
            // failed.
            handle = VideoPlayerJNI.init();
        }catch (Throwable e) {
            LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "connect fail:" + e.getMessage());
        }
    }

    public void connect(long sharedHandle) {
        if (handle != 0) {
            try {
                VideoPlayerJNI.connect(handle, sharedHandle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "connect fail:" + e.getMessage());
            }
        }
    }

    public int prepareAsync() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.prepareAsync(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "prepareAsync fail:" + e.getMessage());
            }
        }
        // 10 is returned when there is no player or the call threw. pause, start, stop and seek
        // use the same fallback, so it cannot be told apart from a native status of 10.
        return 10;
    }

    public void registerEventCallback(IVideoEditorPlayer.IEditorPlayerCallback onVideoEditorPlayerEvent) {
        if (handle != 0) {
            try {
                VideoPlayerJNI.registerEventCB(handle, onVideoEditorPlayerEvent);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "registerEventCB fail:" + e.getMessage());
            }
        }
    }


    public void release() {
        if (handle != 0) {
            try {
                // handle is cleared only after objFree returns. If freeing throws, the wrapper
                // keeps the old handle and later calls go on using it.
                VideoPlayerJNI.objFree(handle);
                handle = 0;
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "release fail:" + e.getMessage());
            }
        }
    }

    public int pause() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.pause(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "pause fail:" + e.getMessage());
            }
        }
        return 10;
    }

    public void setScaleType(IVideoEditorPlayer.ScaleType scaleType) {
        if (handle != 0) {
            try {
                // The native side receives the enum's ordinal, so reordering the ScaleType
                // constants changes the value sent. A null scaleType throws inside the try and is
                // only logged.
                VideoPlayerJNI.setScaleType(scaleType.ordinal(), handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "setScaleType fail:" + e.getMessage());
            }
        }
    }

    public void setSurface(Surface surface) {
        if (handle != 0) {
            try {
                // The int status of windowCreate is dropped, so the caller cannot see a failed
                // surface attach.
                VideoPlayerJNI.windowCreate(handle, surface);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "setSurface fail:" + e.getMessage());
            }
        }
    }

    public int start() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.start(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "start fail:" + e.getMessage());
            }
        }
        return 10;
    }

    public int stop() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.stop(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "stop fail:" + e.getMessage());
            }
        }
        return 10;
    }

    public boolean isPlaying() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.isPlaying(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "isPlaying fail:" + e.getMessage());
            }
        }
        // false is returned both when nothing is playing and when there is no player or the call
        // threw.
        return false;
    }

    public int seek(int timeMs) {
        if (handle != 0) {
            try {
                // timeMs is passed unchanged as the native seek target.
                return VideoPlayerJNI.seek(handle, timeMs);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "seek fail:" + e.getMessage());
            }
        }
        return 10;
    }

    /**
     * Answers 0 when there is no handle or the native call threw, as no position is known.
     */
    public int getCurrentPosition() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.getCurrentPosition(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "getCurrentPosition fail:" + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Answers 0 when there is no handle or the native call threw, as no duration is known.
     */
    public int getDuration() {
        if (handle != 0) {
            try {
                return VideoPlayerJNI.getDuration(handle);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "getDuration fail:" + e.getMessage());
            }
        }
        return 0;
    }

    public void changeWindow(int width,int height) {
        if (handle != 0) {
            try {
                // Tells native code that the surface size changed; the returned status is dropped.
                VideoPlayerJNI.windowChange(handle, width, height);
            }catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "setSurface fail:" + e.getMessage());
            }
        }
    }


    public void destroyWindow() {
        if (handle != 0) {
            try {
                // This is the counterpart of the windowCreate call in setSurface, and its returned
                // status is dropped.
                VideoPlayerJNI.windowDestroy(handle);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoPlayerWrapper", "surfaceDestory fail:" + e.getMessage());
            }
        }
    }

}
