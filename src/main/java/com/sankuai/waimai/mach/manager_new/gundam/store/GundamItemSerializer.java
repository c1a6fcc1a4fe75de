/*
 * Converts BundleCacheItem to and from JSON for the storage layer, writing only the @Expose
 * fields: hit count, last-used time and pin flag.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.StorageSerializer;
import com.sankuai.waimai.mach.manager_new.gundam.BundleCacheItem;

public class GundamItemSerializer implements StorageSerializer<BundleCacheItem> {


    public Gson gson;

    public GundamItemSerializer() {
        // Excluding unannotated fields keeps path, size, status and score out of stored records.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    @Override
    public BundleCacheItem deserializeFromString(String s) {

        try {
            // Parse errors are swallowed and return null, which reads as no record.
            return gson.fromJson(s, new TypeToken<BundleCacheItem>() {
            }.getType());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String serializeAsString(BundleCacheItem item) {
        try {
            return gson.toJson(item);
        } catch (Exception e) {
        }
        return null;
    }
}
