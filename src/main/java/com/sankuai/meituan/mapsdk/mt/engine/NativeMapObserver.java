/*
 * Bridges map events to Java listeners. The constructor creates thread-safe listener collections
 * and, when MapNativeUtil accepts the pointer, hands this object and the pointer to native code
 * through nativeInitialize. Each private emit method turns one event into listener calls. Most
 * schedule the work on the main thread through ThreadUtil, and that work usually re-checks
 * isUnavailable first. Camera change, camera begin, marker click, info window click and
 * render-thread load events instead call listeners on the invoking thread. The mapLoaded and
 * renderThreadMapLoaded flags let listeners registered after loading still be notified, and
 * destroy zeroes nativePtr and drops the listeners.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraMapGestureType;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener2;
import com.sankuai.meituan.mapsdk.maps.OnCameraChangeExtraListener3;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.mt.UiThreadInsurer;
import com.sankuai.meituan.mapsdk.mt.model.MTIndoorBuilding;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;
import com.sankuai.meituan.mapsdk.mt.util.MapNativeUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class NativeMapObserver {
    /**
     * Single load listener, assigned only from the main-thread task in setOnMapLoadedListener, so
     * a value set there is not visible here right after the call.
     */
    public MTMap.OnMapLoadedListener onMapLoadedListener;

    /**
     * Primary camera listener; every camera dispatch calls it first, before the set below.
     */
    public MTMap.OnCameraChangeListener onCameraChangeListener;
    /**
     * Extra camera listeners kept in a CopyOnWriteArraySet, so dispatch iterates a snapshot and a
     * listener may add or remove itself during a callback without a
     * ConcurrentModificationException.
     */
    public Set<MTMap.OnCameraChangeListener> onCameraChangeListeners;
    /**
     * Written by emitMapLoaded and read on the main thread by the add and set methods; volatile
     * makes the write visible across threads.
     */
    public volatile boolean mapLoaded;
    /**
     * Set by emitRenderThreadMapLoaded so that addOnRenderThreadMapLoadedListener can call late
     * listeners at once.
     */
    public volatile boolean renderThreadMapLoaded;

    /**
     * Checked by isUnavailable before most dispatches; destroy resets it to 0.
     */
    public long nativePtr;
    public MTMap.OnMarkerClickListener onMarkerClickListener;
    public MTMap.OnMapClickListener onMapClickListener;
    public MTMap.OnMapLongClickListener onMapLongClickListener;
    public MTMap.OnMarkerSelectChangeListener onMarkerSelectChangeListener;
    public MTMap.OnInfoWindowClickListener onInfoWindowClickListener;
    public MTMap.OnIndoorChangeListener onIndoorChangeListener;
    public MTMap.OnMapMaskClickListener onMapMaskClickListener;
    public MTMap.OnMarkerDragListener onMarkerDragListener;
    public MTMap.OnPolylineClickListener onPolylineClickListener;
    public MapEventListener mapEventListener;
    /**
     * Pending camera animation callback; it is cleared as soon as it is ended so onFinish or
     * onCancel runs at most once per stored callback.
     */
    public MTMap.CancelableCallback cancelableCallback;
    public MTMap.OnPOIsStableListener onPOIsStableListener;
    public LocationSource.LocationListener2 onUserLocationChangedListener;
    public MTMap.OnPolygonClickListener onPolygonClickListener;
    public List<MTMap.OnMapLoadedListener> onMapLoadedListeners;
    public List<MTMap.OnRenderThreadMapLoadedListener> onRenderThreadMapLoadedListeners;
    /**
     * Source that was active before setLocationSource cleared it, kept only so
     * deactivateLocationSource can still deactivate it.
     */
    public LocationSource prevLocationSource;
    public LocationSource locationSource;
    public PreloadListener onPreloadListener;

    public MTMap.OnLocationIconClickListener onLocationIconClickListener;
    public MTMap.OnMapPoiClickListener onMapPoiClickListener;
    public MTMap.OnMapAoiClickListener onMapAoiClickListener;
    /**
     * Load listener that emitMapLoaded calls on its own thread, ahead of the main-thread
     * listeners.
     */
    public MTMap.OnMapLoadedListener onMapLoadedListenerSync;

    /**
     * Collections are created before the availability check, so add and remove calls work even
     * when native initialization is skipped.
     */
    public NativeMapObserver(long nativePtr) {
        mapLoaded = false;
        renderThreadMapLoaded = false;
        onCameraChangeListeners = new CopyOnWriteArraySet<>();
        onMapLoadedListeners = new CopyOnWriteArrayList<>();
        onRenderThreadMapLoadedListeners = new CopyOnWriteArrayList<>();
        // An unusable pointer leaves the object without native registration, but it still accepts
        // and stores listeners.
        if (!MapNativeUtil.isAvailable(nativePtr)) {
            return;
        }
        nativeInitialize(this, nativePtr);
    }

    /**
     * Ends the pending camera callback: the field is read into a local and cleared before posting.
     * A second end event therefore finds null and returns early, and a callback set later is not
     * overwritten by this one.
     */
    private void emitCameraCallbackEnd(final boolean isCancel) {
        final MTMap.CancelableCallback callback = cancelableCallback;
        if (null == callback) return;
        cancelableCallback = null;
        // isCancel picks onCancel over onFinish; both are posted to the main thread rather than
        // run on the calling thread.
        if (isCancel) {
            ThreadUtil.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        } else {
            ThreadUtil.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /**
     * Runs on the invoking thread with no isUnavailable check. The richest matching interface
     * wins: a listener implementing OnCameraChangeExtraListener3 gets the (position, gesture,
     * type) form, while a plain listener gets only the position.
     */
    private void emitCameraChange(CameraPosition position, boolean gesture, CameraMapGestureType type) {
        if (this.onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
            ((OnCameraChangeExtraListener3)this.onCameraChangeListener).onCameraChange(position, gesture, type);
        } else if (this.onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
            ((OnCameraChangeExtraListener2)this.onCameraChangeListener).onCameraChange(position, gesture, type);
        } else if (this.onCameraChangeListener instanceof OnCameraChangeExtraListener) {
            ((OnCameraChangeExtraListener)this.onCameraChangeListener).onCameraChange(position, gesture);
        } else if (null != this.onCameraChangeListener) {
            this.onCameraChangeListener.onCameraChange(position);
        }
        // Returns early on an empty set to skip creating an iterator on every camera frame.
        if (this.onCameraChangeListeners.isEmpty()) return;
        for (MTMap.OnCameraChangeListener onCameraChangeListener : onCameraChangeListeners) {
            // In this loop OnCameraChangeExtraListener is tested before
            // OnCameraChangeExtraListener2, so a listener implementing both receives the
            // two-argument form here.
            if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                ((OnCameraChangeExtraListener3) onCameraChangeListener).onCameraChange(position, gesture, type);
            } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraChange(position, gesture);
            } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                ((OnCameraChangeExtraListener2) onCameraChangeListener).onCameraChange(position, gesture, type);
            } else {
                onCameraChangeListener.onCameraChange(position);
            }
        }

    }

    /**
     * Only listeners implementing OnCameraChangeExtraListener3 learn that a camera move began; the
     * other listener types receive nothing for this event.
     */
    private void emitCameraChangeBegin(CameraPosition position, boolean gesture, CameraMapGestureType type) {
        if (this.onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
            ((OnCameraChangeExtraListener3)this.onCameraChangeListener).onCameraChangeBegin(position, gesture, type);
        }
        if (this.onCameraChangeListeners.isEmpty()) return;
        for (MTMap.OnCameraChangeListener onCameraChangeListener : onCameraChangeListeners) {
            if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                ((OnCameraChangeExtraListener3) onCameraChangeListener).onCameraChangeBegin(position, gesture, type);
            }
        }
    }

    /**
     * Returns whether the click is consumed. The result is false when there is no listener or the
     * map is unavailable; otherwise the listener runs on the calling thread with a marker wrapped
     * by UiThreadInsurer.
     */
    private boolean emitInfoWindowClick(final MTMarker mtMarker, final int x, final int y) {

        if (null == onInfoWindowClickListener || isUnavailable()) return false;
        IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(mtMarker, IMTMarker.class);
        boolean intercept = false;
        // Only an OnInfoWindowClickedListener can stop the event after the first callback by
        // returning true; a plain listener's onInfoWindowClick has no result to act on.
        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            intercept = ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClicked(new Marker(wrapMarker));
        } else {
            onInfoWindowClickListener.onInfoWindowClick(new Marker(wrapMarker));
        }
        // An intercepted click skips the location callback entirely.
        if (intercept) return intercept;

        // A null size falls back to zero width and height, so a marker without a measured window
        // still reaches the location callback, for example as (0, 0, x, y).
        int[] size = mtMarker.getInfoWindowSize();
        if (null == size) {
            size = new int[]{0, 0};
        }
        // For an OnInfoWindowClickedListener, the return value of the location callback becomes
        // the result of the whole method.
        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            return ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClickedLocation(size[0], size[1], x, y);
        } else {
            onInfoWindowClickListener.onInfoWindowClickLocation(size[0], size[1], x, y);
        }
        // a plain click listener always consumes the click
        return true;
    }

    /**
     * The sync listener is called on the current thread before the main-thread dispatch. It is
     * skipped when onMapLoadedListenerSync is null.
     */
    private void emitMapLoaded() {
        // mapLoaded is set before any listener runs, so a listener added from inside a callback
        // already sees the map as loaded.
        LogUtil.info("[NativeMapObserver]: onMapLoaded**********************************************");
        mapLoaded = true;
        // Reads the field once so a concurrent setOnMapLoadedListenerSync(null) cannot null it
        // between the check and the call.
        final MTMap.OnMapLoadedListener syncListener = onMapLoadedListenerSync;
        if (null != syncListener) {
            syncListener.onMapLoaded();
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The main-thread task may run after destroy, so availability is checked again
                // here.
                if (isUnavailable()) return;
                if (null != onMapLoadedListener) {
                    onMapLoadedListener.onMapLoaded();
                }
                if (onMapLoadedListeners.isEmpty()) return;
                // Iterates a CopyOnWriteArrayList snapshot, so listeners added during this loop
                // are not called by it.
                for (Iterator<MTMap.OnMapLoadedListener> iterator = onMapLoadedListeners.iterator(); iterator.hasNext(); ) {
                    MTMap.OnMapLoadedListener onMapLoadedListener = iterator.next();
                    onMapLoadedListener.onMapLoaded();
                }

            }
        });
    }

    /**
     * Runs on the calling thread and returns the listener's decision. The result is false when no
     * listener is set or the map is unavailable.
     */
    private boolean emitMarkerClick(final MTMarker mtMarker) {
        if (null == onMarkerClickListener || isUnavailable()) return false;

        IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(mtMarker, IMTMarker.class);
        return onMarkerClickListener.onMarkerClick(new Marker(wrapMarker));
    }

    private void emitRenderThreadMapLoaded() {
        // The flag is set before the availability check, so a listener added later still gets the
        // late call even if this dispatch is skipped.
        renderThreadMapLoaded = true;
        if (isUnavailable() || onRenderThreadMapLoadedListeners.isEmpty()) return;
        for (MTMap.OnRenderThreadMapLoadedListener renderThreadMapLoadedListener : onRenderThreadMapLoadedListeners) {
            // The null check guards each entry even though the add method rejects null.
            if (null == renderThreadMapLoadedListener) continue;
            renderThreadMapLoadedListener.onRenderThreadMapLoaded();
        }
    }

    /**
     * Null and duplicate listeners are ignored, so adding the same listener twice still yields one
     * callback per event.
     */
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        if (null == listener || onCameraChangeListeners.contains(listener)) return;
        onCameraChangeListeners.add(listener);
    }

    /**
     * Adding after the map has loaded still delivers one onMapLoaded call, through the main-thread
     * check of mapLoaded below.
     */
    public void addOnMapLoadedListener(final MTMap.OnMapLoadedListener listener) {
        if (null == listener || onMapLoadedListeners.contains(listener)) return;
        onMapLoadedListeners.add(listener);
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 加入队列后，如果地图已经加载，通知监听者
                if (mapLoaded) {
                    if (null != listener) {
                        listener.onMapLoaded();
                    }
                }
            }
        });
    }

    /**
     * Unlike the main-thread variant, a late listener is called directly on the caller's thread.
     */
    public void addOnRenderThreadMapLoadedListener(MTMap.OnRenderThreadMapLoadedListener listener) {
        if (null == listener || onRenderThreadMapLoadedListeners.contains(listener)) return;
        onRenderThreadMapLoadedListeners.add(listener);
        if (renderThreadMapLoaded) {
            listener.onRenderThreadMapLoaded();
        }
    }

    /**
     * nativePtr is zeroed first, so main-thread tasks that run afterwards and check isUnavailable
     * see the reset pointer.
     */
    public void destroy() {
        nativePtr = 0;
        onMapLoadedListeners.clear();
        onCameraChangeListeners.clear();
        cancelableCallback = null;
        setOnCameraChangeListener(null);
        setMapEventListener(null);
        // setOnMapLoadedListener schedules its change on the main thread, so this reset happens
        // later than the other resets here.
        setOnMapLoadedListener(null);
        setOnMapLoadedListenerSync(null);
        setOnMapClickListener(null);
        setOnMapLongClickListener(null);
        setOnMapPoiClickListener(null);
        setOnMapAoiClickListener(null);
        setOnMarkerClickListener(null);
        setOnMarkerDragListener(null);
        setOnMarkerSelectChangeListener(null);
        setOnInfoWindowClickListener(null);
        setOnPolylineClickListener(null);
        setOnPolygonClickListener(null);
        setOnIndoorStateChangeListener(null);
        setOnPOIsStableListener(null);
        setOnUserLocationChangedListener(null);
        setOnLocationIconClickListener(null);
        locationSource = null;
        prevLocationSource = null;
        setOnModalLayerClickListener(null);
    }

    /**
     * Each of the indoor emitters copies its argument into a final local for the main-thread task
     * and reads onIndoorChangeListener only when that task runs.
     */
    private void emitIndoorStateDeactivated() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onIndoorChangeListener && !isUnavailable()) {
                    onIndoorChangeListener.onIndoorBuildingDeactivated();
                }
            }
        });
    }

    /**
     * The building is wrapped in a new IndoorBuilding per call, so each listener call receives a
     * fresh wrapper.
     */
    private void emitIndoorStateFocused(final MTIndoorBuilding building) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onIndoorChangeListener && !isUnavailable()) {
                    onIndoorChangeListener.onIndoorBuildingFocused(new IndoorBuilding(building));
                }
            }
        });
    }

    private void emitIndoorStateLevelActivated(final MTIndoorBuilding building) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onIndoorChangeListener && !isUnavailable()) {
                    onIndoorChangeListener.onIndoorLevelActivated(new IndoorBuilding(building));
                }
            }
        });
    }

    /**
     * Asks the marker to show its info window again on the main thread; a null marker is skipped.
     */
    private void emitInfoWindowRefresh(final MTMarker mtMarker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mtMarker && !isUnavailable()) {
                    mtMarker.showInfoWindow();
                }
            }
        });
    }

    /**
     * Passes the new info window width, height and visibility to the marker itself rather than to
     * a listener.
     */
    private void emitInfoWindowViewChange(final MTMarker marker, final float width, final float height, final boolean visible) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (marker != null && !isUnavailable()) {
                    marker.infoWindowChange(width, height, visible);
                }
            }
        });
    }

    private void emitMapAoiClick(final MapAoi mapAoi, final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMapAoiClickListener && !isUnavailable()) {
                    onMapAoiClickListener.onMapAoiClick(mapAoi, latLng);
                }
            }
        });
    }

    private void emitMapClick(final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMapClickListener && !isUnavailable()) {
                    onMapClickListener.onMapClick(latLng);
                }
            }
        });
    }

    private void emitMapGestureStable() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mapEventListener && !isUnavailable()) {
                    mapEventListener.onMapGestureStable();
                }
            }
        });
    }

    private void emitMapLongClick(final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMapLongClickListener && !isUnavailable()) {
                    onMapLongClickListener.onMapLongClick(latLng);
                }
            }
        });
    }

    private void emitMapPoiClick(final MapPoi mapPoi) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMapPoiClickListener && !isUnavailable()) {
                    onMapPoiClickListener.onMapPoiClick(mapPoi);
                }
            }
        });
    }

    /**
     * The marker's own selection state is updated before the listener runs, even when no selection
     * listener is set. The second setSelect argument is false here and in emitMarkerSelected.
     */
    private void emitMarkerDeselected(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) return;
                if (null != marker) {
                    marker.setSelect(false, false);
                }

                if (null == onMarkerSelectChangeListener) {
                    return;
                }

                // The marker is not null-checked at this step, so a null marker still reaches
                // wrapSilently.
                IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(marker, IMTMarker.class);
                onMarkerSelectChangeListener.onDeselected(new Marker(wrapMarker));
            }
        });
    }

    /**
     * The three drag emitters share one listener and differ only in the callback; each wraps the
     * marker anew per event.
     */
    private void emitMarkerDrag(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMarkerDragListener && !isUnavailable()) {
                    IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(marker, IMTMarker.class);
                    onMarkerDragListener.onMarkerDrag(new Marker(wrapMarker));
                }
            }
        });
    }

    private void emitMarkerDragEnd(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMarkerDragListener && !isUnavailable()) {
                    IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(marker, IMTMarker.class);
                    onMarkerDragListener.onMarkerDragEnd(new Marker(wrapMarker));
                }
            }
        });
    }

    private void emitMarkerDragStart(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMarkerDragListener && !isUnavailable()) {
                    IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(marker, IMTMarker.class);
                    onMarkerDragListener.onMarkerDragStart(new Marker(wrapMarker));
                }
            }
        });
    }

    private void emitMarkerSelected(final MTMarker marker) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) return;
                if (null != marker) {
                    marker.setSelect(true, false);
                }

                if (null == onMarkerSelectChangeListener) {
                    return;
                }
                IMTMarker wrapMarker = UiThreadInsurer.wrapSilently(marker, IMTMarker.class);
                onMarkerSelectChangeListener.onSelected(new Marker(wrapMarker));
            }
        });
    }

    private void emitOnModalLayerClick() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onMapMaskClickListener && !isUnavailable()) {
                    onMapMaskClickListener.onMapMaskClick();
                }
            }
        });
    }

    /**
     * Forwards the level, coordinate string and success flag unchanged to the listener on the main
     * thread.
     */
    private void emitPOIsStable(final int level, final String coord, final boolean success) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onPOIsStableListener && !isUnavailable()) {
                    onPOIsStableListener.onPOIsStable(level, coord, success);
                }
            }
        });
    }

    /**
     * The polygon is wrapped through UiThreadInsurer before a Polygon handle is made for the
     * listener.
     */
    private void emitPolygonClick(final MTPolygon mtPolygon) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onPolygonClickListener && !isUnavailable()) {
                    IMTPolygon wrapPolygon = UiThreadInsurer.wrapSilently(mtPolygon, IMTPolygon.class);
                    onPolygonClickListener.onPolygonClick(new Polygon(wrapPolygon));
                }
            }
        });
    }

    private void emitPolylineClick(final MTPolyline mtPolyline, final LatLng latLng) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != onPolylineClickListener && !isUnavailable()) {
                    IMTPolyline wrapPolyline = UiThreadInsurer.wrapSilently(mtPolyline, IMTPolyline.class);
                    onPolylineClickListener.onPolylineClick(new Polyline(wrapPolyline), latLng);
                }
            }
        });
    }

    /**
     * True when MapNativeUtil rejects the nativePtr field; every availability check in this class
     * goes through here.
     */
    private boolean isUnavailable() {
        return !MapNativeUtil.isAvailable(nativePtr);
    }

    /**
     * Receives this observer and the pointer; the constructor calls it only for a pointer that
     * MapNativeUtil accepts.
     */
    private native void nativeInitialize(NativeMapObserver nativeMapObserver, long nativePtr);

    private native void nativeDestroy();

    /**
     * Public, unlike the other emitters, but follows the same pattern of a main-thread task that
     * checks the listener and availability.
     */
    public void emitInvalidate() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != mapEventListener && !isUnavailable()) {
                    mapEventListener.onInvalidate();
                }
            }
        });
    }

    /**
     * Null and absent listeners are ignored; otherwise the set removes the listener.
     */
    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener listener) {
        if (null == listener || !onCameraChangeListeners.contains(listener)) return;
        onCameraChangeListeners.remove(listener);
    }

    /**
     * Null is ignored and leaves any pending callback in place. A callback that is still pending
     * is cancelled on the caller's thread before the new one replaces it.
     */
    public void setCameraCancelCallback(MTMap.CancelableCallback callback) {
        if (null == callback) return;
        if (null != cancelableCallback) {
            cancelableCallback.onCancel();
        }
        cancelableCallback = callback;
    }

    /**
     * Passing null remembers the current source in prevLocationSource. For example, after setting
     * source A and then null, prevLocationSource is A and locationSource is null, so
     * deactivateLocationSource can still deactivate A.
     */
    public void setLocationSource(LocationSource locationSource, LocationSource.LocationListener2 onUserLocationChangedListener) {
        if (locationSource == null) {
            prevLocationSource = this.locationSource;
        } else {
            prevLocationSource = null;
        }
        this.locationSource = locationSource;
        this.onUserLocationChangedListener = onUserLocationChangedListener;
        // The field is read once so the null check and the call use the same listener; the event
        // flag is true exactly when the source was cleared.
        MapEventListener mapEventListener = this.mapEventListener;
        if(mapEventListener != null) {
            mapEventListener.onLocationSourceChanged(locationSource == null);
        }
    }

    /**
     * Listener invoked synchronously when the map finishes loading.
     */
    public void setOnMapLoadedListenerSync(MTMap.OnMapLoadedListener listener) {
        // Unlike setOnMapLoadedListener, this runs on the caller's thread. Once the map is loaded
        // and a sync listener is stored, the new listener is neither stored nor called; the stored
        // one is called again instead.
        if (listener == null) {
            onMapLoadedListenerSync = null;
        } else {
            if (mapLoaded && onMapLoadedListenerSync != null) {
                // mapLoaded → true 后，不能改变mapLoadedListener的值
                onMapLoadedListenerSync.onMapLoaded();
            } else {
                onMapLoadedListenerSync = listener;
            }
        }
    }

    /**
     * Posted to the main thread. A camera callback still pending when the change finishes is
     * cancelled, not finished, before the camera listeners run.
     */
    private void emitCameraChangeFinish(final CameraPosition position, final boolean gesture, final CameraMapGestureType type) {
        ThreadUtil.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cleared after onCancel so a later emitCameraCallbackEnd finds null and does not
                // end the same callback again.
                if (null != cancelableCallback) {
                    cancelableCallback.onCancel();
                    cancelableCallback = null;
                }
                if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                    ((OnCameraChangeExtraListener3)onCameraChangeListener).onCameraChangeFinish(position, gesture, type);
                } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                    ((OnCameraChangeExtraListener2)onCameraChangeListener).onCameraChangeFinish(position, gesture, type);
                } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                    ((OnCameraChangeExtraListener)onCameraChangeListener).onCameraChangeFinish(position, gesture);
                } else if (null != onCameraChangeListener) {
                    onCameraChangeListener.onCameraChangeFinish(position);
                }

                if (onCameraChangeListeners.isEmpty()) return;
                // Extra listeners follow the same order of interface checks as in
                // emitCameraChange.
                for (MTMap.OnCameraChangeListener onCameraChangeListener : onCameraChangeListeners) {
                    if (onCameraChangeListener instanceof OnCameraChangeExtraListener3) {
                        ((OnCameraChangeExtraListener3) onCameraChangeListener).onCameraChangeFinish(position, gesture, type);
                    } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener) {
                        ((OnCameraChangeExtraListener) onCameraChangeListener).onCameraChangeFinish(position, gesture);
                    } else if (onCameraChangeListener instanceof OnCameraChangeExtraListener2) {
                        ((OnCameraChangeExtraListener2) onCameraChangeListener).onCameraChangeFinish(position, gesture, type);
                    } else {
                        onCameraChangeListener.onCameraChangeFinish(position);
                    }
                }

            }
        });

    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener onCameraChangeListeners) {
        this.onCameraChangeListener = onCameraChangeListeners;
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    /**
     * Runs on the main thread, so it is ordered with the load dispatch in emitMapLoaded. Passing
     * null always clears the listener.
     */
    public void setOnMapLoadedListener(final MTMap.OnMapLoadedListener listener) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == listener) {
                    onMapLoadedListener = null;
                } else {
                    // If a listener was already stored and the map has loaded, the stored listener
                    // is called again and the new one is dropped. If none was stored, the new one
                    // is stored and is not called here.
                    if (mapLoaded && null != onMapLoadedListener) {
                        // mapLoaded → true 后，不能改变mapLoadedListener的值
                        onMapLoadedListener.onMapLoaded();
                    } else {
                        onMapLoadedListener = listener;
                    }
                }
            }
        });

    }

    public void setOnMapClickListener(MTMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener onMarkerDragListener) {
        this.onMarkerDragListener = onMarkerDragListener;
    }

    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener onMarkerSelectChangeListener) {
        this.onMarkerSelectChangeListener = onMarkerSelectChangeListener;
    }

    public void setOnInfoWindowClickListener(final MTMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        this.onInfoWindowClickListener = onInfoWindowClickListener;
    }

    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener) {
        this.onPolygonClickListener = onPolygonClickListener;
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener) {
        this.onPolylineClickListener = onPolylineClickListener;
    }

    public void setOnIndoorStateChangeListener(MTMap.OnIndoorChangeListener onIndoorChangeListener) {
        this.onIndoorChangeListener = onIndoorChangeListener;
    }

    public void setOnModalLayerClickListener(MTMap.OnMapMaskClickListener onMapMaskClickListener) {
        this.onMapMaskClickListener = onMapMaskClickListener;
    }

    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener listener) {
        this.onPOIsStableListener = listener;
    }

    public void setOnUserLocationChangedListener(LocationSource.LocationListener2 onUserLocationChangedListener) {
        this.onUserLocationChangedListener = onUserLocationChangedListener;
    }

    /**
     * Activation needs both a location listener and a source; either one missing makes this do
     * nothing.
     */
    public void activateLocationSource() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onUserLocationChangedListener == null || isUnavailable()) return;
                // The source is read into a local so the null check and the activate call use the
                // same object.
                LocationSource locationSource = NativeMapObserver.this.locationSource;
                if (locationSource == null) return;
                locationSource.activate(onUserLocationChangedListener);
            }
        });
    }

    /**
     * The current source takes precedence. The remembered previous source is deactivated only when
     * no current source is set, and it is then forgotten so it is not deactivated twice.
     */
    public void deactivateLocationSource() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isUnavailable()) return;
                LocationSource locationSourcePrev = prevLocationSource;
                LocationSource locationSource = NativeMapObserver.this.locationSource;
                if(locationSource != null) {
                    locationSource.deactivate();
                } else if(locationSourcePrev != null) {
                    locationSourcePrev.deactivate();
                    prevLocationSource = null;
                }
            }
        });
    }

    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener onLocationIconClickListener) {
        this.onLocationIconClickListener = onLocationIconClickListener;
    }

    /**
     * Despite its name this is a dispatcher, not a listener: it forwards a location icon click to
     * the stored listener on the main thread.
     */
    public void onLocationIconClick() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (onLocationIconClickListener == null || isUnavailable()) return;
                onLocationIconClickListener.onLocationIconClick();
            }
        });
    }

    /**
     * Returns the stored listener as is; it may be null.
     */
    public MTMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener) {
        this.onMapPoiClickListener = onMapPoiClickListener;
    }

    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener onMapAoiClickListener) {
        this.onMapAoiClickListener = onMapAoiClickListener;
    }

    public void setOnPreloadListener(PreloadListener onPreloadListener) {
        this.onPreloadListener = onPreloadListener;
    }

    /**
     * The flag is passed through unchanged to onPreloadEnd2 on the main thread.
     */
    public void onPreloadEnd(final boolean isFinished) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //预渲染结束&外面监听了预渲染
                if (onPreloadListener == null || isUnavailable()) return;
                onPreloadListener.onPreloadEnd2(isFinished);
            }
        });
    }

    /**
     * Reports only whether emitMapLoaded has run; it is never reset, including by destroy.
     */
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * Implemented by the map owner to learn about gesture stability, redraw requests and location
     * source changes.
     */
    public static interface MapEventListener {
        void onMapGestureStable();

        void onInvalidate();

        /**
         * The flag is true when setLocationSource was given a null source and false when a source
         * was set.
         */
        void onLocationSourceChanged(boolean clearLocationSource);
    }

    /**
     * Receives the outcome of a preload through onPreloadEnd.
     */
    public interface PreloadListener {
        void onPreloadEnd2(boolean isFinished);
    }
}
