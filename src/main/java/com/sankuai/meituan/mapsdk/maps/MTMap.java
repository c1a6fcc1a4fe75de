/*
 * Wraps one engine map object and forwards every call to it unchanged; its only state is that
 * reference. The nested interfaces are the callback types that callers implement and hand over
 * through the setters, and the engine map invokes them. Every method first checks for a missing
 * engine map: void calls then do nothing and queries return null, false or zero, so a value such
 * as zoom 0 or traffic false can mean a real answer or no engine map at all. Because the reference
 * is final, a wrapper kept after its view is destroyed still talks to the same engine map.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.interfaces.GestureListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapAoi;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import java.util.ArrayList;
import java.util.List;

/** The map of a map view, as its users see it; each call goes to the engine's map (AbsMTMap). */
public class MTMap {

    /** Told when an animated camera change finishes or is cancelled. */
    public interface CancelableCallback {
        /**
         * When the wrapper has no engine map, animateCamera returns without calling onFinish or
         * onCancel, so code waiting on these never resumes.
         */
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /** Told on the render thread when the map has loaded. */
    public interface OnRenderThreadMapLoadedListener {
        void onRenderThreadMapLoaded();
    }

    /**
     * Both overloads have to be implemented; the engine map picks which one to call, and with no
     * engine map neither getMapScreenShot nor getPartialScreenShot calls either.
     */
    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /** state: whether the snapshot succeeded, as the engine reports it. */
        void onMapScreenShot(Bitmap bitmap, int state);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    /** An info-window click listener that may consume the click. */
    public interface OnInfoWindowClickedListener extends OnInfoWindowClickListener {
        boolean onInfoWindowClicked(Marker marker);

        boolean onInfoWindowClickedLocation(int width, int height, int x, int y);
    }

