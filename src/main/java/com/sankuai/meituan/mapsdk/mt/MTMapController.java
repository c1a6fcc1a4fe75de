/*
 * Bridges the public map API to a native rendering engine: each controller owns an engine, a
 * render thread (its own or one from SharedEngineManager), a gesture handler, a native event
 * observer and the overlay registries. obtainController keeps controllers in a static table keyed
 * by map key plus reuse tag, so views asking for REUSE mode with the same tag share one
 * controller, and reuseCount counts them until destroyMap tears everything down on the last
 * release. Overlays are built by wrapping an implementation object, attaching a listener that
 * keeps the overlay registry in step with id changes and removals, and binding it to the engine's
 * native pointer; markers and polylines with a global id are also cached so repeated adds return
 * the existing element. Lifecycle calls (start, resume, pause, stop, destroy) branch on
 * sharingEngine between the private GLThread and SharedEngineManager. A main-looper handler turns
 * render-thread messages into reuse callbacks and first-frame timing reports.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppInfo2;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.TimeUtil2;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.GestureListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.FrameCostListener;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.DynamicMap;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlay;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.maps.model.WeatherEffect;
import com.sankuai.meituan.mapsdk.maps.util.DisplayUtil;
import com.sankuai.meituan.mapsdk.mt.egl.GLThread;
import com.sankuai.meituan.mapsdk.mt.egl.MapRenderer;
import com.sankuai.meituan.mapsdk.mt.egl.SharedEngineManager;
import com.sankuai.meituan.mapsdk.mt.engine.INativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngineOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeMapObserver;
import com.sankuai.meituan.mapsdk.mt.gesture.MapGestureHandler;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;
import com.sankuai.meituan.mapsdk.mt.overlay.ElementRegistry;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTArc;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTArrow;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTCircle;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTDynamicMap;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTHeatOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTIndoorOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.IMTWeatherEffect;
import com.sankuai.meituan.mapsdk.mt.overlay.MTArc;
import com.sankuai.meituan.mapsdk.mt.overlay.MTArrow;
import com.sankuai.meituan.mapsdk.mt.overlay.MTCircle;
import com.sankuai.meituan.mapsdk.mt.overlay.MTDynamicMap;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTHeatOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTIndoorOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.overlay.MTOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolygon;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;
import com.sankuai.meituan.mapsdk.mt.overlay.MTWeatherEffect;
import com.sankuai.meituan.mapsdk.mt.overlay.MapElementCache;
import com.sankuai.meituan.mapsdk.mt.util.MapNativeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MTMapController extends MTMapTextSupport {
    /**
     * Table of live controllers keyed by engine tag (map key concatenated with the reuse tag);
     * obtainController reads and writes it, and destroyMap removes the controller's own entry when
     * the last user releases it.
     */
    public static final Map<String, MTMapController> controllersByTag = new HashMap<>();

    /**
     * Reuse happens only when every condition holds: the map key is non-empty, the options ask for
     * REUSE, a controller is already stored under the tag, and that stored controller was itself
     * built in REUSE mode. Example: key "k" with reuse tag "A" gives tag "kA"; a first REUSE
     * request builds a controller with reuseCount 1, and a second identical request returns the
     * same instance with reuseCount 2. Any failing condition builds a new controller that
     * overwrites whatever sat under the tag.
     */
    public static MTMapController obtainController(MapViewHost mapView, MapViewOptions mapViewOptions, String mapKey, Platform platform, String appKey, int tileBackgroundColor, long time) {
        MTMapController mapController;
        final String engineTag = mapKey + mapViewOptions.getReuseEngineTag();
        // The assignment inside the condition runs only when the first two checks pass, so
        // mapController is read in the last check only after it was just fetched and found
        // non-null.
        if (TextUtils.isEmpty(mapKey) || mapViewOptions.getEngineMode() != EngineMode.REUSE
                || null == (mapController = controllersByTag.get(engineTag)) || mapController.engineMode != EngineMode.REUSE) {
            mapController = new MTMapController(mapView, mapViewOptions, mapKey, engineTag, platform, appKey, tileBackgroundColor, time);
            // Stored even for non-REUSE controllers, which replaces a reusable controller
            // registered under the same tag.
            controllersByTag.put(engineTag, mapController);
            LogUtil.i("Construct MTMapController.");
        } else {
            // Each extra user bumps the count; destroyMap decrements it and tears down only when
            // it is back to one.
            mapController.reuseCount++;
            LogUtil.i("Reuse MTMapController.");
        }
        return mapController;
    }

    /**
     * Like the other static helpers below, this initializes the SDK with a placeholder key when it
     * is not yet loaded, because these entry points call static NativeEngine methods and may run
     * before any map view has created a controller.
     */
    public static void enableSetMaxCacheSize(boolean enable) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        NativeEngine.enableSetMaxCacheSize(enable);
    }

    /**
     * Returns whatever count NativeEngine.clearOfflineFile reports; the same native call is what
     * the instance method clearMapCache makes.
     */
    public static long clearOfflineCache(Context context) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        return NativeEngine.clearOfflineFile();
    }

    /**
     * Passes the age in days and the version straight to the engine, which decides which offline
     * data qualifies; the boolean result comes from the engine.
     */
    public static boolean clearOfflineCacheDaysAgo(Context context, long days, long version) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        return NativeEngine.clearOfflineDataDaysAgo(days, version);
    }

    public static boolean setOfflineMaxCacheSize(Context context, long size) {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        return NativeEngine.setOfflineMaxCacheSize(size);
    }

    /**
     * Builds an ampersand-separated key=value string of app version, app id, SDK version, native
     * render version and Android release, in that order, e.g.
     * "app_ver=X&appid=Y&mapsdk_ver=Z&render_ver=R&osVersion=Android 13". The SDK is loaded first
     * because the render version is read from the native engine.
     */
    public static String getMapInfo() {
        if (!MTMapInitializer.isLoaded()) {
            MTMapInitializer.initMapSDK("no_key");
        }
        // The osVersion value is the literal prefix "Android " followed by Build.VERSION.RELEASE,
        // so the space is part of the value.
        StringBuilder append = new StringBuilder().append("app_ver=");
        append.append(AppInfo2.getAppVersion());
        append.append("&appid=").append(MapsInitializer.getCatAppId());
        append.append("&mapsdk_ver=").append("5.1238.400");
        append.append("&render_ver=").append(NativeEngine.getRenderVersion());
        append.append("&osVersion=Android ").append(Build.VERSION.RELEASE);
        return append.toString();
    }

    /**
     * Key under which this controller is stored in controllersByTag; destroyMap removes exactly
     * this key.
     */
    public String engineTag;

    // 赋值后一直不变
    public boolean sharingEngine;
    /**
     * Every map operation goes through this wrapped engine; it is created once in the constructor
     * and destroyed in destroyMap, after which warnIfDestroyed guards most callbacks.
     */
    public INativeEngine nativeEngine;

    /**
     * Hash of the view that built the controller; isSameViewReused compares the current view's
     * hash against it to tell whether a reused engine came back to the very same view.
     */
    public int mapViewHash;
    /**
     * Taken from the options at construction; obtainController only reuses controllers whose mode
     * is REUSE.
     */
    public EngineMode engineMode;
    /**
     * Renderer handed to the private GLThread; addRenderListener installs the frame-time listener
     * on it.
     */
    public MapRenderer renderSurface;
    /**
     * Either a GLThread started in the constructor or one obtained from SharedEngineManager,
     * depending on sharingEngine.
     */
    public GLThread renderThread;

    /**
     * Set near the end of destroyMap; warnIfDestroyed reads it so observer callbacks and some API
     * calls become no-ops afterwards.
     */
    public boolean destroyed = false;
    /**
     * Dynamic maps by name; destroyMap calls removeDynamicMap on each before clearing overlays.
     */
    public Map<String, DynamicMap> dynamicMaps = new HashMap<>();
    /**
     * When true, createMarker forces infoWindowAlwaysShow on every marker built afterwards;
     * markers created earlier keep their setting.
     */
    public boolean multiInfoWindowEnabled = false;
    /**
     * Maps each reuse callback to a weak reference to its owner so the entry does not keep the
     * owner alive; dispatchRenderEvent matches the owner by identity against the view carried in a
     * handler message. A concurrent map is used because callbacks can be added and removed while
     * the handler iterates.
     */
    public Map<MapViewHost.ReuseCallback, WeakReference<Object>> reuseCallbacks = new ConcurrentHashMap<>();

    /**
     * Widget controller built on the same engine; it binds the zoom controls of the current view.
     */
    public MapWidgetController engineAdapter;

    // 赋值后一直不变
    public UiSettings uiSettings;
    /**
     * Public projection facade over an MTProjection that holds this controller.
     */
    public Projection projection;
    /**
     * Created by setupMapObserver from the engine's native pointer; all click, camera and load
     * listeners are registered on it.
     */
    public NativeMapObserver observer;


    /**
     * Only the listener set through the deprecated setMapGestureListener is kept here, so the next
     * call can remove it before adding the new one.
     */
    public GestureListener gestureListener;

    /**
     * Location component built with the engine; start, stop and destroy drive its resume, pause
     * and destroy.
     */
    public UserLocation locationManager;

    /**
     * Receives every touch event from handleTouchEvent and fans gesture callbacks to its
     * listeners; onMapGestureStable resets those same listeners.
     */
    public MapGestureHandler gestureHandler;


    /**
     * Views that have used this controller, keyed by their unique id; setCurrentMapView adds,
     * removeMapView removes, destroyMap clears. dispatchRenderEvent walks it to release surfaces
     * of views other than the current one.
     */
    public Map<Integer, MapViewHost> mapViews = new HashMap<>();
    /**
     * View the controller currently renders into; setCurrentMapView replaces it, and getters such
     * as getContext, getMapKey and getPlatform fall back when it is null.
     */
    public MapViewHost mapView;

    /**
     * Read lazily by every marker through its behavior listener, so changing it affects existing
     * markers too.
     */
    public MTMap.InfoWindowAdapter infoWindowAdapter;
    /**
     * Raw touch listener called by handleTouchEvent after the gesture handler, whatever the
     * handler returned.
     */
    public MTMap.OnMapTouchListener mapTouchListener;

    /**
     * Number of views sharing this controller; starts at 1, obtainController increments,
     * destroyMap decrements. isReusingEngine reports values above 1, and refreshZoomControls binds
     * controls only at exactly 1.
     */
    public int reuseCount;
    /**
     * Created on first getWeatherEffect call and shared by every effect facade returned;
     * destroyMap removes it.
     */
    public IMTWeatherEffect weatherEffect;
    /**
     * Created on first use through getIndoorOverlay; every indoor method goes through that getter.
     */
    public IMTIndoorOverlay indoorOverlay;

    /**
     * Bound to the main looper, so handleMessage always runs on the main thread even when the
     * render thread posts the message. msg.obj is expected to be a WeakReference to the view that
     * produced the event.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // 首帧绘制完成
                case 1000:
                    // The first-frame message also carries a Bundle with timing data, which
                    // recordFirstFrameTime reads from the same message after the reuse callback
                    // has run.
                    dispatchRenderEvent((WeakReference) msg.obj, 1000);
                    recordFirstFrameTime(msg, System.currentTimeMillis());
                    break;
                // 复用视图销毁
                case 1001:
                    // Only reuse callbacks are notified here; no timing is recorded for this
                    // event.
                    dispatchRenderEvent((WeakReference) msg.obj, 1001);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Global-id cache for markers and polylines, separate from mOverlayKeeper; addMarker,
     * addMarkerList and addPolyline consult it, removal listeners drop from it, and clear empties
     * it.
     */
    public MapElementCache overlayManager = new MapElementCache();
    /**
     * Created lazily by recordAnchorRatio and sent as one report from destroyMap if anything was
     * recorded.
     */
    public StringBuilder anchorLog;
    /**
     * Ensures reportMapLoaded reports first render at most once per controller.
     */
    public boolean loadReported = false;
    /**
     * True only when both the per-key config value is 1 and the view options ask for optimized
     * init scheduling; it pairs backgroundSurfaceCreated in the constructor with
     * backgroundSurfaceReleased in onMapLoaded.
     */
    public boolean initBackgroundSurface = false;
    //初始化流程是否开启黑屏修复
    public boolean blackScreenFixOn;
    //初始化流程是否开启textureView闪烁修复
    public boolean textureViewFlashFixOn;
    // 销毁前创建销毁textureview
    public boolean reuseDestroyPreTextureViewFixOn;
    /**
     * Created once per controller and assigned to any marker whose options have neither an icon
     * nor rich-text icon.
     */
    public BitmapDescriptor defaultMarkerIcon = BitmapDescriptorFactory.defaultMarker();
    /**
     * Holds the switch value read back from the engine after construction, not the config value
     * that was passed in.
     */
    public int renderFuncSwitch;

    /**
     * Construction order matters: the engine is built before anything that reads its native
     * pointer (the observer, gesture handler, overlays), and mapView is assigned first because
     * getContext, used for the status bar height and the widget controller, reads it.
     */
    public MTMapController(MapViewHost mapView,
                           MapViewOptions mapViewOptions,
                           String mapKey,
                           final String engineTag,
                           Platform platform,
                           String identifier,
                           int mapBackgroundColor,
                           long time) {
        this.mapView = mapView;
        this.mapViewHash = mapView.hashCode();
        // putOverlayKeeper casts mOverlayKeeper to ElementRegistry, which relies on this
        // assignment.
        this.mOverlayKeeper = new ElementRegistry();
        this.reuseCount = 1;

        this.engineMode = mapViewOptions.getEngineMode();
        this.engineTag = engineTag;

        sharingEngine = MapConfig.isSharedMapEnabled(mapKey);
        // Each builder call copies one option from MapViewOptions; renderInterruptable is false
        // exactly when the engine is meant for reuse, and the shared-engine pattern follows the
        // per-key config read just above.
        NativeEngineOptions nativeEngineOptions = new NativeEngineOptions(mapView.getContext(), mapKey, platform, identifier)
                .initCamera(
                        mapViewOptions.getCameraPosition(),
                        mapViewOptions.getCameraPaddingLeft(),
                        mapViewOptions.getCameraPaddingTop(),
                        mapViewOptions.getCameraPaddingRight(),
                        mapViewOptions.getCameraPaddingBottom()
                )
                .mapStyle(mapViewOptions.getCustomMapStylePath())
                .mapStyleColor(mapViewOptions.getMapStyleColor())
                .localMapStyle(mapViewOptions.getLocalMapStyleRes())
                .useOverseasMap(mapViewOptions.isOverseasMapEnabled())
                .zoomMode(mapViewOptions.getZoomMode())
                .tileBackgroundColor(mapBackgroundColor)
                .basemapSourceType(mapViewOptions.getBasemapSourceType())
                .coordinateType(mapViewOptions.getCoordinateType())
                .boundsForCameraTarget(
                        mapViewOptions.getBoundsForCameraTarget(),
                        mapViewOptions.getRestrictBoundsFitMode()
                )
                .renderInterruptable(mapViewOptions.getEngineMode() != EngineMode.REUSE)
                .enableShareEnginePattern(sharingEngine)
                .enableMapAnimation(mapViewOptions.isMapAnimationEnabled())
                .logInfo(time, mapViewOptions.getBusinessTag());
        //首帧渲染阻塞优化逻辑开关
        boolean isFirstRenderBlockOpt = mapViewOptions.getOptimizeInitScheduling();
        // 所有功能总开关
        int renderFunSwitchConf = MapConfig.getNewMapSymbolRender(mapKey, MapConfig.RENDER_FUNC_DEFAULT);
        //首帧渲染阻塞优化后台降开关
        renderFunSwitchConf = MapConfig.updateFirstRenderBlockOpt(renderFunSwitchConf, isFirstRenderBlockOpt && MapConfig.getIsFirstRenderBlockOpt(renderFunSwitchConf));
        // The config value passed here is the per-key switch with its first-render-block bit
        // recomputed: true is passed to updateFirstRenderBlockOpt only when the view options ask
        // for optimized init scheduling and the config already has the bit, so either one being
        // false yields the false case.
        nativeEngineOptions.renderFuncSwitch(renderFunSwitchConf);
        nativeEngineOptions.deviceLevel(DisplayUtil.getStatusBarHeight(getContext()));
        // The raw NativeEngine is wrapped behind the INativeEngine interface and only the wrapper
        // is stored.
        this.nativeEngine = UiThreadInsurer.wrapSilently(new NativeEngine(nativeEngineOptions), INativeEngine.class);
        this.renderSurface = new MapRenderer(this);
        // Read back from the engine, so later checks such as getIsFirstRenderBlockOpt use the
        // value the engine reports.
        renderFuncSwitch = nativeEngine.getRenderFuncSwitch();
        //判断是否预开启background线程
        initBackgroundSurface = (MapConfig.getInitBackgroundSurface(mapKey) == 1)
                && (mapViewOptions.getOptimizeInitScheduling());

        // Must follow engine creation because the observer is bound to the engine's native
        // pointer.
        setupMapObserver();

        gestureHandler = new MapGestureHandler(mapView.getContext(), nativeEngine);

        // A private GLThread is started here only when the engine is not shared; infinite
        // rendering is switched on when the first-render-block bit or background surface is
        // enabled and is switched off again in onMapLoaded.
        if (!sharingEngine) {
            renderThread = new GLThread(this, renderSurface);
            renderThread.setRenderMode(0);
            renderThread.start();

            //首帧渲染阻塞特性优化
            if (MapConfig.getIsFirstRenderBlockOpt(renderFuncSwitch)
                    || initBackgroundSurface) {
                renderThread.setInfinityRender(true);
            }
            if (initBackgroundSurface) {
                // Balanced by backgroundSurfaceReleased in the onMapLoaded listener, which only
                // calls it when initBackgroundSurface is still true.
                renderThread.backgroundSurfaceCreated();
            }
        } else {
            // In shared mode the manager creates the thread and receives the same two flags
            // instead of this constructor applying them.
            renderThread = SharedEngineManager.getInstance().createGlThread(this,
                    MapConfig.getIsFirstRenderBlockOpt(renderFuncSwitch), initBackgroundSurface);
        }

        MTProjection mtProjection = new MTProjection(this);
        this.projection = new Projection(mtProjection);
        // getContext reads mapView, assigned at the top of the constructor, so this cannot move
        // above it.
        this.engineAdapter = new MapWidgetController(this.nativeEngine, getContext(), mapKey);
        this.uiSettings = new UiSettings(engineAdapter);
        this.locationManager = new UserLocation(mapView.getContext(), nativeEngine, mapKey);
        // These three switches are read once per controller from MapConfig for the map key; config
        // changes later do not reach an existing controller. The first is passed to the render
        // thread on resume and the third gates surface release in dispatchRenderEvent.
        this.blackScreenFixOn = MapConfig.isBlackScreenFixOn(mapKey);
        this.textureViewFlashFixOn = MapConfig.isTextureViewFlashFixOn(mapKey);
        this.reuseDestroyPreTextureViewFixOn = MapConfig.isReuseDestroyPreTextureViewFixOn(mapKey);
        LogUtil.i("isBlackScreenFixOn=" + blackScreenFixOn + ", isTextureViewFlashFixOn=" + textureViewFlashFixOn);
    }

    /**
     * Logs only anchors outside the open interval (0, 1) on either axis: (0.5, 0.5) returns at
     * once, while (1.0, 0.5) is logged because 1f is not below 1f. Once the log exceeds 9800
     * characters nothing more is appended; the length check runs before appending, so the final
     * entry can push it a little past that.
     */
    public final void recordAnchorRatio(float ratioX, float ratioY) {
        if (0f < ratioX && ratioX < 1f
                && 0f < ratioY && ratioY < 1f) {
            return;
        }
        if (anchorLog == null) {
            anchorLog = new StringBuilder();
        }
        if (anchorLog.length() > 9800) {
            return;
        }

        // Map size is logged alongside the ratios so each entry shows the anchor relative to the
        // surface it was set on.
        int mapW = nativeEngine.getMapWidth();
        int mapH = nativeEngine.getMapHeight();
        anchorLog.append("{");
        anchorLog.append("time:").append(TimeUtil2.getCurrentTime()).append(", ");
        anchorLog.append("ratioX:").append(ratioX).append(", ");
        anchorLog.append("ratioY:").append(ratioY).append(", ");
        anchorLog.append("mapW:").append(mapW).append(", ");
        anchorLog.append("mapH:").append(mapH);
        anchorLog.append("}");
    }

    /**
     * Mutates the caller's MarkerOptions in place: fills in the default icon, forces
     * infoWindowAlwaysShow when multi info windows are enabled, and keeps viewInfoWindow only when
     * the current view's render type is not 2 and the option was already set. Returns null only
     * for null options.
     */
    public final MTMarker createMarker(MarkerOptions options) {
        if (null == options) {
            return null;
        }
        if (null == options.getIcon() && TextUtils.isEmpty(options.getIconRichText())) {
            options.icon(defaultMarkerIcon);
        }
        if (multiInfoWindowEnabled || options.isInfoWindowAlwaysShow()) {
            options.infoWindowAlwaysShow(true);
        }
        options.viewInfoWindow(mapView.getRenderType() != 2
                && options.isViewInfoWindow());
        return new MTMarker(options);
    }

    /**
     * Lazily creates and binds the indoor overlay to the engine's native pointer the first time
     * any indoor method runs; later calls return the same wrapper until destroyMap removes it.
     */
    public final IMTIndoorOverlay getIndoorOverlay() {
        if (null == indoorOverlay) {
            indoorOverlay = UiThreadInsurer.wrapSilently(new MTIndoorOverlay(), IMTIndoorOverlay.class);
            indoorOverlay.initJNIInstance(getNativeEngine().getNativePtr());
        }
        return indoorOverlay;
    }

    // 判断是否在复用列表中
    public final void dispatchRenderEvent(WeakReference<Object> weakView, int what) {
        // Looks for the reuse callback whose weakly held owner is the very object carried in the
        // message; if the view or the owner has been collected, nothing fires. At most one
        // callback is notified, then the method returns; for 1000 it may first release the
        // surfaces of all other registered views.
        Object from = weakView.get();
        if (null == from) {
            return;
        }
        for (MapViewHost.ReuseCallback key : reuseCallbacks.keySet()) {
            // Entries may be removed concurrently, so the value is re-read and null-checked rather
            // than assumed present.
            if (null != key && reuseCallbacks.get(key) != null) {
                Object mapView = reuseCallbacks.get(key).get();
                if (null == mapView) {
                    continue;
                }
                if (from == mapView) {
                    if (what == 1001) {
                        key.onReuseDestroyed();
                    } else if (what == 1000) {

                        //传递销毁事件
                        if (reuseDestroyPreTextureViewFixOn) {
                            // Skips the current view by identity so only surfaces of previously
                            // used views are released before the reuse callback is told the first
                            // frame finished.
                            for (MapViewHost mv : mapViews.values()) {
                                if (this.mapView == mv) {
                                    continue;
                                }
                                mv.releaseSurface();
                            }
                        }
                        key.onReusedMapFirstRenderFinish();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Registering the same callback again replaces its owner; a null owner stores a reference that
     * never matches any view, so that callback is never notified.
     */
    public void addReuseCallback(MapViewHost.ReuseCallback callback, Object owner) {
        if (null == callback) {
            return;
        }
        reuseCallbacks.put(callback, new WeakReference<>(owner));
    }

    public void removeReuseCallback(MapViewHost.ReuseCallback callback) {
        if (null != callback) {
            reuseCallbacks.remove(callback);
        }
    }

    /**
     * Registers the native observer's listeners; each one returns early once the controller is
     * destroyed, so late native callbacks do not touch a released engine or thread.
     */
    public final void setupMapObserver() {
        observer = new NativeMapObserver(getNativeEngine().getNativePtr());
        observer.setMapEventListener(new NativeMapObserver.MapEventListener() {
            @Override
            public void onLocationSourceChanged(boolean isBlankStyle) {
                if (warnIfDestroyed("onLocationSourceChange")) {
                    return;
                }
                nativeEngine.locationSourceChange(isBlankStyle);
            }

            @Override
            public void onInvalidate() {
                if (warnIfDestroyed("invalidate")) {
                    return;
                }
                // An invalidate from the engine asks the render thread for an immediate frame.
                renderThread.requestRenderNow();
            }

            @Override
            public void onMapGestureStable() {
                if (warnIfDestroyed("mapStable")) {
                    return;
                }
                // Gesture listeners are reset when the engine reports the gesture has settled.
                for (GestureListener gestureListener : gestureHandler.getListeners()) {
                    gestureListener.onReset();
                }
            }
        });
        observer.setOnMapLoadedListenerSync(new MTMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                if (warnIfDestroyed("onMapLoaded")) {
                    return;
                }
                if (renderThread != null) {
                    // Ends the infinite rendering started in the constructor once the map has
                    // loaded; the null check matters in shared mode where the manager supplied the
                    // thread.
                    renderThread.setInfinityRender(false);

                    if (initBackgroundSurface) {
                        renderThread.backgroundSurfaceReleased();
                    }
                }

            }
        });
    }

    /**
     * Wraps the marker, wires a listener whose callbacks close over the wrapper (not the raw
     * impl), then binds it to the engine. Removal drops the marker from both mOverlayKeeper and
     * the global-id cache, and an id change re-registers it under the new id. It does not add the
     * marker to the map; callers call addToMap or batch it.
     */
    public final IMTMarker bindMarker(MTMarker markerImpl) {
        IMTMarker imtMarker = UiThreadInsurer.wrapSilently(markerImpl, IMTMarker.class);
        markerImpl.setListener(new MTMarker.MarkerBehaviorListener() {
            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtMarker);
                // The cache key is the marker's global id read from its options, the same key
                // addMarker used when caching it.
                overlayManager.removeElement(imtMarker.getOptions(null).getGlobalId());
            }

            @Override
            public IMTMarker getMarker() {
                return imtMarker;
            }

            @Override
            public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
                return MTMapController.this.getInfoWindowAdapter();
            }

            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtMarker);
            }

            @Override
            public MTMap.OnInfoWindowClickListener getInfoWindowClickListener() {
                return observer.getInfoWindowClickListener();
            }

            @Override
            public MapViewHost getOverlayCallback() {
                return mapView;
            }
        });
        // JNI binding happens after the listener is set so id-change callbacks fired during
        // binding already reach the registry.
        imtMarker.initJNIInstance(getNativeEngine().getNativePtr());
        return imtMarker;
    }

    public void refreshZoomControls() {
        // Zoom controls are bound only while a single view uses the controller; resumeMap binds
        // them unconditionally.
        if (getReuseCount() == 1) {
            engineAdapter.bindZoomControls(mapView.getZoomControlContainer(), mapView.getZoomControlView());
        }
    }

    /**
     * Reference-counted teardown: while reuseCount is above 1 a call just decrements, e.g. a count
     * of 2 drops to 1 and returns, and the next call does the real work. The real teardown removes
     * dynamic maps and overlays, unregisters the tag, destroys the engine and observer, stops or
     * detaches the render thread, then marks the controller destroyed; later calls return at the
     * first check.
     */
    public void destroyMap() {
        if (destroyed) {
            return;
        }
        if (reuseCount > 1) {
            --reuseCount;
            return;
        }
        for (DynamicMap dynamicMap : dynamicMaps.values()) {
            dynamicMap.removeDynamicMap();
        }
        // 动态图层，需要前置销毁。
        clear();
        if (null != indoorOverlay) {
            indoorOverlay.remove();
        }
        if (null != weatherEffect) {
            weatherEffect.remove();
        }
        // Removes by this controller's tag, so a later REUSE request with the same tag builds a
        // fresh controller.
        controllersByTag.remove(engineTag);
        mapViews.clear();
        nativeEngine.destroy();
        if (null != observer) {
            observer.destroy();
        }
        if (!sharingEngine) {
            // The private thread is asked to exit; in shared mode only the manager's bookkeeping
            // for this controller is removed.
            renderThread.requestExitAndWait();
        } else {
            //管理类移除
            SharedEngineManager.getInstance().onDestroy(this);
        }
        reuseCallbacks.clear();
        destroyed = true;
        locationManager.destroy();
        // The anchor log gathered by recordAnchorRatio is reported once here, and only if at least
        // one out-of-range anchor was recorded.
        if (null != anchorLog && anchorLog.length() > 0) {
            ReportManager.logEvent(5, getContext(), 23, getMapKey(),
                    "MTMapController#setMapAnchor", 4050, this.anchorLog.toString());
        }
    }

    /**
     * In private mode rendering is stopped before the thread pauses; in shared mode the manager
     * handles it. The engine's own onPause runs in both modes.
     */
    public void pauseMap() {
        if (!sharingEngine) {
            nativeEngine.stopRender();
            renderThread.onPause();
        } else {
            SharedEngineManager.getInstance().onPause(this);
        }
        nativeEngine.onPause();
    }

    /**
     * Mirrors pauseMap in reverse: the engine is updated before the thread resumes and rendering
     * restarts afterwards. The retry count and the first MapConfig switch go to the thread. Zoom
     * controls are rebound on every resume regardless of reuseCount.
     */
    public void resumeMap(int loadRetryCount) {
        if (!sharingEngine) {
            nativeEngine.update();
            renderThread.onResume(loadRetryCount, isBlackScreenFixOn());
            nativeEngine.startRender();
        } else {
            SharedEngineManager.getInstance().onResume(this);
        }
        nativeEngine.onResume();
        engineAdapter.bindZoomControls(mapView.getZoomControlContainer(), mapView.getZoomControlView());
    }

    /**
     * Location updates resume along with the render thread and engine start.
     */
    public void startMap() {
        if (!sharingEngine) {
            renderThread.onStart();
        } else {
            SharedEngineManager.getInstance().onStart(this);
        }
        locationManager.resume();
        renderThread.onStart();
        nativeEngine.onStart();
    }

    /**
     * Location updates pause together with the render thread and engine stop.
     */
    public void stopMap() {
        if (!sharingEngine) {
            renderThread.onStop();
        } else {
            SharedEngineManager.getInstance().onStop(this);
        }
        locationManager.pause();
        nativeEngine.onStop();
    }

    /**
     * Logs the method name when destroyed and returns the flag, letting callers write a one-line
     * early return.
     */
    public boolean warnIfDestroyed(String method) {
        if (destroyed) {
            LogUtil.k("地图已销毁！" + method + " 调用无效。");
        }
        return destroyed;
    }

    @Override
    @Deprecated
    public void addArc(ArcOptions options) {
        // Delegates and discards the created Arc.
        addArcEnhance(options);
    }

    /**
     * Overlay creation pattern shared with arrows, circles, heat overlays and polygons: build the
     * impl, wrap it behind its interface, attach a listener that keeps mOverlayKeeper in sync
     * using the wrapper, bind to the engine's native pointer, and return the public type around
     * the wrapper. These overlays are not placed in the global-id cache.
     */
    @Override
    public Arc addArcEnhance(ArcOptions options) {
        if (null == options) {
            return null;
        }
        MTArc mtArcImpl = new MTArc(options);
        IMTArc imtArc = UiThreadInsurer.wrapSilently(mtArcImpl, IMTArc.class);
        mtArcImpl.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtArc);
            }

            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtArc);
            }
        });
        imtArc.initJNIInstance(getNativeEngine().getNativePtr());
        return new Arc(imtArc);
    }

    @Override
    public Arrow addArrow(ArrowOptions options) {
        if (null == options) {
            return null;
        }
        MTArrow mtArrowImpl = new MTArrow(options);
        IMTArrow imtArrow = UiThreadInsurer.wrapSilently(mtArrowImpl, IMTArrow.class);
        mtArrowImpl.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtArrow);
            }

            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtArrow);
            }
        });
        imtArrow.initJNIInstance(getNativeEngine().getNativePtr());
        return new Arrow(imtArrow);
    }

    @Override
    public Circle addCircle(CircleOptions options) {
        if (null == options) {
            return null;
        }
        MTCircle mtCircleImpl = new MTCircle(options);
        IMTCircle imtCircle = UiThreadInsurer.wrapSilently(mtCircleImpl, IMTCircle.class);
        mtCircleImpl.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtCircle);
            }

            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtCircle);
            }

        });
        imtCircle.initJNIInstance(getNativeEngine().getNativePtr());
        return new Circle(imtCircle);
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options == null) {
            return null;
        }
        MTGroundOverlay mtGroundOverlayImpl = nativeEngine.addGroundOverlay(options, mOverlayKeeper);
        if (null == mtGroundOverlayImpl) {
            return null;
        }
        return new GroundOverlay(UiThreadInsurer.wrapSilently(mtGroundOverlayImpl, IGroundOverlay.class));
    }

    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (null == options) {
            return null;
        }
        MTHeatOverlay mtHeatOverlay = new MTHeatOverlay(options);
        IMTHeatOverlay imtOverlay = UiThreadInsurer.wrapSilently(mtHeatOverlay, IMTHeatOverlay.class);
        mtHeatOverlay.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtOverlay);
            }

            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtOverlay);
            }

        });
        imtOverlay.initJNIInstance(getNativeEngine().getNativePtr());
        return new HeatOverlay(imtOverlay);
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        if (null == options) {
            return null;
        }
        String tag = options.getGlobalId();
        MTMarker markerImpl;
        IMTMarker iMtMarker;
        boolean cacheMouse = !TextUtils.isEmpty(tag);
        if (cacheMouse) {
            IMapElement cachedElement = overlayManager.getElement(tag);
            if (cachedElement instanceof IMTMarker) {
                iMtMarker = (IMTMarker) cachedElement;
                return new Marker(iMtMarker);
            } else if (null != cachedElement) {
                //globalId 对应了其他类型的覆盖物
                cacheMouse = false;
            }
        }

        markerImpl = createMarker(options);
        if (markerImpl == null) {
            return null;
        }
        iMtMarker = bindMarker(markerImpl);
        // Adds the bound marker to the map; bindMarker alone does not.
        iMtMarker.addToMap();
        if (cacheMouse) {
            overlayManager.putElement(tag, iMtMarker);
        }
        return new Marker(iMtMarker);
    }

    @Override
    public List<Marker> addMarkerList(List<MarkerOptions> optionsList) {
        if (null == optionsList) {
            return new ArrayList<>();
        }
        List<Marker> imtMarkerList = new ArrayList<>(optionsList.size());
        List<IMTMarker> imtMarkerImpls = new ArrayList<>(optionsList.size());
        List<Long> markerNativePtrs = new ArrayList<>();
        for (int i = 0; i < optionsList.size(); ++i) {
            MarkerOptions options = optionsList.get(i);
            if (null == options) {
                // Each iteration adds exactly one entry, so the list size equals i here and add(i,
                // ...) appends, keeping results aligned with the input.
                imtMarkerImpls.add(i, null);
                continue;
            }
            String tag = options.getGlobalId();
            MTMarker markerImpl = null;
            IMTMarker iMtMarker = null;
            boolean cacheMouse = !TextUtils.isEmpty(tag);
            if (cacheMouse) {
                IMapElement cachedElement = overlayManager.getElement(tag);
                if (cachedElement instanceof IMTMarker) {
                    iMtMarker = (IMTMarker) cachedElement;
                } else if (null != cachedElement) {
                    //globalId 对应了其他类型的覆盖物
                    cacheMouse = false;
                }
            }

            if (null == iMtMarker) {
                markerImpl = createMarker(options);
                iMtMarker = bindMarker(markerImpl);
                // Only markers whose native pointer is valid join the batch; invalid ones are
                // still added to the result list and get addToMap below.
                if (MapNativeUtil.isValidPointer(markerImpl.getNativePtr())) {
                    markerNativePtrs.add(markerImpl.getNativePtr());
                }
                if (cacheMouse) {
                    overlayManager.putElement(tag, iMtMarker);
                }
            }
            imtMarkerImpls.add(i, iMtMarker);
        }
        // 批量创建marker
        nativeEngine.addMarkerList(markerNativePtrs);
        for (IMTMarker markerImpl : imtMarkerImpls) {
            if (null == markerImpl) {
                imtMarkerList.add(null);
            } else {
                markerImpl.addToMap();
                imtMarkerList.add(new Marker(markerImpl));
            }
        }
        return imtMarkerList;
    }

    @Override
    public void addOnRenderThreadMapLoadedListener(MTMap.OnRenderThreadMapLoadedListener renderThreadListener) {
        // Ignored after destroy, because the observer has been destroyed too.
        if (warnIfDestroyed("addOnRenderThreadMapLoadedListener")) {
            return;
        }
        observer.addOnRenderThreadMapLoadedListener(renderThreadListener);
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        if (null == options) {
            return null;
        }
        MTPolygon mtPolygonImpl = new MTPolygon(options);
        IMTPolygon imtPolygon = UiThreadInsurer.wrapSilently(mtPolygonImpl, IMTPolygon.class);
        mtPolygonImpl.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, imtPolygon);
            }

            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(imtPolygon);
            }
        });
        imtPolygon.initJNIInstance(getNativeEngine().getNativePtr());
        return new Polygon(imtPolygon);
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        if (null == options) {
            return null;
        }
        IMTPolyline iMTPolyline;
        String tag = options.getGlobalId();
        boolean cacheMouse = !TextUtils.isEmpty(tag);
        if (cacheMouse) {
            IMapElement cachedElement = overlayManager.getElement(tag);
            if (cachedElement instanceof IMTPolyline) {
                iMTPolyline = (IMTPolyline) cachedElement;
                return new Polyline(iMTPolyline);
            } else if (null != cachedElement) {
                //globalId 对应了其他类型的覆盖物
                cacheMouse = false;
            }
        }

        MTPolyline mtPolylineImpl = new MTPolyline(options);
        iMTPolyline = UiThreadInsurer.wrapSilently(mtPolylineImpl, IMTPolyline.class);
        mtPolylineImpl.setListener(new MTOverlay.BehaviorListener() {
            @Override
            public void onRemoved() {
                removeFromOverlayKeeper(iMTPolyline);
                overlayManager.removeElement(iMTPolyline.getOptions(null).getGlobalId());
            }

            @Override
            public void onIdChanged(String id) {
                putOverlayKeeper(id, iMTPolyline);
            }

        });
        iMTPolyline.initJNIInstance(getNativeEngine().getNativePtr());
        // Cached only after JNI binding, so a cached polyline is always attached to the engine.
        if (cacheMouse) {
            overlayManager.putElement(tag, iMTPolyline);
        }
        return new Polyline(iMTPolyline);
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        // Uses a duration of 500 with no callback and the default transition.
        animateCamera(update, 500, null, TransitionMode.DEFAULT);
    }

    @Override
    public void clear() {
        // The registry is cleared first, then the global-id cache, then native overlays; the cache
        // needs its own clear because cached markers and polylines are not all in mOverlayKeeper.
        mOverlayKeeper.clear(true);
        // 加入根据globalId缓存mouse的逻辑后，mOverlayKeeper不完全包含所有marker、polyline；此处清理缓存
        overlayManager.clear();
        nativeEngine.clearAllOverlay();
    }

    @Override
    @Deprecated
    public void addDynamicMap(String mapName){
       
    }

    @Override
    @Deprecated
    public void addDynamicMapGeoJSON(String mapName, String sourceName, String geoJson) {
    }

    @Override
    @Deprecated
    public void removeDynamicMap(String mapName) {
    }

    @Override
    @Deprecated
    public void removeDynamicMapGeoJSON(String mapName) {
    }

    @Override
    @Deprecated
    public void removeDynamicMapGeoJSON(String mapName, String sourceName) {
    }

    @Override
    @Deprecated
    public void setDynamicMapFeature(String mapName, String sourceName, String featureId, String propertyJson) {
    }

    @Override
    @Deprecated
    public void resetDynamicMapFeatures(String mapName) {
    }

    @Override
    @Deprecated
    public void resetDynamicMapFeature(String mapName, String featureId) {
    }

    @Override
    @Deprecated
    public void setDynamicMapGeoJSON(String sourceName, String geoJson) {
    }

    @Override
    public DynamicMap createAndInitDynamicMap(String mapName, String geoJsonResPath) {
        if (warnIfDestroyed("createAndInitDynamicMap")) {
            return null;
        }
        DynamicMap impl;
        if (dynamicMaps.containsKey(mapName)) {
            impl = dynamicMaps.get(mapName);
        } else {
            impl = createDynamicMap(mapName);
        }
        if (null == impl) {
            return null;
        }
        impl.initDynamicMap(geoJsonResPath);
        return impl;
    }

    @Override
    public DynamicMap createDynamicMap(String mapName) {
        if (warnIfDestroyed("createDynamicMap")) {
            return null;
        }
        MTDynamicMap mtDynamicMapImpl = new MTDynamicMap(mapName);
        IMTDynamicMap imtDynamicMap = UiThreadInsurer.wrapSilently(mtDynamicMapImpl, IMTDynamicMap.class);
        imtDynamicMap.initJNIInstance(getNativeEngine().getNativePtr());
        DynamicMap dynamicMapPublicWrapper = new DynamicMap(imtDynamicMap);
        if (null != dynamicMaps) {
            dynamicMaps.put(mapName, dynamicMapPublicWrapper);
        }
        return dynamicMapPublicWrapper;
    }

    @Override
    public void createRoadCrossing(String content) {
        // Empty or null content is ignored without reaching the engine.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        nativeEngine.createRoadCrossing(content);
    }

    @Override
    public void clearMapCache() {
        // Calls the static native cache clear directly, without the SDK-loaded check the static
        // helpers perform.
        NativeEngine.clearOfflineFile();
    }

    @Override
    public void clearTileMemoryCache() {
        nativeEngine.clearTileMemoryCache();
    }

    @Override
    public void clickToDeselectMarker(boolean enable) {
        nativeEngine.clickToDeselectMarker(enable);
    }

    @Override
    public void destroyRoadCrossing() {
        nativeEngine.destroyRoadCrossing();
    }

    /**
     * The thread is told about the new surface first, then the engine is resized only if its size
     * differs: a 1080x1920 surface with a 1080x1800 map calls setMapSize, equal sizes do nothing.
     */
    public void updateSurfaceSize(Object surface, int width, int height) {
        renderThread.onWindowResize(surface, width, height);
        int mapWidth = nativeEngine.getMapWidth();
        int mapHeight = nativeEngine.getMapHeight();
        resizeMapIfNeeded(width, height, mapWidth, mapHeight);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // Returns false without touching listeners when there is no gesture handler or the map is
        // destroyed.
        if (null == gestureHandler || warnIfDestroyed("onTouchEvent")) {
            return false;
        }
        boolean processed = gestureHandler.onTouchEvent(event);
        MTMap.OnMapTouchListener mapTouchListener = this.mapTouchListener;
        // The raw listener is read once into a local and called for every event, whether or not
        // the gesture handler consumed it; the return value is the handler's.
        if (null != mapTouchListener) {
            mapTouchListener.onTouch(event);
        }
        return processed;
    }

    @Override
    public void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding) {
        // Uses the single padding on all four sides.
        fitAllElement(animation, adjustsZoom, adjustCenter, padding, padding, padding, padding);
    }

    @Override
    public void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int padding) {
        fitElement(elements, animation, adjustsZoom, adjustCenter, padding, padding, padding, padding);
    }

    @Override
    public ArrayList<String> getColorStyles() {
        ArrayList<String> colorStyles = new ArrayList<>();
        // The engine fills the list passed in; an empty list comes back if it adds nothing.
        nativeEngine.getColorStyles(colorStyles);
        return colorStyles;
    }

    @Override
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        if (warnIfDestroyed("getMapScreenMarkers")) {
            return markers;
        }
        List<MTMarker> markerImpls = getNativeEngine().getMapScreenMarkers();
        if (null == markerImpls) {
            return markers;
        }
        for (MTMarker markerImpl : markerImpls) {
            IMTMarker imtMarker = UiThreadInsurer.wrapSilently(markerImpl, IMTMarker.class);
            markers.add(new Marker(imtMarker));
        }
        return markers;
    }

    @Override
    public double[] getRichTextDimensions(String urlString, List<BitmapDescriptor> icons) {
        // Returns null rather than an array when the map is destroyed.
        if (warnIfDestroyed("getRichTextDimensions")) {
            return null;
        }
        return nativeEngine.getRichTextDimensions(urlString, icons);
    }

    @Override
    public <T extends WeatherEffect> T getWeatherEffect(Class<T> clazz) {
        if (null == weatherEffect) {
            weatherEffect = UiThreadInsurer.wrapSilently(new MTWeatherEffect(), IMTWeatherEffect.class);
            weatherEffect.initJNIInstance(getNativeEngine().getNativePtr());
        }
        T effect = null;
        if (clazz == WeatherEffect.HotEffect.class) {
            effect = (T) new WeatherEffect.HotEffect(weatherEffect);
        } else if (clazz == WeatherEffect.RainEffect.class) {
            effect = (T) new WeatherEffect.RainEffect(weatherEffect);
        } else if (clazz == WeatherEffect.SnowEffect.class) {
            effect = (T) new WeatherEffect.SnowEffect(weatherEffect);
        } else if (clazz == WeatherEffect.DustEffect.class) {
            effect = (T) new WeatherEffect.DustEffect(weatherEffect);
        } else if (clazz == WeatherEffect.SpringBloomEffect.class) {
            effect = (T) new WeatherEffect.SpringBloomEffect(weatherEffect);
        }
        return effect;
    }

    @Override
    public void queryScreenPOIs(List<PointD> numberList) {
        if (null == numberList) {
            return;
        }
        nativeEngine.queryScreenPOIs(numberList);
    }

    @Override
    public ZoomMode getZoomMode() {
        ZoomMode zoomMode = null;
        int value = nativeEngine.getZoomMode();
        if (value == ZoomMode.MEITUAN.getValue()) {
            zoomMode = ZoomMode.MEITUAN;
        } else if (value == ZoomMode.TENCENT.getValue()) {
            zoomMode = ZoomMode.TENCENT;
        } else if (value == ZoomMode.AMAP.getValue()) {
            zoomMode = ZoomMode.AMAP;
        }
        return zoomMode;
    }

    @Override
    public boolean globalIdOverlayExisted(String globalId, Class<?> valueClazz) {
        IMapElement cachedElement = overlayManager.getElement(globalId);
        if (valueClazz.equals(Marker.class) && cachedElement instanceof IMTMarker) {
            return true;
        }
        return valueClazz.equals(Polyline.class) && cachedElement instanceof IMTPolyline;
    }

    /**
     * Registers the element under its id; the cast relies on the constructor having assigned an
     * ElementRegistry.
     */
    public final void putOverlayKeeper(String id, IMapElement iMapElement) {
        if (mOverlayKeeper == null) {
            return;
        }
        ((ElementRegistry) mOverlayKeeper).addNamedElement(id, iMapElement);
    }

    public final void removeFromOverlayKeeper(IMapElement iMapElement) {
        if (mOverlayKeeper == null) {
            return;
        }
        mOverlayKeeper.removeElement(iMapElement);
    }

    public void setCurrentMapView(MapViewHost mapView) {
        // Makes the view current and records it by unique id; a view with an id already present
        // replaces the earlier entry.
        this.mapView = mapView;
        mapViews.put(mapView.getUniqueId(), mapView);
    }

    public final void recordFirstFrameTime(Message msg, long mainThreadTime) {
        // Needs a Bundle with a FirstFrameTimeRecord under "first_frame_time_record" and a current
        // view; otherwise nothing is reported. The thread-switch time is main-thread receipt minus
        // the start stamp, set only when both are positive: start 1000 and receipt 1016 give 16.
        // The record then gets the view's resume time, totals and reports with reuse details.
        if (null == msg || null == msg.getData()) {
            return;
        }
        if (null == mapView) {
            return;
        }
        Bundle data = msg.getData();
        Parcelable firstFrameParcelable = data.getParcelable("first_frame_time_record");
        if (!(firstFrameParcelable instanceof FirstFrameTimeRecord)) {
            return;
        }
        FirstFrameTimeRecord firstFrameTimeRecord = (FirstFrameTimeRecord) firstFrameParcelable;
        long switchToMainThreadStartTime = data.getLong("switch_threads_start_time", 0);
        if (switchToMainThreadStartTime > 0 && mainThreadTime > 0) {
            firstFrameTimeRecord.setToMainThread((int) (mainThreadTime - switchToMainThreadStartTime));
        }
        firstFrameTimeRecord.setOnResumeStartTime(mapView.getOnResumeTime());
        firstFrameTimeRecord.updateTotalConsumeTime();
        firstFrameTimeRecord.report(getContext(), mapView.getRenderType(), isReuseEngineMode(), isSameViewReused(),
                getPlatform(), getMapKey(), getReuseCount());
        // 记录完毕
        mapView.onFirstFrameRecorded();
    }

    //**************************** TYPICAL ******************************//
    @Override
    public void moveCamera(CameraUpdate update) {
        // Updates without a camera message are dropped silently.
        if (update == null || update.getCameraUpdateMessage() == null) {
            return;
        }
        nativeEngine.moveCamera(update);
    }

    @Override
    @Deprecated
    public void setCameraCenterProportion(float x, float y) {
        // Always passes transform as true.
        nativeEngine.setCameraCenterProportion(x, y, true);
    }

    @Override
    public void setCameraEyeParams(String cameraEyeParams) {
        // Empty parameters are ignored rather than sent to the engine.
        if (!TextUtils.isEmpty(cameraEyeParams)) {
            nativeEngine.setCameraEyeParams(cameraEyeParams);
        }
    }

    @Override
    public void setCustomMapStylePath(String styleConfig) {
        setCustomMapStylePath(styleConfig, false);
    }

    @Override
    public void setCustomSatelliteUri(String satelliteUriPath) {
        if (!TextUtils.isEmpty(satelliteUriPath)) {
            nativeEngine.setCustomSatelliteUri(satelliteUriPath);
        }
    }

    @Override
    public void setIndoorEnabled(boolean enable) {
        getIndoorOverlay().setIndoorEnabled(enable);
    }

    @Override
    public void setIndoorFloor(int floorPosition) {
        getIndoorOverlay().setIndoorFloor(floorPosition);
    }

    @Override
    public void setMapAnchor(float ratioX, float ratioY, boolean animation) {
        // The anchor is applied first and then checked for out-of-range ratios for the diagnostic
        // log.
        nativeEngine.setMapAnchor(ratioX, ratioY, animation);
        recordAnchorRatio(ratioX, ratioY);
    }

    @Override
    @Deprecated
    public void setMapGestureListener(GestureListener listener) {
        // Only the listener set through this method is replaced; listeners added with
        // addMapGestureListener remain.
        removeMapGestureListener(gestureListener);
        addMapGestureListener(listener);
        gestureListener = listener;
    }

    @Override
    public void setMapMaskEnabled(boolean enable) {
        // While the mask layer is on, gesture listeners are suppressed so map gestures do not
        // reach them.
        gestureHandler.setListenersSuppressed(enable);
        nativeEngine.setModalLayerEnabled(enable);
    }

    @Override
    public void setMapStyleColor(String mapStyleColor) {
        setMapStyleColor(mapStyleColor, false);
    }

    @Override
    public void setOnInfoWindowClickListener(MTMap.OnInfoWindowClickListener listener) {
        // Native info-window hit testing is enabled only while a listener is set; the same pattern
        // applies to the POI, AOI, polygon and polyline listeners below, so passing null also
        // stops the query.
        observer.setOnInfoWindowClickListener(listener);
        nativeEngine.setInfoWindowQueryEnabled(null != listener);
    }

    @Override
    public void setOnLocationIconClickListener(MTMap.OnLocationIconClickListener onLocationIconClickListener) {
        // Both the icon query and its clickability follow whether a listener is present.
        nativeEngine.setUserLocationIconQueryEnabled(null != onLocationIconClickListener);
        nativeEngine.setLocationIconClickable(null != onLocationIconClickListener);
        observer.setOnLocationIconClickListener(onLocationIconClickListener);
    }

    @Override
    public void setOnMapAoiClickListener(MTMap.OnMapAoiClickListener onMapAoiClickListener) {
        observer.setOnMapAoiClickListener(onMapAoiClickListener);
        nativeEngine.setAOIQueryEnabled(null != onMapAoiClickListener);
    }

    @Override
    public void setOnMapPoiClickListener(MTMap.OnMapPoiClickListener onMapPoiClickListener) {
        observer.setOnMapPoiClickListener(onMapPoiClickListener);
        nativeEngine.setPOIQueryEnabled(null != onMapPoiClickListener);
    }

    @Override
    public void setOnPolygonClickListener(MTMap.OnPolygonClickListener onPolygonClickListener) {
        observer.setOnPolygonClickListener(onPolygonClickListener);
        nativeEngine.setPolygonQueryEnabled(null != onPolygonClickListener);
    }

    @Override
    public void setOnPolylineClickListener(MTMap.OnPolylineClickListener onPolylineClickListener) {
        observer.setOnPolylineClickListener(onPolylineClickListener);
        nativeEngine.setPolylineQueryEnabled(null != onPolylineClickListener);
    }

    @Override
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode) {
        // Defaults isHard to true.
        setRestrictBounds(bounds, boundsFitMode, true);
    }

    @Override
    public void setRoadCrossingID(String id) {
        // Empty ids are ignored.
        if (!TextUtils.isEmpty(id)) {
            nativeEngine.setRoadCrossingID(id);
        }
    }

    @Override
    public void setTileCacheRatio(String tileKey, float ratio) {
        // Empty tile keys are ignored; the ratio itself is passed without range checks.
        if (!TextUtils.isEmpty(tileKey)) {
            nativeEngine.setTileCacheRatio(tileKey, ratio);
        }
    }

    @Override
    public void setTileCacheType(String tileKey, TileCacheType type) {
        // Needs both a non-empty key and a type.
        if (!TextUtils.isEmpty(tileKey) && type != null) {
            nativeEngine.setTileCacheType(tileKey, type);
        }
    }

    @Override
    public void setZoomMode(ZoomMode zoomMode) {
        // A null mode is ignored; otherwise its integer value is what reaches the engine.
        if (zoomMode == null) {
            return;
        }
        int modeValue = zoomMode.getValue();
        nativeEngine.setZoomMode(modeValue);
    }

    /** The platform of the view the map currently shows in. */
    public Platform getPlatform() {
        return mapView == null ? null : mapView.getPlatform();
    }

    public void reportMapLoaded() {
        // Reports at most once, and only after the observer says the map loaded and a view exists.
        // The duration runs from the first entry of the view's timestamps to now, tagged with the
        // options' business tag when present.
        if (observer.isMapLoaded() && !loadReported && this.mapView != null) {
            final long start = mapView.getTimestamps()[0];
            final long end = System.currentTimeMillis();
            String businessTag = null;
            if (null != mapView) {
                MapViewOptions options = mapView.getMapViewOptions();
                if (null != options) {
                    businessTag = options.getBusinessTag();
                }
            }
            MapReport.reportFirstRender(getPlatform(), getMapKey(), start, end, businessTag);
            loadReported = true;
        }
    }

    @Override
    public void animateCamera(CameraUpdate update, MTMap.CancelableCallback callback) {
        // Uses a duration of 500 and the default transition.
        animateCamera(update, 500, callback, TransitionMode.DEFAULT);
    }

    @Override
    public void fitAllElement(boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // adjustCenter is accepted but this overload does not forward it to the engine.
        nativeEngine.fitAllElement(animation, adjustsZoom, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void fitElement(List<IMapElement> elements, boolean animation, boolean adjustsZoom, boolean adjustCenter, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Splits elements into marker ids and other overlay ids, skipping null entries, because
        // the engine takes the two id lists separately.
        if (elements == null) {
            return;
        }
        List<String> markerIds = new ArrayList<>();
        List<String> overlayIds = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            IMapElement mtMapElement = elements.get(i);
            if (mtMapElement == null) {
                continue;
            }
            if (mtMapElement instanceof IMarker) {
                markerIds.add(mtMapElement.getId());
            } else {
                overlayIds.add(mtMapElement.getId());
            }
        }
        nativeEngine.fitElement(markerIds, overlayIds, animation, adjustsZoom, adjustCenter, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    @Deprecated
    public void setCameraCenterProportion(float x, float y, boolean transform) {
        nativeEngine.setCameraCenterProportion(x, y, transform);
    }

    @Override
    public void setCustomMapStylePath(String styleConfig, boolean restart) {
        // Empty style paths are ignored.
        if (TextUtils.isEmpty(styleConfig)) {
            return;
        }
        nativeEngine.setMapStyle(styleConfig, restart);
    }

    @Override
    public void setIndoorEnabled(boolean enable, boolean animation) {
        getIndoorOverlay().setIndoorEnabled(enable, animation);
    }

    @Override
    public void setIndoorFloor(String floorID, String buildingId, int floorPosition) {
        getIndoorOverlay().setIndoorFloor(floorID, buildingId, floorPosition);
    }

    @Override
    public void setMapStyleColor(String msd, boolean exDraw) {
        // Empty style strings are ignored.
        if (TextUtils.isEmpty(msd)) {
            return;
        }
        nativeEngine.setMapStyleColor(msd, exDraw);
    }

    @Override
    public void setRestrictBounds(LatLngBounds bounds, RestrictBoundsFitMode boundsFitMode, boolean isHard) {
        nativeEngine.setRestrictBounds(bounds, boundsFitMode, isHard);
    }

    @Override
    public void animateCamera(CameraUpdate update, long duration, MTMap.CancelableCallback callback) {
        // Default transition with the given duration.
        animateCamera(update, duration, callback, TransitionMode.DEFAULT);
    }

    @Override
    public void animateCamera(CameraUpdate update, long animationTime, MTMap.CancelableCallback finishCallback, TransitionMode transitionMode) {
        // The engine never receives the callback. With a duration of 0 the finish callback is
        // posted to the UI thread right after the camera call; any other duration hands it to the
        // observer as the camera cancel callback, replacing the one set by an earlier animation.
        if (update == null || update.getCameraUpdateMessage() == null || transitionMode == null) {
            return;
        }
        nativeEngine.animateCamera(update, animationTime, null, transitionMode);
        if (animationTime == 0 && finishCallback != null) {
            ThreadUtil.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != finishCallback) {
                        finishCallback.onFinish();
                    }
                }
            });
        } else {
            observer.setCameraCancelCallback(finishCallback);
        }
    }

    // *********************************** GETTER ******************************************

    public Context getContext() {
        // Null when no view is attached, which callers such as recordFirstFrameTime pass on to
        // reporting.
        return null != mapView ? mapView.getContext() : null;
    }

    public GLThread getRenderThread() {
        return renderThread;
    }

    public MapViewHost getMapView() {
        return mapView;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getMapKey() {
        // Empty string rather than null when no view is attached.
        return null != mapView ? mapView.getMapKey() : "";
    }


    @Override
    public boolean isMapDestroyed() {
        return destroyed;
    }

    public int getReuseCount() {
        return reuseCount;
    }

    public MapRenderer getRenderSurface() {
        return renderSurface;
    }

    public boolean isBlackScreenFixOn() {
        return blackScreenFixOn;
    }

    public boolean isSameViewReused() {
        // True only in REUSE mode and when the current view has the same hash as the view that
        // built the controller.
        return isReuseEngineMode()
                && mapViewHash == mapView.hashCode();
    }

    public boolean isReuseDestroyPreTextureViewFixOn() {
        return reuseDestroyPreTextureViewFixOn;
    }

    public boolean isReuseEngineMode() {
        return engineMode == EngineMode.REUSE;
    }

    public boolean isTextureViewFlashFixOn() {
        return textureViewFlashFixOn;
    }

    public void resizeMapIfNeeded(int surfaceWidth, int surfaceHeight,
                                  int mapWidth, int mapHeight) {
        // Avoids a resize call when the surface already matches the engine's map size.
        if (surfaceWidth != mapWidth || surfaceHeight != mapHeight) {
            nativeEngine.setMapSize(surfaceWidth, surfaceHeight);
        }
    }

    public void onSurfaceSizeChanged(Object surface, int width, int height) {
        updateSurfaceSize(surface, width, height);
    }

    public void removeMapView(MapViewHost mapView) {
        // Only drops the view from the registry; the current mapView field is left as is.
        mapViews.remove(mapView.getUniqueId());
    }

    @Override
    public CameraPosition getCameraPosition() {
        return nativeEngine.getCameraPosition();
    }

    @Override
    @Deprecated
    public Location getCurrentLocation() {
        return locationManager.getSystemLocation();
    }

    @Override
    public MapLocation getCurrentMapLocation() {
        return locationManager.getMapLocation();
    }

    @Override
    public String getCustomMapStylePath() {
        return nativeEngine.getMapStyle();
    }

    @Override
    public double getIndoorEntranceZoomLevel() {
        return getIndoorOverlay().getIndoorEntranceZoomLevel();
    }

    @Override
    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    public boolean getIsInitBackgroundSurface() {
        return initBackgroundSurface;
    }

    @Override
    public LatLng getMapCenter() {
        return nativeEngine.getMapCenter();
    }

    @Override
    public String getMapContentApprovalNumber() {
        return NativeEngine.getMapApprovalNumber();
    }

    @Override
    public void getMapScreenShot(MTMap.OnMapScreenShotListener callback) {
        nativeEngine.takeSnapshot(callback);
    }

    @Override
    public int getMapType() {
        return nativeEngine.getMapType();
    }

    @Override
    public float getMaxZoomLevel() {
        return nativeEngine.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return nativeEngine.getMinZoomLevel();
    }

    @Override
    public MyLocationStyle getMyLocationStyle() {
        return locationManager.getLocationStyle();
    }

    @Override
    public void getPartialScreenShot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height) {
        nativeEngine.takeSnapshot(callback, x, y, width, height);
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public float getScalePerPixel() {
        return nativeEngine.getMetersPerPixel();
    }

    @Override
    public TrafficStyle getTrafficStyle() {
        return nativeEngine.getTrafficStyle();
    }

    @Override
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @Override
    public float getZoomLevel() {
        return nativeEngine.getZoomLevel();
    }

    @Override
    public int getRenderFunSwitch() {
        return renderFuncSwitch;
    }

    public void runOnRenderThread(Runnable runnable) {
        // The runnable is handed to the render thread along with a render request, so it runs on
        // that thread.
        renderThread.requestRenderWithCallback(runnable);
    }

    @Override
    public boolean is3dBuildingShowing() {
        return nativeEngine.is3dBuildingShowing();
    }

    @Override
    public boolean isBlockedRoadShowing() {
        return nativeEngine.isBlockedRoadShowing();
    }

    @Override
    public boolean isIndoorEnabled() {
        return getIndoorOverlay().isIndoorEnabled();
    }

    @Override
    public boolean isMapMaskEnabled() {
        return nativeEngine.isModalLayerEnabled();
    }

    @Override
    public boolean isMultiInfoWindowEnabled() {
        return multiInfoWindowEnabled;
    }

    @Override
    public boolean isReusingEngine() {
        // True while more than one view holds this controller.
        return reuseCount > 1;
    }

    @Override
    public boolean isSharingEngine() {
        return sharingEngine;
    }

    @Override
    public boolean isTrafficEnabled() {
        return nativeEngine.isTrafficEnabled();
    }

    public void addRenderListener(FrameCostListener listener) {
        // Installs a single frame-time listener on the renderer, replacing any earlier one.
        renderSurface.setFrameTimeListener(listener);
    }

    @Override
    public void addMapGestureListener(GestureListener listener) {
        gestureHandler.addListener(listener);
    }

    @Override
    public void addOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        observer.addOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void addOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener) {
        observer.addOnMapLoadedListener(mapLoadedListener);
    }


    public void attachSurface(Object handle) {
        // The reuse mode flag tells the thread whether the surface belongs to a reused engine.
        renderThread.surfaceCreated(handle, isReuseEngineMode());
    }

    public void detachSurface(Object handle) {
        renderThread.surfaceDestroyed(handle);
    }

    @Override
    public INativeEngine getNativeEngine() {
        return nativeEngine;
    }

    @Override
    public void queryIndoorState() {
        getIndoorOverlay().queryIndoorState();
    }

    @Override
    public void refreshContinuously(boolean discard) {
        nativeEngine.refreshContinuously(discard);
    }

    @Override
    public void removeMapGestureListener(GestureListener listener) {
        gestureHandler.removeListener(listener);
    }

    @Override
    public void removeOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        observer.removeOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void resetRenderFps() {
        nativeEngine.resetRenderFps();
    }

    @Override
    public void runOnDrawFrame() {

    }

    @Override
    @Deprecated
    public void setDrawPillarWith2DStyle(boolean drawPillarWith2DStyle) {
        // Forwards the same boolean to show3dBuilding.
        show3dBuilding(drawPillarWith2DStyle);
    }

    @Override
    public void setGlobalRenderFps(int globalRenderFps) {
        nativeEngine.setGlobalRenderFps(globalRenderFps);
    }

    @Override
    public void setHandDrawMapEnable(boolean handDrawMapEnable) {

    }

    @Override
    public void setIndoorEntranceZoomLevel(double zoomLevel) {
        getIndoorOverlay().setIndoorEntranceZoomLevel(zoomLevel);
    }

    @Override
    public void setIndoorFloorWithID(String buildingID, String floorId) {
        getIndoorOverlay().setIndoorFloorWithID(buildingID, floorId);
    }

    @Override
    public void setIndoorHighlightEnabled(boolean indoorHighlightEnabled) {
        getIndoorOverlay().setIndoorHighlightEnabled(indoorHighlightEnabled);
    }

    @Override
    public void setIndoorHighlightPreference(List<String> categories) {
        getIndoorOverlay().setIndoorHighlightPreference(categories);
    }

    @Override
    @Deprecated
    public void setIndoorLevelPickerEnabled(boolean indoorLevelPickerEnabled) {
    }

    @Override
    public void setIndoorMaskColor(int maskColor) {
        getIndoorOverlay().setIndoorMaskColor(maskColor);
    }

    @Override
    @Deprecated
    public void setIndoorPosition(LatLng latLng, String buildingID, String floorId, int floor) {

    }

    @Override
    public void setIndoorQueryBox(float screenX, float screenY, float width, float height) {
        getIndoorOverlay().setIndoorQueryBox(screenX, screenY, width, height);
    }

    @Override
    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter adapter) {
        // Markers read the adapter through their listener when needed, so existing markers pick up
        // the change.
        this.infoWindowAdapter = adapter;
    }

    @Override
    public void setLocationSource(LocationSource source) {
        // The observer is given both the source and the location manager to connect them.
        observer.setLocationSource(source, locationManager);
    }

    @Override
    public void setMapAnimationEnabled(boolean enable) {
        nativeEngine.setMapAnimationEnabled(enable);
    }

    @Override
    public void setMapMaskColor(int color) {
        nativeEngine.setModalLayerColor(color);
    }

    @Override
    public void setMapType(int mapType) {
        nativeEngine.setMapType(mapType);
    }

    @Override
    public void setMapWatermark(boolean isWatermark, String url) {
        nativeEngine.setMapWatermark(isWatermark, url);
    }

    @Override
    public void setMaxZoomLevel(float level) {
        nativeEngine.setMaxZoomLevel(level);
    }

    @Override
    public void setMinZoomLevel(float level) {
        nativeEngine.setMinZoomLevel(level);
    }

    @Override
    @Deprecated
    public void enableMultipleInfowindow(boolean enable) {
        setMultiInfoWindowEnabled(enable);
    }

    @Override
    public void setMultiInfoWindowEnabled(boolean enable) {
        // Only affects markers created afterwards, since createMarker reads the flag when building
        // each marker.
        multiInfoWindowEnabled = enable;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        locationManager.setLocationEnabled(enable);
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle locationStyle) {
        locationManager.applyLocationStyle(locationStyle);
    }

    @Override
    public void setOnCameraChangeListener(MTMap.OnCameraChangeListener cameraChangeListener) {
        observer.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void setOnIndoorChangeListener(MTMap.OnIndoorChangeListener indoorChangeListener) {
        observer.setOnIndoorStateChangeListener(indoorChangeListener);
    }

    @Override
    public void setOnLocationChangedListener(LocationSource.LegacyLocationListener locationListener) {
        locationManager.setListener(locationListener);
    }

    @Override
    public void setOnMapClickListener(MTMap.OnMapClickListener clickListener) {
        observer.setOnMapClickListener(clickListener);
    }

    @Override
    @Deprecated
    public void setOnMapLoadedListener(MTMap.OnMapLoadedListener mapLoadedListener) {
        observer.setOnMapLoadedListener(mapLoadedListener);
    }

    @Override
    public void setOnMapLongClickListener(MTMap.OnMapLongClickListener mapLongClickListener) {
        observer.setOnMapLongClickListener(mapLongClickListener);
    }

    @Override
    public void setOnMapMaskClickListener(MTMap.OnMapMaskClickListener maskClickListener) {
        observer.setOnModalLayerClickListener(maskClickListener);
    }

    @Override
    @Deprecated
    public void setOnMapRenderCallback(MTMap.OnMapRenderCallback mapRenderCallback) {

    }

    @Override
    @Deprecated
    public void setOnMapTouchListener(MTMap.OnMapTouchListener touchListener) {
        // handleTouchEvent reads this field on each event.
        mapTouchListener = touchListener;
    }

    @Override
    public void setOnMarkerClickListener(MTMap.OnMarkerClickListener markerClickListener) {
        observer.setOnMarkerClickListener(markerClickListener);
    }

    @Override
    public void setOnMarkerDragListener(MTMap.OnMarkerDragListener markerDragListener) {
        observer.setOnMarkerDragListener(markerDragListener);
    }

    @Override
    public void setOnMarkerSelectChangeListener(MTMap.OnMarkerSelectChangeListener markerSelectChangeListener) {
        observer.setOnMarkerSelectChangeListener(markerSelectChangeListener);
    }

    @Override
    public void setOnPOIsStableListener(MTMap.OnPOIsStableListener poisStableListener) {
        observer.setOnPOIsStableListener(poisStableListener);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        nativeEngine.setPadding(left, top, right, bottom);
    }

    @Override
    @Deprecated
    public void setPointToCenter(int x, int y) {
        nativeEngine.setCameraCenterProportion(x, y, true);
    }

    @Override
    public void setPreloadParentTileLevel(int level) {
        nativeEngine.setPreloadParentTileLevel(level);
    }

    @Override
    @Deprecated
    public void setRenderFps(int renderFps) {
        nativeEngine.setRenderFps(renderFps);
    }

    @Override
    public void setSymbolScene(String symbolScene) {
        nativeEngine.setSymbolScene(symbolScene);
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        nativeEngine.setTrafficEnabled(enable);
    }

    @Override
    public void setTrafficStyle(TrafficStyle trafficStyle) {
        // A null style is ignored.
        if (null == trafficStyle) {
            return;
        }
        nativeEngine.setTrafficStyle(trafficStyle);
    }

    @Override
    @Deprecated
    public void setViewInfoWindowEnabled(boolean enable) {

    }

    @Override
    public void setVisibleIndoorPoiProperties(String className, String name) {
        getIndoorOverlay().setVisibleIndoorPoiList(className, name);
    }

    @Override
    public void show3dBuilding(boolean show) {
        nativeEngine.show3dBuilding(show);
    }

    @Override
    public void showBlockedRoad(boolean show) {
        nativeEngine.showBlockedRoad(show);
    }

    @Override
    public void showFallbackFloor(String id) {
        getIndoorOverlay().showFallbackFloor(id);
    }

    @Override
    public boolean showIndoorOverview(String buildingId) {
        return getIndoorOverlay().showIndoorOverview(buildingId);
    }

    @Override
    public void showTrafficLight(boolean enable) {
        nativeEngine.showTrafficLight(enable);
    }

    @Override
    public void stopAnimation() {
        nativeEngine.stopAnimation();
    }

}
