/*
 * Exposes each MapContext operation as an API method that only routes by name: dispatch finds the
 * map handler registered for the call's view id and reflectively calls the MapApiImpl method of
 * the same name with the whole context, so parameters and answers flow through that context, not
 * through this class. With no handler yet, the call is kept by MapApiMethod if a wrapper view
 * exists, else failed with 1201. translateMapMarker takes a typed MapParam, calls the handler
 * directly and never waits. MapListener carries map events back to the page.
 */
package com.meituan.msi.lib.map.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lib.map.MapApiMethod;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.interfaces.MapApi;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.view.map.MsiMapView;

import java.lang.reflect.InvocationTargetException;

/**
 * The map operations of a page ("MapContext.*"), called on the map view named by the call's view id. A
 * call that comes before its view's map is ready waits (MapApiMethod) and runs when it is.
 */
public class BaseMapApi implements IMsiApi {

    /** Sends the events of a map view to the page that made it. */
    public static class MapListener {
        /**
         * The dispatcher is fetched from this context on every event, so one set on the context
         * later is still used.
         */
        public final MsiContext context;

        public MapListener(MsiContext context) {
            this.context = context;
        }

        public void onEvent(String name, Object data) {
            // With no context or no dispatcher the event is dropped without error; otherwise it
            // goes out under the "default" scope via dispatchEvent(name, data).
            EventDispatcher dispatcher = context == null ? null : context.getEventDispatcher();
            if (dispatcher != null) {
                dispatcher.dispatchEvent(name, data);
            }
        }
    }

    /** The map view of the call (by its page and view id); reports 1201 and gives null when there is none. */
    public MsiMapView getMapView(MsiContext msiContext) {
        // The registry key is built from the page id and view id as decimal strings; both must
        // match those used when the view was stored, or the lookup fails.
        MsiMapView view = MsiMapViewManager.getMapView(
                MsiMapViewManager.generateKey(String.valueOf(msiContext.getPageId()), String.valueOf(msiContext.getViewId())));
        if (view == null) {
            msiContext.onError(1201, "view not found");
            return null;
        }
        // A released view is refused with the same code 1201 as a missing one; only the message
        // tells the two apart.
        if (view.isDestroy()) {
            msiContext.onError(1201, "map has released");
            return null;
        }
        return view;
    }

    /** Runs the operation on the view's handler, or keeps it until the view's map is ready. */
    public void dispatch(MsiContext msiContext, String method) {
        // Handlers are keyed by the hashCode of the view id's decimal string, not by page: view id
        // 12 gives "12".hashCode() = 49*31+50 = 1569, and the handler must have been stored under
        // that same key.
        MapApi handler = MapViewRegistry.getInstance().viewHandlers.get(String.valueOf(msiContext.getViewId()).hashCode());
        if (handler == null) {
            // No wrapper view means the component itself is missing, so the call fails at once
            // instead of waiting.
            if (msiContext.getWrapperView() == null) {
                msiContext.onError(1201, "view not found");
                return;
            }
            // retryCount rises each time this context is queued, and MapApiMethod.register gets
            // the method name with the context; nothing is answered until the kept call runs.
            msiContext.retryCount++;
            MapApiMethod.register(method, msiContext);
            return;
        }
        try {
            // The name must match a public MapApiImpl method taking exactly one MsiContext, and
            // the handler must be a MapApiImpl; success or error answers are given by that method
            // through msiContext.
            MapApiImpl.class.getMethod(method, MsiContext.class).invoke(handler, msiContext);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // A misspelt name gives NoSuchMethodException, and an exception thrown inside the
            // handler method arrives wrapped as InvocationTargetException; either way the page
            // gets 500 with "<method> failed: " and the exception text.
            msiContext.onError(500, method + " failed: " + e);
        }
    }

    /**
     * The string must spell the MapApiImpl method exactly; it is also the name the call is queued
     * under.
     */
    @MsiApiMethod(name = "MapContext.addArc", onUiThread = true)
    public void addArc(MsiContext msiContext) {
        dispatch(msiContext, "addArc");
    }

