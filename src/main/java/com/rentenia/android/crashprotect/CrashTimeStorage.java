/*
 * Keeps a list of crash timestamps for each app name as JSON in a shared key-value store, under
 * the key appName plus "_crashTime". A single shared instance is built on the first getInstance
 * call. loadCrashTimes and saveCrashTimes each read or overwrite that whole list at once.
 */
package com.rentenia.android.crashprotect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentenia.android.utils.Lazy;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class CrashTimeStorage {

    public CIPStorageCenter storage;
    public Gson gson;

    /**
     * The store is opened with the manager's static context here, so that context is read once,
     * when the shared instance is first built.
     */
    public CrashTimeStorage() {
        storage =
                CIPStorageCenter.instance(KlCrashProtectManager.mContext,
                                          "kl_utils_crash_protection_v2",
                                          2);
        gson = new Gson();
    }

    /**
     * Returns a new empty list when nothing is stored, so callers can append to the result without
     * a null check.
     */
    public List<Long> loadCrashTimes(String appName) {
        List<Long> list = new ArrayList<>();
        if (storage != null && gson != null) {
            String json = storage.getString(appName + "_crashTime", null);
            if (json != null) {
                Type type = new TypeToken<List<Long>>() {
                }.getType();
                list = gson.fromJson(json, type);
            }
        }
        return list;
    }

    /**
     * A null list is ignored, so the stored value is kept rather than cleared.
     */
    public void saveCrashTimes(List<Long> list, String appName) {
        if (list != null && storage != null && gson != null) {
            String json = gson.toJson(list);
            storage.setString(appName + "_crashTime", json);
        }
    }

    public static Lazy<CrashTimeStorage> holder = new Lazy<CrashTimeStorage>() {
        @Override
        public CrashTimeStorage createValue() {
            return new CrashTimeStorage();
        }
    };

    public static CrashTimeStorage getInstance() {
        return holder.getValue();
    }

}
