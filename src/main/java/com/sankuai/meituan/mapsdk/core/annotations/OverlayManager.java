/*
 * Routes overlay creation, gesture dispatch and camera-change updates for one map onto a shared
 * OverlayStore. The add methods build element objects against that store. Markers and polylines
 * that carry a global id are deduplicated through an IdRegistry. Click dispatch looks an element
 * up by its string id and calls the user listener; markers or info windows whose listener declined
 * the click are parked in a set of disabled clickables until restoreClickables re-enables them.
 * Marker drags run as beginMarkerDrag, any number of dragMarkerTo calls, then endMarkerDrag, all
 * sharing the draggingMarker field; camera changes re-anchor screen-fixed markers, redo arrows and
 * refresh info windows.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.MapContext;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.MapOverlayElement;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.interfaces.ClickableOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;
import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OverlayManager extends BaseOverlayManager implements OnMapChangedListener {
    static {
        PaladinFacade.recordId(2531550812383569457L);
    }

    /**
     * Passed to the PatchProxy checks at the top of most methods here. When PatchProxy.isSupport
     * reports a redirect for a method, that method's body is skipped and the result of
     * PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MTMap.OnMarkerClickListener markerClickListener;
    public MTMap.OnMarkerDragListener markerDragListener;
    public MTMap.OnPolylineClickListener polylineClickListener;
    public MTMap.OnPolygonClickListener polygonClickListener;
    /**
     * Non-null only between a successful beginMarkerDrag and the next endMarkerDrag. While it is
     * null, dragMarkerTo and endMarkerDrag do nothing and return false.
     */
    public MarkerElement draggingMarker;
    /**
     * Holds markers and info windows whose click the listener did not consume. Each has had
     * setClickable(false), and further clicks on it return false from dispatchMarkerClick until
     * restoreClickables re-enables them and empties the set.
     */
    public Set<ClickableOverlay> unclickableElements;
    /**
     * Written only by onMapChanged for change types 4, 5 and 6, and null until the first such
     * change arrives.
     */
    public CameraPosition lastCameraPosition;
    public MarkerSelectHelper markerSelectHelper;
    public OverlayStore overlayStore;
    public ElementRegistry elementRegistry;
    public MapImpl mapImpl;

    //infowindow 控制
    public InfoWindowController infoWindowController;
    /**
     * Maps global ids to the marker or polyline that claimed them. It is cleared by clearOverlays
     * and pruned one key at a time by removeIdMapping.
     */
    public IdRegistry idRegistry;
    /**
     * Builds the helpers in dependency order: the element registry and the info window controller
     * must exist before the OverlayStore that receives both.
     */
    public OverlayManager(MapContext mapContext, MapImpl mapImpl) {
        // When a patch is registered for this method, PatchProxy handles the call and the body
        // below never runs; the same guard opens most methods in this class.
        if(PatchProxy.isSupport(new Object[]{mapContext, mapImpl}, this, changeQuickRedirect, 3338468)){
            PatchProxy.accessDispatch(new Object[]{mapContext, mapImpl}, this, changeQuickRedirect, 3338468);
            return;
        }
        this.unclickableElements = new HashSet<>();
        this.lastCameraPosition = null;
        this.idRegistry = new IdRegistry();
        this.mapImpl = mapImpl;
        this.markerSelectHelper = new MarkerSelectHelper();
        this.elementRegistry = new ElementRegistry(mapImpl);
        this.infoWindowController = new InfoWindowController(mapImpl);
        this.overlayStore = new OverlayStore(mapImpl, elementRegistry, infoWindowController, mapContext);
    }

    /**
     * Starts a drag only for a marker that is found by id, is draggable and is not
     * position-locked. In every refused case draggingMarker keeps its previous value and no
     * listener fires; on success the drag listener receives onMarkerDragStart with the marker
     * wrapped in a new Marker.
     */
    public boolean beginMarkerDrag(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1483596)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1483596);
        }
        MarkerElement marker = this.overlayStore.findMarker(str);
        if (marker == null || !marker.isDraggable() ){
            return false;
        }
        if(marker.isPositionLocked()){
            return false;
        }
        this.draggingMarker = marker;
        if(this.markerDragListener != null){
            this.markerDragListener.onMarkerDragStart(new Marker(this.draggingMarker));
        }
        return true;
    }


    /**
     * Ends the drag started by beginMarkerDrag. onMarkerDragEnd is called before draggingMarker is
     * cleared, so the listener still receives the marker; returns false when no drag is active.
     */
    public boolean endMarkerDrag() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16533853)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16533853);
        }
        if(this.draggingMarker != null){
            if(this.markerDragListener != null){
                this.markerDragListener.onMarkerDragEnd(new Marker(this.draggingMarker));
            }
            this.draggingMarker = null;
            return true;
        }
        return false;
    }

    /**
     * Converts the screen point to a map coordinate through the renderer and moves the dragging
     * marker there. It still returns true when the conversion yields null; in that case the marker
     * stays put and no onMarkerDrag event is sent. False means no drag is active.
     */
    public boolean dragMarkerTo(int x, int y) {
        if(PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 4777156)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 4777156);
        }
        if(this.draggingMarker != null){
            LatLng latLngByScreenCoordinate = this.mapImpl.getMapRenderer().getLatLngByScreenCoordinate(new PointF((float) x, (float) y));
            if (latLngByScreenCoordinate != null) {
                this.draggingMarker.setPosition(latLngByScreenCoordinate);
                if (this.markerDragListener != null) {
                    this.markerDragListener.onMarkerDrag(new Marker(this.draggingMarker));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up the heat overlay by id and passes it the new timestamp and level. Returns null when
     * no such overlay exists, and then nothing is updated.
     */
    public HeatOverlayElement updateHeatOverlay(long timestamp, int level, String str) {
        if(PatchProxy.isSupport(new Object[]{timestamp, level, str}, this, changeQuickRedirect, 12291763)){
            return (HeatOverlayElement)PatchProxy.accessDispatch(new Object[]{timestamp, level, str}, this, changeQuickRedirect, 12291763);
        }
        HeatOverlayElement heatOverlay = this.overlayStore.findHeatOverlay(str);
        if (heatOverlay != null) {
            heatOverlay.updateData(timestamp, level);
        }
        return heatOverlay;
    }

    /**
     * Re-enables every element parked in unclickableElements, skipping null entries, then empties
     * the set so hasDisabledClickables reports false.
     */
    public void restoreClickables() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10924495)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10924495);
            return;
        }
        if(this.unclickableElements.isEmpty()){
            return;
        }
        Iterator<ClickableOverlay> iterator = this.unclickableElements.iterator();
        while (iterator.hasNext()){
            ClickableOverlay next = iterator.next();
            if(next == null){
                continue;
            }
            next.setClickable(true);
        }
        this.unclickableElements.clear();
    }



    /**
     * The store is notified of every change type; the extra work below runs only for types 4, 5
     * and 6.
     */
    @Override
    public void onMapChanged(int changeType, CameraPosition cameraPosition) {
        if(PatchProxy.isSupport(new Object[]{changeType, cameraPosition}, this, changeQuickRedirect, 10150848)){
            PatchProxy.accessDispatch(new Object[]{changeType, cameraPosition}, this, changeQuickRedirect, 10150848);
            return;
        }
        this.overlayStore.onMapChanged(changeType, cameraPosition);
        if (changeType == 6 || changeType == 4 || changeType == 5) {
            this.lastCameraPosition = cameraPosition;
            // Screen markers keep fixed pixel coordinates, so after the camera moves their
            // geographic position is recomputed from those pixels. A marker whose pixel converts
            // to null keeps its old position.
            Iterator<MarkerElement> it =  overlayStore.screenMarkers.values().iterator();
            while (it.hasNext()) {
                MarkerElement next =  it.next();
                int x = next.getScreenX();
                int y = next.getScreenY();
                LatLng latLngByScreenCoordinate = this.mapImpl.getMapRenderer().getLatLngByScreenCoordinate(new PointF((float) x, (float) y));
                if (latLngByScreenCoordinate != null) {
                    next.syncPosition(latLngByScreenCoordinate);
                }
            }
            // Each arrow is handed its own current points and width back through setPoints, so
            // whatever setPoints derives from them is redone under the new camera.
            Iterator<ArrowElement> it2 = overlayStore.getArrows().iterator();
            while (it2.hasNext()) {
                ArrowElement next2 = it2.next();
                next2.setPoints(next2.getPoints(), next2.getWidth());
            }
            // Info windows are refreshed last, after the marker positions have been synced.
            refreshDisplay();
        }
    }


    /**
     * Returns null once the map is destroyed. A non-empty global id that already maps to a
     * MarkerElement returns that marker instead of creating a new one. If the id belongs to
     * another overlay type, a new marker is created but the id stays with its current owner; for
     * example, id "a" held by a polyline gives a fresh marker that is not registered under "a".
     */
    public synchronized IMarker addMarker(MarkerOptions markerOptions) {
        if(PatchProxy.isSupport(new Object[]{markerOptions}, this, changeQuickRedirect, 10634542)){
            return (IMarker)PatchProxy.accessDispatch(new Object[]{markerOptions}, this, changeQuickRedirect, 10634542);
        }
        if (this.mapImpl.isDestroyed("addMarker")) {
            return null;
        }
        String globalId = markerOptions != null ? markerOptions.getGlobalId() : null;
        if (!TextUtils.isEmpty(globalId)) {
            OverlayBase existing = idRegistry.get(globalId);
            if (existing instanceof MarkerElement) {
                return (MarkerElement) existing;
            } else if (existing != null) {
                globalId = null;
            }
        }
        MarkerElement markerElement = new MarkerElement(this.overlayStore, markerOptions);
        // The select helper learns of every newly created marker, together with the select flag
        // from its options.
        this.markerSelectHelper.addMarker(markerElement, markerOptions.isSelect());
        if (!TextUtils.isEmpty(globalId)) {
            idRegistry.put(globalId, markerElement);
        }
        return markerElement;
    }


    /**
     * Builds one result entry per input entry, in list order, and applies the same global-id reuse
     * as addMarker. With keepNullEntries true, a null options entry yields a null placeholder, so
     * result index i matches input index i; for example [A, null, B] gives [markerA, null,
     * markerB]. An entry that throws is skipped, so the result can be shorter than the input, and
     * a destroyed map yields an empty list.
     */
    public synchronized Collection<IMarker> addMarkers(List<MarkerOptions> list, boolean keepNullEntries) {
        if(PatchProxy.isSupport(new Object[]{list, new Byte(keepNullEntries ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7263791)){
            return (Collection<IMarker>)PatchProxy.accessDispatch(new Object[]{list, new Byte(keepNullEntries ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7263791);
        }
        ArrayList arrayList = new ArrayList();
        if (this.mapImpl.isDestroyed("addMarkerList")) {
            return arrayList;
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                MarkerOptions markerOptions = list.get(i);
                if (!keepNullEntries || markerOptions != null) {
                    String globalId = markerOptions != null ? markerOptions.getGlobalId() : null;
                    if (!TextUtils.isEmpty(globalId)) {
                        OverlayBase existing = this.idRegistry.get(globalId);
                        if (existing instanceof MarkerElement) {
                            arrayList.add((MarkerElement) existing);
                            // A reused marker is added to the result without touching inBatch or
                            // the select helper.
                            continue;
                        } else if (existing != null) {
                            globalId = null;
                        }
                    }
                    // set while every marker of the list but the last one is created
                    MarkerElement.inBatch = i != list.size() - 1;
                    MarkerElement markerElement = new MarkerElement(this.overlayStore, markerOptions);
                    this.markerSelectHelper.addMarker(markerElement, markerOptions.isSelect());
                    arrayList.add(markerElement);
                    if (!TextUtils.isEmpty(globalId)) {
                        this.idRegistry.put(globalId, markerElement);
                    }
                } else {
                    arrayList.add(null);
                }
            } catch (Exception unused) {
                // The flag is cleared when an entry throws; the next entry sets it again from its
                // own index.
                MarkerElement.inBatch = false;
            }
        }
        // Cleared after the loop so markers created later, outside a batch, never see it set. This
        // also covers the case where the last entry was reused and so skipped the assignment,
        // leaving the flag true from the entry before it.
        MarkerElement.inBatch = false;
        return arrayList;
    }

    /**
     * Uses the same global-id rule as addMarker but has no destroyed-map check. An id already
     * owned by a PolylineElement returns that polyline; an id owned by another type is not
     * registered for the new one.
     */
    public IPolyline addPolyline(PolylineOptions polylineOptions) {
        if(PatchProxy.isSupport(new Object[]{polylineOptions}, this, changeQuickRedirect, 5132500)){
            return (IPolyline)PatchProxy.accessDispatch(new Object[]{polylineOptions}, this, changeQuickRedirect, 5132500);
        }
        String globalId = polylineOptions != null ? polylineOptions.getGlobalId() : null;
        if (!TextUtils.isEmpty(globalId)) {
            OverlayBase existing = this.idRegistry.get(globalId);
            if (existing instanceof PolylineElement) {
                return (PolylineElement) existing;
            } else if (existing != null) {
                globalId = null;
            }
        }
        PolylineElement polylineElement = new PolylineElement(this.overlayStore, polylineOptions);
        if (!TextUtils.isEmpty(globalId)) {
            this.idRegistry.put(globalId, polylineElement);
        }
        return polylineElement;
    }

    /**
     * Empties the store, its cache and the global-id registry, so later add calls with a
     * previously used global id create new elements.
     */
    public void clearOverlays() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15523733)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15523733);
            return;
        }
        this.overlayStore.clear();
        this.overlayStore.getCache().clear();
        this.idRegistry.clear();
    }

    /**
     * Clears all overlays first, then tears down the element registry and detaches the store's
     * delegate.
     */
    public void destroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13238040)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13238040);
            return;
        }
        clearOverlays();
        this.elementRegistry.destroy();
        this.overlayStore.delegate = null;
    }

    /**
     * Reports an info window click to the listener in two stages. An OnInfoWindowClickedListener
     * that returns true from onInfoWindowClicked ends dispatch with true. Otherwise the click is
     * converted to a pixel offset inside the window's bitmap and sent as a location call, and that
     * call's result is returned. A plain OnInfoWindowClickListener always gets both calls, and the
     * method then returns true.
     */
    public final boolean dispatchInfoWindowClick(MTMap.OnInfoWindowClickListener onInfoWindowClickListener, InfoWindowMarker infoWindowMarker, LatLng latLng) {
        if(PatchProxy.isSupport(new Object[]{onInfoWindowClickListener,infoWindowMarker,latLng}, this, changeQuickRedirect, 14670008)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{onInfoWindowClickListener,infoWindowMarker,latLng}, this, changeQuickRedirect, 14670008);
        }
        if (this.mapImpl.isDestroyed("dispatchInfowindowAnnotaionClick")) {
            return false;
        }
        boolean onInfoWindowClick;
        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            onInfoWindowClick = ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClicked(new Marker((MapOverlayElement) infoWindowMarker.getTag()));
        } else {
            onInfoWindowClickListener.onInfoWindowClick(new Marker((MapOverlayElement) infoWindowMarker.getTag()));
            onInfoWindowClick = false;
        }
        if (onInfoWindowClick) {
            return onInfoWindowClick;
        }
        int width;
        int height;
        Projection projection = this.mapImpl.getProjection();
        // Without a projection no offset can be computed, so the location call reports all zeros.
        if (projection == null) {
            LogUtil.warn("dispatchInfowindowClick with null mapImpl or null projection");
            if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
                return ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClickedLocation(0, 0, 0, 0);
            }
            onInfoWindowClickListener.onInfoWindowClickLocation(0, 0, 0, 0);
            return true;
        }
        // The bitmap size is taken as the window size. With no bitmap both are 0, and the clamped
        // offsets below then become 0 as well.
        Bitmap bitmap = infoWindowMarker.getIcon().getBitmap();
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            height = 0;
            width = 0;
        }
        Point screenLocation = projection.toScreenLocation(infoWindowMarker.getPosition());
        // Top-left corner of the window on screen: the bitmap is centred horizontally on the
        // anchor point, sits fully above it, and is then shifted by the marker's offsets. Example:
        // anchor (500, 300), bitmap 100x40 and zero offsets give (450, 260).
        Point point = new Point((int) ((((double) screenLocation.x) - (((double) width) * 0.5d)) + ((double) infoWindowMarker.getOffsetX())), (screenLocation.y - height) + infoWindowMarker.getOffsetY());
        Point screenLocation2 = projection.toScreenLocation(latLng);
        // Click offset inside the window, clamped to [0, width] and [0, height]. Continuing the
        // example, a click at (480, 270) gives (30, 10); a click at (600, 250) gives (100, 0).
        int max = Math.max(0, screenLocation2.x - point.x);
        int min = Math.min(max, width);
        int max2 = Math.max(0, screenLocation2.y - point.y);
        int min2 = Math.min(max2, height);
        if (onInfoWindowClickListener instanceof MTMap.OnInfoWindowClickedListener) {
            return ((MTMap.OnInfoWindowClickedListener) onInfoWindowClickListener).onInfoWindowClickedLocation(width, height, min, min2);
        }
        onInfoWindowClickListener.onInfoWindowClickLocation(width, height, min, min2);
        return true;
    }

    /**
     * The id is matched against info windows first and only then against markers. For an info
     * window the result is whatever dispatchInfoWindowClick returns, or false when no info window
     * click listener is set. For a marker the result is true whenever the marker exists and is not
     * disabled, whether or not the user listener consumed the click.
     */
    public boolean dispatchMarkerClick(String str, LatLng latLng) {
        if(PatchProxy.isSupport(new Object[]{str,latLng}, this, changeQuickRedirect, 3672080)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{str,latLng}, this, changeQuickRedirect, 3672080);
        }
        boolean consumed = false;
        InfoWindowMarker infoWindowMarker = this.overlayStore.findInfoWindow(str);
        MarkerElement marker;
        if (infoWindowMarker != null) {
            if (this.unclickableElements.contains(infoWindowMarker)) {
                return false;
            }
            boolean dispatchInfoWindowClick = (this.infoWindowController == null || this.infoWindowController.getOnInfoWindowClickListener() == null) ? false : dispatchInfoWindowClick(this.infoWindowController.getOnInfoWindowClickListener(), infoWindowMarker, latLng);
            // A declined info window click disables that window and records it, so repeat clicks
            // on it return false until restoreClickables.
            if (!dispatchInfoWindowClick) {
                infoWindowMarker.setClickable(false);
                this.unclickableElements.add(infoWindowMarker);
            }
            return dispatchInfoWindowClick;
        }
        marker = this.overlayStore.findMarker(str);
        if (marker == null) {
            return false;
        } else {
            if (this.unclickableElements.contains(marker)) {
                return false;
            }
            // Selection and the optional camera move happen before the user listener runs, whether
            // or not that listener consumes the click.
            this.markerSelectHelper.onMarkerClick(marker);
            if (marker.shouldMoveCameraOnClick()) {
                this.mapImpl.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 300L, null);
            }
            if (this.markerClickListener != null) {
                // The marker position is logged as an event only when a click listener is set.
                HashMap hashMap = new HashMap();
                hashMap.put("position", marker.getPosition().toString());
                LogUtil.logEvent("mtmapsdk_click_marker", hashMap);
                consumed = this.markerClickListener.onMarkerClick(new Marker(marker));
                // A listener returning false disables the marker until restoreClickables, but the
                // info window still toggles below.
                if (!consumed) {
                    marker.setClickable(false);
                    this.unclickableElements.add(marker);
                }
            }
            // The info window toggles only when no listener is set or the listener returned false;
            // a consumed click leaves it as it is.
            if (this.markerClickListener == null || !consumed) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
            }
            return true;
        }
    }

    /**
     * Reports a polygon click only when a polygon listener is set and the id resolves. The select
     * helper is notified before the listener, and true is returned whenever the listener was
     * called.
     */
    public boolean dispatchPolygonClick(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 8927202)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 8927202);
        }
        if (this.polygonClickListener != null) {
            PolygonElement polygon = this.overlayStore.findPolygon(str);
            if (polygon != null) {
                this.markerSelectHelper.onPolygonClick();
                this.polygonClickListener.onPolygonClick(new Polygon(polygon));
                return true;
            }
        }
        return false;
    }

    /**
     * Works like dispatchPolygonClick, except that a hidden polyline is ignored and the touched
     * coordinate is passed on to the listener.
     */
    public boolean dispatchPolylineClick(String str, LatLng latLng) {
        if(PatchProxy.isSupport(new Object[]{str,latLng}, this, changeQuickRedirect, 15956197)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{str,latLng}, this, changeQuickRedirect, 15956197);
        }
        if (this.polylineClickListener != null) {
            PolylineElement polyline = this.overlayStore.findPolyline(str);
            if(polyline != null && polyline.isVisible()){
                this.markerSelectHelper.onPolylineClick();
                this.polylineClickListener.onPolylineClick(new Polyline(polyline), latLng);
                return true;
            }
        }
        return false;
    }


    /**
     * Scans every marker in the store and keeps those whose position lies inside the bounds, in
     * store iteration order. A null bounds gives an empty list, and markers with no position are
     * skipped.
     */
    public List<IMarker> getMarkersInBounds(LatLngBounds bounds) {
        if(PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, 9935863)){
            return (List<IMarker>) PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, 9935863);
        }
        ArrayList arrayList = new ArrayList();
        if (bounds != null) {
            Iterator<IMarker> it = getOverlayStore().getMarkers().iterator();
            while (it.hasNext()) {
                IMarker marker = (IMarker) it.next();
                LatLng position = marker.getPosition();
                if (position != null && bounds.contains(position)) {
                    arrayList.add(marker);
                }
            }
        }
        return arrayList;
    }

    /**
     * True only for a Marker.class query on an id registered to a MarkerElement, or a
     * Polyline.class query on an id registered to a PolylineElement; any other class yields false.
     * The lookup goes through idRegistry, so only global ids can match.
     */
    public boolean isElementOfType(String str, Class<?> cls) {
        if(PatchProxy.isSupport(new Object[]{str,cls}, this, changeQuickRedirect, 7971294)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{str,cls}, this, changeQuickRedirect, 7971294);
        }
        OverlayBase element = this.idRegistry.get(str);
        if ((!cls.equals(Marker.class) || !(element instanceof MarkerElement)) && (!cls.equals(Polyline.class) || !(element instanceof PolylineElement))) {
            return false;
        }
        return true;
    }

    public boolean isReady() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5739811)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5739811);
        }
        return this.overlayStore.isReady();
    }

    public boolean hasDisabledClickables() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15711309)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15711309);
        }
        return !this.unclickableElements.isEmpty();
    }


    /**
     * Touches only idRegistry; afterwards an add call with this id no longer reuses the element
     * and creates a new one.
     */
    public void removeIdMapping(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 5441420)){
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 5441420);
            return;
        }
        this.idRegistry.remove(str);
    }

    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter infoWindowAdapter) {
        if(PatchProxy.isSupport(new Object[]{infoWindowAdapter}, this, changeQuickRedirect, 11091503)){
            PatchProxy.accessDispatch(new Object[]{infoWindowAdapter}, this, changeQuickRedirect, 11091503);
            return;
        }
        this.infoWindowController.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setInfoWindowClickListener(MTMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        if(PatchProxy.isSupport(new Object[]{onInfoWindowClickListener}, this, changeQuickRedirect, 13165830)){
            PatchProxy.accessDispatch(new Object[]{onInfoWindowClickListener}, this, changeQuickRedirect, 13165830);
            return;
        }
        this.infoWindowController.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener onMarkerClickListener) {
        this.markerClickListener = onMarkerClickListener;
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener onMarkerDragListener) {
        this.markerDragListener = onMarkerDragListener;
    }

    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener) {
        this.polygonClickListener = onPolygonClickListener;
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener) {
        this.polylineClickListener = onPolylineClickListener;
    }

    @Override
    public OverlayStore getOverlayStore() {
        return this.overlayStore;
    }

    /**
     * Unlike markers and polylines, this and the arrow, circle, heat, ground and polygon add
     * methods have no global-id reuse and no destroyed-map check; each call builds a new element
     * on the shared store.
     */
    public IArc addArc(ArcOptions arcOptions) {
        if(PatchProxy.isSupport(new Object[]{arcOptions}, this, changeQuickRedirect, 420603)){
            return (IArc)PatchProxy.accessDispatch(new Object[]{arcOptions}, this, changeQuickRedirect, 420603);
        }
        return new ArcElement(overlayStore,arcOptions);
    }

    public IArrow addArrow(ArrowOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 11011973)){
            return (IArrow)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 11011973);
        }
        return new ArrowElement(overlayStore,options);
    }

    public ICircle addCircle(CircleOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 2506578)){
            return (ICircle)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 2506578);
        }
        return new CircleElement(overlayStore,options);
    }

    public IHeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 11287476)){
            return (IHeatOverlay)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 11287476);
        }
        return new HeatOverlayElement(overlayStore,options);
    }

    public IGroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 6953604)){
            return (IGroundOverlay)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 6953604);
        }
        return new GroundOverlayElement(overlayStore,options);
    }

    /**
     * Builds an InfoWindowMarker, the type dispatchMarkerClick looks up first. Unlike addMarker,
     * it neither informs the select helper nor registers a global id.
     */
    public synchronized InfoWindowMarker createMarker(MarkerOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 1684414)){
            return (InfoWindowMarker)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 1684414);
        }
        return new InfoWindowMarker(overlayStore,options);
    }

    public IPolygon addPolygon(PolygonOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 13263332)){
            return (IPolygon)PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 13263332);
        }
        return new PolygonElement(overlayStore,options);
    }

    /**
     * Called by onMapChanged after qualifying camera changes; the work is delegated to the info
     * window controller.
     */
    public void refreshDisplay() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3362837)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3362837);
            return;
        }
        this.infoWindowController.refresh();
    }

    /**
     * Forwards the flag to the info window controller, the same object that refreshDisplay uses.
     */
    public void setInfoWindowsVisible(boolean visible) {
        if(PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9663835)){
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9663835);
            return;
        }
        infoWindowController.setInfoWindowsVisible(visible);
    }

    public ElementRegistry getElementRegistry() {
        return elementRegistry;
    }

    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7433544)){
            return (MTMap.InfoWindowAdapter)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7433544);
        }
        return infoWindowController.getInfoWindowAdapter();
    }

    public MarkerSelectHelper getMarkerSelectHelper() {
        return markerSelectHelper;
    }
}
