/*
 * Wraps an engine marker and forwards every call to it one to one. Without an engine marker, every
 * setter, remove, destroy and info-window action does nothing. Getters then return null for
 * objects, false for flags and zero for numbers. So calling a Marker never fails here, but it may
 * silently have no effect. getImpl and getPlatformMarker let callers reach the underlying objects
 * when this facade is not enough.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import java.util.List;

/** A marker on the map; every call goes to the engine's element (none: calls do nothing). */
public class Marker {
    /**
     * Fixed at construction, so a Marker cannot be moved to another engine element.
     */
    private final IMarker impl;

    public Marker(IMarker impl) {
        this.impl = impl;
    }

    /**
     * May return null; this is how a caller tells a do-nothing Marker from a live one.
     */
    public IMarker getImpl() {
        return impl;
    }

    public String getId() {
        // Returns null, not the empty string the overlay wrappers use, so id checks differ between
        // these types.
        return impl == null ? null : impl.getId();
    }

    public BitmapDescriptor getIcon() {
        return impl == null ? null : impl.getIcon();
    }

    public LatLng getPosition() {
        return impl == null ? null : impl.getPosition();
    }

    public Object getTag() {
        return impl == null ? null : impl.getTag();
    }

    public String getTitle() {
        return impl == null ? null : impl.getTitle();
    }

    public float getZIndex() {
        // Zero is also a valid z-index, so it does not show that the engine marker is missing.
        return impl == null ? 0f : impl.getZIndex();
    }

    public boolean isDraggable() {
        // Returns false both when the marker is not draggable and when there is no engine marker.
        return impl == null ? false : impl.isDraggable();
    }

    public boolean isVisible() {
        return impl == null ? false : impl.isVisible();
    }

    public boolean isSelect() {
        return impl == null ? false : impl.isSelect();
    }

    public void remove() {
        // remove and destroy are separate engine calls, and this class does not link one to the
        // other.
        if (impl != null) {
            impl.remove();
        }
    }

    public void setAnchor(float anchorU, float anchorV) {
        if (impl != null) {
            impl.setAnchor(anchorU, anchorV);
        }
    }

