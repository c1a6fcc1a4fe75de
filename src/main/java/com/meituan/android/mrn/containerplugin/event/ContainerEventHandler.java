package com.meituan.android.mrn.containerplugin.event;

/**
 * 事件处理
 * S Stage
 * P Param
 */
public interface ContainerEventHandler<S, P> {

    /**
     * 事件名
     */
    String getEventName();

    /**
     * 分发消息通知给某个阶段的 方法链路
     *
     * @param eventName 事件名
     * @param stage     事件发生的阶段
     * @param param     事件参数
     */
    void dispatch(String eventName, S stage, P param);

}
