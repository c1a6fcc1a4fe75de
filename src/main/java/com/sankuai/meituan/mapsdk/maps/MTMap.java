package com.sankuai.meituan.mapsdk.maps;

import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

/** The map of a map view, as its users see it; each call goes to the engine's map (AbsMTMap). */
public class MTMap {
    private final AbsMTMap impl;

    public MTMap(AbsMTMap impl) {
        this.impl = impl;
    }

    public AbsMTMap getMapImpl() {
        return impl;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return impl == null ? null : impl.addPolygon(options);
    }

    public Circle addCircle(CircleOptions options) {
        return impl == null ? null : impl.addCircle(options);
    }

    public Arc addArcEnhance(ArcOptions options) {
        return impl == null ? null : impl.addArcEnhance(options);
    }
}
