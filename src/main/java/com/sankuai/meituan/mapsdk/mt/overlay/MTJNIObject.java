/*
 * Base for Java objects backed by a native object: it holds the native pointer and a removed flag
 * and checks both before native calls. initJNIInstance checks the engine pointer with
 * MapNativeUtil before nativeInitialize, and remove sets the removed flag before nativeDestroy so
 * later checks treat the object as unavailable.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.util.MapNativeUtil;

public abstract class MTJNIObject implements IMTJNIObject {

    public static final String TOAST_MSG = "JNIObject was removed";

    /**
     * Pointer to the native object; 0 while unavailable.
     */
    public long nativePtr;

    public boolean isRemoved;

    public MTJNIObject() {
        isRemoved = false;
    }

    public native void nativeInitialize(long enginePtr);

    public native void nativeDestroy();

    public boolean checkNativePtrValid(final long enginePtr) {
        if (!MapNativeUtil.isValidPtr(enginePtr)) {
            LogUtil.e("Invalid enginePtr.");
            return false;
        }
        return true;
    }

    public boolean checkRemoved() {
        if (isRemoved) {
            // Each availability check made after removal is logged.
            LogUtil.k(TOAST_MSG);
        }
        return isRemoved;
    }

    @Override
    public void initJNIInstance(final long enginePtr) {
        if (!checkNativePtrValid(enginePtr)) {
            return;
        }
        nativeInitialize(enginePtr);
    }

    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        // Set before nativeDestroy so the object reads as unavailable even if nativePtr stays
        // non-zero.
        isRemoved = true;
        nativeDestroy();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public boolean isUnavailable() {
        // A zero pointer short-circuits, so checkRemoved and its log run only once a pointer
        // exists.
        return nativePtr == 0 || checkRemoved();
    }
}
