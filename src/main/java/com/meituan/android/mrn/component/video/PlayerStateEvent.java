/*
 * A React Native UI event that carries a player state and an optional data map. The state supplies
 * the JS event name and the map is the payload. create calls init with the view id so the event is
 * sent to the right view.
 */
package com.meituan.android.mrn.component.video;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 视频播放状态信息事件类
 */

public class PlayerStateEvent extends Event<PlayerStateEvent> {
    /**
     * 播放器状态
     */
    public PlayerState state;

    /**
     * 播放器数据
     */
    public WritableMap data;

    public PlayerStateEvent(PlayerState state, WritableMap data) {
        super();
        // A null state falls back to STATE_ERROR, so getEventName always has a state to ask.
        this.state = (state == null ? PlayerState.STATE_ERROR : state);
        this.data = data;
    }

    public static PlayerStateEvent create(int viewId, PlayerState state, @Nullable WritableMap data) {
        PlayerStateEvent event = new PlayerStateEvent(state, data);
        event.init(viewId);
        return event;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // data is null for plain state changes, so JS then gets no payload.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }

    @Override
    public String getEventName() {
        return state.getEventName();
    }
}
