/*
 * Exposes two static boolean queries, motion-state enablement and session upload, each answered by
 * a native method unless PatchProxy dispatch takes the call.
 */
package com.sankuai.meituan.location.core.controller;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RunningLoaderController {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2647064841264963589L);
    }

    /**
     * The class loads no native library itself. The library binding these methods must already be
     * loaded, or calling them throws UnsatisfiedLinkError.
     */
    private static native boolean nativeIsOpenMotionState();

    private static native boolean nativeIsUploadSession();


    
    public static boolean isOpenMotionState() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7042210)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7042210);
        }else {
            return nativeIsOpenMotionState();
        }
    }

    public static boolean isUploadSession() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9488559)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9488559);
        }else {
            return nativeIsUploadSession();
        }
    }
}
