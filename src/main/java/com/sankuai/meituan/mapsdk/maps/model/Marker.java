package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import java.util.List;

/** A marker on the map; every call goes to the engine's element (none: calls do nothing). */
public class Marker {
    private final IMarker impl;

    public Marker(IMarker impl) {
        this.impl = impl;
    }

    public IMarker getImpl() {
        return impl;
    }

    public String getId() {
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
        return impl == null ? 0f : impl.getZIndex();
    }

    public boolean isDraggable() {
        return impl == null ? false : impl.isDraggable();
    }

    public boolean isVisible() {
        return impl == null ? false : impl.isVisible();
    }

    public boolean isSelect() {
        return impl == null ? false : impl.isSelect();
    }

    public void remove() {
        if (impl != null) {
            impl.remove();
        }
    }

    public void setAnchor(float f, float f2) {
        if (impl != null) {
            impl.setAnchor(f, f2);
        }
    }

    public void setDraggable(boolean z) {
        if (impl != null) {
            impl.setDraggable(z);
        }
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setIcon(bitmapDescriptor);
        }
    }

    public void setNameAroundIcon(boolean z) {
        if (impl != null) {
            impl.setNameAroundIcon(z);
        }
    }

    public void setObject(Object obj) {
        if (impl != null) {
            impl.setObject(obj);
        }
    }

    public void setPosition(LatLng latLng) {
        if (impl != null) {
            impl.setPosition(latLng);
        }
    }

    public void setRotateAngle(float f) {
        if (impl != null) {
            impl.setRotateAngle(f);
        }
    }

    public void setScale(float f) {
        if (impl != null) {
            impl.setScale(f);
        }
    }

    public void setSelect(boolean z) {
        if (impl != null) {
            impl.setSelect(z);
        }
    }

    public void setSmallIcon(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setSmallIcon(bitmapDescriptor);
        }
    }

    public void setSnippet(String str) {
        if (impl != null) {
            impl.setSnippet(str);
        }
    }

    public void setTitle(String str) {
        if (impl != null) {
            impl.setTitle(str);
        }
    }

    public void setVisible(boolean z) {
        if (impl != null) {
            impl.setVisible(z);
        }
    }

    public void setZIndex(float f) {
        if (impl != null) {
            impl.setZIndex(f);
        }
    }

    public Object getPlatformMarker() {
        return impl == null ? null : impl.getPlatformMarker();
    }

    public MarkerOptions getOptions(Context context) {
        return impl == null ? null : impl.getOptions(context);
    }

    public void setOptions(MarkerOptions markerOptions) {
        if (impl != null) {
            impl.setOptions(markerOptions);
        }
    }

    public void setTag(Object obj) {
        if (impl != null) {
            impl.setTag(obj);
        }
    }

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
        return impl == null ? 0f : impl.getRotateAngle();
    }

    public void removeRotateIconInterceptor() {
        if (impl != null) {
            impl.removeRotateIconInterceptor();
        }
    }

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

    public void setIconRichText(String str, List<BitmapDescriptor> list) {
        if (impl != null) {
            impl.setIconRichText(str, list);
        }
    }

    public void setLevel(int i) {
        if (impl != null) {
            impl.setLevel(i);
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

    public void setAllowOverlap(boolean z) {
        if (impl != null) {
            impl.setAllowOverlap(z);
        }
    }

    public void setClickable(boolean z) {
        if (impl != null) {
            impl.setClickable(z);
        }
    }

    public void setAlpha(float f) {
        if (impl != null) {
            impl.setAlpha(f);
        }
    }

    public void setPositionByPixels(int i, int i2) {
        if (impl != null) {
            impl.setPositionByPixels(i, i2);
        }
    }

    public void setViewCalloutSize(int i, int i2) {
        if (impl != null) {
            impl.setViewCalloutSize(i, i2);
        }
    }

    public void setIgnorePlacement(boolean z) {
        if (impl != null) {
            impl.setIgnorePlacement(z);
        }
    }

    public void setInfoWindowAllowOverlap(boolean z) {
        if (impl != null) {
            impl.setInfoWindowAllowOverlap(z);
        }
    }

    public void setInfoWindowEnable(boolean z) {
        if (impl != null) {
            impl.setInfoWindowEnable(z);
        }
    }

    public void setInfoWindowIgnorePlacement(boolean z) {
        if (impl != null) {
            impl.setInfoWindowIgnorePlacement(z);
        }
    }

    public void setInfoWindowImage(BitmapDescriptor bitmapDescriptor) {
        if (impl != null) {
            impl.setInfoWindowImage(bitmapDescriptor);
        }
    }

    public void setInfoWindowOffset(int i, int i2) {
        if (impl != null) {
            impl.setInfoWindowOffset(i, i2);
        }
    }

    public void setInfoWindowZIndex(float f) {
        if (impl != null) {
            impl.setInfoWindowZIndex(f);
        }
    }

    public void refreshInfoWindow() {
        if (impl != null) {
            impl.refreshInfoWindow();
        }
    }

    public void setInfoWindowOffset(int i, int i2, boolean z) {
        if (impl != null) {
            impl.setInfoWindowOffset(i, i2, z);
        }
    }

    public int getOffsetX() {
        return impl == null ? 0 : impl.getOffsetX();
    }

    public int getOffsetY() {
        return impl == null ? 0 : impl.getOffsetY();
    }

    public void setOffset(int i, int i2) {
        if (impl != null) {
            impl.setOffset(i, i2);
        }
    }

    public float getAnchorU() {
        return impl == null ? 0f : impl.getAnchorU();
    }

    public float getAnchorV() {
        return impl == null ? 0f : impl.getAnchorV();
    }

    public void setToTop() {
        if (impl != null) {
            impl.setToTop();
        }
    }

    public void startAnimation(Animation2 animation2) {
        if (impl != null) {
            impl.startAnimation(animation2);
        }
    }

    public int getInfoWindowLevel() {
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

    public void showInfoWindow() {
        if (impl != null) {
            impl.showInfoWindow();
        }
    }

    public MarkerOptions.MarkerName getMarkerName() {
        return impl == null ? null : impl.getMarkerName();
    }

    public void setMarkerNameColor(int i) {
        if (impl != null) {
            impl.setMarkerNameColor(i);
        }
    }

    public void setMarkerNameSize(int i) {
        if (impl != null) {
            impl.setMarkerNameSize(i);
        }
    }

    public void setMarkerName(MarkerOptions.MarkerName markerName) {
        if (impl != null) {
            impl.setMarkerName(markerName);
        }
    }

    public void setMarkerName(String str) {
        if (impl != null) {
            impl.setMarkerName(str);
        }
    }

    public String getSnippet() {
        return impl == null ? null : impl.getSnippet();
    }

    public Object getObject() {
        return impl == null ? null : impl.getObject();
    }

    public float getScale() {
        return impl == null ? 0f : impl.getScale();
    }
}

