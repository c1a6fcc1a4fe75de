/*
 * Holds the state of one indoor building on the map: its identity, position, floor lists, selected
 * floor and status, read through IIndoorBuilding and written through the setters or the public
 * fields directly. setDefaultFloorName treats the floor name and floor number lists as parallel by
 * index, using the match in one to pick the active index and the default number from the other.
 * Most setters store what they are given, but setDefaultFloorNum, setDefaultFloorName and
 * setActiveIndex drop empty or negative input, and resetActiveIndex clears the selection only when
 * forced. Lists are kept by reference; getIndoorLevelList is the one getter that returns a copy.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 室内地图覆盖物的数据层
 */

public final class IndoorBuildingImpl implements IIndoorBuilding {

    public IndoorBuildingStatus status;//室内楼盘的状态

    public String buildingId; //楼盘

    public String poiId; //楼盘Poi

    public String poiIdEncrypt; // 楼盘加密POI

    public String name; //楼盘 名称

    public LatLng latLng;      //楼盘经纬度坐标点

    public List<String> indoorLevelList; //楼层标签列表

    /**
     * Starts at 0 by Java default; a value of -1 can only come from a forced reset or a direct
     * field write, because setActiveIndex rejects negatives.
     */
    public int activeIndex;//当前点击的楼层下标

    public List<String> indoorFloorNames;//楼层名称列表

    public List<String> indoorFloorNums;//楼层编号列表

    public String defaultFloorName; //默认楼层名称

    public String defaultFloorNum;//默认楼层编号

    public String customFloorName; //用户自定义楼层

    public String extraData; //扩展数据

    /**
     * A forced reset sets this to the string "-1", alongside activeIndex -1.
     */
    public String activeIndexId;//当前选中楼层的ID

    public List<String> floorIndexIDs; //室内图所有楼层的code列表

    /**
     * Only status is initialised here; every other field stays null, or 0 for activeIndex, until
     * it is set.
     */
    public IndoorBuildingImpl() {
        status = IndoorBuildingStatus.INDOOR_STATUS_UNKNOWN;
    }




    @Override
    public String getBuildingId() {
        return buildingId;
    }


