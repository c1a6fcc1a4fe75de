/*
 * Holds a native player handle and forwards every preview, window and setting call to JNI methods.
 * Each call runs only while the shared static sLoadSo flag is true and the handle is nonzero.
 * Native failures are caught as Throwable and logged with upload, and int-returning methods give
 * -1 when gated or failed. The expected order is: load the library and call setLoadSo(true),
 * construct or recreate the player, then set the listener and source, drive window and preview
 * calls, and finally release.
 */
package com.meituan.android.elsa.clipper.player;

import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.intf.clipper.ElsaTVPlayerListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;

/**
 * TVPlayer, so库加载成功之后才可以使用
 */
@Keep
public class ElsaTVPlayer {
    public static final String TAG = "ElsaTVPlayer";
    /**
     * Native handle, where 0 means no player: never created, creation failed, or released.
     * isRelease reports exactly this state.
     */
    public long mNativeMediaPlayer;
    /**
     * Static and shared by all instances. While false, creation is skipped and every other method
     * does nothing or returns -1. Setting it true later does not create players for existing
     * instances; createTVPlayer must be called again.
     */
    public static volatile boolean sLoadSo = false;

    public static void setLoadSo(boolean loadSo) {
        ElsaTVPlayer.sLoadSo = loadSo;
    }

    /**
     * Kept even when there is no native player, so createTVPlayer can report a creation failure to
     * it.
     */
    public ElsaTVPlayerListener mListener;

    public ElsaTVPlayer() {
        createTVPlayer();
    }

    /**
     * Releases any existing handle first so the old native player is not leaked. It does not pass
     * mListener to the new handle, so a listener must be set again after recreation. If sLoadSo is
     * false, an existing handle is left untouched.
     */
    public void createTVPlayer() {
        if (!sLoadSo) {
            return;
        }
        if (mNativeMediaPlayer != 0) {
            release();
        }
        try {
            // If this throws, the handle keeps the 0 left by release or by default, which leads to
            // the error callback below.
            mNativeMediaPlayer = nCreatePlayer();
        } catch (Throwable throwable) {
            LogFacade.logWithUpload("ElsaLog_", TAG, "create tvplayer fail:" + throwable.getMessage(), true);
        }
        // From the constructor mListener is still null, so a failure there produces only the log.
        // Calling setListener and then createTVPlayer again delivers onError(false, -11002) to the
        // listener.
        if (mNativeMediaPlayer == 0) {
            if (mListener != null) {
                mListener.onError(false, -11002);
            }
        }
    }

