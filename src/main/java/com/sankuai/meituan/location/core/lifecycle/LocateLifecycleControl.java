/*
 * Tracks whether the app is in the foreground or background in a static volatile flag and forwards
 * each change to native code through a lazily built shared instance. Each callback writes the flag
 * before the NativeChecker.check gate, so isBackground stays current even when the native call is
 * skipped.
 */
package com.sankuai.meituan.location.core.lifecycle;

import com.sankuai.meituan.location.core.utils.NativeChecker;

public class LocateLifecycleControl {
    public static volatile LocateLifecycleControl mLocateLifecycleControl;

    public LocateLifecycleControl() {
    }

    public void init() {

    }

    public static LocateLifecycleControl getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (mLocateLifecycleControl == null) {

            synchronized (LocateLifecycleControl.class) {
                if (mLocateLifecycleControl == null) {
                    mLocateLifecycleControl = new LocateLifecycleControl();

                }
            }
        }
        return mLocateLifecycleControl;
    }

    public void onAppBackground() {
        isBackground = true;
        if (NativeChecker.check("LocateLifecycleControl::onAppBackground")) {
            nativeOnBackground();
        }
    }

    public void onAppForeground() {
        isBackground = false;
        if (NativeChecker.check("LocateLifecycleControl::onAppForeground")) {
            nativeOnForeground();
        }
    }

    public static boolean isBackground() {
        return isBackground;
    }

    public static volatile boolean isBackground = false;

    private static native void nativeOnBackground();

    private static native void nativeOnForeground();
}
