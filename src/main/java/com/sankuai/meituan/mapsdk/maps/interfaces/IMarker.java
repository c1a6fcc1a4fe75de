/*
 * Engine-side marker contract that extends IMapElement with position, icon, anchor, rotation,
 * scale, collision and name-label settings. It also covers an attached info window with its own
 * offset, z-index, overlap and placement switches, and animation. Icons can be swapped per
 * rotation angle through the nested IRotateIconInterceptor, which is set with
 * setRotateIconInterceptor and cleared with removeRotateIconInterceptor. Options can be read back
 * as MarkerOptions, which needs a Context, or applied in one call with setOptions.
 */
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

    /**
     * Redeclares the IMapElement member with the same signature; the same holds for isVisible,
     * remove, setVisible, getZIndex and setZIndex below.
     */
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

    void setAnchor(float anchorU, float anchorV);

    void setDraggable(boolean draggable);

    void setIcon(BitmapDescriptor bitmapDescriptor);

    void setNameAroundIcon(boolean nameAroundIcon);

    /**
     * setObject/getObject and setTag/getTag are two separate attachment slots, and nothing here
     * ties one to the other.
     */
    void setObject(Object object);

    void setPosition(LatLng latLng);

    void setRotateAngle(float rotateAngle);

    void setScale(float scale);

    void setSelect(boolean select);

    void setSmallIcon(BitmapDescriptor bitmapDescriptor);

    void setSnippet(String snippet);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);

    /**
     * Typed as Object, so using the result needs a cast to the engine's own marker class.
     */
    Object getPlatformMarker();

    MarkerOptions getOptions(Context context);

    void setOptions(MarkerOptions markerOptions);

    void setTag(Object tag);

    void addToMap();

    void destroy();

    float getRotateAngle();

    void removeRotateIconInterceptor();

    void setRotateIconInterceptor(IRotateIconInterceptor iRotateIconInterceptor);

    void setCollisionType(MarkerCollisionType markerCollisionType);

    void setIconRichText(String richText, List<BitmapDescriptor> images);

    void setLevel(int level);

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void setAllowOverlap(boolean allowOverlap);

    void setClickable(boolean clickable);

    void setAlpha(float alpha);

    /**
     * Places the marker by screen pixels rather than by the LatLng that setPosition takes.
     */
    void setPositionByPixels(int x, int y);

    void setViewCalloutSize(int width, int height);

    void setIgnorePlacement(boolean ignorePlacement);

    void setInfoWindowAllowOverlap(boolean infoWindowAllowOverlap);

    void setInfoWindowEnable(boolean infoWindowEnable);

    void setInfoWindowIgnorePlacement(boolean infoWindowIgnorePlacement);

    void setInfoWindowImage(BitmapDescriptor bitmapDescriptor);

    void setInfoWindowOffset(int x, int y);

    void setInfoWindowZIndex(float infoWindowZIndex);

    void refreshInfoWindow();

    /**
     * Overload with an extra boolean z beside the two-int setInfoWindowOffset.
     */
    void setInfoWindowOffset(int x, int y, boolean z);

    int getOffsetX();

    int getOffsetY();

    /**
     * setOffset, getOffsetX and getOffsetY are the marker's own offset, separate from the
     * info-window offset pair.
     */
    void setOffset(int x, int y);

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

    void setMarkerNameColor(int color);

    void setMarkerNameSize(int size);

    /**
     * The name can be set three ways: as a full MarkerOptions.MarkerName, as plain text, or by
     * color and size alone through setMarkerNameColor and setMarkerNameSize.
     */
    void setMarkerName(MarkerOptions.MarkerName markerName);

    void setMarkerName(String text);

    String getSnippet();

    Object getObject();

    float getScale();
}
