package com.meituan.android.mrn.utils.event;

import java.util.Collection;

/**
 * 事件源接口
 */
public interface EventSource {
    /**
     * 获取所有接收事件的实体。
     *
     * @return EventTarget对象。
     */
    Collection<EventTarget> getListeners();
}
