/*
 * Turns one JSON description of a ripple into an MsiRippleView on the map and keeps each view in a
 * caller-supplied SparseArray keyed by its integer id. convertJsonToMap checks the id and
 * coordinates, fills in default colors for absent keys, builds the view, stores it and reports
 * through msiContext, using error code 1201 for each rejection. removeRippleViews reads an "ids"
 * array from the same rippleObj and drops the matching views, while removeAllRippleView tears down
 * every stored view. Because the caller supplies the array, a duplicate id is detected against
 * every view the caller has stored there.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.lib.map.api.MsiContext;
import com.meituan.msi.lib.map.utils.MapConfigParser;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 涟漪专用
 */
public class MsiRippleViewConverter implements IMapElementConverter {
    public MTMap mtMap;
    public MsiContext msiContext;
    /**
     * Registry of live ripple views by id, owned by the caller; convertJsonToMap adds to it and
     * both remove methods take from it.
     */
    public SparseArray<MsiRippleView> rippleViewSparseArray;
    /**
     * Request payload: convertJsonToMap reads id, coordinates, iconPath and colors from it, and
     * removeRippleViews reads ids from it.
     */
    public JsonObject rippleObj;


    static {
        PaladinFacade.recordId(5091578550974963212L);
    }

    public MsiRippleViewConverter(MTMap mtMap, MsiContext msiContext, JsonObject rippleObj, SparseArray<MsiRippleView> rippleViewSparseArray) {
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.rippleViewSparseArray = rippleViewSparseArray;
        this.rippleObj = rippleObj;
    }


    @Override
    public void convertJsonToMap() {
        // A null payload returns with neither onSuccess nor onError, so the caller gets no
        // callback at all.
        if (rippleObj == null) {
            return;
        }

        if (!rippleObj.has("id")) {
            msiContext.onError(1201, "id is required");
            return;
        }
        int id = rippleObj.get("id").getAsInt();
        // The duplicate check runs before any view is built, so the first view stored under an id
        // stays untouched and no second view is drawn.
        if (rippleViewSparseArray.get(id) != null) {
            msiContext.onError(1201, "id 重复了");
            return;
        }


        //经纬度点
        LatLng center = MapConfigParser.parseLatLng(rippleObj);
        // Null means the payload gave no usable coordinates; as with the other errors, nothing is
        // built or stored.
        if (center == null) {
            msiContext.onError(1201, "经纬度无效");
            return;
        }


        // An empty path is handed to handleRipples when the payload has no iconPath.
        String iconPath = "";
        if (rippleObj.has("iconPath")) {
            iconPath = rippleObj.get("iconPath").getAsString();
        }

        //外围颜色
        String outerFillColor = "#D2DAF9";
        // Each color keeps its default string unless the key is present, in which case the value
        // is passed to setColors as given.
        if (rippleObj.has("outerFillColor")) {
            outerFillColor = rippleObj.get("outerFillColor").getAsString();
        }
        //中间颜色
        String middleFillColor = "#0F385DFF";
        if (rippleObj.has("middleFillColor")) {
            middleFillColor = rippleObj.get("middleFillColor").getAsString();
        }
        //直径内的颜色
        String insideFillColor = "#2E385DFF";
        if (rippleObj.has("insideFillColor")) {
            insideFillColor = rippleObj.get("insideFillColor").getAsString();
        }

        MsiRippleView msiRippleView = new MsiRippleView(mtMap);

        // Colors are applied before handleRipples receives the center, icon and context.
        msiRippleView.setColors(outerFillColor, middleFillColor, insideFillColor);

        msiRippleView.handleRipples(center, iconPath, msiContext);


        // The view is registered only after handleRipples returns, and success is reported last.
        rippleViewSparseArray.put(id, msiRippleView);
        msiContext.onSuccess(null);

    }

    /**
     * 移除全部涟漪
     */
    public void removeAllRippleView() {
        // Size is read once; the loop only reads the array and clear runs afterwards, so the keyAt
        // indices stay valid throughout.
        int size = rippleViewSparseArray.size();

        for (int i = 0; i < size; i++) {
            int key = rippleViewSparseArray.keyAt(i);
            MsiRippleView removeItem = rippleViewSparseArray.get(key);
            removeItem.removeRippleView();
        }
        rippleViewSparseArray.clear();
    }

    /**
     * Ids come from the rippleObj given at construction, and results go to the msiContext
     * argument; a payload without "ids" returns with no callback.
     */
    public void removeRippleViews(MsiContext msiContext) {
        if (!rippleObj.has("ids")) {
            return;
        }
        JsonArray jsonArrayIds = rippleObj.get("ids").getAsJsonArray();
        if (jsonArrayIds != null) {
            for (int i = 0; i < jsonArrayIds.size(); i++) {
                int id = jsonArrayIds.get(i).getAsInt();
                MsiRippleView toRemoveMarker = rippleViewSparseArray.get(id);
                if (toRemoveMarker != null) {
                    toRemoveMarker.removeRippleView();
                }
                // Ids with no stored view are skipped without error, since removing an absent
                // SparseArray key does nothing.
                rippleViewSparseArray.remove(id);
            }

            // Success is reported once after the whole list, even when no id matched.
            msiContext.onSuccess(null);
        }
    }

}
