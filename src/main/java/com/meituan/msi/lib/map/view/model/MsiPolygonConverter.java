/*
 * Builds map polygons from a JSON request and keeps them in a caller-supplied SparseArray keyed by
 * id. convertJsonToMap either replaces all tracked polygons or, when isAppend is true, adds to
 * them while replacing any polygon that has the same id. Both paths hand entries to
 * addPolygonFromJSON. That method parses points, style, holes and an optional remote fill texture
 * into an MsiPolygon, adds it to the map and stores it. polygonCount supplies ids for entries
 * without one and is shared by both paths. removePolygons deletes chosen ids from the map and the
 * array.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.ImageLoader;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.meituan.msi.util.DimenUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.squareup.picasso.BitmapTarget;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MsiPolygonConverter implements IMapElementConverter {
    static {
        PaladinFacade.recordId(-8276712615111793735L);
    }
    public MsiContext msiContext;
    public MTMap mtMap;
    public JsonObject polygonsObj;
    public SparseArray<MsiPolygon> polygons;
    /**
     * Next auto id. It grows by one for each entry that reaches id assignment in
     * addPolygonFromJSON, with or without an explicit id, and is set back to 0 after a full
     * replacement.
     */
    public int polygonCount = 0;

    public MsiPolygonConverter(MTMap mtMap, MsiContext msiContext, JsonObject polygonsObj, SparseArray<MsiPolygon> polygons) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.polygonsObj = polygonsObj;
        this.polygons = polygons;
    }

    private void addPolygonFromJSON(JsonObject polygonObj) {
        if (polygonObj == null) {
            return;
        }
        // An entry without points is ignored and does not advance polygonCount.
        JsonArray pointsArray = polygonObj.has("points") ? polygonObj.get("points").getAsJsonArray() : null;

        if (pointsArray == null) {
            return;
        }

        ArrayList<LatLng> points = new ArrayList<>();
        // Points that fail to parse are dropped, so the polygon keeps only parsed vertices.
        for (int i = 0; i < pointsArray.size(); i++) {
            JsonObject pointObj = pointsArray.get(i).getAsJsonObject();

            LatLng point = MapConfigParser.parseLatLng(pointObj);
            if (point != null) {
                points.add(point);
            }
        }

        MsiPolygon msiPolygon = new MsiPolygon(mtMap);
        msiPolygon.setParams(polygonObj);
        msiPolygon.pointsList(points);

        // The counter is raised before the id check, so explicit ids still use up a number. With
        // polygonCount at 0, entries [no id, id 7, no id] get ids 0, 7 and 2.
        int id = polygonCount;
        polygonCount++;
        if (polygonObj.has("id")) {
            id = polygonObj.get("id").getAsInt();
        }

        msiPolygon.id(id);
        // The old polygon under the same id is taken off the map here. Its array entry is
        // overwritten by the put at the end.
        MsiPolygon existPolygon = polygons.get(id);
        if (existPolygon != null) {
            existPolygon.removeFromMap();
        }

        if (polygonObj.has("fillColor")) {
            msiPolygon.fillColor(ColorUtils.parseColor(polygonObj.get("fillColor").getAsString(), "polygonFillColor"));
        }

        if (polygonObj.has("fillTexture")) {
            String mTextureUrl = polygonObj.get("fillTexture").getAsString();
            // The texture loads asynchronously, so the callback may run before or after addToMap.
            // MsiPolygon.fillTexture handles both orders by also updating the live polygon when
            // one exists.
            ImageLoader.getInstance(msiContext.getContext()).load(msiContext, mTextureUrl, "polygon",
                    new BitmapTarget() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDescriptor fillTexture = BitmapDescriptorFactory.fromBitmap(bitmap);
                            if (fillTexture == null) {
                                return;
                            }
                            msiPolygon.fillTexture(fillTexture);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            // A failed load reports error 1201 and leaves the polygon drawn with
                            // its fill color.
                            msiContext.reportError(1201,
                                    "polygon texture bitmap load fail");

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        }

        // holes is an array of point arrays. Each inner array becomes one HoleOptions, kept in
        // order.
        if (polygonObj.has("holes")) {
            JsonArray holesJsonArray = polygonObj.get("holes").getAsJsonArray();
            ArrayList<HoleOptions> holesArray = new ArrayList<>();
            for (int i = 0; i < holesJsonArray.size(); i++) {
                JsonArray holeJsonArray = holesJsonArray.get(i).getAsJsonArray();
                HoleOptions holeOptions = new HoleOptions();
                holesArray.add(holeOptions);
                for (int j = 0; j < holeJsonArray.size(); j++) {
                    LatLng latLng = MapConfigParser.parseLatLng(holeJsonArray.get(j).getAsJsonObject());
                    holeOptions.add(latLng);
                }
            }
            msiPolygon.holes(holesArray);
        }

        if (polygonObj.has("visible")) {
            msiPolygon.visible(polygonObj.get("visible").getAsBoolean());
        }

        if (polygonObj.has("visible")) {
            msiPolygon.visible(polygonObj.get("visible").getAsBoolean());
        }

        if (polygonObj.has("strokeColor")) {
            msiPolygon.strokeColor(ColorUtils.parseColor(polygonObj.get("strokeColor").getAsString(), "polygonStrokeColor"));
        }

        if (polygonObj.has("strokeWidth")) {
            // strokeWidth arrives in dp and is stored in pixels.
            msiPolygon.strokeWidth(DimenUtil.dpToPx(polygonObj.get("strokeWidth").getAsFloat()));
        }

        if (polygonObj.has("level")) {
            String levelString = polygonObj.get("level").getAsString();
            int level;
            // Unknown level strings map to 1. With no level key at all, the MsiPolygon default of
            // 2 stays.
            switch (levelString) {
                case "aboveroads":
                    level = 0;
                    break;
                case "abovebuildings":
                    level = 1;
                    break;
                case "abovelabels":
                    level = 2;
                    break;
                default:
                    level = 1;
                    break;
            }
            msiPolygon.level(level);
        }


        if (polygonObj.has("zIndex")) {
            msiPolygon.zIndex(polygonObj.get("zIndex").getAsInt());
        }

        if (polygonObj.has("clickable")) {
            msiPolygon.clickable(polygonObj.get("clickable").getAsBoolean());
        }

        // Only the first two dash values are used, and an array shorter than two leaves the
        // default.
        if (polygonObj.has("dashArray")) {
            JsonArray dashArrayFromJSON = polygonObj.get("dashArray").getAsJsonArray();
            if (dashArrayFromJSON.size() >= 2) {
                int dashArray[] = {dashArrayFromJSON.get(0).getAsInt(), dashArrayFromJSON.get(1).getAsInt()};
                msiPolygon.dashArray(dashArray);
            }

        }

        msiPolygon.addToMap();

        // A polygon the map failed to create is logged and not tracked.
        if (msiPolygon.getPolygon() == null) {
            msiContext.logError("polygon is null, MapSDK Error");
            return;
        }
        this.polygons.put(msiPolygon.getId(), msiPolygon);
    }

    @Override
    public void convertJsonToMap() {
        if (!polygonsObj.has("polygons")) {
            return;
        }

        // Append mode keeps existing polygons and only replaces those whose id comes up again.
        if (polygonsObj.has("isAppend") && polygonsObj.get("isAppend").getAsBoolean()) {
            JsonArray polygonsArray = null;
            if (polygonsObj.has("polygons")) {
                polygonsArray = polygonsObj.get("polygons").getAsJsonArray();
            }
            for (int i = 0; i < polygonsArray.size(); i++) {
                JsonObject polygonJSONObj = polygonsArray.get(i).getAsJsonObject();
                if (polygonJSONObj == null) {
                    continue;
                }

                //append情况支持覆盖，通过polygon的id来判断，如果不存在id，使用polygonCount来计做id
                int polygonId = polygonCount;
                if (polygonJSONObj.has("id")){
                    polygonId = polygonJSONObj.get("id").getAsInt();
                }
                // Without an id, polygonId equals the id addPolygonFromJSON will pick, because
                // polygonCount does not change between here and that call.
                MsiPolygon existPolygon = polygons.get(polygonId);
                if (existPolygon != null) {
                    existPolygon.removeFromMap();
                    polygons.remove(polygonId);
                }
                addPolygonFromJSON(polygonJSONObj);
            }

        } else {
            // Full replacement: every tracked polygon leaves the map before the new list is drawn.
            for (int i = 0; i < polygons.size(); i++) {
                int key = polygons.keyAt(i);
                MsiPolygon polygon = polygons.get(key);
                if (polygon != null) {
                    polygon.removeFromMap();
                }
            }
            polygons.clear();
            JsonArray polygonsArray = polygonsObj.get("polygons").getAsJsonArray();
            for (int i = 0; i < polygonsArray.size(); i++) {
                JsonObject polygonJSONObj = polygonsArray.get(i).getAsJsonObject();
                addPolygonFromJSON(polygonJSONObj);
            }
            // Resetting after the loop means the next request numbers entries without ids from 0
            // again.
            polygonCount = 0;
        }
        // Reached by both paths, once per request.
        msiContext.finish(null);
    }

    /**
     * Expects {"ids":[...]} and does nothing without ids. Unknown ids are skipped; each found
     * polygon leaves both the map and the array.
     */
    public void removePolygons(JsonObject param) {
        JsonArray idsArray = null;
        if (param.has("ids")) {
            idsArray = param.get("ids").getAsJsonArray();
        }
        if (idsArray == null) {
            return;
        }
        for (int i = 0; i < idsArray.size(); i++) {
            int polygonId = idsArray.get(i).getAsInt();
            MsiPolygon polygon = polygons.get(polygonId);
            if (polygon == null) {
                continue;
            }
            polygon.removeFromMap();
            polygons.remove(polygonId);
        }
    }
}
