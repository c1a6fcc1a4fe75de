/*
 * Wraps a native cell-info object that collects cell towers passed in as native pointers. The
 * constructor sets nativePtr to 0 and creates the native side only when NativeChecker.check
 * passes. addCellTower forwards a tower pointer only when the check accepts nativePtr, and
 * finalize releases the native side when the object is collected.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MTCellInfo {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(385533624603986395L);
    }
    public long nativePtr;

    public MTCellInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4491905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4491905);
            return;
        }
        // Reset before the check, so nativePtr reads 0 whenever nativeInitialize is skipped.
        nativePtr = 0;
        if (!NativeChecker.check("MTCellInfo#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void addCellTower(long mtCellTowerPtr) {
        if (PatchProxy.isSupport(new Object[]{mtCellTowerPtr}, this, changeQuickRedirect, 16709231)) {
            PatchProxy.accessDispatch(new Object[]{mtCellTowerPtr}, this, changeQuickRedirect, 16709231);
            return;
        }
        if (!NativeChecker.check(nativePtr, "MTCellInfo#addCellTower")) {
            return;
        }
        nativeAddCellTower(mtCellTowerPtr);

    }

    private native void nativeAddCellTower(long mtCellTowerPtr);

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14674335)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14674335);
            return;
        }
        // Unlike the constructor and addCellTower, this runs without a NativeChecker test;
        // super.finalize is reached only if nativeFinalize returns normally.
        nativeFinalize();
        super.finalize();
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    public long getNativePtr() {
        return nativePtr;
    }
}
