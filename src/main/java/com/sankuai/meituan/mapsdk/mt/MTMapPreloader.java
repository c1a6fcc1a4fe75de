/*
 * Warms up a native map engine ahead of display, then tears it down. The constructor runs
 * initEngine, which builds a preload-mode NativeEngine, registers this object as preload listener
 * on a NativeMapObserver bound to its native pointer, applies a style, schedules timeoutTask and
 * reports a load event. Whichever comes first ends it: onPreloadEnd2, which also cancels the
 * pending timeout, or timeoutTask, which does not.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReportUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngineOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeMapObserver;
import com.sankuai.meituan.mapsdk.mt.util.NativePtrChecker;

/**
 * preload实例, preload完成或超时后就会立刻销毁引擎
 */

public class MTMapPreloader implements NativeMapObserver.PreloadListener {
    static {
        PaladinFacade.recordId(-2019642736286734595L);
    }

    public INativeEngine engine;
    public NativeMapObserver mapObserver;
    /**
     * Fallback teardown when no preload-end callback arrives, for example when bindObserver
     * rejected the native pointer and no listener was registered; it passes false because the task
     * being run needs no removal.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            MTMapPreloader.this.logWithEngineId("timeout, destroy nativeEngine");
            destroyEngine(false);
        }
    };

    public MTMapPreloader(Context context, int width, int height, String appKey, String style, CameraUpdate cameraUpdate, ZoomMode zoomMode, Platform platform) {
        initEngine(context, width, height, appKey, style, cameraUpdate, zoomMode, platform);
    }

    public MTMapPreloader(Context context, int width, int height, String appKey, int type, CameraUpdate cameraUpdate, ZoomMode zoomMode, Platform platform) {
        initEngine(context, width, height, appKey, type, cameraUpdate, zoomMode, platform);
    }

    @Override
    public void onPreloadEnd2(boolean isLoad) {
        logWithEngineId("receive onPreloadEnd: result=" + isLoad);
        destroyEngine(true);
    }

    public final INativeEngine createEngine(Context context, int width, int height,
                                        String appKey, CameraUpdate cameraUpdate,
                                        ZoomMode zoomMode, Platform platform) {
        MTMapInitializer.initMapSDK(appKey);
        NativeEngineOptions options = new NativeEngineOptions(context, appKey, platform, null)
                .preload(true)
                .zoomMode(zoomMode)
                .tileBackgroundColor(0);
        INativeEngine engine = new NativeEngine(options);
        // Binding runs before initEngine stores the engine in the field, so it uses only the
        // native pointer; an invalid pointer leaves mapObserver null.
        bindObserver(engine.getNativePtr());
        // Negative sizes are clamped, e.g. width -10 and height 800 give setMapSize(0, 800).
        engine.setMapSize(Math.max(0, width), Math.max(0, height));
        if (cameraUpdate != null) {
            engine.moveCamera(cameraUpdate);
        }
        return engine;
    }

    /**
     * onPreloadEnd2 passes true to also remove the scheduled timeout, while timeoutTask passes
     * false; the mapObserver null check covers a pointer that bindObserver rejected.
     */
    public final void destroyEngine(boolean cancelTimeout) {
        if (mapObserver != null) {
            mapObserver.destroy();
        }
        engine.destroy();
        if (cancelTimeout) {
            ThreadUtil.removeCallbacks(timeoutTask);
        }
    }

    public final void bindObserver(long nativePtr) {
        if (!NativePtrChecker.isValid(nativePtr)) {
            return;
        }
        mapObserver = new NativeMapObserver(nativePtr);
        mapObserver.setOnPreloadListener(this);
    }

    public final void initEngine(Context context, int width, int height,
                            String appKey, Object style, CameraUpdate cameraUpdate,
                            ZoomMode zoomMode, Platform platform) {
        engine = createEngine(context, width, height, appKey, cameraUpdate, zoomMode, platform);
        // The int constructor autoboxes its type to Integer and so reaches setMapType, the String
        // constructor reaches setMapStyle, and a null style matches neither branch.
        if (style instanceof String) {
            engine.setMapStyle((String) style, false);
        } else if (style instanceof Integer) {
            engine.setMapType((Integer) style);
        }
        // startPreload logs through engine.hashCode(), so it must run after the engine field is
        // assigned above.
        startPreload();
        reportLoad(context, width, height, appKey, platform);
    }

    public final void startPreload() {
        logWithEngineId("preload begin");
        // 超时后销毁引擎
        ThreadUtil.postDelayed(timeoutTask, 5000L);
    }

    private void logWithEngineId(String msg) {
        LogUtil.printLog(String.format("[MTMapPreloader] nativeEngineId=%s, %s", engine.hashCode(), msg));
    }

    public final void reportLoad(
            Context context, int widthPx, int heightPx,
            String appKey, Platform platform) {
        // Reports the caller's width and height as given, not the clamped values sent to the
        // engine.
        MapReportUtil.reportMapEvent(context, 23, 23, platform, appKey, -1, null, widthPx, heightPx, 1);
    }
}