    /**
     * Returns nothing itself: success or error comes from the handler's addDynamicMapGeoJSON
     * through msiContext.
     */
    @MsiApiMethod(name = "MapContext.addDynamicMapGeoJSON", onUiThread = true)
    public void addDynamicMapGeoJSON(MsiContext msiContext) {
        dispatch(msiContext, "addDynamicMapGeoJSON");
    }

    @MsiApiMethod(name = "MapContext.addDynamicMapResources", onUiThread = true)
    public void addDynamicMapResources(MsiContext msiContext) {
        dispatch(msiContext, "addDynamicMapResources");
    }

    /**
     * Before a handler exists, a present wrapper view makes this call wait rather than fail.
     */
    @MsiApiMethod(name = "MapContext.addFlowLine", onUiThread = true)
    public void addFlowLine(MsiContext msiContext) {
        dispatch(msiContext, "addFlowLine");
    }

    @MsiApiMethod(name = "MapContext.addGroundOverlay", onUiThread = true)
    public void addGroundOverlay(MsiContext msiContext) {
        dispatch(msiContext, "addGroundOverlay");
    }

    /**
     * Renaming this Java method changes nothing in routing; only the API name and the string
     * argument matter.
     */
    @MsiApiMethod(name = "MapContext.addMapCircles", onUiThread = true)
    public void addMapCircles(MsiContext msiContext) {
        dispatch(msiContext, "addMapCircles");
    }

    @MsiApiMethod(name = "MapContext.addMapHeatOverlays", onUiThread = true)
    public void addMapHeatOverlays(MsiContext msiContext) {
        dispatch(msiContext, "addMapHeatOverlays");
    }

    /**
     * Found by the view id's hash only, so the page id plays no part in reaching the handler.
     */
    @MsiApiMethod(name = "MapContext.addMapLines", onUiThread = true)
    public void addMapLines(MsiContext msiContext) {
        dispatch(msiContext, "addMapLines");
    }

    @MsiApiMethod(name = "MapContext.addMapMarkers", onUiThread = true)
    public void addMapMarkers(MsiContext msiContext) {
        dispatch(msiContext, "addMapMarkers");
    }

    /**
     * An exception thrown by the handler surfaces as code 500, "addMapPolygons failed: ..." rather
     * than escaping.
     */
    @MsiApiMethod(name = "MapContext.addMapPolygons", onUiThread = true)
    public void addMapPolygons(MsiContext msiContext) {
        dispatch(msiContext, "addMapPolygons");
    }

    @MsiApiMethod(name = "MapContext.addMarkers", onUiThread = true)
    public void addMarkers(MsiContext msiContext) {
        dispatch(msiContext, "addMarkers");
    }

    @MsiApiMethod(name = "MapContext.addPolylines", onUiThread = true)
    public void addPolylines(MsiContext msiContext) {
        dispatch(msiContext, "addPolylines");
    }

    @MsiApiMethod(name = "MapContext.addRipples", onUiThread = true)
    public void addRipples(MsiContext msiContext) {
        dispatch(msiContext, "addRipples");
    }

    /**
     * May be held by MapApiMethod and run later, once the view's map is ready.
     */
    @MsiApiMethod(name = "MapContext.cancelCameraAnimation", onUiThread = true)
    public void cancelCameraAnimation(MsiContext msiContext) {
        dispatch(msiContext, "cancelCameraAnimation");
    }

    /**
     * Every time it is queued, retryCount on its context goes up by one.
     */
    @MsiApiMethod(name = "MapContext.clear", onUiThread = true)
    public void clear(MsiContext msiContext) {
        dispatch(msiContext, "clear");
    }

    @MsiApiMethod(name = "MapContext.closeWeather", onUiThread = true)
    public void closeWeather(MsiContext msiContext) {
        dispatch(msiContext, "closeWeather");
    }

