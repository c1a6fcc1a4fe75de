/*
 * Declares as abstract methods, with no shared logic, everything a map engine must supply: adding
 * overlays, camera moves and animations, styles, indoor maps, listeners, rendering and
 * screenshots. The only concrete member is a public overlay keeper field, which this class neither
 * creates nor reads. Overload families are separate abstract methods, so each engine must keep the
 * variants consistent itself.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.location.Location;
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
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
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

/** The map as an engine implements it; MTMap hands the calls of its users to it. */
public abstract class AbsMTMap {
    /** Tracks the elements this map has added. */
    public BusinessOverlayKeeper mOverlayKeeper;

    public abstract Text addText(TextOptions options);

    /**
     * Unlike the other add methods, addArc returns nothing; addArcEnhance is the variant that
     * returns an Arc.
     */
    public abstract void addArc(ArcOptions options);

    public abstract Arc addArcEnhance(ArcOptions options);

    public abstract Arrow addArrow(ArrowOptions options);

    public abstract Circle addCircle(CircleOptions options);

    public abstract GroundOverlay addGroundOverlay(GroundOverlayOptions options);

    public abstract HeatOverlay addHeatOverlay(HeatOverlayOptions options);

    public abstract Marker addMarker(MarkerOptions options);

    /**
     * Batch form of addMarker: a list of options in, a list of markers out; how the two orders
     * match is left to each engine.
     */
    public abstract List<Marker> addMarkerList(List<MarkerOptions> optionsList);

    public abstract void addOnRenderThreadMapLoadedListener(MTMap.OnRenderThreadMapLoadedListener renderThreadListener);

    public abstract Polygon addPolygon(PolygonOptions options);

    public abstract Polyline addPolyline(PolylineOptions options);

    /**
     * animateCamera has four abstract overloads: this one, one adding a CancelableCallback, one
     * putting a duration before it, and one adding a TransitionMode after it.
     */
    public abstract void animateCamera(CameraUpdate update);

    public abstract void clear();

    /**
     * The dynamic-map methods name layers by mapName and, within one, data by sourceName and
     * featureId; only setDynamicMapGeoJSON takes no mapName.
     */
    public abstract void addDynamicMap(String mapName);

    public abstract void addDynamicMapGeoJSON(String mapName, String sourceName, String geoJson);

    public abstract void removeDynamicMap(String mapName);

    public abstract void removeDynamicMapGeoJSON(String mapName);

    /**
     * This overload also names a source within the map, while the one above takes the map alone.
     */
    public abstract void removeDynamicMapGeoJSON(String mapName, String sourceName);

    public abstract void setDynamicMapFeature(String mapName, String sourceName, String featureId, String propertyJson);

    public abstract void resetDynamicMapFeatures(String mapName);

    public abstract void resetDynamicMapFeature(String mapName, String featureId);

    public abstract void setDynamicMapGeoJSON(String sourceName, String geoJson);

    /**
     * createAndInitDynamicMap also takes a geoJSON resource path, while createDynamicMap takes
     * only the name.
     */
    public abstract DynamicMap createAndInitDynamicMap(String mapName, String geoJsonResPath);

    public abstract DynamicMap createDynamicMap(String mapName);

    public abstract void createRoadCrossing(String content);

    public abstract void clearMapCache();

    public abstract void clearTileMemoryCache();

    public abstract void clickToDeselectMarker(boolean enable);

    public abstract void destroyRoadCrossing();

