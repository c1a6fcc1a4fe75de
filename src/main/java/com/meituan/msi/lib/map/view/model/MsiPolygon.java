/*
 * Holds the settings of one map polygon and turns them into an SDK Polygon. The setters only
 * record values. addToMap copies them all into a PolygonOptions and keeps the Polygon that mtMap
 * returns, so settings changed afterwards do not reach the drawn polygon. The fill texture is the
 * exception, because fillTexture also pushes it to a polygon already on the map. removeFromMap
 * takes the drawn polygon off the map.
 */
package com.meituan.msi.lib.map.view.model;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;

public class MsiPolygon implements IMsiMapElement {
    public int id;
    /**
     * Raw JSON this polygon was built from, kept for callers through getParams.
     */
    public JsonObject params;

    public ArrayList<LatLng> pointsList;
    public int fillColor;

    public int strokeColor;
    public float strokeWidth;
    public int level;
    public int zIndex;
    /**
     * Null until addToMap runs, and stays null if the map returns none. removeFromMap does not
     * clear it.
     */
    public Polygon polygon;
    public boolean clickable;
    public boolean visible;
    public BitmapDescriptor texture;
    public ArrayList<HoleOptions> holes;
    public int dashArray[];

    public MTMap mtMap;

    static {
        PaladinFacade.recordId(-1123188182339244977L);
    }

    public MsiPolygon(MTMap mtMap) {
        pointsList = null;
        // These defaults apply to any setting the caller leaves unset: opaque green fill and
        // stroke in ARGB, a 10 dp stroke converted to pixels, level 2 and a {0, 0} dash array.
        fillColor = 0xff00ff00;
        strokeColor = 0xff00ff00;
        strokeWidth = DimenUtil.dpToPx(10.0f);
        level = 2;
        zIndex = 0;
        polygon = null;
        clickable = false;
        visible = true;
        texture = null;
        holes = null;
        dashArray = new int[]{0, 0};
        this.mtMap = mtMap;
    }

    @Override
    public void addToMap() {
        PolygonOptions polygonOptions = new PolygonOptions()
                .addAll(pointsList)
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWidth)
                .level(level)
                .clickable(clickable)
                .zIndex(zIndex)
                .visible(visible)
                .dashArray(dashArray);
        // Texture and holes are optional and are only put into the options when set.
        if (texture != null) {
            polygonOptions.fillTexture(texture);
        }
        if (holes != null) {
            polygonOptions.addHoles(holes);
        }
        polygon = mtMap.addPolygon(polygonOptions);
    }

    /**
     * 更换填充图片
     *
     * @param texture 填充图片
     */
    public void fillTexture(BitmapDescriptor texture) {
        // Updates a polygon already on the map and also stores the texture for a later addToMap,
        // so it works whether it is called before or after the polygon is added.
        if (polygon != null) {
            polygon.setFillTexture(texture);
        }
        this.texture = texture;
    }

    @Override
    public void removeFromMap() {
        // Does nothing before addToMap, or when adding produced no polygon.
        if (polygon != null) {
            polygon.remove();
        }
    }

    public void clickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void dashArray(int[] dashArray) {
        this.dashArray = dashArray;
    }

    public void fillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getId() {
        return id;
    }

    /**
     * 获得Polygon对象
     *
     * @return Polygon对象
     */
    public Polygon getPolygon() {
        return polygon;
    }


    public void holes(ArrayList<HoleOptions> holes) {
        this.holes = holes;
    }

    public void id(int id) {
        this.id = id;
    }

    public void level(int level) {
        this.level = level;
    }

    public void pointsList(ArrayList<LatLng> pointsList) {
        this.pointsList = pointsList;
    }

    public void strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void visible(boolean visible) {
        this.visible = visible;
    }

    public void zIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }
}