    /**
     * Looked up on MapApiImpl, not on the MapApi interface, so the method must exist on that
     * class.
     */
    @MsiApiMethod(name = "MapContext.configWeather", onUiThread = true)
    public void configWeather(MsiContext msiContext) {
        dispatch(msiContext, "configWeather");
    }

    /**
     * No parameters are parsed here; the handler receives the whole msiContext.
     */
    @MsiApiMethod(name = "MapContext.createDynamicMap", onUiThread = true)
    public void createDynamicMap(MsiContext msiContext) {
        dispatch(msiContext, "createDynamicMap");
    }

    @MsiApiMethod(name = "MapContext.eraseTo", onUiThread = true)
    public void eraseTo(MsiContext msiContext) {
        dispatch(msiContext, "eraseTo");
    }

    @MsiApiMethod(name = "MapContext.executeDynamicMapScript", onUiThread = true)
    public void executeDynamicMapScript(MsiContext msiContext) {
        dispatch(msiContext, "executeDynamicMapScript");
    }

    @MsiApiMethod(name = "MapContext.fitElement", onUiThread = true)
    public void fitElement(MsiContext msiContext) {
        dispatch(msiContext, "fitElement");
    }

    @MsiApiMethod(name = "MapContext.fromScreenLocation", onUiThread = true)
    public void fromScreenLocation(MsiContext msiContext) {
        dispatch(msiContext, "fromScreenLocation");
    }

    /**
     * getMethod matches exact names, so fromScreenLocation and fromScreenLocations reach two
     * separate handler methods.
     */
    @MsiApiMethod(name = "MapContext.fromScreenLocations", onUiThread = true)
    public void fromScreenLocations(MsiContext msiContext) {
        dispatch(msiContext, "fromScreenLocations");
    }

    @MsiApiMethod(name = "MapContext.getAllOverlays", onUiThread = true)
    public void getAllOverlays(MsiContext msiContext) {
        dispatch(msiContext, "getAllOverlays");
    }

    /**
     * dispatch returns when the handler method returns; any later answer is the handler's to give
     * through msiContext.
     */
    @MsiApiMethod(name = "MapContext.getDynamicMapFeaturesAsync", onUiThread = true)
    public void getDynamicMapFeaturesAsync(MsiContext msiContext) {
        dispatch(msiContext, "getDynamicMapFeaturesAsync");
    }

    /**
     * A query returning void: the value reaches the page only via the handler's call on
     * msiContext.
     */
    @MsiApiMethod(name = "MapContext.getMapCenterLocation", onUiThread = true)
    public void getMapCenterLocation(MsiContext msiContext) {
        dispatch(msiContext, "getMapCenterLocation");
    }

    @MsiApiMethod(name = "MapContext.getMapOptions", onUiThread = true)
    public void getMapOptions(MsiContext msiContext) {
        dispatch(msiContext, "getMapOptions");
    }

    @MsiApiMethod(name = "MapContext.getMapRegion", onUiThread = true)
    public void getMapRegion(MsiContext msiContext) {
        dispatch(msiContext, "getMapRegion");
    }

    @MsiApiMethod(name = "MapContext.getMapRotate", onUiThread = true)
    public void getMapRotate(MsiContext msiContext) {
        dispatch(msiContext, "getMapRotate");
    }

    @MsiApiMethod(name = "MapContext.getMapScale", onUiThread = true)
    public void getMapScale(MsiContext msiContext) {
        dispatch(msiContext, "getMapScale");
    }

    @MsiApiMethod(name = "MapContext.getRichTextDimensions", onUiThread = true)
    public void getRichTextDimensions(MsiContext msiContext) {
        dispatch(msiContext, "getRichTextDimensions");
    }

    @MsiApiMethod(name = "MapContext.getUserLocation", onUiThread = true)
    public void getUserLocation(MsiContext msiContext) {
        dispatch(msiContext, "getUserLocation");
    }

    @MsiApiMethod(name = "MapContext.includeMapPoints", onUiThread = true)
    public void includeMapPoints(MsiContext msiContext) {
        dispatch(msiContext, "includeMapPoints");
    }

