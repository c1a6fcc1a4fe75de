/*
 * Exposes indoor-map controls such as enabling, floor choice, highlighting, mask color, query box,
 * overview and entrance zoom as Java methods that forward to private native methods.
 * initJNIInstance must run first: it builds the native method mapping through a static flag, then
 * lets the base class check the engine pointer and call nativeInitialize. Each wrapper method
 * after it first asks isUnavailable(), so nothing reaches native code while nativePtr is 0 or the
 * object is marked removed. Methods that need an id or list also drop a null one, returning false
 * or doing nothing.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;

import java.util.List;

/**
 * Manages the indoor map display of a map engine through its native counterpart.
 */
public class MTIndoorOverlay extends MTJNIObject implements IMTIndoorOverlay {

    /**
     * Shared by all instances: once a build succeeds it stays true and is never redone, while a
     * false result lets the next initJNIInstance call try again.
     */
    public static boolean mappingInitialized = false;

    @Override
    public native void nativeInitialize(long enginePtr);

    @Override
    public void initJNIInstance(final long enginePtr) {
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTIndoorOverlayMapping();
        }
        // Checked again instead of using an else, because the attempt just above may have failed;
        // without a mapping the base init and nativeInitialize are skipped entirely.
        if (!mappingInitialized) {
            LogUtil.e("Failed to build MTIndoorOverlay mapping.");
            return;
        }
        // The base class still rejects an invalid engine pointer before calling nativeInitialize.
        super.initJNIInstance(enginePtr);
    }

    private native boolean nativeIsIndoorEnabled();

    private native void nativeSetIndoorEnabled(boolean enabled);

    private native void nativeSetIndoorEnabledFromSupportIndoorOverview(boolean enabled, boolean isClipArea);

    private native void nativeSetVisibleIndoorPoiList(final String buildingId, final String floorId);

    private native void nativeSetIndoorFloor(int floor);

    private native void nativeSetIndoorFloorWithID(String buildingID, String floorID);

    private native void nativeSetIndoorFloorFromBuildingId(String buildingId, String floorId, int index);

    private native void nativeSetIndoorMaskColor(int color);

    private native void nativeSetIndoorHighlightEnabled(boolean enable);

    private native void nativeSetIndoorHighlightPreference(List<String> list);

    private native void nativeSetIndoorQueryBox(float left, float bottom, float right, float top);

    private native boolean nativeShowIndoorOverview(String buildingId);

    private native void nativeShowFallbackFloor(final String floorId);

    private native void nativeSetIndoorEntranceZoomLevel(double zoomLevel);

    private native double nativeGetIndoorEntranceZoomLevel();

    private native void nativeQueryIndoorState();

    @Override
    public boolean isIndoorEnabled() {
        // An unavailable object reports indoor display as disabled instead of calling native code.
        if (isUnavailable()) {
            return false;
        }
        return nativeIsIndoorEnabled();
    }

    /**
     * set indoor building display
     *
     * @param enabled true means active  indoor map building display
     */
    @Override
    public void setIndoorEnabled(boolean enabled) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorEnabled(enabled);
    }

    /**
     * 指定要显示的室内楼层
     *
     * @param buildingId  buildingId;
     * @param floorId     floorId
     * @param floorIndex  floorIndex
     */
    @Override
    public void setIndoorFloor(String buildingId, String floorId, int floorIndex) {
        // A null buildingId is dropped silently, but floorId is forwarded as given, null included.
        if (isUnavailable() || buildingId == null) {
            return;
        }
        nativeSetIndoorFloorFromBuildingId(buildingId, floorId, floorIndex);
    }

    /**
     * set the area used to query indoor buildings
     */
    @Override
    public void setIndoorQueryBox(float left, float top, float right, float bottom) {
        if (isUnavailable()) {
            return;
        }
        // The native method takes the box as left, bottom, right, top, so top and bottom swap
        // places here: a call with (0, 10, 100, 200) reaches native as (0, 200, 100, 10).
        nativeSetIndoorQueryBox(left, bottom, right, top);
    }

    @Override
    public void setVisibleIndoorPoiList(final String buildingId, final String floorId) {
        if (isUnavailable() || buildingId == null) {
            return;
        }
        // Only buildingId is required; a null floorId is forwarded to native as null.
        if (floorId == null) {
            nativeSetVisibleIndoorPoiList(buildingId, null);
        } else {
            nativeSetVisibleIndoorPoiList(buildingId, floorId);
        }
    }

    @Override
    public native void nativeDestroy();

    @Override
    public void setIndoorFloor(int floorIndex) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorFloor(floorIndex);
    }

    @Override
    public void setIndoorFloorWithID(String buildingID, String floorID) {
        // As with the three-argument setIndoorFloor, only the building id must be non-null;
        // floorID goes through even when null.
        if (isUnavailable() || buildingID == null) {
            return;
        }
        nativeSetIndoorFloorWithID(buildingID, floorID);
    }

    @Override
    public void setIndoorMaskColor(int color) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorMaskColor(color);
    }

    @Override
    public void setIndoorHighlightEnabled(boolean highlightEnabled) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorHighlightEnabled(highlightEnabled);
    }

    @Override
    public void setIndoorHighlightPreference(List<String> list) {
        // A null list is ignored, leaving the current preference untouched, while an empty list is
        // still forwarded.
        if (isUnavailable() || list == null) {
            return;
        }
        nativeSetIndoorHighlightPreference(list);
    }
    @Override
    public boolean showIndoorOverview(String buildingID) {
        // False comes back both for an unavailable object and for a null id, as well as for a
        // native refusal.
        if (isUnavailable() || buildingID == null) {
            return false;
        }
        return nativeShowIndoorOverview(buildingID);
    }
    @Override
    public void showFallbackFloor(String id) {
        // A null floor id is ignored and nothing is shown.
        if (isUnavailable() || id == null) {
            return;
        }
        nativeShowFallbackFloor(id);
    }

    @Override
    public void setIndoorEntranceZoomLevel(double zoom) {
        if (isUnavailable()) {
            return;
        }
        nativeSetIndoorEntranceZoomLevel(zoom);
    }

    @Override
    public double getIndoorEntranceZoomLevel() {
        if (isUnavailable()) {
            // When unavailable, a fixed level is returned instead of reading native state, so
            // callers still get a usable zoom.
            return 17;// 室内进入默认层级
        }
        return nativeGetIndoorEntranceZoomLevel();
    }
    /**
     * Turn on/off the indoor map building display
     *
     * @param enabled         true, then the indoor map building can be displayed.
     * @param isSupportOverview  whether the indoor overview is supported.
     */
    @Override
    public void setIndoorEnabled(boolean enabled, boolean isSupportOverview) {
        if (isUnavailable()) {
            return;
        }
        // The second flag is forwarded into the native parameter named isClipArea.
        nativeSetIndoorEnabledFromSupportIndoorOverview(enabled, isSupportOverview);
    }

    @Override
    public void queryIndoorState() {
        if (isUnavailable()) {
            return;
        }
        nativeQueryIndoorState();
    }

    @Override
    public void remove() {
        // Unlike MTJNIObject.remove, this override calls nativeDestroy directly and leaves
        // isRemoved unchanged.
        if (isUnavailable()) {
            return;
        }

        nativeDestroy();
    }
}
