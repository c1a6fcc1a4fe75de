/*
 * Hosts a native map component inside a FrameLayout. On creation it renames incoming keys, takes a
 * cached map view or builds a new one, and configures it. It then adds the map view as a full-size
 * child. Once the map is ready it registers a MapApiImpl handler in MapViewRegistry and replays
 * queued API calls for this view and page. Overlay keys such as markers are applied through
 * MsiMapView methods found by reflection and posted to the main thread. Some page lifecycle events
 * are forwarded to the map view.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.lib.map.MapApiMethod;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.interfaces.MapApi;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.meituan.msi.lib.map.utils.MapHornConfig;
import com.meituan.msi.lib.map.utils.ResultListener;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.msi.lifecycle.LifecycleComponent;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.view.ViewLifecycleListener;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@MsiComponent(name = "MSIMap", property = MapParam.class, type = ComponentType.NATIVE, invokeParamType = JsonObject.class)
public class MscNativeMapDelegate extends FrameLayout implements IMsiComponent<JsonObject>, LifecycleComponent, ViewLifecycleListener {

    static {
        PaladinFacade.recordId(4922892485963835607L);
        // Runs once per class load, so cached config is in place before the first instance is
        // built.
        MapHornConfig.loadCachedConfig();
        MapHornConfig.registerHorn();
    }

    public MsiContext msiContext;
    public MsiMapView mapView;
    /**
     * Incoming key to key the map view expects; filled once in the constructor and read by
     * remapParam.
     */
    public HashMap<String, String> mapParamRemap;
    /**
     * Keys whose values are applied by calling an MsiMapView method rather than as plain
     * properties; read by filterMapParamsWhichUsingApi.
     */
    public HashMap<String, Method> apiParams;
    /**
     * Created lazily on first use so that overlay calls always run on the main looper.
     */
    public Handler mainHandler;
    public String viewId;
    public String pageId;

    public MscNativeMapDelegate(Context context) {
        super(context);
        mapParamRemap = new HashMap<>();
        apiParams = new HashMap<>();
        // Both maps must be filled before initView, because remapParam and the overlay filter
        // iterate them.
        initRemapParams();
        initApiParams();
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onRelease() {

    }

    public PageLifecycleAdapter pageLifeCycleCallback;

    /**
     * Built once and reused. Only destroy, pause and resume reach the map view; the other events
     * just call super. The null checks cover events that arrive before initView has assigned
     * mapView.
     */
    @Override
    public PageLifecycleAdapter getPageLifecycleCallback() {
        if (pageLifeCycleCallback == null) {
            pageLifeCycleCallback = new PageLifecycleAdapter() {
                @Override
                public boolean onBackPressed(int componentId, PageInfo2 pageInfo) {
                    return super.onBackPressed(componentId, pageInfo);
                }

                @Override
                public void onPageCreate(int componentId, PageInfo2 pageInfo) {
                    super.onPageCreate(componentId, pageInfo);
                }

                @Override
                public void onPageDestroy(int componentId, PageInfo2 pageInfo) {
                    super.onPageDestroy(componentId, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageDestroy(componentId, pageInfo);
                    }
                }

                @Override
                public void onPagePaused(int componentId, PageInfo2 pageInfo) {
                    super.onPagePaused(componentId, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPagePaused(componentId, pageInfo);
                    }

                }

                @Override
                public void onPageStart(int componentId, PageInfo2 pageInfo) {
                    super.onPageStart(componentId, pageInfo);
                }

                @Override
                public void onPageStop(int componentId, PageInfo2 pageInfo) {
                    super.onPageStop(componentId, pageInfo);
                }

                @Override
                public void onPageResume(int componentId, PageInfo2 pageInfo) {
                    super.onPageResume(componentId, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageResume(componentId, pageInfo);
                    }
                }
            };
        }
        return pageLifeCycleCallback;
    }

    @Override
    public View initView(String viewId, String pageId, JsonObject params, MsiContext context) {
        if (context == null || context.getActivity() == null) {
            return null;
        }
        setId(Integer.valueOf(viewId));
        msiContext = context;
        this.viewId = viewId;
        this.pageId = pageId;
        long startTime = System.currentTimeMillis();
        long bridgeTime = ResultListener.getStartTime(context.getRequest());
        // This local shadows the field, which is assigned only after creation succeeds. Callbacks
        // that read the field see null until then.
        MsiMapView mapView;
        JsonObject newParams = remapParam(params);

        mapView = getMsiMapView(newParams);
        if (mapView == null) {
            return null;
        }

        long endTime = System.currentTimeMillis();

        mapView.setRaptorTime(bridgeTime, 0);
        mapView.setRaptorTime(startTime, 1);
        mapView.setRaptorTime(endTime, 4);

        mapView.reportOcean(mapView.getMapType());

        this.mapView = mapView;
        mapView.setIsMscNative(true);
        MsiMapViewManager.setMapViews(MsiMapViewManager.generateKey(pageId, viewId), mapView);

        mapView.setListener(new BaseMapApi.MapListener(context));
        // Posted so that the ready event fires after this method has added the map view and
        // returned; it reads the field at run time.
        post(new Runnable() {
            @Override
            public void run() {
                if (MscNativeMapDelegate.this.mapView != null) {
                    MscNativeMapDelegate.this.mapView.sendMapuiinforeadyEvent(viewId);
                }
            }
        });

        // For non-Google maps the queue is replayed on the next loop pass as well as on native
        // readiness. If both run, the second call registers a fresh handler, and the entries
        // already replayed are null, so they are not run twice.
        if (!mapView.isGoogleMap()) {
            post(new Runnable() {
                @Override
                public void run() {
                    processApiPatternsForView(viewId, pageId);
                }
            });
        }
        mapView.setNativeMapReadyListener(new MsiMapView.NativeMapReadyListener() {
            @Override
            public void onNativeMapReady() {
                processApiPatternsForView(viewId, pageId);
            }
        });
        // Configured with updateProperty false, which picks the initial path and the engine-reuse
        // branch.
        configMsiMapView(viewId, pageId, newParams, false);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        context.onSuccess(null);
        return this;
    }

    @Override
    public boolean updateComponentView(String viewId, String pageId, JsonObject params) {
        if (mapView == null) {
            return false;
        }
        configMsiMapView(viewId, pageId, remapParam(params), true);
        msiContext.onSuccess(null);
        return true;
    }

    /**
     * Stores the params, schedules the overlay methods, and then chooses an update call. An
     * initial call with a non-default engine mode on a reused engine goes through
     * updateMapParamsInEngineReuse. Every other case calls updateMapParams with the update flag.
     * The overlay filter changes params in place after setPostInitialParams has received the same
     * object.
     */
    private void configMsiMapView(String viewId, String pageId, JsonObject params, boolean updateProperty) {
        if (mapView == null) {
            return;
        }
        mapView.setPostInitialParams(params);
        filterMapParamsWhichUsingApi(params);
        if (!updateProperty) {
            if (MapConfigParser.getEngineMode(params) == EngineMode.DEFAULT) {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
            } else {
                if (mapView.isEngineReused()) {
                    mapView.updateMapParamsInEngineReuse(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
                } else {
                    mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
                }
            }
        } else {
            mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), true, Integer.valueOf(pageId));
        }
    }

    /**
     * Renames, for example, "polyline" to "lines". Since "lines" is an apiParams key, polylines
     * sent as "polyline" reach addMapPolyline.
     */
    private void initRemapParams() {
        mapParamRemap.put("_mtScaleOffsetX", "scaleOffsetX");
        mapParamRemap.put("_mtScaleOffsetY", "scaleOffsetY");
        mapParamRemap.put("_mtIndoorFloor", "indoorFloor");
        mapParamRemap.put("_mtMapKey", "mapKey");
        mapParamRemap.put("_mtBiz", "biz");
        mapParamRemap.put("_mtMapStyle", "mapStyle");
        mapParamRemap.put("_mtLogoPosition", "logoPosition");
        mapParamRemap.put("_mtZoomMode", "zoomMode");
        mapParamRemap.put("_mtEnableScaleByMapCenter", "enableScaleByMapCenter");
        mapParamRemap.put("_mtEnableIndoor", "enableIndoor");
        mapParamRemap.put("_mtEnableIndoorLevelPick", "enableIndoorLevelPick");
        mapParamRemap.put("_mtIndoorZoomLevel", "indoorZoomLevel");
        mapParamRemap.put("_mtShowAccuracy", "showAccuracy");
        mapParamRemap.put("_mtShowBlockedRoad", "showBlockedRoad");
        mapParamRemap.put("_mtTrafficStyle", "trafficStyle");
        mapParamRemap.put("_mtIndoorQueryBox", "indoorQueryBox");
        mapParamRemap.put("_mtEngineMode", "engineMode");
        mapParamRemap.put("longitude", "centerLongitude");
        mapParamRemap.put("latitude", "centerLatitude");
        mapParamRemap.put("polyline", "lines");
        mapParamRemap.put("_mtHeatOverlay", "heatOverlay");
    }

    /**
     * Gives -1 for null or empty input and otherwise String.hashCode; for example "1" gives 49.
     * This is the key used in MapViewRegistry.viewHandlers.
     */
    private int hashViewId(String viewId) {
        return TextUtils.isEmpty(viewId) ? -1 : viewId.hashCode();
    }

    /**
     * Each signature must match exactly. heatOverlay and includePoints take MsiMapView as the
     * first parameter, and the rest take FrameLayout. Because all lookups share one try, a missing
     * method skips every put after it.
     */
    private void initApiParams() {
        try {
            apiParams.put("markers", MsiMapView.class.getMethod("addMarkers", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            apiParams.put("lines", MsiMapView.class.getMethod("addMapPolyline", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            apiParams.put("circles", MsiMapView.class.getMethod("addMapCircles", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            apiParams.put("heatOverlay", MsiMapView.class.getMethod("addMapHeatOverlays", MsiMapView.class, JsonObject.class, MsiMapContext.class));
            apiParams.put("polygons", MsiMapView.class.getMethod("addMapPolygons", FrameLayout.class, JsonObject.class, MsiMapContext.class));
            apiParams.put("includePoints", MsiMapView.class.getMethod("includeMapPoints", MsiMapView.class, JsonObject.class, MsiMapContext.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a new handler under the hashed view id. It then replays each queued call whose
     * callback view and page ids match this view. A matched slot is nulled even when invoke
     * throws, so each call is replayed at most once, and nulling instead of removing keeps the
     * loop indices valid.
     */
    private void processApiPatternsForView(String viewId, String pageId) {
        MapApi handlerCompat = new MapApiImpl();
        MapViewRegistry.getInstance().viewHandlers.put(hashViewId(viewId), handlerCompat);
        ArrayList<MapApiMethod> pendingApis = MapViewRegistry.getInstance().pendingApis;
        for (int i = 0; i < pendingApis.size(); i++) {
            MapApiMethod mapApiMethod = pendingApis.get(i);
            if (mapApiMethod != null && mapApiMethod.callback.getViewId() == Integer.valueOf(viewId) && mapApiMethod.callback.getPageId() == Integer.valueOf(pageId)) {
                try {
                    mapApiMethod.method.invoke(handlerCompat, mapApiMethod.callback);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                pendingApis.set(i, null);
            }
        }
    }

    /**
     * HashMap order decides which overlay runs first. "markers" also sets clear to true, and
     * "includePoints" is moved to "points" before posting. Each posted runnable passes mapView as
     * both target and first argument, and it reads the shared params object when it runs.
     */
    private void filterMapParamsWhichUsingApi(JsonObject params) {
        for (Map.Entry<String, Method> entry : apiParams.entrySet()) {
            final String key = entry.getKey();
            if (!params.has(key)) {
                continue;
            }
            if (key.equals("markers")) {
                params.addProperty("clear", true);
            }
            if (key.equals("includePoints")) {
                try {
                    params.add("points", params.get("includePoints"));
                    params.remove("includePoints");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            final Method method = entry.getValue();
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // mapView is read when the runnable executes, not when it is posted.
                        method.invoke(mapView, mapView, params, mapView.getMsiMapContext());
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A cached view matching mapKey and biz skips center validation and gets a fresh MsiMapContext
     * with no view id set. A new view needs a valid center: otherwise error 1201 is reported and
     * null returned. It is then created with the initial params and onCreateView(false).
     */
    private MsiMapView getMsiMapView(JsonObject params) {
        String key = MapConfigParser.getMapKey(params);
        String biz = MapConfigParser.getBiz(params);
        MsiMapView msiMapView = MapViewCache.getInstance().getMapView(key, biz);
        if (msiMapView != null) {
            MsiMapContext newMsiContext = new MsiMapContext(msiContext);
            msiMapView.setMsiMapContext(newMsiContext);
            return msiMapView;
        }

        if (!MapConfigParser.isValidLatLng(MapConfigParser.getCenterLatitude(params), MapConfigParser.getCenterLongitude(params))) {
            msiContext.onError(1201, "centerLatitude or centerLongitude value is error!");
            return null;
        }

        MsiMapContext newMsiContext = new MsiMapContext(msiContext);
        newMsiContext.setViewId(Integer.valueOf(viewId));
        MsiMapView mapView = new MsiMapView(newMsiContext);
        mapView.setInitialRelatedParams(params);
        mapView.onCreateView(false);
        return mapView;
    }

    /**
     * Works on a deep copy, so the caller's object is not changed. Each present old key moves to
     * its new key; for example, {"longitude":116} becomes {"centerLongitude":116}. If both keys
     * are present, add replaces the new key's value with the old key's value.
     */
    private JsonObject remapParam(JsonObject originParam) {
        JsonObject msiParam = originParam.deepCopy();
        for (Map.Entry<String, String> entry : mapParamRemap.entrySet()) {
            String oldKey = entry.getKey();
            if (!msiParam.has(oldKey)) {
                continue;
            }
            JsonElement originValue = msiParam.get(oldKey);
            msiParam.remove(oldKey);
            String newKey = entry.getValue();
            msiParam.add(newKey, originValue);
        }

        return msiParam;
    }

    /**
     * Returns null until initView has succeeded.
     */
    public MsiMapView getMapView() {
        return mapView;
    }

}
