/*
 * Shows one frame-rate reading in the host's FPS view and in the log, changing the text colour on
 * each run.
 */
package com.sankuai.meituan.mapsdk.core;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

public class FpsUpdateRunnable implements Runnable {

    public final int fps;
    public final FpsCallback callback;

    public FpsUpdateRunnable(FpsCallback callback, int fps) {
        this.callback = callback;
        this.fps = fps;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // The hue cycles with wall-clock milliseconds modulo 360, so 1000123 ms gives hue 43; hsv
        // is shared through the callback, so the latest run sets the colour.
        callback.hsv[0] = (System.currentTimeMillis() % 360);
        MapFpsHost.getFpsView(callback.host).setTextColor(Color.HSVToColor(callback.hsv));
        MapFpsHost.getFpsView(this.callback.host).setText("FPS：" + fps);
        LogUtil.w("FPS：" + fps);
    }
}
