/*
 * Turns the sensor's degree readings into the nearest right angle and adds the display's rotation.
 * It calls back only when that sum modulo 360 changes.
 */
package com.meituan.android.edfu.camerainterface.cameraOrientation;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * 监听设备方向，按 0/90/180/270 回调，并计入屏幕自身的旋转
 */
public class OrientationListener extends OrientationEventListener {
    private final Callback callback;
    private Display display;
    /**
     * -1 is never a computed result, so the first valid reading always calls back.
     */
    private int lastDegree = -1;

    public OrientationListener(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void start() {
        // Enables the listener only if the device can detect orientation; otherwise no callbacks
        // ever come.
        if (canDetectOrientation()) {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || callback == null) {
            return;
        }
        // Rounds to the nearest multiple of 90. Example: 50 gives 95/90*90 = 90, and 350 gives
        // 360, which wraps to 0. With the display at ROTATION_90, a reading of 50 becomes 180.
        int degree = ((orientation + 45) / 90 * 90 + displayDegree()) % 360;
        if (degree != lastDegree) {
            lastDegree = degree;
            callback.setSensorOrientation(degree);
        }
    }

    private int displayDegree() {
        // Without a display, the display rotation counts as 0.
        if (display == null) {
            return 0;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public interface Callback {
        void setSensorOrientation(int degree);
    }
}
