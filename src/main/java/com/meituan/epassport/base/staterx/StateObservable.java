package com.meituan.epassport.base.staterx;

/**
 * Source of an enabled or disabled state for a single input or a group.
 */
public interface StateObservable {

    /**
     * 注册一个观察者，每当enabled状态发生变化时，观察者将收到通知
     *
     * @param observer 观察者
     */
    void subscribe(StateObserver observer);

    /**
     * 获取当前的enabled状态
     *
     * @return 当前的enabled状态
     */
    InputState getState();
}
