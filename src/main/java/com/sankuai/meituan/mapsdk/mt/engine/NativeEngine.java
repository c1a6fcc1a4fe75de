/*
 * Bridges map calls to a native rendering engine over JNI. Static methods reach native services
 * that need no engine instance, and run only once MTMapInitializer.isLoaded() is true. Instance
 * methods act on the engine bound to nativePtr, and run only while isDestroyed(String) reports it
 * live; otherwise they do nothing or return a default. Construction runs initialize, which applies
 * language and upload level, points the options at the getRenderDBFilepath database, and passes
 * the options pointer to nativeInitialize. Snapshots are asynchronous: takeSnapshot records a
 * listener per type, native code calls onSnapshotAvailable, and ThreadUtil.post delivers the
 * bitmap.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.storage.StorageUtil;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.util.MapNativeUtil;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object owns one native engine through nativePtr, while static fields such as sRenderDataFile
 * and changeQuickRedirect are shared by every instance in the process. Most public instance
 * methods override BaseNativeEngine members.
 */
public class NativeEngine extends BaseNativeEngine {
    public static final String TAG = "[NativeEngine] ";
    /**
     * Sent to nativeTakeSnapshot as the type argument and received back in onSnapshotAvailable.
     * There 1 selects fullScreenSnapshotListener, 2 selects specificRegionSnapshotListener, and
     * any other value finds no listener, so that bitmap is dropped.
     */
    public static final int SNAPSHOT_TYPE_FULL_SCREEN = 1;
    public static final int SNAPSHOT_TYPE_SPECIFIC_REGION = 2;
    /**
     * Second argument to OnMapScreenShotListener.onMapScreenShot(Bitmap, int): OK when the native
     * success flag is true, NOT_OK otherwise. The bitmap is delivered in both cases.
     */
    public static final int SNAPSHOT_STATE_NOT_OK = 0;
    public static final int SNAPSHOT_STATE_OK = 1;
    /**
     * Sentinel that getZoomMode returns, without calling native code, when the engine is
     * unavailable.
     */
    public static final int INVALID_ZOOM_MODE = -1;
    /**
     * The perfLogType values this class defines for setPerformanceLogSwitch, which forwards
     * whatever int it gets without checking it against these two.
     */
    public static final int PERF_LOG_TYPE_FPS = 1;
    public static final int PERF_LOG_TYPE_TILE_LIFE = 2;
    /**
     * Final static assigned in the static block from RestrictBoundsFitMode.FIT_WIDTH.getValue().
     * setRestrictBounds sends it only when both the bounds and the fit mode it receives are null.
     */
    public static final int DEFAULT_FIT_MODE;
    /**
     * Read by each PatchProxy.isSupport check in this class; this class only reads it and never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for the render database file. getRenderDBFilepath fills it on its first call and this
     * class never resets it, so every engine in the process uses one path.
     */
    public static File sRenderDataFile;
    /**
     * Map size from the last successful setMapSize call. Both start at 0 and stay unchanged when
     * setMapSize is skipped on an unavailable engine. getMapWidth, getMapHeight and the
     * full-screen takeSnapshot read them without any availability check.
     */
    public int height;
    public int width;
    /**
     * Becomes true only in destroy, after nativeDestroy returns, and is never set back. It is
     * volatile, so a thread other than the one calling destroy sees the new value at its next
     * isDestroyed check.
     */
    public volatile boolean isDestroyed;
    // Assigned by the native side.
    public long nativePtr;
    /**
     * Taken from the options during initialize and attached to the snapshot error event sent by
     * reportSnapshotErrorLog.
     */
    public String mapKey;
    /**
     * Kept for the engine's lifetime, even on the success path where initialize has already called
     * destroyNative on the same options object.
     */
    public NativeEngineOptions options;
    /**
     * Overwritten by each region takeSnapshot call, null included. It is read only when the
     * delivery posted by onSnapshotAvailable runs, so whichever listener is stored at that moment
     * receives the bitmap.
     */
    public MTMap.OnMapScreenShotListener specificRegionSnapshotListener;
    /**
     * Follows the same rule as the region slot, but for full-screen snapshots. With two slots, a
     * pending region request and a pending full-screen request can call back different listeners.
     */
    public MTMap.OnMapScreenShotListener fullScreenSnapshotListener;

    static {
        PaladinFacade.recordId(-5613803694412271364L);
        // Runs once when the class loads, so DEFAULT_FIT_MODE holds its value before any engine is
        // built or setRestrictBounds runs.
        DEFAULT_FIT_MODE = RestrictBoundsFitMode.FIT_WIDTH.getValue();
    }

    /**
     * When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
     * place and initialize is skipped. Every method below opens with the same check. It boxes
     * primitives for PatchProxy and passes booleans as Byte 1 or 0, so enable=true becomes Byte 1.
     */
    public NativeEngine(NativeEngineOptions engineOptions) {
        if (PatchProxy.isSupport(new Object[]{engineOptions}, this, changeQuickRedirect, 7537680)) {
            PatchProxy.accessDispatch(new Object[]{engineOptions}, this, changeQuickRedirect, 7537680);
        } else {
            initialize(engineOptions);
        }
    }

    /**
     * Applies the static language and upload-level settings, stores the options and map key, then
     * creates the native engine from the options' native pointer. The return after accessDispatch
     * matters: without it, a redirected call would run both the redirect and this body.
     */
    private void initialize(NativeEngineOptions engineOptions) {
        if (PatchProxy.isSupport(new Object[]{engineOptions}, this, changeQuickRedirect, 9514556)) {
            PatchProxy.accessDispatch(new Object[]{engineOptions}, this, changeQuickRedirect, 9514556);
            return;
        }
        // Static setLanguage does nothing before the libraries load, or when
        // MapsInitializer.getLanguage() returns null, so this step is skipped silently in those
        // cases.
        setLanguage(MapsInitializer.getLanguage());
        // Debug info is optional; when it is null, no upload level is sent from here.
        MapConfig.MapDebugInfo mapDebugInfo = MapConfig.getMapDebugInfo(null);
        if (mapDebugInfo != null) {
            updateUploadLevelControl(mapDebugInfo.getRenderUploadLevel());
        }
        // The database path is applied to the options before their native pointer is read and
        // passed on. getRenderDBFilepath does not depend on the libraries being loaded, so this
        // line runs in both outcomes below.
        engineOptions.localDataPath(getRenderDBFilepath());
        this.options = engineOptions;
        this.mapKey = engineOptions.getMapKey();
        // Initialization needs both a loaded library and a non-zero options pointer. Failing
        // either leaves nativePtr at its Java default of 0.
        long optionsPtr = engineOptions.getNativePtr();
        boolean loaded = MTMapInitializer.isLoaded();
        if (loaded && optionsPtr != 0L) {
            // Native code receives a reference to this engine object together with the options
            // pointer.
            nativeInitialize(this, optionsPtr);
            // Runs only on this success path, after nativeInitialize has received optionsPtr.
            // Moving it earlier would let destroyNative act on the options before the engine reads
            // them.
            engineOptions.destroyNative();
        } else {
            // Both failures are only logged at debug level and the constructor returns normally.
            // The caller still gets an engine object, whose guarded calls then depend on
            // MapNativeUtil.isValidPointer judging the unset pointer.
            LogUtil.debug(!loaded
                    ? TAG + "Can't run `nativeInitialize`, because so libraries haven't been loaded."
                    : TAG + "Can't run `nativeInitialize`, because nativeEngineOptionsPtr=" + optionsPtr + ".");
        }
    }

    /**
     * Static natives need the library loaded but no engine instance. The static wrappers further
     * down call them only after checking MTMapInitializer.isLoaded().
     */
    public static native PointD nativeToProjectedMeters(LatLng latLng);

    public static native LatLng nativeFromProjectedMeters(PointD pointD);

    /**
     * Callers of cameraForLatLngBounds do not supply density; that wrapper adds it from
     * DensityUtils.getDensity().
     */
    public static native CameraPosition nativeCameraForLatLngBounds(float width, float height, LatLngBounds latLngBounds, int[] padding, double maxZoom, float density);

    /**
     * initEngineLogger is the only caller in this class, and it supplies all three arguments
     * itself.
     */
    public static native void nativeInitEngineLogger(String sdkVersion, String appId, int engineId);

    /**
     * Both list natives fill a list that the caller passes in. getBaseStyles then turns its filled
     * list into a map.
     */
    public static native void nativeGetBaseStyleNames(List<String> list);

    public static native void nativeGetBaseStyles(List<String> list);

    public static native String nativeGetBaseStyleUrl(String styleName);

    public static native boolean nativeInitMTHeatOverlayMapping();

    public static native boolean nativeInitMTWeatherEffectMapping();

    /**
     * Reached through checkVersion, which returns false without calling this before the libraries
     * load.
     */
    public static native boolean nativeCheckVersion(String version);

    public static native String nativeGetRenderVersion();

    public static native String nativeGetMapEngineVersion();

    public static native void nativeRegisterAllJNIStructs();

    public static native boolean nativeInitMainRunLoop();

    public static native void nativeSetLogLevel(int logLevel);

    public static native void nativeRegisterEngineRequestHandle();

    public static native void nativeSetDebugTileState(boolean enabled);

    public static native boolean nativeSetHostUrl(String hostUrl);

    public static native void nativeSetLanguage(int language);

    public static native void nativeUpdateUploadLevelControl(int level);

    public static native String nativeGetMapApprovalNumber();

    /**
     * The three offline-data natives take the database path first. Their wrappers resolve it with
     * getRenderDBFilepath and return false or 0 when it is empty.
     */
    public static native boolean nativeClearOfflineDataDaysAgo(String dbPath, long garbageExpiredTime, long polylineInvalidExpiredTime);

    public static native boolean nativeSetOfflineMaxCacheSize(String dbPath, long maxCacheSize, boolean enabled);

    public static native long nativeClearOfflineFile(String dbPath, boolean clearCache);

    public static native void nativeSetEnableMaxCacheSize(boolean enabled);

    public static native void nativeSetPerformanceLogSwitch(int perfLogType, boolean enabled);

