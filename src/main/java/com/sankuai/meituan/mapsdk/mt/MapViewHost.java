/*
 * Describes what the MT engine controller needs from the view that hosts it: identity and
 * settings, timing data, zoom widgets, and callbacks for first-frame events and surface release.
 * MTMapView implements it by returning the values it was built with.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.widget.LinearLayout;

import com.sankuai.meituan.mapsdk.core.widgets.ZoomControlView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

/** The view that hosts an MT engine map (the engine may be shared by several such views). */
public interface MapViewHost {
    /** Told about render events of a view that reuses an engine. */
    interface ReuseCallback {
        void onReusedMapFirstRenderFinish();

        void onReuseDestroyed();
    }

    Context getContext();

    String getMapKey();

    MapViewOptions getMapViewOptions();

    Platform getPlatform();

    /** An id unique among the views of one engine. */
    int getUniqueId();

    /** How the view renders (e.g. surface or texture), as the engine numbers it. */
    int getRenderType();

    /**
     * MTMapView returns the wall-clock ms of its latest onResume, or 0 before any.
     */
    long getOnResumeTime();

    /** Times of the view's life; [0] is its creation. */
    long[] getTimestamps();

    LinearLayout getZoomControlContainer();

    ZoomControlView getZoomControlView();

    void onFirstFrameRendered();

    void onFirstFrameRecorded();

    void releaseSurface();
}
