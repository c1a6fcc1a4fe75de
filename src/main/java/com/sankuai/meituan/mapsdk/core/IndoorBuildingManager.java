/*
 * Tracks the indoor building the map is focused on and the floor shown for each building. Renderer
 * results arrive in onIndoorBuildings, and loadBuildingFromFeature parses the chosen feature into
 * currentBuilding. Per-building floor choices are kept in buildingStates, keyed by the building id
 * string, so a choice is restored when the building is loaded again. Floor requests from
 * setIndoorFloor, setBuildingFloor and selectOverview pass through updateIndoorBuilding, which
 * records the choice, drives the renderer through applyFloor and, for the current building, syncs
 * it and notifies the listener. Camera changes compare the zoom with zoomThreshold to activate or
 * deactivate the building, and the flags active, buildingSelected, buildingHighlighted and
 * queryPending decide which listener callbacks fire.
 */
package com.sankuai.meituan.mapsdk.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.mtmap.rendersdk.IndoorBuildingsObserver;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both renderer indoor results and camera updates; setIndoor registers it as the
 * renderer's indoor listener when indoor mode is turned on.
 */
public class IndoorBuildingManager implements IndoorBuildingsObserver, MTMap.OnCameraChangeListener {

    public com.sankuai.meituan.mapsdk.core.render.MapRenderer renderer;
    public MTMap.OnIndoorChangeListener indoorChangeListener;

    /**
     * Set only by activateBuilding and cleared only by deactivateBuilding; updateIndoorBuilding
     * notifies the listener of floor changes only while it is true.
     */
    public boolean buildingSelected;
    public boolean indoorEnabled;
    public boolean overviewEnabled;

    /**
     * isZoomedIn compares the renderer zoom against this with >=, so with the default 17 a zoom of
     * 17.0 counts as zoomed in and 16.9 does not.
     */
    public double zoomThreshold = 17;
    public MapContext mapContext;
    /**
     * Reused when the same building id is loaded again, and replaced by a fresh object when a
     * different id arrives.
     */
    public IndoorBuildingImpl currentBuilding;

    /**
     * 缓存建筑物楼层数据，记录上次访问位置
     */
    public volatile Map<String, BuildingState> buildingStates;
    /**
     * 优先选取的建筑物 id 列表
     */
    public List<String> floorFilter;

    // 是否启用室内建筑的聚焦与高亮
    public boolean active = true;

    // 是否已高亮当前建筑物
    public boolean buildingHighlighted = false;

    // 是否有待处理的室内查询
    public boolean queryPending = false;

    /**
     * buildingStates starts empty and nothing in this class removes entries from it, so floor
     * memory lasts for the manager's lifetime.
     */
    public IndoorBuildingManager(@NonNull com.sankuai.meituan.mapsdk.core.render.MapRenderer renderer, @NonNull MapContext mapContext) {
        this.renderer = renderer;
        this.mapContext = mapContext;
        buildingStates = new HashMap<>();
    }

    /**
     * Turning on re-highlights a selected building and re-sends its current floor with record
     * false, so no stored choice is overwritten. Turning off goes through clearIndoorBuilding,
     * which then runs only if a building is still highlighted, because active is already false.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            if (buildingSelected && currentBuilding != null) {
                highlightBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId());
                // 要强行触发下onIndoorLevelActivated
                updateIndoorBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId(), false);
            }
        } else {
            clearIndoorBuilding();
        }
    }

    /**
     * An empty list is stored as null, which makes findFeatureIndex fall back to the first
     * feature. The new query's result reaches onIndoorBuildings with queryPending set, so the
     * focus is refreshed there.
     */
    public void setFloorFilter(List<String> showBuildingIds) {
        if (this.renderer == null) {
            return;
        }
        if (showBuildingIds != null && showBuildingIds.size() > 0) {
            floorFilter = new ArrayList<>(showBuildingIds);
        } else {
            floorFilter = null;
        }
        queryIndoor();
    }

    public void setIndoorMaskColor(int color) {
        if (this.renderer == null) {
            LogUtil.w("地图已销毁！！！ setIndoorMaskColor failed with destroyed map");
            return;
        }
        // A color of 0 switches the mask off instead of being applied as a color.
        if (color != 0) {
            renderer.setIndoorMask(true);
            renderer.setIndoorMaskColor(color);
        } else {
            renderer.setIndoorMask(false);
        }
    }

