/*
 * Wraps a native render schedule that is bound to a GLThread. The constructor sets up the native
 * side only when the map native library is loaded, and native code fills in nativePtr. destroy and
 * the render-thread start and stop hooks reach native code only while the object is created and
 * the handle is nonzero. queueEvent passes tasks straight to the Java GLThread's queue. After
 * destroy, the native hooks become no-ops.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.engine.NativeRunnable;

public class RenderSchedule {
    public static ChangeQuickRedirect changeQuickRedirect;

    // set by native code
    public long nativePtr;

    /**
     * True only between a constructor that ran with the library loaded and the first destroy; it
     * guards destroy and both render-thread hooks.
     */
    public boolean created = false;

    public GLThread glThread;

    static {
        PaladinFacade.recordId(-688304316178519840L);
    }

    public RenderSchedule(GLThread glThread){
        Object[] os = {glThread};
        ChangeQuickRedirect changeQuickRedirect = RenderSchedule.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1018259)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1018259);
            return;
        }
        // glThread is assigned before the load check, so queueEvent still works when native setup
        // was skipped.
        this.glThread = glThread;
        if (!MTMapInitializer.isLoaded()) return;
        // created is set before nativeInitialize runs, and that call receives this object, whose
        // nativePtr field is filled by native code.
        created = true;

        nativeInitialize(this);
    }

    public void destroy() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderSchedule.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 5947468)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 5947468);
            return;
        }
        if (isUnavailable()) return;
        // Clearing created first makes a second destroy return early instead of calling
        // nativeDestroy again.
        created = false;

        nativeDestroy();
    }

    public void queueEvent(NativeRunnable task) {
        Object[] os = {task};
        ChangeQuickRedirect changeQuickRedirect = RenderSchedule.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15878762)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15878762);
            return;
        }
        glThread.queueEvent(task);
    }

    public void onRenderThreadStart() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderSchedule.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 7708444)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 7708444);
            return;
        }
        if (isUnavailable()) return;

        nativeOnRenderThreadStart();
    }

    public void onRenderThreadStop() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RenderSchedule.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16727218)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16727218);
            return;
        }
        if (isUnavailable()) return;

        nativeOnRenderThreadStop();
    }

    private boolean isUnavailable() {
        // True when native code never set a handle, or when the schedule was never created or has
        // been destroyed.
        return nativePtr == 0 || !created;
    }

    private native void nativeInitialize(RenderSchedule renderSchedule);

    private native void nativeDestroy();

    private native void nativeOnRenderThreadStart();

    private native void nativeOnRenderThreadStop();



}
