/*
 * The video manager walks values() to register each name as a direct event, so a new constant here
 * becomes a new JS event with no other change.
 */
package com.meituan.android.mrn.component.video;

/**
 * The player states a video view reports to JS, each under its own event name.
 */
public enum PlayerState {
    STATE_IDLE("onIdle"),
    STATE_PREPARING("onPreparing"),
    STATE_PREPARED("onPrepared"),
    STATE_PLAYING("onPlaying"),
    STATE_PAUSED("onPaused"),
    STATE_BUFFERING_PLAYING("onBufferingPlaying"),
    STATE_BUFFERING_PAUSED("onBufferingPaused"),
    /**
     * The event name drops "Playback": completion is sent as "onCompleted".
     */
    STATE_PLAYBACK_COMPLETED("onCompleted"),
    STATE_PROGRESS("onProgress"),
    STATE_ERROR("onError");

    private final String eventName;

    PlayerState(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
