/*
 * Wraps a native GNSS status object that collects records passed in as native pointers. The
 * constructor zeroes nativePtr and creates the native side only if NativeChecker.check passes.
 * addGnnsTower forwards a pointer only when the check accepts nativePtr, and finalize releases the
 * native side under the same check. The lifecycle matches MTCellInfo, except that finalize here is
 * guarded.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtGnnsStatus {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3772840777870517657L);
    }
    public long nativePtr;

    public MtGnnsStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3591614)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3591614);
            return;
        }
        // Reset before the check, so nativePtr reads 0 whenever nativeInitialize is skipped.
        nativePtr = 0;
        if (!NativeChecker.check("MtGnnsStatus#Constructor")) {
            return;
        }
        nativeInitialize();

    }

    public void addGnnsTower(long gnssTowerPtr) {
        if (PatchProxy.isSupport(new Object[]{gnssTowerPtr}, this, changeQuickRedirect, 12625234)) {
            PatchProxy.accessDispatch(new Object[]{gnssTowerPtr}, this, changeQuickRedirect, 12625234);
            return;
        }
        if (!NativeChecker.check(nativePtr, "MtGnnsStatus#addGnnsTower")) {
            return;
        }
        nativeAddGnnsTower(gnssTowerPtr);

    }

    private native void nativeAddGnnsTower(long gnssTowerPtr);

    private native void nativeFinalize();

    private native void nativeInitialize();

    /**
     * Calls nativeFinalize when the native side was initialized, then super.finalize, so native
     * state is released on collection.
     */
    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3553745)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3553745);
            return;
        }
        // The finally block makes super.finalize run even when the check or nativeFinalize throws.
        try {
            if (NativeChecker.check(nativePtr, "MtGnnsStatus#finalize")) {
                nativeFinalize();
            }
        } finally {
            super.finalize();
        }
    }

    public long getNativePtr() {
        return nativePtr;
    }
}
