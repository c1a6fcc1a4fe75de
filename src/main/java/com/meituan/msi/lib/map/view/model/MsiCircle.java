/*
 * Collects the settings for one map circle, plus a JsonObject of business data. addToMap builds
 * CircleOptions from these settings and adds the circle to the MTMap given at construction. The
 * returned Circle is kept for removeFromMap and getCircle. The setters only store fields, so
 * changes made after addToMap do not reach a circle already drawn.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiCircle implements IMsiMapElement {
    public LatLng center = null;
    public int strokeColor = Color.GRAY;
    public int fillColor = Color.GREEN;
    public float strokeWidth = DimenUtil.dpToPx(10.0F);
    /**
     * Stays 0 unless radius() is called before addToMap.
     */
    public double radius = 0;
    public Circle circle = null;
    /**
     * Taken as an int directly by level(int), with no mapping from names as in MsiArc.
     */
    public int level = 2;
    public int zIndex = 0;
    public boolean visible = true;

    public MTMap map;

    /**
     * 业务相关数据稍后保存到对象中.
     */
    public JsonObject params;

    /**
     * Returns null until setParams has been called.
     */
    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public MsiCircle(MTMap mtMap) {
        this.map = mtMap;
    }

    public void center(LatLng center) {
        this.center = center;
    }

    public void strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void fillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void strokeWidth(float width) {
        this.strokeWidth = width;
    }

    public void zIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void radius(double radius) {
        this.radius = radius;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public void level(int level) {
        this.level = level;
    }

    @Override
    public void addToMap() {
        CircleOptions circleOptions = new CircleOptions();
        // Fields whose setter was never called go in with their defaults, such as the gray stroke
        // and green fill.
        circleOptions.center(center).radius(radius).strokeWidth(strokeWidth).fillColor(fillColor).strokeColor(strokeColor).level(this.level).visible(visible).zIndex(zIndex);
        this.circle = map.addCircle(circleOptions);
    }

    @Override
    public void removeFromMap() {
        // Skips removal when addToMap has not run yet. The circle field is not cleared afterwards.
        if (this.circle != null) {
            circle.remove();
        }
    }

    public Circle getCircle() {
        return circle;
    }
}
