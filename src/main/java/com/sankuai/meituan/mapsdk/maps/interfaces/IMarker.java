package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerCollisionType;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation2;
import java.util.List;

/** A marker as an engine implements it. */
public interface IMarker extends IMapElement {
    /** Supplies an icon already drawn at a rotation angle; null keeps the current icon. */
    interface IRotateIconInterceptor {
        BitmapDescriptor intercept(float angle);
    }

    String getId();

    BitmapDescriptor getIcon();

    LatLng getPosition();

    Object getTag();

    String getTitle();

    float getZIndex();

    boolean isDraggable();

    boolean isVisible();

    boolean isSelect();

    void remove();

    void setAnchor(float f, float f2);

    void setDraggable(boolean z);

    void setIcon(BitmapDescriptor bitmapDescriptor);

    void setNameAroundIcon(boolean z);

    void setObject(Object obj);

    void setPosition(LatLng latLng);

    void setRotateAngle(float f);

    void setScale(float f);

    void setSelect(boolean z);

    void setSmallIcon(BitmapDescriptor bitmapDescriptor);

    void setSnippet(String str);

    void setTitle(String str);

    void setVisible(boolean z);

    void setZIndex(float f);

    Object getPlatformMarker();

    MarkerOptions getOptions(Context context);

    void setOptions(MarkerOptions markerOptions);

    void setTag(Object obj);

    void addToMap();

    void destroy();

    float getRotateAngle();

    void removeRotateIconInterceptor();

    void setRotateIconInterceptor(IRotateIconInterceptor iRotateIconInterceptor);

    void setCollisionType(MarkerCollisionType markerCollisionType);

    void setIconRichText(String str, List<BitmapDescriptor> list);

    void setLevel(int i);

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void setAllowOverlap(boolean z);

    void setClickable(boolean z);

    void setAlpha(float f);

    void setPositionByPixels(int i, int i2);

    void setViewCalloutSize(int i, int i2);

    void setIgnorePlacement(boolean z);

    void setInfoWindowAllowOverlap(boolean z);

    void setInfoWindowEnable(boolean z);

    void setInfoWindowIgnorePlacement(boolean z);

    void setInfoWindowImage(BitmapDescriptor bitmapDescriptor);

    void setInfoWindowOffset(int i, int i2);

    void setInfoWindowZIndex(float f);

    void refreshInfoWindow();

    void setInfoWindowOffset(int i, int i2, boolean z);

    int getOffsetX();

    int getOffsetY();

    void setOffset(int i, int i2);

    float getAnchorU();

    float getAnchorV();

    void setToTop();

    void startAnimation(Animation2 animation2);

    int getInfoWindowLevel();

    int getInfoWindowOffsetX();

    int getInfoWindowOffsetY();

    float getInfoWindowZIndex();

    boolean isInfoWindowEnable();

    boolean isInfoWindowAllowOverlap();

    boolean isInfoWindowIgnorePlacement();

    void showInfoWindow();

    MarkerOptions.MarkerName getMarkerName();

    void setMarkerNameColor(int i);

    void setMarkerNameSize(int i);

    void setMarkerName(MarkerOptions.MarkerName markerName);

    void setMarkerName(String str);

    String getSnippet();

    Object getObject();

    float getScale();
}
