package com.meituan.epassport.base.staterx;

/**
 * Represents a observable state source.
 * 表示可观察状态源。
 */

public interface StateSource {

    /**
     * It returns the current state of this source.
     * 它返回此源的当前状态。
     * @return current state of this source.
     */
    InputState getState();

    /**
     * It adds a listener of new states that will be emits by this source.
     * 它添加了此源将发出的新状态的监听器。
     * @param stateListener listens on this source.
     */
    void addStateListener(StateListener stateListener);
}