    /** Supplies the view of a marker's info window (the whole window, or only its contents). */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMarkerSelectChangeListener {
        void onSelected(Marker marker);

        void onDeselected(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapPoiClickListener {
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapAoiClickListener {
        void onMapAoiClick(MapAoi aoi, LatLng latLng);
    }

    public interface OnMapMaskClickListener {
        void onMapMaskClick();
    }

    public interface OnLocationIconClickListener {
        void onLocationIconClick();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnPOIsStableListener {
        /**
         * The level, coordinate string and success flag come from the engine map as is; nothing in
         * this class parses coord.
         */
        void onPOIsStable(int level, String coord, boolean success);
    }

    public interface OnIndoorChangeListener {
        void onIndoorBuildingFocused(IndoorBuilding building);

        void onIndoorLevelActivated(IndoorBuilding building);

        void onIndoorBuildingDeactivated();
    }

    /** Render notifications of older engines; the MT engine does not send them. */
    public interface OnMapRenderCallback {
    }
    /**
     * Final and set once; it can be null when a caller constructs the wrapper directly, and every
     * method below guards against that. AbstractMapView builds a wrapper only around a non-null
     * engine map.
     */
    private final AbsMTMap impl;

    public MTMap(AbsMTMap impl) {
        this.impl = impl;
    }

    /**
     * Hands out the engine map itself, which skips the null guards here; a null result means every
     * other call on this wrapper is a no-op.
     */
    public AbsMTMap getMapImpl() {
        return impl;
    }

    public Text addText(TextOptions options) {
        // Overlay adders return the engine map's object, or null with no engine map, so the result
        // has to be checked before use.
        return impl == null ? null : impl.addText(options);
    }

    /**
     * Unlike addArcEnhance, this variant returns nothing, so the added arc cannot be referred to
     * later through this call.
     */
    public void addArc(ArcOptions options) {
        if (impl != null) {
            impl.addArc(options);
        }
    }

    public Arc addArcEnhance(ArcOptions options) {
        return impl == null ? null : impl.addArcEnhance(options);
    }

    public Arrow addArrow(ArrowOptions options) {
        return impl == null ? null : impl.addArrow(options);
    }

    public Circle addCircle(CircleOptions options) {
        return impl == null ? null : impl.addCircle(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return impl == null ? null : impl.addGroundOverlay(options);
    }

    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        return impl == null ? null : impl.addHeatOverlay(options);
    }

    public Marker addMarker(MarkerOptions options) {
        return impl == null ? null : impl.addMarker(options);
    }

    public List<Marker> addMarkerList(List<MarkerOptions> optionsList) {
        // With no engine map the result is null, not an empty list; iterating it unchecked throws
        // NullPointerException.
        return impl == null ? null : impl.addMarkerList(optionsList);
    }

    /**
     * The listener goes straight to the engine map and this wrapper keeps no copy, so with no
     * engine map it is lost rather than registered later.
     */
    public void addOnRenderThreadMapLoadedListener(MTMap.OnRenderThreadMapLoadedListener renderThreadListener) {
        if (impl != null) {
            impl.addOnRenderThreadMapLoadedListener(renderThreadListener);
        }
    }

    public Polygon addPolygon(PolygonOptions options) {
        return impl == null ? null : impl.addPolygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return impl == null ? null : impl.addPolyline(options);
    }

    /**
     * With no engine map the update is dropped; nothing queues it for later.
     */
    public void animateCamera(CameraUpdate update) {
        if (impl != null) {
            impl.animateCamera(update);
        }
    }

    public void clear() {
        if (impl != null) {
            impl.clear();
        }
    }

    /**
     * The dynamic-map calls below pass names, source names, feature ids and GeoJSON or property
     * strings through unchanged; nothing here parses or checks them.
     */
    public void addDynamicMap(String mapName) {
        if (impl != null) {
            impl.addDynamicMap(mapName);
        }
    }

    public void addDynamicMapGeoJSON(String mapName, String sourceName, String geoJson) {
        if (impl != null) {
            impl.addDynamicMapGeoJSON(mapName, sourceName, geoJson);
        }
    }

    public void removeDynamicMap(String mapName) {
        if (impl != null) {
            impl.removeDynamicMap(mapName);
        }
    }

    /**
     * This overload forwards the map name alone; the next one also passes a source name.
     */
    public void removeDynamicMapGeoJSON(String mapName) {
        if (impl != null) {
            impl.removeDynamicMapGeoJSON(mapName);
        }
    }

    public void removeDynamicMapGeoJSON(String mapName, String sourceName) {
        if (impl != null) {
            impl.removeDynamicMapGeoJSON(mapName, sourceName);
        }
    }

    public void setDynamicMapFeature(String mapName, String sourceName, String featureId, String propertyJson) {
        if (impl != null) {
            impl.setDynamicMapFeature(mapName, sourceName, featureId, propertyJson);
        }
    }

    public void resetDynamicMapFeatures(String mapName) {
        if (impl != null) {
            impl.resetDynamicMapFeatures(mapName);
        }
    }

    public void resetDynamicMapFeature(String mapName, String featureId) {
        if (impl != null) {
            impl.resetDynamicMapFeature(mapName, featureId);
        }
    }

    public void setDynamicMapGeoJSON(String sourceName, String geoJson) {
        if (impl != null) {
            impl.setDynamicMapGeoJSON(sourceName, geoJson);
        }
    }

    /**
     * Null without an engine map, the same value a caller would see if the engine map returned
     * none.
     */
    public DynamicMap createAndInitDynamicMap(String mapName, String geoJsonResPath) {
        return impl == null ? null : impl.createAndInitDynamicMap(mapName, geoJsonResPath);
    }

    public DynamicMap createDynamicMap(String mapName) {
        return impl == null ? null : impl.createDynamicMap(mapName);
    }

    public void createRoadCrossing(String content) {
        if (impl != null) {
            impl.createRoadCrossing(content);
        }
    }

    /**
     * clearMapCache and clearTileMemoryCache reach two separate engine methods; neither calls the
     * other here.
     */
    public void clearMapCache() {
        if (impl != null) {
            impl.clearMapCache();
        }
    }

    public void clearTileMemoryCache() {
        if (impl != null) {
            impl.clearTileMemoryCache();
        }
    }

    public void clickToDeselectMarker(boolean enable) {
        if (impl != null) {
            impl.clickToDeselectMarker(enable);
        }
    }

    public void destroyRoadCrossing() {
        if (impl != null) {
            impl.destroyRoadCrossing();
        }
    }

    /**
     * This single-padding overload forwards to the engine map's own single-padding method; unlike
     * CameraUpdateFactory.newLatLngBounds, it does not spread the value over four sides here.
     */
    public void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding) {
        if (impl != null) {
            impl.fitAllElement(animation, adjustsZoom, adjustCenter, padding);
        }
    }

    /**
     * The element list is passed by reference; the engine map, not this wrapper, decides what an
     * empty or null list means.
     */
    public void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding) {
        if (impl != null) {
            impl.fitElement(elements, animation, adjustsZoom, adjustCenter, padding);
        }
    }

    /**
     * Null without an engine map, not an empty list.
     */
    public ArrayList<String> getColorStyles() {
        return impl == null ? null : impl.getColorStyles();
    }

    public List<Marker> getMapScreenMarkers() {
        return impl == null ? null : impl.getMapScreenMarkers();
    }

    /**
     * Returns whatever array the engine map computes, or null without one; this wrapper promises
     * no length.
     */
    public double[] getRichTextDimensions(String urlString, List<BitmapDescriptor> icons) {
        return impl == null ? null : impl.getRichTextDimensions(urlString, icons);
    }

    /**
     * The class token lets the engine map return an effect of the requested type; the result is
     * null with no engine map.
     */
    public <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz) {
        return impl == null ? null : impl.getWeatherEffect(clazz);
    }

    /**
     * This call returns nothing; the point list goes to the engine map as is.
     */
    public void queryScreenPOIs(List<PointD> numberList) {
        if (impl != null) {
            impl.queryScreenPOIs(numberList);
        }
    }

    /**
     * Null without an engine map, so a caller comparing the mode has to check for null first.
     */
    public ZoomMode getZoomMode() {
        return impl == null ? null : impl.getZoomMode();
    }

    /**
     * False both when the engine map finds no overlay with that id and class and when there is no
     * engine map.
     */
    public boolean globalIdOverlayExisted(String globalId, Class<?> valueClazz) {
        return impl == null ? false : impl.globalIdOverlayExisted(globalId, valueClazz);
    }

    /**
     * moveCamera and the animateCamera overloads take the same CameraUpdate; the message inside is
     * read by the engine map, not here.
     */
    public void moveCamera(CameraUpdate update) {
        if (impl != null) {
            impl.moveCamera(update);
        }
    }

    /**
     * The two-argument form and the three-argument form with transform reach separate engine
     * methods; this one supplies no transform value.
     */
    public void setCameraCenterProportion(float x, float y) {
        if (impl != null) {
            impl.setCameraCenterProportion(x, y);
        }
    }

    public void setCameraEyeParams(String cameraEyeParams) {
        if (impl != null) {
            impl.setCameraEyeParams(cameraEyeParams);
        }
    }

    /**
     * No restart flag is sent here; the two-argument overload passes it explicitly.
     */
    public void setCustomMapStylePath(String styleConfig) {
        if (impl != null) {
            impl.setCustomMapStylePath(styleConfig);
        }
    }

    public void setCustomSatelliteUri(String satelliteUriPath) {
        if (impl != null) {
            impl.setCustomSatelliteUri(satelliteUriPath);
        }
    }

    public void setIndoorEnabled(boolean enable) {
        if (impl != null) {
            impl.setIndoorEnabled(enable);
        }
    }

    /**
     * Three indoor-floor calls exist: by position here, by floor id, building id and position, and
     * by building id and floor id in setIndoorFloorWithID; each forwards to its own engine method.
     */
    public void setIndoorFloor(int floorPosition) {
        if (impl != null) {
            impl.setIndoorFloor(floorPosition);
        }
    }

    public void setMapAnchor(float ratioX, float ratioY, boolean animation) {
        if (impl != null) {
            impl.setMapAnchor(ratioX, ratioY, animation);
        }
    }

    /**
     * setMapGestureListener and addMapGestureListener reach different engine methods; whether set
     * replaces listeners added with add is decided by the engine map.
     */
    public void setMapGestureListener(GestureListener listener) {
        if (impl != null) {
            impl.setMapGestureListener(listener);
        }
    }

    public void setMapMaskEnabled(boolean enable) {
        if (impl != null) {
            impl.setMapMaskEnabled(enable);
        }
    }

    public void setMapStyleColor(String mapStyleColor) {
        if (impl != null) {
            impl.setMapStyleColor(mapStyleColor);
        }
    }

    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        if (impl != null) {
            impl.setOnInfoWindowClickListener(listener);
        }
    }

    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener onLocationIconClickListener) {
        if (impl != null) {
            impl.setOnLocationIconClickListener(onLocationIconClickListener);
        }
    }

    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener onMapAoiClickListener) {
        if (impl != null) {
            impl.setOnMapAoiClickListener(onMapAoiClickListener);
        }
    }

    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener) {
        if (impl != null) {
            impl.setOnMapPoiClickListener(onMapPoiClickListener);
        }
    }

    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener) {
        if (impl != null) {
            impl.setOnPolygonClickListener(onPolygonClickListener);
        }
    }

    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener) {
        if (impl != null) {
            impl.setOnPolylineClickListener(onPolylineClickListener);
        }
    }

    /**
     * The isHard flag exists only on the three-argument overload; this one forwards without it.
     */
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode) {
        if (impl != null) {
            impl.setRestrictBounds(bounds, boundsFitMode);
        }
    }

    public void setRoadCrossingID(String id) {
        if (impl != null) {
            impl.setRoadCrossingID(id);
        }
    }

    public void setTileCacheRatio(String tileKey, float ratio) {
        if (impl != null) {
            impl.setTileCacheRatio(tileKey, ratio);
        }
    }

    public void setTileCacheType(String tileKey, TileCacheType type) {
        if (impl != null) {
            impl.setTileCacheType(tileKey, type);
        }
    }

    public void setZoomMode(ZoomMode zoomMode) {
        if (impl != null) {
            impl.setZoomMode(zoomMode);
        }
    }

    /**
     * With no engine map the callback is never called, neither onFinish nor onCancel.
     */
    public void animateCamera(CameraUpdate update, MTMap.CancelableCallback callback) {
        if (impl != null) {
            impl.animateCamera(update, callback);
        }
    }

    public void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (impl != null) {
            impl.fitAllElement(animation, adjustsZoom, adjustCenter, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (impl != null) {
            impl.fitElement(elements, animation, adjustsZoom, adjustCenter, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void setCameraCenterProportion(float x, float y, boolean transform) {
        if (impl != null) {
            impl.setCameraCenterProportion(x, y, transform);
        }
    }

    public void setCustomMapStylePath(String styleConfig, boolean restart) {
        if (impl != null) {
            impl.setCustomMapStylePath(styleConfig, restart);
        }
    }

    public void setIndoorEnabled(boolean enable, boolean animation) {
        if (impl != null) {
            impl.setIndoorEnabled(enable, animation);
        }
    }

    public void setIndoorFloor(String floorID, String buildingId, int floorPosition) {
        if (impl != null) {
            impl.setIndoorFloor(floorID, buildingId, floorPosition);
        }
    }

    public void setMapStyleColor(String msd, boolean exDraw) {
        if (impl != null) {
            impl.setMapStyleColor(msd, exDraw);
        }
    }

    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode, boolean isHard) {
        if (impl != null) {
            impl.setRestrictBounds(bounds, boundsFitMode, isHard);
        }
    }

    /**
     * The duration goes through unchanged; its unit and limits are the engine map's.
     */
    public void animateCamera(CameraUpdate update, long duration, MTMap.CancelableCallback callback) {
        if (impl != null) {
            impl.animateCamera(update, duration, callback);
        }
    }

    /**
     * Adds a TransitionMode on top of the duration and callback; all four go to the engine map in
     * one call.
     */
    public void animateCamera(CameraUpdate update, long animationTime, MTMap.CancelableCallback finishCallback, TransitionMode transitionMode) {
        if (impl != null) {
            impl.animateCamera(update, animationTime, finishCallback, transitionMode);
        }
    }

    /**
     * Also false with no engine map, so this cannot tell a missing engine map from a live one;
     * getMapImpl can.
     */
    public boolean isMapDestroyed() {
        return impl == null ? false : impl.isMapDestroyed();
    }

    /**
     * Null without an engine map; the position is read from the engine map on every call and
     * nothing is cached here.
     */
    public CameraPosition getCameraPosition() {
        return impl == null ? null : impl.getCameraPosition();
    }

    /**
     * getCurrentLocation returns an Android Location and getCurrentMapLocation a MapLocation; both
     * are null without an engine map.
     */
    public Location getCurrentLocation() {
        return impl == null ? null : impl.getCurrentLocation();
    }

    public MapLocation getCurrentMapLocation() {
        return impl == null ? null : impl.getCurrentMapLocation();
    }

    public String getCustomMapStylePath() {
        return impl == null ? null : impl.getCustomMapStylePath();
    }

    /**
     * 0.0 without an engine map.
     */
    public double getIndoorEntranceZoomLevel() {
        return impl == null ? 0d : impl.getIndoorEntranceZoomLevel();
    }

    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return impl == null ? null : impl.getInfoWindowAdapter();
    }

    public boolean getIsInitBackgroundSurface() {
        return impl == null ? false : impl.getIsInitBackgroundSurface();
    }

    public LatLng getMapCenter() {
        return impl == null ? null : impl.getMapCenter();
    }

    public String getMapContentApprovalNumber() {
        return impl == null ? null : impl.getMapContentApprovalNumber();
    }

    /**
     * With no engine map the listener is never called, so a caller waiting for the bitmap gets
     * none.
     */
    public void getMapScreenShot(MTMap.OnMapScreenShotListener callback) {
        if (impl != null) {
            impl.getMapScreenShot(callback);
        }
    }

    /**
     * This is the engine map's own value, not AbstractMapView.mapType; with no engine map it is 0,
     * which differs from MAP_TYPE_MT.
     */
    public int getMapType() {
        return impl == null ? 0 : impl.getMapType();
    }

    /**
     * Both limits read 0 without an engine map, so a clamp built on them pins any zoom to 0, e.g.
     * clamping 15 between min 0 and max 0 gives 0.
     */
    public float getMaxZoomLevel() {
        return impl == null ? 0f : impl.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return impl == null ? 0f : impl.getMinZoomLevel();
    }

    public MyLocationStyle getMyLocationStyle() {
        return impl == null ? null : impl.getMyLocationStyle();
    }

    /**
     * x, y, width and height are forwarded without bounds checks; with no engine map the listener
     * is never called.
     */
    public void getPartialScreenShot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height) {
        if (impl != null) {
            impl.getPartialScreenShot(callback, x, y, width, height);
        }
    }

    /**
     * Null without an engine map, so screen-to-map conversions need a null check first.
     */
    public Projection getProjection() {
        return impl == null ? null : impl.getProjection();
    }

    /**
     * 0 without an engine map, so a distance computed as pixels times this value comes out 0.
     */
    public float getScalePerPixel() {
        return impl == null ? 0f : impl.getScalePerPixel();
    }

    public TrafficStyle getTrafficStyle() {
        return impl == null ? null : impl.getTrafficStyle();
    }

    /**
     * Null without an engine map, so a chained call such as getUiSettings() followed by a setter
     * needs a check.
     */
    public UiSettings getUiSettings() {
        return impl == null ? null : impl.getUiSettings();
    }

    /**
     * 0 without an engine map, which looks the same as a real zoom of 0.
     */
    public float getZoomLevel() {
        return impl == null ? 0f : impl.getZoomLevel();
    }

    /**
     * Returned exactly as the engine map gives it; 0 without one.
     */
    public int getRenderFunSwitch() {
        return impl == null ? 0 : impl.getRenderFunSwitch();
    }

    public boolean is3dBuildingShowing() {
        return impl == null ? false : impl.is3dBuildingShowing();
    }

    public boolean isBlockedRoadShowing() {
        return impl == null ? false : impl.isBlockedRoadShowing();
    }

    public boolean isIndoorEnabled() {
        return impl == null ? false : impl.isIndoorEnabled();
    }

    public boolean isMapMaskEnabled() {
        return impl == null ? false : impl.isMapMaskEnabled();
    }

    public boolean isMultiInfoWindowEnabled() {
        return impl == null ? false : impl.isMultiInfoWindowEnabled();
    }

    /**
     * isReusingEngine and isSharingEngine are separate engine queries; both report false without
     * an engine map.
     */
    public boolean isReusingEngine() {
        return impl == null ? false : impl.isReusingEngine();
    }

    public boolean isSharingEngine() {
        return impl == null ? false : impl.isSharingEngine();
    }

    public boolean isTrafficEnabled() {
        return impl == null ? false : impl.isTrafficEnabled();
    }

    public void addMapGestureListener(GestureListener listener) {
        if (impl != null) {
            impl.addMapGestureListener(listener);
        }
    }

    /**
     * Camera-change and map-loaded listeners each have an add and a set form that reach different
     * engine methods; removeOnCameraChangeListener below is the only removal call this class
     * offers for them.
     */
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        if (impl != null) {
            impl.addOnCameraChangeListener(cameraChangeListener);
        }
    }

    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener) {
        if (impl != null) {
            impl.addOnMapLoadedListener(mapLoadedListener);
        }
    }

    public void queryIndoorState() {
        if (impl != null) {
            impl.queryIndoorState();
        }
    }

    /**
     * discard goes to the engine map unchanged.
     */
    public void refreshContinuously(boolean discard) {
        if (impl != null) {
            impl.refreshContinuously(discard);
        }
    }

    public void removeMapGestureListener(GestureListener listener) {
        if (impl != null) {
            impl.removeMapGestureListener(listener);
        }
    }

    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        if (impl != null) {
            impl.removeOnCameraChangeListener(cameraChangeListener);
        }
    }

    public void resetRenderFps() {
        if (impl != null) {
            impl.resetRenderFps();
        }
    }

    public void runOnDrawFrame() {
        if (impl != null) {
            impl.runOnDrawFrame();
        }
    }

    public void setDrawPillarWith2DStyle(boolean drawPillarWith2DStyle) {
        if (impl != null) {
            impl.setDrawPillarWith2DStyle(drawPillarWith2DStyle);
        }
    }

    /**
     * setGlobalRenderFps, setRenderFps and resetRenderFps reach three separate engine methods;
     * none of them calls another here.
     */
    public void setGlobalRenderFps(int globalRenderFps) {
        if (impl != null) {
            impl.setGlobalRenderFps(globalRenderFps);
        }
    }

    public void setHandDrawMapEnable(boolean handDrawMapEnable) {
        if (impl != null) {
            impl.setHandDrawMapEnable(handDrawMapEnable);
        }
    }

    public void setIndoorEntranceZoomLevel(double zoomLevel) {
        if (impl != null) {
            impl.setIndoorEntranceZoomLevel(zoomLevel);
        }
    }

    public void setIndoorFloorWithID(String buildingID, String floorId) {
        if (impl != null) {
            impl.setIndoorFloorWithID(buildingID, floorId);
        }
    }

    public void setIndoorHighlightEnabled(boolean indoorHighlightEnabled) {
        if (impl != null) {
            impl.setIndoorHighlightEnabled(indoorHighlightEnabled);
        }
    }

    public void setIndoorHighlightPreference(List<String> categories) {
        if (impl != null) {
            impl.setIndoorHighlightPreference(categories);
        }
    }

    public void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnabled) {
        if (impl != null) {
            impl.setIndoorLevelPickerEnabled(indoorLevelPickerEnabled);
        }
    }

    /**
     * The colour int goes through unchanged; no alpha or range check happens here, and
     * setMapMaskColor below behaves the same.
     */
    public void setIndoorMaskColor(int maskColor) {
        if (impl != null) {
            impl.setIndoorMaskColor(maskColor);
        }
    }

    /**
     * floorId and floor are both forwarded; this wrapper does not check that they agree.
     */
    public void setIndoorPosition(LatLng latLng, String buildingID, String floorId, int floor) {
        if (impl != null) {
            impl.setIndoorPosition(latLng, buildingID, floorId, floor);
        }
    }

    public void setIndoorQueryBox(float screenX, float screenY, float width, float height) {
        if (impl != null) {
            impl.setIndoorQueryBox(screenX, screenY, width, height);
        }
    }

    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        if (impl != null) {
            impl.setInfoWindowAdapter(adapter);
        }
    }

    /**
     * The source object is handed over as is; with no engine map it is not stored anywhere.
     */
    public void setLocationSource(LocationSource source) {
        if (impl != null) {
            impl.setLocationSource(source);
        }
    }

    public void setMapAnimationEnabled(boolean enable) {
        if (impl != null) {
            impl.setMapAnimationEnabled(enable);
        }
    }

    public void setMapMaskColor(int color) {
        if (impl != null) {
            impl.setMapMaskColor(color);
        }
    }

    /**
     * Changes only the engine map's type; AbstractMapView.mapType and the engine the view creates
     * stay as they were.
     */
    public void setMapType(int mapType) {
        if (impl != null) {
            impl.setMapType(mapType);
        }
    }

    /**
     * The url goes through unchanged; this wrapper does not check its form.
     */
    public void setMapWatermark(boolean isWatermark, String url) {
        if (impl != null) {
            impl.setMapWatermark(isWatermark, url);
        }
    }

    /**
     * No check here that the maximum stays above the minimum; both values go to the engine map as
     * given.
     */
    public void setMaxZoomLevel(float level) {
        if (impl != null) {
            impl.setMaxZoomLevel(level);
        }
    }

    public void setMinZoomLevel(float level) {
        if (impl != null) {
            impl.setMinZoomLevel(level);
        }
    }

    /**
     * enableMultipleInfowindow and setMultiInfoWindowEnabled reach two different engine methods;
     * only the latter has a matching query here, isMultiInfoWindowEnabled.
     */
    public void enableMultipleInfowindow(boolean enable) {
        if (impl != null) {
            impl.enableMultipleInfowindow(enable);
        }
    }

    public void setMultiInfoWindowEnabled(boolean enable) {
        if (impl != null) {
            impl.setMultiInfoWindowEnabled(enable);
        }
    }

    public void setMyLocationEnabled(boolean enable) {
        if (impl != null) {
            impl.setMyLocationEnabled(enable);
        }
    }

    public void setMyLocationStyle(MyLocationStyle locationStyle) {
        if (impl != null) {
            impl.setMyLocationStyle(locationStyle);
        }
    }

    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        if (impl != null) {
            impl.setOnCameraChangeListener(cameraChangeListener);
        }
    }

    public void setOnIndoorChangeListener(MTMap.OnIndoorChangeListener indoorChangeListener) {
        if (impl != null) {
            impl.setOnIndoorChangeListener(indoorChangeListener);
        }
    }

    /**
     * Takes LocationSource.LegacyLocationListener, not a listener type declared in this class.
     */
    public void setOnLocationChangedListener(LocationSource.LegacyLocationListener locationListener) {
        if (impl != null) {
            impl.setOnLocationChangedListener(locationListener);
        }
    }

    public void setOnMapClickListener(MTMap.OnMapClickListener clickListener) {
        if (impl != null) {
            impl.setOnMapClickListener(clickListener);
        }
    }

    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener) {
        if (impl != null) {
            impl.setOnMapLoadedListener(mapLoadedListener);
        }
    }

    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener mapLongClickListener) {
        if (impl != null) {
            impl.setOnMapLongClickListener(mapLongClickListener);
        }
    }

    public void setOnMapMaskClickListener(MTMap.OnMapMaskClickListener maskClickListener) {
        if (impl != null) {
            impl.setOnMapMaskClickListener(maskClickListener);
        }
    }

    public void setOnMapRenderCallback(MTMap.OnMapRenderCallback mapRenderCallback) {
        if (impl != null) {
            impl.setOnMapRenderCallback(mapRenderCallback);
        }
    }

    public void setOnMapTouchListener(MTMap.OnMapTouchListener touchListener) {
        if (impl != null) {
            impl.setOnMapTouchListener(touchListener);
        }
    }

    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener markerClickListener) {
        if (impl != null) {
            impl.setOnMarkerClickListener(markerClickListener);
        }
    }

    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener markerDragListener) {
        if (impl != null) {
            impl.setOnMarkerDragListener(markerDragListener);
        }
    }

    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener markerSelectChangeListener) {
        if (impl != null) {
            impl.setOnMarkerSelectChangeListener(markerSelectChangeListener);
        }
    }

    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener poisStableListener) {
        if (impl != null) {
            impl.setOnPOIsStableListener(poisStableListener);
        }
    }

    /**
     * MTMap is not a View, so this is map padding sent to the engine map, not View.setPadding;
     * values go in left, top, right, bottom order.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (impl != null) {
            impl.setPadding(left, top, right, bottom);
        }
    }

    /**
     * x and y are ints, unlike the float proportions of setCameraCenterProportion; they go to the
     * engine map unchanged.
     */
    public void setPointToCenter(int x, int y) {
        if (impl != null) {
            impl.setPointToCenter(x, y);
        }
    }

    public void setPreloadParentTileLevel(int level) {
        if (impl != null) {
            impl.setPreloadParentTileLevel(level);
        }
    }

    public void setRenderFps(int renderFps) {
        if (impl != null) {
            impl.setRenderFps(renderFps);
        }
    }

    public void setSymbolScene(String symbolScene) {
        if (impl != null) {
            impl.setSymbolScene(symbolScene);
        }
    }

    public void setTrafficEnabled(boolean enable) {
        if (impl != null) {
            impl.setTrafficEnabled(enable);
        }
    }

    public void setTrafficStyle(TrafficStyle trafficStyle) {
        if (impl != null) {
            impl.setTrafficStyle(trafficStyle);
        }
    }

    public void setViewInfoWindowEnabled(boolean enable) {
        if (impl != null) {
            impl.setViewInfoWindowEnabled(enable);
        }
    }

    public void setVisibleIndoorPoiProperties(String className, String name) {
        if (impl != null) {
            impl.setVisibleIndoorPoiProperties(className, name);
        }
    }

    public void show3dBuilding(boolean show) {
        if (impl != null) {
            impl.show3dBuilding(show);
        }
    }

    public void showBlockedRoad(boolean show) {
        if (impl != null) {
            impl.showBlockedRoad(show);
        }
    }

    public void showFallbackFloor(String id) {
        if (impl != null) {
            impl.showFallbackFloor(id);
        }
    }

    /**
     * False both when the engine map declines and when there is no engine map.
     */
    public boolean showIndoorOverview(String buildingId) {
        return impl == null ? false : impl.showIndoorOverview(buildingId);
    }

    public void showTrafficLight(boolean enable) {
        if (impl != null) {
            impl.showTrafficLight(enable);
        }
    }

    /**
     * With no engine map this call does nothing.
     */
    public void stopAnimation() {
        if (impl != null) {
            impl.stopAnimation();
        }
    }
}