    /**
     * The ten initMT*Mapping natives from here down, plus the heat-overlay and weather-effect ones
     * above, each return a boolean that their wrappers pass straight back.
     */
    public static native boolean nativeInitMTMarkerMapping();

    public static native boolean nativeInitMTDynamicMapMapping();

    public static native boolean nativeInitMTPolygonMapping();

    public static native boolean nativeInitMTIndoorOverlayMapping();

    public static native boolean nativeInitMTPolylineMapping();

    public static native boolean nativeInitMTArcMapping();

    public static native boolean nativeInitMTArrowMapping();

    public static native boolean nativeInitMTCircleMapping();

    public static native boolean nativeInitMTTextMapping();

    public static native boolean nativeInitMTGroundOverlayMapping();

    public static native void nativeSetCarModeEnabled(boolean enabled);

    /**
     * Instance natives act on the engine bound to this object. Each instance method below that
     * reaches one checks availability first: through isDestroyed(String), or in destroy through
     * the same flag and pointer test written inline.
     */
    private native void nativeInitialize(NativeEngine nativeEngine, long optionsPtr);

    private native void nativeAddMarkerList(List<Long> list);

    /**
     * transitionMode and updateType arrive as plain ints, converted by animateCamera from
     * TransitionMode.getValue() and CameraUpdateMessage.getType().
     */
    private native void nativeAnimateCamera(CameraUpdateMessage cameraUpdateMessage, long duration, int transitionMode, int updateType);

    private native void nativeClearAllOverlay();

    private native void nativeClearTileMemoryCache();

    private native void nativeClickToDeselectMarker(boolean clickToDeselect);

    private native void nativeCreateRoadCrossing(String roadStyle);

    /**
     * Called only from destroy, which sets isDestroyed right after it returns, so a later destroy
     * call skips it.
     */
    private native void nativeDestroy();

    private native void nativeDestroyRoadCrossing();

    /**
     * The nativeEmit* methods receive coordinates, point arrays and a state int exactly as the
     * public emit* wrappers got them; nothing is converted on the Java side.
     */
    private native void nativeEmitDoubleTap(double x, double y, int state);

    private native void nativeEmitDrag(double startX, double startY, int state);

    private native void nativeEmitFingerCount(int count);

    private native void nativeEmitLongPress(double x, double y, int state);

    private native void nativeEmitPan(double startX, double startY, double endX, double endY, int state);

    private native void nativeEmitPinch(float dis, double angle, PointD[] points, int state);

    private native void nativeEmitPitch(double x, double y, int state);

    private native void nativeEmitRotate(PointD[] points, double angle, double twoFingerAngle, int state);

    private native void nativeEmitSingleFingerZoom(PointD prePoint, PointD currentPoint, int state);

    private native void nativeEmitSingleTap(double x, double y, int state);

    private native void nativeEmitTwoFingerTap(int pointSize, PointD[] points, int state);

    private native void nativeFitAllElement(boolean animate, boolean paddingLeft, int paddingRight, int paddingTop, int duration, int easingCurve);

    private native void nativeFitElement(List<String> idList, List<String> idPrefixList, boolean animate, boolean includeSelf, boolean onlyPartOnScreen, int left, int right, int top, int bottom);

    private native LatLng nativeFromScreenLocation(Point point);

    /**
     * The batch conversions take an explicit CameraPosition and a float array alongside the
     * points, while the single-point versions take only the point.
     */
    private native LatLng[] nativeFromScreenLocations(Point[] pointArray, CameraPosition cameraPosition, float[] coverSize);

    private native CameraPosition nativeGetCameraPosition();

    private native void nativeGetColorStyles(List<String> colorStyles);

    private native String nativeGetLastError();

    private native int nativeGetLogoPosition();

    private native LatLng nativeGetMapCenter();

    /**
     * Receives the empty list that getMapScreenMarkers creates, and returns the list that method
     * hands back to its caller.
     */
    private native List<MTMarker> nativeGetMapScreenMarkers(List<MTMarker> list);

    private native String nativeGetMapStyle();

    private native int nativeGetMapType();

    private native float nativeGetMaxZoomLevel();

    private native float nativeGetMetersPerPixel();

    private native float nativeGetMinZoomLevel();

    private native int nativeGetRealRenderFps();

    private native int nativeGetRenderFuncSwitch();

    /**
     * Never called with null or empty text, because getRichTextDimensions returns null first in
     * that case.
     */
    private native double[] nativeGetRichTextDimensions(String text, List<BitmapDescriptor> imageArray);

    private native TrafficStyle nativeGetTrafficStyle();

    private native LatLngBounds nativeGetVisibleRegion();

    private native float nativeGetZoomLevel();

    private native int nativeGetZoomMode();

    private native boolean nativeInterruptableRender();

    private native boolean nativeIs3dBuildingShowing();

    private native boolean nativeIsAllGesturesEnabled();

    private native boolean nativeIsBlockedRoadShowing();

    private native boolean nativeIsCompassEnabled();

    private native boolean nativeIsInertiaScaleEnabled();

    private native boolean nativeIsModalLayerEnabled();

    private native boolean nativeIsRotateGesturesEnabled();

    private native boolean nativeIsScaleByMapCenter();

    private native boolean nativeIsScaleEnabled();

    private native boolean nativeIsScrollGesturesEnabled();

    private native boolean nativeIsTiltGesturesEnabled();

    private native boolean nativeIsTrafficEnabled();

    private native boolean nativeIsZoomGesturesEnabled();

    private native void nativeLoad();

    private native void nativeLocationSourceChange(boolean isStartLocation);

    private native void nativeMoveCamera(CameraUpdateMessage cameraUpdateMessage, int updateType);

    private native void nativeOnPause();

    private native void nativeOnResume();

    private native void nativeOnStart();

    private native void nativeOnStop();

    private native void nativeQueryScreenPOIs(List<PointD> points);

    private native void nativeRefreshContinuously(boolean enable);

    private native void nativeRequireUpdate();

    private native void nativeResetRenderFps();

    private native void nativeSetAOIQueryEnabled(boolean enabled);

    private native void nativeSetAllGesturesEnabled(boolean enable);

    private native void nativeSetCameraCenterProportion(double xProportion, double yProportion, boolean animate);

    private native void nativeSetCameraEyeParams(String params);

    private native void nativeSetCompassEnabled(boolean enable);

    private native void nativeSetCompassPosition(float gravity, float horizontalOffset, float verticalOffset, float scaleX, float scaleY);

    private native void nativeSetCustomSatelliteUri(String path);

    private native void nativeSetGestureScaleByMapCenter(boolean enable);

    private native void nativeSetGlobalRenderFps(int renderFps);

    private native void nativeSetInertiaScaleEnabled(boolean enable);

    private native void nativeSetInfoWindowQueryEnabled(boolean enabled);

    private native void nativeSetLocationAccuracyBorderColor(int color);

    private native void nativeSetLocationAccuracyBorderWidth(float borderWidth);

    private native void nativeSetLocationAccuracyFillColor(int color);

    private native void nativeSetLocationAccuracyRadius(float radius);

    private native void nativeSetLocationAccuracyRadiusCeiling(float radius);

    private native void nativeSetLocationAccuracyVisible(boolean visible);

    private native void nativeSetLocationEnabled(boolean enable);

    private native void nativeSetLocationIcon(BitmapDescriptor icon);

    private native void nativeSetLocationIconAnchor(float anchorU, float anchorV);

    private native void nativeSetLocationIconClickable(boolean clickable);

    private native void nativeSetLocationIconIgnorePlacement(boolean ignorePlacement);

    private native void nativeSetLocationLatLng(LatLng latLng);

    private native void nativeSetLocationType(int type);

    private native void nativeSetLocationVisible(boolean visible);

    private native void nativeSetLocationZIndex(float zIndex);

