/*
 * Extends the engine polyline with reading its PolylineOptions given an Android Context, beside
 * the polyline and native-object calls.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

/** A polyline of the MT engine: the polyline calls plus its native object. */
public interface IMTPolyline extends IPolyline, IMTJNIObject {
    PolylineOptions getOptions(Context context);
}
