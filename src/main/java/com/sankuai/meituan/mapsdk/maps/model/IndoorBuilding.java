/*
 * Read-only view of an indoor building backed by an engine building object. Each getter forwards
 * to that object. With no backing object, getActiveIndex returns 0 and every other getter returns
 * null, so callers must null-check the strings, lists, position and status. The floor lists (index
 * ids, names, numbers, levels) are returned exactly as the backing object gives them; nothing is
 * copied here.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IIndoorBuilding;
import java.util.List;

/** An indoor building of the map; every call goes to the engine's building (none: defaults). */
public class IndoorBuilding {
    private final IIndoorBuilding impl;

    public IndoorBuilding(IIndoorBuilding impl) {
        this.impl = impl;
    }

    /**
     * May return null. It exposes the backing object for calls that this wrapper does not forward.
     */
    public IIndoorBuilding getImpl() {
        return impl;
    }

    public int getActiveIndex() {
        // 0 is also a real index, so a 0 by itself does not show that a building is present.
        return impl == null ? 0 : impl.getActiveIndex();
    }

    public String getActiveIndexId() {
        return impl == null ? null : impl.getActiveIndexId();
    }

    public String getBuildingId() {
        return impl == null ? null : impl.getBuildingId();
    }

    public String getCustomFloorName() {
        return impl == null ? null : impl.getCustomFloorName();
    }

    public String getDefaultFloorName() {
        return impl == null ? null : impl.getDefaultFloorName();
    }

    public String getDefaultFloorNum() {
        return impl == null ? null : impl.getDefaultFloorNum();
    }

    public String getExtraData() {
        return impl == null ? null : impl.getExtraData();
    }

    public List<String> getIndoorFloorIndexIDs() {
        return impl == null ? null : impl.getIndoorFloorIndexIDs();
    }

    public List<String> getIndoorFloorNames() {
        return impl == null ? null : impl.getIndoorFloorNames();
    }

    public List<String> getIndoorFloorNums() {
        return impl == null ? null : impl.getIndoorFloorNums();
    }

    public List<String> getIndoorLevelList() {
        return impl == null ? null : impl.getIndoorLevelList();
    }

    public LatLng getLatLng() {
        return impl == null ? null : impl.getLatLng();
    }

    public String getName() {
        return impl == null ? null : impl.getName();
    }

    public String getPoiId() {
        return impl == null ? null : impl.getPoiId();
    }

    public String getPoiIdEncrypt() {
        return impl == null ? null : impl.getPoiIdEncrypt();
    }

    /**
     * Returns null when there is no backing object, not INDOOR_STATUS_UNKNOWN.
     */
    public IndoorBuildingStatus getStatus() {
        return impl == null ? null : impl.getStatus();
    }
}

