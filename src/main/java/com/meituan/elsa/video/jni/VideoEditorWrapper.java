/*
 * Wraps one native video editor object behind a long handle: init serializes a CodecConfig to JSON
 * with Gson to create it, the editing calls pass that handle to VideoJNI, and release frees it.
 * Each call checks the handle first. A zero handle or any Throwable becomes a logged fallback
 * value instead of an exception. Editing calls serialize on the instance monitor. Compose, stop
 * and progress use a read-write lock instead, so they can overlap with one another but not with
 * release.
 */
package com.meituan.elsa.video.jni;

import com.google.gson.Gson;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VideoEditorWrapper {
    // Native editor object; 0 when not initialized or already released
    public long nativeHandle;
    // Held for reading by compose, stop and progress calls, and for writing by release
    private final ReentrantReadWriteLock handleLock = new ReentrantReadWriteLock();

    public VideoEditorWrapper() {
        nativeHandle = 0;
    }

    public synchronized long init(CodecConfig codecConfig) {

        // Re-initializing frees the existing native object before a new one is created.
        if (nativeHandle != 0) {
            release();
        }
        try {
            LogFacade.logVerbose("ElsaLog_", "VideoEditorWrapper", "init codecConfig:" + new Gson().toJson(codecConfig));
            // If objInit throws, nativeHandle is left as it was, which is 0 after a successful
            // release, and that value is returned.
            nativeHandle = VideoJNI.objInit(new Gson().toJson(codecConfig));
        } catch (Throwable e) {
            LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Init failed: " + e.getMessage());
        }
        return nativeHandle;
    }

    /**
     * Synchronized like most methods here, so it cannot run concurrently with release on
     * another thread. Returns -1 when uninitialized or when the native call throws.
     */
    public synchronized int prepareMediaInfos(ElsaTrackInfo elsaTrackInfo, List<ElsaClipperMediaInfo> mediaInfos, String persistPath, int limitWidth, int limitHeight, int limitFps) {
        if (nativeHandle != 0) {
            try {
                return VideoJNI.prepareMediaInfos(nativeHandle, elsaTrackInfo, mediaInfos, persistPath, limitWidth, limitHeight, limitFps);
            } catch (Throwable e) {
                LogFacade.logError("ElsaLog_", "VideoEditorWrapper", e);
            }
        }
        return -1;
    }

    public synchronized void initClipperMethod() {
        if (nativeHandle != 0) {
            try {
                // The native call takes no handle; the check above only requires the wrapper to
                // have been initialized.
                VideoJNI.initClipperMethod();
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Init clipper method failed: " + e.getMessage());
            }
        }
    }

    public synchronized long getElsaClipperInstance() {
        // Stays -1 when there is no handle or the native call throws.
        long instance = -1;
        if (nativeHandle != 0) {
            try {
                instance = VideoJNI.getElsaClipperInstance(nativeHandle);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Get elsa clipper instance failed: " + e.getMessage());
            }
        }
        return instance;
    }

    public synchronized void release() {
        // The write lock makes release wait for a running generateComposeVideo to drop its read
        // lock. Because this method is also synchronized, the other synchronized calls wait during
        // that time too.
        handleLock.writeLock().lock();
        try {
            if (nativeHandle != 0) {
                try {
                    VideoJNI.objFree(nativeHandle);
                    // Cleared only after objFree returns, so a throwing free leaves the handle set
                    // and a later release tries again.
                    nativeHandle = 0;
                } catch (Throwable e) {
                    LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Release failed: " + e);
                }
            }
        } finally {
            handleLock.writeLock().unlock();
        }
    }

    public synchronized int clip(int startPos, int endPos) {
        if (nativeHandle != 0) {
            try {
                return VideoJNI.clip(nativeHandle, startPos, endPos);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Clip failed: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized int addEffect(String pyScriptName, String jsonString, ElsaEffectInfo effectInfo) {
        if (nativeHandle != 0) {
            try {
                return VideoJNI.addEffect(nativeHandle, pyScriptName, jsonString, effectInfo);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Add effect failed: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized int updateEffect(String pyScriptName, ElsaEffectInfo effectInfo) {
        if (nativeHandle != 0) {
            try {
                // Only shaderId and the operation reach native code; a null effectInfo throws
                // here, is caught, and yields -1.
                return VideoJNI.updateEffect(nativeHandle, pyScriptName, effectInfo.shaderId, effectInfo.getOperation());
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Update effect failed: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized int deleteEffect(String pyScriptName, String jsonString) {
        if (nativeHandle != 0) {
            try {
                return VideoJNI.deleteEffect(nativeHandle, pyScriptName, jsonString);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Delete effect failed: " + e.getMessage());
            }
        }
        return -1;
    }

    public synchronized String getTemplateJson() {
        // An empty string, not null, signals no handle or a native failure.
        String jsonString = "";
        if (nativeHandle != 0) {
            try {
                jsonString = VideoJNI.getTemplateJson(nativeHandle);
            } catch (Throwable e) {
                LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Get template json failed: " + e.getMessage());
            }
        }
        return jsonString;
    }

    /**
     * Not synchronized, so a long compose does not hold the monitor used by the editing calls. The
     * read lock held for the whole call keeps release from freeing the handle during the compose.
     */
    public int generateComposeVideo(String param, ElsaClipperOverlay videoWaterMark) {
        handleLock.readLock().lock();
        try {
            if (nativeHandle != 0) {
                try {
                    // A null videoWaterMark throws here, is caught below, and the method returns
                    // -1.
                    int ret = VideoJNI.generateComposeVideoFile(nativeHandle, param,
                            videoWaterMark.getFilePath(), videoWaterMark.getX(), videoWaterMark.getIndex(), videoWaterMark.getY(), videoWaterMark.getWidth());
                    LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "generateComposeVideo ret: " + ret);
                    return ret;
                } catch (Throwable e) {
                    LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Generate video failed: " + e.getMessage());
                }
            }
            return -1;
        } finally {
            handleLock.readLock().unlock();
        }
    }

    public void stopGenerateVideo() {
        // tryLock fails while release holds the write lock, so stopping does nothing instead of
        // waiting. It succeeds alongside a running compose because read locks are shared.
        if (!handleLock.readLock().tryLock()) {
            return;
        }
        try {
            if (nativeHandle != 0) {
                try {
                    VideoJNI.stopGenerateVideoFile(nativeHandle);
                } catch (Throwable e) {
                    LogFacade.logDebug("ElsaLog_", "VideoEditorWrapper", "Stop failed: " + e.getMessage());
                }
            }
        } finally {
            handleLock.readLock().unlock();
        }
    }

    public double getComposeProgress() {
        // Reports 0 rather than blocking while release holds the write lock; 0 also covers a
        // missing handle or a native error.
        if (!handleLock.readLock().tryLock()) {
            return 0;
        }
        try {
            if (nativeHandle != 0) {
                try {
                    return VideoJNI.getComposeProgress(nativeHandle);
                } catch (Throwable e) {
                    LogFacade.logError("ElsaLog_", "VideoEditorWrapper", e);
                }
            }
            return 0;
        } finally {
            handleLock.readLock().unlock();
        }
    }

}
