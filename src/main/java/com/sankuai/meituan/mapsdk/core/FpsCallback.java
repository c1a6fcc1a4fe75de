/*
 * Receives frame-rate reports from the EGL renderer and posts each one to the host's FPS view, so
 * the view is updated on the UI thread.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.render.egl.EglRenderer;

public class FpsCallback implements EglRenderer.FpsListener {

    public final MapFpsHost host;
    public float[] hsv;

    public FpsCallback(MapFpsHost host) {
        this.host = host;
        // Full saturation and value; FpsUpdateRunnable overwrites only the hue on each update.
        hsv = new float[]{360, 1, 1};
    }

    @Override
    public void onFps(int fps) {
        MapFpsHost.getFpsView(host).post(new FpsUpdateRunnable(this, fps));
    }
}
