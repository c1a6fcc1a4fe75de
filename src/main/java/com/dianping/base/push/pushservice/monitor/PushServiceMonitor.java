/*
 * Abstract base for push service monitoring that extends UnionIdProvider, handing it the context
 * and int at construction. Subclasses implement reportEvent, which takes a timestamp, an event
 * name, six int values and two texts.
 */
package com.dianping.base.push.pushservice.monitor;

import android.content.Context;

import com.dianping.monitor.impl.UnionIdProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PushServiceMonitor extends UnionIdProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void reportEvent(long time, String event, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, int sixthValue, String firstText, String secondText);

    public PushServiceMonitor(Context context, int value) {
        super(context, value);
        Object[] args = new Object[]{context, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The superclass constructor has already run, so a matching patch only adds to the
        // construction.
        if (PatchProxy.isSupport(args, this, redirect, 9537213)) {
            PatchProxy.accessDispatch(args, this, redirect, 9537213);
        }
    }
}
