/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, in a lazily created singleton
 * that stores strings, booleans and longs. Only init opens the file, so until init has run every
 * put does nothing and every get returns its default. The preferences handle is static, so all
 * instances share it and only the first init's Context is used; later calls keep the open file
 * even if PREFS_NAME has changed. Writes use apply, which updates memory at once and saves to disk
 * in the background.
 */
package com.meituan.ssologin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * app偏好设置类，用来存储app的偏置
 */
public class SsoPreferences {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8765313489341584809L);
    }

    /**
     * Read only when init first opens the file; changing it afterwards has no effect on the open
     * preferences.
     */
    public static String PREFS_NAME = "SSO_LOGIN_BASE_PREFERENCES";
    public static SharedPreferences preferences;
    public static SsoPreferences instance;

    public static SsoPreferences getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5617744)) {
            return (SsoPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5617744);
        }
        // Created on the first call; the second check inside the class lock stops two threads that
        // both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SsoPreferences.class) {
                if (instance == null) {
                    instance = new SsoPreferences();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5930295)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5930295);
            return;
        }
        if (preferences == null) {
            // MODE_PRIVATE makes the file readable only by this app.
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 储存一个string类型的key-value
     **/
    public void putString2(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 6629596)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 6629596);
            return;
        }
        if (preferences != null) {
            // apply returns before the write reaches disk, but getString in this process sees the
            // new value at once.
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * 获取一个string类型的key-value
     */
    public String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, 4373589)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, 4373589);
        }
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }

        return defaultValue;
    }

    /**
     * 储存一个boolean类型的key-value
     */
    public void putBoolean2(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12818612)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12818612);
            return;
        }
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 获取一个boolean类型的key-value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10801435)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10801435);
        }
        // Returns the default both when the key is missing and when init has not run.
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * 储存一个long类型的key-value
     */
    public void putLong2(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, 11430537)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, 11430537);
            return;
        }
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * 获取一个long类型的key-value
     */
    public long getLong(String key, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, 5384136)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, this, changeQuickRedirect, 5384136);
        }
        // A key stored with a different type makes SharedPreferences throw ClassCastException
        // instead of returning the default.
        return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    /**
     * 删除一个key-value键值对
     */
    public void remove4(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 12242033)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 12242033);
            return;
        }
        if (preferences != null) {
            // Removing a missing key, or calling before init, changes nothing.
            preferences.edit().remove(key).apply();
        }
    }
}