    @Override
    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }


    public void setActiveIndexId(String activeIndexId) {
        this.activeIndexId = activeIndexId;
    }

    public void setDefaultFloorNum(String defaultFloorNum) {
        // Null or empty input keeps the previous number, so this setter can replace a floor number
        // but never clear it.
        if (!TextUtils.isEmpty(defaultFloorNum)) {
            this.defaultFloorNum = defaultFloorNum;
        }

    }

    /**
     * forceChange 为 true 时把当前楼层重置为未选中
     */
    public void resetActiveIndex(boolean forceChange) {
        if (!forceChange) {
            return;
        }

        // Both the index and its id are cleared so that readers of either see no floor selected;
        // setActiveIndex cannot do this because it ignores negative values.
        this.activeIndex = -1;
        this.activeIndexId = "-1";
    }

    /**
     * 设置默认楼层名称，并同步与之同名楼层的下标和楼层编号
     *
     * @param floorName 楼层名称，为空时忽略
     */
    public void setDefaultFloorName(String floorName) {
        // A null or empty name changes nothing, including the active index and floor number.
        if (!TextUtils.isEmpty(floorName)) {
            this.defaultFloorName = floorName;
            if (this.indoorFloorNames != null && this.indoorFloorNames.size() > 0) {
                //与传递的楼层名称一致的楼层下标
                int matchIndex = this.indoorFloorNames.indexOf(this.defaultFloorName);
                // indexOf uses equals and returns the first match, so with names ["B1","F1","F2"]
                // and floorName "F1" the active index becomes 1; no match leaves the index and
                // number unchanged.
                if (matchIndex >= 0) {
                    setActiveIndex(matchIndex);
                    // Only emptiness is checked before get(matchIndex), so the numbers list must
                    // be at least as long as the matched position; an empty number found there
                    // leaves the old default number in place.
                    if (this.indoorFloorNums != null && this.indoorFloorNums.size() > 0) {
                        setDefaultFloorNum(this.indoorFloorNums.get(matchIndex));
                    }
                }

            }

        }
    }

    /**
     * 负数下标会被忽略
     *
     * @param activeIndex activeIndex
     */
    public void setActiveIndex(int activeIndex) {
        // No upper bound is checked against the floor lists, so an index past their end is stored
        // as given.
        if (activeIndex >= 0) {
            this.activeIndex = activeIndex;
        }

    }

    public void setCustomFloorName(String customFloorName) {
        this.customFloorName = customFloorName;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Stored by reference, so later changes to the caller's list show through here and in
     * getIndoorFloorNames.
     */
    public void setIndoorFloorNames(List<String> indoorFloorNames) {
        this.indoorFloorNames = indoorFloorNames;
    }

    public void setIndoorFloorNums(List<String> indoorFloorNums) {
        this.indoorFloorNums = indoorFloorNums;
    }

    /**
     * 仅有的为indoorLevelList赋值的方法
     */
    public void setIndoorLevelList(List<String> indoorLevelList) {
        this.indoorLevelList = indoorLevelList;
    }

    @Override
    public LatLng getLatLng() {
        return this.latLng;
    }


    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPoiIdEncrypt() {
        return this.poiIdEncrypt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoiIdEncrypt(String poiIdEncrypt) {
        this.poiIdEncrypt = poiIdEncrypt;
    }

    @Override
    public List<String> getIndoorLevelList() {
        if (this.indoorLevelList == null) {
            return null;
        }

        // Returns a copy, so callers cannot change the stored list through the result; a null list
        // stays null rather than becoming empty.
        return new ArrayList<>(this.indoorLevelList);
    }

    /**
     * 获取当前楼层的activeIndex
     *
     * @return activeIndex
     */
    @Override
    public int getActiveIndex() {
        return this.activeIndex;
    }

    /**
     * 室内楼盘是否处于正常状态
     */
    public boolean isStatusNormal() {
        return status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
    }


    /**
     * 判断室内poi的状态是否被选中，并且显示了楼层全局图
     *
     * @return boolean
     */
    public boolean isStatusOverviewSelected() {
        return status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
    }


    @Override
    public IndoorBuildingStatus getStatus() {
        return status;
    }


    public void setStatus(IndoorBuildingStatus status) {
        this.status = status;
    }

    @Override
    public String getDefaultFloorName() {
        return this.defaultFloorName;
    }


    @Override
    public String getDefaultFloorNum() {
        return this.defaultFloorNum;
    }

    @Override
    public String getCustomFloorName() {
        return this.customFloorName;
    }

    @Override
    public String getExtraData() {
        return this.extraData;
    }

    @Override
    public List<String> getIndoorFloorNames() {
        // Returns the stored list itself, unlike getIndoorLevelList, so changes made by the caller
        // reach this object.
        return this.indoorFloorNames;
    }

    @Override
    public List<String> getIndoorFloorNums() {
        return this.indoorFloorNums;
    }

    @Override
    public String getActiveIndexId() {
        return this.activeIndexId;
    }

    @Override
    public List<String> getIndoorFloorIndexIDs() {
        return floorIndexIDs;
    }

    /**
     * Stored by reference like the other floor lists.
     */
    public void setIndoorFloorIndexIDs(List<String> floorIndexIDs) {
        this.floorIndexIDs = floorIndexIDs;
    }

    @Override
    public String toString() {
        // Includes every field except poiIdEncrypt, and labels poiId as mPoiId.
        return "IndoorBuildingImpl{" +
                "status=" + status +
                ", buildingId=" + buildingId +
                ", mPoiId=" + poiId +
                ", name=" + name +
                ", latLng=" + latLng +
                ", indoorLevelList=" + indoorLevelList +
                ", activeIndex=" + activeIndex +
                ", indoorFloorNames=" + indoorFloorNames +
                ", indoorFloorNums=" + indoorFloorNums +
                ", defaultFloorName=" + defaultFloorName +
                ", defaultFloorNum=" + defaultFloorNum +
                ", customFloorName=" + customFloorName +
                ", extraData=" + extraData +
                ", activeIndexId=" + activeIndexId +
                ", floorIndexIDs=" + floorIndexIDs +
                "}";
    }
}
