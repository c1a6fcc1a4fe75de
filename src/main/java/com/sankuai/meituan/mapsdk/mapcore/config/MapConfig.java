/*
 * Holds the map SDK's remotely delivered settings: five JSON payloads, each named by a HORN_TYPE_*
 * string, are parsed with Gson into MapConfig objects and kept in the five static s*Config fields.
 * initHornConfig first parses the copies cached in MapPreferences, then registers a
 * CloudConfigManager callback for the general type; each callback payload is cached, and every
 * type except map type is reparsed at once. Parsing the general config registers each of the other
 * four types whose switch in it equals 1, and the getters for those four types read them only
 * while that switch stays 1. Most static getters resolve a setting for a mapKey from the first
 * Business entry whose mapsdk_product_key matches, then the all_config block, then a hard-coded
 * default; the logo URL getters and the other global flags read only all_config. Values absent
 * from a payload keep the defaults set in the Config constructor. calcRenderSwitch and the two
 * helpers after it pack render flags into bits of an int.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigCallback;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudConfigManager;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.TimeUtil2;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import java.util.List;
import java.util.Map;

/**
 * Gson fills one instance per config type, so the instance fields mirror the top level of one JSON
 * payload, and the static fields hold the current parsed instance for each type. The lookups are
 * static and read the static fields at call time, so a reparse takes effect on the next lookup
 * without notifying anyone.
 */
public final class MapConfig {
    /**
     * Initial value of Config.showMapViewTag; 0 makes showMapViewTag() return false unless
     * map_view_tag is exactly 1.
     */
    public static final int DEFAULT_SHOW_MAP_VIEW_TAG = 0;
    /**
     * Initial value of the switch fields in the constructor. Only 1 enables a switch, so a general
     * payload that omits map_type_switch, share_manager_switch, render_switch or
     * render_driver_switch leaves that type off and unregistered.
     */
    public static final int DEFAULT_SWITCH_STATE = 0;
    /**
     * Used when there is no general config or no all_config, and also as Config's initial
     * mPickUpPadding, so a matched entry that omits pick_up_padding still yields 5.
     */
    public static final double DEFAULT_PICK_UP_PADDING = 5;
    /**
     * GOOGLE_MAP_DEFAULT_RENDERER has the same value as GOOGLE_MAP_LATEST_RENDERER.
     * getGoogleMapRenderer and the Config constructor use the literal 1, which equals both.
     */
    public static final int GOOGLE_MAP_DEFAULT_RENDERER = 1;
    public static final int GOOGLE_MAP_LEGACY_RENDERER = 0;
    public static final int GOOGLE_MAP_LATEST_RENDERER = 1;

    /**
     * Used at three levels: no general config, no all_config, and as Config's initial
     * mNetworkSampleRate for blocks that omit network_sample_rate.
     */
    public static final double DEFAULT_NETWORK_SAMPLE_RATE_VALUE = 0.1;
    /**
     * Each HORN_TYPE_* string serves both as the MapPreferences key for the cached JSON and as the
     * type registered with CloudConfigManager. parseMapConfigByType switches on these exact
     * strings, so changing one changes which static field its payload fills.
     */
    public static final String HORN_TYPE_MAP_GENERAL_CONFIG = "AndroidMTMapGeneralConfig";
    public static final String HORN_TYPE_MAP_TYPE_CONFIG = "AndroidMTMapTypeConfig";
    public static final String HORN_TYPE_MAP_SHARE_MANAGER_CONFIG = "AndroidMTMapShareManagerConfig";
    public static final String HORN_TYPE_MAP_RENDER_SWITCH_CONFIG = "AndroidMTMapRenderSwitchConfig";

    public static final String HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG = "AndroidMTMapRenderDriverSwitchConfig";
    /**
     * Passed to every PatchProxy.isSupport check in these classes. Each method starts with such a
     * check and, when it passes, returns the PatchProxy.accessDispatch result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Equals the value Config.isBlackScreenFix compares mBlackScreenFix against.
     */
    public static final int USE_BLACK_SCREEN_FIX = 1;
    /**
     * Returned by the switch helpers and by returnNullForNullOptions and showMapViewTag; these are
     * plain true and false.
     */
    public static final boolean BOOLEAN_ENABLED = true;
    public static final boolean BOOLEAN_DISABLED = false;
    public static final int OVERSEAS_MAP_TYPE_MAPBOX = 1;
    /**
     * The private isOverseasMapEnabled tests the literals 1 and 2, which match these two
     * constants; any other switcher value defers to the caller's default.
     */
    public static final int OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_ENABLE = 1;
    public static final int OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_DISABLE = 2;
    /**
     * getRenderDriverFuncSwitch returns the literal 1 on its fallback path, the same value Config
     * uses as the initial mRenderDriverFuncSwitch.
     */
    public static final int RENDER_DRIVER_FUNC_DEFAULT = 1;
    /**
     * Equals the value Config.isEnableShareRenderMap compares mEnableSharedRenderMap against.
     */
    public static final int ENABLE_SHARED_RENDER_MAP = 1;
    /**
     * These tag values match Config.showMapViewTag, where 1 shows the tag and any other value
     * hides it.
     */
    public static final int TAG_DISABLED_CONFIG = 0;
    public static final int TAG_ENABLED_CONFIG = 1;

    /**
     * Initial Config.initBackgroundSurface, and the result of getInitBackgroundSurface when the
     * render-driver config has neither a matching entry nor all_config.
     */
    public static final int INIT_BACKGROUND_SURFACE_DEFAULT = 0;
    /**
     * Same value as Config's initial mOverseasMapInnerSwitcher, which getOverseasMapInnerSwitcher
     * returns for a matched block that omits overseas_map_inner_switcher.
     */
    public static final int USE_INNER_OVERSEAS_MAP_NOT_INIT = -1;
    /**
     * Equals the value Config.isGestureLog compares mIsGestureLog against.
     */
    public static final int REPORT_GESTURE_LOG = 1;
    /**
     * Fallback camera-change threshold and Config's initial cameraChangeThreshold.
     */
    public static final double DEFAULT_CAMERA_CHANGE_THRESHOLD = 2;

    /**
     * Per-key overrides. findBusinessByMapKey scans this list in order, so list order decides
     * which of two entries sharing a mapsdk_product_key is used. Null when the payload has no
     * business_config.
     */
    @SerializedName("business_config")
    public List<Business> mBusinessConfigs;

    /**
     * Fallback block for keys with no Business entry. Most getters return their own hard-coded
     * default when this is null.
     */
    @SerializedName("all_config")
    public AllConfig mAllConfig;
    // 是否启用地图类型配置；0：关闭；1：开启
    @SerializedName("map_type_switch")
    public int mapTypeSwitch;
    // 是否启用共享渲染配置；0：关闭；1：开启
    @SerializedName("share_manager_switch")
    public int shareManagerSwitch;
    // 是否启用绘制策略配置；0：关闭；1：开启
    @SerializedName("render_switch")
    public int renderSwitch;

    // 0: disable, 1: enable
    @SerializedName("render_driver_switch")
    public int renderDriverSwitch;

    @SerializedName("map_fix_switch")
    public int mapFixSwitch;

    /**
     * Replaced outright by each parse of the general type. Each settings lookup reads it first and
     * falls back to a default when it is null. Its four switches decide whether the other four
     * static configs are registered and read.
     */
    public static MapConfig sMapGeneralConfig;
    /**
     * Read only by getMapSupplier, and only while the general config's map_type_switch is 1.
     */
    public static MapConfig sMapTypeConfig;
    /**
     * Read only by isSharedMapEnabled, and only while the general config's share_manager_switch is
     * 1.
     */
    public static MapConfig sMapShareManagerConfig;
    /**
     * Read only by getNewMapSymbolRender, and only while the general config's render_switch is 1.
     */
    public static MapConfig sMapRenderSwitchConfig;
    /**
     * Read by getInitBackgroundSurface and getRenderDriverFuncSwitch, and only while the general
     * config's render_driver_switch is 1.
     */
    public static MapConfig sMapRenderDriverSwitchConfig;

