/*
 * Holds the settings for one map arc, turns them into ArcOptions in addToMap, and adds the arc to
 * the MTMap given at construction. The returned Arc is kept so removeFromMap and getArc can reach
 * it. The setters only store values, so nothing reaches the map until addToMap runs, and later
 * setter calls do not touch an arc already drawn.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Color;

import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Arc;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiArc implements IMsiMapElement {

    public LatLng startPoint = null;
    public LatLng passPoint = null;
    public LatLng endPoint = null;
    public float width = DimenUtil.dpToPx(5.0F);
    public int color = Color.BLACK;
    /**
     * Float.MAX_VALUE means no angle was set, and addToMap checks for exactly this value to pick
     * the arc form.
     */
    public float angle = Float.MAX_VALUE;  // 默认值为无效
    public Arc arc = null;
    public boolean visible = true;
    public float zIndex = 0.f;
    /**
     * The default of 2 is the same value that level(String) gives for any unrecognised name.
     */
    public int level = 2;

    public MTMap mtMap;

    public MsiArc(MTMap mtMap) {
        this.mtMap = mtMap;
    }

    public void startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void passPoint(LatLng passPoint) {
        this.passPoint = passPoint;
    }

    public void endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void width(float width) {
        this.width = width;
    }

    public void color(int color) {
        this.color = color;
    }

    public void angle(float angle) {
        this.angle = angle;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public void zIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Maps a level name to its int code: "abovebuildings" gives 1, "aboveroads" gives 0, and any
     * other string gives 2. A null name throws NullPointerException from the string switch.
     */
    public void level(String level) {
        switch (level) {
            case "abovebuildings":
                this.level = 1;
                break;
            case "aboveroads":
                this.level = 0;
                break;
            default:
                this.level = 2;
                break;
        }
    }

    @Override
    public void addToMap() {
        ArcOptions arcOptions;
        // With an angle set, for example angle(30f), the arc is built from the start point, the
        // end point and the angle, and passPoint is ignored. Otherwise it is drawn through
        // passPoint.
        if (angle != Float.MAX_VALUE) {
            arcOptions = new ArcOptions(startPoint, endPoint, angle);
        } else {
            arcOptions = new ArcOptions(startPoint, passPoint, endPoint);
        }
        arcOptions.strokeWidth(width).strokeColor(color).visible(visible).zIndex(zIndex).level(level);
        // A second addToMap call replaces this reference with the new arc.
        arc = mtMap.addArcEnhance(arcOptions);

    }

    @Override
    public void removeFromMap() {
        // Skips removal when addToMap has not run yet. The arc field keeps its reference after
        // removal.
        if (arc != null) {
            arc.remove();
        }
    }

    public Arc getArc() {
        return arc;
    }
}
