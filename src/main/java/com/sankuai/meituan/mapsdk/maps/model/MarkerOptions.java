/*
 * A marker is described here as a mutable builder. Each setter stores its argument and returns
 * this, so calls chain, and each getter hands back exactly what was stored. Unset fields keep the
 * values from their initializers. Nothing is validated, so nulls, negatives and out-of-range
 * floats pass straight through to whatever later reads the getters. The icon sources (icon,
 * smallIcon, iconRichText with its images, and the icons frames) can all be set at once, because
 * this class never chooses between them. MarkerName is held by reference and is created on demand
 * by markerName(String).
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** Describes a marker: position, texts, icons (or rich-text icon, or frames), anchor, offsets, name label, info window and placement flags. */
public class MarkerOptions extends OverlayOptions {

    /** The name label drawn beside a marker: text, color, size and typeface. */
    public static class MarkerName {
        /**
         * Label defaults: text is null, color is Color.BLACK, size is 12, and typeface is null
         * (not set).
         */
        private String text;
        private int color = Color.BLACK;
        private int size = 12;
        private Typeface typeface;

        /**
         * Every MarkerName setter returns the same instance, so a label can be built in one chain.
         * A MarkerName passed to MarkerOptions.markerName is shared, not copied, so later edits to
         * it show up in the options.
         */
        public MarkerName text(String text) {
            this.text = text;
            return this;
        }

        public MarkerName color(int color) {
            this.color = color;
            return this;
        }

        public MarkerName size(int size) {
            this.size = size;
            return this;
        }

        public MarkerName typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * The getters return the stored values untouched, so text and typeface can be null.
         */
        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public int getSize() {
            return size;
        }

        public Typeface getTypeface() {
            return typeface;
        }
    }

    /**
     * Position stays null until it is set, and nothing in this class requires it to be set.
     */
    private LatLng position;
    private String title;
    private String snippet;
    /**
     * The plain icon and the small icon are independent slots, and setting one never clears the
     * other.
     */
    private BitmapDescriptor icon;
    private BitmapDescriptor smallIcon;
    private Object tag;
    /**
     * Alpha and scale both start at 1 and are never clamped, so values below 0 or above 1 are
     * stored unchanged.
     */
    private float alpha = 1f;
    private float scale = 1f;
    /**
     * Rotation, z-index and level all start at 0.
     */
    private float rotateAngle;
    private float zIndex;
    private int level;
    /**
     * Only visible and clickable default to true; draggable, select, allowOverlap, ignorePlacement
     * and nameAroundIcon start false.
     */
    private boolean visible = true;
    private boolean draggable;
    private boolean clickable = true;
    private boolean select;
    private boolean allowOverlap;
    private boolean ignorePlacement;
    private boolean nameAroundIcon;
    /**
     * The collision type defaults to null, not MarkerCollisionType.NONE, so readers of
     * getCollisionType must handle null.
     */
    private MarkerCollisionType collisionType;
    /**
     * The info window is enabled by default. Its other flags start false, and its z-index and
     * level start at 0.
     */
    private boolean infoWindowEnable = true;
    private boolean infoWindowAllowOverlap;
    private boolean infoWindowIgnorePlacement;
    private boolean infoWindowAlwaysShow;
    private float infoWindowZIndex;
    private int infoWindowLevel;
    private boolean viewInfoWindow;
    private String globalId;
    private String businessTag;
    /**
     * The period starts at 20 and is not checked, so 0 or negative values are kept as given.
     */
    private int period = 20;
    /**
     * The default anchor is u = 0.5, v = 1. The anchor(u, v) method replaces both values together.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    /**
     * The marker offset and the info-window offset are separate pairs, and all four default to 0.
     */
    private int offsetX;
    private int offsetY;
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;
    /**
     * The rich-text string and its images are written together by iconRichText. The images list is
     * kept by reference, so later changes to the caller's list are visible here.
     */
    private String iconRichText;
    private List<BitmapDescriptor> iconRichTextImages;
    /**
     * The animation frames are stored as the caller's ArrayList itself, so adding to or removing
     * from that list afterwards changes the frames here.
     */
    private ArrayList<BitmapDescriptor> icons;
    private MarkerName markerName;

