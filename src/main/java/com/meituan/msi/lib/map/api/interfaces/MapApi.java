/*
 * Lists the map operations a view offers. They are in alphabetical order, except
 * translateMapMarker, which is last. Every method returns void, so a result or failure can reach
 * the page only through the bridge context passed in. Apart from translateMapMarker, the context
 * is the only argument, so the request's parameters have to be read from it. Implementations must
 * answer each context through its success or error path, or the page's call never completes.
 * translateMapMarker alone also gets a MapParam that has already been built, together with the
 * context it answers.
 */
package com.meituan.msi.lib.map.api.interfaces;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.MapParam;

/** The map operations a page calls on a map view; each answers through the context. */
public interface MapApi {
    /**
     * Each add operation for an element kind pairs with a remove operation that takes the same
     * kind of context, for example addArc and removeArc, or addRipples and removeRipples.
     */
    void addArc(MsiContext msiContext);

    void addDynamicMapGeoJSON(MsiContext msiContext);

    void addDynamicMapResources(MsiContext msiContext);

    void addFlowLine(MsiContext msiContext);

    void addGroundOverlay(MsiContext msiContext);

    void addMapCircles(MsiContext msiContext);

    void addMapHeatOverlays(MsiContext msiContext);

    void addMapLines(MsiContext msiContext);

    void addMapMarkers(MsiContext msiContext);

    void addMapPolygons(MsiContext msiContext);

    void addMarkers(MsiContext msiContext);

    void addPolylines(MsiContext msiContext);

    void addRipples(MsiContext msiContext);

    /**
     * Some operations, such as this one, clear, resetMaxFps and resume, need nothing from the page
     * but the call itself. They still take the context, because that is how they answer.
     */
    void cancelCameraAnimation(MsiContext msiContext);

    void clear(MsiContext msiContext);

    void closeWeather(MsiContext msiContext);

    void configWeather(MsiContext msiContext);

    void createDynamicMap(MsiContext msiContext);

    void eraseTo(MsiContext msiContext);

    void executeDynamicMapScript(MsiContext msiContext);

    void fitElement(MsiContext msiContext);

    void fromScreenLocation(MsiContext msiContext);

    void fromScreenLocations(MsiContext msiContext);

    void getAllOverlays(MsiContext msiContext);

    void getDynamicMapFeaturesAsync(MsiContext msiContext);

    void getMapCenterLocation(MsiContext msiContext);

    void getMapOptions(MsiContext msiContext);

    void getMapRegion(MsiContext msiContext);

    void getMapRotate(MsiContext msiContext);

    void getMapScale(MsiContext msiContext);

    void getRichTextDimensions(MsiContext msiContext);

    void getUserLocation(MsiContext msiContext);

    void includeMapPoints(MsiContext msiContext);

    void meterPerPixel(MsiContext msiContext);

    void moveAlong(MsiContext msiContext);

    void moveToMapLocation(MsiContext msiContext);

    void mtCameraForBounds(MsiContext msiContext);

    void mtSelectPoisOfIndoorId(MsiContext msiContext);

    void pointsInRegion(MsiContext msiContext);

    void queryStableScreenPOIs(MsiContext msiContext);

    void refreshMarker(MsiContext msiContext);

    void removeAllDynamicGeoJSON(MsiContext msiContext);

    void removeAllDynamicGeoJSONSync(MsiContext msiContext);

    void removeArc(MsiContext msiContext);

    void removeCircles(MsiContext msiContext);

    void removeDynamicMap(MsiContext msiContext);

    void removeDynamicMapFeatures(MsiContext msiContext);

    void removeDynamicMapResources(MsiContext msiContext);

    void removeGroundOverlay(MsiContext msiContext);

    void removeHeatOverlays(MsiContext msiContext);

    void removeLines(MsiContext msiContext);

    void removeMapMarkers(MsiContext msiContext);

    void removePolygons(MsiContext msiContext);

    void removePolylines(MsiContext msiContext);

    void removeRipples(MsiContext msiContext);

    void resetMaxFps(MsiContext msiContext);

    void resume(MsiContext msiContext);

    void selectMarkers(MsiContext msiContext);

    void setBoundary(MsiContext msiContext);

    void setCamera(MsiContext msiContext);

    void setIndoorFloor(MsiContext msiContext);

    void setIndoorFloorNumberWithID(MsiContext msiContext);

    void setIndoorHighlightEnabled(MsiContext msiContext);

    void setIndoorHighlightPreference(MsiContext msiContext);

    void setIndoorOverView(MsiContext msiContext);

    void setMapCenterOffset(MsiContext msiContext);

    void setMapLocMarkerIcon(MsiContext msiContext);

    void setMapStyle(MsiContext msiContext);

    void setMapStyleColor(MsiContext msiContext);

    void setMaxFps(MsiContext msiContext);

    void setRegion(MsiContext msiContext);

    void setSymbolScene(MsiContext msiContext);

    void setVisibleIndoorPoiProperties(MsiContext msiContext);

    void showFallbackFloor(MsiContext msiContext);

    void stopMoveAlong(MsiContext msiContext);

    void takeSnapshot(MsiContext msiContext);

    void toScreenLocation(MsiContext msiContext);

    void updateDynamicMapFeatures(MsiContext msiContext);

    void updateGroundOverlay(MsiContext msiContext);

    void updateLocation(MsiContext msiContext);

    void updatePolylines(MsiContext msiContext);

    /**
     * The only method here that takes a second argument. Its MapParam comes first, and the context
     * that answers the call comes second.
     */
    void translateMapMarker(MapParam param, MsiContext msiContext);
}
