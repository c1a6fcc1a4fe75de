/*
 * Keeps one engine per create–destroy cycle and gives callers an MTMap wrapper around the engine's
 * map. The options, key and platform are read only when onCreate builds the engine, so they have
 * to be set before that call. onCreate adds the inner view, passes the saved state to the engine's
 * delegate, then wraps the map and runs the callbacks that getMapAsync queued. onDestroy drops the
 * engine, the wrapper and any waiting callbacks, and lets onCreate run again.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapLifecycleListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewDelegate;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapViewHost;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map views. The view asks {@link #createMapViewHost} for the engine of its map type
 * (3: the MT engine, its MTMapView) in onCreate, puts the engine's inner view into itself and forwards the
 * lifecycle to it. Without an engine the view stays empty, {@link #getMap()} is null and map-ready
 * callbacks wait.
 */
public abstract class AbstractMapView extends FrameLayout implements MapLifecycleListener {
    /**
     * The only map type for which createMapViewHost builds an engine; any other type leaves the
     * view without one.
     */
    public static final int MAP_TYPE_MT = 3;

    protected int mapType = MAP_TYPE_MT;
    protected MapViewOptions mapViewOptions = new MapViewOptions();
    protected String mapKey = "";
    protected Platform platform = Platform.NATIVE;
    protected MapViewHost mapViewHost;
    protected MTMap mtMap;
    /**
     * Callbacks from getMapAsync that arrived before a map existed; emptied when onCreate wraps a
     * map and when onDestroy runs.
     */
    private final List<MapReadyCallback> pendingReadyCallbacks = new ArrayList<>();
    /**
     * Makes onCreate run once per cycle; onDestroy resets it so a later onCreate builds a fresh
     * engine.
     */
    private boolean created;

    public AbstractMapView(Context context) {
        super(context);
    }

    public AbstractMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A mapType other than MAP_TYPE_MT is kept as given, but this class then creates no engine for
     * it.
     */
    public AbstractMapView(Context context, int mapType) {
        super(context);
        this.mapType = mapType;
    }

    /** The engine view class of the MT engine (map type 3), made with (Context, MapViewOptions, String mapKey, Platform). */
    public static final String MT_ENGINE_VIEW = "com.sankuai.meituan.mapsdk.mt.MTMapView";

    /** The engine of the given map type for this view, or null when this build has none for it. */
    protected MapViewHost createMapViewHost(Context context, int mapType) {
        if (mapType != MAP_TYPE_MT) {
            return null;
        }
        try {
            // The engine class is looked up by name at run time, so this view still loads when
            // that class is absent; the failure lands in the catch and yields null.
            Class<?> cls = Class.forName(MT_ENGINE_VIEW);
            Object host = cls.getConstructor(Context.class, MapViewOptions.class, String.class, Platform.class)
                    .newInstance(context, mapViewOptions, mapKey, platform);
            // An object of that class that does not implement MapViewHost is treated the same as a
            // missing class.
            return host instanceof MapViewHost ? (MapViewHost) host : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtil.e("[AbstractMapView] MT engine view not available: " + e);
            return null;
        }
    }

    public void setMapKey(String mapKey) {
        // Null is stored as an empty string, so the engine constructor never receives a null key;
        // the value reaches only an engine created after this call.
        this.mapKey = mapKey == null ? "" : mapKey;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setPlatform(Platform platform) {
        // Null falls back to Platform.NATIVE, the field's initial value.
        this.platform = platform == null ? Platform.NATIVE : platform;
    }

    public int getMapType() {
        return mapType;
    }

    public MapViewOptions getMapViewOptions() {
        return mapViewOptions;
    }

    public void setMapViewOptions(MapViewOptions options) {
        // Null gets a fresh MapViewOptions; the object held here is the one handed to the engine
        // constructor, not a copy.
        this.mapViewOptions = options == null ? new MapViewOptions() : options;
    }

    /** The map, or null while no engine is attached. */
    public MTMap getMap() {
        return mtMap;
    }

    public void getMapAsync(MapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        // Once a map exists the callback runs at once on the calling thread; otherwise it waits,
        // and if the engine never yields a map it waits until onDestroy discards it.
        if (mtMap != null) {
            callback.onMapReady(mtMap);
        } else {
            pendingReadyCallbacks.add(callback);
        }
    }

    private MapViewDelegate delegate() {
        // Asked afresh on every call, so the lifecycle forwards follow whatever delegate the host
        // returns now and all become no-ops once onDestroy nulls the host.
        return mapViewHost == null ? null : mapViewHost.getMapView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A second onCreate before onDestroy is ignored, so a second engine and a second inner
        // view are never made.
        if (created) {
            return;
        }
        created = true;
        mapViewHost = createMapViewHost(getContext(), mapType);
        if (mapViewHost == null) {
            LogUtil.e("[AbstractMapView] no map engine available for map type " + mapType);
            return;
        }
        View inner = mapViewHost.getInnerMapView(getContext());
        // A view that already has a parent is not added, because addView would throw for it; the
        // engine's delegate still gets onCreate.
        if (inner != null && inner.getParent() == null) {
            addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        MapViewDelegate delegate = delegate();
        if (delegate != null) {
            // The delegate gets onCreate before the map is wrapped and before the queued callbacks
            // run.
            delegate.onCreate(savedInstanceState);
        }
        AbsMTMap impl = mapViewHost.getMap();
        if (impl != null) {
            mtMap = new MTMap(impl);
            // The list is copied and cleared before any callback runs, so a callback that
            // re-enters this view, for example by calling onDestroy, which clears the list, cannot
            // disturb the loop.
            List<MapReadyCallback> callbacks = new ArrayList<>(pendingReadyCallbacks);
            pendingReadyCallbacks.clear();
            for (MapReadyCallback cb : callbacks) {
                cb.onMapReady(mtMap);
            }
        }
    }

    @Override
    public void onStart() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onStart();
        }
    }

    @Override
    public void onResume() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onResume();
        }
    }

    @Override
    public void onPause() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onPause();
        }
    }

    @Override
    public void onStop() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onStop();
        }
    }

    @Override
    public void onDestroy() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onDestroy();
        }
        // Waiting callbacks are dropped, not run; a caller who asked before a create that found no
        // map never hears back.
        pendingReadyCallbacks.clear();
        mtMap = null;
        mapViewHost = null;
        created = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // FrameLayout handles the size change first; the engine then sees both the new and old
        // sizes, e.g. 1080x1920 from 0x0 when the view is first laid out.
        super.onSizeChanged(w, h, oldW, oldH);
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onSizeChanged(w, h, oldW, oldH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        MapViewDelegate d = delegate();
        if (d != null) {
            d.onLowMemory();
        }
    }
}
