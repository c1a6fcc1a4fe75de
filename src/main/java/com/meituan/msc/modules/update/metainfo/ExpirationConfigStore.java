/*
 * Resolves an expiration time in seconds for a key from two SharedPreferences stores, falling back
 * to a two-day default. Values written by setExpiration take precedence over values written by
 * saveHornConfig. saveHornConfig replaces the whole horn store from a JSON object of minutes. Both
 * stores are opened once, in the constructor of the lazily created shared instance.
 */
package com.meituan.msc.modules.update.metainfo;

import android.content.SharedPreferences;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpirationConfigStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ExpirationConfigStore instance;
    /**
     * TimeUnit.DAYS.toSeconds(2) gives 172800 seconds; this is returned when neither store holds
     * the key.
     */
    public static final long defaultExpirationSeconds;
    public SharedPreferences expirationPrefs;
    public SharedPreferences hornPrefs;

    static {
        PaladinFacade.recordId(2209334232063348911L);
        defaultExpirationSeconds = TimeUnit.DAYS.toSeconds(2L);
    }

    public ExpirationConfigStore() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16606911)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16606911);
        } else {
            this.expirationPrefs = MSCEnvHelper.getSharedPreferences("msc_package_expiration_time");
            this.hornPrefs = MSCEnvHelper.getSharedPreferences("msc_horn_config");
        }
    }

    public static ExpirationConfigStore getInstance() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, obj, 4818120)) {
            return (ExpirationConfigStore) PatchProxy.accessDispatch(new Object[0], null, obj, 4818120);
        }
        if (instance == null) {
            instance = new ExpirationConfigStore();
        }
        return instance;
    }

    /**
     * contains is checked before each getLong, so the getLong defaults never apply and an explicit
     * entry wins even over the horn store. For example, if the key is stored as 600 in
     * expirationPrefs and 1800 in hornPrefs, the result is 600.
     */
    public long getExpirationSeconds(String key) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key}, this, obj, 4628438)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, obj, 4628438)).longValue();
        }
        if (this.expirationPrefs.contains(key)) {
            return this.expirationPrefs.getLong(key, defaultExpirationSeconds);
        }
        if (this.hornPrefs.contains(key)) {
            return this.hornPrefs.getLong(key, defaultExpirationSeconds);
        }
        return defaultExpirationSeconds;
    }

    /**
     * Writes asynchronously through apply(). The value shadows any horn value for the same key,
     * because getExpirationSeconds reads this store first.
     */
    public void setExpiration(String key, long seconds) {
        Object[] objArr = {key, new Long(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5858859)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5858859);
            return;
        }
        SharedPreferences.Editor edit = this.expirationPrefs.edit();
        edit.putLong(key, seconds);
        edit.apply();
    }

    public void saveHornConfig(String configJson) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{configJson}, this, obj, 9226806)) {
            PatchProxy.accessDispatch(new Object[]{configJson}, this, obj, 9226806);
            return;
        }
        // Malformed JSON throws before apply(), so the previous horn config stays untouched and
        // the error is swallowed.
        try {
            JSONObject config = new JSONObject(configJson);
            Iterator<String> keys = config.keys();
            SharedPreferences.Editor edit = this.hornPrefs.edit();
            // Clearing first makes the store mirror only the latest config, so keys dropped from
            // the new JSON fall back to other sources. The clear and all puts land together in one
            // apply().
            edit.clear();
            // optLong yields 0 for a non-numeric value, giving 0 seconds. A value of 30 becomes
            // 1800.
            while (keys.hasNext()) {
                String key = keys.next();
                // config values are minutes, stored as seconds
                edit.putLong(key, config.optLong(key) * 60);
            }
            edit.apply();
        } catch (JSONException unused) {
        }
    }
}
