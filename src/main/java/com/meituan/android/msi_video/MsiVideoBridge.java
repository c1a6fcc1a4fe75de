/*
 * Routes MSI video API calls to the MsiVideoContainer that is the calling context's view. Each
 * handler resolves that container through getVideoView and does nothing when it gets null.
 * Parameters are checked before forwarding: negative seek positions and playback rates are
 * dropped, and a missing full-screen param becomes direction -1. Null debug-board or save params
 * are skipped. preloadVideo and initVideoContext have empty bodies.
 */
package com.meituan.android.msi_video;

import com.meituan.android.msi.video.BaseVideoBridge;
import com.meituan.android.msi.video.param.DebugBoardParam;
import com.meituan.android.msi.video.param.FullScreenParam;
import com.meituan.android.msi.video.param.PlayBackRateParam;
import com.meituan.android.msi.video.param.SavePlayerParam;
import com.meituan.android.msi.video.param.SeekParam;
import com.meituan.msi.bean.MsiContext;

public class MsiVideoBridge extends BaseVideoBridge {
    @Override
    public void preloadVideo(MsiContext msiContext) {
    }

    @Override
    public void pause(MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            msiVideoContainer.pause();
        }
    }

    @Override
    public void prepare(MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            msiVideoContainer.prepare();
        }
    }

    @Override
    public void stop(MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            msiVideoContainer.stop();
        }
    }

    @Override
    public void play(MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            msiVideoContainer.start();
        }
    }

    @Override
    public void initVideoContext(MsiContext msiContext) {
    }

    @Override
    public void seek(SeekParam seekParam, MsiContext msiContext) {
        // Validation runs before the view lookup, so a null or negative position never triggers
        // the "view not found" error.
        if (seekParam != null && !(seekParam.position < 0)) {
            MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
            if (msiVideoContainer != null) {
                // The position is scaled by 1000 and truncated to int, e.g. 2.5 becomes 2500 and
                // 0.0004 becomes 0.
                msiVideoContainer.seek((int) (seekParam.position * 1000));
            }
        }
    }

    @Override
    public void displayDebugBoard(DebugBoardParam debugBoardParam, MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            // The view lookup comes first, so a missing view is reported even when the param is
            // null.
            if (debugBoardParam != null) {
                msiVideoContainer.displayDebugBoard(debugBoardParam.display);
            }
        }
    }

    @Override
    public void requestFullScreen(FullScreenParam fullScreenParam, MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            // A null param sends -1 as the direction.
            msiVideoContainer.requestFullScreen(fullScreenParam != null ? fullScreenParam.direction : -1);
        }

    }

    @Override
    public void exitFullScreen(MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        if (msiVideoContainer != null) {
            msiVideoContainer.exitFullScreen();
        }
    }


    @Override
    public void setPlaybackRate(PlayBackRateParam playBackRateParam, MsiContext msiContext) {
        // Only negative rates are rejected, so a rate of 0 is forwarded.
        if (playBackRateParam != null && !(playBackRateParam.rate < 0)) {
            MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
            if (msiVideoContainer != null) {
                msiVideoContainer.playbackRate(playBackRateParam.rate);
            }
        }
    }

    @Override
    public void saveMTVodPlayer(SavePlayerParam savePlayerParam, MsiContext msiContext) {
        MsiVideoContainer msiVideoContainer = getVideoView(msiContext);
        // The container is resolved before the param check, so a missing view is still reported
        // when savePlayerParam is null.
        if (msiVideoContainer != null && savePlayerParam != null) {
            msiVideoContainer.saveMTVodPlayer(savePlayerParam.key);
        }
    }


    /**
     * Returns the context's view cast to MsiVideoContainer. A null view reports "view not found"
     * through onError and returns null, while any exception returns null without reporting an
     * error.
     */
    public final MsiVideoContainer getVideoView(MsiContext msiContext) {
        try {
            MsiVideoContainer msiVideoContainer = (MsiVideoContainer) msiContext.getView();
            if (msiVideoContainer != null) {
                return msiVideoContainer;
            }
            msiContext.onError("view not found");
            return null;
        } catch (Exception e) {
            // the component view is not a video container
            return null;
        }
    }
}
