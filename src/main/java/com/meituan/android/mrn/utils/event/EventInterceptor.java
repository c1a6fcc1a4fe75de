package com.meituan.android.mrn.utils.event;

/**
 * 事件拦截器
 */
public interface EventInterceptor {
    /**
     * 触发事件之前的拦截。
     *
     * @param eventName 事件名。
     * @param target    监听的实体。
     * @param data      事件中用到的数据。
     * @return true表示拦截，false表示不拦截。
     */
    boolean shouldInterceptBefore(String eventName, Object target, Object data);

    /**
     * 触发事件之后的拦截。
     *
     * @param eventName 事件名。
     * @param target    监听的实体。
     * @param data      事件中用到的数据。
     * @return true表示拦截，false表示不拦截。
     */
    boolean shouldInterceptAfter(String eventName, Object target, Object data);
}