    /**
     * 监听窗口改变
     */
    public void onWindowChanged(int width, int height) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nOnWindowChange(mNativeMediaPlayer, width, height);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "window change failed" + throwable.getMessage(), true);
            }
        }
    }

    /**
     * 监听窗口创建
     */
    public void onWindowCreate(Surface surface) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nOnWindowCreate(mNativeMediaPlayer, surface);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "window create failed" + throwable.getMessage(), true);
            }
        }
    }

    /**
     * 监听窗口销毁
     */
    public void onWindowDestroyed() {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nOnWindowDestroy(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "window destroy failed" + throwable.getMessage(), true);
            }
        }
    }

    /**
     * 暂停渲染
     *
     * @return -1 - 失败
     */
    public int pausePreview() {
        // Returns the native result unchanged, so values other than -1 come from native code. It
        // returns -1 both when gated and when the native call throws.
        if (mNativeMediaPlayer != 0 & sLoadSo) {
            try {
                return nPausePreview(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "pausePreview failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    /**
     * 释放Player
     */
    public void release() {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nRelease(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "release failed" + throwable.getMessage(), true);
            }
            // Zeroed even if nRelease threw, so a handle is never reused after a release attempt.
            // When sLoadSo is false the handle is kept, and isRelease stays false.
            mNativeMediaPlayer = 0;
        }
    }

    /**
     * Also true for a player that was never created or whose creation failed, not only after
     * release.
     */
    public boolean isRelease() {
        return mNativeMediaPlayer == 0;
    }

    /**
     * 恢复渲染
     *
     * @return -1 - 失败
     */
    public int resumePreview() {
        if (mNativeMediaPlayer != 0 & sLoadSo) {
            try {
                return nResumePreview(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "resumePreview failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    /**
     * 跳转到指定时间位置预览
     *
     * @param time 时间指定位置
     * @return -1 - 失败
     */
    public int seekTo(int time) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                return nSeekTo(mNativeMediaPlayer, time);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "seekTo failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    /**
     * 设置预览监听
     *
     * @param listener {@link ElsaTVPlayerListener}
     */
    public void setListener(ElsaTVPlayerListener listener) {
        mListener = listener;
        // The listener is stored before the gate, so it is kept even when no native player exists
        // yet.
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nSetListener(mNativeMediaPlayer, listener);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "set listener fail:" + throwable.getMessage(), true);
            }
        }
    }

    /**
     * 设置循环预览的次数
     *
     * @param count 循环预览的次数
     */
    public void setLoopCount(int count) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                // The native int result is discarded, so callers cannot tell whether the loop
                // count was accepted.
                nSetLoopCount(mNativeMediaPlayer, count);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "setLoopCount failed" + throwable.getMessage(), true);
            }
        }
    }

    public void setScaleType(IVideoEditorPlayer.ScaleType scaleType) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                // Only the ordinal is sent, so native code depends on the declaration order of
                // ScaleType. Reordering its constants changes which mode native code applies.
                nSetScaleType(mNativeMediaPlayer, scaleType.ordinal());
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "setScaleType failed" + throwable.getMessage(), true);
            }
        }
    }

    public void setShowLastFrame(boolean show) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nSetShowLastFrame(mNativeMediaPlayer, show);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "setShowLastFrame failed" + throwable.getMessage(), true);
            }
        }
    }

    public int setSource(String source) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                // Gives the native result, or -1 when gated or when the call throws.
                return nSetSource(mNativeMediaPlayer, source);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "setSource failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    public void setVolume(float volume) {
        if (mNativeMediaPlayer != 0 && sLoadSo) {
            try {
                nSetVolume(mNativeMediaPlayer, volume);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "setVolume failed" + throwable.getMessage(), true);
            }
        }
    }

    /**
     * 开始渲染
     *
     * @return -1 - 失败
     */
    public int startPreview() {
        // Like the other preview controls, this returns -1 only for the gate or an exception.
        // Other failure codes depend on native code.
        if (mNativeMediaPlayer != 0 & sLoadSo) {
            try {
                return nStartPreview(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "startPreview failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    /**
     * 结束渲染
     *
     * @return -1 - 失败
     */
    public int stopPreview() {
        if (mNativeMediaPlayer != 0 & sLoadSo) {
            try {
                return nStopPreview(mNativeMediaPlayer);
            } catch (Throwable throwable) {
                LogFacade.logWithUpload("ElsaLog_", TAG, "nStopPreview failed" + throwable.getMessage(), true);
            }
        }
        return -1;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////Native///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private native long nCreatePlayer();

    /**
     * Every native method below takes the handle returned by nCreatePlayer. If the library is not
     * linked, calling one throws UnsatisfiedLinkError, which the wrappers catch as Throwable.
     */
    private native void nOnWindowChange(long player, int width, int height);

    private native void nOnWindowCreate(long player, Surface holder);

    private native void nOnWindowDestroy(long player);

    private native int nPausePreview(long player);

    private native void nRelease(long player);

    private native int nResumePreview(long player);

    private native int nSeekTo(long player, int position);

    private native void nSetListener(long player, ElsaTVPlayerListener listener);

    private native int nSetLoopCount(long player, int loopCount);

    private native int nSetScaleType(long player, int scaleType);

    private native void nSetShowLastFrame(long player, boolean show);

    private native int nSetSource(long player, String source);

    private native void nSetVolume(long player, float volume);

    private native int nStartPreview(long player);

    private native int nStopPreview(long player);
}