    @MsiApiMethod(name = "MapContext.meterPerPixel", onUiThread = true)
    public void meterPerPixel(MsiContext msiContext) {
        dispatch(msiContext, "meterPerPixel");
    }

    @MsiApiMethod(name = "MapContext.moveAlong", onUiThread = true)
    public void moveAlong(MsiContext msiContext) {
        dispatch(msiContext, "moveAlong");
    }

    @MsiApiMethod(name = "MapContext.moveToMapLocation", onUiThread = true)
    public void moveToMapLocation(MsiContext msiContext) {
        dispatch(msiContext, "moveToMapLocation");
    }

    @MsiApiMethod(name = "MapContext.mtCameraForBounds", onUiThread = true)
    public void mtCameraForBounds(MsiContext msiContext) {
        dispatch(msiContext, "mtCameraForBounds");
    }

    @MsiApiMethod(name = "MapContext.mtSelectPoisOfIndoorId", onUiThread = true)
    public void mtSelectPoisOfIndoorId(MsiContext msiContext) {
        dispatch(msiContext, "mtSelectPoisOfIndoorId");
    }

    @MsiApiMethod(name = "MapContext.pointsInRegion", onUiThread = true)
    public void pointsInRegion(MsiContext msiContext) {
        dispatch(msiContext, "pointsInRegion");
    }

    @MsiApiMethod(name = "MapContext.queryStableScreenPOIs", onUiThread = true)
    public void queryStableScreenPOIs(MsiContext msiContext) {
        dispatch(msiContext, "queryStableScreenPOIs");
    }

    @MsiApiMethod(name = "MapContext.refreshMarker", onUiThread = true)
    public void refreshMarker(MsiContext msiContext) {
        dispatch(msiContext, "refreshMarker");
    }

    @MsiApiMethod(name = "MapContext.removeAllDynamicGeoJSON", onUiThread = true)
    public void removeAllDynamicGeoJSON(MsiContext msiContext) {
        dispatch(msiContext, "removeAllDynamicGeoJSON");
    }

    /**
     * Same route as removeAllDynamicGeoJSON; any difference lies in the two handler methods.
     */
    @MsiApiMethod(name = "MapContext.removeAllDynamicGeoJSONSync", onUiThread = true)
    public void removeAllDynamicGeoJSONSync(MsiContext msiContext) {
        dispatch(msiContext, "removeAllDynamicGeoJSONSync");
    }

    @MsiApiMethod(name = "MapContext.removeArc", onUiThread = true)
    public void removeArc(MsiContext msiContext) {
        dispatch(msiContext, "removeArc");
    }

    @MsiApiMethod(name = "MapContext.removeCircles", onUiThread = true)
    public void removeCircles(MsiContext msiContext) {
        dispatch(msiContext, "removeCircles");
    }

    @MsiApiMethod(name = "MapContext.removeDynamicMap", onUiThread = true)
    public void removeDynamicMap(MsiContext msiContext) {
        dispatch(msiContext, "removeDynamicMap");
    }

    @MsiApiMethod(name = "MapContext.removeDynamicMapFeatures", onUiThread = true)
    public void removeDynamicMapFeatures(MsiContext msiContext) {
        dispatch(msiContext, "removeDynamicMapFeatures");
    }

    @MsiApiMethod(name = "MapContext.removeDynamicMapResources", onUiThread = true)
    public void removeDynamicMapResources(MsiContext msiContext) {
        dispatch(msiContext, "removeDynamicMapResources");
    }

    @MsiApiMethod(name = "MapContext.removeGroundOverlay", onUiThread = true)
    public void removeGroundOverlay(MsiContext msiContext) {
        dispatch(msiContext, "removeGroundOverlay");
    }

    @MsiApiMethod(name = "MapContext.removeHeatOverlays", onUiThread = true)
    public void removeHeatOverlays(MsiContext msiContext) {
        dispatch(msiContext, "removeHeatOverlays");
    }

