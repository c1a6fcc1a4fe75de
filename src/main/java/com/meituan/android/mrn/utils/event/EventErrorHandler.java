package com.meituan.android.mrn.utils.event;

/**
 * target is a raw EventTarget, so handlers cannot rely on its type arguments.
 */
public interface EventErrorHandler {
    /**
     * 捕获事件处理时的异常。
     *
     * @param e         异常。
     * @param eventName 触发的事件名。
     * @param target    接收事件触发的实体。
     * @param data      触发事件时传递的数据。
     * @param listener  要通知的实体。
     * @return 事件处理流程是否继续往下走，true表示不继续往下走，false表示继续往下走。
     */
    boolean handleError(Throwable e, String eventName, EventTarget target, Object data, Object listener);
}
