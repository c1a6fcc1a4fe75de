package com.meituan.android.mrn.utils.event;

/**
 * 事件接受者接口。
 *
 * @param <L> 事件要通知的实体类型。
 * @param <O> 触发事件的参数类型。
 */
public interface EventTarget<L, O> {

    /**
     * 处理事件。
     *
     * @param eventName 事件名。
     * @param listener  事件要通知的实体。
     * @param data      触发事件时传递的数据。
     */
    void onEvent(String eventName, L listener, O data);

    /**
     * Name of the event this target handles.
     */
    String getEventName();
}