    /**
     * fitAllElement and fitElement each come in pairs, with one padding for every side or with
     * separate left, top, right and bottom values.
     */
    public abstract void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding);

    public abstract void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding);

    public abstract ArrayList<String> getColorStyles();

    public abstract List<Marker> getMapScreenMarkers();

    public abstract double[] getRichTextDimensions(String urlString, List<BitmapDescriptor> icons);

    /**
     * Generic over a class token: the caller names the WeatherEffect subtype and gets that type
     * back without a cast.
     */
    public abstract <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz);

    /**
     * Returns void, so any result of the query has to reach the caller by some other path.
     */
    public abstract void queryScreenPOIs(List<PointD> numberList);

    public abstract ZoomMode getZoomMode();

    /**
     * Both the id and a Class token are passed; each engine decides how the class narrows the
     * match.
     */
    public abstract boolean globalIdOverlayExisted(String globalId, Class<?> valueClazz);

    public abstract void moveCamera(CameraUpdate update);

    /**
     * A second form takes an extra transform flag.
     */
    public abstract void setCameraCenterProportion(float x, float y);

    public abstract void setCameraEyeParams(String cameraEyeParams);

    /**
     * A second form adds a restart flag; getCustomMapStylePath is the getter.
     */
    public abstract void setCustomMapStylePath(String styleConfig);

    public abstract void setCustomSatelliteUri(String satelliteUriPath);

    /**
     * A second form adds an animation flag.
     */
    public abstract void setIndoorEnabled(boolean enable);

    /**
     * Indoor floors are set in three ways: by position, by floor and building ids plus position,
     * or by ids alone through setIndoorFloorWithID.
     */
    public abstract void setIndoorFloor(int floorPosition);

    public abstract void setMapAnchor(float ratioX, float ratioY, boolean animation);

    public abstract void setMapGestureListener(GestureListener listener);

    public abstract void setMapMaskEnabled(boolean enable);

    public abstract void setMapStyleColor(String mapStyleColor);

    public abstract void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener);

    public abstract void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener onLocationIconClickListener);

    public abstract void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener onMapAoiClickListener);

    public abstract void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener);

    public abstract void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener);

    public abstract void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener);

    /**
     * A second form adds an isHard flag.
     */
    public abstract void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode);

    public abstract void setRoadCrossingID(String id);

    public abstract void setTileCacheRatio(String tileKey, float ratio);

    public abstract void setTileCacheType(String tileKey, TileCacheType type);

    public abstract void setZoomMode(ZoomMode zoomMode);

    public abstract void animateCamera(CameraUpdate update, MTMap.CancelableCallback callback);

    public abstract void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    public abstract void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    public abstract void setCameraCenterProportion(float x, float y, boolean transform);

    public abstract void setCustomMapStylePath(String styleConfig, boolean restart);

    public abstract void setIndoorEnabled(boolean enable, boolean animation);

    public abstract void setIndoorFloor(String floorID, String buildingId, int floorPosition);

    public abstract void setMapStyleColor(String msd, boolean exDraw);

    public abstract void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode, boolean isHard);

    public abstract void animateCamera(CameraUpdate update, long duration, MTMap.CancelableCallback callback);

    public abstract void animateCamera(CameraUpdate update, long animationTime, MTMap.CancelableCallback finishCallback, TransitionMode transitionMode);

    /**
     * Abstract, so whether calls after destruction are ignored is up to each engine.
     */
    public abstract boolean isMapDestroyed();

    public abstract CameraPosition getCameraPosition();

    public abstract Location getCurrentLocation();

    public abstract MapLocation getCurrentMapLocation();

    public abstract String getCustomMapStylePath();

    public abstract double getIndoorEntranceZoomLevel();

    public abstract MTMap.InfoWindowAdapter getInfoWindowAdapter();

    public abstract boolean getIsInitBackgroundSurface();

    public abstract LatLng getMapCenter();

    public abstract String getMapContentApprovalNumber();

    /**
     * Screenshots reach OnMapScreenShotListener rather than being returned; the partial form adds
     * a rectangle given as x, y, width and height.
     */
    public abstract void getMapScreenShot(MTMap.OnMapScreenShotListener callback);

    public abstract int getMapType();

    public abstract float getMaxZoomLevel();

    public abstract float getMinZoomLevel();

    public abstract MyLocationStyle getMyLocationStyle();

    public abstract void getPartialScreenShot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height);

    public abstract Projection getProjection();

    public abstract float getScalePerPixel();

    public abstract TrafficStyle getTrafficStyle();

    public abstract UiSettings getUiSettings();

    public abstract float getZoomLevel();

    public abstract int getRenderFunSwitch();

    public abstract boolean is3dBuildingShowing();

    public abstract boolean isBlockedRoadShowing();

    public abstract boolean isIndoorEnabled();

    public abstract boolean isMapMaskEnabled();

    public abstract boolean isMultiInfoWindowEnabled();

    /**
     * isReusingEngine and isSharingEngine are separate queries; this class does not say how they
     * relate.
     */
    public abstract boolean isReusingEngine();

    public abstract boolean isSharingEngine();

    public abstract boolean isTrafficEnabled();

    /**
     * Gesture and camera-change listeners have add and remove methods as well as a single set
     * method; each engine decides whether the set listener and the added ones work side by side.
     */
    public abstract void addMapGestureListener(GestureListener listener);

    public abstract void addOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener);

    /**
     * Map-loaded listeners have three entry points: this add, setOnMapLoadedListener, and a
     * render-thread add that takes another listener type.
     */
    public abstract void addOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener);

    public abstract void queryIndoorState();

    public abstract void refreshContinuously(boolean discard);

    public abstract void removeMapGestureListener(GestureListener listener);

    public abstract void removeOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener);

    /**
     * resetRenderFps, setRenderFps and setGlobalRenderFps are separate abstract methods; how they
     * interact is left to each engine.
     */
    public abstract void resetRenderFps();

    public abstract void runOnDrawFrame();

    public abstract void setDrawPillarWith2DStyle(boolean drawPillarWith2DStyle);

    public abstract void setGlobalRenderFps(int globalRenderFps);

    public abstract void setHandDrawMapEnable(boolean handDrawMapEnable);

    /**
     * Uses double like its getter getIndoorEntranceZoomLevel, while the zoom limits and
     * getZoomLevel use float.
     */
    public abstract void setIndoorEntranceZoomLevel(double zoomLevel);

    public abstract void setIndoorFloorWithID(String buildingID, String floorId);

    public abstract void setIndoorHighlightEnabled(boolean indoorHighlightEnabled);

    public abstract void setIndoorHighlightPreference(List<String> categories);

    public abstract void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnabled);

    public abstract void setIndoorMaskColor(int maskColor);

    public abstract void setIndoorPosition(LatLng latLng, String buildingID, String floorId, int floor);

    public abstract void setIndoorQueryBox(float screenX, float screenY, float width, float height);

    public abstract void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter);

    public abstract void setLocationSource(LocationSource source);

    public abstract void setMapAnimationEnabled(boolean enable);

    public abstract void setMapMaskColor(int color);

    public abstract void setMapType(int mapType);

    public abstract void setMapWatermark(boolean isWatermark, String url);

    public abstract void setMaxZoomLevel(float level);

    public abstract void setMinZoomLevel(float level);

    /**
     * enableMultipleInfowindow and setMultiInfoWindowEnabled are separate abstract methods with
     * the same boolean shape; isMultiInfoWindowEnabled is the getter.
     */
    public abstract void enableMultipleInfowindow(boolean enable);

    public abstract void setMultiInfoWindowEnabled(boolean enable);

    public abstract void setMyLocationEnabled(boolean enable);

    public abstract void setMyLocationStyle(MyLocationStyle locationStyle);

    public abstract void setOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener);

    public abstract void setOnIndoorChangeListener(MTMap.OnIndoorChangeListener indoorChangeListener);

    public abstract void setOnLocationChangedListener(LocationSource.LegacyLocationListener locationListener);

    public abstract void setOnMapClickListener(MTMap.OnMapClickListener clickListener);

    public abstract void setOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener);

    public abstract void setOnMapLongClickListener(MTMap.OnMapLongClickListener mapLongClickListener);

    public abstract void setOnMapMaskClickListener(MTMap.OnMapMaskClickListener maskClickListener);

    public abstract void setOnMapRenderCallback(MTMap.OnMapRenderCallback mapRenderCallback);

    public abstract void setOnMapTouchListener(MTMap.OnMapTouchListener touchListener);

    public abstract void setOnMarkerClickListener(MTMap.OnMarkerClickListener markerClickListener);

    public abstract void setOnMarkerDragListener(MTMap.OnMarkerDragListener markerDragListener);

    public abstract void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener markerSelectChangeListener);

    public abstract void setOnPOIsStableListener(MTMap.OnPOIsStableListener poisStableListener);

    /**
     * The order is left, top, right, bottom, the same as the separate paddings of the fitting
     * methods.
     */
    public abstract void setPadding(int left, int top, int right, int bottom);

    public abstract void setPointToCenter(int x, int y);

    public abstract void setPreloadParentTileLevel(int level);

    public abstract void setRenderFps(int renderFps);

    public abstract void setSymbolScene(String symbolScene);

    public abstract void setTrafficEnabled(boolean enable);

    public abstract void setTrafficStyle(TrafficStyle trafficStyle);

    public abstract void setViewInfoWindowEnabled(boolean enable);

    public abstract void setVisibleIndoorPoiProperties(String className, String name);

    public abstract void show3dBuilding(boolean show);

    public abstract void showBlockedRoad(boolean show);

    public abstract void showFallbackFloor(String id);

    /**
     * The only indoor method here that returns a boolean.
     */
    public abstract boolean showIndoorOverview(String buildingId);

    public abstract void showTrafficLight(boolean enable);

    public abstract void stopAnimation();
}
