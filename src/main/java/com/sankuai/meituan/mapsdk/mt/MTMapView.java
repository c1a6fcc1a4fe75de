/*
 * Builds a FrameLayout with a full-size TextureView to render into and a zoom-control strip in the
 * bottom-end corner, then obtains a controller for this view and routes everything through it.
 * Lifecycle calls, TextureView surface events, touches and map requests all go to the controller.
 * They become no-ops whenever it is null, which happens when obtaining it threw or after
 * onDestroy. The view also serves the controller as its host, returning the options, key,
 * platform, timestamps and zoom widgets it was built with.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapsdk.core.widgets.ZoomControlView;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.FrameCostListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewDelegate;
import com.sankuai.meituan.mapsdk.maps.interfaces.ReusedMapRenderListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

/**
 * The MT engine's map view: a TextureView the engine renders into, the zoom controls, and the
 * MTMapController obtained for it. It is the engine (map type 3) that AbstractMapView hosts, and
 * forwards the view lifecycle, surface changes and touches to the controller.
 */
public class MTMapView extends FrameLayout implements MapViewHost, com.sankuai.meituan.mapsdk.maps.interfaces.MapViewHost,
        MapViewDelegate, TextureView.SurfaceTextureListener {
    public static final int MAP_TYPE_MT = 3;
    /** Render type of a TextureView surface. */
    public static final int RENDER_TYPE_TEXTURE = 1;

    private final MapViewOptions options;
    private final String mapKey;
    private final Platform platform;
    /**
     * Holds a single element: the wall-clock creation time in ms, which onFirstFrameRendered uses
     * to log start-up time.
     */
    private final long[] timestamps;
    private final TextureView textureView;
    private final LinearLayout zoomContainer;
    private final ZoomControlView zoomControlView;
    /**
     * Null when obtaining it threw or after onDestroy; every use below checks for that.
     */
    private MTMapController controller;
    /**
     * Wall-clock ms of the latest onResume, 0 until the first one; onBackgroundPause leaves it
     * unchanged.
     */
    private long onResumeTime;
    /**
     * Kept until it is replaced, and read only when a reusing engine records its first frame.
     */
    private ReusedMapRenderListener reusedRenderListener;

    public MTMapView(Context context, MapViewOptions options, String mapKey, Platform platform) {
        super(context);
        // Null arguments get defaults here, so getMapViewOptions, getMapKey and getPlatform never
        // return null.
        this.options = options == null ? new MapViewOptions() : options;
        this.mapKey = mapKey == null ? "" : mapKey;
        this.platform = platform == null ? Platform.NATIVE : platform;
        this.timestamps = new long[]{System.currentTimeMillis()};
        textureView = new TextureView(context);
        // The view itself receives the surface callbacks and forwards them to the controller's
        // render thread.
        textureView.setSurfaceTextureListener(this);
        // Added first, so the zoom strip added after it is drawn on top of the map.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomContainer = new LinearLayout(context);
        zoomControlView = new ZoomControlView(context);
        zoomContainer.addView(zoomControlView);
        addView(zoomContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        // The engine keeps its data below the app context's files; a view made before map.init
        // provides that context itself.
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.setContext(context);
        }
        MTMapInitializer.initMapSDK(this.mapKey);
        // A failure is logged and leaves the view as an empty frame rather than crashing
        // construction; every later call checks the controller for null.
        try {
            controller = MTMapController.obtainController(this, this.options, this.mapKey, this.platform, this.mapKey, 0, SystemClock.elapsedRealtime());
        } catch (RuntimeException e) {
            LogUtil.e("[MTMapView] map controller could not be created: " + e);
            controller = null;
        }
    }

    public MTMapController getController() {
        return controller;
    }

    // ---- engine host (maps.interfaces.MapViewHost)

    @Override
    public AbsMTMap getMap() {
        // The controller doubles as the map object, so this is null when creation failed or after
        // onDestroy.
        return controller;
    }

    @Override
    public MapViewDelegate getMapView() {
        return this;
    }

    @Override
    public View getInnerMapView(Context context) {
        // Both the delegate and the inner view are this object itself, whatever context is passed.
        return this;
    }

    @Override
    public int getMapType() {
        return MAP_TYPE_MT;
    }

    @Override
    public int getCacheClearState(Context context) {
        return 0;
    }

    // ---- view host of the controller (mt.MapViewHost)

    @Override
    public String getMapKey() {
        return mapKey;
    }

    @Override
    public MapViewOptions getMapViewOptions() {
        return options;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public int getUniqueId() {
        // Based on this view's identity hash, so it stays the same for the view's whole life and
        // does not depend on equals or hashCode.
        return System.identityHashCode(this);
    }

    @Override
    public int getRenderType() {
        return RENDER_TYPE_TEXTURE;
    }

    @Override
    public long getOnResumeTime() {
        return onResumeTime;
    }

    @Override
    public long[] getTimestamps() {
        return timestamps;
    }

    @Override
    public LinearLayout getZoomControlContainer() {
        return zoomContainer;
    }

    @Override
    public ZoomControlView getZoomControlView() {
        return zoomControlView;
    }

    @Override
    public void onFirstFrameRendered() {
        // For example, a view created at 1000 ms that renders its first frame at 1350 ms logs
        // 350ms.
        LogUtil.i("[MTMapView] first frame rendered, " + (System.currentTimeMillis() - timestamps[0]) + "ms after creation");
    }

    @Override
    public void onFirstFrameRecorded() {
        // Fires only when a listener is set and the controller reports that it is reusing an
        // engine; otherwise the event is dropped.
        if (reusedRenderListener != null && controller != null && controller.isReusingEngine()) {
            reusedRenderListener.onReusedMapFirstRenderFinish();
        }
    }

    @Override
    public void releaseSurface() {
        // Uses the TextureView's current texture, which is null before the surface is available,
        // and in that case nothing is sent.
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null && controller != null && controller.renderThread != null) {
            controller.renderThread.surfaceDestroyed(texture);
        }
    }

    // ---- lifecycle (MapViewDelegate)

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        if (controller != null) {
            controller.startMap();
        }
    }

    @Override
    public void onResume() {
        // Stamped before the controller check, so the time is recorded even without a controller.
        onResumeTime = System.currentTimeMillis();
        if (controller != null) {
            controller.resumeMap(0);
        }
    }

    @Override
    public void onPause() {
        if (controller != null) {
            controller.pauseMap();
        }
    }

    @Override
    public void onStop() {
        if (controller != null) {
            controller.stopMap();
        }
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            // The controller is dropped after destroyMap, so later lifecycle, surface and touch
            // calls do nothing and a second onDestroy does not destroy it twice.
            controller.destroyMap();
            controller = null;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Only the layout is updated here; the engine learns of size changes through the
        // TextureView listener instead.
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onLowMemory() {
        if (controller != null) {
            // Low memory is answered only by clearing the controller's tile memory cache.
            controller.clearTileMemoryCache();
        }
    }

    @Override
    public void onSurfaceChanged(Object surface, int width, int height) {
        if (controller != null) {
            controller.updateSurfaceSize(surface, width, height);
        }
    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {
        if (controller != null) {
            controller.setZoomMode(zoomMode);
        }
    }

    @Override
    public void getMapAsync(MapReadyCallback mapReadyCallback) {
        if (mapReadyCallback != null && controller != null) {
            // Calls back synchronously, with a new MTMap wrapping the controller on each call;
            // without a controller the callback is never invoked.
            mapReadyCallback.onMapReady(new MTMap(controller));
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        if (controller != null) {
            controller.setCustomMapStylePath(path);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every touch first, and only events it does not consume reach child
        // views such as the zoom controls.
        if (controller != null && controller.handleTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackgroundPause() {
        // Behaves like onPause, so the map pauses while onResumeTime keeps its last value.
        onPause();
    }

    @Override
    public void setOnDrawFrameCostListener(FrameCostListener frameCostListener) {
        // Applied at call time only: the listener is not stored, so a call made before the render
        // surface exists has no effect.
        if (controller != null && controller.renderSurface != null) {
            controller.renderSurface.setFrameTimeListener(frameCostListener);
        }
    }

    @Override
    public void setOnReusedMapFirstRenderFinishListener(ReusedMapRenderListener listener) {
        this.reusedRenderListener = listener;
    }

    // ---- surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (controller != null && controller.renderThread != null) {
            // The surface is registered before its size is pushed; the TextureView reports the
            // initial size only here, and onSurfaceTextureSizeChanged covers later changes.
            controller.renderThread.surfaceCreated(surface, false);
            controller.updateSurfaceSize(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Shares the delegate path, so size changes from both sources reach updateSurfaceSize
        // behind the same null check.
        onSurfaceChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (controller != null && controller.renderThread != null) {
            controller.renderThread.surfaceDestroyed(surface);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // returns, which is why the render thread is told first.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
