package com.meituan.epassport.base.staterx;

/**
 * Listens on the new states that will be emitted by a source.
 * 侦听源发出的新状态。
 */

public interface StateListener {

    /**
     * Callback for the state changed appears.
     * 状态更改显示的回调。
     * @param newState new state
     */
    void onStateChanged(InputState newState);

    /**
     * Callback for the state is removed.
     * 删除状态的回调。
     * @param state removed state
     */
    void onStateRemoved(InputState state);
}
