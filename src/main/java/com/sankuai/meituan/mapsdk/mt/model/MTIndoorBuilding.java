/*
 * Holds the data of one indoor building behind the IIndoorBuilding interface. The constructor
 * copies sixteen values into public fields, and each getter returns one of them unchanged. Nothing
 * is checked or derived, so nulls, empty lists and any activeIndex value pass through as given.
 * Lists are kept by reference, so later changes to a caller's list, or direct writes to the public
 * fields, show through the getters.
 */
package com.sankuai.meituan.mapsdk.mt.model;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class MTIndoorBuilding implements IIndoorBuilding {
    /**
     * Checked in the constructor: when PatchProxy.isSupport accepts the arguments, the call is
     * dispatched and no field is assigned, leaving every reference null and activeIndex 0.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LatLng latLng;
    public String name;
    public String defaultFloorNum;
    public String poiId;
    public String poiIdEncrypted;
    public String defaultFloorName;
    public String buildingId;
    public IndoorBuildingStatus status;
    /**
     * activeIndex and activeIndexId are stored independently; nothing here ties either one to a
     * position or entry in the floor lists.
     */
    public int activeIndex;
    public List<String> indoorLevelList;
    public List<String> indoorFloorNames;
    public List<String> indoorFloorNums;
    public String customFloorName;
    public String extraData;
    public String activeIndexId;
    public List<String> floorIndexIDs;

    static {
        PaladinFacade.recordId(-2872020906837351654L);
    }

    /**
     * Many neighbouring parameters share the String or List<String> type, so swapping two of them,
     * such as name and defaultFloorNum, still compiles and silently stores the wrong value.
     */
    public MTIndoorBuilding(LatLng latLng, String name, String defaultFloorNum,
                                String poiId, String poiIdEncrypted, String defaultFloorName,
                                String buildingId, IndoorBuildingStatus status, int activeIndex,
                                List<String> indoorLevelList, List<String> indoorFloorNames,
                                List<String> indoorFloorNums, String customFloorName, String extraData,
                                String activeIndexId, List<String> floorIndexIDs) {
        Object[] objArr = {latLng, name, defaultFloorNum, poiId, poiIdEncrypted, defaultFloorName, buildingId, status, new Integer(activeIndex), indoorLevelList, indoorFloorNames, indoorFloorNums, customFloorName, extraData, activeIndexId, floorIndexIDs};
        ChangeQuickRedirect changeQuickRedirect = MTIndoorBuilding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16562614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16562614);
            return;
        }

        this.latLng = latLng;
        this.name = name;
        this.defaultFloorNum = defaultFloorNum;
        this.poiId = poiId;
        this.poiIdEncrypted = poiIdEncrypted;
        this.defaultFloorName = defaultFloorName;
        this.buildingId = buildingId;
        this.status = status;
        this.activeIndex = activeIndex;
        this.indoorLevelList = indoorLevelList;
        this.indoorFloorNames = indoorFloorNames;
        this.indoorFloorNums = indoorFloorNums;
        this.customFloorName = customFloorName;
        this.extraData = extraData;
        this.activeIndexId = activeIndexId;
        this.floorIndexIDs = floorIndexIDs;
    }

    @Override
    public int getActiveIndex() {
        // Returns the stored index as given, with no range check against any floor list.
        return activeIndex;
    }

    @Override
    public String getActiveIndexId() {
        return activeIndexId;
    }

    @Override
    public String getBuildingId() {
        return buildingId;
    }

    @Override
    public String getCustomFloorName() {
        return customFloorName;
    }

    @Override
    public String getDefaultFloorName() {
        return defaultFloorName;
    }

    @Override
    public String getDefaultFloorNum() {
        return defaultFloorNum;
    }

    @Override
    public String getExtraData() {
        return extraData;
    }

    /**
     * Backed by floorIndexIDs, the last constructor argument.
     */
    @Override
    public List<String> getIndoorFloorIndexIDs() {
        return floorIndexIDs;
    }

    @Override
    public List<String> getIndoorFloorNames() {
        return indoorFloorNames;
    }

    @Override
    public List<String> getIndoorFloorNums() {
        return indoorFloorNums;
    }

    @Override
    public List<String> getIndoorLevelList() {
        return indoorLevelList;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPoiId() {
        return poiId;
    }

    /**
     * Returns the poiIdEncrypted field; the getter name differs from the field name.
     */
    @Override
    public String getPoiIdEncrypt() {
        return poiIdEncrypted;
    }

    @Override
    public IndoorBuildingStatus getStatus() {
        // Null when null was passed in, since no default status is set.
        return status;
    }
}
