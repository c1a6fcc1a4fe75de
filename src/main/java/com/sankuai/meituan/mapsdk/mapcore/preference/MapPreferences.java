/*
 * Keeps map SDK settings in a SharedPreferences object that is taken from MapStorageRegistry under
 * "STORAGE_PREFERENCES" when an instance is built, and reached through a lazily created shared
 * instance. Setters write with apply(), so new values are readable at once and saved to disk
 * later. Getters return "" or 0 when a key was never stored.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.SharedPreferences;

import com.sankuai.meituan.mapsdk.mapcore.MapStorageRegistry;

public class MapPreferences {

    /**
     * Volatile keeps another thread from seeing a half-built instance under the double-checked
     * locking in getInstance.
     */
    public volatile static MapPreferences instance;
    /**
     * 可能存贮的内容
     * 地图相关配置
     */
    private static final String PLATFORM = "platform";
    private static final String MAP_KEY = "map_key";
    private static final String SIG = "sig";
    private static final String MAP_TYPE = "map_type";

    /**
     * identity 相关的 device 和 user 两个key
     */
    private static final String IDENTITY_DEVICE_KEY = "identity_device_key";
    private static final String IDENTITY_USER_KEY = "identity_user_key";

    public SharedPreferences preferences;
    public static MapPreferences getInstance() {
        if (instance == null) {
            synchronized (MapPreferences.class) {
                // The second check stops two threads that both passed the first one from each
                // building an instance.
                if (instance == null) {
                    instance = new MapPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so each new instance looks up the registry again. If the registry
     * yields null, every later call fails with a NullPointerException.
     */
    public  MapPreferences() {
        this.preferences = (SharedPreferences) MapStorageRegistry.get("STORAGE_PREFERENCES");
    }

    public void putMapLogoUrl(String source, String value) {
        // For source "a" this gives "mt_map_logo_url_a". getMapLogoUrl builds the same key, so the
        // two prefixes must stay equal.
        String key = "mt_map_logo_url_" + source;
        preferences.edit().putString(key, value).apply();
    }

    public String getMapLogoUrl (String source) {
        return preferences.getString("mt_map_logo_url_" + source, "");
    }

    public void setPlatform(int nativePlType) {
        preferences.edit()
                .putInt(PLATFORM, nativePlType)
                .apply();
    }

    /**
     * Returns 0 when no version has been saved yet.
     */
    public int getHornCleanMapCacheConfigVersion() {
        return preferences.getInt("horn_clean_map_cache_config_version", 0);
    }

    public void setHornCleanMapCacheConfigVersion(int version) {
        preferences.edit().putInt("horn_clean_map_cache_config_version", version).apply();
    }
    public int getHornUploadMapCacheConfigVersion() {
        return preferences.getInt("horn_upload_map_cache_config_version", 0);
    }
    public void setHornUploadMapCacheConfigVersion(int version) {
        preferences.edit().putInt("horn_upload_map_cache_config_version", version).apply();
    }
    public String getMapKey() {
        return preferences.getString(MAP_KEY, "");
    }

    public void setMapKey(String key) {
        preferences.edit().putString(MAP_KEY, key).apply();
    }

    public void setSig(String sig) {
        preferences.edit().putString(SIG, sig).apply();
    }

    public void setMapType(int type) {
        preferences.edit().putInt(MAP_TYPE, type).apply();
    }

    public void setIdentityDeviceKey(String deviceKey) {
        preferences.edit().putString(IDENTITY_DEVICE_KEY, deviceKey).apply();
    }

    public void setIdentityUserKey(String userKey) {
        preferences.edit().putString(IDENTITY_USER_KEY, userKey).apply();
    }

    /**
     * get和put的key值与业务无关
     * @param key
     */
    public void putString3(String key, String value) {
        // The key comes straight from the caller, so it can overwrite the named keys such as
        // "map_key" in the same file.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
