/*
 * Reads two boolean sync flags once, from the JSON stored under the "dataSync" key of the
 * "privacy_horn_config" preferences, and exposes them through a lazily created shared instance.
 * Both flags stay false when the preferences, the stored string or its parsing is unavailable, and
 * they are not reloaded after the first construction.
 */
package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.util.SharedPrefsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PrivacyHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = PrivacyHornConfig.class.getSimpleName() + " ";

    public static PrivacyHornConfig instance;

    public boolean syncNewFinger;
    public boolean syncOldFinger;

    public PrivacyHornConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PrivacyHornConfig.changeQuickRedirect;
        // If the redirect accepts this call, the dispatched handler runs instead of the rest of
        // the constructor, so both flags keep their default false.
        if (PatchProxy.isSupport(args, this, redirect, 674789)) {
            PatchProxy.accessDispatch(args, this, redirect, 674789);
            return;
        }
        syncNewFinger = false;
        syncOldFinger = false;

        SharedPreferences sp = SharedPrefsUtil.getSharedPreferences("privacy_horn_config");
        if (sp == null) {
            return;
        }
        String dataSync = sp.getString("dataSync", "");
        // A missing key also yields the empty default, so absent config leaves both flags false.
        if ("".equals(dataSync)) {
            return;
        }
        try {
            JSONObject dataSyncJson = new JSONObject(dataSync);
            syncNewFinger = dataSyncJson.optBoolean("syncNewFinger", false);
            // For {"syncNewFinger":true}, the new flag becomes true and the old one stays false. A
            // parse exception is swallowed, so both flags stay false.
            syncOldFinger = dataSyncJson.optBoolean("syncOldFinger", false);
        } catch (Exception e) {
        }
    }

    public static PrivacyHornConfig getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PrivacyHornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8108470)) {
            return (PrivacyHornConfig) PatchProxy.accessDispatch(args, null, redirect, 8108470);
        }
        if (instance == null) {
            synchronized (PrivacyHornConfig.class) {
                // Checks again inside the class lock so that callers racing on first use create
                // only one instance.
                if (instance == null) {
                    instance = new PrivacyHornConfig();
                }
            }
        }
        return instance;
    }

    public boolean getSyncNewFinger() {
        return syncNewFinger;
    }

    public boolean getSyncOldFinger() {
        return syncOldFinger;
    }
}
