/*
 * Draws map frames for the GL thread by handing each frame to the controller's native engine. It
 * times each native render call and counts frames to report a frame rate. GLThread drives it
 * through the Renderer interface: setFinishCallback installs the rate callback, and onDrawFrame
 * returns whether the engine wants rendering to continue. The surface and destroy callbacks do
 * nothing here.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.FrameCostListener;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLThread.Renderer{
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTMapController mapController;

    public long lastFpsTimeMs = 0; //最近一次计算帧率的时间
    public int frameCount = 0; //已累计的帧计数
    public GLThread.Renderer.IntCallback fpsCallback;      // 用于汇报帧率的回调函数

    public FrameCostListener frameTimeListener;

    static {
        PaladinFacade.recordId(1033369466752757419L);
    }

    public MapRenderer(MTMapController mapController) {
        Object[] os = {mapController};
        ChangeQuickRedirect changeQuickRedirect = MapRenderer.changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call is dispatched there and the
        // body below is skipped; every method in this file follows the same pattern.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11717777)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11717777);
            return;
        }
        this.mapController = mapController;
    }

    @Override
    public void setFinishCallback(GLThread.Renderer.IntCallback callback) {
        fpsCallback = callback;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public boolean onDrawFrame(GL10 gl, FirstFrameTimeRecord record) {
        Object[] os = {gl, record};
        ChangeQuickRedirect changeQuickRedirect = MapRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 14585581)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 14585581);
        }
        // Returns false without rendering when the controller is already destroyed or the native
        // library isn't loaded, so no native call is made in either case.
        if (mapController.warnIfDestroyed("MapRenderer.onDrawFrame") || !MTMapInitializer.isLoaded())
            return false;

        // The cost is the elapsed milliseconds around the native render call only; for example, a
        // start of 5000 and an end of 5016 give 16, which goes to both the first-frame record and
        // the listener.
        long now = SystemClock.elapsedRealtime();
        boolean needContinue = mapController.getNativeEngine().interruptableRender();
        long end = SystemClock.elapsedRealtime();
        long renderCost = end - now;

        if (record != null) {
            record.addMapRenderCost(renderCost);
        }

        if (frameTimeListener != null) {
            frameTimeListener.onFrameCost(renderCost);
        }

        //fps
        ++frameCount;
        // Zero marks a fresh measurement window, which then starts at the current frame's start
        // time.
        if (lastFpsTimeMs == 0) {
            lastFpsTimeMs = now;
        }
        // Once more than a second has passed since the window start, the count is reported and the
        // window reset; for example, with the window at 5000, a frame ending at 6001 reports all
        // frames counted since then. With no callback set, the count keeps growing.
        if (fpsCallback != null && (end - lastFpsTimeMs > 1000)) {
            fpsCallback.onResult(frameCount);
            frameCount = 0;
            lastFpsTimeMs = 0;
        }
        return needContinue;
    }

    @Override
    public void destroy() {
    }

    /**
     * Replaces any earlier listener; passing null stops cost reporting.
     */
    public void setFrameTimeListener(FrameCostListener tileListener) {
        frameTimeListener = tileListener;
    }
}
