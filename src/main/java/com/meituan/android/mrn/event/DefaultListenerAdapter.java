/*
 * Gives Event implementations a ready EventFilter whose accept lets every action, publisher and
 * listener combination through, leaving the other Event methods to subclasses.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.Event;
import com.meituan.android.mrn.utils.event.EventFilter;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 重写了 accept 接口，始终返回 true
 */
public abstract class DefaultListenerAdapter<L, O> implements Event<L, O>, EventFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean accept(String action, Object publisher, Object listener) {
        return true;
    }
}
