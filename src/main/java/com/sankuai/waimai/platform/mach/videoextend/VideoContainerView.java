/*
 * Hosts one VideoPlayer2 inside a Mach wrapper layout and reports its playback to JavaScript. The
 * constructor creates a muted player. setVideoInfoData then configures it for one URL, may attach
 * a VideoCoverView, and installs a listener that sends "start", "finish" and "failed" events
 * through jsEventCallback and tracks the furthest play time. Detaching from the window pauses the
 * player, and reattaching within 100 ms resumes it. releasePlayer tears everything down and leaves
 * player null, so setVideoInfoData does nothing until initPlayer runs again.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.NetworkUtils;
import com.sankuai.waimai.mach.widget.MachWrapperLayout;
import com.sankuai.waimai.ugc.components.video.PlayStateListener;
import com.sankuai.waimai.ugc.components.video.VideoError;
import com.sankuai.waimai.ugc.components.video.VideoPlayer2;

import java.util.LinkedList;
import java.util.List;

public class VideoContainerView extends MachWrapperLayout {

    /**
     * When PatchProxy.isSupport reports a handler for a method, each method below hands the call
     * to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public VideoPlayer2 player;
    public VideoConfig videoInfo;
    public VideoCoverView controlPanel;

    /**
     * Reset to 0 whenever a new URL is loaded and raised only by the play-time listener, so it
     * holds the furthest point reached in the current video.
     */
    public int longestPlayTime = 0;
    /**
     * Stays "invalid" until the first accepted setVideoInfoData call, which overwrites it with the
     * network type at load time.
     */
    public String netStateWhenLoad = "invalid";

    public JsCallable jsEventCallback;
    //最后一次detach的时间点，单位毫秒
    public long lastDetachTime = 0;

    static {
        PaladinFacade.recordId(3009267116369427252L);
    }

    public VideoContainerView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3514689)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3514689);
            return;
        }
        initPlayer(context);
    }

    public final void initPlayer(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11969593)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11969593);
            return;
        }
        // Clearing the children first means repeated calls leave only the new player in the
        // layout.
        this.removeAllViews();
        player = new VideoPlayer2(context);
        // 如果此时没有后续的操作，默认mute为true
        player.setMute(true);
        this.addView(player);
    }

    /**
     * Wraps the event name as the only argument and calls, asynchronously, the JS method named by
     * the current config's parser. Events are dropped when there is no callback or parser.
     */
    public final void dispatchEventToJs(String event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 7496011)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 7496011);
            return;
        }
        if (jsEventCallback == null || videoInfo.parser == null) {
            return;
        }
        List<Object> paramsList = new LinkedList<Object>();
        paramsList.add(event);
        jsEventCallback.asyncCallJSMethod(videoInfo.parser.getMethodName(), paramsList);
    }

    public void pausePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8673255)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8673255);
            return;
        }
        if (null != player) {
            player.pause();
        }
    }

    /**
     * Drops the config, cover and callback together with the player, so nothing from the old video
     * is reused. The view can play again only after initPlayer.
     */
    public void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6421860)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6421860);
            return;
        }
        if (null != player) {
            player.release();
            player = null;
        }
        videoInfo = null;
        controlPanel = null;
        jsEventCallback = null;
        this.removeAllViews();
    }

    public void resumePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1828661)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1828661);
            return;
        }
        if (player != null) {
            player.resumePlayer();
        }
    }

    /**
     * Stops playback without releasing, so the same player can be set up for a new URL.
     */
    public void resetPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7357577)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7357577);
            return;
        }
        if (player != null) {
            player.stopPlayer();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3373404)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3373404);
            return;
        }
        super.onAttachedToWindow();
        // 距上次detach不足100ms时重新attach，则恢复播放
        if (System.currentTimeMillis() - lastDetachTime < 100) {
            // lastDetachTime starts at 0, so the first attach never resumes. Detaching at 1000 ms
            // and reattaching at 1060 ms gives 60 < 100 and resumes; reattaching at 1200 ms leaves
            // the player paused.
            resumePlayer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13944372)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13944372);
            return;
        }
        super.onDetachedFromWindow();
        // Taken here so the next onAttachedToWindow can measure the gap.
        lastDetachTime = System.currentTimeMillis();
        pausePlayer();
    }

    public void setVideoInfoData(VideoConfig videoConfig) {
        if (PatchProxy.isSupport(new Object[]{videoConfig}, this, changeQuickRedirect, 15746174)) {
            PatchProxy.accessDispatch(new Object[]{videoConfig}, this, changeQuickRedirect, 15746174);
            return;
        }
        if (null == videoConfig || null == player) {
            return;
        }
        //update only when data changed
        if (videoInfo != null && TextUtils.equals(videoConfig.getUrl(), videoInfo.getUrl())) {
            // TextUtils.equals also treats two null URLs as equal. Reapplying a config with the
            // same URL keeps the current playback and the recorded play time.
            return;
        }
        netStateWhenLoad = NetworkUtils.getNetworkType(getContext());
        // Stops the previous video before the new URL and options are applied. Autoplay is then
        // turned off, so playback waits for an explicit start.
        resetPlayer();
        longestPlayTime = 0;
        videoInfo = videoConfig;
        player.setBiz(videoConfig.url);
        player.setScene(videoInfo.name);
        player.setVideoUrl(videoInfo.getUrl());
        player.setAutoPlay(false);
        player.setLoop(videoInfo.autoPlay);
        player.setDisplayMode(videoInfo.duration);
        player.setMute(videoInfo.muted);

        // build cover view
        if (videoInfo.showPosition || !videoInfo.hideCover || videoInfo.showMute) {
            // Showing the position, showing mute, or keeping the cover is each enough to need the
            // overlay. It is attached to the player before bindData fills it from the config.
            controlPanel = new VideoCoverView(player.getContext());
            player.setControlPanel(controlPanel);
            controlPanel.bindData(getContext(), videoInfo);
        } else {
            player.setControlPanel(null);
            controlPanel = null;
        }
        player.setPlayStateListener(new PlayStateListener() {
            @Override
            public void onPlayStateChanged(int state, @NonNull VideoError error) {
                // Only these three state codes are forwarded, as start, finish and failed. Every
                // other state is ignored, and the error argument is not used.
                switch (state) {
                    case 3:
                        postEvent(VideoContainerView.this, "start");
                        break;
                    case 5:
                        postEvent(VideoContainerView.this, "finish");
                        break;
                    case -1:
                        postEvent(VideoContainerView.this, "failed");
                        break;
                }
            }

            // Example: updates of 5, 8 and 3 leave the field at 5, 8, 8, and an update of -2
            // leaves it unchanged.
            @Override
            public void onPlayTimeUpdate(int playTime, int duration, int playPercent) {
                // Negative play times are clamped to 0. The value only grows on each update,
                // so it holds the maximum time reached rather than the latest.
                setLongestPlayTime(VideoContainerView.this, Math.max(Math.max(playTime, 0), VideoContainerView.this.longestPlayTime));
            }
        });

    }

    public int getLongestPlayTime() {
        return longestPlayTime;
    }

    public static void postEvent(VideoContainerView view, String event) {
        view.dispatchEventToJs(event);
    }

    public static int setLongestPlayTime(VideoContainerView containerView, int longestPlayTime) {
        return containerView.longestPlayTime = longestPlayTime;
    }

    public String getNetStateWhenLoad() {
        return netStateWhenLoad;
    }

    public void setVideoJsEventCallback(JsCallable jsCallBack) {
        jsEventCallback = jsCallBack;
    }
}
