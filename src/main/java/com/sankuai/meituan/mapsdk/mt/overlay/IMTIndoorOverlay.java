/*
 * Declares the indoor controls of the engine-backed indoor layer: turning indoor display on or
 * off, with or without overview support; picking a floor by ids, by index or by both; query box,
 * mask colour and highlight settings; and the indoor entrance zoom level. The native-object
 * lifecycle comes from IMTJNIObject.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import java.util.List;

/** The indoor map layer of the MT engine. */
public interface IMTIndoorOverlay extends IMTJNIObject {
    boolean isIndoorEnabled();

    void setIndoorEnabled(boolean enabled);

    void setIndoorFloor(String buildingId, String floorId, int floorIndex);

    void setIndoorQueryBox(float left, float top, float right, float bottom);

    void setVisibleIndoorPoiList(String buildingId, String floorId);

    /**
     * Index-only form; the other setIndoorFloor takes building id, floor id and index together.
     */
    void setIndoorFloor(int floorIndex);

    void setIndoorFloorWithID(String buildingID, String floorID);

    void setIndoorMaskColor(int color);

    void setIndoorHighlightEnabled(boolean highlightEnabled);

    void setIndoorHighlightPreference(List<String> list);

    boolean showIndoorOverview(String buildingID);

    void showFallbackFloor(String id);

    void setIndoorEntranceZoomLevel(double zoom);

    double getIndoorEntranceZoomLevel();

    void setIndoorEnabled(boolean enabled, boolean isSupportOverview);

    void queryIndoorState();
}