    public void setDraggable(boolean draggable) {
        if (impl != null) {
            impl.setDraggable(draggable);
        }
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setIcon(bitmapDescriptor);
        }
    }

    public void setNameAroundIcon(boolean nameAroundIcon) {
        if (impl != null) {
            impl.setNameAroundIcon(nameAroundIcon);
        }
    }

    public void setObject(Object object) {
        if (impl != null) {
            impl.setObject(object);
        }
    }

    public void setPosition(LatLng latLng) {
        if (impl != null) {
            impl.setPosition(latLng);
        }
    }

    public void setRotateAngle(float rotateAngle) {
        if (impl != null) {
            impl.setRotateAngle(rotateAngle);
        }
    }

    public void setScale(float scale) {
        if (impl != null) {
            impl.setScale(scale);
        }
    }

    public void setSelect(boolean select) {
        if (impl != null) {
            impl.setSelect(select);
        }
    }

    public void setSmallIcon(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setSmallIcon(bitmapDescriptor);
        }
    }

    public void setSnippet(String snippet) {
        if (impl != null) {
            impl.setSnippet(snippet);
        }
    }

    public void setTitle(String title) {
        if (impl != null) {
            impl.setTitle(title);
        }
    }

    public void setVisible(boolean visible) {
        if (impl != null) {
            impl.setVisible(visible);
        }
    }

    public void setZIndex(float zIndex) {
        if (impl != null) {
            impl.setZIndex(zIndex);
        }
    }

    public Object getPlatformMarker() {
        return impl == null ? null : impl.getPlatformMarker();
    }

    /**
     * The Context is passed through unchanged. Returns null when there is no engine marker.
     */
    public MarkerOptions getOptions(Context context) {
        return impl == null ? null : impl.getOptions(context);
    }

    /**
     * Hands the whole options object to the engine marker in one call, not one setter at a time.
     */
    public void setOptions(MarkerOptions markerOptions) {
        if (impl != null) {
            impl.setOptions(markerOptions);
        }
    }

    public void setTag(Object tag) {
        if (impl != null) {
            impl.setTag(tag);
        }
    }

    /**
     * Forwarded like any setter; this class keeps no record of whether the marker is on the map.
     */
    public void addToMap() {
        if (impl != null) {
            impl.addToMap();
        }
    }

    public void destroy() {
        if (impl != null) {
            impl.destroy();
        }
    }

    public float getRotateAngle() {
        // Returns 0 without an engine marker, which looks the same as an unrotated marker.
        return impl == null ? 0f : impl.getRotateAngle();
    }

    public void removeRotateIconInterceptor() {
        if (impl != null) {
            impl.removeRotateIconInterceptor();
        }
    }

    /**
     * Nothing is stored here, so the interceptor exists only in the engine marker and is silently
     * dropped when there is none.
     */
    public void setRotateIconInterceptor(IMarker.IRotateIconInterceptor iRotateIconInterceptor) {
        if (impl != null) {
            impl.setRotateIconInterceptor(iRotateIconInterceptor);
        }
    }

    public void setCollisionType(MarkerCollisionType markerCollisionType) {
        if (impl != null) {
            impl.setCollisionType(markerCollisionType);
        }
    }

    /**
     * The text and the image list are forwarded together, unchanged, with no check that they
     * match.
     */
    public void setIconRichText(String richText, List<BitmapDescriptor> images) {
        if (impl != null) {
            impl.setIconRichText(richText, images);
        }
    }

    public void setLevel(int level) {
        if (impl != null) {
            impl.setLevel(level);
        }
    }

    public void hideInfoWindow() {
        if (impl != null) {
            impl.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return impl == null ? false : impl.isInfoWindowShown();
    }

    public void setAllowOverlap(boolean allowOverlap) {
        if (impl != null) {
            impl.setAllowOverlap(allowOverlap);
        }
    }

    public void setClickable(boolean clickable) {
        if (impl != null) {
            impl.setClickable(clickable);
        }
    }

    public void setAlpha(float alpha) {
        if (impl != null) {
            impl.setAlpha(alpha);
        }
    }

    /**
     * The pixel position goes to the engine marker as is. Nothing here converts it to a LatLng, so
     * getPosition shows only what the engine reports.
     */
    public void setPositionByPixels(int x, int y) {
        if (impl != null) {
            impl.setPositionByPixels(x, y);
        }
    }

    public void setViewCalloutSize(int width, int height) {
        if (impl != null) {
            impl.setViewCalloutSize(width, height);
        }
    }

    public void setIgnorePlacement(boolean ignorePlacement) {
        if (impl != null) {
            impl.setIgnorePlacement(ignorePlacement);
        }
    }

    public void setInfoWindowAllowOverlap(boolean infoWindowAllowOverlap) {
        if (impl != null) {
            impl.setInfoWindowAllowOverlap(infoWindowAllowOverlap);
        }
    }

    public void setInfoWindowEnable(boolean infoWindowEnable) {
        if (impl != null) {
            impl.setInfoWindowEnable(infoWindowEnable);
        }
    }

    public void setInfoWindowIgnorePlacement(boolean infoWindowIgnorePlacement) {
        if (impl != null) {
            impl.setInfoWindowIgnorePlacement(infoWindowIgnorePlacement);
        }
    }

    public void setInfoWindowImage(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setInfoWindowImage(bitmapDescriptor);
        }
    }

    public void setInfoWindowOffset(int x, int y) {
        if (impl != null) {
            impl.setInfoWindowOffset(x, y);
        }
    }

    public void setInfoWindowZIndex(float infoWindowZIndex) {
        if (impl != null) {
            impl.setInfoWindowZIndex(infoWindowZIndex);
        }
    }

    public void refreshInfoWindow() {
        if (impl != null) {
            impl.refreshInfoWindow();
        }
    }

    /**
     * Three-argument variant of setInfoWindowOffset. Its flag is forwarded unchanged, and each
     * overload maps to the engine call with the same number of arguments.
     */
    public void setInfoWindowOffset(int x, int y, boolean z) {
        if (impl != null) {
            impl.setInfoWindowOffset(x, y, z);
        }
    }

    /**
     * Reads back the offset the engine marker holds; both offsets are 0 without one.
     */
    public int getOffsetX() {
        return impl == null ? 0 : impl.getOffsetX();
    }

    public int getOffsetY() {
        return impl == null ? 0 : impl.getOffsetY();
    }

    public void setOffset(int x, int y) {
        if (impl != null) {
            impl.setOffset(x, y);
        }
    }

    public float getAnchorU() {
        // Both anchors read 0 without an engine marker, even though 0,0 is also a real anchor
        // setting.
        return impl == null ? 0f : impl.getAnchorU();
    }

    public float getAnchorV() {
        return impl == null ? 0f : impl.getAnchorV();
    }

    /**
     * Forwarded without arguments; the engine marker decides the resulting order.
     */
    public void setToTop() {
        if (impl != null) {
            impl.setToTop();
        }
    }

    /**
     * The animation is passed along untouched, and a null animation reaches the engine marker as
     * null.
     */
    public void startAnimation(Animation2 animation2) {
        if (impl != null) {
            impl.startAnimation(animation2);
        }
    }

    public int getInfoWindowLevel() {
        // The info-window getters mirror the setters above and fall back to 0 or false.
        return impl == null ? 0 : impl.getInfoWindowLevel();
    }

    public int getInfoWindowOffsetX() {
        return impl == null ? 0 : impl.getInfoWindowOffsetX();
    }

    public int getInfoWindowOffsetY() {
        return impl == null ? 0 : impl.getInfoWindowOffsetY();
    }

    public float getInfoWindowZIndex() {
        return impl == null ? 0f : impl.getInfoWindowZIndex();
    }

    public boolean isInfoWindowEnable() {
        return impl == null ? false : impl.isInfoWindowEnable();
    }

    public boolean isInfoWindowAllowOverlap() {
        return impl == null ? false : impl.isInfoWindowAllowOverlap();
    }

    public boolean isInfoWindowIgnorePlacement() {
        return impl == null ? false : impl.isInfoWindowIgnorePlacement();
    }

    /**
     * Does nothing without an engine marker, and isInfoWindowShown then reports false.
     */
    public void showInfoWindow() {
        if (impl != null) {
            impl.showInfoWindow();
        }
    }

    public MarkerOptions.MarkerName getMarkerName() {
        return impl == null ? null : impl.getMarkerName();
    }

    /**
     * The colour is passed as a plain int, unchanged.
     */
    public void setMarkerNameColor(int color) {
        if (impl != null) {
            impl.setMarkerNameColor(color);
        }
    }

    public void setMarkerNameSize(int size) {
        if (impl != null) {
            impl.setMarkerNameSize(size);
        }
    }

    /**
     * One overload takes a full MarkerName and the other plain text; each forwards to the matching
     * engine overload.
     */
    public void setMarkerName(MarkerOptions.MarkerName markerName) {
        if (impl != null) {
            impl.setMarkerName(markerName);
        }
    }

    public void setMarkerName(String text) {
        if (impl != null) {
            impl.setMarkerName(text);
        }
    }

    public String getSnippet() {
        return impl == null ? null : impl.getSnippet();
    }

    public Object getObject() {
        // Paired with setObject, while getTag is paired with setTag; the two go to separate engine
        // calls.
        return impl == null ? null : impl.getObject();
    }

    public float getScale() {
        // Returns 0 without an engine marker, so callers that divide by it must check first.
        return impl == null ? 0f : impl.getScale();
    }
}

