package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.business.BusinessOverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

/** The map as an engine implements it; MTMap hands the calls of its users to it. */
public abstract class AbsMTMap {
    /** Tracks the elements this map has added. */
    public BusinessOverlayKeeper mOverlayKeeper;

    public abstract Text addText(TextOptions options);

    /** Null when the options are null or the engine cannot add the element. */
    public abstract Polygon addPolygon(PolygonOptions options);

    public abstract Circle addCircle(CircleOptions options);

    public abstract Arc addArcEnhance(ArcOptions options);
}
