/*
 * Declares the calls one native map engine instance answers: rendering control, lifecycle,
 * overlays, camera, location display, gestures, layers and widgets, coordinate conversion and
 * gesture input. The methods take and return the map model types, such as LatLng, CameraPosition,
 * TrafficStyle and TransitionMode, rather than raw engine data. getNativePtr exposes the engine
 * handle as a long. Many settings come as set/is pairs, so a value can be read back after it is
 * set.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.MTText;

import java.util.List;

/** Calls of one native map engine instance (camera, gestures, layers, overlays, rendering). */
public interface INativeEngine {
    /**
     * Overlay-creating calls take a BusinessOverlayKeeper next to the options and return the
     * created overlay object.
     */
    MTText addText(TextOptions textOption, BusinessOverlayKeeper keeper);

    boolean interruptableRender();

    void setupRenderInvoker();

    void stopAnimation();

    void stopRender();

    void startRender();

    /**
     * Each of these six switches turns querying for one kind of map element on or off,
     * independently of the others.
     */
    void setAOIQueryEnabled(boolean enabled);

    void setPOIQueryEnabled(boolean enabled);

    void setPolygonQueryEnabled(boolean enabled);

    void setPolylineQueryEnabled(boolean enabled);

    void setInfoWindowQueryEnabled(boolean enabled);

    void setUserLocationIconQueryEnabled(boolean enabled);

    void refreshContinuously(boolean enable);

    void requireUpdate();

    void load();

    void unload();

    void update();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void destroy();

    void clearAllOverlay();

    void clearTileMemoryCache();

    /**
     * The duration and callback are passed separately from the CameraUpdate, and transitionMode
     * picks the curve, whose getValue gives the engine's number (DEFAULT 0, LINEAR 1).
     */
    void animateCamera(CameraUpdate cameraUpdate, long duration, MTMap.CancelableCallback callback, TransitionMode transitionMode);

    /**
     * Unlike animateCamera, this takes no duration, callback or transition mode.
     */
    void moveCamera(CameraUpdate cameraUpdate);

    /**
     * These calls set up the user-location display: icon and anchor, accuracy circle, heading,
     * z-index and visibility, with setLocationLatLng supplying the position.
     */
    void setLocationEnabled(boolean enable);

    void locationSourceChange(boolean isStartLocation);

    void setLocationType(int type);

    void setLocationAccuracyRadius(float radius);

    void setLocationAccuracyRadiusCeiling(float radius);

    void setLocationAccuracyFillColor(int color);

    void setLocationAccuracyBorderColor(int color);

    void setLocationAccuracyBorderWidth(float borderWidth);

    void setLocationAccuracyVisible(boolean visible);

    void setLocationIcon(BitmapDescriptor icon);

    void setLocationIconAnchor(float anchorU, float anchorV);

    void setLocationLatLng(LatLng latLng);

    void setUserHeading(float degrees);

    void setLocationZIndex(float zIndex);

    void setLocationVisible(boolean visible);

    void setAllGesturesEnabled(boolean enable);

    boolean isAllGesturesEnabled();

    void setScrollGesturesEnabled(boolean enable);

    boolean isScrollGesturesEnabled();

    void setZoomGesturesEnabled(boolean enable);

    boolean isZoomGesturesEnabled();

    void setRotateGesturesEnabled(boolean enable);

    boolean isRotateGesturesEnabled();

    void setScaleEnabled(boolean enable);

    boolean isScaleEnabled();

    void setGestureScaleByMapCenter(boolean enable);

    boolean isScaleByMapCenter();

    void setTiltGesturesEnabled(boolean enable);

    boolean isTiltGesturesEnabled();

    void setTrafficEnabled(boolean enable);

    boolean isTrafficEnabled();

    void setInertiaScaleEnabled(boolean enable);

    boolean isInertiaScaleEnabled();

    void show3dBuilding(boolean show);

    boolean is3dBuildingShowing();

    void setModalLayerEnabled(boolean enabled);

    boolean isModalLayerEnabled();

    void setModalLayerColor(int color);

    void setMapAnimationEnabled(boolean enable);

    void showBlockedRoad(boolean show);

    boolean isBlockedRoadShowing();

    void showTrafficLight(boolean show);

    void setMapWatermark(boolean watermarkEnable, String basePath);

    void clickToDeselectMarker(boolean clickToDeselect);

    void setCameraEyeParams(String params);

    /**
     * Takes the zoom mode as an int, whereas MTMapView's setZoomMode passes a ZoomMode enum to its
     * controller.
     */
    void setZoomMode(int mode);

    int getZoomMode();

    void takeSnapshot(MTMap.OnMapScreenShotListener callback);