    /**
     * Stores the given reference as-is, and passing null clears the position.
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions smallIcon(BitmapDescriptor smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public BitmapDescriptor getSmallIcon() {
        return smallIcon;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions scale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MarkerOptions level(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public MarkerOptions select(boolean select) {
        this.select = select;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public MarkerOptions allowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public MarkerOptions ignorePlacement(boolean ignorePlacement) {
        this.ignorePlacement = ignorePlacement;
        return this;
    }

    public boolean isIgnorePlacement() {
        return ignorePlacement;
    }

    public MarkerOptions nameAroundIcon(boolean nameAroundIcon) {
        this.nameAroundIcon = nameAroundIcon;
        return this;
    }

    public boolean isNameAroundIcon() {
        return nameAroundIcon;
    }

    public MarkerOptions collisionType(MarkerCollisionType collisionType) {
        this.collisionType = collisionType;
        return this;
    }

    public MarkerCollisionType getCollisionType() {
        return collisionType;
    }

    public MarkerOptions infoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public MarkerOptions infoWindowAllowOverlap(boolean infoWindowAllowOverlap) {
        this.infoWindowAllowOverlap = infoWindowAllowOverlap;
        return this;
    }

    public boolean isInfoWindowAllowOverlap() {
        return infoWindowAllowOverlap;
    }

    public MarkerOptions infoWindowIgnorePlacement(boolean infoWindowIgnorePlacement) {
        this.infoWindowIgnorePlacement = infoWindowIgnorePlacement;
        return this;
    }

    public boolean isInfoWindowIgnorePlacement() {
        return infoWindowIgnorePlacement;
    }

    public MarkerOptions infoWindowAlwaysShow(boolean infoWindowAlwaysShow) {
        this.infoWindowAlwaysShow = infoWindowAlwaysShow;
        return this;
    }

    public boolean isInfoWindowAlwaysShow() {
        return infoWindowAlwaysShow;
    }

    public MarkerOptions infoWindowZIndex(float infoWindowZIndex) {
        this.infoWindowZIndex = infoWindowZIndex;
        return this;
    }

    public float getInfoWindowZIndex() {
        return infoWindowZIndex;
    }

    public MarkerOptions infoWindowLevel(int infoWindowLevel) {
        this.infoWindowLevel = infoWindowLevel;
        return this;
    }

    public int getInfoWindowLevel() {
        return infoWindowLevel;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        this.viewInfoWindow = viewInfoWindow;
        return this;
    }

    public boolean isViewInfoWindow() {
        return viewInfoWindow;
    }

    public MarkerOptions globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public String getGlobalId() {
        return globalId;
    }

    public MarkerOptions businessTag(String businessTag) {
        this.businessTag = businessTag;
        return this;
    }

    public String getBusinessTag() {
        return businessTag;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * The two anchor coordinates are only ever set as a pair; there is no setter for just one of
     * them.
     */
    public MarkerOptions anchor(float u, float v) {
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

    /**
     * Sets both marker offset components at once and leaves the info-window offset untouched.
     */
    public MarkerOptions offset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Unlike the other setters this one has a set- prefix, but it still returns this and can be
     * chained.
     */
    public MarkerOptions setInfoWindowOffset(int x, int y) {
        this.infoWindowOffsetX = x;
        this.infoWindowOffsetY = y;
        return this;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    /** An icon drawn from rich text with the given images. */
    public MarkerOptions iconRichText(String richText, List<BitmapDescriptor> images) {
        this.iconRichText = richText;
        this.iconRichTextImages = images;
        return this;
    }

    public String getIconRichText() {
        return iconRichText;
    }

    public List<BitmapDescriptor> getIconRichTextImages() {
        return iconRichTextImages;
    }

    /** Frames of an animated icon, shown at the given period. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    /**
     * Replaces the whole label, style included, with the given object. Passing null clears it, and
     * a later markerName(String) call then starts again from default styling.
     */
    public MarkerOptions markerName(MarkerName markerName) {
        this.markerName = markerName;
        return this;
    }

    /** Sets the name text, keeping the current label style. */
    public MarkerOptions markerName(String text) {
        // The label is created lazily, so only the text changes. Example: markerName(new
        // MarkerName().color(Color.RED)) followed by markerName("B") gives red text "B".
        // markerName("A") on fresh options gives "A" in black at size 12. If the label came from a
        // caller, this call changes the caller's object too.
        if (markerName == null) {
            markerName = new MarkerName();
        }
        markerName.text(text);
        return this;
    }

    /**
     * Returns the live label object, which is null if neither markerName setter has been called.
     */
    public MarkerName getMarkerName() {
        return markerName;
    }
}
