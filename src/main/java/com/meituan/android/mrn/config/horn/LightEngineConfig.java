/*
 * Holds the process-wide light-engine settings read from Horn and turns them into a JS engine
 * choice for each module. The singleton's constructor registers a Horn listener and then parses
 * any cached JSON into HornConfig. applyConfig sets the AA and AB engine ordinals only while no
 * config is stored, so the first config applied decides them. Lookups read the volatile config
 * field once and check, in order, rollback, blacklist, whitelist experiment, then the default.
 * checkEngineTypeAvailable and ByteCodeManager then fall back to V8 when bytecode is missing, and
 * later Horn updates also preload engines when the experiment settings differ from the stored
 * ones.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.bytecode.ByteCodeManager;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.engine.EngineRegistry;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.utils.JsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LightEngineConfig {

    private static final String TAG = "MRNLightEngineConfig";

    private static final String KEY = "mrn_light_engine_config_android_";
    /**
     * Sticky flag set by updateWhitelistFlag and not cleared anywhere after construction in this
     * class; while it is true, getAaEngineType and getAbEngineType report V8.
     */
    public volatile boolean whitelistHit = false;

    /**
     * Engine ordinals for the AA and AB experiment groups; both start as V8 and only applyConfig
     * reassigns them.
     */
    public volatile int aaEngineType;
    public volatile int abEngineType;

    /**
     * Gson target for the Horn JSON; it has an implicit no-arg constructor, so keys missing from
     * the JSON keep the initializers below and useOkHttp, useMD5CheckBytecode and useFileRename
     * default to true.
     */
    public static class HornConfig {

        public static class TestSelection {

            /**
             * Candidate engine ordinals for the AA group, one of which applyConfig picks at
             * random.
             */
            @SerializedName("aa")
            public List<Integer> aaEngineTypes;

            @SerializedName("ab")
            public int abEngineType;

            //模块名 -> 实验类型
            @SerializedName("selectTestType")
            public Map<String, Integer> selectTestType;
        }

        @SerializedName("useOkHttp")
        public boolean useOkHttp = true;

        /**
         * When true, every lookup answers V8, applyConfig leaves the experiment ordinals alone,
         * and preloadEngine preloads the engine without a module list.
         */
        @SerializedName("rollback")
        public boolean rollback;

        @SerializedName("useMD5CheckBytecode")
        public boolean useMD5CheckBytecode = true;

        @SerializedName("useFileRename")
        public boolean useFileRename = true;

        @SerializedName("blacklist")
        public List<String> blacklist;

        @SerializedName("whitelistMap")
        public TestSelection whitelistMap;

        @SerializedName("defaultEngineType")
        public int defaultEngineType = 0;

        /**
         * 模块名前缀列表，用于白名单匹配
         */
        @SerializedName("downGradeFields")
        public List<String> downGradeFields;

        @SerializedName("enableWhitelist")
        public boolean enableWhitelist;

        /**
         * Carries no annotation and is assigned nowhere in this class; hasValidConfig requires it
         * to be true.
         */
        public boolean fromCache;

        /**
         * Two null lists count as unequal, so isChangedFrom reports a change whenever both
         * blacklists are null; otherwise equals compares element by element in order.
         */
        public final <T> boolean listEquals(List<T> a, List<T> b) {
            if (a == null || b == null) {
                return false;
            }
            if (a.size() != b.size()) {
                return false;
            }
            return a.equals(b);
        }

        public final boolean mapEquals(Map<String, Integer> a, Map<String, Integer> b) {
            if (a == null || b == null) {
                return false;
            }
            if (a.size() != b.size()) {
                return false;
            }
            return a.equals(b);
        }

        /**
         * Unlike listEquals, two null selections are equal; otherwise the AA lists, AB ordinal and
         * module map must all match, and a null list or map on both sides still makes them
         * unequal.
         */
        public final boolean testSelectionEquals(TestSelection a, TestSelection b) {
            if (a == null && b == null) {
                return true;
            }
            if (a == null || b == null) {
                return false;
            }
            if (!(listEquals(a.aaEngineTypes, b.aaEngineTypes)
                    && a.abEngineType == b.abEngineType
                    && mapEquals(a.selectTestType, b.selectTestType))) {
                return false;
            }
            return true;
        }

        public final boolean isBlacklisted(String moduleName) {
            if (blacklist == null) {
                return false;
            }
            return blacklist.contains(moduleName);
        }

        /**
         * Compares only rollback, enableWhitelist, blacklist and whitelistMap, so a change in
         * defaultEngineType or the OkHttp, MD5 and rename switches alone is not a change; a null
         * previous config counts as changed, letting the first update reach preloading.
         */
        public boolean isChangedFrom(HornConfig config) {
            if (config == null) {
                return true;
            }
            if (rollback != config.rollback
                    || enableWhitelist != config.enableWhitelist
                    || !listEquals(blacklist, config.blacklist)
                    || !testSelectionEquals(whitelistMap, config.whitelistMap)) {
                return true;
            }
            return false;
        }

        public List<String> getBlacklist() {
            return blacklist;
        }

        /**
         * Returns the module names keyed in selectTestType: null when the whitelist is disabled or
         * whitelistMap is absent, and an empty list when selectTestType is null.
         */
        public List<String> getWhitelist() {
            if (enableWhitelist && whitelistMap != null) {
                List<String> whitelist = new ArrayList<>();
                if (whitelistMap.selectTestType != null) {
                    whitelist.addAll(whitelistMap.selectTestType.keySet());
                }
                return whitelist;
            }
            return null;
        }
    }

    public volatile HornConfig config;
    public static volatile LightEngineConfig instance;

    /**
     * Double-checked locking; the volatile instance field makes the fully built object visible to
     * other threads, and the first call runs the constructor that registers with Horn and reads
     * its cache.
     */
    public static LightEngineConfig getInstance() {
        if (instance == null) {
            synchronized (LightEngineConfig.class) {
                if (instance == null) {
                    instance = new LightEngineConfig();
                }
            }
        }
        return instance;
    }

    /**
     * True only when a config is stored and its fromCache flag is set.
     */
    public boolean hasValidConfig() {
        return config != null && config.fromCache;
    }

    public LightEngineConfig() {
        whitelistHit = false;
        aaEngineType = MRNBundleHolder.EngineType.V8.ordinal();
        abEngineType = MRNBundleHolder.EngineType.V8.ordinal();
        final String key = KEY + AppEnvironment.getInstance().getAppName();
        // Remote updates go through applyConfig first, then preloadEngines compares the new config
        // with the still-stored old one, and only then is config replaced; assigning config
        // earlier would make every update compare equal to itself and skip preloading.
        Horn.register(key, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        HornConfig newConfig =
                                JsonConverter.getGson().fromJson(s, HornConfig.class);
                        if (newConfig == null) {
                            return;
                        }
                        applyConfig(newConfig);
                        preloadEngines(newConfig);
                        config = newConfig;
                    } catch (Throwable t) {
                        FLog.e(TAG, String.format("Failed to parse horn data with key %s", key), t);
                    }
                }
            }
        });
        // The cached payload is applied synchronously within construction and does not preload
        // engines; a JSON that parses to null leaves config null, because applyConfig ignores
        // null.
        String data = Horn.accessCache(key);
        if (!TextUtils.isEmpty(data)) {
            try {
                HornConfig newConfig = JsonConverter.getGson().fromJson(data, HornConfig.class);
                applyConfig(newConfig);
                config = newConfig;
            } catch (Throwable t) {
                FLog.e(TAG, String.format("Failed to parse horn cache data with key %s", key), t);
            }
        }
    }

    public void onInit() {

    }

    /**
     * A non-V8 engine is kept only if the common bundle rn_mrn_base exists and has a bytecode file
     * for that engine; for example, HERMES requested without that file yields V8.
     */
    public final MRNBundleHolder.EngineType checkEngineTypeAvailable(MRNBundleHolder.EngineType engineType) {
        //结果为V8，直接返回
        if (MRNBundleHolder.EngineType.matches(engineType, MRNBundleHolder.EngineType.V8)) {
            return engineType;
        }
        MRNBundle common = MRNBundleManager.sharedInstance().getCommonBundle("rn_mrn_base");
        if (common == null || !common.isByteCodeFileExistent(engineType)) {
            engineType = MRNBundleHolder.EngineType.V8;
        }
        return engineType;
    }

    public final MRNBundleHolder.EngineType getCheckedEngineType(String moduleName) {
        return checkEngineTypeAvailable(getBundleEngineType(moduleName));
    }

    /**
     * Backs the AA and AB getters: a missing config, rollback or a whitelist hit forces V8,
     * otherwise the stored ordinal is mapped back to an engine.
     */
    public final MRNBundleHolder.EngineType resolveEngineType(int engineType) {
        if (config == null || config.rollback || whitelistHit) {
            return MRNBundleHolder.EngineType.V8;
        }
        return MRNBundleHolder.EngineType.ofOrdinal(engineType);
    }

    /**
     * The field is read once into a local so a concurrent Horn update cannot swap it mid-check.
     * For example, with selectTestType {"modA":1} and aaEngineType holding HERMES's ordinal, modA
     * resolves to HERMES, while a flag of 2 falls through to defaultEngineType.
     */
    public MRNBundleHolder.EngineType getBundleEngineType(String unifiedName) {
        HornConfig config = this.config;
        if (config == null || config.rollback) {
            return MRNBundleHolder.EngineType.V8;
        } else if (config.isBlacklisted(unifiedName)) {
            return MRNBundleHolder.EngineType.V8;
        } else if (config.enableWhitelist && config.whitelistMap != null
                && config.whitelistMap.selectTestType != null
                && config.whitelistMap.selectTestType.containsKey(unifiedName)) {
            int flag = config.whitelistMap.selectTestType.get(unifiedName);
            if (flag == 1) {//AA实验
                return MRNBundleHolder.EngineType.ofOrdinal(aaEngineType);
            } else if (flag == 0) {//AB实验
                return MRNBundleHolder.EngineType.ofOrdinal(abEngineType);
            }
        }
        return MRNBundleHolder.EngineType.ofOrdinal(config.defaultEngineType);
    }

    /**
     * Adds a per-bundle step to getCheckedEngineType: the bytecode for the complete name built
     * from unifiedName and entry must be valid in ByteCodeManager, or V8 is used.
     */
    public MRNBundleHolder.EngineType resolveBundleEngineType(String unifiedName, String entry) {
        MRNBundleHolder.EngineType engineType = getCheckedEngineType(unifiedName);
        if (MRNBundleHolder.EngineType.matches(engineType, MRNBundleHolder.EngineType.V8)) {
            return engineType;
        }
        if (!ByteCodeManager.getInstance().isValid(engineType, MRNBundle.getCompleteName(unifiedName, entry))) {
            engineType = MRNBundleHolder.EngineType.V8;
        }
        return engineType;
    }

    /**
     * Skipped once a config is stored, so the first non-rollback config applied fixes the
     * ordinals. With the whitelist on, AB takes whitelistMap.abEngineType and AA a random entry of
     * the aa list, e.g. [1, 2] gives 1 or 2 with equal odds; a null or empty list keeps AA's
     * earlier value. With the whitelist off, both take defaultEngineType whatever whitelistMap
     * holds.
     */
    public final void applyConfig(HornConfig config) {
        if (this.config != null || config == null || config.rollback) {
            return;
        }
        // ab/aa
        if (config.enableWhitelist) {
            HornConfig.TestSelection testSelection = config.whitelistMap;
            if (testSelection != null) {
                abEngineType = testSelection.abEngineType;
                List<Integer> aaEngineTypes = testSelection.aaEngineTypes;
                if (aaEngineTypes != null && aaEngineTypes.size() > 0) {
                    aaEngineType = aaEngineTypes.get(new Random().nextInt(aaEngineTypes.size()));
                }
            }
        } else {
            aaEngineType = config.defaultEngineType;
            abEngineType = config.defaultEngineType;
        }
        FLog.d(TAG, "initEngineType: aaEngineType = " + aaEngineType + "   abEngineType = " + abEngineType);
    }

    /**
     * 判断该moduleName是否在白名单内
     *
     * @param moduleName mrn模块名称
     * @return true:是；false:不在白名单内
     */
    public final boolean isInWhitelist(String moduleName) {
        boolean hit = false;

        HornConfig config = this.config;

        if (!TextUtils.isEmpty(moduleName) && config != null) {
            List<String> whiteList = config.downGradeFields;

            if (whiteList != null && !whiteList.isEmpty()) {
                for (String module : whiteList) {
                    // Matching is by prefix, so an entry "mod" hits both "mod" and "modA".
                    if (moduleName.startsWith(module)) {
                        hit = true;
                        break;
                    }
                }
            }
        }

        return hit;
    }

    /**
     * 根据白名单更新whitelistHit的标记，如果模块在白名单内且使用HERMES或QUICKJS，whitelistHit为true
     *
     * @param moduleName mrn模块名称
     * @param engineType  引擎类型
     */
    public void updateWhitelistFlag(String moduleName, int engineType) {
        // Only the HERMES or QUICKJS ordinals can set the flag; any other ordinal leaves it as it
        // was.
        if ((engineType == MRNBundleHolder.EngineType.HERMES.ordinal() ||
                engineType == MRNBundleHolder.EngineType.QUICKJS.ordinal())
                && isInWhitelist(moduleName)) {
            whitelistHit = true;
        }
    }

    /**
     * 预加载JS引擎
     */
    public final void preloadEngines(HornConfig currentConfig) {
        // Returns early when the experiment settings equal the stored config; the engines
        // preloaded are those from the AA and AB ordinals already settled by applyConfig, not ones
        // read from currentConfig.
        if (!currentConfig.isChangedFrom(config)) {
            return;
        }
        // AA/AB
        MRNBundleHolder.EngineType aaEngine = MRNBundleHolder.EngineType.ofOrdinal(this.aaEngineType);
        MRNBundleHolder.EngineType abEngine = MRNBundleHolder.EngineType.ofOrdinal(this.abEngineType);
        preloadEngine(currentConfig, aaEngine);
        preloadEngine(currentConfig, abEngine);
    }

    /**
     * Only QUICKJS and HERMES are preloaded. Rollback preloads the engine with no module list;
     * otherwise the whitelist is passed with true, and with the whitelist off the blacklist is
     * passed with false, or nothing happens when it is null. getWhitelist can still hand over null
     * when the whitelist is on but whitelistMap is absent.
     */
    public final void preloadEngine(HornConfig config, MRNBundleHolder.EngineType engine) {
        if (engine != MRNBundleHolder.EngineType.QUICKJS && engine != MRNBundleHolder.EngineType.HERMES) {
            return;
        }
        if (config.rollback) {
            //全量预加载
            EngineRegistry.getInstance().preloadEngine(engine);
        } else {
            List<String> whitelist = config.getWhitelist();
            if (config.enableWhitelist) { //白名单预加载
                EngineRegistry.getInstance().preloadEngines(engine, whitelist, true);
            } else {
                List<String> blacklist = config.getBlacklist();
                if (blacklist != null) { //黑名单预加载
                    EngineRegistry.getInstance().preloadEngines(engine, blacklist, false);
                }
            }
        }
    }

    /**
     * 获取AA实验结果
     *
     * @return 通过AA实验分配的引擎
     */
    public MRNBundleHolder.EngineType getAaEngineType() {
        return resolveEngineType(aaEngineType);
    }

    /**
     * 获取AB实验结果
     *
     * @return 通过AB分配的引擎
     */
    public MRNBundleHolder.EngineType getAbEngineType() {
        return resolveEngineType(abEngineType);
    }

    /**
     * 是否在白名单内
     *
     * @return whitelistHit标记
     */
    public boolean isWhitelisted() {
        return whitelistHit;
    }

    /**
     * 指定引擎类型是否可用。
     *
     * @param engineType 引擎类型。
     * @return 是否可用
     */
    public boolean isEngineTypeAvailable(MRNBundleHolder.EngineType engineType) {
        // False when checkEngineTypeAvailable replaces the requested engine with V8 because the
        // base bundle or its bytecode file is missing.
        return MRNBundleHolder.EngineType.matches(checkEngineTypeAvailable(engineType), engineType);
    }

    /**
     * This and the two switches below answer true when no config is stored; each reads the field
     * once into a local so the null check and the flag read see the same object.
     */
    public boolean shouldUseOkHttp() {
        HornConfig config = this.config;
        return config == null || config.useOkHttp;
    }

    public boolean shouldUseFileRename() {
        HornConfig config = this.config;
        return config == null || config.useFileRename;
    }

    public boolean shouldCheckMd5() {
        HornConfig config = this.config;
        return config == null || config.useMD5CheckBytecode;
    }
}