    /**
     * This overload limits the snapshot to the rectangle given by x, y, width and height.
     */
    void takeSnapshot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height);

    void setMapStyle(String style, boolean remoteStyle);

    void setSymbolScene(String scene);

    void setCompassEnabled(boolean enable);

    /**
     * Compass, logo and scale each take a gravity, two offsets and two scale factors; the compass
     * takes its gravity as a float, the logo and scale as an int.
     */
    void setCompassPosition(float gravity, float horizontalOffset, float verticalOffset, float scaleX, float scaleY);

    boolean isCompassEnabled();

    void setLogoVisible(boolean visible);

    void createRoadCrossing(String roadStyle);

    void destroyRoadCrossing();

    void setRoadCrossingID(String placeId);

    void setLogoPosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY);

    int getLogoPosition();

    void setMapStyleColor(String type, boolean withAlphaChannel);

    void getColorStyles(List<String> colorStyles);

    void setMapSize(int width, int height);

    int getMapWidth();

    int getMapHeight();

    void setLocationIconClickable(boolean clickable);

    /**
     * Tile cache settings are made per layer, keyed by layerName.
     */
    void setTileCacheType(String layerName, TileCacheType cacheType);

    void setTileCacheRatio(String layerName, float ratio);

    /**
     * Render-rate calls cover a global rate, a per-instance rate, a reset and getRealRenderFps to
     * read a rate back.
     */
    void setGlobalRenderFps(int renderFps);

    void resetRenderFps();

    void setRenderFps(int renderFps);

    int getRealRenderFps();

    int getRenderFuncSwitch();

    void setPreloadParentTileLevel(int parentLevel);

    long getNativePtr();

    /**
     * Takes the whole TrafficStyle, so all four congestion colors are set together.
     */
    void setTrafficStyle(TrafficStyle style);

    TrafficStyle getTrafficStyle();

    void setRestrictBounds(LatLngBounds latLngBounds, RestrictBoundsFitMode restrictFitMode, boolean limitCenter);

    void addMarkerList(List<Long> mtMarkers);

    /**
     * Returns only the enclosing bounds; the VisibleRegion model with four corners is built from
     * VisibleRegionBounds instead.
     */
    LatLngBounds getVisibleRegion();

    float getMetersPerPixel();

    LatLng fromScreenLocation(Point point);

    /**
     * The single conversions take only the point, while the array forms also take a CameraPosition
     * and a float[] coverSize and convert a whole batch in one call.
     */
    LatLng[] fromScreenLocations(Point[] pointArray, CameraPosition cameraPosition, float[] coverSize);

    Point toScreenLocation(LatLng latLng);

    Point[] toScreenLocations(LatLng[] latLngArray, CameraPosition cameraPosition, float[] coverSize);

    void setMapType(int type);

    int getMapType();

    void setMaxZoomLevel(float zoom);

    float getMaxZoomLevel();

    String getMapStyle();

    double[] getRichTextDimensions(String text, List<BitmapDescriptor> imageArray);

    void setMinZoomLevel(float zoom);

    float getMinZoomLevel();

    void setWidgetStyleMode(int widgetStyleMode);

    void setMapAnchor(float u, float v, boolean needHandleGesture);

    MTGroundOverlay addGroundOverlay(GroundOverlayOptions wmsTileOptions, BusinessOverlayKeeper businessOverlayHost);

    void setScalePosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY);

    void setScaleTextAlignment(int left);

    void setLocationIconIgnorePlacement(boolean ignorePlacement);

    /**
     * Order is left, top, right, bottom, unlike fitElement, which takes left, right, top, bottom.
     */
    void setPadding(int left, int top, int right, int bottom);

    List<MTMarker> getMapScreenMarkers();

    LatLng getMapCenter();

    /**
     * Each emit call hands one gesture to the engine, most with an int state argument, while
     * emitFingerCount takes only a count.
     */
    void emitPan(double startX, double startY, double endX, double endY, int state);

    void emitPinch(float dis, double angle, PointD[] points, int state);

    void emitSingleTap(double x, double y, int state);

    void emitDrag(double startX, double startY, int state);

    void emitRotate(PointD[] points, double angle, double twoFingerAngle, int state);

    void emitSingleFingerZoom(PointD prePoint, PointD currentPoint, int state);

    void emitLongPress(double x, double y, int state);

    void emitPitch(double x, double y, int state);

    void emitDoubleTap(double x, double y, int state);

    void emitTwoFingerTap(int pointSize, PointD[] points, int state);

    void emitFingerCount(int count);

    void setCameraCenterProportion(double xProportion, double yProportion, boolean animate);

    /**
     * Selects elements both by exact ids and by id prefixes; note the padding order left, right,
     * top, bottom.
     */
    void fitElement(List<String> idList, List<String> idPrefixList, boolean animate, boolean includeSelf, boolean onlyPartOnScreen, int left, int right, int top, int bottom);

    /**
     * Takes a duration and an int easingCurve, neither of which fitElement has.
     */
    void fitAllElement(boolean animate, boolean paddingLeft, int paddingRight, int paddingTop, int duration, int easingCurve);

    void setCustomSatelliteUri(String path);

    float getZoomLevel();

    CameraPosition getCameraPosition();

    void queryScreenPOIs(List<PointD> points);
}
