/*
 * Decides whether a caller should take the new API path, using a JSON switch stored under
 * "apiSwitch" in the "location_horn_config" preferences. The constructor reads and parses that
 * JSON once into api and privacyToken, and isNewApi checks them on each call. canLoadSo separately
 * reads the "loadSo" flag from the "privacy_horn_config" preferences.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

public class APISwitchConfig {

    public static final String TAG = APISwitchConfig.class.getSimpleName() + " ";
    public String mStrJson = "";
    public static final String API_SWITCH_CONFIG = "apiSwitch";

    public static final String NEW_API = "new";
    public static final int NEW_API_DEFAULT = 0;
    public static final String PRIVACY_TOKEN = "PT";
    public static APISwitchConfig instance = null;

    public int api = NEW_API_DEFAULT;
    public String PRIVACY_TOKEN_DEFAULT = "";
    public String privacyToken = PRIVACY_TOKEN_DEFAULT;


    public APISwitchConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            // When the preferences are unavailable, api stays 0 and isNewApi returns false for
            // every token.
            initConfig(sharedPreferences);
        }
    }

    public static APISwitchConfig getInstance() {
        if (instance == null) {
            synchronized (APISwitchConfig.class) {
                if (instance == null) {
                    instance = new APISwitchConfig();
                }
            }
        }
        return instance;
    }

    private void initConfig(SharedPreferences sharedPreferences) {
        mStrJson = sharedPreferences.getString(API_SWITCH_CONFIG, "");
        if (!"".equals(mStrJson)) {
            JSONObject json;
            try {
                json = new JSONObject(mStrJson);
            } catch (Throwable e) {
                LocateLog.d(TAG + "api switch config new json exception");
                LocateLog.reportException(this.getClass().getName(), e);
                return;
            }
            parseConfig(json);
        }
    }

    /**
     * 解析JSONObject
     */
    private void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        // Absent keys fall back to mode 0 and an empty token list.
        api = json.optInt(NEW_API, NEW_API_DEFAULT);
        privacyToken = json.optString(PRIVACY_TOKEN, "");
    }

    public SharedPreferences locatePrivacyConfig;

    /**
     * The preferences handle is cached after it is first obtained. The result is true both when
     * the key is absent and when the preferences cannot be obtained.
     */
    public boolean canLoadSo() {
        if (locatePrivacyConfig == null) {
            locatePrivacyConfig = LocationStorage.getSharedPreferences("privacy_horn_config");
        }
        if (locatePrivacyConfig != null) {
            return locatePrivacyConfig.getBoolean("loadSo", true);
        }
        return true;
    }


    /**
     * 是否走新接口
     */
    public boolean isNewApi(String privacyToken) {
        // Mode 2 enables the new API for every token, mode 1 enables it only for tokens in the
        // configured comma-separated list, and any other mode disables it. Wrapping both sides in
        // commas makes each entry match exactly: with the list "a,b", token "b" matches because
        // ",a,b," contains ",b,", while token "ab" does not.
        if (api == 1 || api == 2) {
            if (api == 1) {
                if (TextUtils.isEmpty(APISwitchConfig.this.privacyToken)) {
                    return false;
                }
                // A null or empty token becomes "", which matches only an empty entry such as the
                // one in "a,,b".
                String currentPrivacyToken = TextUtils.isEmpty(privacyToken) ? "" : privacyToken;
                return ("," + APISwitchConfig.this.privacyToken + ",").contains("," + currentPrivacyToken + ",");
            } else {
                return true;
            }
        }
        return false;
    }
}