    @MsiApiMethod(name = "MapContext.removeLines", onUiThread = true)
    public void removeLines(MsiContext msiContext) {
        dispatch(msiContext, "removeLines");
    }

    @MsiApiMethod(name = "MapContext.removeMapMarkers", onUiThread = true)
    public void removeMapMarkers(MsiContext msiContext) {
        dispatch(msiContext, "removeMapMarkers");
    }

    @MsiApiMethod(name = "MapContext.removePolygons", onUiThread = true)
    public void removePolygons(MsiContext msiContext) {
        dispatch(msiContext, "removePolygons");
    }

    @MsiApiMethod(name = "MapContext.removePolylines", onUiThread = true)
    public void removePolylines(MsiContext msiContext) {
        dispatch(msiContext, "removePolylines");
    }

    @MsiApiMethod(name = "MapContext.removeRipples", onUiThread = true)
    public void removeRipples(MsiContext msiContext) {
        dispatch(msiContext, "removeRipples");
    }

    @MsiApiMethod(name = "MapContext.resetMaxFps", onUiThread = true)
    public void resetMaxFps(MsiContext msiContext) {
        dispatch(msiContext, "resetMaxFps");
    }

    /**
     * Only routed to the handler's resume; nothing here touches the view's lifecycle.
     */
    @MsiApiMethod(name = "MapContext.resume", onUiThread = true)
    public void resume(MsiContext msiContext) {
        dispatch(msiContext, "resume");
    }

    @MsiApiMethod(name = "MapContext.selectMarkers", onUiThread = true)
    public void selectMarkers(MsiContext msiContext) {
        dispatch(msiContext, "selectMarkers");
    }

    @MsiApiMethod(name = "MapContext.setBoundary", onUiThread = true)
    public void setBoundary(MsiContext msiContext) {
        dispatch(msiContext, "setBoundary");
    }

    /**
     * When no handler is registered, a missing wrapper view answers 1201 "view not found" at once.
     */
    @MsiApiMethod(name = "MapContext.setCamera", onUiThread = true)
    public void setCamera(MsiContext msiContext) {
        dispatch(msiContext, "setCamera");
    }

    @MsiApiMethod(name = "MapContext.setIndoorFloor", onUiThread = true)
    public void setIndoorFloor(MsiContext msiContext) {
        dispatch(msiContext, "setIndoorFloor");
    }

    @MsiApiMethod(name = "MapContext.setIndoorFloorNumberWithID", onUiThread = true)
    public void setIndoorFloorNumberWithID(MsiContext msiContext) {
        dispatch(msiContext, "setIndoorFloorNumberWithID");
    }

    @MsiApiMethod(name = "MapContext.setIndoorHighlightEnabled", onUiThread = true)
    public void setIndoorHighlightEnabled(MsiContext msiContext) {
        dispatch(msiContext, "setIndoorHighlightEnabled");
    }

    @MsiApiMethod(name = "MapContext.setIndoorHighlightPreference", onUiThread = true)
    public void setIndoorHighlightPreference(MsiContext msiContext) {
        dispatch(msiContext, "setIndoorHighlightPreference");
    }

    @MsiApiMethod(name = "MapContext.setIndoorOverView", onUiThread = true)
    public void setIndoorOverView(MsiContext msiContext) {
        dispatch(msiContext, "setIndoorOverView");
    }

    @MsiApiMethod(name = "MapContext.setMapCenterOffset", onUiThread = true)
    public void setMapCenterOffset(MsiContext msiContext) {
        dispatch(msiContext, "setMapCenterOffset");
    }

    @MsiApiMethod(name = "MapContext.setMapLocMarkerIcon", onUiThread = true)
    public void setMapLocMarkerIcon(MsiContext msiContext) {
        dispatch(msiContext, "setMapLocMarkerIcon");
    }

    @MsiApiMethod(name = "MapContext.setMapStyle", onUiThread = true)
    public void setMapStyle(MsiContext msiContext) {
        dispatch(msiContext, "setMapStyle");
    }

