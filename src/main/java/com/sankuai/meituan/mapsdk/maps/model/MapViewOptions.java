/*
 * Chained settings that a map view is built from: each setter stores values and returns this, and
 * the getters hand them back unvalidated to whatever creates the view. The fields hold defaults so
 * an untouched instance is usable: zoom mode, base map source, bounds fit mode and engine mode
 * start non-null, and the reuse tag starts as an empty string. Engine mode and the reuse tag
 * together decide engine sharing, and ReuseOptions adds the keep-view flag.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

/** Options a map view is created with: camera, style, engine mode and reuse, bounds and tags. */
public class MapViewOptions {

    /** Source of the base map tiles, as the engine numbers it. */
    public enum BasemapSourceType {
        DEFAULT(0),
        MAPBOX(1);

        /**
         * The number the engine expects for this source. The ordinal is not used, so each constant
         * must keep its number if constants are added or reordered.
         */
        private final int value;

        BasemapSourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** What happens to the view when its engine is reused. */
    public static class ReuseOptions {
        private boolean needKeepView;

        public void setNeedKeepView(boolean needKeepView) {
            this.needKeepView = needKeepView;
        }

        public boolean isNeedKeepView() {
            return needKeepView;
        }
    }

    private CameraPosition cameraPosition;
    /**
     * The four paddings are set only together through cameraPadding, and each defaults to 0.
     */
    private int cameraPaddingLeft;
    private int cameraPaddingTop;
    private int cameraPaddingRight;
    private int cameraPaddingBottom;
    private String customMapStylePath;
    private String mapStyleColor;
    private String localMapStyleRes;
    private boolean overseasMapEnabled;
    private ZoomMode zoomMode = ZoomMode.MEITUAN;
    private BasemapSourceType basemapSourceType = BasemapSourceType.DEFAULT;
    /**
     * A plain int code passed through as given; 0 if never set.
     */
    private int coordinateType;
    private LatLngBounds boundsForCameraTarget;
    /**
     * Default used when boundsForCameraTarget is never called. That setter replaces it, even with
     * null.
     */
    private RestrictBoundsFitMode restrictBoundsFitMode = RestrictBoundsFitMode.FIT_WIDTH;
    private EngineMode engineMode = EngineMode.DEFAULT;
    /**
     * Never null: the setter turns null into the empty string, so readers can compare it without a
     * null check.
     */
    private String reuseEngineTag = "";
    /**
     * Null unless set, so readers must handle a missing value.
     */
    private ReuseOptions reuseOptions;
    /**
     * Animation stays on unless it is switched off.
     */
    private boolean mapAnimationEnabled = true;
    private boolean optimizeInitScheduling;
    private String businessTag;

    /**
     * Null until set; in that case these options supply no starting camera.
     */
    public MapViewOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public MapViewOptions cameraPadding(int left, int top, int right, int bottom) {
        cameraPaddingLeft = left;
        cameraPaddingTop = top;
        cameraPaddingRight = right;
        cameraPaddingBottom = bottom;
        return this;
    }

    public MapViewOptions customMapStylePath(String path) {
        this.customMapStylePath = path;
        return this;
    }

    public MapViewOptions mapStyleColor(String color) {
        this.mapStyleColor = color;
        return this;
    }

    public MapViewOptions localMapStyleRes(String res) {
        this.localMapStyleRes = res;
        return this;
    }

    public MapViewOptions overseasMapEnabled(boolean enabled) {
        this.overseasMapEnabled = enabled;
        return this;
    }

    /**
     * Replaces the non-null ZoomMode.MEITUAN default; a null argument is stored as is.
     */
    public MapViewOptions zoomMode(ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
        return this;
    }

    /**
     * A null argument is stored and replaces DEFAULT, so callers of getValue must check for it.
     */
    public MapViewOptions basemapSourceType(BasemapSourceType type) {
        this.basemapSourceType = type;
        return this;
    }

    public MapViewOptions coordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    /**
     * Sets bounds and fit mode together. A call made only for the bounds still overwrites the fit
     * mode, and a null fit mode is stored as is.
     */
    public MapViewOptions boundsForCameraTarget(LatLngBounds bounds, RestrictBoundsFitMode fitMode) {
        this.boundsForCameraTarget = bounds;
        this.restrictBoundsFitMode = fitMode;
        return this;
    }

    /**
     * Null is accepted and stored, replacing the DEFAULT starting value.
     */
    public MapViewOptions engineMode(EngineMode engineMode) {
        this.engineMode = engineMode;
        return this;
    }

    public MapViewOptions reuseEngineTag(String tag) {
        // Example: after reuseEngineTag(null), getReuseEngineTag() returns an empty string, the
        // same as if it had never been called.
        this.reuseEngineTag = tag == null ? "" : tag;
        return this;
    }

    public MapViewOptions reuseOptions(ReuseOptions reuseOptions) {
        this.reuseOptions = reuseOptions;
        return this;
    }

    public MapViewOptions mapAnimationEnabled(boolean enabled) {
        this.mapAnimationEnabled = enabled;
        return this;
    }

    public MapViewOptions optimizeInitScheduling(boolean optimize) {
        this.optimizeInitScheduling = optimize;
        return this;
    }

    public MapViewOptions businessTag(String businessTag) {
        this.businessTag = businessTag;
        return this;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public int getCameraPaddingLeft() {
        return cameraPaddingLeft;
    }

    public int getCameraPaddingTop() {
        return cameraPaddingTop;
    }

    public int getCameraPaddingRight() {
        return cameraPaddingRight;
    }

    public int getCameraPaddingBottom() {
        return cameraPaddingBottom;
    }

    public String getCustomMapStylePath() {
        return customMapStylePath;
    }

    public String getMapStyleColor() {
        return mapStyleColor;
    }

    public String getLocalMapStyleRes() {
        return localMapStyleRes;
    }

    public boolean isOverseasMapEnabled() {
        return overseasMapEnabled;
    }

    public ZoomMode getZoomMode() {
        return zoomMode;
    }

    public BasemapSourceType getBasemapSourceType() {
        return basemapSourceType;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public LatLngBounds getBoundsForCameraTarget() {
        return boundsForCameraTarget;
    }

    public RestrictBoundsFitMode getRestrictBoundsFitMode() {
        return restrictBoundsFitMode;
    }

    public EngineMode getEngineMode() {
        return engineMode;
    }

    public String getReuseEngineTag() {
        return reuseEngineTag;
    }

    public ReuseOptions getReuseOptions() {
        return reuseOptions;
    }

    public boolean isMapAnimationEnabled() {
        return mapAnimationEnabled;
    }

    public boolean getOptimizeInitScheduling() {
        return optimizeInitScheduling;
    }

    public String getBusinessTag() {
        return businessTag;
    }
}
