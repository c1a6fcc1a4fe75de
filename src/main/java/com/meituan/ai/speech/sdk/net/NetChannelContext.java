/*
 * Keeps a per-thread net channel trace ID behind the INetChannelProvider interface through one
 * shared INSTANCE. setNetChannel stores the value in a static ThreadLocal, getNetChannel reads it
 * back and clearNetChannel removes it, so each thread sees only the value it set itself. Every
 * method first asks PatchProxy whether a redirect exists for its id; if so, the call is handed to
 * PatchProxy.accessDispatch and the body is skipped.
 */
package com.meituan.ai.speech.sdk.net;

import android.support.annotation.Keep;

import com.meituan.ai.speech.base.net.INetChannelProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NetChannelContext implements INetChannelProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all instances share one slot per thread; a thread that never set a value, or
     * cleared it, reads null.
     */
    public static final ThreadLocal<String> netChannelThreadLocal;
    public static final NetChannelContext INSTANCE;

    static {
        PaladinFacade.recordId(6019461110528354004L);
        netChannelThreadLocal = new ThreadLocal<>();
        INSTANCE = new NetChannelContext();
    }

    @Override
    @Keep
    public void setNetChannel(String netChannelTraceID) {
        Object[] objArr = {netChannelTraceID};
        ChangeQuickRedirect changeQuickRedirect = NetChannelContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9354831)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9354831);
        } else {
            netChannelThreadLocal.set(netChannelTraceID);
        }
    }

    @Override
    @Keep
    public String getNetChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetChannelContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1964208)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1964208);
        }
        return netChannelThreadLocal.get();
    }

    @Override
    @Keep
    public void clearNetChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetChannelContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8846443)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8846443);
        } else {
            // On pooled threads, a value that is never removed stays visible to the next task run
            // on the same thread.
            netChannelThreadLocal.remove();
        }
    }
}
