/*
 * Describes a view's layout as a pooled event named topLayout of type view_event, carrying the
 * view tag plus x, y, width and height. obtain takes a recycled instance from a shared pool
 * holding up to 20, or creates one when the pool is empty, and fills it through init. onDispose
 * hands the instance back to the pool, so it may be reused by a later obtain.
 */
package com.meituan.android.recce.views;

import android.support.v4.util.Pools;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.events.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each method first asks PatchProxy whether a replacement is registered on changeQuickRedirect
 * and, if so, returns the dispatched result instead of running the body.
 */
public class RecceOnLayoutEvent extends BaseEvent<RecceOnLayoutEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(253954737552198461L);
    }

    /**
     * Synchronized, so several threads can obtain and release events; instances released while it
     * already holds 20 are simply not kept.
     */
    public static final Pools.SynchronizedPool<RecceOnLayoutEvent> EVENTS_POOL =
            new Pools.SynchronizedPool<>(20);

    public static RecceOnLayoutEvent obtain(
            int viewTag,
            int x,
            int y,
            int width,
            int height) {
        Object[] patchArgs = new Object[]{viewTag, x, y, width, height};
        if (PatchProxy.isSupport(patchArgs, null, changeQuickRedirect, 15941571)) {
            return (RecceOnLayoutEvent) PatchProxy.accessDispatch(patchArgs, null, changeQuickRedirect, 15941571);
        }
        // acquire returns null when the pool is empty, which is why a new event is created here.
        RecceOnLayoutEvent event = EVENTS_POOL.acquire();
        if (event == null) {
            event = new RecceOnLayoutEvent();
        }
        event.init(viewTag, x, y, width, height);
        return event;
    }

    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;

    public void init(
            int viewTag,
            int x,
            int y,
            int width,
            int height) {
        Object[] patchArgs = new Object[]{viewTag, x, y, width, height};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 3965479)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 3965479);
            return;
        }
        // Every field is overwritten, so values left over from an earlier use of a pooled instance
        // never survive.
        RecceOnLayoutEvent.super.init(viewTag);
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String type() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 7121736)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 7121736);
        }
        return "view_event";
    }

    @Override
    public String name() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2633905)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2633905);
        }
        return "topLayout";
    }

    @Override
    public String data() {
        // No payload string is built; the coordinates stay in the public fields.
        return null;
    }

    @Override
    public void onDispose() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 430918)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 430918);
            return;
        }
        EVENTS_POOL.release(this);
    }
}
