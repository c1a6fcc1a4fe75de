/*
 * The map's display of the user's own location is described here as a mutable builder. Each setter
 * stores its value and returns this for chaining, and each getter returns the stored value
 * unchanged. Defaults come from the field initializers, so a fresh instance is already complete;
 * no setter validates its input. The accuracy circle settings, the icon or its Animation2, and the
 * anchor are independent, and nothing here makes one override another.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;

/**
 * How the map shows the user's location: location type (how the camera follows), icon (or an
 * animation of it), anchor, accuracy circle and the privacy token (bid) used to locate.
 */
public class MyLocationStyle {
    /**
     * The location type starts at 1. The numbering is not defined in this class, so any int is
     * accepted.
     */
    private int myLocationType = 1;
    /**
     * The bid defaults to a fixed non-empty string. Setting it to null or empty is not prevented
     * here.
     */
    private String bid = "pt-mtmap-user-location";
    /**
     * Both the location display and the accuracy circle are shown by default.
     */
    private boolean myLocationShowing = true;
    /**
     * The icon and the animation start null, so a fresh style carries no image of its own.
     */
    private BitmapDescriptor myLocationIcon;
    private float zIndex;
    private boolean iconIgnorePlacement;
    private boolean circleShow = true;
    /**
     * Both circle colors are packed ARGB ints, as Android color values are, and both can be
     * overridden through the setters.
     */
    private int radiusFillColor = 0x1A2E7DF6;
    private int strokeColor = 0x802E7DF6;
    private float strokeWidth = 1f;
    /**
     * The radius ceiling starts at 1000 and, like the stroke width of 1, is stored without a range
     * check.
     */
    private float radiusCeiling = 1000f;
    private Animation2 animation;
    /**
     * The anchor defaults to (0.5, 0.5), unlike MarkerOptions, which defaults to v = 1.
     */
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MyLocationStyle myLocationType(int myLocationType) {
        this.myLocationType = myLocationType;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle bid(String bid) {
        this.bid = bid;
        return this;
    }

    public String getBid() {
        return bid;
    }

    public MyLocationStyle showMyLocation(boolean myLocationShowing) {
        this.myLocationShowing = myLocationShowing;
        return this;
    }

    public boolean isMyLocationShowing() {
        return myLocationShowing;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor myLocationIcon) {
        this.myLocationIcon = myLocationIcon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public MyLocationStyle zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MyLocationStyle iconIgnorePlacement(boolean iconIgnorePlacement) {
        this.iconIgnorePlacement = iconIgnorePlacement;
        return this;
    }

    public boolean isIconIgnorePlacement() {
        return iconIgnorePlacement;
    }

    public MyLocationStyle circleShow(boolean circleShow) {
        this.circleShow = circleShow;
        return this;
    }

    public boolean isCircleShow() {
        return circleShow;
    }

    public MyLocationStyle radiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
        return this;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public MyLocationStyle strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public MyLocationStyle strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public MyLocationStyle radiusCeiling(float radiusCeiling) {
        this.radiusCeiling = radiusCeiling;
        return this;
    }

    public float getRadiusCeiling() {
        return radiusCeiling;
    }

    public MyLocationStyle animation(Animation2 animation) {
        this.animation = animation;
        return this;
    }

    public Animation2 getAnimation() {
        return animation;
    }

    /**
     * Sets both anchor coordinates in one call; neither can be changed alone.
     */
    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
