/*
 * Routes each map request carried by an MsiContext to the matching operation on an MsiMapView.
 * Every handler runs the same steps. First comes the PatchProxy check. Next, resolveMapView finds
 * the view: it asks the injected BaseMapApi when one is set, and otherwise reads the context's
 * wrapper view through requireMapView. When the operation needs arguments, parseParams turns the
 * call's arguments into a JsonObject. Most operations then wrap the context in a MapApiCallback,
 * and the handler forwards only when the view is non-null. Lookup and parsing failures are
 * reported through msiContext.onError with code 1201. The only instance state is the optional
 * mapApi field, so the handlers share nothing else and can be called in any order.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.interfaces.MapApi;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements MapApi one handler per operation. Each public handler returns void, so results reach
 * the caller only through the MsiContext, or through the MapApiCallback built around it, once the
 * view has finished.
 */
public class MapApiImpl implements MapApi {
    /**
     * Passed, with the receiver, the arguments and a per-method int id, to every
     * PatchProxy.isSupport call. When that call returns true, PatchProxy.accessDispatch runs in
     * place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional source of the map view. When non-null, resolveMapView returns whatever
     * mapApi.getMapView yields and skips the wrapper-view checks and 1201 errors in
     * requireMapView. When null, those checks apply.
     */
    public BaseMapApi mapApi;

    static {
        // Runs once when the class is loaded and passes a fixed long id to PaladinFacade.recordId.
        // Nothing in this class reads it back.
        PaladinFacade.recordId(6862035408011464460L);
    }

