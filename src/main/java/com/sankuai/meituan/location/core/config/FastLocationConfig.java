/*
 * Holds the fast-location settings parsed from JSON stored under "fastLocation" in the
 * "location_horn_config" preferences. These include age and accuracy thresholds for GPS, nlp and
 * gears results, cache and Babel switches, an advance time, and a level with a token list for
 * closing fast location. The constructor loads the stored JSON once through the shared instance.
 * The public parseManagerConfig applies a new JSON object and queues it for storage, while the
 * getters and isCloseFastLocation read the current fields.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

public class FastLocationConfig {
    public static final String TAG = FastLocationConfig.class.getSimpleName() + " ";
    public String mStrJson = "";
    public static final String FAST_LOCATION_CONFIG = "fastLocation";
    public static final String MANAGER_LEVEL = "level";
    public static final String MANAGER_KEY = "tokens";
    /**
     * JSON keys for the GPS and gears age thresholds, which default to 60 and 120 below.
     */
    public static final String ALLOW_GPS_AGE_THR = "gpsAgeThr";
    public static final String ALLOW_GEARS_AGE_THR = "postAgeThr";
    //nlp放宽精度至100m
    public static final String ALLOW_NLP_ACC_THR = "nlpAccThr";
    //gps放宽精度至50m
    public static final String ALLOW_GPS_ACC_THR = "gpsAccThr";
    //gears放宽精度至300m
    public static final String ALLOW_GEARS_ACC_THR = "postAccThr";

    /**
     * Static fields are initialized before any instance field, so referencing the default declared
     * on the next line still yields 60.
     */
    public int mAllowGpsAge = ALLOW_GPS_AGE_THR_DEFAULT;
    public static final int ALLOW_GPS_AGE_THR_DEFAULT = 60;

    //Gears默认阈值
    public int mAllowGearsAge = ALLOW_GEARS_AGE_THR_DEFAULT;
    public static final int ALLOW_GEARS_AGE_THR_DEFAULT = 120;

    public int mAllowNlpAcc = ALLOW_NLP_ACC_THR_DEFAULT;
    public static final int ALLOW_NLP_ACC_THR_DEFAULT = 100;

    public int mAllowGpsAcc = ALLOW_GPS_ACC_THR_DEFAULT;
    public static final int ALLOW_GPS_ACC_THR_DEFAULT = 50;

    public int mAllowGearsAcc = ALLOW_GEARS_ACC_THR_DEFAULT;
    public static final int ALLOW_GEARS_ACC_THR_DEFAULT = 300;

    /**
     * These defaults are instance fields, so each instance holds its own copy. Parsing falls back
     * to level 0 and an empty token list.
     */
    public int MANAGER_LEVEL_DEFAULT = 0;
    public int mLevel = MANAGER_LEVEL_DEFAULT;
    public String MANAGER_KEY_DEFAULT = "";
    public String mPrivacyToken = MANAGER_KEY_DEFAULT;
    public static FastLocationConfig instance = null;

    public static final String FAST_DOT_ADVANCE_TIME = "fastDotAdvanceTime";
    public static final String IS_OPEN_BABEL = "openBabel";
    public static final String LOCATION_MAX_ACCURACY = "locMaxAccuracy";
    public static final String IS_EDIT = "isEdit";
    public static final String IS_ADVANCE_GET_CACHE = "advanceGetCache";
    public static final String IS_MASTER_GET_CACHE = "masterGetCache";
    public static final long FAST_DOT_ADVANCE_TIME_DEFAULT = 10L;
    public static final boolean IS_OPEN_BABEL_DEFAULT = true;
    public static final boolean IS_EDIT_DEFAULT = false;
    public static final boolean IS_ADVANCE_GET_CACHE_DEFAULT = false;
    public static final boolean IS_MASTER_GET_CACHE_DEFAULT = false;
    public static final int LOCATION_MAX_ACCURACY_DEFAULT = 20000;

    public long fastDotAdvanceTime = FAST_DOT_ADVANCE_TIME_DEFAULT;
    public boolean isOpenBabel = IS_OPEN_BABEL_DEFAULT;
    public boolean isEdit = IS_EDIT_DEFAULT;
    public boolean isAdvanceGetCache = IS_ADVANCE_GET_CACHE_DEFAULT;
    public boolean isMasterGetCache = IS_MASTER_GET_CACHE_DEFAULT;
    public int locationMaxAccuracy = LOCATION_MAX_ACCURACY_DEFAULT;

    //是否开启Gears快速发包
    public static final String IS_OPEN_FAST_GEARS = "openFastPost";
    public static final boolean IS_OPEN_FAST_GEARS_DEFAULT = true;
    public boolean isOpenFastGears = IS_OPEN_FAST_GEARS_DEFAULT;

    /**
     * Without preferences, every field keeps the defaults declared above and fast location is
     * never closed.
     */
    public FastLocationConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initManagerConfig(sharedPreferences);
        }
    }

    public static FastLocationConfig getInstance() {
        if (instance == null) {
            synchronized (FastLocationConfig.class) {
                if (instance == null) {
                    instance = new FastLocationConfig();
                }
            }
        }
        return instance;
    }

    private void initManagerConfig(SharedPreferences sharedPreferences) {
        // An absent key yields "" and skips parsing.
        mStrJson = sharedPreferences.getString(FAST_LOCATION_CONFIG, "");
        if (!"".equals(mStrJson)) {
            JSONObject json;
            try {
                json = new JSONObject(mStrJson);
            } catch (Throwable e) {
                LocateLog.d(TAG + "fast location new json exception");
                LocateLog.reportException(this.getClass().getName(), e);
                return;
            }
            parseManagerConfig(json);
        }
    }

    /**
     * Applies a new configuration to this instance and writes its string form into the given
     * editor under "fastLocation", the same key the constructor reads, so the next load picks it
     * up once the caller commits or applies the editor. A null object changes nothing and writes
     * nothing, and a non-null object needs a non-null editor.
     */
    public void parseManagerConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        // mStrJson is updated to the new text before the fields are overwritten, so it matches
        // what gets stored.
        mStrJson = jsonObject.toString();
        parseManagerConfig(jsonObject);
        editor.putString(FAST_LOCATION_CONFIG, mStrJson);
    }

    /**
     * Every field is reassigned from its key or its default, so keys absent from a new JSON reset
     * their fields to defaults rather than keeping earlier values.
     */
    private void parseManagerConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        mLevel = json.optInt(MANAGER_LEVEL, MANAGER_LEVEL_DEFAULT);
        mPrivacyToken = json.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
        //提前发点时间
        fastDotAdvanceTime = json.optLong(FAST_DOT_ADVANCE_TIME, FAST_DOT_ADVANCE_TIME_DEFAULT);
        //是否打开BABEL
        isOpenBabel = json.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        //最大精度
        locationMaxAccuracy = json.optInt(LOCATION_MAX_ACCURACY, LOCATION_MAX_ACCURACY_DEFAULT);
        isEdit = json.optBoolean(IS_EDIT, IS_EDIT_DEFAULT);
        //融合是否提前读缓存
        isAdvanceGetCache = json.optBoolean(IS_ADVANCE_GET_CACHE, IS_ADVANCE_GET_CACHE_DEFAULT);
        //快速点是否开启读写缓存
        isMasterGetCache = json.optBoolean(IS_MASTER_GET_CACHE, IS_MASTER_GET_CACHE_DEFAULT);
        //gps放宽阈值
        mAllowGpsAge = json.optInt(ALLOW_GPS_AGE_THR, ALLOW_GPS_AGE_THR_DEFAULT);
        mAllowGearsAge = json.optInt(ALLOW_GEARS_AGE_THR, ALLOW_GEARS_AGE_THR_DEFAULT);
        //nlp放宽精度至100m
        mAllowNlpAcc = json.optInt(ALLOW_NLP_ACC_THR, ALLOW_NLP_ACC_THR_DEFAULT);
        //gps放宽精度至50m
        mAllowGpsAcc = json.optInt(ALLOW_GPS_ACC_THR, ALLOW_GPS_ACC_THR_DEFAULT);
        //gears放宽精度至300m
        mAllowGearsAcc = json.optInt(ALLOW_GEARS_ACC_THR, ALLOW_GEARS_ACC_THR_DEFAULT);
        //是否开启Gears快速发包
        isOpenFastGears = json.optBoolean(IS_OPEN_FAST_GEARS, IS_OPEN_FAST_GEARS_DEFAULT);
    }

    /**
     * 是否关闭快速定位
     */
    public boolean isCloseFastLocation(String config) {
        // Level 2 closes fast location for every config, level 1 closes it only for configs in the
        // comma-separated mPrivacyToken list, and any other level keeps it open. With the list
        // "x,y", config "y" matches because ",x,y," contains ",y,", while "xy" does not.
        if (mLevel == 1 || mLevel == 2) {
            if (mLevel == 1) {
                // In level 1 an empty list closes nothing.
                if (TextUtils.isEmpty(mPrivacyToken)) {
                    return false;
                }
                // A null config is concatenated as the text "null", so it matches only an entry
                // spelled that way. An empty config matches only an empty entry, such as the one
                // in "x,,y".
                return ("," + mPrivacyToken + ",").contains("," + config + ",");
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public long getFastDotAdvanceTime() {
        return fastDotAdvanceTime;
    }

    public int getLocationMaxAccuracy() {
        return locationMaxAccuracy;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isAdvanceGetCache() {
        return isAdvanceGetCache;
    }

    public boolean isMasterGetCache() {
        return isMasterGetCache;
    }

    public boolean isOpenFastGears() {
        return isOpenFastGears;
    }

    public int getAllowGpsAge() {
        return mAllowGpsAge;
    }

    public int getAllowGearsAge() {
        return mAllowGearsAge;
    }

    public int getAllowNlpAcc() {
        return mAllowNlpAcc;
    }

    public int getAllowGpsAcc() {
        return mAllowGpsAcc;
    }

    public int getAllowGearsAcc() {
        return mAllowGearsAcc;
    }
}
