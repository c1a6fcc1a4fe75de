/*
 * Collects the settings a native engine is created from: four final identity fields fixed by the
 * constructor and public mutable fields filled through chained setters that each return this.
 * Fields never set keep Java defaults (null, 0, false). getNativePtr builds the native form lazily
 * and caches its handle, while destroyNative frees it and clears the handle. Each successful
 * getNativePtr should therefore be paired with a destroyNative.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;

/**
 * Settings a native engine is created with. The engine reads them from a native copy, made from
 * this object on the first getNativePtr() while the engine libraries are loaded (0 otherwise).
 */
public class NativeEngineOptions {
    public final Context context;
    public final String mapKey;
    public final Platform platform;
    public final String identifier;
    /**
     * 0 means no native copy exists; getNativePtr sets it and destroyNative clears it.
     */
    private long nativePtr;
    public CameraPosition cameraPosition;
    public int cameraPaddingLeft;
    public int cameraPaddingTop;
    public int cameraPaddingRight;
    public int cameraPaddingBottom;
    public String mapStyle;
    public String mapStyleColor;
    public String localMapStyle;
    public boolean useOverseasMap;
    public ZoomMode zoomMode;
    public int tileBackgroundColor;
    public MapViewOptions.BasemapSourceType basemapSourceType;
    public int coordinateType;
    public LatLngBounds boundsForCameraTarget;
    public RestrictBoundsFitMode restrictBoundsFitMode;
    public boolean renderInterruptable;
    public boolean shareEnginePattern;
    public boolean mapAnimationEnabled;
    public long createTime;
    public String businessTag;
    public int renderFuncSwitch;
    public int deviceLevel;
    public boolean preload;
    public String localDataPath;

    /**
     * No null checks: the arguments are stored exactly as given.
     */
    public NativeEngineOptions(Context context, String mapKey, Platform platform, String identifier) {
        this.context = context;
        this.mapKey = mapKey;
        this.platform = platform;
        this.identifier = identifier;
    }

    /**
     * Sets the camera and its four paddings together; the paddings are plain ints with no range
     * check here.
     */
    public NativeEngineOptions initCamera(CameraPosition position, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.cameraPosition = position;
        this.cameraPaddingLeft = paddingLeft;
        this.cameraPaddingTop = paddingTop;
        this.cameraPaddingRight = paddingRight;
        this.cameraPaddingBottom = paddingBottom;
        return this;
    }

    /**
     * Bounds and fit mode are set as a pair, so a call with null bounds also replaces the fit
     * mode.
     */
    public NativeEngineOptions boundsForCameraTarget(LatLngBounds bounds, RestrictBoundsFitMode fitMode) {
        this.boundsForCameraTarget = bounds;
        this.restrictBoundsFitMode = fitMode;
        return this;
    }

    public NativeEngineOptions logInfo(long createTime, String businessTag) {
        this.createTime = createTime;
        this.businessTag = businessTag;
        return this;
    }

    public NativeEngineOptions mapStyle(String value) {
        this.mapStyle = value;
        return this;
    }

    public NativeEngineOptions mapStyleColor(String value) {
        this.mapStyleColor = value;
        return this;
    }

    public NativeEngineOptions localMapStyle(String value) {
        this.localMapStyle = value;
        return this;
    }

    public NativeEngineOptions useOverseasMap(boolean value) {
        this.useOverseasMap = value;
        return this;
    }

    public NativeEngineOptions zoomMode(ZoomMode value) {
        this.zoomMode = value;
        return this;
    }

    public NativeEngineOptions tileBackgroundColor(int value) {
        this.tileBackgroundColor = value;
        return this;
    }

    public NativeEngineOptions basemapSourceType(MapViewOptions.BasemapSourceType value) {
        this.basemapSourceType = value;
        return this;
    }

    public NativeEngineOptions coordinateType(int value) {
        this.coordinateType = value;
        return this;
    }

    public NativeEngineOptions renderInterruptable(boolean value) {
        this.renderInterruptable = value;
        return this;
    }

    /**
     * Writes shareEnginePattern, a field named differently from this setter.
     */
    public NativeEngineOptions enableShareEnginePattern(boolean value) {
        this.shareEnginePattern = value;
        return this;
    }

    /**
     * Writes mapAnimationEnabled, a field named differently from this setter.
     */
    public NativeEngineOptions enableMapAnimation(boolean value) {
        this.mapAnimationEnabled = value;
        return this;
    }

    public NativeEngineOptions renderFuncSwitch(int value) {
        this.renderFuncSwitch = value;
        return this;
    }

    public NativeEngineOptions deviceLevel(int value) {
        this.deviceLevel = value;
        return this;
    }

    public NativeEngineOptions preload(boolean value) {
        this.preload = value;
        return this;
    }

    public NativeEngineOptions localDataPath(String value) {
        this.localDataPath = value;
        return this;
    }

    public String getMapKey() {
        return mapKey;
    }

    /** The native copy of these options; 0 while the engine libraries are not loaded. */
    public long getNativePtr() {
        // With the libraries unloaded the handle stays 0 and creation is retried on the next call;
        // once it is nonzero the same handle comes back and nativeCreate is not called again until
        // destroyNative resets it.
        if (nativePtr == 0L && MTMapInitializer.isLoaded()) {
            // nativeCreate receives this whole object at the moment of the call.
            nativePtr = nativeCreate(this);
        }
        return nativePtr;
    }

    /** Frees the native copy (the engine has read it). */
    public void destroyNative() {
        // A second call, or a call before any handle exists, does nothing.
        if (nativePtr != 0L) {
            nativeDestroy(nativePtr);
            // Cleared so that getNativePtr creates a fresh copy instead of returning a freed
            // handle.
            nativePtr = 0L;
        }
    }

    private static native long nativeCreate(NativeEngineOptions options);

    private static native void nativeDestroy(long ptr);
}