    public MapApiImpl() {
        // If PatchProxy takes over construction, the dispatch runs instead and the explicit null
        // assignment below is skipped. The field still starts as null because that is the Java
        // default for a reference field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8915267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8915267);
            return;
        }
        // Leaves the instance in the mode where every handler reads the view from the context's
        // wrapper view through requireMapView.
        mapApi = null;
    }

    public MapApiImpl(BaseMapApi mapApi) {
        // A dispatched call returns before the assignment, so mapApi is then left at null, just as
        // with the no-argument constructor.
        if (PatchProxy.isSupport(new Object[]{mapApi}, this, changeQuickRedirect, 16763783)) {
            PatchProxy.accessDispatch(new Object[]{mapApi}, this, changeQuickRedirect, 16763783);
            return;
        }
        // A null argument here gives the same behaviour as the no-argument constructor, because
        // resolveMapView only tests mapApi against null.
        this.mapApi = mapApi;
    }

    /**
     * Finds the map view behind the context's wrapper view and refuses one that is unusable. It
     * runs three checks in order: the wrapper is present, the wrapper has a view, and that view is
     * not destroyed. The first check that fails sends error 1201 with its own message to the
     * context and returns null. Example: the wrapper exists and its view exists, but isDestroy()
     * is true. Then "map has released" is reported and null comes back, so the calling handler
     * does no work on the view.
     */
    public final MsiMapView requireMapView(MsiContext msiContext) {
        // A dispatched result is cast to MsiMapView and returned as is, so none of the null or
        // destroyed checks below run for it.
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8730641)) {
            return (MsiMapView) PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8730641);
        }
        // Casting null succeeds in Java, so a missing wrapper view still reaches the null check
        // below. A wrapper of some other type would fail at this cast before any error is
        // reported.
        MscNativeMapDelegate wrapperView = (MscNativeMapDelegate) msiContext.getWrapperView();
        if (wrapperView == null) {
            msiContext.onError(1201, "mscWrapperView not found");
            return null;
        }
        // The view comes from the wrapper on each call and is not cached, so a view replaced or
        // released between two calls is seen right away.
        MsiMapView view = wrapperView.getMapView();
        if (view == null) {
            msiContext.onError(1201, "view not found");
            return null;
        } else if (view.isDestroy()) {
            msiContext.onError(1201, "map has released");
            return null;
        }
        // Only a present, non-destroyed view reaches this return, so a non-null result from
        // requireMapView always passed all three checks.
        return view;
    }

    /**
     * Adds arcs by passing operateArc the view's current arc collection and the code 1. removeArc
     * makes the same call with 3, so the two handlers differ only in that int. The argument order
     * is view, callback, collection, params, code.
     */
    @CheckEmbed
    @Override
    public void addArc(MsiContext msiContext) {
        // Same guard as in every handler: when PatchProxy takes the call, nothing below runs. No
        // view lookup, argument parsing or callback creation happens, so no 1201 error can come
        // from this method.
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7995112)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7995112);
            return;
        }
        // The view is looked up before the arguments are parsed. Both steps run before the null
        // check, so each can report its own 1201 error on the same call.
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        // Every handler forwards only when resolveMapView gave a non-null view. On null it returns
        // quietly, because the lookup has already reported to the context or, with mapApi set,
        // left the outcome to mapApi.
        if (view != null) {
            // The view is both the receiver and the first argument. Every handler in this class
            // follows that pattern, so the view's methods take the target map explicitly.
            view.operateArc(view, context, view.getArcs(), params, 1);
        }
    }

    /**
     * Forwards to operateDynamicMap with the action string "addDynamicMapGeoJSON". Every
     * dynamic-map handler here passes the same four arguments, so this string alone picks the
     * action. Changing it changes which operation the view performs for callers of this method.
     */
    @CheckEmbed
    @Override
    public void addDynamicMapGeoJSON(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3291803)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3291803);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("addDynamicMapGeoJSON", view, context, params);
        }
    }

    /**
     * A dynamic-map action named after this method. It takes the same path as addDynamicMapGeoJSON
     * and differs only in the string "addDynamicMapResources".
     */
    @CheckEmbed
    @Override
    public void addDynamicMapResources(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 10973253)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 10973253);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("addDynamicMapResources", view, context, params);
        }
    }

    /**
     * Reads the retry count before the view lookup and parses the arguments after it. The count
     * becomes the last argument of the view's addFlowLine. The count is taken as getRetryCount
     * returns it, with no range check. Only addFlowLine, moveAlong and translateMapMarker forward
     * a retry count.
     */
    @CheckEmbed
    @Override
    public void addFlowLine(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7171559)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7171559);
            return;
        }
        // Read once at the start, so the value forwarded is the count as it stood when this call
        // began.
        int retryCount = msiContext.getRetryCount();
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addFlowLine(view, context, params, retryCount);
        }
    }

    /**
     * Adds ground overlays through operateGroundOverlay with the view's ground-overlay collection
     * and the code 1. updateGroundOverlay passes 2 and removeGroundOverlay passes 3 to the same
     * method with the same other arguments.
     */
    @CheckEmbed
    @Override
    public void addGroundOverlay(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11824607)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11824607);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateGroundOverlay(view, context, view.getGroundOverlays(), params, 1);
        }
    }

    /**
     * Parses the arguments before the view is looked up, the reverse of most handlers. When both
     * fail, the "not JsonObject" error therefore comes before the view error. The view's
     * addMapCircles takes view, params, callback in that order.
     */
    @CheckEmbed
    @Override
    public void addMapCircles(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4481835)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4481835);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMapCircles(view, params, context);
        }
    }

    /**
     * Same shape as addMapCircles. The view's addMapHeatOverlays takes view, params, callback,
     * while the removal path in removeHeatOverlays takes view, callback, json.
     */
    @CheckEmbed
    @Override
    public void addMapHeatOverlays(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8569002)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8569002);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMapHeatOverlays(view, params, context);
        }
    }

    /**
     * Goes to the view's addMapPolyline. That is a different entry point from the operatePolyline
     * call (code 1) used by addPolylines, so the two handlers do not share a code path inside this
     * class.
     */
    @CheckEmbed
    @Override
    public void addMapLines(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13968871)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13968871);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMapPolyline(view, params, context);
        }
    }

    /**
     * Reaches view.addMarkers with exactly the same arguments as addMarkers below. A change to one
     * of the two handlers has to be copied to the other to keep them alike.
     */
    @CheckEmbed
    @Override
    public void addMapMarkers(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6247576)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6247576);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMarkers(view, params, context);
        }
    }

    /**
     * Parses, resolves, wraps, then forwards to addMapPolygons in the order view, params,
     * callback. Polygons are removed by removePolygons, which takes view, callback, json.
     */
    @CheckEmbed
    @Override
    public void addMapPolygons(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3543353)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3543353);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMapPolygons(view, params, context);
        }
    }

    /**
     * Makes the same call as addMapMarkers, view.addMarkers(view, params, callback), so both API
     * names behave the same here.
     */
    @CheckEmbed
    @Override
    public void addMarkers(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 16525154)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 16525154);
            return;
        }
        final JsonObject params = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addMarkers(view, params, context);
        }
    }

    /**
     * Adds polylines through operatePolyline with the code 1. In this call the params come before
     * the polyline collection and the callback after it, unlike operateArc, where the callback
     * precedes the collection. updatePolylines passes 2 and removePolylines passes 3.
     */
    @CheckEmbed
    @Override
    public void addPolylines(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5569035)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5569035);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            // getPolyLines() is read at call time and handed over with the code, so the view acts
            // on its current collection and not on a copy taken earlier.
            view.operatePolyline(view, params, view.getPolyLines(), context, 1);
        }
    }

    /**
     * Forwards to addRipples as view, callback, params. The callback comes before the params here,
     * the reverse of addMapCircles and the other addMap handlers.
     */
    @CheckEmbed
    @Override
    public void addRipples(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8571760)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8571760);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.addRipples(view, context, params);
        }
    }

    /**
     * The single point where every handler gets its view. The injected mapApi wins when present;
     * otherwise requireMapView checks the context's wrapper. Example: an instance built with a
     * BaseMapApi that returns null makes each handler skip its work. No 1201 error is raised here
     * in that case, because requireMapView never runs.
     */
    public final MsiMapView resolveMapView(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6711026)) {
            // A dispatched result is returned directly, so neither mapApi nor requireMapView is
            // consulted.
            return (MsiMapView) PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6711026);
        }
        if (mapApi != null) {
            // The result is returned unchecked. Whether a destroyed view is filtered out on this
            // path depends on mapApi.getMapView.
            return mapApi.getMapView(msiContext);
        }
        // Only reached when mapApi is null, which is the state the no-argument constructor leaves.
        return requireMapView(msiContext);
    }

    /**
     * Turns the context's argument element into a JsonObject for the handlers. It never returns
     * null on the paths shown: a non-object argument yields a fresh empty JsonObject after
     * reporting 1201 "not JsonObject". Example: {"id":1} comes back as that same object. A JSON
     * array such as [1,2] makes Gson's getAsJsonObject throw IllegalStateException, and the
     * handler then receives {}.
     */
    public final JsonObject parseParams(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4032979)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4032979);
        }
        JsonElement arg = msiContext.getArgs();
        // The empty object is the fallback value. It stays in place when the cast below throws, so
        // callers always get an object to read from.
        JsonObject obj = new JsonObject();
        try {
            // Gson's getAsJsonObject throws IllegalStateException for any element that is not an
            // object, including arrays, primitives and JsonNull.
            obj = arg.getAsJsonObject();
        } catch (IllegalStateException e) {
            // The error goes to the context, but the method still returns normally. The calling
            // handler therefore continues and forwards the empty object to the view.
            msiContext.onError(1201, "not JsonObject");
        }
        return obj;
    }

    /**
     * Forwards the parsed arguments and a callback to cancelCameraAnimation, in the order view,
     * params, callback.
     */
    @CheckEmbed
    @Override
    public void cancelCameraAnimation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9896849)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9896849);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.cancelCameraAnimation(view, params, context);
        }
    }

    /**
     * Parses no arguments, so a non-object argument never triggers the "not JsonObject" error
     * here. Only the view lookup can report failure before clear(view, callback) is called.
     */
    @CheckEmbed
    @Override
    public void clear(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5134905)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5134905);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.clear(view, context);
        }
    }

    /**
     * Builds no MapApiCallback and parses nothing. The raw MsiContext goes straight to
     * closeWeather, so the view reports results on the context itself.
     */
    @CheckEmbed
    @Override
    public void closeWeather(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7333621)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7333621);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        if (view != null) {
            view.closeWeather(view, msiContext);
        }
    }

    /**
     * Passes the raw MsiContext rather than a MapApiCallback, together with the parsed arguments,
     * in the order view, context, params.
     */
    @CheckEmbed
    @Override
    public void configWeather(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 1456767)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 1456767);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.configWeather(view, msiContext, params);
        }
    }

    /**
     * A dynamic-map action. The string "createDynamicMap" is what separates it from the other
     * operateDynamicMap handlers.
     */
    @CheckEmbed
    @Override
    public void createDynamicMap(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5548040)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5548040);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("createDynamicMap", view, context, params);
        }
    }

    /**
     * Forwards to eraseTo as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void eraseTo(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6249556)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6249556);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.eraseTo(view, context, params);
        }
    }

    /**
     * Dynamic-map action "executeDynamicMapScript". Same four-argument call as the other
     * dynamic-map handlers.
     */
    @CheckEmbed
    @Override
    public void executeDynamicMapScript(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4088578)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4088578);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("executeDynamicMapScript", view, context, params);
        }
    }

    /**
     * Uses the raw context instead of a MapApiCallback and passes the parsed arguments, in the
     * order view, context, params.
     */
    @CheckEmbed
    @Override
    public void fitElement(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8286666)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8286666);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.fitElement(view, msiContext, params);
        }
    }

    /**
     * Converts with one set of arguments through fromScreenLocation. The plural handler below has
     * the same shape but calls fromScreenLocations.
     */
    @CheckEmbed
    @Override
    public void fromScreenLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5507318)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5507318);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        final JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.fromScreenLocation(view, context, params);
        }
    }

    /**
     * Same steps as fromScreenLocation, forwarded to fromScreenLocations as view, callback,
     * params.
     */
    @CheckEmbed
    @Override
    public void fromScreenLocations(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 16513365)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 16513365);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        final JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.fromScreenLocations(view, context, params);
        }
    }

    /**
     * Takes no arguments and forwards to the view's getAllOverlay (singular name) with a callback.
     */
    @CheckEmbed
    @Override
    public void getAllOverlays(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 709994)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 709994);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getAllOverlay(view, context);
        }
    }

    /**
     * Dynamic-map action "getDynamicMapFeaturesAsync". The string carries the whole difference
     * from the other dynamic-map handlers.
     */
    @CheckEmbed
    @Override
    public void getDynamicMapFeaturesAsync(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6666554)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6666554);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("getDynamicMapFeaturesAsync", view, context, params);
        }
    }

    /**
     * A read-only query with no argument parsing. The result reaches the caller through the
     * callback passed to getMapCenterLocation.
     */
    @CheckEmbed
    @Override
    public void getMapCenterLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11250640)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11250640);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getMapCenterLocation(view, context);
        }
    }

    /**
     * No arguments are parsed. getMapOptions reports through the callback.
     */
    @CheckEmbed
    @Override
    public void getMapOptions(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 16770204)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 16770204);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getMapOptions(view, context);
        }
    }

    /**
     * No arguments are parsed. getMapRegion reports through the callback.
     */
    @CheckEmbed
    @Override
    public void getMapRegion(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11342728)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11342728);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getMapRegion(view, context);
        }
    }

    /**
     * Forwards to the view's getRotate. The API name and the view method name differ, so a search
     * for one will not find the other.
     */
    @CheckEmbed
    @Override
    public void getMapRotate(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 1325683)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 1325683);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getRotate(view, context);
        }
    }

    /**
     * No arguments are parsed. getMapScale reports through the callback.
     */
    @CheckEmbed
    @Override
    public void getMapScale(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7670669)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7670669);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getMapScale(view, context);
        }
    }

    /**
     * Forwards the parsed arguments and a callback to getRichTextDimensions, in the order view,
     * callback, params.
     */
    @CheckEmbed
    @Override
    public void getRichTextDimensions(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 15068070)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 15068070);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.getRichTextDimensions(view, context, params);
        }
    }

    /**
     * Uses the raw context and parsed arguments, view, context, params. No MapApiCallback is built
     * for this query.
     */
    @CheckEmbed
    @Override
    public void getUserLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 15356128)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 15356128);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.getUserLocation(view, msiContext, params);
        }
    }

    /**
     * Parses before resolving the view, like the addMap handlers. The arguments go to
     * includeMapPoints in the order view, param, callback.
     */
    @CheckEmbed
    @Override
    public void includeMapPoints(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2435098)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2435098);
            return;
        }
        JsonObject param = parseParams(msiContext);
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.includeMapPoints(view, param, context);
        }
    }

    /**
     * Passes the raw context and the parsed arguments, as view, context, params.
     */
    @CheckEmbed
    @Override
    public void meterPerPixel(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9787626)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9787626);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.meterPerPixel(view, msiContext, params);
        }
    }

    /**
     * Unlike addFlowLine, the retry count is read after the lookup and parsing. Both come from the
     * same context, so the value forwarded to moveAlong as the last argument is the same.
     */
    @CheckEmbed
    @Override
    public void moveAlong(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3313406)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3313406);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        int retryCount = msiContext.getRetryCount();
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.moveAlong(view, context, params, retryCount);
        }
    }

    /**
     * Forwards to moveToMapLocation in the order view, params, callback.
     */
    @CheckEmbed
    @Override
    public void moveToMapLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7673492)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7673492);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.moveToMapLocation(view, params, context);
        }
    }

    /**
     * Passes the raw context with the parsed arguments as view, context, params.
     */
    @CheckEmbed
    @Override
    public void mtCameraForBounds(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6864918)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6864918);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.mtCameraForBounds(view, msiContext, params);
        }
    }

    /**
     * Forwards to the view's selectPoisOfIndoorId (no "mt" prefix) with the raw context and the
     * parsed arguments.
     */
    @CheckEmbed
    @Override
    public void mtSelectPoisOfIndoorId(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 14953648)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 14953648);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.selectPoisOfIndoorId(view, msiContext, params);
        }
    }

    @Override
    public void pointsInRegion(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9247612)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9247612);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.toScreenRegion(view, msiContext, params);
        }
    }

    /**
     * Passes the raw context and the parsed arguments, as view, context, params.
     */
    @CheckEmbed
    @Override
    public void queryStableScreenPOIs(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5526396)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5526396);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.queryStableScreenPOIs(view, msiContext, params);
        }
    }

    /**
     * Forwards to refreshMarker as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void refreshMarker(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9882402)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9882402);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.refreshMarker(view, context, params);
        }
    }

    /**
     * Dynamic-map action "removeAllDynamicGeoJSON".
     */
    @CheckEmbed
    @Override
    public void removeAllDynamicGeoJSON(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6475423)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6475423);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("removeAllDynamicGeoJSON", view, context, params);
        }
    }

    /**
     * Runs exactly like removeAllDynamicGeoJSON in this class. Any difference lies in how the view
     * handles the string "removeAllDynamicGeoJSONSync".
     */
    @CheckEmbed
    @Override
    public void removeAllDynamicGeoJSONSync(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3263442)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3263442);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("removeAllDynamicGeoJSONSync", view, context, params);
        }
    }

    /**
     * Removes arcs through operateArc with the code 3 and the view's arc collection. It is
     * otherwise identical to addArc.
     */
    @CheckEmbed
    @Override
    public void removeArc(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4428791)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4428791);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateArc(view, context, view.getArcs(), params, 3);
        }
    }

    /**
     * Forwards to removeCircles as view, callback, json. The callback comes before the arguments
     * here, while addMapCircles passes them the other way round.
     */
    @CheckEmbed
    @Override
    public void removeCircles(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 10111016)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 10111016);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removeCircles(view, context, json);
        }
    }

    /**
     * Dynamic-map action "removeDynamicMap".
     */
    @CheckEmbed
    @Override
    public void removeDynamicMap(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6864377)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6864377);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("removeDynamicMap", view, context, params);
        }
    }

    /**
     * The action string passed is "removeFeatures", not this method's name. Keep that in mind when
     * matching handlers to actions inside the view.
     */
    @CheckEmbed
    @Override
    public void removeDynamicMapFeatures(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 4261072)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 4261072);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("removeFeatures", view, context, params);
        }
    }

    /**
     * Dynamic-map action "removeDynamicMapResources".
     */
    @CheckEmbed
    @Override
    public void removeDynamicMapResources(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 15383825)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 15383825);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("removeDynamicMapResources", view, context, params);
        }
    }

    /**
     * Removes ground overlays through operateGroundOverlay with the code 3 and the view's
     * ground-overlay collection.
     */
    @CheckEmbed
    @Override
    public void removeGroundOverlay(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13186549)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13186549);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateGroundOverlay(view, context, view.getGroundOverlays(), params, 3);
        }
    }

    /**
     * Forwards to removeHeatOverlays as view, callback, json.
     */
    @CheckEmbed
    @Override
    public void removeHeatOverlays(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13713209)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13713209);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removeHeatOverlays(view, context, json);
        }
    }

    /**
     * Forwards to removeLines as view, callback, json. This is the removal counterpart of the view
     * call made by addMapLines.
     */
    @CheckEmbed
    @Override
    public void removeLines(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7744720)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7744720);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removeLines(view, context, json);
        }
    }

    /**
     * The argument order here is view, json, callback, unlike the other remove handlers, which put
     * the callback second.
     */
    @CheckEmbed
    @Override
    public void removeMapMarkers(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 7874582)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 7874582);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removeMapMarkers(view, json, context);
        }
    }

    /**
     * Forwards to removePolygons as view, callback, json.
     */
    @CheckEmbed
    @Override
    public void removePolygons(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13698277)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13698277);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removePolygons(view, context, json);
        }
    }

    /**
     * Removes polylines through operatePolyline with the code 3, using the same argument order as
     * addPolylines.
     */
    @CheckEmbed
    @Override
    public void removePolylines(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11083536)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11083536);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operatePolyline(view, params, view.getPolyLines(), context, 3);
        }
    }

    /**
     * Forwards to removeRipples as view, callback, json.
     */
    @CheckEmbed
    @Override
    public void removeRipples(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13185692)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13185692);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.removeRipples(view, context, json);
        }
    }

    /**
     * Takes no arguments. resetMaxFps gets only the view and a callback, so nothing from the
     * call's payload reaches it.
     */
    @CheckEmbed
    @Override
    public void resetMaxFps(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9083066)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9083066);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.resetMaxFps(view, context);
        }
    }

    /**
     * Takes no arguments. resume gets the view and a callback.
     */
    @CheckEmbed
    @Override
    public void resume(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8402449)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8402449);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.resume(view, context);
        }
    }

    /**
     * Forwards to selectMarkers as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void selectMarkers(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 612081)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 612081);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.selectMarkers(view, context, params);
        }
    }

    /**
     * Forwards to setBoundary as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setBoundary(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2485849)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2485849);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setBoundary(view, context, params);
        }
    }

    /**
     * Forwards to setCamera as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setCamera(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 8920295)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 8920295);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setCamera(view, context, params);
        }
    }

    @Override
    public void setIndoorFloor(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5769745)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5769745);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setIndoorFloor(view, msiContext, params);
        }
    }

    /**
     * Unlike the other indoor-floor handlers, this one builds a MapApiCallback and passes it as
     * view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setIndoorFloorNumberWithID(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 11658464)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 11658464);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setIndoorFloorNumberWithID(view, context, params);
        }
    }

    @Override
    public void setIndoorHighlightEnabled(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9718286)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9718286);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setIndoorHighlightEnabled(view, msiContext, params);
        }
    }

    @CheckEmbed
    @Override
    public void setIndoorHighlightPreference(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 10053655)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 10053655);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setIndoorHighlightPreference(view, msiContext, params);
        }
    }

    @Override
    public void setIndoorOverView(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2707876)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2707876);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setIndoorOverView(view, msiContext, params);
        }
    }

    /**
     * Forwards to the view's setCenterOffset, whose name differs from this API's, in the order
     * view, json, callback.
     */
    @CheckEmbed
    @Override
    public void setMapCenterOffset(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6662405)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6662405);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject json = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setCenterOffset(view, json, context);
        }
    }

    /**
     * Forwards to the view's setLocMarkerIcon in the order view, param, callback.
     */
    @CheckEmbed
    @Override
    public void setMapLocMarkerIcon(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5896074)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5896074);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject param = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setLocMarkerIcon(view, param, context);
        }
    }

    /**
     * Forwards to setMapStyle as view, callback, params. setMapStyleColor below follows the same
     * pattern.
     */
    @CheckEmbed
    @Override
    public void setMapStyle(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6448874)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6448874);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setMapStyle(view, context, params);
        }
    }

    /**
     * Forwards to setMapStyleColor as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setMapStyleColor(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 14415952)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 14415952);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setMapStyleColor(view, context, params);
        }
    }

    /**
     * Builds the callback before parsing. The values forwarded are the same as in handlers that
     * parse first, in the order view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setMaxFps(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13692529)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13692529);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setMaxFps(view, context, params);
        }
    }

    /**
     * Passes the raw context and the parsed arguments, as view, context, params.
     */
    @CheckEmbed
    @Override
    public void setRegion(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 6749420)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 6749420);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.setRegion(view, msiContext, params);
        }
    }

    /**
     * Forwards to setSymbolScene as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setSymbolScene(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 3352027)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 3352027);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setSymbolScene(view, context, params);
        }
    }

    /**
     * Forwards to setVisibleIndoorPoiProperties as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void setVisibleIndoorPoiProperties(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 5920982)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 5920982);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.setVisibleIndoorPoiProperties(view, context, params);
        }
    }

    /**
     * Passes the raw context and the parsed arguments, as view, context, params.
     */
    @CheckEmbed
    @Override
    public void showFallbackFloor(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 1038771)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 1038771);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        if (view != null) {
            view.showFallbackFloor(view, msiContext, params);
        }
    }

    /**
     * Forwards to stopMoveAlong as view, callback, params. It takes no retry count, unlike
     * moveAlong.
     */
    @CheckEmbed
    @Override
    public void stopMoveAlong(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13732714)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13732714);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.stopMoveAlong(view, context, params);
        }
    }

    /**
     * Takes no arguments. takeSnapshot gets the view and a callback.
     */
    @CheckEmbed
    @Override
    public void takeSnapshot(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13220157)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13220157);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.takeSnapshot(view, context);
        }
    }

    /**
     * Forwards to toScreenLocation as view, callback, params.
     */
    @CheckEmbed
    @Override
    public void toScreenLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 1192285)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 1192285);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.toScreenLocation(view, context, params);
        }
    }

    /**
     * Reads the retry count first, then forwards it as the last argument of translateMapMarker.
     * The JSON handed on is the one parsed from msiContext, and the PatchProxy guard includes both
     * parameters.
     */
    @Override
    @CheckEmbed
    public void translateMapMarker(MapParam param, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 8914771)) {
            PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 8914771);
            return;
        }
        int retryCount = msiContext.getRetryCount();
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.translateMapMarker(view, context, params, retryCount);
        }
    }

    /**
     * The action string passed is "updateFeatures", not this method's name, just as
     * removeDynamicMapFeatures passes "removeFeatures".
     */
    @CheckEmbed
    @Override
    public void updateDynamicMapFeatures(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 15904553)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 15904553);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateDynamicMap("updateFeatures", view, context, params);
        }
    }

    /**
     * Updates ground overlays through operateGroundOverlay with the code 2. This is the middle
     * value between add (1) and remove (3).
     */
    @CheckEmbed
    @Override
    public void updateGroundOverlay(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 2760364)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 2760364);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operateGroundOverlay(view, context, view.getGroundOverlays(), params, 2);
        }
    }

    /**
     * Takes no arguments. updateLocation gets the view and a callback.
     */
    @CheckEmbed
    @Override
    public void updateLocation(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 1401459)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 1401459);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.updateLocation(view, context);
        }
    }

    /**
     * Updates polylines through operatePolyline with the code 2. It uses the same collection and
     * argument order as addPolylines and removePolylines.
     */
    @CheckEmbed
    @Override
    public void updatePolylines(MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 13353836)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 13353836);
            return;
        }
        MsiMapView view = resolveMapView(msiContext);
        JsonObject params = parseParams(msiContext);
        MapApiCallback context = new MapApiCallback(msiContext);
        if (view != null) {
            view.operatePolyline(view, params, view.getPolyLines(), context, 2);
        }
    }
}
