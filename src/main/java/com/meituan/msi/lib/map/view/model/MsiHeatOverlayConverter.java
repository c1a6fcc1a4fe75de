/*
 * Turns the heat-overlay part of a JSON request into heat overlays on the map and keeps them in a
 * caller-supplied SparseArray keyed by id. convertJsonToMap replaces the whole set. It removes
 * every tracked overlay, builds an MsiHeatOverlay for each usable JSON entry, adds it to the map
 * and stores it, then signals completion through msiContext.finish. removeHeatOverlays deletes
 * selected overlays by id from both the map and the array. Both methods work on the same shared
 * array, so each sees the other's changes.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

public class MsiHeatOverlayConverter implements IMapElementConverter {
    static {
        PaladinFacade.recordId(5209896082286008317L);
    }

    public MTMap mtMap;
    public MsiContext msiContext;
    public JsonObject heatOverlayObj;
    /**
     * Owned by the caller and changed in place here. Keys are overlay ids, either given in the
     * JSON or numbered from 0.
     */
    public SparseArray<MsiHeatOverlay> heatOverlaySparseArray;

    public MsiHeatOverlayConverter(MTMap mtMap, MsiContext msiContext, JsonObject heatOverlayObj, SparseArray<MsiHeatOverlay> heatOverlaySparseArray) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.heatOverlayObj = heatOverlayObj;
        this.heatOverlaySparseArray = heatOverlaySparseArray;
    }

    @Override
    public void convertJsonToMap() {
        // Without a heatOverlay key nothing is removed or added, and finish is not called.
        if (!this.heatOverlayObj.has("heatOverlay")) {
            return;
        }

        // Clearing first makes each call a full replacement rather than a merge. Walking with
        // keyAt also reaches sparse keys such as 0 and 5.
        for (int i = 0; i < this.heatOverlaySparseArray.size(); i++) {
            int key = this.heatOverlaySparseArray.keyAt(i);
            MsiHeatOverlay heatOverlay = this.heatOverlaySparseArray.get(key);
            if (heatOverlay != null) {
                heatOverlay.removeFromMap();
            }
        }
        this.heatOverlaySparseArray.clear();

        JsonArray heatOverlayArray = heatOverlayObj.get("heatOverlay").getAsJsonArray();
        // Auto id counter, raised only when an overlay without an id is added successfully. For
        // example, entries [no id, id 5, no id] are stored under 0, 5 and 1.
        int overlaySize = 0;

        for (int i = 0; i < heatOverlayArray.size(); i++) {
            JsonObject heatOverlayJSONObject = heatOverlayArray.get(i).getAsJsonObject();
            JsonArray weightedDataArray = null;
            int id;

            if (heatOverlayJSONObject.has("weightedData")) {
                weightedDataArray = heatOverlayJSONObject.get("weightedData").getAsJsonArray();
            }

            // Entries with no weightedData or an empty one are skipped and use up no auto id.
            if (weightedDataArray == null || weightedDataArray.size() == 0) {
                continue;
            }

            int weightedDataSize = weightedDataArray.size();
            List<WeightedLatLng> weightedLatLngList = new ArrayList<>(weightedDataSize);

            for (int j = 0; j < weightedDataSize; j++) {
                JsonObject weightedDataItem = weightedDataArray.get(j).getAsJsonObject();

                // A point is dropped when its position cannot be parsed or it has no intensity, so
                // three items where one lacks intensity give two weighted points. If every point
                // is dropped, the overlay is still built with an empty list.
                LatLng latLng = MapConfigParser.parseLatLng(weightedDataItem);
                if (latLng == null) {
                    continue;
                }

                if (!weightedDataItem.has("intensity")) {
                    continue;
                }
                double intensity = weightedDataItem.get("intensity").getAsDouble();

                WeightedLatLng weightedLatLng = new WeightedLatLng(latLng, intensity);
                weightedLatLngList.add(weightedLatLng);
            }

            MsiHeatOverlay heatOverlay = new MsiHeatOverlay(mtMap);
            heatOverlay.weightedData(weightedLatLngList);

            if (heatOverlayJSONObject.has("alpha")) {
                heatOverlay.alpha(heatOverlayJSONObject.get("alpha").getAsFloat());
            }
            if (heatOverlayJSONObject.has("radius")) {
                heatOverlay.radius(heatOverlayJSONObject.get("radius").getAsInt());
            }

            // Each color string is parsed in JSON order, so colorsInt[k] matches
            // gradientColors[k].
            if (heatOverlayJSONObject.has("gradientColors")) {
                JsonArray colorsArray = heatOverlayJSONObject.get("gradientColors").getAsJsonArray();
                int colorsInt[] = new int[colorsArray.size()];
                for (int k = 0; k < colorsArray.size(); k++) {
                    String gradientColor = colorsArray.get(k).getAsString();
                    colorsInt[k] = ColorUtils.parseColor(gradientColor, "gradientColors");
                }
                heatOverlay.colors(colorsInt);
            }

            if (heatOverlayJSONObject.has("gradientStartPoints")) {
                JsonArray startPointsArray = heatOverlayJSONObject.get("gradientStartPoints").getAsJsonArray();
                float startPointsFloat[] = new float[startPointsArray.size()];
                for (int m = 0; m < startPointsArray.size(); m++) {
                    startPointsFloat[m] = startPointsArray.get(m).getAsFloat();
                }
                heatOverlay.startPoints(startPointsFloat);
            }

            // The SDK object exists only after addToMap, so the null check below must follow it.
            // An overlay that fails is logged and not stored.
            heatOverlay.addToMap();

            if (heatOverlay.getHeatOverlay() == null) {
                msiContext.logError("HeatOverlay is null, MapSDK Error");
            } else {
                if (heatOverlayJSONObject.has("id")) {
                    id = heatOverlayJSONObject.get("id").getAsInt();
                } else {
                    id = overlaySize;
                    overlaySize++;
                }
                // SparseArray.put replaces whatever is already stored under this key.
                heatOverlaySparseArray.put(id, heatOverlay);
            }
        }
        // Called once per request after all entries, even when some were skipped or failed.
        this.msiContext.finish(null);
    }

    /**
     * Expects {"ids":[...]} and does nothing without ids. Unknown ids are skipped, so listing an
     * id twice is harmless.
     */
    public void removeHeatOverlays(JsonObject param) {
        JsonArray idsArray = null;
        if (param.has("ids")) {
            idsArray = param.get("ids").getAsJsonArray();
        }
        if (idsArray == null) {
            return;
        }
        for (int i = 0; i < idsArray.size(); i++) {
            int heatOverlayId = idsArray.get(i).getAsInt();
            MsiHeatOverlay heatOverlay = this.heatOverlaySparseArray.get(heatOverlayId);
            if (heatOverlay == null) {
                continue;
            }
            heatOverlay.removeFromMap();
            this.heatOverlaySparseArray.remove(heatOverlayId);
        }
    }
}