    @MsiApiMethod(name = "MapContext.setMapStyleColor", onUiThread = true)
    public void setMapStyleColor(MsiContext msiContext) {
        dispatch(msiContext, "setMapStyleColor");
    }

    @MsiApiMethod(name = "MapContext.setMaxFps", onUiThread = true)
    public void setMaxFps(MsiContext msiContext) {
        dispatch(msiContext, "setMaxFps");
    }

    @MsiApiMethod(name = "MapContext.setRegion", onUiThread = true)
    public void setRegion(MsiContext msiContext) {
        dispatch(msiContext, "setRegion");
    }

    @MsiApiMethod(name = "MapContext.setSymbolScene", onUiThread = true)
    public void setSymbolScene(MsiContext msiContext) {
        dispatch(msiContext, "setSymbolScene");
    }

    @MsiApiMethod(name = "MapContext.setVisibleIndoorPoiProperties", onUiThread = true)
    public void setVisibleIndoorPoiProperties(MsiContext msiContext) {
        dispatch(msiContext, "setVisibleIndoorPoiProperties");
    }

    @MsiApiMethod(name = "MapContext.showFallbackFloor", onUiThread = true)
    public void showFallbackFloor(MsiContext msiContext) {
        dispatch(msiContext, "showFallbackFloor");
    }

    /**
     * If no handler exists yet it is queued with its own context, apart from any moveAlong kept
     * earlier.
     */
    @MsiApiMethod(name = "MapContext.stopMoveAlong", onUiThread = true)
    public void stopMoveAlong(MsiContext msiContext) {
        dispatch(msiContext, "stopMoveAlong");
    }

    /**
     * Void like the queries; any result is sent by the handler through msiContext.
     */
    @MsiApiMethod(name = "MapContext.takeSnapshot", onUiThread = true)
    public void takeSnapshot(MsiContext msiContext) {
        dispatch(msiContext, "takeSnapshot");
    }

    @MsiApiMethod(name = "MapContext.toScreenLocation", onUiThread = true)
    public void toScreenLocation(MsiContext msiContext) {
        dispatch(msiContext, "toScreenLocation");
    }

    @MsiApiMethod(name = "MapContext.updateDynamicMapFeatures", onUiThread = true)
    public void updateDynamicMapFeatures(MsiContext msiContext) {
        dispatch(msiContext, "updateDynamicMapFeatures");
    }

    @MsiApiMethod(name = "MapContext.updateGroundOverlay", onUiThread = true)
    public void updateGroundOverlay(MsiContext msiContext) {
        dispatch(msiContext, "updateGroundOverlay");
    }

    @MsiApiMethod(name = "MapContext.updateLocation", onUiThread = true)
    public void updateLocation(MsiContext msiContext) {
        dispatch(msiContext, "updateLocation");
    }

    @MsiApiMethod(name = "MapContext.updatePolylines", onUiThread = true)
    public void updatePolylines(MsiContext msiContext) {
        dispatch(msiContext, "updatePolylines");
    }

    /**
     * Unlike the other map calls it declares request = MapParam.class and receives a MapParam as
     * its first argument.
     */
    @MsiApiMethod(name = "MapContext.translateMapMarker", request = MapParam.class, onUiThread = true)
    public void translateMapMarker(MapParam param, MsiContext msiContext) {
        // Same view-id hash lookup as dispatch, but without queueing: a call before the map is
        // ready fails at once.
        MapApi handler = MapViewRegistry.getInstance().viewHandlers.get(String.valueOf(msiContext.getViewId()).hashCode());
        if (handler == null) {
            // Code 1201 either way; the message tells a missing wrapper view ("view not found")
            // from one whose map handler is not registered yet ("map is not ready").
            msiContext.onError(1201, msiContext.getWrapperView() == null ? "view not found" : "map is not ready");
            return;
        }
        // Called directly, not by reflection, so MapApi must declare translateMapMarker(MapParam,
        // MsiContext).
        handler.translateMapMarker(param, msiContext);
    }
}
