/*
 * Pairs an FFPStartEvent with an integer flush type and prints both for logging. The flush type is
 * kept in the public enableType field. The object is the argument type of
 * FFPCallback.onFFPLogEvent and FFPLogEventListener.onLogEvent, and both fields stay public and
 * mutable after construction.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFPLogEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6320873049658827843L);
    }

    public FFPLogEvent(final FFPStartEvent ffpStartEvent, final int flushType) {
        // Robust hotfix dispatch
        Object[] args = {ffpStartEvent, new Integer(flushType)};
        // If PatchProxy reports a patch for this constructor id, the patched code runs instead and
        // neither field is assigned here.
        ChangeQuickRedirect redirect = FFPLogEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7304380)) {
            PatchProxy.accessDispatch(args, this, redirect, 7304380);
            return;
        }
        this.startEvent = ffpStartEvent;
        this.enableType = flushType;
    }

    public FFPStartEvent startEvent;
    public int enableType;

    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = FFPLogEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2292841)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2292841);
        }
        // A null startEvent prints as "null" through string concatenation; otherwise its own
        // toString is used.
        return "FFPLogEvent{" + "startEvent=" + startEvent + ", enableType=" + enableType + '}';
    }
}
