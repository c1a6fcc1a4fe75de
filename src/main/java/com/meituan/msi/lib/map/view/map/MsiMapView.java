/*
 * Wraps one map of the map SDK in a view and drives it from the page's JSON. The view is made with
 * a map context, given its initial params, and created with onCreateView. Once the map is ready,
 * property updates arrive through updateMapParams, and element and camera operations through the
 * public methods. Elements are kept in per-kind arrays keyed by the page's ids, so later calls can
 * replace, update or remove them. Each operation gets the map through requireMap and answers its
 * context once it has a result, either right away or from an image, animation or SDK callback.
 * Events go to the listener when one is set, else to the creating context's page.
 */
package com.meituan.msi.lib.map.view.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.BaseMapApi;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.ImageLoader;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.meituan.msi.lib.map.utils.MapLogUtils;
import com.meituan.msi.lib.map.view.model.MsiArc;
import com.meituan.msi.lib.map.view.model.MsiCircle;
import com.meituan.msi.lib.map.view.model.MsiCircleConverter;
import com.meituan.msi.lib.map.view.model.MsiHeatOverlay;
import com.meituan.msi.lib.map.view.model.MsiHeatOverlayConverter;
import com.meituan.msi.lib.map.view.model.MsiMarker;
import com.meituan.msi.lib.map.view.model.MsiPolygon;
import com.meituan.msi.lib.map.view.model.MsiPolygonConverter;
import com.meituan.msi.lib.map.view.model.MsiRippleView;
import com.meituan.msi.lib.map.view.model.MsiRippleViewConverter;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapReadyCallback;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map view of the bridge map component: a map of the map SDK whose elements (markers, lines,
 * circles, polygons, overlays, dynamic maps) and camera are set from the page's JSON. Each operation
 * answers through its context; without a map (no engine) it answers error 1201.
 */
public class MsiMapView extends AbstractMapView {

    /** Told once the map of the view is ready for operations. */
    public interface NativeMapReadyListener {
        /**
         * Runs from the map-ready callback of onCreateView, after setMapListeners, so the click
         * and camera listeners are already in place.
         */
        void onNativeMapReady();
    }

    /**
     * Codes passed to operatePolyline, operateArc and operateGroundOverlay. operateArc checks only
     * for OPERATE_REMOVE and treats any other code as an add that replaces the arc.
     */
    public static final int OPERATE_ADD = 1;
    public static final int OPERATE_UPDATE = 2;
    public static final int OPERATE_REMOVE = 3;
    /** Times a marker animation waits for its marker (added by a call still on its way). */
    public static final int MAX_RETRY = 3;

    /**
     * Context of the call that created the view. The constructor reads the Android context and
     * view id from it, and sendEvent falls back to it when no listener is set.
     */
    public MsiMapContext msiMapContext;
    /**
     * When set, every event goes here and nothing goes through msiMapContext.dispatchEvent.
     */
    public BaseMapApi.MapListener listener;
    public NativeMapReadyListener nativeMapReadyListener;
    /**
     * Starts as an empty object, so isGoogleMap and onCreateView can read it before
     * setInitialRelatedParams runs. That method never stores null.
     */
    public JsonObject initialParams = new JsonObject();
    public JsonObject postInitialParams;
    /**
     * Creation timestamps by index, written by setRaptorTime. reportOcean reads slots 0, 1 and 4.
     */
    public final long[] raptorTimes = new long[5];
    public boolean isMscNative;
    /**
     * Set once by destroy and never cleared. requireMap, the page lifecycle callback and
     * MapViewCache.getMapView all check it.
     */
    public boolean destroyed;
    /**
     * Guards setMapListeners, so the listeners are installed once even if the ready callback runs
     * again.
     */
    public boolean listenersSet;
    /**
     * Copied from the context by the constructor and overwritten by updateMapParams. sendEvent
     * adds it to every event.
     */
    public int viewId = -1;
    public int pageId = -1;

    /**
     * Elements kept by the page's element id. An id holds at most one element, and a new element
     * with the same id replaces the old one both on the map and here.
     */
    public final SparseArray<MsiMarker> markers = new SparseArray<>();
    public final SparseArray<Polyline> polyLines = new SparseArray<>();
    public final SparseArray<MsiCircle> circles = new SparseArray<>();
    public final SparseArray<MsiPolygon> polygons = new SparseArray<>();
    public final SparseArray<MsiHeatOverlay> heatOverlays = new SparseArray<>();
    public final SparseArray<MsiRippleView> ripples = new SparseArray<>();
    public final SparseArray<MsiArc> arcs = new SparseArray<>();
    public final SparseArray<GroundOverlay> groundOverlays = new SparseArray<>();
    /**
     * Dynamic maps by mapName. Entries are added by createDynamicMap and dropped by
     * removeDynamicMap.
     */
    public final Map<String, DynamicMap> dynamicMaps = new HashMap<>();
    /**
     * Running move animations by marker id. There is at most one per marker, because animateMarker
     * cancels the old one before storing a new one.
     */
    public final SparseArray<ValueAnimator> markerAnimators = new SparseArray<>();
    /**
     * Made lazily by getPageLifecycleCallback.
     */
    public PageLifecycleAdapter pageLifecycleCallback;

    public MsiMapView(MsiMapContext msiMapContext) {
        // msiMapContext must not be null: its Android context is needed here, before any field is
        // set.
        super(msiMapContext.getContext(), MAP_TYPE_MT);
        this.msiMapContext = msiMapContext;
        // The id is read once. A later setMsiMapContext does not change it; only updateMapParams
        // sets it again.
        this.viewId = msiMapContext.getViewId();
    }

    // ---- view setup

    public MsiMapContext getMsiMapContext() {
        return msiMapContext;
    }

    public void setMsiMapContext(MsiMapContext msiMapContext) {
        // Changes where events and nothing else go. viewId keeps its old value.
        this.msiMapContext = msiMapContext;
    }

    public void setListener(BaseMapApi.MapListener listener) {
        this.listener = listener;
    }

    public void setNativeMapReadyListener(NativeMapReadyListener listener) {
        this.nativeMapReadyListener = listener;
    }

    public void setIsMscNative(boolean isMscNative) {
        this.isMscNative = isMscNative;
    }

    /** Keeps a time of the view's creation: 0 bridge call, 1 start, 4 end. */
    public void setRaptorTime(long time, int index) {
        // Indices outside 0..4 are ignored instead of throwing.
        if (index >= 0 && index < raptorTimes.length) {
            raptorTimes[index] = time;
        }
    }

    /** Reports the creation of the view with its map type and times. */
    public void reportOcean(int mapType) {
        // cost is slot 4 minus slot 1, and bridge is slot 1 minus slot 0. With 1000, 1040 and 1300
        // ms stored, it logs cost=260ms bridge=40ms. Unset slots are 0, so the numbers mean
        // something only after all three are set.
        MapLogUtils.logInfo("map view created, mapType=" + mapType + " key=" + getMapKey()
                + " cost=" + (raptorTimes[4] - raptorTimes[1]) + "ms bridge=" + (raptorTimes[1] - raptorTimes[0]) + "ms");
    }

    /** A view of the overseas vendor (its map is not the MT engine). */
    public boolean isGoogleMap() {
        // Reads the vendor from initialParams, ignoring case, so the answer is right only after
        // setInitialRelatedParams.
        return "google".equalsIgnoreCase(MapConfigParser.getVendor(initialParams));
    }

    public void setInitialRelatedParams(JsonObject params) {
        // A null value becomes an empty object. The map key is taken from these params here, and
        // onCreateView later reads its reuse options from the same object, so this has to run
        // first.
        initialParams = params == null ? new JsonObject() : params;
        setMapKey(MapConfigParser.getMapKey(initialParams));
    }

    public void setPostInitialParams(JsonObject params) {
        postInitialParams = params;
    }

    /** Whether the view took over an engine already running (engine reuse). */
    public boolean isEngineReused() {
        MTMap map = getMap();
        // False while the view has no map yet.
        return map != null && map.isReusingEngine();
    }