    /**
     * Acts only on the transition from unselected to selected, so the repeated onCameraChange
     * calls at a high zoom do not fire the focus callbacks again.
     */
    public final void activateBuilding() {
        if (!buildingSelected && renderer != null && currentBuilding != null) {
            buildingSelected = true;
            highlightBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId());
            // 要强行触发下onIndoorLevelActivated
            updateIndoorBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId(), false);
        }
    }

    /**
     * Without a listener nothing happens, not even highlighting; otherwise the highlight and the
     * listener are brought in line with buildingSelected.
     */
    public final void refreshIndoorFocus() {
        if (indoorChangeListener == null) {
            return;
        }
        if (buildingSelected && currentBuilding != null) {
            highlightBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId());
            // 要强行触发下onIndoorLevelActivated
            updateIndoorBuilding(currentBuilding.getBuildingId(), resolveActiveFloorName(), resolveActiveIndexId(), false);
        } else {
            clearIndoorBuilding();
        }
    }

    public final void deactivateBuilding() {
        if (buildingSelected && renderer != null) {
            buildingSelected = false;
            clearIndoorBuilding();
        }
    }

    /**
     * Only a change of the indoor flag has an effect; a call that changes only the overview flag
     * is ignored. The overview flag is stored before the renderer is told, so isOverviewFloor sees
     * the new value from then on.
     */
    public void setIndoor(boolean indoor, boolean overview) {
        if (this.renderer != null && indoorEnabled != indoor) {
            overviewEnabled = overview;
            indoorEnabled = indoor;
            if (indoor) {
                this.renderer.setIndoorListener(this);
            }
            this.renderer.setIndoor(indoorEnabled, overviewEnabled);
        }
    }

    /**
     * floor is a position in the current building's floor name list, which descendFloor has put in
     * descending order; an index out of range, a low zoom or an inactive manager makes the call do
     * nothing.
     */
    public void setIndoorFloor(int floor) {
        if (this.renderer == null) {
            LogUtil.w("地图已销毁！！！ setIndoorFloor failed with destroyed map");
            return;
        }
        if (isZoomedIn() && active) {
            if (currentBuilding != null) {
                List<String> floorNames = currentBuilding.getIndoorFloorNames();
                if (floorNames != null && floor >= 0 && floor < floorNames.size()) {
                    String floorName = floorNames.get(floor);
                    // Clearing the fallback first lets applyFloor show the requested floor instead
                    // of the fallback floor.
                    clearFallbackFloor(currentBuilding.getBuildingId(), floorName, null);
                    updateIndoorBuilding(currentBuilding.getBuildingId(), floorName, null, true);
                }
            }
        }
    }

    /**
     * An overview name is dropped here only while overview is enabled; selectOverview is the entry
     * point for overview.
     */
    public void setBuildingFloor(String buildingId, String floorName, String floorIndexId) {
        if (isOverviewFloor(floorName)) {
            return;
        }
        clearFallbackFloor(buildingId, floorName, floorIndexId);
        updateIndoorBuilding(buildingId, floorName, floorIndexId, true);
    }

    public void setFloorOfBuilding(String buildingId, String floorIndexId) {
        if (this.renderer == null) {
            LogUtil.w("地图已销毁！！！ setIndoorFloor failed with destroyed map");
            return;
        }
        // A null name makes updateIndoorBuilding select the floor by its index id.
        setBuildingFloor(buildingId, null, floorIndexId);
    }

    /**
     * Returns false for an empty id or when indoor is on without overview. Returns true without
     * any work if the building already shows overview and is not in fallback; otherwise it
     * requests overview with index id "-1".
     */
    public boolean selectOverview(String buildingId) {
        if (TextUtils.isEmpty(buildingId)) {
            return false;
        }
        if (indoorEnabled && !overviewEnabled) {
            return false;
        }
        BuildingState buildingState = buildingStates.get(buildingId);
        if (buildingState != null && isOverviewFloor(buildingState.getFloorName()) && !buildingState.isFallback()) {
            return true;
        }
        clearFallbackFloor(buildingId, "overview", null);
        updateIndoorBuilding(buildingId, "overview", "-1", true);
        return true;
    }

    /**
     * A non-numeric id is logged and ignored. A state is created if missing so the fallback mark
     * persists: every later applyFloor for this building shows the fallback floor until
     * clearFallbackFloor or loadBuildingFromFeature clears the mark.
     */
    public void showFallbackFloor(String buildingId) {
        if (this.renderer == null) {
            return;
        }
        long id;
        try {
            id = Long.parseLong(buildingId);
        } catch (NumberFormatException e) {
            LogUtil.e("showFallbackFloor faild with building id: " + buildingId + "\n" + Log.getStackTraceString(e));
            return;
        }
        BuildingState buildingState = buildingStates.get(buildingId);
        if (buildingState == null) {
            buildingState = new BuildingState();
            buildingStates.put(buildingId, buildingState);
        }
        buildingState.setFallback(true);
        this.renderer.showFallbackFloor(id);
    }

    public void setIndoorChangeListener(MTMap.OnIndoorChangeListener listener) {
        this.indoorChangeListener = listener;
    }

    public void setZoomThreshold(double zoom) {
        this.zoomThreshold = zoom;
    }

    /**
     * True only when overview is enabled and the current building's status says overview is
     * selected.
     */
    public final boolean isOverviewAvailable() {
        return overviewEnabled && currentBuilding != null && currentBuilding.isStatusOverviewSelected();
    }

    public final boolean isZoomedIn() {
        return renderer.getZoom() >= zoomThreshold;
    }

    public double getZoomThreshold() {
        return zoomThreshold;
    }

    /**
     * The "overview" name counts only while overview is enabled; with it off, these checks treat
     * the same string as an ordinary floor name.
     */
    public final boolean isOverviewFloor(String floorName) {
        return overviewEnabled && TextUtils.equals(floorName, "overview");
    }

    /**
     * Changes nothing unless buildingId is the current building. A known index id overrides the
     * name by position: with ids ["a","b","c"] and names ["3F","2F","1F"], id "b" gives name "2F",
     * active index 1 and active id "b". A name not in the list leaves the active floor unchanged.
     */
    public final void updateFloorState(String buildingId, String floorName, String floorIndexId) {
        if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            if (isOverviewFloor(floorName)) {
                currentBuilding.resetActiveIndex(overviewEnabled);
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED);
            } else {
                if (!TextUtils.isEmpty(floorIndexId) && currentBuilding.getIndoorFloorIndexIDs() != null && currentBuilding.getIndoorFloorIndexIDs().contains(floorIndexId)) {
                    int index = currentBuilding.getIndoorFloorIndexIDs().indexOf(floorIndexId);
                    floorName = currentBuilding.getIndoorFloorNames().get(index);
                }

                if (currentBuilding.getIndoorFloorNames().contains(floorName)) {
                    int index = currentBuilding.getIndoorFloorNames().indexOf(floorName);
                    currentBuilding.setActiveIndex(index);
                    currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);

                    // The id list may be shorter than the name list, so its bounds are checked
                    // before the id at the same position is copied.
                    if (currentBuilding.getIndoorFloorIndexIDs() != null && index < currentBuilding.getIndoorFloorIndexIDs().size()) {
                        String floorIndexIdFromNames = currentBuilding.getIndoorFloorIndexIDs().get(index);
                        if (floorIndexIdFromNames != null) {
                            currentBuilding.setActiveIndexId(floorIndexIdFromNames);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects by index id when one is given and the name is not "overview", otherwise by name. If
     * the building's known list is already stored, only a listed value is applied and its
     * counterpart is taken from the same position; if not, the request is applied as given and the
     * state is created and filled. record true stores the choice and also forces the level
     * callback.
     */
    public final void updateIndoorBuilding(String buildingId, String floorName, String floorIndexId, boolean record) {
        if (this.renderer == null) {
            return;
        }
        long id;
        try {
            id = Long.parseLong(buildingId);
        } catch (NumberFormatException e) {
            LogUtil.e("updateIndoorBuilding faild with building id: " + buildingId + "\n" + Log.getStackTraceString(e));
            return;
        }
        BuildingState buildingState = buildingStates.get(buildingId);
        // This test ignores overviewEnabled, unlike isOverviewFloor, so an "overview" name always
        // skips the index-id branch.
        boolean isOverviewFloor = TextUtils.equals(floorName, "overview");
        if (!TextUtils.isEmpty(floorIndexId) && !isOverviewFloor) {
            // With record true the id is stored before the membership test, so an id missing from
            // the list still replaces the stored one even though it is not applied.
            recordFloorIndex(buildingState, floorIndexId, record);
            if (buildingState != null && buildingState.getFloorIndexIds() != null) {
                boolean isContain = buildingState.getFloorIndexIds().contains(floorIndexId);
                if (isContain) {
                    applyFloor(id, null, floorIndexId);
                    buildingState.setFloorIndexId(floorIndexId);
                    if (buildingState.getFloorIndexIds() != null && buildingState.getFloorNames() != null) {
                        int i = buildingState.getFloorIndexIds().indexOf(floorIndexId);
                        String floorNameFromIndex = buildingState.getFloorNames().get(i);
                        if (floorNameFromIndex != null) {
                            buildingState.setFloorName(floorNameFromIndex);
                        }
                    }
                }
            } else {
                // First request for this building, or one whose id list is still unknown: the id
                // is applied without validation.
                if (buildingState == null) {
                    buildingState = new BuildingState();
                }
                buildingState.setFloorIndexId(floorIndexId);
                recordFloorIndex(buildingState, floorIndexId, record);
                applyFloor(id, null, floorIndexId);

                // The lists are copied only for the current building; for any other building they
                // stay null, so its next request goes through this branch again.
                if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
                    buildingState.setFloorIndexIds(currentBuilding.getIndoorFloorIndexIDs());
                    buildingState.setFloorNames(currentBuilding.getIndoorFloorNames());
                }

                buildingStates.put(buildingId, buildingState);
            }
        } else if (!TextUtils.isEmpty(floorName)) {
            // Only pendingFloorName is recorded here; floorName itself changes below, and only
            // once the name is applied.
            recordFloorName(buildingState, floorName, record);
            if (buildingState != null && buildingState.getFloorNames() != null) {
                boolean isContain = buildingState.getFloorNames().contains(floorName);
                // Overview is applied even though it is not in the name list, but only while
                // overview is enabled.
                if (isContain || isOverviewFloor(floorName)) {
                    applyFloor(id, floorName, null);
                    buildingState.setFloorName(floorName);
                    if (!isOverviewFloor && buildingState.getFloorIndexIds() != null && buildingState.getFloorNames() != null) {
                        int i = buildingState.getFloorNames().indexOf(floorName);
                        // The id list may be shorter than the name list, so the index is
                        // bounds-checked before the matching id is read.
                        if (i < buildingState.getFloorIndexIds().size()) {
                            String floorIndexIdFromNames = buildingState.getFloorIndexIds().get(i);
                            if (floorIndexIdFromNames != null) {
                                buildingState.setFloorIndexId(floorIndexIdFromNames);
                            }
                        }
                    }
                }
            } else {
                if (buildingState == null) {
                    buildingState = new BuildingState();
                }
                buildingState.setFloorName(floorName);
                recordFloorName(buildingState, floorName, record);
                applyFloor(id, floorName, null);

                if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
                    buildingState.setFloorNames(currentBuilding.getIndoorFloorNames());
                    buildingState.setFloorIndexIds(currentBuilding.getIndoorFloorIndexIDs());
                }
                buildingStates.put(buildingId, buildingState);
            }
        }
        // For the current building the active floor is synced. While the building is selected, the
        // recorded name and id are copied onto it and the listener is told; record doubles as
        // customTrigger, so a recorded request notifies even while inactive.
        if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            updateFloorState(buildingId, floorName, floorIndexId);
            if (buildingSelected) {
                applyFloorName(buildingId);
                applyFloorIndex(buildingId);
                notifyLevelActivated(currentBuilding, record);
            }
        }
    }

    /**
     * A building marked as fallback keeps showing its fallback floor whatever floor is requested;
     * the state is looked up under the decimal form of the parsed id.
     */
    public final void applyFloor(long id, String floorName, String floorIndexId) {
        if (this.renderer == null) {
            return;
        }
        BuildingState state = buildingStates.get(String.valueOf(id));

        if (state != null && state.isFallback()) {
            this.renderer.showFallbackFloor(id);
        } else {
            this.renderer.setIndoorFloor(id, floorName, floorIndexId);
        }
    }

    /**
     * A recorded name goes into pendingFloorName, which applyFloorName later sets as the
     * building's custom floor name; overview names are never recorded.
     */
    public final void recordFloorName(BuildingState builderState, String floorName, boolean record) {
        if (builderState == null || isOverviewFloor(floorName)) {
            return;
        }
        if (record) {
            builderState.setPendingFloorName(floorName);
        }
    }

    /**
     * With record false nothing changes, so re-sending the current floor keeps the stored id.
     */
    public final void recordFloorIndex(BuildingState builderState, String floorIndexId, boolean record) {
        if (builderState == null) {
            return;
        }
        if (record) {
            builderState.setFloorIndexId(floorIndexId);
        }
    }

    /**
     * Clears the fallback mark only when the target floor is in the building's known list, or is
     * overview; a non-null index id selects the id list for the test. If the lists are still
     * unknown, only an overview request clears it.
     */
    public final void clearFallbackFloor(String buildingId, String floorName, String floorIndexId) {
        BuildingState state = buildingStates.get(buildingId);

        if (state == null) {
            return;
        }
        if (floorIndexId == null) {
            if ((state.getFloorNames() != null && state.getFloorNames().contains(floorName)) || isOverviewFloor(floorName)) {
                state.setFallback(false);
            }
        } else {
            if ((state.getFloorIndexIds() != null && state.getFloorIndexIds().contains(floorIndexId)) || isOverviewFloor(floorName)) {
                state.setFallback(false);
            }
        }
    }

    /**
     * Called on every camera update; activate and deactivate act only on a real state change, so
     * repeated calls are cheap.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (isZoomedIn() && indoorEnabled) {
            activateBuilding();
        } else {
            deactivateBuilding();
        }
    }

    /**
     * Nothing is done when the camera stops; all work happens in onCameraChange.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
    }

    /**
     * Does nothing while inactive. With a listener, the floor state is synced and the focused
     * callback receives the current building wrapped in a new IndoorBuilding, or null when there
     * is none. buildingHighlighted is set before the id is parsed, so a non-numeric id leaves it
     * true although nothing is highlighted in the renderer.
     */
    public final void highlightBuilding(String buildingId, String floorName, String floorIndexId) {
        if (!active) {
            return;
        }
        if (indoorChangeListener != null) {
            updateFloorState(buildingId, floorName, floorIndexId);
            applyFloorName(buildingId);
            applyFloorIndex(buildingId);
            IndoorBuilding indoorBuilding = null;
            if (currentBuilding != null) {
                indoorBuilding = new IndoorBuilding(currentBuilding);
            }
            indoorChangeListener.onIndoorBuildingFocused(indoorBuilding);
            LogUtil.d("IndoorBuildingManager onIndoorBuildingFocused");
        }
        buildingHighlighted = true;
        try {
            if (this.renderer != null) {
                this.renderer.addHighlightBuilding(Long.parseLong(buildingId));
            }
        } catch (NumberFormatException e) {
            LogUtil.e("addHighlightBuilding faild with building id: " + buildingId + "\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Runs while active even if nothing is highlighted, so the deactivated callback can fire more
     * than once. Clearing queryPending stops a query still in flight from refreshing the focus
     * when its result arrives.
     */
    public final void clearIndoorBuilding() {
        if (buildingHighlighted || active) {
            if (indoorChangeListener != null) {
                indoorChangeListener.onIndoorBuildingDeactivated();
                queryPending = false;
                LogUtil.d("IndoorBuildingManager onIndoorBuildingDeactivated");
            }
            buildingHighlighted = false;
            if (this.renderer != null) {
                this.renderer.removeHighlightBuilding();
            }
        }
    }

    /**
     * When the state has no recorded name, the custom floor name is set to null.
     */
    public final void applyFloorName(String buildingId) {
        if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            BuildingState state = buildingStates.get(buildingId);
            currentBuilding.setCustomFloorName(state != null ? state.getPendingFloorName() : null);
        }
    }

    /**
     * A missing state leaves the active index id untouched.
     */
    public final void applyFloorIndex(String buildingId) {
        if (currentBuilding != null && TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            BuildingState state = buildingStates.get(buildingId);
            if (state == null) {
                return;
            }
            currentBuilding.setActiveIndexId(state.getFloorIndexId());
        }
    }

    /**
     * Fires while active, or for a recorded request even when inactive. Only a non-recorded
     * notification settles a pending query by clearing queryPending.
     */
    public final void notifyLevelActivated(IndoorBuildingImpl indoorBuilding, boolean customTrigger) {
        if (indoorChangeListener != null && indoorBuilding != null && (active || customTrigger)) {
            indoorChangeListener.onIndoorLevelActivated(new IndoorBuilding(indoorBuilding));

            LogUtil.d("IndoorBuildingManager onIndoorLevelActivated");

            // 如果不是自定义的触发，那么标记 queryPending 为 false
            if (!customTrigger) {
                queryPending = false;
            }
        }
    }

    /**
     * Puts the floors in descending order by comparing only the first and last numbers. With nums
     * ["-1","1","2"], -1 < 2, so all three lists are reversed in place to ["2","1","-1"]. Fewer
     * than two numbers, or a non-numeric end, leaves them as they are; the lists are reversed
     * independently, so positions stay aligned only when their lengths match.
     */
    public final void descendFloor(@NonNull List<String> floors, @NonNull List<String> nums, @NonNull List<String> floorIndexIds) {
        if (nums.size() < 2) {
            return;
        }
        boolean reversed;
        int size = nums.size();
        try {
            int first = Integer.parseInt(nums.get(0));
            int last = Integer.parseInt(nums.get(size - 1));
            reversed = first < last;
        } catch (NumberFormatException e) {
            if (currentBuilding != null) {
                LogUtil.e("descendFloor faild with building id: " + currentBuilding.getBuildingId()
                        + ", firstNum: " + nums.get(0)
                        + ", lastNum: " + nums.get(size - 1)
                        + "\n" + Log.getStackTraceString(e));
            }
            return;
        }
        if (reversed) {
            Collections.reverse(nums);
            Collections.reverse(floors);
            Collections.reverse(floorIndexIds);
        }
    }

    /**
     * Fills currentBuilding from one feature of a renderer query result, restores the floor
     * remembered for it and releases the features. Other methods read featureId only inside this
     * call.
     */
    public final void loadBuildingFromFeature(long featureId) {
        if (this.renderer == null) {
            return;
        }
        // With indoor off the listener is detached so no further results arrive, but this result
        // is still processed.
        if (!indoorEnabled) {
            renderer.setIndoorListener(null);
        }
        int selectedFeaturePos = findFeatureIndex(this.renderer, featureId, floorFilter);

        String buildingId = String.valueOf(this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "id"));

        // An empty id means no building: the old one is deactivated and dropped.
        if (TextUtils.isEmpty(buildingId)) {
            deactivateBuilding();

            currentBuilding = null;
            return;
        }
        // Deactivating a different building first resets buildingSelected, which lets
        // activateBuilding below fire the focus callbacks for the new one; the same id keeps the
        // existing object and its selection.
        if (currentBuilding != null && !TextUtils.equals(currentBuilding.getBuildingId(), buildingId)) {
            deactivateBuilding();

            currentBuilding = null;
        }
        if (currentBuilding == null) {
            currentBuilding = new IndoorBuildingImpl();
        }

        currentBuilding.setBuildingId(buildingId);
        currentBuilding.setPoiId(String.valueOf(this.renderer.getFeatureLongProperty(featureId, selectedFeaturePos, "poiid")));
        String extraData = this.renderer.getFeatureStringProperty2(featureId, selectedFeaturePos, "extra-data");
        currentBuilding.setExtraData(extraData);
        currentBuilding.setName(this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "poiname"));
        currentBuilding.setPoiIdEncrypt(this.renderer.getFeatureStringProperty2(featureId, selectedFeaturePos, "poiidEncrypt"));

        String floorNames = this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "floornames");
        // Splits on semicolons and trims the spaces around them, so " B1 ; 1F;2F " becomes
        // ["B1","1F","2F"].
        String[] floorArray = floorNames.trim().split("\\s*;\\s*");

        //floor
        List<String> floorList = new ArrayList<>(Arrays.asList(floorArray));

        //floorIndexID
        String indoorFloorIndexIDs = this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "floor_index_ids");
        // When the feature has no index id property, the "floor_index_ids" key of the extra-data
        // JSON is used instead; a parse error is logged and the ids stay empty.
        if (TextUtils.isEmpty(indoorFloorIndexIDs) && !TextUtils.isEmpty(extraData)) {
            try {
                JSONObject jsonObject = new JSONObject(extraData);
                if (jsonObject.has("floor_index_ids")) {
                    indoorFloorIndexIDs = jsonObject.getString("floor_index_ids");
                }
            } catch (JSONException e) {
                LogUtil.e("IndoorBuildingExtraDataParseError: extraData=" + extraData + "\n" + Log.getStackTraceString(e));
            }
        }
        List<String> floorIndexIds = new ArrayList<String>();
        if (!TextUtils.isEmpty(indoorFloorIndexIDs)) {
            // The split uses the value resolved above, whether it came from the renderer property
            // or from extra-data.
            String floorIndexIDsString = indoorFloorIndexIDs;
            String[] floorIndexIdArray = floorIndexIDsString.trim().split("\\s*;\\s*");
            floorIndexIds = new ArrayList<String>(Arrays.asList(floorIndexIdArray));
            currentBuilding.setIndoorFloorIndexIDs(floorIndexIds);
        }

        String floorNums = this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "floornums");
        // Strips the brackets and splits on commas, so "[3, 2, 1]" becomes ["3","2","1"].
        String[] floorNumArray = floorNums.replaceAll("\\[", "")
                .replaceAll("]", "").trim().split("\\s*,\\s*");
        //floorNo
        List<String> floorNoList = new ArrayList<>(Arrays.asList(floorNumArray));

        // Ordering happens before the lists are stored, so a floor position means the same floor
        // in names, numbers and ids.
        descendFloor(floorList, floorNoList, floorIndexIds);

        currentBuilding.setIndoorFloorNames(floorList);
        currentBuilding.setIndoorFloorNums(floorNoList);
        currentBuilding.setDefaultFloorName(this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "dfloorname"));

        // Without overview the building starts on a normal floor; with overview it starts on the
        // default overview status and its active index is reset.
        if (!overviewEnabled) {
            currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
        } else {
            currentBuilding.resetActiveIndex(true);
            currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_DEFAULT);
        }

        List<String> indoorFloorNames = currentBuilding.getIndoorFloorNames();
        List<String> levelFlatNames = new ArrayList<>();
        if (indoorFloorNames != null && !indoorFloorNames.isEmpty()) {
            levelFlatNames.addAll(indoorFloorNames);
        }
        currentBuilding.setIndoorLevelList(levelFlatNames);

        // A state exists only if a floor was chosen or a fallback shown for this building before.
        // Its lists are refreshed, the fallback mark is cleared when the remembered floor still
        // exists, and the active floor is restored.
        BuildingState buildingState = buildingStates.get(currentBuilding.getBuildingId());
        if (buildingState != null) {
            buildingState.setFloorNames(floorList);
            buildingState.setFloorIndexIds(floorIndexIds);

            // contains accepts a null argument and simply returns false, so buildings with no
            // remembered name or id do not throw here.
            if ((buildingState.getFloorNames().contains(buildingState.getPendingFloorName())) || isOverviewFloor(buildingState.getFloorName())
                    || (buildingState.getFloorIndexIds().contains(buildingState.getFloorIndexId()))) {
                buildingState.setFallback(false);
            }
            if (isOverviewFloor(buildingState.getFloorName())) {
                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED);
            } else {
                int activeIndex = -1;
                String floorName = buildingState.getFloorName();
                // With overview on, a remembered name missing from the new list is replaced by the
                // feature's default floor name.
                if (overviewEnabled && !buildingState.getFloorNames().contains(buildingState.getFloorName())) {
                    floorName = this.renderer.getFeatureStringProperty(featureId, selectedFeaturePos, "dfloorname");
                }
                // A null name falls back to the remembered id's position. Otherwise, with names
                // ["3F","2F","1F"], "2F" gives index 1, and an unknown name gives -1, for which
                // resolveActiveFloorName finds no valid floor.
                if (floorName == null && buildingState.getFloorIndexIds().contains(buildingState.getFloorIndexId())) {
                    activeIndex = buildingState.getFloorIndexIds().indexOf(buildingState.getFloorIndexId());
                } else {
                    activeIndex = floorList.indexOf(floorName);
                }
                currentBuilding.setActiveIndex(activeIndex);
                // Index ids are optional, so the active id is set only when the list is non-empty
                // and the index is within its bounds, since it can be shorter than floorList.
                if (floorIndexIds.size() > 0) {
                    if (activeIndex >= 0 && activeIndex < floorIndexIds.size()) {
                        currentBuilding.setActiveIndexId(floorIndexIds.get(activeIndex));
                    }
                }

                currentBuilding.setStatus(IndoorBuildingStatus.INDOOR_STATUS_NORMAL);
            }
        }

        // Camera-driven activation would otherwise wait for the next camera change; for an already
        // selected building this does nothing.
        if (isZoomedIn()) {
            activateBuilding();
        }

        // The features are released after every property has been read, so the id cannot be used
        // to read them again.
        this.renderer.destroyFeatures(featureId);
    }

    /**
     * Gives the active floor's name in normal status, "overview" when overview is selected, and
     * otherwise an empty string.
     */
    public final String resolveActiveFloorName() {
        if (currentBuilding == null) {
            return "";
        }
        if (currentBuilding.isStatusNormal() && hasValidActiveIndex(currentBuilding.getIndoorFloorNames())) {
            return currentBuilding.getIndoorFloorNames().get(currentBuilding.getActiveIndex());
        }
        if (isOverviewAvailable()) {
            return "overview";
        }
        return "";
    }

    /**
     * Same as resolveActiveFloorName, but bounds-checks the active index against the id list and
     * returns "-1" for overview.
     */
    public final String resolveActiveIndexId() {
        if (currentBuilding == null) {
            return "";
        }
        if (currentBuilding.isStatusNormal() && hasValidActiveIndex(currentBuilding.getIndoorFloorIndexIDs())) {
            return currentBuilding.getActiveIndexId();
        }
        if (isOverviewAvailable()) {
            return "-1";
        }
        return "";
    }

    /**
     * Checks the active index against whichever list is passed, names or ids.
     */
    public final boolean hasValidActiveIndex(List<String> floorNames) {
        if (currentBuilding == null || floorNames == null) {
            return false;
        }
        int activeIndex = currentBuilding.getActiveIndex();
        return activeIndex >= 0 && activeIndex < floorNames.size();
    }

    /**
     * Filter order is priority: the first filter id that matches any feature wins. With filter
     * ["B","A"] and features [A,B] the result is 1. A single feature, no filter or no match gives
     * 0.
     */
    public final int findFeatureIndex(@NonNull com.sankuai.meituan.mapsdk.core.render.MapRenderer renderer, long featureId, List<String> visibleFloors) {
        int featureNum = renderer.getFeatureNum(featureId);
        if (featureNum > 1 && visibleFloors != null && !visibleFloors.isEmpty()) {
            for (String floor : visibleFloors) {
                for (int i = 0; i < featureNum; i++) {
                    String id = this.renderer.getFeatureStringProperty(featureId, i, "id");

                    if (TextUtils.equals(id, floor)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public void queryIndoor() {
        if (this.renderer == null) {
            return;
        }
        // Set before the request so onIndoorBuildings knows the next result answers it.
        queryPending = true;
        this.renderer.queryIndoor();
    }

    /**
     * If loading activated the building and the listener already got a level callback,
     * queryPending is already false and the refresh is skipped; otherwise the refresh brings focus
     * and highlight in line.
     */
    @Override
    public void onIndoorBuildings(long featureId) {
        LogUtil.d("IndoorBuildingManager onIndoorBuildings: " + featureId);
        loadBuildingFromFeature(featureId);

        // 主动查询的结果返回后，刷新室内聚焦状态
        if (queryPending) {
            refreshIndoorFocus();
            queryPending = false;
        }
    }

    /**
     * Floor memory for one building. The lists are null until the building's floor data is known,
     * and fallback makes applyFloor show the fallback floor instead of the requested one.
     */
    public static class BuildingState {
        public String floorName;
        public String floorIndexId;
        /**
         * Set only by recorded name requests, and copied to the building as its custom floor name.
         */
        public String pendingFloorName;
        public List<String> floorIndexIds;
        public List<String> floorNames;
        public boolean fallback;

        public String getFloorName() {
            return floorName;
        }

        public String getFloorIndexId() {
            return floorIndexId;
        }

        public String getPendingFloorName() {
            return pendingFloorName;
        }

        public List<String> getFloorIndexIds() {
            return floorIndexIds;
        }

        public List<String> getFloorNames() {
            return floorNames;
        }

        public boolean isFallback() {
            return fallback;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public void setFloorIndexId(String floorIndexId) {
            this.floorIndexId = floorIndexId;
        }

        public void setPendingFloorName(String pendingFloorName) {
            this.pendingFloorName = pendingFloorName;
        }

        public void setFallback(boolean fallback) {
            this.fallback = fallback;
        }

        public void setFloorIndexIds(List<String> floorIndexIds) {
            this.floorIndexIds = floorIndexIds;
        }

        public void setFloorNames(List<String> floorNames) {
            this.floorNames = floorNames;
        }
    }

}