    private native void nativeSetLogoPosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY);

    private native void nativeSetLogoVisible(boolean visible);

    private native void nativeSetMapAnchor(float u, float v, boolean needHandleGesture);

    private native void nativeSetMapAnimationEnabled(boolean enable);

    private native void nativeSetMapSize(float width, float height);

    private native void nativeSetMapStyle(String style, boolean remoteStyle);

    private native void nativeSetMapStyleColor(String type, boolean withAlphaChannel);

    private native void nativeSetMapType(int type);

    private native void nativeSetMapWatermark(boolean watermarkEnable, String basePath);

    private native void nativeSetMaxZoomLevel(float zoom);

    private native void nativeSetMinZoomLevel(float zoom);

    private native void nativeSetModalLayerColor(int color);

    private native void nativeSetModalLayerEnabled(boolean enabled);

    private native void nativeSetPOIQueryEnabled(boolean enabled);

    private native void nativeSetPadding(int left, int top, int right, int bottom);

    private native void nativeSetPolygonQueryEnabled(boolean enabled);

    private native void nativeSetPolylineQueryEnabled(boolean enabled);

    private native void nativeSetPreloadParentTileLevel(int parentLevel);

    private native void nativeSetRenderFps(int renderFps);

    /**
     * fitMode is the int chosen by setRestrictBounds: either RestrictBoundsFitMode.getValue() or
     * DEFAULT_FIT_MODE.
     */
    private native void nativeSetRestrictBounds(LatLngBounds latLngBounds, int fitMode, boolean limitCenter);

    private native void nativeSetRoadCrossingID(String placeId);

    private native void nativeSetRotateGesturesEnabled(boolean enable);

    private native void nativeSetScaleEnabled(boolean enable);

    private native void nativeSetScalePosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY);

    private native void nativeSetScaleTextAlignment(int alignment);

    private native void nativeSetScrollGesturesEnabled(boolean enable);

    private native void nativeSetSymbolScene(String scene);

    private native void nativeSetTileCacheRatio(String layerName, float ratio);

    private native void nativeSetTileCacheType(String layerName, int cacheType);

    private native void nativeSetTiltGesturesEnabled(boolean enable);

    private native void nativeSetTrafficEnabled(boolean enable);

    private native void nativeSetTrafficStyle(TrafficStyle trafficStyle);

    private native void nativeSetUserHeading(float degrees);

    private native void nativeSetUserLocationIconQueryEnabled(boolean enabled);

    private native void nativeSetWidgetStyleMode(int widgetStyleMode);

    private native void nativeSetZoomGesturesEnabled(boolean enable);

    private native void nativeSetZoomMode(int mode);

    private native void nativeSetupRenderInvoker();

    private native void nativeShow3dBuilding(boolean show);

    private native void nativeShowBlockedRoad(boolean show);

    private native void nativeShowTrafficLight(boolean show);

    private native void nativeStartRender();

    private native void nativeStopAnimation();

    private native void nativeStopRender();

    /**
     * Returns no image itself; the rendered result comes back through onSnapshotAvailable,
     * carrying the same type value.
     */
    private native void nativeTakeSnapshot(int type, int x, int y, int width, int height);

    private native Point nativeToScreenLocation(LatLng latLng);

    private native Point[] nativeToScreenLocations(LatLng[] latLngArray, CameraPosition cameraPosition, float[] coverSize);

    private native void nativeUnload();

    private native void nativeUpdate();

    /**
     * Works without an engine instance. It returns null before the libraries load. Otherwise
     * native code builds a camera for the bounds from the given view size, padding and maxZoom,
     * plus the screen density, which callers do not pass.
     */
    public static CameraPosition cameraForLatLngBounds(float width, float height, LatLngBounds latLngBounds, int[] padding, double maxZoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height), latLngBounds, padding, new Double(maxZoom)}, null, changeQuickRedirect, 8566498)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(height), latLngBounds, padding, new Double(maxZoom)}, null, changeQuickRedirect, 8566498);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeCameraForLatLngBounds(width, height, latLngBounds, padding, maxZoom, DensityUtils.getDensity());
        }
    }

    /**
     * Returns null before load without consulting native code; otherwise it returns whatever
     * native code gives for that style name.
     */
    public static String getBaseStyleUrl(String styleName) {
        if (PatchProxy.isSupport(new Object[]{styleName}, null, changeQuickRedirect, 12406272)) {
            return (String) PatchProxy.accessDispatch(new Object[]{styleName}, null, changeQuickRedirect, 12406272);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeGetBaseStyleUrl(styleName);
        }
    }

    /**
     * Fills the caller's list in place. Before load the list is left as it was, so an empty list
     * afterwards can mean either no styles or no library.
     */
    public static void getBaseStyleNames(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, 6451267)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, 6451267);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeGetBaseStyleNames(list);
        }
    }

    /**
     * Returns false before load, which is the same value a failed native version check gives.
     */
    public static boolean checkVersion(String version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, changeQuickRedirect, 3737113)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{version}, null, changeQuickRedirect, 3737113)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeCheckVersion(version);
        }
    }

    /**
     * Null before load; callers that show the render version must handle that.
     */
    public static String getRenderVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1632616)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1632616);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeGetRenderVersion();
        }
    }

    /**
     * Unlike getRenderVersion, the unloaded path never returns null here. It returns a fixed
     * failure message, so the result can be shown as is.
     */
    public static String getMapEngineVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3201605)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3201605);
        } else if (!MTMapInitializer.isLoaded()) {
            return "So 加载失败";
        } else {
            return nativeGetMapEngineVersion();
        }
    }

    /**
     * A silent no-op before load: nothing is logged or returned, so callers get no sign that the
     * step was skipped.
     */
    public static void registerAllJNIStructs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8659852)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8659852);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeRegisterAllJNIStructs();
        }
    }

    /**
     * Does nothing before load. After load, the native call is queued through ThreadUtil.post
     * instead of running inline.
     */
    public static void initMainRunLoop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5837473)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5837473);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            // The boolean returned by nativeInitMainRunLoop is discarded inside the Runnable, so
            // callers of initMainRunLoop cannot learn whether the loop started.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    NativeEngine.nativeInitMainRunLoop();
                }
            });
        }
    }

    /**
     * Passes the level through unchanged. Before load the request is dropped, not remembered for
     * later.
     */
    public static void setLogLevel(int logLevel) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(logLevel)}, null, changeQuickRedirect, 8263707)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(logLevel)}, null, changeQuickRedirect, 8263707);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeSetLogLevel(logLevel);
        }
    }

    /**
     * Same shape as setLogLevel: dropped silently before load, forwarded with no arguments
     * afterwards.
     */
    public static void registerEngineRequestHandle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8543311)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8543311);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeRegisterEngineRequestHandle();
        }
    }

    /**
     * The Byte boxing above exists only for the PatchProxy check; the native call receives the
     * plain boolean.
     */
    public static void setDebugTileState(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1229328)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1229328);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeSetDebugTileState(enable);
        }
    }

    /**
     * Null or empty hostUrl returns false without reaching native code, even after load. Otherwise
     * the native result is returned unchanged.
     */
    public static boolean setHostUrl(String hostUrl) {
        if (PatchProxy.isSupport(new Object[]{hostUrl}, null, changeQuickRedirect, 1313561)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{hostUrl}, null, changeQuickRedirect, 1313561)).booleanValue();
        } else if (!MTMapInitializer.isLoaded() || TextUtils.isEmpty(hostUrl)) {
            return false;
        } else {
            return nativeSetHostUrl(hostUrl);
        }
    }

    /**
     * A null language is ignored. Otherwise native code receives the enum's getValue() int, not
     * the enum itself.
     */
    public static void setLanguage(MapsInitializer.Language language) {
        if (PatchProxy.isSupport(new Object[]{language}, null, changeQuickRedirect, 12481500)) {
            PatchProxy.accessDispatch(new Object[]{language}, null, changeQuickRedirect, 12481500);
        } else if (!MTMapInitializer.isLoaded() || language == null) {
        } else {
            nativeSetLanguage(language.getValue());
        }
    }

    /**
     * initialize calls this with the debug render upload level, and it can also be called
     * directly. Before load the level is dropped.
     */
    public static void updateUploadLevelControl(int level) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(level)}, null, changeQuickRedirect, 15948021)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(level)}, null, changeQuickRedirect, 15948021);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeUpdateUploadLevelControl(level);
        }
    }

    /**
     * Null before load; otherwise whatever string native code returns.
     */
    public static String getMapApprovalNumber() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14415563)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14415563);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeGetMapApprovalNumber();
        }
    }

    /**
     * Builds a name-to-URL map from a flat list filled by native code. Returns null before load or
     * when the list comes back empty.
     */
    public static Map<String, String> getBaseStyles() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3448294)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3448294);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            // The native side fills the list with alternating name/url entries.
            List<String> arrayList = new ArrayList<>();
            nativeGetBaseStyles(arrayList);
            // An empty list yields null rather than an empty map, so callers must null-check in
            // both the unloaded case and the no-result case.
            if (arrayList.isEmpty()) {
                return null;
            }
            Map<String, String> hashMap = new HashMap<>();
            // Reads the list two entries at a time, so it needs an even size. For [a, u1, b, u2],
            // i=0 stores a to u1, i=2 stores b to u2, and i=4 ends the loop. A repeated name keeps
            // the URL from its last pair, because HashMap.put overwrites.
            for (int i = 0; i < arrayList.size(); i += 2) {
                hashMap.put(arrayList.get(i), arrayList.get(i + 1));
            }
            return hashMap;
        }
    }

    /**
     * Returns false before load or when the database path is empty. Otherwise both expiry values
     * go to native code unchanged, together with the path.
     */
    public static boolean clearOfflineDataDaysAgo(long garbageExpiredTime, long polylineInvalidExpiredTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(garbageExpiredTime), new Long(polylineInvalidExpiredTime)}, null, changeQuickRedirect, 14603782)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(garbageExpiredTime), new Long(polylineInvalidExpiredTime)}, null, changeQuickRedirect, 14603782)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            String renderDBFilepath = getRenderDBFilepath();
            // Guards the path before the native call, so native code never sees an empty database
            // path from this method.
            if (TextUtils.isEmpty(renderDBFilepath)) {
                return false;
            }
            return nativeClearOfflineDataDaysAgo(renderDBFilepath, garbageExpiredTime, polylineInvalidExpiredTime);
        }
    }

    /**
     * Follows the same path rules as clearOfflineDataDaysAgo: false before load or for an empty
     * path, otherwise the native result.
     */
    public static boolean setOfflineMaxCacheSize(long maxCacheSize) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxCacheSize)}, null, changeQuickRedirect, 7677657)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(maxCacheSize)}, null, changeQuickRedirect, 7677657)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            String renderDBFilepath = getRenderDBFilepath();
            if (TextUtils.isEmpty(renderDBFilepath)) {
                return false;
            }
            // MapConfig.isSetMapMaxCacheSize() is read on each call and sent with the size, so a
            // change to that setting takes effect at the next call.
            return nativeSetOfflineMaxCacheSize(renderDBFilepath, maxCacheSize, MapConfig.isSetMapMaxCacheSize());
        }
    }

    /**
     * Passes the boolean straight to native code; unlike setOfflineMaxCacheSize, it needs no
     * database path.
     */
    public static void enableSetMaxCacheSize(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14556777)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14556777);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeSetEnableMaxCacheSize(enable);
        }
    }

    /**
     * Returns the long that native code gives. It returns 0 both before load and when the database
     * path is empty, so 0 cannot tell those cases from a native result of 0.
     */
    public static long clearOfflineFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 678518)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 678518)).longValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return 0L;
        } else {
            String renderDBFilepath = getRenderDBFilepath();
            if (TextUtils.isEmpty(renderDBFilepath)) {
                return 0L;
            }
            // MapConfig.isClearMapCache() is read fresh on every call and decides the clearCache
            // argument.
            return nativeClearOfflineFile(renderDBFilepath, MapConfig.isClearMapCache());
        }
    }

    /**
     * The int and the boolean pass to native code unchanged; before load the switch is dropped.
     */
    public static void setPerformanceLogSwitch(int perfLogType, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(perfLogType), Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7060255)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(perfLogType), Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 7060255);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeSetPerformanceLogSwitch(perfLogType, enable);
        }
    }

    /**
     * Null before load; otherwise native code converts the LatLng into a projected PointD.
     */
    public static PointD toProjectedMeters(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, 11406763)) {
            return (PointD) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, 11406763);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeToProjectedMeters(latLng);
        }
    }

    /**
     * Null before load; otherwise native code converts the projected PointD back into a LatLng.
     */
    public static LatLng fromProjectedMeters(PointD pointD) {
        if (PatchProxy.isSupport(new Object[]{pointD}, null, changeQuickRedirect, 15371465)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{pointD}, null, changeQuickRedirect, 15371465);
        } else if (!MTMapInitializer.isLoaded()) {
            return null;
        } else {
            return nativeFromProjectedMeters(pointD);
        }
    }

    /**
     * Returns the absolute path of the shared render database, creating the cached File on first
     * use. Unlike the other static helpers it does not check MTMapInitializer.isLoaded(), so
     * initialize can rely on it before the libraries load.
     */
    public static String getRenderDBFilepath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15512008)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15512008);
        }
        if (sRenderDataFile == null) {
            // Remove data left in the old "MDMap" location.
            File legacyFile = StorageUtil.getDirectory("MDMap", false);
            if (legacyFile != null && legacyFile.exists()) {
                StorageUtil.deleteFile(legacyFile);
                // The parent is deleted too, but only when it is itself named MDMap. A path ending
                // in MDMap/MDMap loses both levels, while one ending in other/MDMap loses only the
                // last.
                if (TextUtils.equals(legacyFile.getParentFile().getName(), "MDMap")) {
                    StorageUtil.deleteFile(legacyFile.getParentFile());
                }
            }
            // From here on the File is cached, so later calls skip the cleanup above and return
            // the same path.
            sRenderDataFile = StorageUtil.getFile("map_sdk", "mtmap/mtmap.db", false);
        }
        return sRenderDataFile.getAbsolutePath();
    }

    /**
     * Each initMT*Mapping method from here to initMTWeatherEffectMapping has this shape: false
     * before load, otherwise whatever boolean its native call returns.
     */
    public static boolean initMTMarkerMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3837087)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3837087)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTMarkerMapping();
        }
    }

    public static boolean initMTDynamicMapMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3406544)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3406544)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTDynamicMapMapping();
        }
    }

    /**
     * Same shape as initMTMarkerMapping; a false result can come either from the unloaded check or
     * from native code.
     */
    public static boolean initMTPolygonMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 779379)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 779379)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTPolygonMapping();
        }
    }

    public static boolean initMTIndoorOverlayMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1537583)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1537583)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTIndoorOverlayMapping();
        }
    }

    public static boolean initMTPolylineMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11612862)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11612862)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTPolylineMapping();
        }
    }

    /**
     * Same shape again. Nothing here records whether a mapping was already set up, so repeated
     * calls each reach native code.
     */
    public static boolean initMTArcMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10658507)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10658507)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTArcMapping();
        }
    }

    public static boolean initMTArrowMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8720327)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8720327)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTArrowMapping();
        }
    }

    public static boolean initMTCircleMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3495685)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3495685)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTCircleMapping();
        }
    }

    public static boolean initMTTextMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7353650)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7353650)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTTextMapping();
        }
    }

    /**
     * Static and separate from addGroundOverlay, which builds one MTGroundOverlay per call from
     * the engine pointer.
     */
    public static boolean initMTGroundOverlayMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11463743)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11463743)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTGroundOverlayMapping();
        }
    }

    public static boolean initMTHeatOverlayMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5773191)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5773191)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTHeatOverlayMapping();
        }
    }

    public static boolean initMTWeatherEffectMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3302513)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3302513)).booleanValue();
        } else if (!MTMapInitializer.isLoaded()) {
            return false;
        } else {
            return nativeInitMTWeatherEffectMapping();
        }
    }

    /**
     * Sends the SDK version literal, the app id and a fixed engine id to native logging; before
     * load nothing happens.
     */
    public static void initEngineLogger() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14641441)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14641441);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            // String concatenation with the empty literal turns the app id into text, whatever
            // type getCatAppId returns.
            nativeInitEngineLogger("5.1238.400", "" + MapsInitializer.getCatAppId(), 414);
        }
    }

    /**
     * Static, so it goes to native code without any engine instance once the libraries load.
     */
    public static void setCarModeEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12900838)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12900838);
        } else if (!MTMapInitializer.isLoaded()) {
        } else {
            nativeSetCarModeEnabled(enabled);
        }
    }

    /**
     * Logs only the message at error level and swallows the throwable, so no stack trace is
     * written. A null message is formatted as the text null.
     */
    public static void handleException(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 13682855)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 13682855);
            return;
        }
        LogUtil.error(TAG + String.format("Unhandled throwable: %s", e.getMessage()));
    }

    @Override
    public boolean isDestroyed(String methodName) {
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, 3491503)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, 3491503)).booleanValue();
        }
        // Availability needs both parts: destroy has not run, and MapNativeUtil.isValidPointer
        // accepts nativePtr. If either fails, this method returns true.
        boolean available = !this.isDestroyed && MapNativeUtil.isValidPointer(this.nativePtr);
        if (!available) {
            // The warning records the flag and the pointer value, so a log reader can tell a
            // destroyed engine from one whose pointer was rejected.
            LogUtil.warn(TAG + "Engine object is unavailable (isDestroyed=" + this.isDestroyed + ", nativePtr="
                    + this.nativePtr + "). Can't call method `" + methodName + "`");
        }
        return !available;
    }

    @Override
    public boolean interruptableRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 566061)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 566061)).booleanValue();
        }
        LogUtil.info("[NativeEngine]: interruptibleRender");
        if (isDestroyed("interruptableRender")) {
            return false;
        }
        return nativeInterruptableRender();
    }

    @Override
    public void setupRenderInvoker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10185920)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10185920);
            return;
        }
        LogUtil.info(TAG + "setupRenderInvoker");
        if (isDestroyed("setupRenderInvoker")) {
            return;
        }
        nativeSetupRenderInvoker();
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6816348)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6816348);
        } else if (isDestroyed("stopAnimation")) {
        } else {
            nativeStopAnimation();
        }
    }

    @Override
    public void stopRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11050876)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11050876);
        } else if (isDestroyed("stopRender")) {
        } else {
            nativeStopRender();
        }
    }

    @Override
    public void startRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14807203)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14807203);
        } else if (isDestroyed("startRender")) {
        } else {
            nativeStartRender();
        }
    }

    @Override
    public void setAOIQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14785157)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14785157);
        } else if (isDestroyed("setAOIQueryEnabled")) {
        } else {
            nativeSetAOIQueryEnabled(enabled);
        }
    }

    @Override
    public void setPOIQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16621052)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16621052);
        } else if (isDestroyed("setPOIQueryEnabled")) {
        } else {
            nativeSetPOIQueryEnabled(enabled);
        }
    }

    @Override
    public void setPolygonQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6947924)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6947924);
        } else if (isDestroyed("setPolygonQueryEnabled")) {
        } else {
            nativeSetPolygonQueryEnabled(enabled);
        }
    }

    @Override
    public void setPolylineQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6240108)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6240108);
        } else if (isDestroyed("setPolylineQueryEnabled")) {
        } else {
            nativeSetPolylineQueryEnabled(enabled);
        }
    }

    @Override
    public void setInfoWindowQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9234201)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9234201);
        } else if (isDestroyed("setInfoWindowQueryEnabled")) {
        } else {
            nativeSetInfoWindowQueryEnabled(enabled);
        }
    }

    @Override
    public void setUserLocationIconQueryEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5288064)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5288064);
        } else if (isDestroyed("setUserLocationIconQueryEnabled")) {
        } else {
            nativeSetUserLocationIconQueryEnabled(enabled);
        }
    }

    @Override
    public void refreshContinuously(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4847872)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4847872);
        } else if (isDestroyed("refreshContinuously")) {
        } else {
            nativeRefreshContinuously(enable);
        }
    }

    @Override
    public void requireUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9023187)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9023187);
        } else if (isDestroyed("requireUpdate")) {
        } else {
            nativeRequireUpdate();
        }
    }

    @Override
    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 255468)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 255468);
        } else if (isDestroyed("load")) {
        } else {
            nativeLoad();
        }
    }

    @Override
    public void unload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3723991)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3723991);
        } else if (isDestroyed("unload")) {
        } else {
            nativeUnload();
        }
    }

    @Override
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15058591)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15058591);
        } else if (isDestroyed("update")) {
        } else {
            nativeUpdate();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9868033)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9868033);
        } else if (isDestroyed("onStart")) {
        } else {
            nativeOnStart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13761344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13761344);
        } else if (isDestroyed("onResume")) {
        } else {
            nativeOnResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8516218)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8516218);
        } else if (isDestroyed("onPause")) {
        } else {
            nativeOnPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3208619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3208619);
        } else if (isDestroyed("onStop")) {
        } else {
            nativeOnStop();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15280116)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15280116);
        } else if (this.isDestroyed || !MapNativeUtil.isValidPointer(this.nativePtr)) {
        } else {
            nativeDestroy();
            // Set after nativeDestroy returns. From then on, every method that checks availability
            // returns its default without native calls, and a second destroy is skipped.
            this.isDestroyed = true;
        }
    }

    @Override
    public void clearAllOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15854029)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15854029);
        } else if (isDestroyed("clearAllOverlay")) {
        } else {
            nativeClearAllOverlay();
        }
    }

    @Override
    public void clearTileMemoryCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8725647)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8725647);
        } else if (isDestroyed("clearTileMemoryCache")) {
        } else {
            nativeClearTileMemoryCache();
        }
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long duration, MTMap.CancelableCallback callback, TransitionMode transitionMode) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate, new Long(duration), callback, transitionMode}, this, changeQuickRedirect, 12401403)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, new Long(duration), callback, transitionMode}, this, changeQuickRedirect, 12401403);
        } else if (isDestroyed("animateCamera") || cameraUpdate == null || cameraUpdate.getCameraUpdateMessage() == null) {
        } else {
            CameraUpdateMessage cameraUpdateMessage = cameraUpdate.getCameraUpdateMessage();
            // The message's own type is sent beside the message object as a separate int.
            nativeAnimateCamera(cameraUpdateMessage, duration, transitionMode.getValue(), cameraUpdateMessage.getType());
        }
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate}, this, changeQuickRedirect, 7782456)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate}, this, changeQuickRedirect, 7782456);
        } else if (isDestroyed("moveCamera") || cameraUpdate == null || cameraUpdate.getCameraUpdateMessage() == null) {
        } else {
            CameraUpdateMessage cameraUpdateMessage = cameraUpdate.getCameraUpdateMessage();
            nativeMoveCamera(cameraUpdateMessage, cameraUpdateMessage.getType());
        }
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7150927)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7150927);
        } else if (isDestroyed("setLocationEnabled")) {
        } else {
            nativeSetLocationEnabled(enable);
        }
    }

    @Override
    public void locationSourceChange(boolean isStartLocation) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isStartLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13246835)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isStartLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13246835);
        } else if (isDestroyed("locationSourceChange")) {
        } else {
            nativeLocationSourceChange(isStartLocation);
        }
    }

    @Override
    public void setLocationType(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, 9497275)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, 9497275);
        } else if (isDestroyed("setLocationType")) {
        } else {
            nativeSetLocationType(type);
        }
    }

    @Override
    public void setLocationAccuracyRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 2551485)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 2551485);
        } else if (isDestroyed("setLocationAccuracy")) {
        } else {
            nativeSetLocationAccuracyRadius(radius);
        }
    }

    @Override
    public void setLocationAccuracyRadiusCeiling(float radius) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 13704490)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(radius)}, this, changeQuickRedirect, 13704490);
        } else if (isDestroyed("setLocationAccuracyRadiusCeiling")) {
        } else {
            nativeSetLocationAccuracyRadiusCeiling(radius);
        }
    }

    @Override
    public void setLocationAccuracyFillColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 12350524)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 12350524);
        } else if (isDestroyed("setLocationAccuracyFillColor")) {
        } else {
            nativeSetLocationAccuracyFillColor(color);
        }
    }

    @Override
    public void setLocationAccuracyBorderColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 7173232)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 7173232);
        } else if (isDestroyed("setLocationAccuracyBorderColor")) {
        } else {
            nativeSetLocationAccuracyBorderColor(color);
        }
    }

    @Override
    public void setLocationAccuracyBorderWidth(float borderWidth) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(borderWidth)}, this, changeQuickRedirect, 2264178)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(borderWidth)}, this, changeQuickRedirect, 2264178);
        } else if (isDestroyed("setLocationAccuracyBorderWidth")) {
        } else {
            nativeSetLocationAccuracyBorderWidth(borderWidth);
        }
    }

    @Override
    public void setLocationAccuracyVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12145756)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12145756);
        } else if (isDestroyed("setLocationAccuracyVisible")) {
        } else {
            nativeSetLocationAccuracyVisible(visible);
        }
    }

    @Override
    public void setLocationIcon(BitmapDescriptor icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeQuickRedirect, 11757365)) {
            PatchProxy.accessDispatch(new Object[]{icon}, this, changeQuickRedirect, 11757365);
        } else if (isDestroyed("setLocationIcon") || icon == null) {
        } else {
            nativeSetLocationIcon(icon);
        }
    }

    @Override
    public void setLocationIconAnchor(float anchorU, float anchorV) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(anchorU), Float.valueOf(anchorV)}, this, changeQuickRedirect, 15056182)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(anchorU), Float.valueOf(anchorV)}, this, changeQuickRedirect, 15056182);
        } else if (isDestroyed("setLocationIconAnchor")) {
        } else {
            nativeSetLocationIconAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setLocationLatLng(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, 3249686)) {
            PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, 3249686);
        } else if (isDestroyed("setLocationLatLng")) {
        } else {
            nativeSetLocationLatLng(latLng);
        }
    }

    @Override
    public void setUserHeading(float degrees) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(degrees)}, this, changeQuickRedirect, 4473611)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(degrees)}, this, changeQuickRedirect, 4473611);
        } else if (isDestroyed("updateUserHeading")) {
        } else {
            nativeSetUserHeading(degrees);
        }
    }

    @Override
    public void setLocationZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zIndex)}, this, changeQuickRedirect, 9694404)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(zIndex)}, this, changeQuickRedirect, 9694404);
        } else if (isDestroyed("setLocationZIndex")) {
        } else {
            nativeSetLocationZIndex(zIndex);
        }
    }

    @Override
    public void setLocationVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15756366)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15756366);
        } else if (isDestroyed("setLocationLayerVisible")) {
        } else {
            nativeSetLocationVisible(visible);
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5572796)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5572796);
        } else if (isDestroyed("setAllGesturesEnabled")) {
        } else {
            nativeSetAllGesturesEnabled(enable);
        }
    }

    @Override
    public boolean isAllGesturesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1462896)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1462896)).booleanValue();
        } else if (isDestroyed("isAllGesturesEnabled")) {
            return false;
        } else {
            return nativeIsAllGesturesEnabled();
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9319957)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9319957);
        } else if (isDestroyed("setScrollGesturesEnabled")) {
        } else {
            nativeSetScrollGesturesEnabled(enable);
        }
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10333440)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10333440)).booleanValue();
        } else if (isDestroyed("isScrollGesturesEnabled")) {
            return false;
        } else {
            return nativeIsScrollGesturesEnabled();
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6696532)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6696532);
        } else if (isDestroyed("setZoomGesturesEnabled")) {
        } else {
            nativeSetZoomGesturesEnabled(enable);
        }
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4166106)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4166106)).booleanValue();
        } else if (isDestroyed("isZoomGesturesEnabled")) {
            return false;
        } else {
            return nativeIsZoomGesturesEnabled();
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12166533)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12166533);
        } else if (isDestroyed("setRotateGesturesEnabled")) {
        } else {
            nativeSetRotateGesturesEnabled(enable);
        }
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3661123)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3661123)).booleanValue();
        } else if (isDestroyed("isRotateGesturesEnabled")) {
            return false;
        } else {
            return nativeIsRotateGesturesEnabled();
        }
    }

    @Override
    public void setScaleEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15950902)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15950902);
        } else if (isDestroyed("setScaleEnabled")) {
        } else {
            nativeSetScaleEnabled(enable);
        }
    }

    @Override
    public boolean isScaleEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8274178)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8274178)).booleanValue();
        } else if (isDestroyed("isScaleEnabled")) {
            return false;
        } else {
            return nativeIsScaleEnabled();
        }
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3519925)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3519925);
        } else if (isDestroyed("setGestureScaleByMapCenter")) {
        } else {
            this.nativeSetGestureScaleByMapCenter(enable);
        }
    }

    @Override
    public boolean isScaleByMapCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7421962)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7421962)).booleanValue();
        } else if (isDestroyed("isScaleByMapCenter")) {
            return false;
        } else {
            return nativeIsScaleByMapCenter();
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10709791)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10709791);
        } else if (isDestroyed("setTiltGesturesEnabled")) {
        } else {
            nativeSetTiltGesturesEnabled(enable);
        }
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6266584)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6266584)).booleanValue();
        } else if (isDestroyed("isTiltGesturesEnabled")) {
            return false;
        } else {
            return nativeIsTiltGesturesEnabled();
        }
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9836983)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9836983);
        } else if (isDestroyed("setTrafficEnabled")) {
        } else {
            nativeSetTrafficEnabled(enable);
        }
    }

    @Override
    public boolean isTrafficEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2826912)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2826912)).booleanValue();
        } else if (isDestroyed("isTrafficEnabled")) {
            return false;
        } else {
            return nativeIsTrafficEnabled();
        }
    }

    @Override
    public void setInertiaScaleEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9335216)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9335216);
        } else if (isDestroyed("setInertiaScaleEnabled")) {
        } else {
            nativeSetInertiaScaleEnabled(enable);
        }
    }

    @Override
    public boolean isInertiaScaleEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8440775)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8440775)).booleanValue();
        } else if (isDestroyed("isInertiaScaleEnabled")) {
            return false;
        } else {
            return nativeIsInertiaScaleEnabled();
        }
    }

    @Override
    public void show3dBuilding(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8687677)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8687677);
        } else if (isDestroyed("show3dBuilding")) {
        } else {
            nativeShow3dBuilding(show);
        }
    }

    @Override
    public boolean is3dBuildingShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5386393)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5386393)).booleanValue();
        } else if (isDestroyed("is3dBuildingShowing")) {
            return false;
        } else {
            return nativeIs3dBuildingShowing();
        }
    }

    @Override
    public void setModalLayerEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2862523)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2862523);
        } else if (isDestroyed("setModalLayerEnabled")) {
        } else {
            nativeSetModalLayerEnabled(enabled);
        }
    }

    @Override
    public boolean isModalLayerEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16229570)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16229570)).booleanValue();
        } else if (isDestroyed("isModalLayerEnabled")) {
            return false;
        } else {
            return nativeIsModalLayerEnabled();
        }
    }

    @Override
    public void setModalLayerColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 12027723)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, 12027723);
        } else if (isDestroyed("setModalLayerColor")) {
        } else {
            nativeSetModalLayerColor(color);
        }
    }

    @Override
    public void setMapAnimationEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10499238)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10499238);
        } else if (isDestroyed("setMapAnimationEnabled")) {
        } else {
            nativeSetMapAnimationEnabled(enable);
        }
    }

    @Override
    public void showBlockedRoad(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6625217)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6625217);
        } else if (isDestroyed("showBlockedRoad")) {
        } else {
            nativeShowBlockedRoad(show);
        }
    }

    @Override
    public boolean isBlockedRoadShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10440545)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10440545)).booleanValue();
        } else if (isDestroyed("isBlockedRoadShowing")) {
            return false;
        } else {
            return nativeIsBlockedRoadShowing();
        }
    }

    @Override
    public void showTrafficLight(boolean show) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7528542)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7528542);
        } else if (isDestroyed("showTrafficLight")) {
        } else {
            nativeShowTrafficLight(show);
        }
    }

    @Override
    public void setMapWatermark(boolean watermarkEnable, String basePath) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(watermarkEnable ? (byte) 1 : (byte) 0), basePath}, this, changeQuickRedirect, 8852050)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(watermarkEnable ? (byte) 1 : (byte) 0), basePath}, this, changeQuickRedirect, 8852050);
        } else if (isDestroyed("setMapWatermark")) {
        } else {
            nativeSetMapWatermark(watermarkEnable, basePath);
        }
    }

    @Override
    public void clickToDeselectMarker(boolean clickToDeselect) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(clickToDeselect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8512560)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(clickToDeselect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8512560);
        } else if (isDestroyed("clickToDeselectMarker")) {
        } else {
            nativeClickToDeselectMarker(clickToDeselect);
        }
    }

    @Override
    public void setCameraEyeParams(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 5017917)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 5017917);
        } else if (isDestroyed("setCameraEyeParams")) {
        } else {
            nativeSetCameraEyeParams(params);
        }
    }

    @Override
    public void setZoomMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, 1130771)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, 1130771);
        } else if (isDestroyed("setZoomMode")) {
        } else {
            nativeSetZoomMode(mode);
        }
    }

    @Override
    public int getZoomMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14343100)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14343100)).intValue();
        } else if (isDestroyed("getZoomMode")) {
            return INVALID_ZOOM_MODE;
        } else {
            return nativeGetZoomMode();
        }
    }

    @Override
    public void takeSnapshot(MTMap.OnMapScreenShotListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 3272973)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 3272973);
            return;
        }
        this.fullScreenSnapshotListener = callback;
        if (callback == null) {
            return;
        }
        // Uses the size stored by setMapSize. Before any setMapSize call, both width and height
        // are 0.
        takeSnapshot(SNAPSHOT_TYPE_FULL_SCREEN, this.width, this.height, 0, 0);
    }

    @Override
    public void takeSnapshot(MTMap.OnMapScreenShotListener callback, int x, int y, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{callback, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 16292411)) {
            PatchProxy.accessDispatch(new Object[]{callback, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 16292411);
            return;
        }
        this.specificRegionSnapshotListener = callback;
        if (callback == null) {
            return;
        }
        takeSnapshot(SNAPSHOT_TYPE_SPECIFIC_REGION, x, y, width, height);
    }

    /**
     * Shared path for both snapshot types. The name logged by isDestroyed has the type appended,
     * giving takeSnapshot1 for full screen and takeSnapshot2 for a region.
     */
    private void takeSnapshot(int type, int x, int y, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 15034287)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 15034287);
        } else if (isDestroyed("takeSnapshot" + type)) {
        } else {
            nativeTakeSnapshot(type, x, y, width, height);
        }
    }

    // Called from native code when a snapshot has been rendered.
    private void onSnapshotAvailable(final int type, int imageWidth, int imageHeight, byte[] imageData, final boolean success) {
        // Turns raw pixel bytes into a Bitmap on the calling thread, then posts delivery to the
        // listener slot for this type. Empty or null data skips the listener and reports the
        // native error instead.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), imageData, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3722848)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), imageData, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3722848);
            return;
        }
        // An unavailable engine gets neither a bitmap delivery nor an error report.
        if (isDestroyed("onSnapshotAvailable")) {
            return;
        }
        if (imageData != null && imageData.length != 0) {
            // ARGB_8888 uses 4 bytes per pixel, so a 100x50 image needs a bitmapSize of 20000. The
            // log line prints imageSize beside it for comparison.
            final Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            LogUtil.info(TAG + "onSnapshotAvailable: width=" + imageWidth + ", height=" + imageHeight + ", imageSize=" + imageData.length
                    + ", bitmapSize=" + bitmap.getByteCount());
            // ByteBuffer.wrap shares imageData without copying. Calling rewind through Buffer
            // binds to Buffer.rewind() rather than the ByteBuffer override declared by newer Java
            // releases.
            ByteBuffer buffer = ByteBuffer.wrap(imageData);
            ((Buffer) buffer).rewind();
            // copyPixelsFromBuffer needs at least bitmap.getByteCount() bytes in the buffer, so
            // imageData must hold imageWidth*imageHeight*4 bytes.
            bitmap.copyPixelsFromBuffer(buffer);
            // Delivery runs later through ThreadUtil.post, so the listener field is read when the
            // Runnable runs, not when the snapshot arrives.
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    MTMap.OnMapScreenShotListener listener;
                    // type picks the slot: 1 reads the full-screen listener, 2 the region
                    // listener, and any other value leaves listener null.
                    if (type == SNAPSHOT_TYPE_FULL_SCREEN) {
                        listener = NativeEngine.this.fullScreenSnapshotListener;
                    } else if (type == SNAPSHOT_TYPE_SPECIFIC_REGION) {
                        listener = NativeEngine.this.specificRegionSnapshotListener;
                    } else {
                        listener = null;
                    }
                    // A cleared slot drops the result silently; the bitmap is not recycled here.
                    if (listener == null) {
                        return;
                    }
                    // The two-argument callback always runs. The one-argument callback runs only
                    // when success is true, so a successful snapshot calls the listener twice.
                    listener.onMapScreenShot(bitmap, success ? SNAPSHOT_STATE_OK : SNAPSHOT_STATE_NOT_OK);
                    if (success) {
                        listener.onMapScreenShot(bitmap);
                    }
                }
            });
            return;
        }
        // Reached only for null or empty imageData; no listener is called on this path.
        reportSnapshotErrorLog();
    }

    /**
     * Reads the native last-error text and logs it as a report event, on the thread
     * ThreadUtil.post uses.
     */
    private void reportSnapshotErrorLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11394267)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11394267);
            return;
        }
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked inside the Runnable, because the engine may be destroyed between
                // posting and running.
                if (NativeEngine.this.isDestroyed("reportSnapshotErrorLog")) {
                    return;
                }
                // The error text is read when the Runnable runs, so it reflects native state at
                // that moment.
                String lastError = NativeEngine.this.nativeGetLastError();
                // The report carries this engine's mapKey and the native error text.
                ReportManager.logEvent(6, AppContextHolder.getContext(), 23, NativeEngine.this.mapKey,
                        "NativeEngine#reportSnapshotErrorLog", 666, lastError);
            }
        });
    }

    @Override
    public void setMapStyle(String style, boolean remoteStyle) {
        if (PatchProxy.isSupport(new Object[]{style, Byte.valueOf(remoteStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14574452)) {
            PatchProxy.accessDispatch(new Object[]{style, Byte.valueOf(remoteStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14574452);
        } else if (isDestroyed("setMapStyle") || TextUtils.isEmpty(style)) {
        } else {
            nativeSetMapStyle(style, remoteStyle);
        }
    }

    @Override
    public void setSymbolScene(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 9031543)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 9031543);
        } else if (isDestroyed("setSymbolScene")) {
        } else {
            nativeSetSymbolScene(scene);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1196685)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1196685);
        } else if (isDestroyed("setCompassEnabled")) {
        } else {
            nativeSetCompassEnabled(enable);
        }
    }

    @Override
    public void setCompassPosition(float gravity, float horizontalOffset, float verticalOffset, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(gravity), Float.valueOf(horizontalOffset), Float.valueOf(verticalOffset), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 12611580)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(gravity), Float.valueOf(horizontalOffset), Float.valueOf(verticalOffset), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 12611580);
        } else if (isDestroyed("setCompassPosition")) {
        } else {
            nativeSetCompassPosition(gravity, horizontalOffset, verticalOffset, scaleX, scaleY);
        }
    }

    @Override
    public boolean isCompassEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10453880)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10453880)).booleanValue();
        } else if (isDestroyed("isCompassEnabled")) {
            return false;
        } else {
            return nativeIsCompassEnabled();
        }
    }

    @Override
    public void setLogoVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5209053)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5209053);
        } else if (isDestroyed("setLogoVisible")) {
        } else {
            nativeSetLogoVisible(visible);
        }
    }

    @Override
    public void createRoadCrossing(String roadStyle) {
        if (PatchProxy.isSupport(new Object[]{roadStyle}, this, changeQuickRedirect, 15536651)) {
            PatchProxy.accessDispatch(new Object[]{roadStyle}, this, changeQuickRedirect, 15536651);
        } else if (isDestroyed("createRoadCrossing")) {
        } else {
            nativeCreateRoadCrossing(roadStyle);
        }
    }

    @Override
    public void destroyRoadCrossing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10068770)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10068770);
        } else if (isDestroyed("destroyRoadCrossing")) {
        } else {
            nativeDestroyRoadCrossing();
        }
    }

    @Override
    public void setRoadCrossingID(String placeId) {
        if (PatchProxy.isSupport(new Object[]{placeId}, this, changeQuickRedirect, 9491992)) {
            PatchProxy.accessDispatch(new Object[]{placeId}, this, changeQuickRedirect, 9491992);
        } else if (isDestroyed("setRoadCrossingID")) {
        } else {
            nativeSetRoadCrossingID(placeId);
        }
    }

    @Override
    public void setLogoPosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(gravity), Float.valueOf(horizontalMargin), Float.valueOf(verticalMargin), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 5553841)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(gravity), Float.valueOf(horizontalMargin), Float.valueOf(verticalMargin), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 5553841);
        } else if (isDestroyed("setLogoPosition")) {
        } else {
            if (gravity == 5 || gravity == 4 || gravity == 3 || gravity == 2 || gravity == 1 || gravity == 0) {
                nativeSetLogoPosition(gravity, horizontalMargin, verticalMargin, scaleX, scaleY);
            }
        }
    }

    @Override
    public int getLogoPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16246411)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16246411)).intValue();
        } else if (isDestroyed("getLogoPosition")) {
            return 0;
        } else {
            return nativeGetLogoPosition();
        }
    }

    @Override
    public void setMapStyleColor(String type, boolean withAlphaChannel) {
        if (PatchProxy.isSupport(new Object[]{type, Byte.valueOf(withAlphaChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1046655)) {
            PatchProxy.accessDispatch(new Object[]{type, Byte.valueOf(withAlphaChannel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1046655);
        } else if (isDestroyed("setMapStyleColor")) {
        } else {
            nativeSetMapStyleColor(type, withAlphaChannel);
        }
    }

    @Override
    public void getColorStyles(List<String> colorStyles) {
        if (PatchProxy.isSupport(new Object[]{colorStyles}, this, changeQuickRedirect, 11432401)) {
            PatchProxy.accessDispatch(new Object[]{colorStyles}, this, changeQuickRedirect, 11432401);
        } else if (isDestroyed("getColorStyles")) {
        } else {
            nativeGetColorStyles(colorStyles);
        }
    }

    @Override
    public void setMapSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 9567549)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, 9567549);
        } else if (isDestroyed("setMapSize")) {
        } else {
            nativeSetMapSize((float) width, (float) height);
            // The fields are updated only after the native call, and only when the engine is
            // available.
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public int getMapWidth() {
        return this.width;
    }

    @Override
    public int getMapHeight() {
        return this.height;
    }

    @Override
    public void setLocationIconClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12336423)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12336423);
        } else if (isDestroyed("setOnLocationIconClickListener")) {
        } else {
            nativeSetLocationIconClickable(clickable);
        }
    }

    @Override
    public void setTileCacheType(String layerName, TileCacheType cacheType) {
        if (PatchProxy.isSupport(new Object[]{layerName, cacheType}, this, changeQuickRedirect, 4619432)) {
            PatchProxy.accessDispatch(new Object[]{layerName, cacheType}, this, changeQuickRedirect, 4619432);
        } else if (isDestroyed("setTileCacheType")) {
        } else {
            nativeSetTileCacheType(layerName, cacheType.value());
        }
    }

    @Override
    public void setTileCacheRatio(String layerName, float ratio) {
        if (PatchProxy.isSupport(new Object[]{layerName, Float.valueOf(ratio)}, this, changeQuickRedirect, 5183232)) {
            PatchProxy.accessDispatch(new Object[]{layerName, Float.valueOf(ratio)}, this, changeQuickRedirect, 5183232);
        } else if (isDestroyed("setTileCacheRatio")) {
        } else {
            nativeSetTileCacheRatio(layerName, ratio);
        }
    }

    @Override
    public void setGlobalRenderFps(int renderFps) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(renderFps)}, this, changeQuickRedirect, 1974208)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(renderFps)}, this, changeQuickRedirect, 1974208);
        } else if (isDestroyed("setGlobalRenderFps")) {
        } else {
            nativeSetGlobalRenderFps(renderFps);
        }
    }

    @Override
    public void resetRenderFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1684017)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1684017);
        } else if (isDestroyed("resetRenderFps")) {
        } else {
            nativeResetRenderFps();
        }
    }

    @Override
    public void setRenderFps(int renderFps) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(renderFps)}, this, changeQuickRedirect, 12618499)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(renderFps)}, this, changeQuickRedirect, 12618499);
        } else if (isDestroyed("setRenderFps")) {
        } else {
            nativeSetRenderFps(renderFps);
        }
    }

    @Override
    public int getRealRenderFps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1775640)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1775640)).intValue();
        } else if (isDestroyed("getRealRenderFps")) {
            return 0;
        } else {
            return nativeGetRealRenderFps();
        }
    }

    @Override
    public int getRenderFuncSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13202699)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13202699)).intValue();
        } else if (isDestroyed("getRenderFuncSwitch")) {
            return 0;
        } else {
            return nativeGetRenderFuncSwitch();
        }
    }

    @Override
    public void setPreloadParentTileLevel(int parentLevel) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(parentLevel)}, this, changeQuickRedirect, 6851682)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(parentLevel)}, this, changeQuickRedirect, 6851682);
        } else if (isDestroyed("setPreloadParentTileLevel")) {
        } else {
            nativeSetPreloadParentTileLevel(parentLevel);
        }
    }

    @Override
    public long getNativePtr() {
        return this.nativePtr;
    }

    @Override
    public void setTrafficStyle(TrafficStyle style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, 14146114)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, 14146114);
        } else if (isDestroyed("setTrafficStyle")) {
        } else {
            nativeSetTrafficStyle(style);
        }
    }

    @Override
    public TrafficStyle getTrafficStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6260791)) {
            return (TrafficStyle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6260791);
        } else if (isDestroyed("getTrafficStyle")) {
            return null;
        } else {
            return nativeGetTrafficStyle();
        }
    }

    @Override
    public void setRestrictBounds(LatLngBounds latLngBounds, RestrictBoundsFitMode restrictFitMode, boolean limitCenter) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, restrictFitMode, Byte.valueOf(limitCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14015592)) {
            PatchProxy.accessDispatch(new Object[]{latLngBounds, restrictFitMode, Byte.valueOf(limitCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14015592);
        } else if (isDestroyed("setRestrictBounds") || (latLngBounds != null && restrictFitMode == null)) {
        } else {
            nativeSetRestrictBounds(latLngBounds, restrictFitMode != null ? restrictFitMode.getValue() : DEFAULT_FIT_MODE, limitCenter);
        }
    }

    @Override
    public void addMarkerList(List<Long> mtMarkers) {
        if (PatchProxy.isSupport(new Object[]{mtMarkers}, this, changeQuickRedirect, 5853549)) {
            PatchProxy.accessDispatch(new Object[]{mtMarkers}, this, changeQuickRedirect, 5853549);
        } else if (isDestroyed("addMarkerList")) {
        } else {
            nativeAddMarkerList(mtMarkers);
        }
    }

    @Override
    public LatLngBounds getVisibleRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2934959)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2934959);
        } else if (isDestroyed("getVisibleRegion")) {
            return null;
        } else {
            return nativeGetVisibleRegion();
        }
    }

    @Override
    public float getMetersPerPixel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10866018)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10866018)).floatValue();
        } else if (isDestroyed("getMetersPerPixel")) {
            return 0.0f;
        } else {
            return nativeGetMetersPerPixel();
        }
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, 1116339)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, 1116339);
        } else if (isDestroyed("fromScreenLocation")) {
            return null;
        } else {
            return nativeFromScreenLocation(point);
        }
    }

    @Override
    public LatLng[] fromScreenLocations(Point[] pointArray, CameraPosition cameraPosition, float[] coverSize) {
        if (PatchProxy.isSupport(new Object[]{pointArray, cameraPosition, coverSize}, this, changeQuickRedirect, 6076034)) {
            return (LatLng[]) PatchProxy.accessDispatch(new Object[]{pointArray, cameraPosition, coverSize}, this, changeQuickRedirect, 6076034);
        } else if (isDestroyed("cameraForLatLngBounds")) {
            return null;
        } else {
            return nativeFromScreenLocations(pointArray, cameraPosition, coverSize);
        }
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, 1771907)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, 1771907);
        } else if (isDestroyed("cameraForLatLngBounds")) {
            return null;
        } else {
            return nativeToScreenLocation(latLng);
        }
    }

    @Override
    public Point[] toScreenLocations(LatLng[] latLngArray, CameraPosition cameraPosition, float[] coverSize) {
        if (PatchProxy.isSupport(new Object[]{latLngArray, cameraPosition, coverSize}, this, changeQuickRedirect, 10368716)) {
            return (Point[]) PatchProxy.accessDispatch(new Object[]{latLngArray, cameraPosition, coverSize}, this, changeQuickRedirect, 10368716);
        } else if (isDestroyed("cameraForLatLngBounds")) {
            return null;
        } else {
            return nativeToScreenLocations(latLngArray, cameraPosition, coverSize);
        }
    }

    @Override
    public void setMapType(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, 1845129)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, 1845129);
        } else if (isDestroyed("setMapType")) {
        } else {
            nativeSetMapType(type);
        }
    }

    @Override
    public int getMapType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9410945)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9410945)).intValue();
        } else if (isDestroyed("getMapType")) {
            return 0;
        } else {
            return nativeGetMapType();
        }
    }

    @Override
    public void setMaxZoomLevel(float zoom) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zoom)}, this, changeQuickRedirect, 1649983)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(zoom)}, this, changeQuickRedirect, 1649983);
        } else if (isDestroyed("setMaxZoomLevel")) {
        } else {
            nativeSetMaxZoomLevel(zoom);
        }
    }

    @Override
    public float getMaxZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16438471)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16438471)).floatValue();
        } else if (isDestroyed("getMaxZoomLevel")) {
            return 0.0f;
        } else {
            return nativeGetMaxZoomLevel();
        }
    }

    @Override
    public String getMapStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9602993)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9602993);
        } else if (isDestroyed("getMapStyle")) {
            return null;
        } else {
            return nativeGetMapStyle();
        }
    }

    @Override
    public double[] getRichTextDimensions(String text, List<BitmapDescriptor> imageArray) {
        if (PatchProxy.isSupport(new Object[]{text, imageArray}, this, changeQuickRedirect, 16321714)) {
            return (double[]) PatchProxy.accessDispatch(new Object[]{text, imageArray}, this, changeQuickRedirect, 16321714);
        } else if (isDestroyed("getRichTextDimensions") || TextUtils.isEmpty(text)) {
            return null;
        } else {
            return nativeGetRichTextDimensions(text, imageArray);
        }
    }

    @Override
    public void setMinZoomLevel(float zoom) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zoom)}, this, changeQuickRedirect, 3788909)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(zoom)}, this, changeQuickRedirect, 3788909);
        } else if (isDestroyed("setMinZoomLevel")) {
        } else {
            nativeSetMinZoomLevel(zoom);
        }
    }

    @Override
    public float getMinZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9616647)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9616647)).floatValue();
        } else if (isDestroyed("getMinZoomLevel")) {
            return 0.0f;
        } else {
            return nativeGetMinZoomLevel();
        }
    }

    @Override
    public void setWidgetStyleMode(int widgetStyleMode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(widgetStyleMode)}, this, changeQuickRedirect, 9353225)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(widgetStyleMode)}, this, changeQuickRedirect, 9353225);
        } else if (isDestroyed("setWidgetStyleMode")) {
        } else {
            nativeSetWidgetStyleMode(widgetStyleMode);
        }
    }

    @Override
    public void setMapAnchor(float u, float v, boolean needHandleGesture) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(u), Float.valueOf(v), Byte.valueOf(needHandleGesture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9083074)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(u), Float.valueOf(v), Byte.valueOf(needHandleGesture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9083074);
        } else if (isDestroyed("setMapAnchor")) {
        } else {
            nativeSetMapAnchor(u, v, needHandleGesture);
        }
    }

    @Override
    public MTGroundOverlay addGroundOverlay(GroundOverlayOptions wmsTileOptions, BusinessOverlayKeeper businessOverlayHost) {
        if (PatchProxy.isSupport(new Object[]{wmsTileOptions, businessOverlayHost}, this, changeQuickRedirect, 12375624)) {
            return (MTGroundOverlay) PatchProxy.accessDispatch(new Object[]{wmsTileOptions, businessOverlayHost}, this, changeQuickRedirect, 12375624);
        } else if (isDestroyed("addGroundOverlay")) {
            return null;
        } else {
            return new MTGroundOverlay(getNativePtr(), wmsTileOptions, businessOverlayHost);
        }
    }

    @Override
    public void setScalePosition(int gravity, float horizontalMargin, float verticalMargin, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(gravity), Float.valueOf(horizontalMargin), Float.valueOf(verticalMargin), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 5330598)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(gravity), Float.valueOf(horizontalMargin), Float.valueOf(verticalMargin), Float.valueOf(scaleX), Float.valueOf(scaleY)}, this, changeQuickRedirect, 5330598);
        } else if (isDestroyed("setScalePosition")) {
        } else {
            if (gravity == 0 || gravity == 1 || gravity == 2) {
                nativeSetScalePosition(gravity, horizontalMargin, verticalMargin, scaleX, scaleY);
            }
        }
    }

    @Override
    public void setScaleTextAlignment(int left) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(left)}, this, changeQuickRedirect, 10632234)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(left)}, this, changeQuickRedirect, 10632234);
        } else if (isDestroyed("setScaleTextAlignment")) {
        } else {
            nativeSetScaleTextAlignment(left);
        }
    }

    @Override
    public void setLocationIconIgnorePlacement(boolean ignorePlacement) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(ignorePlacement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13264938)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(ignorePlacement ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13264938);
        } else if (isDestroyed("setLocationIconIgnorePlacement")) {
        } else {
            nativeSetLocationIconIgnorePlacement(ignorePlacement);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, 5062954)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, 5062954);
        } else if (isDestroyed("setPadding")) {
        } else {
            nativeSetPadding(left, top, right, bottom);
        }
    }

    @Override
    public List<MTMarker> getMapScreenMarkers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16665472)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16665472);
        } else if (isDestroyed("getMapScreenMarkers")) {
            return null;
        } else {
            return nativeGetMapScreenMarkers(new ArrayList<>());
        }
    }

    @Override
    public LatLng getMapCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10704209)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10704209);
        } else if (isDestroyed("getMapCenter")) {
            return null;
        } else {
            return nativeGetMapCenter();
        }
    }

    @Override
    public void emitPan(double startX, double startY, double endX, double endY, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(startX), Double.valueOf(startY), Double.valueOf(endX), Double.valueOf(endY), Integer.valueOf(state)}, this, changeQuickRedirect, 1934322)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(startX), Double.valueOf(startY), Double.valueOf(endX), Double.valueOf(endY), Integer.valueOf(state)}, this, changeQuickRedirect, 1934322);
        } else if (isDestroyed("emitPan")) {
        } else {
            nativeEmitPan(startX, startY, endX, endY, state);
        }
    }

    @Override
    public void emitPinch(float dis, double angle, PointD[] points, int state) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(dis), Double.valueOf(angle), points, Integer.valueOf(state)}, this, changeQuickRedirect, 9002553)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(dis), Double.valueOf(angle), points, Integer.valueOf(state)}, this, changeQuickRedirect, 9002553);
        } else if (isDestroyed("emitPinch")) {
        } else {
            nativeEmitPinch(dis, angle, points, state);
        }
    }

    @Override
    public void emitSingleTap(double x, double y, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 16694066)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 16694066);
        } else if (isDestroyed("emitSingleTap")) {
        } else {
            nativeEmitSingleTap(x, y, state);
        }
    }

    @Override
    public void emitDrag(double startX, double startY, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(startX), Double.valueOf(startY), Integer.valueOf(state)}, this, changeQuickRedirect, 145757)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(startX), Double.valueOf(startY), Integer.valueOf(state)}, this, changeQuickRedirect, 145757);
        } else if (isDestroyed("emitDrag")) {
        } else {
            nativeEmitDrag(startX, startY, state);
        }
    }

    @Override
    public void emitRotate(PointD[] points, double angle, double twoFingerAngle, int state) {
        if (PatchProxy.isSupport(new Object[]{points, Double.valueOf(angle), Double.valueOf(twoFingerAngle), Integer.valueOf(state)}, this, changeQuickRedirect, 4182509)) {
            PatchProxy.accessDispatch(new Object[]{points, Double.valueOf(angle), Double.valueOf(twoFingerAngle), Integer.valueOf(state)}, this, changeQuickRedirect, 4182509);
        } else if (isDestroyed("emitRotate")) {
        } else {
            nativeEmitRotate(points, angle, twoFingerAngle, state);
        }
    }

    @Override
    public void emitSingleFingerZoom(PointD prePoint, PointD currentPoint, int state) {
        if (PatchProxy.isSupport(new Object[]{prePoint, currentPoint, Integer.valueOf(state)}, this, changeQuickRedirect, 16004600)) {
            PatchProxy.accessDispatch(new Object[]{prePoint, currentPoint, Integer.valueOf(state)}, this, changeQuickRedirect, 16004600);
        } else if (isDestroyed("emitLongPress")) {
        } else {
            nativeEmitSingleFingerZoom(prePoint, currentPoint, state);
        }
    }

    @Override
    public void emitLongPress(double x, double y, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 5234690)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 5234690);
        } else if (isDestroyed("emitLongPress")) {
        } else {
            nativeEmitLongPress(x, y, state);
        }
    }

    @Override
    public void emitPitch(double x, double y, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 12123728)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 12123728);
        } else if (isDestroyed("emitPinch")) {
        } else {
            nativeEmitPitch(x, y, state);
        }
    }

    @Override
    public void emitDoubleTap(double x, double y, int state) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 6303328)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(x), Double.valueOf(y), Integer.valueOf(state)}, this, changeQuickRedirect, 6303328);
        } else if (isDestroyed("emitDoubleTap")) {
        } else {
            nativeEmitDoubleTap(x, y, state);
        }
    }

    @Override
    public void emitTwoFingerTap(int pointSize, PointD[] points, int state) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(pointSize), points, Integer.valueOf(state)}, this, changeQuickRedirect, 6685815)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(pointSize), points, Integer.valueOf(state)}, this, changeQuickRedirect, 6685815);
        } else if (isDestroyed("emitTwoFingerTap")) {
        } else {
            nativeEmitTwoFingerTap(pointSize, points, state);
        }
    }

    @Override
    public void emitFingerCount(int count) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, 6271189)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, 6271189);
        } else if (isDestroyed("emitFingerCount")) {
        } else {
            nativeEmitFingerCount(count);
        }
    }

    @Override
    public void setCameraCenterProportion(double xProportion, double yProportion, boolean animate) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(xProportion), Double.valueOf(yProportion), Byte.valueOf(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6212300)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(xProportion), Double.valueOf(yProportion), Byte.valueOf(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6212300);
        } else if (isDestroyed("setCameraCenterProportion")) {
        } else {
            nativeSetCameraCenterProportion(xProportion, yProportion, animate);
        }
    }

    @Override
    public void fitElement(List<String> idList, List<String> idPrefixList, boolean animate, boolean includeSelf, boolean onlyPartOnScreen, int left, int right, int top, int bottom) {
        if (PatchProxy.isSupport(new Object[]{idList, idPrefixList, Byte.valueOf(animate ? (byte) 1 : (byte) 0), Byte.valueOf(includeSelf ? (byte) 1 : (byte) 0), Byte.valueOf(onlyPartOnScreen ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(bottom)}, this, changeQuickRedirect, 3870271)) {
            PatchProxy.accessDispatch(new Object[]{idList, idPrefixList, Byte.valueOf(animate ? (byte) 1 : (byte) 0), Byte.valueOf(includeSelf ? (byte) 1 : (byte) 0), Byte.valueOf(onlyPartOnScreen ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(bottom)}, this, changeQuickRedirect, 3870271);
        } else if (isDestroyed("fitElement")) {
        } else {
            nativeFitElement(idList, idPrefixList, animate, includeSelf, onlyPartOnScreen, left, right, top, bottom);
        }
    }

    @Override
    public void fitAllElement(boolean animate, boolean paddingLeft, int paddingRight, int paddingTop, int duration, int easingCurve) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(animate ? (byte) 1 : (byte) 0), Byte.valueOf(paddingLeft ? (byte) 1 : (byte) 0), Integer.valueOf(paddingRight), Integer.valueOf(paddingTop), Integer.valueOf(duration), Integer.valueOf(easingCurve)}, this, changeQuickRedirect, 3116794)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(animate ? (byte) 1 : (byte) 0), Byte.valueOf(paddingLeft ? (byte) 1 : (byte) 0), Integer.valueOf(paddingRight), Integer.valueOf(paddingTop), Integer.valueOf(duration), Integer.valueOf(easingCurve)}, this, changeQuickRedirect, 3116794);
        } else if (isDestroyed("fitAllElement")) {
        } else {
            nativeFitAllElement(animate, paddingLeft, paddingRight, paddingTop, duration, easingCurve);
        }
    }

    @Override
    public void setCustomSatelliteUri(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 15472338)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 15472338);
            return;
        }
        if (isDestroyed("setCustomSatelliteUri")) {
            return;
        }
        nativeSetCustomSatelliteUri(path);
    }

    @Override
    public float getZoomLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 680071)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 680071)).floatValue();
        } else if (isDestroyed("getZoomLevel")) {
            return 0.0f;
        } else {
            return nativeGetZoomLevel();
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10245894)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10245894);
        } else if (isDestroyed("getCameraPosition")) {
            return null;
        } else {
            return nativeGetCameraPosition();
        }
    }

    @Override
    public void queryScreenPOIs(List<PointD> points) {
        if (PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, 14440625)) {
            PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, 14440625);
        } else if (isDestroyed("queryScreenPOIs")) {
        } else {
            nativeQueryScreenPOIs(points);
        }
    }
}