    /** Makes the map of the view; when it is ready, sets its listeners and tells the ready listener. */
    public void onCreateView(boolean reuse) {
        if (reuse) {
            // The reuse options are applied to the view options before onCreate and onStart run
            // below.
            getMapViewOptions().reuseOptions(MapConfigParser.getReuseOptions(initialParams));
        }
        // No saved state is passed. Pause and resume afterwards follow the page through
        // getPageLifecycleCallback.
        onCreate(null);
        onStart();
        // The map arrives asynchronously. Until then, getMap may return nothing, and operations
        // answer 1201 through requireMap.
        getMapAsync(new MapReadyCallback() {
            @Override
            public void onMapReady(MTMap map) {
                setMapListeners(map);
                if (nativeMapReadyListener != null) {
                    nativeMapReadyListener.onNativeMapReady();
                }
            }
        });
    }

    private void setMapListeners(MTMap map) {
        // A repeated ready callback must not stack a second set of listeners.
        if (listenersSet) {
            return;
        }
        listenersSet = true;
        map.setOnMapClickListener(new MTMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tap event carries the touched point's latitude and longitude, plus the
                // viewId that sendEvent adds.
                sendEvent("tap", latLngJson(latLng));
            }
        });
        map.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                JsonObject data = new JsonObject();
                // A marker whose tag is not an Integer is reported with markerId -1.
                data.addProperty("markerId", marker.getTag() instanceof Integer ? (Integer) marker.getTag() : -1);
                sendEvent("markertap", data);
                return false;
            }
        });
        map.addOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            // Intermediate camera changes send nothing. Only the end of a move is reported.
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // regionchange carries the camera's center, scale, rotate and skew, with type
                // "end".
                JsonObject data = cameraJson(position);
                data.addProperty("type", "end");
                sendEvent("regionchange", data);
            }
        });
    }

    /**
     * Writes viewId into the caller's object, so each caller builds a fresh JsonObject. When the
     * listener is set it gets the event, and the context's page gets nothing.
     */
    private void sendEvent(String name, JsonObject data) {
        data.addProperty("viewId", viewId);
        if (listener != null) {
            listener.onEvent(name, data);
        } else if (msiMapContext != null) {
            msiMapContext.dispatchEvent(name, data);
        }
    }

    /** Tells the page its map view is laid out and ready for calls. */
    public void sendMapuiinforeadyEvent(String viewId) {
        // width and height are the view's size in pixels at the time of the call; before layout
        // both are 0. The viewId sent is this view's field, which sendEvent adds.
        JsonObject data = new JsonObject();
        data.addProperty("width", getWidth());
        data.addProperty("height", getHeight());
        sendEvent("mapuiinfoready", data);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        // A second call returns at once. The flag is set before the teardown, so requireMap
        // already refuses operations while the teardown runs.
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Walks down from the last index because cancel runs each animator's end listener, which
        // removes that entry from markerAnimators. Going downward keeps the remaining indices
        // valid.
        for (int i = markerAnimators.size() - 1; i >= 0; i--) {
            markerAnimators.valueAt(i).cancel();
        }
        // Drops any entries that the end listeners did not remove.
        markerAnimators.clear();
        // Removes every manager entry that points at this view, whatever its key.
        MsiMapViewManager.removeMapView(this);
        // The SDK view is torn down last, after the animations have stopped.
        onDestroy();
    }

    public PageLifecycleAdapter getPageLifecycleCallback() {
        // Made once and cached, so the same object is returned both for registering and for
        // unregistering.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new PageLifecycleAdapter() {
                @Override
                public void onPageResume(int pageID, PageInfo2 pageInfo) {
                    // Resume and pause are ignored after destroy, so a released map is never
                    // resumed.
                    if (!destroyed) {
                        onResume();
                    }
                }

                @Override
                public void onPagePaused(int pageID, PageInfo2 pageInfo) {
                    if (!destroyed) {
                        onPause();
                    }
                }

                @Override
                public void onPageDestroy(int pageID, PageInfo2 pageInfo) {
                    // destroy's own guard turns a repeated page destroy into a no-op.
                    destroy();
                }
            };
        }
        return pageLifecycleCallback;
    }

    /** The map, or null after reporting 1201 when the view has none (no engine) or is released. */
    private MTMap requireMap(MsiContext context) {
        // A destroyed view gets no map, and the message tells the two cases apart. When this
        // returns null the error is already sent, so callers return without answering again.
        MTMap map = destroyed ? null : getMap();
        if (map == null) {
            context.onError(1201, destroyed ? "map has released" : "map is not ready");
        }
        return map;
    }

    private MTMap requireMap(com.meituan.msi.bean.MsiContext context) {
        // Wraps the bridge context, so operations that hold the bare bridge context answer 1201
        // the same way. A new wrapper is made on each call.
        return requireMap(new MsiContext(context));
    }

    // ---- properties

    /** Applies the component's properties (center, scale, rotate, skew, gestures, controls, layers). */
    public void updateMapParams(MsiMapView view, MsiContext context, JsonObject params, int viewId, boolean isUpdate, int pageId) {
        // viewId and pageId are stored even when the map is not ready or params is null, and
        // events use them from then on.
        this.viewId = viewId;
        this.pageId = pageId;
        MTMap map = getMap();
        // Without a map the properties are dropped, not queued.
        if (map == null || params == null) {
            return;
        }
        // Building from the current camera keeps whatever the params leave out. Params with only
        // scale 15 keep the present center, rotation and tilt.
        CameraPosition current = map.getCameraPosition();
        // A center needs both latitude and longitude; either one alone is ignored.
        boolean hasCenter = params.has("centerLatitude") && params.has("centerLongitude");
        if (hasCenter || params.has("scale") || params.has("rotate") || params.has("skew")) {
            CameraPosition.Builder builder = current == null ? CameraPosition.builder() : new CameraPosition.Builder(current);
            if (hasCenter) {
                builder.target(new LatLng(MapConfigParser.getCenterLatitude(params), MapConfigParser.getCenterLongitude(params)));
            }
            if (params.has("scale")) {
                builder.zoom(params.get("scale").getAsFloat());
            }
            if (params.has("rotate")) {
                builder.bearing(params.get("rotate").getAsFloat());
            }
            if (params.has("skew")) {
                builder.tilt(params.get("skew").getAsFloat());
            }
            // The camera moves without animation, unlike setCamera.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
        // Each property is applied only when its key is present, so an update with some keys
        // leaves the others as they were.
        if (params.has("minScale")) {
            map.setMinZoomLevel(params.get("minScale").getAsFloat());
        }
        if (params.has("maxScale")) {
            map.setMaxZoomLevel(params.get("maxScale").getAsFloat());
        }
        if (params.has("showLocation")) {
            map.setMyLocationEnabled(params.get("showLocation").getAsBoolean());
        }
        if (params.has("enableTraffic")) {
            map.setTrafficEnabled(params.get("enableTraffic").getAsBoolean());
        }
        if (params.has("enable3D")) {
            map.show3dBuilding(params.get("enable3D").getAsBoolean());
        }
        if (params.has("enableIndoor")) {
            map.setIndoorEnabled(params.get("enableIndoor").getAsBoolean());
        }
        if (params.has("mapStyle")) {
            map.setCustomMapStylePath(params.get("mapStyle").getAsString());
        }
        UiSettings ui = map.getUiSettings();
        // The gesture and control switches are skipped when the map gives no UiSettings.
        if (ui != null) {
            if (params.has("enableZoom")) {
                ui.setZoomGesturesEnabled(params.get("enableZoom").getAsBoolean());
            }
            if (params.has("enableScroll")) {
                ui.setScrollGesturesEnabled(params.get("enableScroll").getAsBoolean());
            }
            if (params.has("enableRotate")) {
                ui.setRotateGesturesEnabled(params.get("enableRotate").getAsBoolean());
            }
            if (params.has("enableOverlooking")) {
                ui.setTiltGesturesEnabled(params.get("enableOverlooking").getAsBoolean());
            }
            if (params.has("showCompass")) {
                ui.setCompassEnabled(params.get("showCompass").getAsBoolean());
            }
            if (params.has("showScale")) {
                ui.setScaleControlsEnabled(params.get("showScale").getAsBoolean());
            }
        }
    }

    /** As updateMapParams, for a view on a reused engine: the camera of the engine is kept. */
    public void updateMapParamsInEngineReuse(MsiMapView view, MsiContext context, JsonObject params, int viewId, boolean isUpdate, int pageId) {
        // deepCopy leaves the caller's params unchanged. Only center and scale are dropped, so
        // rotate and skew still apply. {centerLatitude, centerLongitude, scale: 14, rotate: 30}
        // only sets the rotation to 30.
        JsonObject kept = params.deepCopy();
        kept.remove("centerLatitude");
        kept.remove("centerLongitude");
        kept.remove("scale");
        updateMapParams(view, context, kept, viewId, isUpdate, pageId);
    }

    // ---- markers

    /** Adds the "markers" (replacing those of the same id; all of them when "clear" is true). */
    public void addMarkers(FrameLayout view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // With clear true, every current marker is removed before the list is added, so the call
        // sets the exact set of markers.
        if (params.has("clear") && params.get("clear").getAsBoolean()) {
            for (int i = 0; i < markers.size(); i++) {
                markers.valueAt(i).removeFromMap();
            }
            markers.clear();
        }
        // A missing list adds nothing. Together with clear, that just empties the markers.
        JsonArray list = params.has("markers") ? params.get("markers").getAsJsonArray() : new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject jo = list.get(i).getAsJsonObject();
            // A marker without a valid position is logged and skipped, and the call still
            // succeeds.
            if (MapConfigParser.parseLatLng(jo) == null) {
                context.logError("marker without a valid position: " + jo);
                continue;
            }
            // Without an id, a marker's index in this list becomes its id. Markers of a later call
            // without ids then replace those at the same indices.
            int id = jo.has("id") ? jo.get("id").getAsInt() : i;
            MsiMarker old = markers.get(id);
            // The old marker comes off the map before the new one goes on, so no two markers share
            // an id. A later duplicate in the same list wins.
            if (old != null) {
                old.removeFromMap();
            }
            MsiMarker marker = new MsiMarker(map, context, id, jo);
            marker.addToMap();
            markers.put(id, marker);
        }
        // One success, with no data, after all markers, even when some were skipped.
        context.onSuccess(null);
    }

    public void removeMapMarkers(MsiMapView view, JsonObject params, MsiContext context) {
        // Unknown ids are skipped. The call succeeds whatever matched, and it does not check the
        // map.
        for (int id : ids(params, "markerIds")) {
            MsiMarker marker = markers.get(id);
            if (marker != null) {
                marker.removeFromMap();
                markers.remove(id);
            }
        }
        context.onSuccess(null);
    }

    public void selectMarkers(MsiMapView view, MsiContext context, JsonObject params) {
        // select defaults to true when absent, and false deselects.
        boolean select = !params.has("select") || params.get("select").getAsBoolean();
        for (int id : ids(params, "markerIds")) {
            MsiMarker marker = markers.get(id);
            // A marker whose SDK marker is null is skipped.
            if (marker != null && marker.marker != null) {
                marker.marker.setSelect(select);
            }
        }
        context.onSuccess(null);
    }

    public void refreshMarker(MsiMapView view, MsiContext context, JsonObject params) {
        // A missing markerId looks up -1 and so answers "marker not found".
        MsiMarker marker = markers.get(params.has("markerId") ? params.get("markerId").getAsInt() : -1);
        if (marker == null) {
            context.onError(1201, "marker not found");
            return;
        }
        // The icon is refreshed first, then the info window.
        marker.updateViewMarkerIcon();
        marker.updateMarkerInfoWindow();
        context.onSuccess(null);
    }

    /** Moves a marker to "destination" in "duration" ms, turning it by "rotate" when given. */
    public void translateMapMarker(final MsiMapView view, final MsiContext context, final JsonObject params, final int retryCount) {
        // Checked again on every retry, so a view destroyed while waiting answers 1201.
        if (requireMap(context) == null) {
            return;
        }
        // When the marker is not there yet, waitForMarker schedules this same call with retryCount
        // + 1 and returns null. The retry, not this call, answers the context.
        final MsiMarker marker = waitForMarker(context, params, retryCount, new Runnable() {
            @Override
            public void run() {
                translateMapMarker(view, context, params, retryCount + 1);
            }
        });
        if (marker == null) {
            return;
        }
        // destination must be an object with a valid position. Otherwise the call answers 1201,
        // once the marker has been found.
        LatLng to = params.has("destination") && params.get("destination").isJsonObject()
                ? MapConfigParser.parseLatLng(params.get("destination").getAsJsonObject()) : null;
        if (to == null) {
            context.onError(1201, "destination is invalid");
            return;
        }
        // A two-point path from the marker's present position, so animateMarker runs a single
        // segment. duration defaults to 1000 ms, and a NaN rotate leaves the angle alone.
        List<LatLng> path = new ArrayList<>();
        path.add(marker.getPosition());
        path.add(to);
        animateMarker(marker, path, params.has("duration") ? params.get("duration").getAsLong() : 1000L,
                params.has("rotate") ? params.get("rotate").getAsFloat() : Float.NaN, context);
    }

    /** Moves a marker along "path" in "duration" ms. */
    public void moveAlong(final MsiMapView view, final MsiContext context, final JsonObject params, final int retryCount) {
        if (requireMap(context) == null) {
            return;
        }
        MsiMarker marker = waitForMarker(context, params, retryCount, new Runnable() {
            @Override
            public void run() {
                moveAlong(view, context, params, retryCount + 1);
            }
        });
        if (marker == null) {
            return;
        }
        // Invalid entries are dropped by points(). A path of three entries with one bad entry
        // still animates over the two good ones.
        List<LatLng> path = points(params, "path");
        if (path.size() < 2) {
            context.onError(1201, "path needs two points at least");
            return;
        }
        // The marker starts from the first path point, not from where it stands.
        animateMarker(marker, path, params.has("duration") ? params.get("duration").getAsLong() : 1000L, Float.NaN, context);
    }

    public void stopMoveAlong(MsiMapView view, MsiContext context, JsonObject params) {
        // Succeeds also when no animation runs for that id. Cancelling runs the end listener,
        // which sends animationend and removes the entry, so the remove here finds it gone.
        int id = params.has("markerId") ? params.get("markerId").getAsInt() : -1;
        ValueAnimator animator = markerAnimators.get(id);
        if (animator != null) {
            animator.cancel();
            markerAnimators.remove(id);
        }
        context.onSuccess(null);
    }

    /** The marker of "markerId"; when it is not there yet, the call is tried again later (MAX_RETRY times). */
    private MsiMarker waitForMarker(MsiContext context, JsonObject params, int retryCount, Runnable retry) {
        // A marker counts only once its SDK marker exists; before that it is treated as missing.
        MsiMarker marker = markers.get(params.has("markerId") ? params.get("markerId").getAsInt() : -1);
        if (marker != null && marker.marker != null) {
            return marker;
        }
        // retryCount 0, 1 and 2 schedule a retry; at 3 the call is answered with 1201. null is
        // returned in both cases, so the caller stops.
        if (retryCount < MAX_RETRY) {
            // postDelayed runs the retry on the view's main thread after 100 ms.
            postDelayed(retry, 100);
        } else {
            context.onError(1201, "marker not found");
        }
        return null;
    }

    private void animateMarker(final MsiMarker marker, final List<LatLng> path, long duration, final float rotate, final MsiContext context) {
        // Cancelling runs the old animator's end listener at once. It removes the entry and sends
        // animationend for the interrupted move before the new move is stored.
        ValueAnimator old = markerAnimators.get(marker.id);
        if (old != null) {
            old.cancel();
        }
        // Read once, so the rotation is interpolated from the angle at the start to rotate.
        final float startRotate = marker.marker.getRotateAngle();
        // The animated value runs from 0 to the number of segments. Its integer part picks the
        // segment, and its fraction the place within that segment.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, path.size() - 1);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // The clamp keeps the last frame in range. For a 3-point path, f = 1.5 gives
                // segment 1 at t = 0.5, the midpoint of points 1 and 2. f = 2.0 gives segment 1 at
                // t = 1, exactly point 2, instead of reading past the list.
                int i = Math.min((int) f, path.size() - 2);
                float t = f - i;
                LatLng a = path.get(i);
                LatLng b = path.get(i + 1);
                if (marker.marker != null) {
                    // Latitude and longitude are interpolated linearly, and every segment gets the
                    // same share of the duration whatever its length.
                    marker.marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                            a.longitude + (b.longitude - a.longitude) * t));
                    if (!Float.isNaN(rotate)) {
                        // The rotation follows the overall fraction, not the segment's, so it
                        // turns evenly over the whole move. With a start of 0, rotate 90 and
                        // fraction 0.5, the angle is 45.
                        marker.marker.setRotateAngle(startRotate + (rotate - startRotate) * animation.getAnimatedFraction());
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal end and on cancel alike, so every started move ends with one
                // animationend event and leaves markerAnimators.
                markerAnimators.remove(marker.id);
                JsonObject data = new JsonObject();
                data.addProperty("markerId", marker.id);
                sendEvent("animationend", data);
            }
        });
        // Stored before start, so a call arriving during the move can find and cancel it.
        markerAnimators.put(marker.id, animator);
        animator.start();
        // Answered when the move starts, not when it ends. The page learns of the end through
        // animationend.
        context.onSuccess(null);
    }

    // ---- lines, circles, polygons, overlays

    public SparseArray<Polyline> getPolyLines() {
        // Returns the live array, not a copy, so changes made by the caller change this view's
        // bookkeeping.
        return polyLines;
    }

    public SparseArray<MsiArc> getArcs() {
        return arcs;
    }

    public SparseArray<GroundOverlay> getGroundOverlays() {
        return groundOverlays;
    }

    /** Sets the lines of the map to "lines" (each with points, color, width, zIndex, id). */
    public void addMapPolyline(FrameLayout view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Every present line is removed first, so this call sets the exact set of lines.
        for (int i = 0; i < polyLines.size(); i++) {
            polyLines.valueAt(i).remove();
        }
        polyLines.clear();
        JsonArray lines = params.has("lines") ? params.get("lines").getAsJsonArray() : new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject jo = lines.get(i).getAsJsonObject();
            // A line without an id takes its list index. Invalid lines are only logged by addLine,
            // and the call still succeeds.
            addLine(map, jo, jo.has("id") ? jo.get("id").getAsInt() : i, context);
        }
        context.onSuccess(null);
    }

    /**
     * Returns false when there are fewer than two valid points, and in that case leaves any line
     * kept under the id untouched. A bad update therefore keeps the old line. Returns true once
     * the new line is stored.
     */
    private boolean addLine(MTMap map, JsonObject jo, int id, MsiContext context) {
        List<LatLng> points = points(jo, "points");
        if (points.size() < 2) {
            context.logError("polyline needs two points at least: " + id);
            return false;
        }
        PolylineOptions options = new PolylineOptions().addAll(points);
        if (jo.has("color")) {
            // The color string is parsed by ColorUtils, with "polylineColor" as its tag.
            options.color(ColorUtils.parseColor(jo.get("color").getAsString(), "polylineColor"));
        }
        if (jo.has("width")) {
            // width is given in dp and converted to pixels.
            options.width(DimenUtil.dpToPx(jo.get("width").getAsFloat()));
        }
        if (jo.has("zIndex")) {
            options.zIndex(jo.get("zIndex").getAsFloat());
        }
        // The line already kept under the id comes off the map before the new one is added.
        Polyline old = polyLines.get(id);
        if (old != null) {
            old.remove();
        }
        Polyline line = map.addPolyline(options);
        if (line == null) {
            context.logError("polyline is null, MapSDK Error");
            return false;
        }
        polyLines.put(id, line);
        return true;
    }

    /** Adds (1), updates (2) or removes (3) the "polylines" of the given ids. */
    public void operatePolyline(MsiMapView view, JsonObject params, SparseArray<Polyline> lines, MsiContext context, int operate) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Removal reads the ids from "ids". Unknown ids are skipped, and the call still succeeds.
        if (operate == OPERATE_REMOVE) {
            for (int id : ids(params, "ids")) {
                Polyline line = lines.get(id);
                if (line != null) {
                    line.remove();
                    lines.remove(id);
                }
            }
            context.onSuccess(null);
            return;
        }
        JsonArray list = params.has("polylines") ? params.get("polylines").getAsJsonArray() : new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject jo = list.get(i).getAsJsonObject();
            // An element without an id stops the call with 1201. Elements before it stay applied,
            // because each one goes on the map as it is read.
            if (!jo.has("id")) {
                context.onError(1201, "id is required");
                return;
            }
            int id = jo.get("id").getAsInt();
            // An update needs an existing line. An add with an existing id replaces that line,
            // because addLine removes the old one.
            if (operate == OPERATE_UPDATE && lines.get(id) == null) {
                context.onError(1201, "polyline " + id + " not found");
                return;
            }
            // addLine's result is not checked, so an invalid element is only logged.
            addLine(map, jo, id, context);
        }
        context.onSuccess(null);
    }

    public void removeLines(MsiMapView view, MsiContext context, JsonObject params) {
        operatePolyline(view, params, polyLines, context, OPERATE_REMOVE);
    }

    /** A line drawn as it flows: a line of "points" with the given id, put on the map. */
    public void addFlowLine(MsiMapView view, MsiContext context, JsonObject params, int retryCount) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Without an id, the line takes the current number of kept lines as its id. addLine's
        // result decides between success and 1201.
        if (addLine(map, params, params.has("id") ? params.get("id").getAsInt() : polyLines.size(), context)) {
            context.onSuccess(null);
        } else {
            context.onError(1201, "flow line is invalid");
        }
    }

    /** Cuts a line: keeps its points from "index" on. */
    public void eraseTo(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        int id = params.has("id") ? params.get("id").getAsInt() : -1;
        Polyline line = polyLines.get(id);
        if (line == null) {
            context.onError(1201, "polyline not found");
            return;
        }
        List<LatLng> points = line.getPoints();
        int index = params.has("index") ? params.get("index").getAsInt() : 0;
        // The kept part needs at least two points, so index runs from 0 to size - 2. With 5
        // points, index 3 keeps points 3 and 4, and index 4 answers 1201.
        if (index < 0 || index > points.size() - 2) {
            context.onError(1201, "index is out of range");
            return;
        }
        // The cut line copies the old line's color, width and zIndex. Its points are copied into a
        // new list before the old line is removed.
        PolylineOptions options = new PolylineOptions().addAll(new ArrayList<>(points.subList(index, points.size())))
                .color(line.getColor()).width(line.getWidth()).zIndex(line.getZIndex());
        // The old line goes first. If the SDK then returns null, the id is dropped from polyLines
        // and the call answers 1201.
        line.remove();
        Polyline erased = map.addPolyline(options);
        if (erased == null) {
            polyLines.remove(id);
            context.onError(1201, "polyline is null, MapSDK Error");
            return;
        }
        polyLines.put(id, erased);
        context.onSuccess(null);
    }

    public void addMapCircles(FrameLayout view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            // No answer is sent here; only the converter gets the context to answer with.
            new MsiCircleConverter(map, context, params, circles).convertJsonToMap();
        }
    }

    public void removeCircles(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            // Unlike adding, removal is answered here, right after the converter returns.
            new MsiCircleConverter(map, context, params, circles).removeCircles(params);
            context.onSuccess(null);
        }
    }

    public void addMapPolygons(FrameLayout view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            new MsiPolygonConverter(map, context, params, polygons).convertJsonToMap();
        }
    }

    public void removePolygons(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            new MsiPolygonConverter(map, context, params, polygons).removePolygons(params);
            context.onSuccess(null);
        }
    }

    public void addMapHeatOverlays(MsiMapView view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            new MsiHeatOverlayConverter(map, context, params, heatOverlays).convertJsonToMap();
        }
    }

    public void removeHeatOverlays(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            new MsiHeatOverlayConverter(map, context, params, heatOverlays).removeHeatOverlays(params);
            context.onSuccess(null);
        }
    }

    public void addRipples(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            new MsiRippleViewConverter(map, context, params, ripples).convertJsonToMap();
        }
    }

    public void removeRipples(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            // No answer is sent here; removeRippleViews gets the context.
            new MsiRippleViewConverter(map, context, params, ripples).removeRippleViews(context);
        }
    }

    /** Adds (1) or removes (3) an arc: id, startPoint, passPoint or angle, endPoint, width, color, level. */
    public void operateArc(MsiMapView view, MsiContext context, SparseArray<MsiArc> arcs, JsonObject params, int operate) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Both adding and removing need an id.
        if (!params.has("id")) {
            context.onError(1201, "id is required");
            return;
        }
        int id = params.get("id").getAsInt();
        // Any arc of this id comes off the map first, for removes and adds alike, so an add
        // replaces it. This happens before the new points are checked.
        MsiArc old = arcs.get(id);
        if (old != null) {
            old.removeFromMap();
            arcs.remove(id);
        }
        // A remove succeeds even when no arc had the id.
        if (operate == OPERATE_REMOVE) {
            context.onSuccess(null);
            return;
        }
        LatLng start = point(params, "startPoint");
        LatLng end = point(params, "endPoint");
        LatLng pass = point(params, "passPoint");
        // An arc needs start and end points plus either passPoint or angle. When both are given,
        // both are set.
        if (start == null || end == null || (pass == null && !params.has("angle"))) {
            context.onError(1201, "arc points are invalid");
            return;
        }
        MsiArc arc = new MsiArc(map);
        arc.startPoint(start);
        arc.endPoint(end);
        if (pass != null) {
            arc.passPoint(pass);
        }
        if (params.has("angle")) {
            arc.angle(params.get("angle").getAsFloat());
        }
        if (params.has("width")) {
            // width is given in dp and converted to pixels.
            arc.width(DimenUtil.dpToPx(params.get("width").getAsFloat()));
        }
        if (params.has("color")) {
            arc.color(ColorUtils.parseColor(params.get("color").getAsString(), "arcColor"));
        }
        if (params.has("level")) {
            arc.level(params.get("level").getAsString());
        }
        arc.addToMap();
        arcs.put(id, arc);
        context.onSuccess(null);
    }

    /** Adds (1), updates (2) or removes (3) a ground overlay: id, src, bounds, opacity, zIndex, visible. */
    public void operateGroundOverlay(MsiMapView view, final MsiContext context, final SparseArray<GroundOverlay> overlays,
                                     JsonObject params, int operate) {
        final MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        if (!params.has("id")) {
            context.onError(1201, "id is required");
            return;
        }
        final int id = params.get("id").getAsInt();
        // A remove succeeds even when no overlay had the id.
        if (operate == OPERATE_REMOVE) {
            GroundOverlay overlay = overlays.get(id);
            if (overlay != null) {
                overlay.remove();
                overlays.remove(id);
            }
            context.onSuccess(null);
            return;
        }
        // An update needs an existing overlay. An add with an existing id replaces it once the
        // image loads.
        if (operate == OPERATE_UPDATE && overlays.get(id) == null) {
            context.onError(1201, "ground overlay " + id + " not found");
            return;
        }
        final LatLngBounds bounds = params.has("bounds") && params.get("bounds").isJsonObject()
                ? MapConfigParser.parseLatLngBounds(params.get("bounds").getAsJsonObject()) : null;
        // The check runs before any image is loaded, so a bad request costs no load.
        if (bounds == null || !params.has("src")) {
            context.onError(1201, "src and bounds are required");
            return;
        }
        final GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(bounds);
        if (params.has("opacity")) {
            // opacity is turned into transparency: an opacity of 0.8 gives 0.2. Without opacity,
            // the option keeps its default.
            options.transparency(1f - params.get("opacity").getAsFloat());
        }
        if (params.has("zIndex")) {
            options.zIndex(params.get("zIndex").getAsFloat());
        }
        if (params.has("visible")) {
            options.visible(params.get("visible").getAsBoolean());
        }
        // The image loads asynchronously, or fails at once for an empty src or a missing file. The
        // overlay is placed, and the call answered, only in the callback.
        ImageLoader.getInstance(context.getContext()).load(context, params.get("src").getAsString(), "groundOverlay", new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The old overlay of this id stays on the map until the new image arrives. When
                // the load fails, it stays and the call answers 1201.
                GroundOverlay old = overlays.get(id);
                if (old != null) {
                    old.remove();
                }
                overlays.put(id, map.addGroundOverlay(options.image(BitmapDescriptorFactory.fromBitmap(bitmap))));
                context.onSuccess(null);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                context.onError(1201, "ground overlay image load fail");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /** The ids of the elements on the map, by kind. */
    public void getAllOverlay(MsiMapView view, MsiContext context) {
        // Ids come in ascending order per kind, the order of the SparseArray. Heat overlays and
        // ripples are not listed, and the call needs no map.
        JsonObject data = new JsonObject();
        data.add("markers", keys(markers));
        data.add("polylines", keys(polyLines));
        data.add("circles", keys(circles));
        data.add("polygons", keys(polygons));
        data.add("arcs", keys(arcs));
        data.add("groundOverlays", keys(groundOverlays));
        context.onSuccess(data);
    }

    /** Takes every element off the map. */
    public void clear(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // map.clear takes the elements off the map. The arrays are then emptied, so later calls do
        // not try to remove or update elements that are gone.
        map.clear();
        markers.clear();
        polyLines.clear();
        circles.clear();
        polygons.clear();
        heatOverlays.clear();
        ripples.clear();
        arcs.clear();
        groundOverlays.clear();
        context.onSuccess(null);
    }

    // ---- dynamic maps

    /** The dynamic-map operations, by name, on the dynamic map "mapName". */
    public void operateDynamicMap(String operation, MsiMapView view, final MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Every operation needs mapName, create included.
        String mapName = params.has("mapName") ? params.get("mapName").getAsString() : "";
        if (TextUtils.isEmpty(mapName)) {
            context.onError(1201, "mapName is required");
            return;
        }
        DynamicMap dynamicMap = dynamicMaps.get(mapName);
        if ("createDynamicMap".equals(operation)) {
            // create reuses a map already kept under the name. It only runs initDynamicMap again,
            // with the style when one is given.
            if (dynamicMap == null) {
                dynamicMap = map.createDynamicMap(mapName);
                if (dynamicMap == null) {
                    context.onError(1201, "dynamic map is null, MapSDK Error");
                    return;
                }
                dynamicMaps.put(mapName, dynamicMap);
            }
            if (params.has("style")) {
                dynamicMap.initDynamicMap(params.get("style").getAsString());
            } else {
                dynamicMap.initDynamicMap();
            }
            context.onSuccess(null);
            return;
        }
        // All other operations need the map to have been created first.
        if (dynamicMap == null) {
            context.onError(1201, "dynamic map " + mapName + " not found");
            return;
        }
        // sourceId is read for every operation, as an empty string when missing.
        String sourceId = params.has("sourceId") ? params.get("sourceId").getAsString() : "";
        switch (operation) {
            case "addDynamicMapGeoJSON":
                dynamicMap.addDynamicMapGeoJSON(sourceId, params.has("geoJson") ? params.get("geoJson").getAsString() : "");
                break;
            case "addDynamicMapResources":
                // This and getDynamicMapFeaturesAsync answer later from callbacks, so they return
                // here instead of reaching the shared onSuccess at the end.
                addDynamicMapResources(dynamicMap, context, params);
                return;
            case "executeDynamicMapScript":
                dynamicMap.executeDynamicMapScript(sourceId, params.has("script") ? params.get("script").getAsString() : "");
                break;
            case "getDynamicMapFeaturesAsync":
                dynamicMap.getDynamicMapFeaturesAsync(new com.sankuai.meituan.mapsdk.maps.interfaces.DynamicMapFeaturesCallback() {
                    @Override
                    public void onDynamicMapFeaturesAvailable(String featureJson) {
                        JsonObject data = new JsonObject();
                        // The features come back as one JSON text string in "features".
                        data.addProperty("features", featureJson);
                        context.onSuccess(data);
                    }
                });
                return;
            case "removeAllDynamicGeoJSON":
                dynamicMap.removeAllGeoJSON();
                break;
            case "removeAllDynamicGeoJSONSync":
                dynamicMap.removeAllGeoJSONSync();
                break;
            case "removeDynamicMap":
                dynamicMap.removeDynamicMap();
                // Forgotten after removal, so the same name can be created again.
                dynamicMaps.remove(mapName);
                break;
            case "removeFeatures":
                // Each id is removed in turn. An empty or missing list still succeeds.
                for (String featureId : strings(params, "featureIds")) {
                    dynamicMap.removeDynamicMapFeature(sourceId, featureId);
                }
                break;
            case "removeDynamicMapResources":
                for (String imageId : strings(params, "imageIds")) {
                    dynamicMap.removeDynamicMapImage(imageId);
                }
                break;
            case "updateFeatures":
                String featureId = params.has("featureId") ? params.get("featureId").getAsString() : "";
                JsonObject properties = params.has("properties") && params.get("properties").isJsonObject()
                        ? params.get("properties").getAsJsonObject() : new JsonObject();
                // Properties are set one at a time. A primitive goes as its string value, and an
                // object or array as its JSON text: {size: 3, style: {a: 1}} sets size to "3" and
                // style to {"a":1}.
                for (Map.Entry<String, JsonElement> e : properties.entrySet()) {
                    dynamicMap.setDynamicMapFeature(sourceId, featureId, e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
                break;
            default:
                // An unknown operation name answers 1201 and changes nothing.
                context.onError(1201, "unknown dynamic map operation " + operation);
                return;
        }
        context.onSuccess(null);
    }

    private void addDynamicMapResources(final DynamicMap dynamicMap, final MsiContext context, JsonObject params) {
        final List<String> urls = strings(params, "resources");
        // An empty list answers at once, because no callback would ever do it.
        if (urls.isEmpty()) {
            context.onSuccess(null);
            return;
        }
        // A one-element array, so the anonymous callbacks can count down a shared value. Each load
        // or failure takes one off, and the call is answered when the count reaches 0. With 3 urls
        // and one failing, the answer comes after the third callback and is still success.
        final int[] left = {urls.size()};
        for (String url : urls) {
            ImageLoader.getInstance(context.getContext()).load(context, url, "dynamicMap", new BitmapTarget() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Images are added in the order they finish loading, not in list order.
                    dynamicMap.addDynamicMapImage(BitmapDescriptorFactory.fromBitmap(bitmap));
                    done();
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed resource is only logged; it never turns the answer into an error.
                    context.logError("dynamic map resource load fail");
                    done();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                private void done() {
                    if (--left[0] == 0) {
                        context.onSuccess(null);
                    }
                }
            });
        }
    }

    // ---- camera

    public void setCamera(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Building from the current camera keeps any field the params leave out.
        CameraPosition current = map.getCameraPosition();
        CameraPosition.Builder builder = current == null ? CameraPosition.builder() : new CameraPosition.Builder(current);
        // The target is read from the top level of params. When parseLatLng gives null, the center
        // stays where it is.
        LatLng target = MapConfigParser.parseLatLng(params);
        if (target != null) {
            builder.target(target);
        }
        if (params.has("scale")) {
            builder.zoom(params.get("scale").getAsFloat());
        }
        if (params.has("rotate")) {
            builder.bearing(params.get("rotate").getAsFloat());
        }
        if (params.has("skew")) {
            builder.tilt(params.get("skew").getAsFloat());
        }
        moveCamera(map, CameraUpdateFactory.newCameraPosition(builder.build()), params);
        context.onSuccess(null);
    }

    private void moveCamera(MTMap map, CameraUpdate update, JsonObject params) {
        // animate defaults to true, with a 300 ms default duration; animate false jumps at once.
        // No callback is passed, so callers answer when the move starts.
        boolean animate = !params.has("animate") || params.get("animate").getAsBoolean();
        if (animate) {
            map.animateCamera(update, params.has("duration") ? params.get("duration").getAsLong() : 300L, null);
        } else {
            map.moveCamera(update);
        }
    }

    public void cancelCameraAnimation(MsiMapView view, JsonObject params, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.stopAnimation();
            context.onSuccess(null);
        }
    }

    /** Moves the camera to the point given, else to the user's location. */
    public void moveToMapLocation(MsiMapView view, JsonObject params, MsiContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        LatLng target = MapConfigParser.parseLatLng(params);
        // Without a point in the params, the camera goes to the user's current location. When that
        // is unknown, the call answers 1201.
        if (target == null) {
            Location location = map.getCurrentLocation();
            if (location == null) {
                context.onError(1201, "location is not available");
                return;
            }
            target = new LatLng(location.getLatitude(), location.getLongitude());
        }
        moveCamera(map, CameraUpdateFactory.newLatLng(target), params);
        context.onSuccess(null);
    }

    /** Shows all "points" with the "padding" around them. */
    public void includeMapPoints(MsiMapView view, JsonObject params, MsiMapContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Entries that are not valid positions are dropped before the empty check.
        List<LatLng> points = points(params, "points");
        if (points.isEmpty()) {
            context.onError(1201, "points is empty");
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        moveCamera(map, CameraUpdateFactory.newLatLngBounds(builder.build(), padding(params)), params);
        context.onSuccess(null);
    }

    /** Shows the region "southwest".."northeast". */
    public void setRegion(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        // southwest and northeast are read from the top level of params.
        LatLngBounds bounds = MapConfigParser.parseLatLngBounds(params);
        if (bounds == null) {
            msiContext.onError(1201, "southwest and northeast are required");
            return;
        }
        moveCamera(map, CameraUpdateFactory.newLatLngBounds(bounds, padding(params)), params);
        msiContext.onSuccess(null);
    }

    /** Keeps the camera inside "southwest".."northeast". */
    public void setBoundary(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        LatLngBounds bounds = MapConfigParser.parseLatLngBounds(params);
        if (bounds == null) {
            context.onError(1201, "southwest and northeast are required");
            return;
        }
        map.setRestrictBounds(bounds, RestrictBoundsFitMode.FIT_WIDTH);
        context.onSuccess(null);
    }

    /** The camera (center, zoom) that shows "southwest".."northeast" in this view. */
    public void mtCameraForBounds(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        LatLngBounds bounds = MapConfigParser.parseLatLngBounds(params);
        // A missing projection answers 1201 with the same message as missing bounds.
        Projection projection = map.getProjection();
        if (bounds == null || projection == null) {
            msiContext.onError(1201, "southwest and northeast are required");
            return;
        }
        int p = padding(params);
        // The same padding is used on all four sides, together with the view's current pixel size.
        // The camera does not move; the computed position is only answered.
        CameraPosition position = projection.cameraCenterZoomForLatLngBounds(getWidth(), getHeight(), bounds,
                new int[]{p, p, p, p}, 0);
        msiContext.onSuccess(cameraJson(position));
    }

    /** Fits the camera to the markers "markerIds" (all elements when none). */
    public void fitElement(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        // animate defaults to true.
        boolean animate = !params.has("animate") || params.get("animate").getAsBoolean();
        List<IMapElement> elements = new ArrayList<>();
        // Unknown ids, and markers without an SDK marker, are skipped. When none is left, the
        // camera fits all elements instead.
        for (int id : ids(params, "markerIds")) {
            MsiMarker marker = markers.get(id);
            if (marker != null && marker.marker != null) {
                elements.add(marker.marker.getImpl());
            }
        }
        if (elements.isEmpty()) {
            map.fitAllElement(animate, true, true, padding(params));
        } else {
            map.fitElement(elements, animate, true, true, padding(params));
        }
        msiContext.onSuccess(null);
    }

    public void getMapCenterLocation(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            context.onSuccess(latLngJson(map.getCameraPosition().getTarget()));
        }
    }

    public void getMapOptions(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            // The camera fields, plus the zoom limits, traffic and indoor switches.
            JsonObject data = cameraJson(map.getCameraPosition());
            data.addProperty("minScale", map.getMinZoomLevel());
            data.addProperty("maxScale", map.getMaxZoomLevel());
            data.addProperty("enableTraffic", map.isTrafficEnabled());
            data.addProperty("enableIndoor", map.isIndoorEnabled());
            context.onSuccess(data);
        }
    }

    public void getMapRegion(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // The bounds of the visible region, answered as two latitude/longitude objects.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().getLatLngBounds();
        JsonObject data = new JsonObject();
        data.add("southwest", latLngJson(bounds.southwest));
        data.add("northeast", latLngJson(bounds.northeast));
        context.onSuccess(data);
    }

    public void getRotate(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            JsonObject data = new JsonObject();
            data.addProperty("rotate", map.getCameraPosition().getBearing());
            context.onSuccess(data);
        }
    }

    public void getMapScale(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            JsonObject data = new JsonObject();
            data.addProperty("scale", map.getZoomLevel());
            context.onSuccess(data);
        }
    }

    public void meterPerPixel(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map != null) {
            JsonObject data = new JsonObject();
            data.addProperty("meterPerPixel", map.getScalePerPixel());
            msiContext.onSuccess(data);
        }
    }

    public void toScreenLocation(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        LatLng latLng = MapConfigParser.parseLatLng(params);
        if (latLng == null) {
            context.onError(1201, "latitude or longitude is invalid");
            return;
        }
        Point point = map.getProjection().toScreenLocation(latLng);
        JsonObject data = new JsonObject();
        // Screen pixels are divided by the display density to give dp: x = 300 px at density 3 is
        // reported as 100.
        data.addProperty("x", point.x / getResources().getDisplayMetrics().density);
        data.addProperty("y", point.y / getResources().getDisplayMetrics().density);
        context.onSuccess(data);
    }

    public void fromScreenLocation(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        if (!params.has("x") || !params.has("y")) {
            context.onError(1201, "x and y are required");
            return;
        }
        context.onSuccess(latLngJson(fromScreen(map, params)));
    }

    public void fromScreenLocations(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        JsonArray list = params.has("points") ? params.get("points").getAsJsonArray() : new JsonArray();
        JsonArray result = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            // Each entry must be an object with x and y. The results keep the input's order.
            result.add(latLngJson(fromScreen(map, list.get(i).getAsJsonObject())));
        }
        JsonObject data = new JsonObject();
        data.add("points", result);
        context.onSuccess(data);
    }

    private LatLng fromScreen(MTMap map, JsonObject xy) {
        // x and y are in dp and converted to pixels, the reverse of toScreenLocation. A point at
        // 100 dp on a density-3 screen queries pixel 300.
        return map.getProjection().fromScreenLocation(new Point(DimenUtil.dpToPx(xy.get("x").getAsFloat()),
                DimenUtil.dpToPx(xy.get("y").getAsFloat())));
    }

    /** Which of "points" lie in the region the view shows. */
    public void toScreenRegion(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        LatLngBounds bounds = map.getProjection().getVisibleRegion().getLatLngBounds();
        JsonArray inRegion = new JsonArray();
        // Entries that are not valid positions are skipped. The result can then be shorter than
        // the input, and its indices no longer line up with the input.
        for (LatLng p : points(params, "points")) {
            inRegion.add(bounds.contains(p));
        }
        JsonObject data = new JsonObject();
        data.add("inRegion", inRegion);
        msiContext.onSuccess(data);
    }

    // ---- location, style, indoor, weather, render

    public void getUserLocation(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        Location location = map.getCurrentLocation();
        if (location == null) {
            msiContext.onError(1201, "location is not available");
            return;
        }
        JsonObject data = latLngJson(new LatLng(location.getLatitude(), location.getLongitude()));
        // accuracy is added next to latitude and longitude.
        data.addProperty("accuracy", location.getAccuracy());
        msiContext.onSuccess(data);
    }

    /** Shows the user's location on the map again. */
    public void updateLocation(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            // Only turns the location display on; the camera does not move.
            map.setMyLocationEnabled(true);
            context.onSuccess(null);
        }
    }

    public void setLocMarkerIcon(MsiMapView view, JsonObject params, final MsiContext context) {
        final MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        if (!params.has("iconPath")) {
            context.onError(1201, "iconPath is required");
            return;
        }
        // Answered from the image callback; an image that fails answers 1201.
        ImageLoader.getInstance(context.getContext()).load(context, params.get("iconPath").getAsString(), "locationMarker", new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The existing location style is kept, and only its icon is replaced.
                MyLocationStyle style = map.getMyLocationStyle() != null ? map.getMyLocationStyle() : new MyLocationStyle();
                map.setMyLocationStyle(style.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                context.onSuccess(null);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                context.onError(1201, "location icon load fail");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    /** Puts the camera's center at the ratio "offset" [x, y] of the view. */
    public void setCenterOffset(MsiMapView view, JsonObject params, MsiContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        JsonArray offset = params.has("offset") && params.get("offset").isJsonArray() ? params.get("offset").getAsJsonArray() : null;
        // offset must be an array of at least two numbers: the x and y ratios.
        if (offset == null || offset.size() < 2) {
            context.onError(1201, "offset is invalid");
            return;
        }
        map.setCameraCenterProportion(offset.get(0).getAsFloat(), offset.get(1).getAsFloat());
        context.onSuccess(null);
    }

    public void setMapStyle(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            // A missing or null style is passed as an empty string.
            map.setCustomMapStylePath(stringOf(params, "style"));
            context.onSuccess(null);
        }
    }

    public void setMapStyleColor(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.setMapStyleColor(stringOf(params, "styleColor"));
            context.onSuccess(null);
        }
    }

    public void setSymbolScene(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.setSymbolScene(stringOf(params, "scene"));
            context.onSuccess(null);
        }
    }

    public void setMaxFps(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // fps must be present and greater than 0.
        if (!params.has("fps") || params.get("fps").getAsInt() <= 0) {
            context.onError(1201, "fps is invalid");
            return;
        }
        map.setRenderFps(params.get("fps").getAsInt());
        context.onSuccess(null);
    }

    public void resetMaxFps(MsiMapView view, MsiContext context) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.resetRenderFps();
            context.onSuccess(null);
        }
    }

    /** Resumes the map (after the page paused it). */
    public void resume(MsiMapView view, MsiContext context) {
        if (requireMap(context) != null) {
            // Resumes the view only when it has a map. A destroyed view answers 1201 instead.
            onResume();
            context.onSuccess(null);
        }
    }

    public void setIndoorFloor(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        if (!params.has("floor")) {
            msiContext.onError(1201, "floor is required");
            return;
        }
        map.setIndoorFloor(params.get("floor").getAsInt());
        msiContext.onSuccess(null);
    }

    public void setIndoorFloorNumberWithID(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.setIndoorFloorWithID(stringOf(params, "buildingId"), stringOf(params, "floorId"));
            context.onSuccess(null);
        }
    }

    public void setIndoorHighlightEnabled(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map != null) {
            // enabled defaults to false, so a call without it turns highlighting off.
            map.setIndoorHighlightEnabled(params.has("enabled") && params.get("enabled").getAsBoolean());
            msiContext.onSuccess(null);
        }
    }

    public void setIndoorHighlightPreference(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map != null) {
            map.setIndoorHighlightPreference(strings(params, "categories"));
            msiContext.onSuccess(null);
        }
    }

    public void setIndoorOverView(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        // The SDK's result decides between success and 1201.
        if (map.showIndoorOverview(stringOf(params, "buildingId"))) {
            msiContext.onSuccess(null);
        } else {
            msiContext.onError(1201, "indoor building not found");
        }
    }

    public void setVisibleIndoorPoiProperties(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map != null) {
            map.setVisibleIndoorPoiProperties(stringOf(params, "className"), stringOf(params, "name"));
            context.onSuccess(null);
        }
    }

    public void showFallbackFloor(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map != null) {
            map.showFallbackFloor(stringOf(params, "id"));
            msiContext.onSuccess(null);
        }
    }

    /** Shows only the indoor POIs of class "indoorId" of the focused building. */
    public void selectPoisOfIndoorId(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        if (!params.has("indoorId")) {
            msiContext.onError(1201, "indoorId is required");
            return;
        }
        // Passes the property class "indoorId", with the given value, to the same SDK call as
        // setVisibleIndoorPoiProperties.
        map.setVisibleIndoorPoiProperties("indoorId", params.get("indoorId").getAsString());
        msiContext.onSuccess(null);
    }

    /** Answers when the POIs of the screen are stable (loaded), with their level and coordinates. */
    public void queryStableScreenPOIs(MsiMapView view, final com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        // The answer comes from the listener, not from here. A later call replaces the listener,
        // and the context is answered each time the listener fires.
        map.setOnPOIsStableListener(new MTMap.OnPOIsStableListener() {
            @Override
            public void onPOIsStable(int level, String coord, boolean success) {
                if (!success) {
                    msiContext.onError(1201, "query screen POIs failed");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("level", level);
                data.addProperty("coord", coord);
                msiContext.onSuccess(data);
            }
        });
    }

    public void getRichTextDimensions(MsiMapView view, MsiContext context, JsonObject params) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        // Only the text is measured; the style list passed is empty.
        double[] size = map.getRichTextDimensions(stringOf(params, "text"), new ArrayList<>());
        // The SDK result must hold at least a width and a height.
        if (size == null || size.length < 2) {
            context.onError(1201, "rich text is invalid");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("width", size[0]);
        data.addProperty("height", size[1]);
        context.onSuccess(data);
    }

    /** Turns on the weather effect "type" (rain, snow, hot, dust, bloom) at "intensity". */
    public void configWeather(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext, JsonObject params) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        Class<? extends WeatherEffect> type = weatherType(stringOf(params, "type"));
        if (type == null) {
            msiContext.onError(1201, "weather type is invalid");
            return;
        }
        WeatherEffect effect = map.getWeatherEffect(type);
        if (effect == null) {
            msiContext.onError(1201, "weather effect is null, MapSDK Error");
            return;
        }
        // intensity defaults to 1.
        effect.enable(params.has("intensity") ? params.get("intensity").getAsFloat() : 1f);
        msiContext.onSuccess(null);
    }

    public void closeWeather(MsiMapView view, com.meituan.msi.bean.MsiContext msiContext) {
        MTMap map = requireMap(msiContext);
        if (map == null) {
            return;
        }
        // Disables all five kinds, whichever is on. A kind the SDK returns no effect for is
        // skipped.
        for (String type : new String[]{"rain", "snow", "hot", "dust", "bloom"}) {
            WeatherEffect effect = map.getWeatherEffect(weatherType(type));
            if (effect != null) {
                effect.disable();
            }
        }
        msiContext.onSuccess(null);
    }

    private static Class<? extends WeatherEffect> weatherType(String type) {
        // Returns null for an unknown name. The name must not be null, and stringOf never returns
        // null.
        switch (type) {
            case "rain":
                return WeatherEffect.RainEffect.class;
            case "snow":
                return WeatherEffect.SnowEffect.class;
            case "hot":
                return WeatherEffect.HotEffect.class;
            case "dust":
                return WeatherEffect.DustEffect.class;
            case "bloom":
                return WeatherEffect.SpringBloomEffect.class;
            default:
                return null;
        }
    }

    /** Saves a picture of the map to a temp file of the page and answers its path. */
    public void takeSnapshot(MsiMapView view, final MsiContext context) {
        MTMap map = requireMap(context);
        if (map == null) {
            return;
        }
        map.getMapScreenShot(new MTMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // Forwards with state 0, so both callbacks share the saving code.
                onMapScreenShot(bitmap, 0);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int state) {
                if (bitmap == null) {
                    context.onError(1201, "snapshot failed");
                    return;
                }
                com.meituan.msi.provider.FileProvider2 fileProvider = context.getMsiContext() == null ? null
                        : context.getMsiContext().getFileProvider();
                // Saved in the page's temp directory when the call has a file provider, otherwise
                // in the app's cache directory.
                File dir = fileProvider != null ? fileProvider.getTempDir() : context.getContext().getCacheDir();
                // The name is made unique per millisecond by the current time.
                String name = "map_snapshot_" + System.currentTimeMillis() + ".png";
                File file = new File(dir, name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Android ignores the quality value for the lossless PNG format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    context.onError(1201, "snapshot save failed: " + e.getMessage());
                    return;
                }
                JsonObject data = new JsonObject();
                // With a provider, the answer is the provider's path for the file name; without
                // one, the file's absolute path.
                data.addProperty("tempFilePath", fileProvider != null ? fileProvider.getTempFilePath(name) : file.getAbsolutePath());
                context.onSuccess(data);
            }
        });
    }

    // ---- JSON helpers

    private static JsonObject latLngJson(LatLng latLng) {
        JsonObject data = new JsonObject();
        // A null position gives an empty object.
        if (latLng != null) {
            data.addProperty("latitude", latLng.latitude);
            data.addProperty("longitude", latLng.longitude);
        }
        return data;
    }

    private static JsonObject cameraJson(CameraPosition position) {
        // A null camera gives an empty object.
        JsonObject data = latLngJson(position == null ? null : position.getTarget());
        if (position != null) {
            data.addProperty("scale", position.getZoom());
            data.addProperty("rotate", position.getBearing());
            data.addProperty("skew", position.getTilt());
        }
        return data;
    }

    private static LatLng point(JsonObject params, String key) {
        // A missing key, or a value that is not an object, gives null.
        return params.has(key) && params.get(key).isJsonObject() ? MapConfigParser.parseLatLng(params.get(key).getAsJsonObject()) : null;
    }

    private static List<LatLng> points(JsonObject params, String key) {
        List<LatLng> list = new ArrayList<>();
        if (params.has(key) && params.get(key).isJsonArray()) {
            for (JsonElement e : params.get(key).getAsJsonArray()) {
                // Entries that are not objects, or are not valid positions, are skipped silently.
                LatLng p = e.isJsonObject() ? MapConfigParser.parseLatLng(e.getAsJsonObject()) : null;
                if (p != null) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static List<Integer> ids(JsonObject params, String key) {
        List<Integer> list = new ArrayList<>();
        if (params.has(key) && params.get(key).isJsonArray()) {
            for (JsonElement e : params.get(key).getAsJsonArray()) {
                // A missing key gives an empty list. getAsInt throws for an entry that is not a
                // number.
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    private static List<String> strings(JsonObject params, String key) {
        List<String> list = new ArrayList<>();
        if (params.has(key) && params.get(key).isJsonArray()) {
            for (JsonElement e : params.get(key).getAsJsonArray()) {
                // A missing key gives an empty list. Every entry is read as a string.
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String stringOf(JsonObject params, String key) {
        // A missing key, or a JSON null, gives an empty string.
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
    }

    private static int padding(JsonObject params) {
        if (!params.has("padding")) {
            return 0;
        }
        JsonElement padding = params.get("padding");
        // Only the first value of an array is used, for every side: [10, 20, 30, 40] gives 10 dp,
        // converted to pixels. A missing padding is 0.
        return DimenUtil.dpToPx(padding.isJsonArray() ? padding.getAsJsonArray().get(0).getAsFloat() : padding.getAsFloat());
    }

    private static JsonArray keys(SparseArray<?> array) {
        JsonArray keys = new JsonArray();
        for (int i = 0; i < array.size(); i++) {
            // Keys come out in ascending order, the order of the SparseArray.
            keys.add(array.keyAt(i));
        }
        return keys;
    }
}
