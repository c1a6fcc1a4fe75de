/*
 * Rebuilds the map's circle overlays from a JSON description and keeps the drawn circles in a
 * shared SparseArray keyed by id. convertJsonToMap replaces everything: it removes all tracked
 * circles, then builds, styles and adds one MsiCircle per valid entry, reporting through
 * msiContext. removeCircles later drops selected circles by looking up the same keys. Both methods
 * read and change the array passed into the constructor, so the caller sees every change.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiCircleConverter implements IMapElementConverter {
    public MTMap mtMap;
    public MsiContext msiContext;
    public JsonObject circlesObj;
    /**
     * Owned by the caller and changed in place; keys are either explicit "id" values or running
     * indexes.
     */
    public SparseArray<MsiCircle> circles;

    public MsiCircleConverter(MTMap mtMap,
                              MsiContext msiContext,
                              JsonObject circlesObj,
                              SparseArray<MsiCircle> circles) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.circlesObj = circlesObj;
        this.circles = circles;
    }

    @Override
    public void convertJsonToMap() {
        // Without a "circles" key nothing is cleared and no success or error callback fires.
        if (!circlesObj.has("circles")) {
            return;
        }
        // Every tracked circle is removed before rebuilding, so a call replaces the whole set
        // rather than merging into it.
        for (int i = 0; i < circles.size(); i++) {
            int key = circles.keyAt(i);
            MsiCircle mapCircle = circles.get(key);
            if (mapCircle != null) {
                mapCircle.removeFromMap();
            }
        }
        circles.clear();

        JsonArray circlesJsonArr = circlesObj.get("circles").getAsJsonArray();
        int id = 0;
        for (int i = 0; i < circlesJsonArr.size(); i++) {
            JsonObject jo = circlesJsonArr.get(i).getAsJsonObject();
            LatLng position = MapConfigParser.parseLatLng(jo);
            // An entry with no parseable position is skipped without using up a running index.
            if (position == null) {
                continue;
            }
            MsiCircle mapCircle = new MsiCircle(mtMap);
            mapCircle.setParams(jo);
            mapCircle.center(position);

            if (jo.has("color")) {
                String strStrokeColor = jo.get("color").getAsString();
                int strokeColor = ColorUtils.parseColor(strStrokeColor, "circleColor");
                mapCircle.strokeColor(strokeColor);
            }
            if (jo.has("fillColor")) {
                String strFillColor = jo.get("fillColor").getAsString();
                int fillColor = ColorUtils.parseColor(strFillColor, "circleFillColor");
                mapCircle.fillColor(fillColor);
            }
            if (jo.has("strokeWidth")) {
                int strokeWidth = DimenUtil.dpToPx(jo.get("strokeWidth").getAsFloat());
                mapCircle.strokeWidth(strokeWidth);
            }
            if (jo.has("radius")) {
                float radius = jo.get("radius").getAsFloat();
                mapCircle.radius(radius);
            }
            if (jo.has("level")) {
                String strLevel = jo.get("level").getAsString();
                // 0: above roads, 1: above buildings, 2: above labels
                int level;
                // For example, "aboveroads" gives 0, while "abovebuildings" or any unrecognised
                // string such as "top" gives 1.
                switch (strLevel) {
                    case "aboveroads":
                        level = 0;
                        break;
                    case "abovelabels":
                        level = 2;
                        break;
                    case "abovebuildings":
                    default:
                        level = 1;
                        break;
                }
                mapCircle.level(level);
            }
            if (jo.has("zIndex")) {
                int zIndex = jo.get("zIndex").getAsInt();
                mapCircle.zIndex(zIndex);
            }
            if (jo.has("visible")) {
                // A "visible" value that can't be read as a boolean is logged and ignored, and the
                // circle is still added with its default visibility.
                try {
                    boolean visible = jo.get("visible").getAsBoolean();
                    mapCircle.visible(visible);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mapCircle.addToMap();
            // an explicit "id" overrides the running index as the key, the index advances regardless
            int circleKey = id;
            id++;
            // For example, entries without ids at positions 0 and 2 around one with "id": 7 get
            // keys 0, 7 and 2; a repeated key makes the later put replace the earlier entry in the
            // array.
            if (jo.has("id")) {
                circleKey = jo.get("id").getAsInt();
            }
            if (mapCircle.getCircle() != null) {
                circles.put(circleKey, mapCircle);
            } else {
                // A failed circle reports an error, but the loop goes on and onSuccess is still
                // called once after it.
                msiContext.onError("Circle is null, MapSDK Error");
            }
        }
        msiContext.onSuccess(null);
    }

    /**
     * Ids that aren't tracked are skipped; without an "ids" array the method returns and makes no
     * callback.
     */
    public void removeCircles(JsonObject jsonObject) {
        final JsonArray idArr = jsonObject.has("ids") ? jsonObject.get("ids").getAsJsonArray() : null;
        if (idArr == null) {
            return;
        }
        for (int i = 0; i < idArr.size(); i++) {
            int mapCircleId = idArr.get(i).getAsInt();
            MsiCircle mapCircle = circles.get(mapCircleId);
            if (mapCircle != null) {
                mapCircle.removeFromMap();
                circles.remove(mapCircleId);
            }
        }
    }
}
