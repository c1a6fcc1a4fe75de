/*
 * Holds the map SDK's process-wide settings in static volatile fields, which initMapSDK fills and
 * the rest of the SDK reads back through getters. Every initMapSDK call stores the type, app id,
 * uuid and signature again and re-registers context and storage, but cloud config is loaded only
 * on the first call. For type 3 it loads the engine initializer class by reflection and records in
 * a flag whether that worked. Language, log level and reporting are set on their own and can
 * change at any time.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapsdk.mapcore.MapStorageRegistry;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.util.Locale;

/**
 * Entry of the map SDK (init task "map.init"): keeps the app's CAT id, uuid and key, sets up the
 * SDK's storage and cloud config, and for the MT map type (3) loads the MT map engine module
 * (its MTMapInitializer loads the native libraries when the class is initialised).
 */
public final class MapsInitializer {
    public static final int MAP_TYPE_TENCENT = 1;
    public static final int MAP_TYPE_MT = 3;

    /**
     * Guards the one-time config load; it is set only after initHornConfig returns, so an
     * exception there leaves it false.
     */
    private static volatile boolean inited;
    /**
     * Stays -1, as catAppId does, until initMapSDK runs with a non-null context.
     */
    private static volatile int mapType = -1;
    private static volatile int catAppId = -1;
    /**
     * Never null: it starts empty, and a null deviceUuid is stored as "".
     */
    private static volatile String uuid = "";
    private static volatile String sig;
    private static volatile int logLevel = Log.INFO;
    private static volatile Language language;
    private static volatile boolean reportEnabled = true;
    /**
     * False until loadMTEngineModule succeeds, so it is also false whenever the type was never 3.
     */
    private static volatile boolean mtEngineModulePresent;

    public static final String MT_ENGINE_INITIALIZER = "com.sankuai.meituan.mapsdk.mt.MTMapInitializer";

    private MapsInitializer() {
    }

    /**
     * Synchronized so concurrent calls cannot interleave their writes; a later call overwrites the
     * type, ids and signature of an earlier one.
     */
    public static synchronized void initMapSDK(Context context, int type, int appId, String deviceUuid, String signature) {
        // A null context stores nothing and leaves all earlier state unchanged.
        if (context == null) {
            LogUtil.e("[MapsInitializer] initMapSDK with null context");
            return;
        }
        mapType = type;
        catAppId = appId;
        uuid = deviceUuid == null ? "" : deviceUuid;
        sig = signature;
        // Set before storage and config, because initHornConfig reads the context back from
        // AppContextHolder.
        AppContextHolder.setContext(context);
        MapStorageRegistry.init(context);
        // Repeated calls skip this block and refresh only the ids, context and storage.
        if (!inited) {
            MapConfig.initHornConfig(AppContextHolder.getContext());
            inited = true;
        }
        LogUtil.i("[MapsInitializer] initMapSDK type=" + type + ", catAppId=" + appId);
        // The load result is not used here; callers ask isMTEngineModulePresent instead.
        if (type == MAP_TYPE_MT) {
            loadMTEngineModule();
        }
    }

    /** Initialises the MT engine module; false when the module is not part of this build. */
    private static boolean loadMTEngineModule() {
        try {
            // initialize=true makes the class's static initializer run now, not on first use.
            Class.forName(MT_ENGINE_INITIALIZER, true, MapsInitializer.class.getClassLoader());
            mtEngineModulePresent = true;
        } catch (ClassNotFoundException | LinkageError e) {
            // LinkageError: the module is there but cannot be set up (a class it needs is missing).
            mtEngineModulePresent = false;
            // The failure is only logged; initMapSDK still returns normally with the flag left
            // false.
            LogUtil.e("[MapsInitializer] MT map engine module is not available: " + e);
        }
        return mtEngineModulePresent;
    }

    public static boolean isMTEngineModulePresent() {
        return mtEngineModulePresent;
    }

    public static boolean isInited() {
        return inited;
    }

    public static int getMapType() {
        return mapType;
    }

    public static int getCatAppId() {
        return catAppId;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getSig() {
        return sig;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Stored only; the default is Log.INFO.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Language of the map labels, as the engine numbers it. */
    public enum Language {
        CHINESE(0),
        ENGLISH(1);

        private final int value;

        /**
         * The number handed to the engine for this language.
         */
        Language(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The map language; Chinese on a Chinese-language device, else English, when none was set. */
    public static Language getLanguage() {
        // An explicit setting wins; setLanguage(null) goes back to the locale default.
        if (language != null) {
            return language;
        }
        // The locale is read on every call, so the default follows locale changes; for example
        // "zh" gives CHINESE, and "en" or "ja" gives ENGLISH.
        return "zh".equals(Locale.getDefault().getLanguage()) ? Language.CHINESE : Language.ENGLISH;
    }

    public static void setLanguage(Language lang) {
        language = lang;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }
}