    /**
     * Gson calls this no-argument constructor before filling fields, so any top-level key absent
     * from the JSON keeps the value set here: no business list, no all_config, and every switch 0,
     * which means off.
     */
    public MapConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13008184)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13008184);
            return;
        }
        this.mBusinessConfigs = null;
        this.mAllConfig = null;
        this.mapTypeSwitch = DEFAULT_SWITCH_STATE;
        this.shareManagerSwitch = DEFAULT_SWITCH_STATE;
        this.renderSwitch = DEFAULT_SWITCH_STATE;
        this.renderDriverSwitch = DEFAULT_SWITCH_STATE;
        this.mapFixSwitch = DEFAULT_SWITCH_STATE;
    }

    /**
     * Returns true only when sourceType equals the getValue() of some BasemapSourceType constant. This
     * filters out config numbers that do not match a known source type.
     */
    private static boolean checkBasemapConfig(int sourceType) {
        // When a redirect exists for this method, its boxed Boolean is unboxed and returned, and
        // the scan below is skipped.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(sourceType)}, (Object) null, changeQuickRedirect, 4202259)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(sourceType)}, (Object) null, changeQuickRedirect, 4202259)).booleanValue();
        }
        // values() returns a new array on each call, and the scan is linear over the enum
        // constants. For example, a config value that no constant reports from getValue() runs the
        // loop to the end, and the false result sends the caller to its next fallback level.
        for (MapViewOptions.BasemapSourceType basemapSourceType : MapViewOptions.BasemapSourceType.values()) {
            if (sourceType == basemapSourceType.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first non-null entry whose key equals mapKey wins, so a duplicate key later in the list is
     * ignored. A null config, an empty or null mapKey, or a null or empty list all give null, which
     * sends callers on to all_config.
     */
    private static Business findBusinessByMapKey(MapConfig mapConfig, String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapConfig, mapKey}, (Object) null, changeQuickRedirect, 7706168)) {
            return (Business) PatchProxy.accessDispatch(new Object[]{mapConfig, mapKey}, (Object) null, changeQuickRedirect, 7706168);
        } else if (mapConfig != null && !TextUtils.isEmpty(mapKey)) {
            // The list is read through the getter so that the null and empty checks below apply to
            // the same reference.
            List<Business> businessConfigs = mapConfig.getBusinessConfigs();
            if (businessConfigs != null && !businessConfigs.isEmpty()) {
                for (Business business : businessConfigs) {
                    // TextUtils.equals would treat two nulls as equal, but mapKey is known to be
                    // non-empty here, so an entry without mapsdk_product_key never matches. Null
                    // slots in the list are skipped instead of throwing.
                    if (business != null && TextUtils.equals(mapKey, business.getKey())) {
                        return business;
                    }
                }
            }
            // Reached when the list is null, empty, or holds no matching key; callers then try
            // all_config.
            return null;
        } else {
            return null;
        }
    }

    /**
     * A business entry wins only when its value matches some MapViewOptions.BasemapSourceType. An
     * invalid business value falls through to all_config, and an invalid all_config value falls
     * back to defaultSourceType.
     */
    public static int getBaseMapSourceType(String mapKey, int defaultSourceType) {
        if (PatchProxy.isSupport(new Object[]{mapKey, Integer.valueOf(defaultSourceType)}, (Object) null, changeQuickRedirect, 11467611)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey, Integer.valueOf(defaultSourceType)}, (Object) null, changeQuickRedirect, 11467611)).intValue();
        }
        // Copied to a local so that the null check and findBusinessByMapKey see the same object.
        // The all_config read further down goes back to the static field.
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return defaultSourceType;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        // Config's constructor sets baseMapSourceType to 0. An entry without basemap_source_type
        // therefore carries 0 and wins only if some BasemapSourceType reports 0 from getValue().
        if (business != null && checkBasemapConfig(business.baseMapSourceType)) {
            return business.baseMapSourceType;
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        // Example: an invalid business value with a valid all_config value returns the all_config
        // value. If both are invalid, or all_config is missing, defaultSourceType is returned.
        if (allConfig == null || !checkBasemapConfig(allConfig.baseMapSourceType)) {
            return defaultSourceType;
        }
        return allConfig.baseMapSourceType;
    }

    public static double getCameraChangeThreshold(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 14974345)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 14974345)).doubleValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return DEFAULT_CAMERA_CHANGE_THRESHOLD;
        }
        // Unlike getBaseMapSourceType, this method returns a matched entry's value without
        // validation. A matched entry therefore hides all_config completely for this setting: if
        // the entry omits camera_change_threshold, the result is the constructor default 2, not
        // the all_config value. The same shadowing applies to every getter below that returns
        // straight from the business entry.
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getCameraChangeThreshold();
        }
        if (sMapGeneralConfig.getAllConfig() != null) {
            return sMapGeneralConfig.getAllConfig().getCameraChangeThreshold();
        }
        return DEFAULT_CAMERA_CHANGE_THRESHOLD;
    }

    /**
     * The literal 1 returned on the missing-config paths equals GOOGLE_MAP_DEFAULT_RENDERER and
     * Config's initial mGoogleMapRenderer, so all fallback paths agree when nothing is configured.
     * Configured values are passed through unchecked.
     */
    public static int getGoogleMapRenderer(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 12044260)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 12044260)).intValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return 1;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.mGoogleMapRenderer;
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.mGoogleMapRenderer;
        }
        return 1;
    }

    /**
     * Logo URLs come only from all_config and never from Business entries. Null means either
     * config is absent or logo_url_here_light was not in the payload, because Config leaves the
     * URL fields unset.
     */
    public static String getHereLightLogoUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 1142414)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 1142414);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getHereLightLogoUrl();
        }
        return null;
    }

    /**
     * Two conditions must hold before any value is read: the general config's render_driver_switch
     * must be 1, and a render-driver payload must have been parsed. The value itself comes from
     * the render-driver config, not from the general one.
     */
    public static int getInitBackgroundSurface(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 3466685)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 3466685)).intValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        // The literal 0 returned here equals INIT_BACKGROUND_SURFACE_DEFAULT, so the disabled path
        // and the unconfigured path give the same result.
        if (mapConfig == null || !mapConfig.renderDriverSwitchEnable() || sMapRenderDriverSwitchConfig == null) {
            return 0;
        }
        // The business list searched here is the render-driver config's own list, so keys must be
        // listed in that payload, not in the general one.
        Business business = findBusinessByMapKey(sMapRenderDriverSwitchConfig, mapKey);
        if (business != null) {
            return business.initBackgroundSurface;
        }
        AllConfig allConfig = sMapRenderDriverSwitchConfig.getAllConfig();
        return allConfig == null ? INIT_BACKGROUND_SURFACE_DEFAULT : allConfig.initBackgroundSurface;
    }

    /**
     * Returns the nested object as stored, so callers must handle null. Config's constructor never
     * sets mMapClearCache, so a matched entry without map_clear_cache returns null even when
     * all_config has one.
     */
    public static MapClearCache getMapClearCache(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 1602923)) {
            return (MapClearCache) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 1602923);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getMapClearCache();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMapClearCache();
        }
        return null;
    }

    /**
     * Returns null at every level where map_debug_info is absent, because Config's constructor
     * leaves mMapDebugInfo unset, and a matched entry hides all_config's value.
     */
    public static MapDebugInfo getMapDebugInfo(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 3776915)) {
            return (MapDebugInfo) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 3776915);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getMapDebugInfo();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMapDebugInfo();
        }
        return null;
    }

    /**
     * The lookup order is: the caller's default when the general config is absent or its map-type
     * switch is off; otherwise the business entry in sMapTypeConfig, then that config's
     * all_config, then defaultSupplier. A level is used only if rectifyMapSupplier accepts its value. An entry
     * whose supplier is unavailable falls through instead of returning -2.
     */
    public static int getMapSupplier(String mapKey, int defaultSupplier) {
        if (PatchProxy.isSupport(new Object[]{mapKey, Integer.valueOf(defaultSupplier)}, (Object) null, changeQuickRedirect, 6620775)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey, Integer.valueOf(defaultSupplier)}, (Object) null, changeQuickRedirect, 6620775)).intValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        // A null general config, or a map_type_switch other than 1, skips sMapTypeConfig entirely,
        // even if a map-type payload was parsed from the cache.
        if (mapConfig != null && mapConfig.mapTypeSwitchEnable()) {
            MapConfig mapTypeConfig = sMapTypeConfig;
            // sMapTypeConfig stays null until a map-type payload is parsed, so the switch alone
            // does not change the result.
            if (mapTypeConfig == null) {
                return defaultSupplier;
            }
            Business business = findBusinessByMapKey(mapTypeConfig, mapKey);
            if (business != null) {
                // Example: mMapSupplier 8 while TimeUtil2.isSupplier8Available() is false
                // rectifies to -2, so the lookup moves on to all_config instead of returning 8. An
                // entry that omits map_supplier carries -2 and always falls through.
                int businessSupplier = rectifyMapSupplier(business.mMapSupplier);
                if (businessSupplier != -2) {
                    return businessSupplier;
                }
            }
            AllConfig allConfig = sMapTypeConfig.getAllConfig();
            if (allConfig != null) {
                int allConfigSupplier = rectifyMapSupplier(allConfig.mMapSupplier);
                if (allConfigSupplier != -2) {
                    return allConfigSupplier;
                }
            }
            return defaultSupplier;
        }
        return defaultSupplier;
    }

    /**
     * Like getMapClearCache, this returns null wherever map_upload_cache is absent, because Config
     * leaves mMapUploadCache unset.
     */
    public static MapUploadCache getMapUploadCache(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 5793089)) {
            return (MapUploadCache) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 5793089);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getMapUploadCache();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMapUploadCache();
        }
        return null;
    }

    /**
     * Reads only all_config. A payload without logo_url_mapbox_light gives null, as does a missing
     * general config.
     */
    public static String getMapboxLightLogoUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 6030967)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 6030967);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMapboxLightLogoUrl();
        }
        return null;
    }

    /**
     * Dark variant of the logo URL, read from all_config only. It is null when either config is
     * absent or logo_url_mt_dark is not in the payload.
     */
    public static String getMtDarkLogoUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 2536801)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 2536801);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMtDarkLogoUrl();
        }
        return null;
    }

    /**
     * Light variant of the same logo, with the same all_config-only lookup and null fallback.
     */
    public static String getMtLightLogoUrl() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 62262)) {
            return (String) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 62262);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getMtLightLogoUrl();
        }
        return null;
    }

    /**
     * The rate is returned unchecked, so any double in the payload, including values outside 0 to
     * 1, reaches the caller. 0.1 appears at every fallback level.
     */
    public static double getNetworkSampleRate(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 15566297)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 15566297)).doubleValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return DEFAULT_NETWORK_SAMPLE_RATE_VALUE;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getNetworkSampleRate();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.getNetworkSampleRate();
        }
        return DEFAULT_NETWORK_SAMPLE_RATE_VALUE;
    }

    /**
     * The result is a bit set in the calcRenderSwitch layout. defaultRenderFunc applies only when
     * the render switch is off or no render-switch payload was parsed. A matched entry or
     * all_config that omits new_map_symbol_render yields RENDER_FUNC_DEFAULT (27), not
     * defaultRenderFunc.
     */
    public static int getNewMapSymbolRender(String mapKey, int defaultRenderFunc) {
        if (PatchProxy.isSupport(new Object[]{mapKey, Integer.valueOf(defaultRenderFunc)}, (Object) null, changeQuickRedirect, 15664014)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey, Integer.valueOf(defaultRenderFunc)}, (Object) null, changeQuickRedirect, 15664014)).intValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig != null && mapConfig.renderSwitchEnable() && sMapRenderSwitchConfig != null) {
            Business business = findBusinessByMapKey(sMapRenderSwitchConfig, mapKey);
            if (business != null) {
                return business.mNewMapSymbolRender;
            }
            AllConfig allConfig = sMapRenderSwitchConfig.getAllConfig();
            if (allConfig != null) {
                return allConfig.mNewMapSymbolRender;
            }
        }
        return defaultRenderFunc;
    }

    /**
     * Returns the raw switcher type, boxed. The result is null only when there is no general
     * config or no all_config, and it is -1 when the chosen block omits
     * overseas_map_inner_switcher.
     */
    public static Integer getOverseasMapInnerSwitcher(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 16090914)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 16090914);
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return null;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return Integer.valueOf(business.getOverseasMapInnerSwitcherType());
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return Integer.valueOf(allConfig.getOverseasMapInnerSwitcherType());
        }
        return null;
    }

    /**
     * The matched entry's padding is returned unchecked. The value 5 appears for a missing general
     * config, a missing all_config, and a block that omits pick_up_padding.
     */
    public static double getPickUpPadding(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 14386394)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 14386394)).doubleValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return DEFAULT_PICK_UP_PADDING;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.getPickUpPadding();
        }
        if (sMapGeneralConfig.getAllConfig() != null) {
            return sMapGeneralConfig.getAllConfig().getPickUpPadding();
        }
        return DEFAULT_PICK_UP_PADDING;
    }

    /**
     * Returns 1 (RENDER_DRIVER_FUNC_DEFAULT) when the render-driver switch is off, when either
     * config is missing, or when the key matches nothing and all_config is absent.
     */
    public static int getRenderDriverFuncSwitch(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 5701819)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 5701819)).intValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig != null && mapConfig.renderDriverSwitchEnable() && sMapRenderDriverSwitchConfig != null) {
            Business business = findBusinessByMapKey(sMapRenderDriverSwitchConfig, mapKey);
            if (business != null) {
                return business.mRenderDriverFuncSwitch;
            }
            AllConfig allConfig = sMapRenderDriverSwitchConfig.getAllConfig();
            if (allConfig != null) {
                return allConfig.mRenderDriverFuncSwitch;
            }
        }
        return 1;
    }

    /**
     * The four other cached payloads are parsed whether or not their switches are on; the switches
     * only gate whether getters read them. Only the general type is registered directly here. The
     * others are registered from registerOtherMapConfigIfNeeded while the cached general payload
     * is parsed on the first line.
     */
    public static void initHornConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, 101118)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, 101118);
            return;
        }
        // Each read returns the payload that the cloud callback last stored under the same key
        // with putString3, so after a restart the getters work from the previous session's content
        // before any new payload arrives.
        MapPreferences instance = MapPreferences.getInstance();
        parseMapConfigByType(context, HORN_TYPE_MAP_GENERAL_CONFIG, instance.getString(HORN_TYPE_MAP_GENERAL_CONFIG));
        parseMapConfigByType(context, HORN_TYPE_MAP_TYPE_CONFIG, instance.getString(HORN_TYPE_MAP_TYPE_CONFIG));
        parseMapConfigByType(context, HORN_TYPE_MAP_SHARE_MANAGER_CONFIG, instance.getString(HORN_TYPE_MAP_SHARE_MANAGER_CONFIG));
        parseMapConfigByType(context, HORN_TYPE_MAP_RENDER_SWITCH_CONFIG, instance.getString(HORN_TYPE_MAP_RENDER_SWITCH_CONFIG));
        parseMapConfigByType(context, HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG, instance.getString(HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG));
        // Registered last, after all five cached payloads are in place, so a callback arriving
        // immediately replaces a fully initialized set.
        registerMapConfigByType(context, HORN_TYPE_MAP_GENERAL_CONFIG);
    }

    /**
     * Off by default at every level: no general config, no all_config, and Config's initial
     * mBlackScreenFix of 0 all give false.
     */
    public static boolean isBlackScreenFixOn(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 9623635)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 9623635)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return false;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isBlackScreenFix();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isBlackScreenFix();
        }
        return false;
    }

    /**
     * A global flag: it reads all_config and ignores business entries. The result is true unless
     * all_config sets enable_clear_cache to something other than 1.
     */
    public static boolean isClearMapCache() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 1617412)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 1617412)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isClearMapCache();
        }
        return true;
    }

    /**
     * Unlike most flags, Config.isEnableSeparateMapFree treats any nonzero value as on, so an
     * enable_separate_mapfree of 2 or -1 also enables it.
     */
    public static boolean isEnableSeparateMapFree(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 2819245)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 2819245)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return false;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isEnableSeparateMapFree();
        }
        if (sMapGeneralConfig.getAllConfig() != null) {
            return sMapGeneralConfig.getAllConfig().isEnableSeparateMapFree();
        }
        return false;
    }

    /**
     * Off unless the chosen block sets gesture_log to exactly 1 (REPORT_GESTURE_LOG).
     */
    public static boolean isGestureLog(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 12941858)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 12941858)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return false;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isGestureLog();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isGestureLog();
        }
        return false;
    }

    /**
     * On by default: true when nothing is configured, and Config's initial value 1 keeps it on
     * when all_config omits ground_overlay_size_fix. Only an explicit value other than 1 turns it
     * off.
     */
    public static boolean isGroundOverlaySizeFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 11489760)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 11489760)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isGroundOverlaySizeFixOn();
    }

    /**
     * Follows the same all_config-only, default-on rule as the ground overlay flag, using
     * heatmap_radius_fix.
     */
    public static boolean isHeatmapRadiusFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 11598356)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 11598356)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isHeatmapRadiusFixOn();
    }

    /**
     * Off by default at every level; disable_map_engine must be exactly 1 in all_config to report
     * the engine as disabled. Business entries are not consulted.
     */
    public static boolean isMapEngineDisabled() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 3327165)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 3327165)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return false;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return false;
        }
        return allConfig.isMapEngineDisabled();
    }

    /**
     * On by default because Config starts mUseMapboxOverseasMap at 1. A matched entry with
     * use_mapbox_overseas_map set to any value other than 1 turns it off for that key, whatever
     * all_config says.
     */
    public static boolean isMapboxOverseasMapEnabled(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 1286887)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 1286887)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isMapboxOverseasMapEnabled();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isMapboxOverseasMapEnabled();
        }
        return true;
    }

    /**
     * On by default; merge_change_camera must be set to a value other than 1 in the chosen block
     * to turn it off.
     */
    public static boolean isMergeCameraChangeEnabled(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 7435822)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 7435822)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isMergeCameraChangeEnabled();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isMergeCameraChangeEnabled();
        }
        return true;
    }

    /**
     * Global and default-on: reads overlay_zoom_range_fix from all_config only.
     */
    public static boolean isOverlayZoomRangeFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15101327)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15101327)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isOverlayZoomRangeFixOn();
    }

    /**
     * The business or all_config switcher type decides the result: 1 forces true, 2 forces false,
     * and any other value keeps defaultEnabled.
     */
    public static boolean isOverseasMapEnabled(String mapKey, boolean defaultEnabled) {
        if (PatchProxy.isSupport(new Object[]{mapKey, new Byte(defaultEnabled ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 8142677)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey, new Byte(defaultEnabled ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 8142677)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return defaultEnabled;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        // Example: a matched entry with overseas_map_inner_switcher 2 returns false even when
        // defaultEnabled is true. An entry that omits the key carries -1 and so returns
        // defaultEnabled, without consulting all_config.
        if (business != null) {
            return isOverseasMapEnabled(business.getOverseasMapInnerSwitcherType(), defaultEnabled);
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return isOverseasMapEnabled(allConfig.getOverseasMapInnerSwitcherType(), defaultEnabled);
        }
        return defaultEnabled;
    }

    /**
     * Global and default-on, read from remove_abs_filter_fix in all_config.
     */
    public static boolean isRemoveAbsFilterFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 16630172)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 16630172)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isRemoveAbsFilterFixOn();
    }

    /**
     * Global and default-on, read from remove_line_alpha_clickable_fix in all_config.
     */
    public static boolean isRemoveLineAlphaClickableFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15832003)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15832003)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isRemoveLineAlphaClickableFixOn();
    }

    /**
     * The eventId is looked up as its decimal string in raptor_tracking_type_status. For
     * example, eventId = 42 reads key "42".
     */
    public static boolean isReportRaptorTrack(String mapKey, long eventId, boolean defaultReport) {
        if (PatchProxy.isSupport(new Object[]{mapKey, new Long(eventId), new Byte(defaultReport ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 4467248)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey, new Long(eventId), new Byte(defaultReport ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 4467248)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return defaultReport;
        }
        // A matched entry with no raptor_tracking_type_status map returns defaultReport without
        // checking all_config's map.
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isReportRaptorTrack(eventId, defaultReport);
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isReportRaptorTrack(eventId, defaultReport);
        }
        return defaultReport;
    }

    /**
     * On by default at every level, including blocks that omit
     * reuse_destroy_prev_texture_view_fix.
     */
    public static boolean isReuseDestroyPreTextureViewFixOn(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 11155243)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 11155243)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isReuseDestroyPreTextureViewFixOn();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isReuseDestroyPreTextureViewFixOn();
        }
        return true;
    }

    /**
     * Global and default-on: reads enable_set_max_cachesize from all_config only.
     */
    public static boolean isSetMapMaxCacheSize() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 351146)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 351146)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isSetMapMaxCacheSize();
        }
        return true;
    }

    public static boolean isSharedMapEnabled(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 8798990)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 8798990)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        // Needs the general config's share_manager_switch to be 1 and a parsed share-manager
        // payload; otherwise the result is false.
        if (mapConfig != null && mapConfig.shareManagerSwitchEnable() && sMapShareManagerConfig != null) {
            Business business = findBusinessByMapKey(sMapShareManagerConfig, mapKey);
            // There is no all_config fallback here. A key without its own entry in the
            // share-manager payload gets false, and so does an entry whose enable_shared_rendermap
            // is not exactly 1.
            if (business != null) {
                return business.isEnableShareRenderMap();
            }
        }
        return false;
    }

    /**
     * On by default at every level; surface_destroy_anr_fix must be set to a value other than 1 in
     * the chosen block to turn it off.
     */
    public static boolean isSurfaceDestroyAnrFixOn(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 6819503)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 6819503)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isSurfaceDestroyAnrFix();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isSurfaceDestroyAnrFix();
        }
        return true;
    }

    /**
     * On by default at every level; a matched entry hides all_config for texture_view_flash_fix.
     */
    public static boolean isTextureViewFlashFixOn(String mapKey) {
        if (PatchProxy.isSupport(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 9006425)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mapKey}, (Object) null, changeQuickRedirect, 9006425)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        Business business = findBusinessByMapKey(mapConfig, mapKey);
        if (business != null) {
            return business.isTextureViewFlashFixOn();
        }
        AllConfig allConfig = sMapGeneralConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.isTextureViewFlashFixOn();
        }
        return true;
    }

    /**
     * True when nothing is configured, but Config's initial isUpdateCorrectOptionsFix is 0, so an
     * all_config that omits is_update_correct_options_fix turns this off.
     */
    public static boolean isUpdateCorrectOptionsFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 12942745)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 12942745)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isUpdateCorrectOptionsFixOn();
    }

    /**
     * As with the correct-options flag, the default differs by level: true with no config, false
     * when all_config exists but omits is_update_options_fix.
     */
    public static boolean isUpdateOptionsFixOn() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 126094)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 126094)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return true;
        }
        return allConfig.isUpdateOptionsFixOn();
    }

    /**
     * Runs both for the cached payloads at startup and for each cloud callback. The log line
     * prints the whole payload.
     */
    private static void parseMapConfigByType(Context context, String hornType, String configJson) {
        if (PatchProxy.isSupport(new Object[]{context, hornType, configJson}, (Object) null, changeQuickRedirect, 15000587)) {
            PatchProxy.accessDispatch(new Object[]{context, hornType, configJson}, (Object) null, changeQuickRedirect, 15000587);
            return;
        }
        LogUtil.info("[MTMapSDK] horn_type=" + hornType + ", parseMapConfig=" + configJson);
        // The lock covers the parse and the static-field write, so two callbacks cannot interleave
        // their writes. The getters read the fields without taking this lock.
        synchronized (MapConfig.class) {
            try {
                // Gson builds a fresh MapConfig, so each parse replaces the previous config
                // instead of merging into it. A null result, as Gson gives for null input, clears
                // the field, and getters then return their defaults.
                MapConfig mapConfig = new Gson().fromJson(configJson, MapConfig.class);
                // 65535 is char's view of -1 and means "unknown type". An unrecognized hornType falls
                // through every branch below, so the parsed result is dropped.
                char c = 65535;
                switch (hornType) {
                    case HORN_TYPE_MAP_GENERAL_CONFIG:
                        c = 0;
                        break;
                    case HORN_TYPE_MAP_TYPE_CONFIG:
                        c = 1;
                        break;
                    case HORN_TYPE_MAP_SHARE_MANAGER_CONFIG:
                        c = 2;
                        break;
                    case HORN_TYPE_MAP_RENDER_SWITCH_CONFIG:
                        c = 3;
                        break;
                    case HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG:
                        c = 4;
                        break;
                    default:
                        break;
                }
                // Only the general type triggers registration of the other types, and it uses the
                // switches of the config just parsed.
                if (c == 0) {
                    sMapGeneralConfig = mapConfig;
                    registerOtherMapConfigIfNeeded(context, mapConfig);
                } else if (c == 1) {
                    sMapTypeConfig = mapConfig;
                } else if (c == 2) {
                    sMapShareManagerConfig = mapConfig;
                } else if (c == 3) {
                    sMapRenderSwitchConfig = mapConfig;
                } else if (c == 4) {
                    sMapRenderDriverSwitchConfig = mapConfig;
                }
            } catch (Exception e) {
                // A payload that fails to parse is reported through ReportManager, and the
                // assignment above is never reached, so the static field keeps its previous value.
                ReportManager.logEvent(5, context, -1, "", "parseMapConfig", 5101, "horn_type=" + hornType + " , horn_content=" + configJson);
            }
        }
    }

    // Returns the supplier if it is available, otherwise -2
    private static int rectifyMapSupplier(int supplier) {
        // Example: 23 passes only while TimeUtil2.isSupplier23Available() is true. A value such as
        // 2 matches no branch and gives -2, which is also Config's initial mMapSupplier, so an
        // omitted map_supplier rectifies to -2.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(supplier)}, (Object) null, changeQuickRedirect, 1610919)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(supplier)}, (Object) null, changeQuickRedirect, 1610919)).intValue();
        } else if (supplier != 1) {
            if (supplier != 3) {
                if (supplier != 8) {
                    if (supplier == 23 && TimeUtil2.isSupplier23Available()) {
                        return supplier;
                    }
                } else if (TimeUtil2.isSupplier8Available()) {
                    return supplier;
                }
            } else if (TimeUtil2.isSupplier3Available()) {
                return supplier;
            }
        } else if (TimeUtil2.isSupplier1Available()) {
            return supplier;
        }
        return -2;
    }

    /**
     * Called with each freshly parsed general config, including the startup parse of the cached
     * copy. A switch set to 1 in the cache therefore registers its type before the general
     * callback itself is registered. A null config registers nothing, and a switch turned off
     * later unregisters nothing here.
     */
    private static void registerOtherMapConfigIfNeeded(Context context, MapConfig mapConfig) {
        if (PatchProxy.isSupport(new Object[]{context, mapConfig}, (Object) null, changeQuickRedirect, 15311543)) {
            PatchProxy.accessDispatch(new Object[]{context, mapConfig}, (Object) null, changeQuickRedirect, 15311543);
        } else if (mapConfig != null) {
            if (mapConfig.mapTypeSwitchEnable()) {
                registerMapConfigByType(context, HORN_TYPE_MAP_TYPE_CONFIG);
            }
            if (mapConfig.shareManagerSwitchEnable()) {
                registerMapConfigByType(context, HORN_TYPE_MAP_SHARE_MANAGER_CONFIG);
            }
            if (mapConfig.renderSwitchEnable()) {
                registerMapConfigByType(context, HORN_TYPE_MAP_RENDER_SWITCH_CONFIG);
            }
            if (mapConfig.renderDriverSwitchEnable()) {
                registerMapConfigByType(context, HORN_TYPE_MAP_RENDER_DRIVER_SWITCH_CONFIG);
            }
        }
    }

    /**
     * True by default at every level. It turns false only when all_config sets
     * null_for_null_options to a value other than 1.
     */
    public static boolean shouldReturnNullForNullOptions() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 2240444)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 2240444)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return true;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig != null) {
            return allConfig.returnNullForNullOptions();
        }
        return true;
    }

    /**
     * Hidden by default. The result is true only when all_config sets map_view_tag to exactly 1.
     */
    public static boolean showMapViewTag() {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 12779564)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 12779564)).booleanValue();
        }
        MapConfig mapConfig = sMapGeneralConfig;
        if (mapConfig == null) {
            return false;
        }
        AllConfig allConfig = mapConfig.getAllConfig();
        if (allConfig == null) {
            return false;
        }
        return allConfig.showMapViewTag();
    }

    public AllConfig getAllConfig() {
        return this.mAllConfig;
    }

    public List<Business> getBusinessConfigs() {
        return this.mBusinessConfigs;
    }

    //-----------------------------------------------
    public static final int RENDER_FUNC_USER_WITH_NEW_SYMBOL_BIT              = 0;
    /**
     * Bit positions inside the render-function int. Position 2 is not assigned in this list, so
     * calcRenderSwitch never sets it.
     */
    public static final int RENDER_FUNC_POI_WITH_NEW_SYMBOL_BIT               = 1;
    public static final int RENDER_FUNC_USER_WITH_NEW_ALONG_LINE_SYMBOL_BIT   = 3;
    public static final int RENDER_FUNC_MAP_WITH_NEW_ALONG_LINE_SYMBOL_BIT    = 4;
    public static final int RENDER_FUNC_USE_UBO_IF_SUPPORT                    = 5;
    public static final int RENDER_FUNC_MULTI_THREAD_COMPILE_SHADER           = 6;
    public static final int RENDER_FUNC_CHILD_TILE_ONLY_IF_COEXIST            = 7;
    public static final int RENDER_FUNC_FIRST_RENDER_BLOCK_OPT                = 8;
    /**
     * Computed in the static block below. Bits 0, 1, 3 and 4 set gives 1 + 2 + 8 + 16 = 27. It is
     * not a compile-time constant, so it is read at run time from the initialized class, and
     * Config's constructor picks it up from there.
     */
    public static final int RENDER_FUNC_DEFAULT;

    static {
        PaladinFacade.recordId(-5529149389398238512L);
        RENDER_FUNC_DEFAULT = calcRenderSwitch(
                true, // RENDER_FUNC_USER_WITH_NEW_SYMBOL_BIT
                true, // RENDER_FUNC_POI_WITH_NEW_SYMBOL_BIT
                true, // RENDER_FUNC_USER_WITH_NEW_ALONG_LINE_SYMBOL_BIT
                true, // RENDER_FUNC_MAP_WITH_NEW_ALONG_LINE_SYMBOL_BIT
                false, // RENDER_FUNC_USE_UBO_IF_SUPPORT
                false, // RENDER_FUNC_MULTI_THREAD_COMPILE_SHADER
                false, // RENDER_FUNC_CHILD_TILE_ONLY_IF_COEXIST
                false  // RENDER_FUNC_FIRST_RENDER_BLOCK_OPT
        );
    }

    /**
     * Each flag becomes one bit at its RENDER_FUNC_* position via shift and OR; flags left false
     * add nothing. Example: only the first and last flags true gives 1 | (1 << 8) = 257.
     */
    public static int calcRenderSwitch(boolean rendertype_f_user_with_new_symbol,
                                       boolean rendertype_f_poi_with_new_symbol,
                                       boolean rendertype_f_user_with_new_alongline_symbol,
                                       boolean rendertype_f_map_with_new_alongline_symbol,
                                       boolean rendertype_f_use_ubo_if_support,
                                       boolean rendertype_f_multi_thread_compile_shader,
                                       boolean rendertype_f_child_tile_only_if_coexist,
                                       boolean rendertype_f_first_render_block_opt) {
        // Each boolean is boxed as a Byte of 1 or 0 to build the PatchProxy argument array. The
        // same array is passed to the check and to the dispatch.
        Object[] args = {new Byte(rendertype_f_user_with_new_symbol ? (byte) 1 : 0), new Byte(rendertype_f_poi_with_new_symbol ? (byte) 1 : 0), new Byte(rendertype_f_user_with_new_alongline_symbol ? (byte) 1 : 0), new Byte(rendertype_f_map_with_new_alongline_symbol ? (byte) 1 : 0), new Byte(rendertype_f_use_ubo_if_support ? (byte) 1 : 0), new Byte(rendertype_f_multi_thread_compile_shader ? (byte) 1 : 0), new Byte(rendertype_f_child_tile_only_if_coexist ? (byte) 1 : 0), new Byte(rendertype_f_first_render_block_opt ? (byte) 1 : 0)};
        if (PatchProxy.isSupport(args, (Object) null, changeQuickRedirect, 11032725)) {
            return ((Integer) PatchProxy.accessDispatch(args, (Object) null, changeQuickRedirect, 11032725)).intValue();
        }
        // Starting from 0 means every bit not set below, including bit 2, stays clear.
        int render_func = 0;
        render_func |= ((rendertype_f_user_with_new_symbol?1:0) << RENDER_FUNC_USER_WITH_NEW_SYMBOL_BIT);
        render_func |= ((rendertype_f_poi_with_new_symbol?1:0) << RENDER_FUNC_POI_WITH_NEW_SYMBOL_BIT);
        render_func |= ((rendertype_f_user_with_new_alongline_symbol?1:0) << RENDER_FUNC_USER_WITH_NEW_ALONG_LINE_SYMBOL_BIT);
        render_func |= ((rendertype_f_map_with_new_alongline_symbol?1:0) << RENDER_FUNC_MAP_WITH_NEW_ALONG_LINE_SYMBOL_BIT);
        render_func |= ((rendertype_f_use_ubo_if_support?1:0) << RENDER_FUNC_USE_UBO_IF_SUPPORT);
        render_func |= ((rendertype_f_multi_thread_compile_shader?1:0) << RENDER_FUNC_MULTI_THREAD_COMPILE_SHADER);
        render_func |= ((rendertype_f_child_tile_only_if_coexist?1:0) << RENDER_FUNC_CHILD_TILE_ONLY_IF_COEXIST);
        render_func |= ((rendertype_f_first_render_block_opt?1:0) << RENDER_FUNC_FIRST_RENDER_BLOCK_OPT);
        return render_func;
    }

    /**
     * Shifts bit 8 to the bottom and tests whether it is 1. Example: 283 >> 8 is 1, so the result
     * is true; 27 >> 8 is 0, so the result is false.
     */
    public static boolean getIsFirstRenderBlockOpt(int renderFunc) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(renderFunc)}, (Object) null, changeQuickRedirect, 8415733)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(renderFunc)}, (Object) null, changeQuickRedirect, 8415733)).booleanValue();
        } else {
            return (((renderFunc >> RENDER_FUNC_FIRST_RENDER_BLOCK_OPT) % 2) == 1);
        }
    }

    /**
     * Sets or clears only bit 8 and leaves the others unchanged. Example: (27, true) gives 27 |
     * 256 = 283, and (283, false) gives 283 & ~256 = 27.
     */
    public static int updateFirstRenderBlockOpt(int renderFunc, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(renderFunc), new Byte(enable ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 10379048)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(renderFunc), new Byte(enable ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 10379048)).intValue();
        } else {
            if (enable) {
                renderFunc = renderFunc | (1 << RENDER_FUNC_FIRST_RENDER_BLOCK_OPT);
            } else {
                renderFunc = renderFunc & (~(1 << RENDER_FUNC_FIRST_RENDER_BLOCK_OPT));
            }
            return renderFunc;
        }
    }

    /**
     * This is the mapping of OVERSEAS_MAP_INNER_SWITCHER_TYPE_FORCE_ENABLE (1) and FORCE_DISABLE
     * (2). Any other value, including the default -1, returns defaultEnabled.
     */
    private static boolean isOverseasMapEnabled(int switcherType, boolean defaultEnabled) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(switcherType), new Byte(defaultEnabled ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 464637)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(switcherType), new Byte(defaultEnabled ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, 464637)).booleanValue();
        } else if (switcherType == 1) {
            return true;
        } else {
            if (switcherType == 2) {
                return false;
            }
            return defaultEnabled;
        }
    }

    /**
     * Only exactly 1 enables the switch; 0, or any other value such as 2, reads as off.
     */
    private boolean mapTypeSwitchEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12978711)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12978711)).booleanValue();
        } else if (this.mapTypeSwitch == 1) {
            return BOOLEAN_ENABLED;
        } else {
            return BOOLEAN_DISABLED;
        }
    }

    /**
     * Registers a callback that stores each payload under its type key. For every type except map
     * type, the callback also reparses the payload at once. A map-type payload is only stored, so
     * sMapTypeConfig is refreshed only when initHornConfig next reads the cache.
     */
    private static void registerMapConfigByType(final Context context, final String hornType) {
        if (PatchProxy.isSupport(new Object[]{context, hornType}, (Object) null, changeQuickRedirect, 5756537)) {
            PatchProxy.accessDispatch(new Object[]{context, hornType}, (Object) null, changeQuickRedirect, 5756537);
        } else {
            CloudConfigManager.register(hornType, new CloudConfigCallback() {
                @Override
                public void cloudConfig(String content) {
                    // Replacing null with an empty string means putString3 and
                    // parseMapConfigByType never receive null from this path.
                    if (content == null) {
                        content = "";
                    }
                    MapPreferences.getInstance().putString3(hornType, content);
                    // The comparison is against the captured hornType, so each registered callback
                    // decides once per delivery whether to parse.
                    if (!TextUtils.equals(MapConfig.HORN_TYPE_MAP_TYPE_CONFIG, hornType)) {
                        MapConfig.parseMapConfigByType(context, hornType, content);
                    }
                }
            });
        }
    }

    /**
     * Gates both getInitBackgroundSurface and getRenderDriverFuncSwitch, and controls registration
     * of the render-driver type; only the value 1 enables it.
     */
    private boolean renderDriverSwitchEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2608063)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2608063)).booleanValue();
        } else if (this.renderDriverSwitch == 1) {
            return BOOLEAN_ENABLED;
        } else {
            return BOOLEAN_DISABLED;
        }
    }

    /**
     * Gates getNewMapSymbolRender and registration of the render-switch type; only the value 1
     * enables it.
     */
    private boolean renderSwitchEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8552106)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8552106)).booleanValue();
        } else if (this.renderSwitch == 1) {
            return BOOLEAN_ENABLED;
        } else {
            return BOOLEAN_DISABLED;
        }
    }

    /**
     * Gates isSharedMapEnabled and registration of the share-manager type; only the value 1
     * enables it.
     */
    private boolean shareManagerSwitchEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4033954)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4033954)).booleanValue();
        } else if (this.shareManagerSwitch == 1) {
            return BOOLEAN_ENABLED;
        } else {
            return BOOLEAN_DISABLED;
        }
    }

    /**
     * Carries the same fields as Config; the subclass only marks the all_config block apart from
     * the business entries.
     */
    public static final class AllConfig extends Config {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * A Config plus the key that findBusinessByMapKey matches against a caller's mapKey.
     */
    public static final class Business extends Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * An entry without this key has mKey null and can never be selected.
         */
        @SerializedName("mapsdk_product_key")
        public String mKey;

        public String getKey() {
            return this.mKey;
        }
    }

    /**
     * Gson instantiates AllConfig and Business through their implicit constructors, which run this
     * class's constructor. Every JSON key omitted from a block therefore keeps the value set
     * there, and for Business that value then hides all_config.
     */
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The four logo URL fields stay null unless present in the payload, and the static getters
         * read them from all_config only.
         */
        @SerializedName("logo_url_mt_light")
        public String logoUrlMtLight;

        @SerializedName("logo_url_mt_dark")
        public String logoUrlMtDark;

        @SerializedName("logo_url_here_light")
        public String logoUrlHereLight;

        @SerializedName("logo_url_mapbox_light")
        public String logoUrlMapboxLight;

        /**
         * Returned unchecked by getGoogleMapRenderer; the initial value is 1.
         */
        @SerializedName("google_map_renderer")
        public int mGoogleMapRenderer;

        @SerializedName("pick_up_padding")
        public double mPickUpPadding;

        @SerializedName("ground_overlay_size_fix")
        public int groundOverlaySizeFix;

        @SerializedName("heatmap_radius_fix")
        public int heatmapRadiusFix;

        @SerializedName("is_update_options_fix")
        public int isUpdateOptionsFix;

        @SerializedName("is_update_correct_options_fix")
        public int isUpdateCorrectOptionsFix;

        @SerializedName("remove_abs_filter_fix")
        public int removeAbsFilterFix;

        @SerializedName("remove_line_alpha_clickable_fix")
        public int removeLineAlphaClickableFix;

        @SerializedName("overlay_zoom_range_fix")
        public int overlayZoomRangeFix;

        @SerializedName("merge_change_camera")
        public int mergeCameraChange;

        @SerializedName("map_view_tag")
        public int showMapViewTag;// 0为隐藏，1为展示

        @SerializedName("disable_map_engine")
        public int disable_map_engine;// 0为不禁用，1为禁用

        /**
         * Only 1, 3, 8 and 23 can pass rectifyMapSupplier. The initial value of -2 never passes,
         * so an omitted key falls through to the next level.
         */
        @SerializedName("map_supplier")
        public int mMapSupplier;

        /**
         * A bit set in the calcRenderSwitch layout; it starts at RENDER_FUNC_DEFAULT (27).
         */
        @SerializedName("new_map_symbol_render")
        public int mNewMapSymbolRender;

        /**
         * Returned unchecked by getRenderDriverFuncSwitch; it starts at
         * RENDER_DRIVER_FUNC_DEFAULT.
         */
        @SerializedName("render_driver_func_switch")
        public int mRenderDriverFuncSwitch;

        @SerializedName("network_sample_rate")
        public double mNetworkSampleRate;

        /**
         * Used only if checkBasemapConfig accepts it; otherwise getBaseMapSourceType moves on to
         * the next level.
         */
        @SerializedName("basemap_source_type")
        public int baseMapSourceType;

        @SerializedName("gesture_log")
        public int mIsGestureLog;

        @SerializedName("enable_shared_rendermap")
        public int mEnableSharedRenderMap;

        @SerializedName("enable_separate_mapfree")
        public int mIsEnableSeparateMapFree;

        @SerializedName("use_mapbox_overseas_map")
        public int mUseMapboxOverseasMap;

        /**
         * 1 forces overseas maps on and 2 forces them off in isOverseasMapEnabled; the initial -1
         * leaves the caller's default in place.
         */
        @SerializedName("overseas_map_inner_switcher")
        public int mOverseasMapInnerSwitcher;

        @SerializedName("black_screen_fix")
        public int mBlackScreenFix;

        /**
         * Keys are event ids written as decimal strings, such as "42". A missing key or a null
         * value leaves the caller's default in place.
         */
        @SerializedName("raptor_tracking_type_status")
        public Map<String, Boolean> mRaptorTrackingTypeStatus;

        @SerializedName("texture_view_flash_fix")
        public int mTextureViewFlashFix;

        @SerializedName("reuse_destroy_prev_texture_view_fix")
        public int mReuseDestroyPreTextureViewFix;

        /**
         * Nested objects below have no constructor defaults here, so they are null when their key
         * is absent.
         */
        @SerializedName("map_clear_cache")
        public MapClearCache mMapClearCache;

        @SerializedName("enable_clear_cache")
        public int mEnableClearCache;

        @SerializedName("enable_set_max_cachesize")
        public int mEnableSetMaxCacheSize;

        @SerializedName("map_upload_cache")
        public MapUploadCache mMapUploadCache;

        @SerializedName("map_debug_info")
        public MapDebugInfo mMapDebugInfo;

        @SerializedName("camera_change_threshold")
        public double cameraChangeThreshold;

        @SerializedName("null_for_null_options")
        public int returnNullForNullOptions;

        @SerializedName("surface_destroy_anr_fix")
        public int mSurfaceDestroyAnrFix;

        /**
         * Read only from the render-driver payload by getInitBackgroundSurface, never from the
         * general one.
         */
        @SerializedName("init_background_surface")
        public int initBackgroundSurface;

        public double getCameraChangeThreshold() {
            return this.cameraChangeThreshold;
        }

        public String getHereLightLogoUrl() {
            return this.logoUrlHereLight;
        }

        public MapClearCache getMapClearCache() {
            return this.mMapClearCache;
        }

        public MapDebugInfo getMapDebugInfo() {
            return this.mMapDebugInfo;
        }

        public MapUploadCache getMapUploadCache() {
            return this.mMapUploadCache;
        }

        public String getMapboxLightLogoUrl() {
            return this.logoUrlMapboxLight;
        }

        public String getMtDarkLogoUrl() {
            return this.logoUrlMtDark;
        }

        public String getMtLightLogoUrl() {
            return this.logoUrlMtLight;
        }

        public double getNetworkSampleRate() {
            return this.mNetworkSampleRate;
        }

        public int getOverseasMapInnerSwitcherType() {
            return this.mOverseasMapInnerSwitcher;
        }

        public double getPickUpPadding() {
            return this.mPickUpPadding;
        }

        public Map<String, Boolean> getRaptorTrackingTypeStatus() {
            return this.mRaptorTrackingTypeStatus;
        }

        public boolean isBlackScreenFix() {
            return this.mBlackScreenFix == 1;
        }

        public boolean isClearMapCache() {
            return this.mEnableClearCache == 1;
        }

        public boolean isEnableSeparateMapFree() {
            return this.mIsEnableSeparateMapFree != 0;
        }

        public boolean isEnableShareRenderMap() {
            return this.mEnableSharedRenderMap == 1;
        }

        public boolean isGestureLog() {
            return this.mIsGestureLog == 1;
        }

        public boolean isGroundOverlaySizeFixOn() {
            return this.groundOverlaySizeFix == 1;
        }

        public boolean isHeatmapRadiusFixOn() {
            return this.heatmapRadiusFix == 1;
        }

        public boolean isMapEngineDisabled() {
            return this.disable_map_engine == 1;
        }

        public boolean isMapboxOverseasMapEnabled() {
            return this.mUseMapboxOverseasMap == 1;
        }

        public boolean isMergeCameraChangeEnabled() {
            return this.mergeCameraChange == 1;
        }

        public boolean isOverlayZoomRangeFixOn() {
            return this.overlayZoomRangeFix == 1;
        }

        public boolean isRemoveAbsFilterFixOn() {
            return this.removeAbsFilterFix == 1;
        }

        public boolean isRemoveLineAlphaClickableFixOn() {
            return this.removeLineAlphaClickableFix == 1;
        }

        public boolean isReuseDestroyPreTextureViewFixOn() {
            return this.mReuseDestroyPreTextureViewFix == 1;
        }

        public boolean isSetMapMaxCacheSize() {
            return this.mEnableSetMaxCacheSize == 1;
        }

        public boolean isSurfaceDestroyAnrFix() {
            return this.mSurfaceDestroyAnrFix == 1;
        }

        public boolean isTextureViewFlashFixOn() {
            return this.mTextureViewFlashFix == 1;
        }

        public boolean isUpdateCorrectOptionsFixOn() {
            return this.isUpdateCorrectOptionsFix == 1;
        }

        public boolean isUpdateOptionsFixOn() {
            return this.isUpdateOptionsFix == 1;
        }

        /**
         * A null or empty map, or a missing key, gives the caller's defaultReport. Only a present
         * Boolean overrides it.
         */
        public boolean isReportRaptorTrack(long eventId, boolean defaultReport) {
            boolean report;
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(eventId), new Byte(defaultReport ? (byte) 1 : 0)}, this, changeQuickRedirect, 978449)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{Long.valueOf(eventId), new Byte(defaultReport ? (byte) 1 : 0)}, this, changeQuickRedirect, 978449)).booleanValue();
            }
            Map<String, Boolean> map = this.mRaptorTrackingTypeStatus;
            if (map == null || map.isEmpty()) {
                return defaultReport;
            }
            // A key mapped to null counts as missing. Example: {"42": false} with eventId 42
            // returns false even when defaultReport is true, while eventId 7 returns
            // defaultReport.
            if (this.mRaptorTrackingTypeStatus.get(String.valueOf(eventId)) != null) {
                report = this.mRaptorTrackingTypeStatus.get(String.valueOf(eventId)).booleanValue();
            } else {
                report = defaultReport;
            }
            return report;
        }

        public boolean returnNullForNullOptions() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15184612)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15184612)).booleanValue();
            } else if (this.returnNullForNullOptions == 1) {
                return MapConfig.BOOLEAN_ENABLED;
            } else {
                return MapConfig.BOOLEAN_DISABLED;
            }
        }

        public boolean showMapViewTag() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14094129)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14094129)).booleanValue();
            } else if (this.showMapViewTag == 1) {
                return MapConfig.BOOLEAN_ENABLED;
            } else {
                return MapConfig.BOOLEAN_DISABLED;
            }
        }

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 513823)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 513823);
                return;
            }
            // The initial values are not uniform. Most fix flags start on (1), while
            // isUpdateOptionsFix, isUpdateCorrectOptionsFix, mBlackScreenFix, mIsGestureLog,
            // mEnableSharedRenderMap, mIsEnableSeparateMapFree and disable_map_engine start off
            // (0). Changing any of them changes the result for every payload that omits that key.
            this.mGoogleMapRenderer = 1;
            this.mPickUpPadding = MapConfig.DEFAULT_PICK_UP_PADDING;
            this.groundOverlaySizeFix = 1;
            this.heatmapRadiusFix = 1;
            this.isUpdateOptionsFix = 0;
            this.isUpdateCorrectOptionsFix = 0;
            this.removeAbsFilterFix = 1;
            this.removeLineAlphaClickableFix = 1;
            this.overlayZoomRangeFix = 1;
            this.mergeCameraChange = 1;
            this.showMapViewTag = MapConfig.DEFAULT_SHOW_MAP_VIEW_TAG;
            this.disable_map_engine = 0;
            this.mMapSupplier = -2;
            // Reads the value built in MapConfig's static block, 27 unless calcRenderSwitch was
            // redirected.
            this.mNewMapSymbolRender = RENDER_FUNC_DEFAULT;
            this.mRenderDriverFuncSwitch = RENDER_DRIVER_FUNC_DEFAULT;
            this.mMapSupplier = -2;
            this.mNetworkSampleRate = MapConfig.DEFAULT_NETWORK_SAMPLE_RATE_VALUE;
            this.baseMapSourceType = 0;
            this.mIsGestureLog = 0;
            this.mEnableSharedRenderMap = 0;
            this.mIsEnableSeparateMapFree = 0;
            this.mUseMapboxOverseasMap = 1;
            // -1 matches neither force branch, so isOverseasMapEnabled returns the caller's
            // default for blocks that omit the key.
            this.mOverseasMapInnerSwitcher = -1;
            this.mBlackScreenFix = 0;
            this.mTextureViewFlashFix = 1;
            this.mReuseDestroyPreTextureViewFix = 1;
            this.mEnableClearCache = 1;
            this.mEnableSetMaxCacheSize = 1;
            this.cameraChangeThreshold = DEFAULT_CAMERA_CHANGE_THRESHOLD;
            this.returnNullForNullOptions = 1;
            this.mSurfaceDestroyAnrFix = 1;
            this.initBackgroundSurface = INIT_BACKGROUND_SURFACE_DEFAULT;
        }
    }

    /**
     * Gson fills these fields from map_clear_cache. Absent keys keep Java defaults (null rules,
     * false state, version 0), since no constructor sets them.
     */
    public static class MapClearCache {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("rules")
        public String rules;

        @SerializedName("state")
        public boolean state;

        @SerializedName("version")
        public int version;

        public String getRules() {
            return this.rules;
        }

        public int getVersion() {
            return this.version;
        }

        public boolean isState() {
            return this.state;
        }
    }

    /**
     * Same shape as MapClearCache without rules. Absent keys leave state false and version 0.
     */
    public static class MapUploadCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("state")
        public boolean state;

        @SerializedName("version")
        public int version;

        public int getVersion() {
            return this.version;
        }

        public boolean isState() {
            return this.state;
        }
    }

    /**
     * Holds only render_upload_level, which is 0 when the key is absent.
     */
    public static class MapDebugInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("render_upload_level")
        public int renderUploadLevel;

        public int getRenderUploadLevel() {
            return this.renderUploadLevel;
        }
    }
}
