/*
 * Reads and writes typed values in named SharedPreferences files, opening each name once under the
 * CHANNEL prefix and caching it in spMap. Every getter and setter goes through
 * getSharedPreferences first. Getters fall back to the caller's default when no preferences object
 * comes back, and setters then do nothing. Each method starts by asking PatchProxy whether a
 * replacement is registered for its numeric id; if so, it returns that result and skips its own
 * body.
 */
package com.sankuai.meituan.location.core.storage;

import android.content.SharedPreferences;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.storage.StorageHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocationStorage {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call along with the argument array
     * and a per-method id; the static methods here give null as the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(3420632001745706898L);
    }

    private static boolean getBoolean(String fileName, String key, boolean defValue){
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so PatchProxy receives it as
        // an object in the argument array.
        Object[] objArr = new Object[]{fileName, key, new Byte(defValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement is registered, its boxed result is unwrapped and returned, and the
        // preference lookup below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4544027)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4544027)).booleanValue();
        }
        // If getSharedPreferences returns null, defValue comes back unchanged; for example,
        // getBoolean("cfg", "on", true) then yields true.
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    private static int getInt(String fileName, String key, int defValue){
        Object[] objArr = new Object[]{fileName, key, Integer.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6864884)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6864884)).intValue();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defValue);
        }
        return defValue;
    }

    private static long getLong(String fileName, String key, long defValue){
        Object[] objArr = new Object[]{fileName, key, Long.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15509105)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15509105)).longValue();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key, defValue);
        }
        return defValue;
    }

    private static String getString(String fileName, String key, String defValue){
        Object[] objArr = new Object[]{fileName, key, defValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16135764)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16135764);
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            // A null defValue passes straight through, so an absent key can yield null here.
            return sharedPreferences.getString(key, defValue);
        }
        return defValue;
    }

    private static void putBoolean(String fileName, String key, boolean value){
        Object[] objArr = new Object[]{fileName, key, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5043029)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5043029);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            // The editor is null-checked like the preferences object, and either one being null
            // makes the write a silent no-op.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putBoolean(key, value);
                // apply() updates the in-memory copy at once and writes to disk in the background.
                // A read through the same cached object sees the value immediately, but this
                // method returns before the file is written.
                edit.apply();
            }
        }
    }

    private static void putInt(String fileName, String key, int value){
        Object[] objArr = new Object[]{fileName, key, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8853808)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8853808);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putInt(key, value);
                edit.apply();
            }
        }
    }

    private static void putLong(String fileName, String key, long value){
        Object[] objArr = new Object[]{fileName, key, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8950652)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8950652);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putLong(key, value);
                edit.apply();
            }
        }
    }

    private static void putString(String fileName, String key, String value){
        Object[] objArr = new Object[]{fileName, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2606709)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2606709);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.apply();
            }
        }
    }

    /**
     * Keyed by the unprefixed file name and holding the object opened for CHANNEL + name, so each
     * name is opened once and later calls reuse it. Being public and static, its entries can be
     * changed from outside this class.
     */
    public static Map<String, SharedPreferences> spMap = new ConcurrentHashMap<>();
    /**
     * Prepended to every file name when opening; for example, getSharedPreferences("gps") opens
     * "map_locate_gps". Because the cache key is unprefixed, changing this affects only names not
     * yet in spMap.
     */
    public static String CHANNEL = "map_locate_";


public static SharedPreferences getSharedPreferences(String fileName){
    Object[] objArr = new Object[]{fileName};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3459531)) {
        return (SharedPreferences) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3459531);
    }
    // A cached name returns its stored object without touching the context or StorageHelper.
    if (spMap.containsKey(fileName)) {
        return spMap.get(fileName);
    }
    // Runs on every cache miss, placing the ContextProvider context into AppContextHolder just
    // before StorageHelper.openPreferences is called.
    AppContextHolder.setContext(ContextProvider.getContext());
    SharedPreferences sharedPreferences = StorageHelper.openPreferences(CHANNEL + fileName, 2);
    // Stored under the bare name rather than the prefixed one, matching the containsKey check
    // above.
    spMap.put(fileName, sharedPreferences);
    return sharedPreferences;
}
}
