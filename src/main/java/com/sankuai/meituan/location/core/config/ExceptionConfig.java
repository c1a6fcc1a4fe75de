/*
 * Holds the exception-reporting switches parsed from JSON stored under "exception" in the
 * "location_horn_config" preferences. The constructor loads and parses that JSON once through the
 * shared instance. isThrow then decides, for each exception type, whether to throw. The three
 * boolean getters expose whether to report to Babel, whether to report to Logan, and whether to
 * send only brief information to Logan.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionConfig {

    public static final String TAG = ExceptionConfig.class.getSimpleName() + " ";
    public String mStrJson = "";
    public static final String EXCEPTION_CONFIG = "exception";

    //功能开关
    public static final String THROW = "throw";
    public static final int THROW_DEFAULT = 0;

    //需要开启的上报点,以逗号间隔
    public static final String THROW_TYPES = "throwTypes";
    public static ExceptionConfig instance = null;

    public int throwException = THROW_DEFAULT;
    public String THROW_TYPES_DEFAULT = "";

    public String throwTypes = THROW_TYPES_DEFAULT;

    //是否上报Babel
    public static final String BABEL = "babel";
    public static final boolean BABEL_DEFAULT = true;
    public boolean reportBabel = BABEL_DEFAULT;

    //是否上报Logan
    public static final String LOGAN = "log";
    public static final boolean LOGAN_DEFAULT = false;
    public boolean reportLogan = LOGAN_DEFAULT;

    //是否只上报简要信息给Logan
    public static final String SIMPLE_LOGAN = "simpleLog";
    public static final boolean SIMPLE_LOGAN_DEFAULT = false;
    public boolean simpleLogan = SIMPLE_LOGAN_DEFAULT;


    public ExceptionConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            // If the preferences are unavailable, all fields keep their defaults: no throwing,
            // Babel reporting on, and both Logan reporting and simple mode off.
            initConfig(sharedPreferences);
        }
    }

    public static ExceptionConfig getInstance() {
        if (instance == null) {
            synchronized (ExceptionConfig.class) {
                if (instance == null) {
                    instance = new ExceptionConfig();
                }
            }
        }
        return instance;
    }

    private void initConfig(SharedPreferences sharedPreferences) {
        mStrJson = sharedPreferences.getString(EXCEPTION_CONFIG, "");
        if (!"".equals(mStrJson)) {
            JSONObject json;
            try {
                json = new JSONObject(mStrJson);
            } catch (JSONException e) {
                LocateLog.d(TAG + "exception config new json exception");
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
        // Each key is read independently, so a partial JSON sets only the keys it contains, and
        // every other field takes its default value.
        throwException = json.optInt(THROW, THROW_DEFAULT);
        throwTypes = json.optString(THROW_TYPES, "");
        reportBabel = json.optBoolean(BABEL, BABEL_DEFAULT);
        reportLogan = json.optBoolean(LOGAN, LOGAN_DEFAULT);
        simpleLogan = json.optBoolean(SIMPLE_LOGAN, SIMPLE_LOGAN_DEFAULT);
    }

    /**
     * 是否抛出异常
     *
     * @param throwType 异常类型
     */
    public boolean isThrow(String throwType) {
        // Mode 2 throws for every type, mode 1 throws only for types listed in throwTypes, and any
        // other value never throws. For example, with throwTypes "locate,net", the type "net"
        // matches because ",locate,net," contains ",net,", but "ne" does not.
        if (throwException == 1 || throwException == 2) {
            if (throwException == 1) {
                // In mode 1 an empty list means no type throws.
                if (TextUtils.isEmpty(throwTypes)) {
                    return false;
                }
                // A null type is treated as "", which matches only when the list has an empty
                // entry, as in "a,,b".
                String currentThrowType = TextUtils.isEmpty(throwType) ? "" : throwType;
                return ("," + throwTypes + ",").contains("," + currentThrowType + ",");
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean isReportBabel() {
        return reportBabel;
    }

    public boolean isReportLogan() {
        return reportLogan;
    }

    public boolean isSimpleLogan() {
        return simpleLogan;
    }
}
