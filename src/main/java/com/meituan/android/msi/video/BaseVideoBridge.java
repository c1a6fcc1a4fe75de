/*
 * Declares the video-control API that a subclass must implement, and the names under which the MSI
 * layer reaches it. Each msi* wrapper carries an @MsiApiMethod annotation giving a
 * "createVideoContext" or "VideoContext.*" name and, where needed, a request class. The wrapper
 * then runs PatchProxy's redirect check and otherwise forwards the same arguments to the matching
 * abstract method. The callback-flagged methods at the end have empty bodies, and their
 * annotations declare the "video.*" view event names and, for loaded metadata, the response type.
 * No state is kept beyond the static redirect field.
 */
package com.meituan.android.msi.video;

import com.meituan.android.msi.video.event.LoadedMetadataEvent;
import com.meituan.android.msi.video.param.DebugBoardParam;
import com.meituan.android.msi.video.param.FullScreenParam;
import com.meituan.android.msi.video.param.PlayBackRateParam;
import com.meituan.android.msi.video.param.SavePlayerParam;
import com.meituan.android.msi.video.param.SeekParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseVideoBridge implements IMsiApi {
    /**
     * Redirect hook read by each msi* wrapper through PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclass hook; its only caller here is msiDisplayDebugBoard, which passes on the
     * DebugBoardParam it receives.
     */
    public abstract void displayDebugBoard(DebugBoardParam debugBoardParam, MsiContext msiContext);

    /**
     * Called by msiExitFullScreen with only the context.
     */
    public abstract void exitFullScreen(MsiContext msiContext);

    /**
     * Called by msiCreateVideoContext, the one wrapper here whose annotation lacks onUiThread =
     * true.
     */
    public abstract void initVideoContext(MsiContext msiContext);

    /**
     * Called by msiPause; like play, preloadVideo, prepare and stop, it takes only the context.
     */
    public abstract void pause(MsiContext msiContext);

    /**
     * Called by msiPlay.
     */
    public abstract void play(MsiContext msiContext);

    /**
     * Called by msiPreloadVideo.
     */
    public abstract void preloadVideo(MsiContext msiContext);

    /**
     * Called by msiPrepare.
     */
    public abstract void prepare(MsiContext msiContext);

    /**
     * Called by msiRequestFullScreen with its FullScreenParam.
     */
    public abstract void requestFullScreen(FullScreenParam fullScreenParam, MsiContext msiContext);

    /**
     * Called by msiSaveMTVodPlayer with its SavePlayerParam.
     */
    public abstract void saveMTVodPlayer(SavePlayerParam savePlayerParam, MsiContext msiContext);

    /**
     * Called by msiSeek with its SeekParam.
     */
    public abstract void seek(SeekParam seekParam, MsiContext msiContext);

    /**
     * Reached through the API name VideoContext.playbackRate via msiPlaybackRate; the method name
     * and the API name differ.
     */
    public abstract void setPlaybackRate(PlayBackRateParam playBackRateParam, MsiContext msiContext);

    /**
     * Called by msiStop; the MsiContext carries the call's context.
     */
    public abstract void stop(MsiContext msiContext);

    /**
     * Unlike the other wrappers, this name has no VideoContext prefix and no onUiThread flag; if
     * PatchProxy claims the call, initVideoContext is skipped.
     */
    @MsiApiMethod(name = "createVideoContext")
    public void msiCreateVideoContext(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11352796)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11352796);
        } else {
            initVideoContext(msiContext);
        }
    }

    /**
     * Each wrapper below has the same shape: the annotation names the API and request type,
     * PatchProxy gets the first chance to handle the call, and otherwise the abstract method runs
     * with the same arguments.
     */
    @MsiApiMethod(name = "VideoContext.displayDebugBoard", onUiThread = true, request = DebugBoardParam.class)
    public void msiDisplayDebugBoard(DebugBoardParam debugBoardParam, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{debugBoardParam, msiContext}, this, changeQuickRedirect, 8435590)) {
            PatchProxy.accessDispatch(new Object[]{debugBoardParam, msiContext}, this, changeQuickRedirect, 8435590);
        } else {
            displayDebugBoard(debugBoardParam, msiContext);
        }
    }

    /**
     * No request class, so the abstract method receives only the context.
     */
    @MsiApiMethod(name = "VideoContext.exitFullScreen", onUiThread = true)
    public void msiExitFullScreen(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6005407)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6005407);
        } else {
            exitFullScreen(msiContext);
        }
    }

    /**
     * Forwards to pause with only the context.
     */
    @MsiApiMethod(name = "VideoContext.pause", onUiThread = true)
    public void msiPause(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8101139)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8101139);
        } else {
            pause(msiContext);
        }
    }

    /**
     * Forwards to play with only the context.
     */
    @MsiApiMethod(name = "VideoContext.play", onUiThread = true)
    public void msiPlay(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2232789)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2232789);
        } else {
            play(msiContext);
        }
    }

    /**
     * Search for "playbackRate" rather than "setPlaybackRate" to find where this API name is used.
     */
    @MsiApiMethod(name = "VideoContext.playbackRate", onUiThread = true, request = PlayBackRateParam.class)
    public void msiPlaybackRate(PlayBackRateParam playBackRateParam, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{playBackRateParam, msiContext}, this, changeQuickRedirect, 3561696)) {
            PatchProxy.accessDispatch(new Object[]{playBackRateParam, msiContext}, this, changeQuickRedirect, 3561696);
        } else {
            setPlaybackRate(playBackRateParam, msiContext);
        }
    }

    /**
     * Forwards to preloadVideo with only the context.
     */
    @MsiApiMethod(name = "VideoContext.preloadVideo", onUiThread = true)
    public void msiPreloadVideo(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 729911)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 729911);
        } else {
            preloadVideo(msiContext);
        }
    }

    /**
     * Forwards to prepare with only the context.
     */
    @MsiApiMethod(name = "VideoContext.prepare", onUiThread = true)
    public void msiPrepare(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2226705)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2226705);
        } else {
            prepare(msiContext);
        }
    }

    /**
     * FullScreenParam is the declared request class, and the same object is passed on.
     */
    @MsiApiMethod(name = "VideoContext.requestFullScreen", onUiThread = true, request = FullScreenParam.class)
    public void msiRequestFullScreen(FullScreenParam fullScreenParam, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{fullScreenParam, msiContext}, this, changeQuickRedirect, 5944957)) {
            PatchProxy.accessDispatch(new Object[]{fullScreenParam, msiContext}, this, changeQuickRedirect, 5944957);
        } else {
            requestFullScreen(fullScreenParam, msiContext);
        }
    }

    /**
     * SavePlayerParam is the declared request class, and the same object is passed on.
     */
    @MsiApiMethod(name = "VideoContext.saveMTVodPlayer", onUiThread = true, request = SavePlayerParam.class)
    public void msiSaveMTVodPlayer(SavePlayerParam savePlayerParam, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{savePlayerParam, msiContext}, this, changeQuickRedirect, 13730791)) {
            PatchProxy.accessDispatch(new Object[]{savePlayerParam, msiContext}, this, changeQuickRedirect, 13730791);
        } else {
            saveMTVodPlayer(savePlayerParam, msiContext);
        }
    }

    /**
     * SeekParam is the declared request class, and the same object is passed on.
     */
    @MsiApiMethod(name = "VideoContext.seek", onUiThread = true, request = SeekParam.class)
    public void msiSeek(SeekParam seekParam, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{seekParam, msiContext}, this, changeQuickRedirect, 10634322)) {
            PatchProxy.accessDispatch(new Object[]{seekParam, msiContext}, this, changeQuickRedirect, 10634322);
        } else {
            seek(seekParam, msiContext);
        }
    }

    /**
     * Forwards to the abstract stop with only the context.
     */
    @MsiApiMethod(name = "VideoContext.stop", onUiThread = true)
    public void msiStop(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4567311)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4567311);
        } else {
            stop(msiContext);
        }
    }

    /**
     * The callback methods from here on have empty bodies; each annotation sets isCallback = true
     * and EventType.VIEW_EVENT and gives a video.* event name, and calling the method itself does
     * nothing.
     */
    @MsiApiMethod(isCallback = true, name = "video.bindended", eventType = EventType.VIEW_EVENT)
    public void bindEnded(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.binderror", eventType = EventType.VIEW_EVENT)
    public void bindError(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindfullscreenchange", eventType = EventType.VIEW_EVENT)
    public void bindFullScreenChange(MsiContext msiContext) {
    }

    /**
     * The only callback here that names a response type, LoadedMetadataEvent.
     */
    @MsiApiMethod(response = LoadedMetadataEvent.class, isCallback = true, name = "video.bindloadedmetadata", eventType = EventType.VIEW_EVENT)
    public void bindLoadedMetadata(MsiContext msiContext) {
    }

    /**
     * Same empty-body shape, event name video.bindlog.
     */
    @MsiApiMethod(isCallback = true, name = "video.bindlog", eventType = EventType.VIEW_EVENT)
    public void bindLog(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindpause", eventType = EventType.VIEW_EVENT)
    public void bindPause(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindplay", eventType = EventType.VIEW_EVENT)
    public void bindPlay(MsiContext msiContext) {
    }

    /**
     * Same empty-body shape, event name video.bindprogress.
     */
    @MsiApiMethod(isCallback = true, name = "video.bindprogress", eventType = EventType.VIEW_EVENT)
    public void bindProgress(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindseekcomplete", eventType = EventType.VIEW_EVENT)
    public void bindSeekComplete(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindtimeupdate", eventType = EventType.VIEW_EVENT)
    public void bindTimeUpdate(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.bindwaiting", eventType = EventType.VIEW_EVENT)
    public void bindWaiting(MsiContext msiContext) {
    }

    /**
     * From here on the event names use an on-prefixed camel-case form instead of the lowercase
     * bind form.
     */
    @MsiApiMethod(isCallback = true, name = "video.onBufferCacheEnd", eventType = EventType.VIEW_EVENT)
    public void onBufferCacheEnd(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.onFrameBlock", eventType = EventType.VIEW_EVENT)
    public void onFrameBlock(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.onInnerReconnect", eventType = EventType.VIEW_EVENT)
    public void onInnerReconnect(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.onPreparing", eventType = EventType.VIEW_EVENT)
    public void onPreparing(MsiContext msiContext) {
    }

    /**
     * Same empty-body shape, event name video.onRcvFirstVideoFrame.
     */
    @MsiApiMethod(isCallback = true, name = "video.onRcvFirstVideoFrame", eventType = EventType.VIEW_EVENT)
    public void onRcvFirstVideoFrame(MsiContext msiContext) {
    }

    @MsiApiMethod(isCallback = true, name = "video.onRendering", eventType = EventType.VIEW_EVENT)
    public void onRendering(MsiContext msiContext) {
    }

    /**
     * Same empty-body shape, event name video.onSeekStart.
     */
    @MsiApiMethod(isCallback = true, name = "video.onSeekStart", eventType = EventType.VIEW_EVENT)
    public void onSeekStart(MsiContext msiContext) {
    }
}
