/*
 * Forwards GNSS status values into native code through a shared instance that getInstance creates
 * on first use and then caches. nativePtr starts at 0; the private setNativePtr stores a value and
 * destroy resets it to 0. onGnssStatusChanged hands its value to the native method only after
 * NativeChecker.check accepts the current nativePtr, and drops it otherwise. Each Java method
 * first offers its call to PatchProxy and skips its own body when a patch takes it.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class GNSSProvider {

    public static final String TAG = "GNNSProvider ";
    
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-339976480883021887L);
    }
    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a
     * reference before the constructor's writes are visible.
     */
    public static volatile GNSSProvider instance;
    public long nativePtr;
    public GNSSProvider(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8638628)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8638628);
            return;
        }
        nativePtr = 0;
    }

    public static GNSSProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 736468)) {
            return (GNSSProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 736468);
        }
        // The outer test skips the lock once the instance exists. The inner test runs under the
        // class lock, so two racing threads cannot both build an instance.
        if (instance == null) {
            synchronized (GNSSProvider.class) {
                if (instance == null) {
                    instance = new GNSSProvider();
                }
            }
        }
        return instance;
    }

    public void onGnssStatusChanged(final long gnnsStatus) {
        if (PatchProxy.isSupport(new Object[]{gnnsStatus}, this, changeQuickRedirect, 14466489)) {
            PatchProxy.accessDispatch(new Object[]{gnnsStatus}, this, changeQuickRedirect, 14466489);
            return;
        }
        if (!NativeChecker.check(nativePtr, "GNSSProvider#onGnssStatusChanged")) {
            return;
        }
        nativeOnGnssStatusChanged(gnnsStatus);
    }

    private void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16409530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16409530);
            return;
        }
        nativePtr = 0;
    }

    private native void nativeOnGnssStatusChanged(final long gnnsStatus);

    private void setNativePtr(long ptr) {
        if (PatchProxy.isSupport(new Object[]{ptr}, this, changeQuickRedirect, 3073273)) {
            PatchProxy.accessDispatch(new Object[]{ptr}, this, changeQuickRedirect, 3073273);
            return;
        }
        nativePtr = ptr;
    }
}
