/*
 * Partly implements Event and EventFilter. match never reports a match and accept admits every
 * event, so subclasses only have to supply the remaining Event methods, such as the name and the
 * dispatch step.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.Event;
import com.meituan.android.mrn.utils.event.EventFilter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 部分实现Event接口的列表监听器类型
 */
public abstract class ListenerAdapter<L, O> implements Event<L, O>, EventFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean match(String name, Object me, Object other) {
        return false;
    }

    @Override
    public boolean accept(String action, Object publisher, Object listener) {
        return true;
    }
}
