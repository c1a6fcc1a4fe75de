/*
 * Turns numeric player state callbacks into named MSI video events and forwards them through an
 * event dispatcher. onPlayEvent picks the event name from the state code. It takes the payload
 * from the extra argument, or, for code 2, from the player's metadata. sendEvent logs each event
 * and dispatches it, replacing a null payload with an empty object. While the dispatcher is null,
 * every event is dropped without error.
 */
package com.meituan.android.msi_video;

import android.util.Log;

import com.meituan.android.msi_video.data.VideoCacheProgress;
import com.meituan.android.msi_video.data.VideoErrorData;
import com.meituan.android.msi_video.data.VideoMetadata;
import com.meituan.android.msi_video.data.VideoPlayData;
import com.meituan.android.msi_video.data.VideoPlayProgress;
import com.meituan.msi.dispather.EventDispatcher;

public class MsiVideoEventHandler implements PlayStateListener {
    /**
     * May be null, in which case sendEvent silently drops every event.
     */
    public EventDispatcher dispatcher;
    public boolean enabled;
    public MsiVideoView2 player;

    public MsiVideoEventHandler(EventDispatcher dispatcher, boolean enabled, MsiVideoView2 player) {
        this.dispatcher = dispatcher;
        this.enabled = enabled;
        this.player = player;
    }

    // Maps the player's numeric state codes to MSI video events
    @Override
    public void onPlayEvent(int what, Object extra) {
        // Codes 5 and 6 both report waiting. Codes 2 and 12 both report loaded metadata: code 2
        // reads it from the player and code 12 takes it from extra. Any code not listed here
        // produces no event.
        switch (what) {
            case 5:
            case 6:
                sendEmptyEvent("video.onWaiting");
                break;
            case 2:
                // A null player gives a null payload, which sendEvent replaces with an empty
                // object.
                sendEvent("video.onLoadedMetadata", player != null ? player.getMetaData() : null);
                break;
            case 3:
                // An extra of any other type is dropped, and the event is sent with an empty
                // payload.
                sendEvent("video.onPlay", extra instanceof VideoPlayData ? (VideoPlayData) extra : null);
                break;
            case 4:
                sendEmptyEvent("video.onPause");
                break;
            case 7:
                sendEmptyEvent("video.onEnded");
                break;
            case 8:
                sendEvent("video.onTimeUpdate", extra != null ? (VideoPlayProgress) extra : null);
                break;
            case 10:
                sendEmptyEvent("video.onSeekComplete");
                break;
            case -1:
                sendEvent("video.onError", extra instanceof VideoErrorData ? (VideoErrorData) extra : null);
                break;
            case 12:
                sendEvent("video.onLoadedMetadata", extra instanceof VideoMetadata ? (VideoMetadata) extra : null);
                break;
            case 13:
                // The full-screen payload is passed through as given, without a type check.
                sendEvent("video.onFullScreenChange", extra);
                break;
            case 9:
                sendEvent("video.onProgress", extra != null ? (VideoCacheProgress) extra : null);
                break;
            case 14:
                sendEmptyEvent("video.onBufferCacheEnd");
                break;
            case 11:
                // The log event always carries a fresh empty object and ignores extra.
                sendEvent("video.onLog", new Object());
                break;
            default:
                break;

        }
    }

    public final void sendEvent(String event, Object data) {
        if (dispatcher != null) {
            Log.d("MSIVideo", "dispatchEvent:" + event);
            // The dispatcher never receives null data: for example,
            // sendEmptyEvent("video.onPause") dispatches ("video.onPause", new Object()).
            dispatcher.dispatchEvent(event, data == null ? new Object() : data);
        }
    }

    public final void sendEmptyEvent(String event) {
        sendEvent(event, null);
    }
}
