/*
 * Keeps an in-memory map of A/B test strategies keyed by test key, first filled from a JSON file
 * cache on a single background executor and later replaced or merged from server responses that
 * push messages trigger. getStrategy and getValue read that map, getValue falls back to a per-key
 * string cache while the map is null, and both read a local override source instead when a stored
 * switch is set. Every change to the map is written back both as the JSON file and as per-key
 * strings, optionally under a cross-process file lock. The constructor runs checkVersion before
 * the background load because loadLocalCache depends on versionChanged and appVersion.
 */
package com.sankuai.meituan.abtestv2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageChangeListener;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.common.utils.IoUtils;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.mode.ABTestResult;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;
import com.sankuai.meituan.abtestv2.utils.ABTestSwitches;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ABTestImpl implements ABTestProvider, CIPStorageChangeListener {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2213563670151127926L);
    }

    /**
     * Business name under which the push receiver is registered in loadLocalCache.
     */
    public static String bizName = "abtest";
    /**
     * Null until a cache load or server response fills it; getValue treats null as "nothing loaded
     * yet" and reads the per-key cache instead. Mutated only inside methods synchronized on this
     * object.
     */
    public Map<String, ABTestStrategyBean> strategies;
    /**
     * Notified only after a non-manual server response; the iteration locks the list itself.
     */
    public List<ABTestListener> listeners = new ArrayList<>();
    public com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory httpClient = null;
    public Context context = null;
    /**
     * Set true when loading starts, reset to false when the version changed and the cache was
     * filtered, and set true again after full server data is applied.
     */
    public boolean cacheLoaded;
    /**
     * Maps each link id to (testKey -> strategyKey); rebuildLinkMap always rebuilds it from
     * scratch.
     */
    public Map<String, Map<String, String>> linkStrategies = null;

    /**
     * Set on the first successful response body; from then on loadLocalCache skips parsing and
     * setStrategies ignores input, so a late cache load cannot overwrite newer server data.
     */
    public volatile boolean cacheDisabled = false;
    /**
     * True when no last version is stored or it differs from appVersion; it drives which cached
     * entries are dropped or ignored.
     */
    public boolean versionChanged = false;
    public String appVersion = "";
    public ABTestConfig config = null;
    public boolean useLocalSource = false;

    /**
     * A single thread, so the initial cache load and every applied server response run one at a
     * time, in submission order.
     */
    public ExecutorService callbackExecutor = Jarvis.newSingleThreadExecutor("abtestv2_callback");

    /**
     * Lock settings are read from switches on the executor thread and read by other threads later,
     * hence volatile.
     */
    public volatile boolean useProcessLock = false;
    public volatile boolean useLockOnUpdate = false;
    /**
     * Clamped to 1..30 during initialisation.
     */
    public volatile int lockRetryCount = 10;
    /**
     * Created on the executor during initialisation; updateCache uses it whenever useLockOnUpdate
     * is on.
     */
    public volatile ProcessLock processLock;

    /**
     * Wraps an exclusive FileLock on a shared lock file with a nesting counter, so separate
     * processes of the app take turns writing the strategy cache.
     */
    public class ProcessLock {
        public volatile int lockCount = 0;
        public volatile File lockFile;
        public volatile FileOutputStream lockStream;
        public volatile FileChannel lockChannel;
        public volatile FileLock fileLock;

        public ProcessLock() { }

        /**
         * Return codes: 0 nested call, -1 no lock path, -2 file could not be opened, -3 every
         * retry hit the deadlock error, -4 other lock error, otherwise the attempt number that
         * succeeded (locked on the third try returns 3). The counter goes up even when locking
         * fails, so every call must be paired with release.
         */
        public final int acquire() {
            lockCount++;
            if (lockCount > 1) {
                ABTestLogger.info("ABTestImpl", "process lock. count: " + lockCount + " return directly!" + "   process: "
                        + ProcessUtils.getCurrentProcessName());
                return 0;
            }

            // lock file
            try {
                lockFile = CIPStorageCenter.requestFilePath(context, "mtplatfrom_abtest_strategy_cache", "abtest.lock");
                if (lockFile == null) {
                    ABTestLogger.info("ABTestImpl", "process lockFile is null." + "  process: " + ProcessUtils.getCurrentProcessName());
                    return -1;
                }

                // Parent folders must exist or opening the stream fails.
                File lockDir = lockFile.getParentFile();
                if (!lockDir.exists()) {
                    lockDir.mkdirs();
                }

                lockStream = new FileOutputStream(lockFile);
                lockChannel = lockStream.getChannel();

            } catch (Exception e) {
                ABTestLogger.info("ABTestImpl", "process lock get file exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                return -2;
            }

            int rs = -3;

            for (int i = 0; i < lockRetryCount; i++) {
                try {
                    // Blocks until this process gets the exclusive lock on the file.
                    fileLock = lockChannel.lock();
                    ABTestLogger.info("ABTestImpl", "process lock done! " + " process: " + ProcessUtils.getCurrentProcessName());
                    return (i + 1);

                } catch (Exception e) {
                    String message = e.getMessage();
                    // The deadlock error is retried after a 10 ms pause; any other error ends the
                    // loop with -4. If every try hits deadlock, rs stays -3.
                    if (message != null && message.contains("Resource deadlock would occur")) {
                        ABTestLogger.info("ABTestImpl", "Resource deadlock would occur " + i + "    process: " + ProcessUtils.getCurrentProcessName());

                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ee) { }

                    } else {
                        ABTestLogger.info("ABTestImpl", "process lock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
                        rs = -4;
                        break;
                    }
                }
            }

            return rs;
        }

        /**
         * Only the outermost release unlocks and closes; nested releases just decrement the
         * counter.
         */
        public final void release() {
            lockCount--;
            if (lockCount > 0) {
                ABTestLogger.info("ABTestImpl", "process unlock done. count:" + lockCount + " return directly!" + " process: " + ProcessUtils.getCurrentProcessName());
                return;
            }

            try {
                if (fileLock != null) {
                    fileLock.release();
                    ABTestLogger.info("ABTestImpl", "process unlock done. " + " process: " + ProcessUtils.getCurrentProcessName());
                }

            } catch (IOException e) {
                ABTestLogger.info("ABTestImpl", "process unlock exception " + e + ".  process: " + ProcessUtils.getCurrentProcessName());
            }

            IoUtils.closeQuietly(lockChannel);
            IoUtils.closeQuietly(lockStream);

            // Cleared so the next outermost acquire opens the file again.
            lockFile = null;
            lockStream = null;
            lockChannel = null;
            fileLock = null;
        }
    }


    /**
     * Requires the Application context and throws otherwise. checkVersion runs on the caller's
     * thread so versionChanged is set before the background load reads it.
     */
    public ABTestImpl(final Context context, final ABTestConfig config) {
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("the context is null or not appcontext");
        }

        this.context = context;
        this.config = config;

        checkVersion();

        callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ABTestSwitches.init();
                useProcessLock = ABTestSwitches.isProcessLockEnabled();
                useLockOnUpdate = ABTestSwitches.isUpdateLockEnabled();
                lockRetryCount = ABTestSwitches.getLockRetryCount();

                // Keeps the retry loop sane: a switch value of 0 becomes 1 and 50 becomes 30.
                if (lockRetryCount <= 0) {
                    lockRetryCount = 1;
                } else if (lockRetryCount > 30) {
                    lockRetryCount = 30;
                }

                ABTestLogger.info("ABTestImpl", "init useProcessLock: " + useProcessLock +
                        "  process: " + ProcessUtils.getCurrentProcessName());

                Map<String, Object> data = new HashMap<>();
                data.put("use_lock", useProcessLock);
                ABTestReporter.reportEvent("android.abtest.initBefore", data);

                // -100 means no lock was tried; reportLockEvent turns it into use_lock false.
                int lockRs = -100;
                long lockTime = 0;

                // Created even when init locking is off, because updateCache may still lock when
                // useLockOnUpdate is on.
                processLock = new ProcessLock();
                if (useProcessLock) {
                    try {
                        long start = SystemClock.elapsedRealtime();
                        lockRs = processLock.acquire();
                        lockTime = SystemClock.elapsedRealtime() - start;
                        // load cache
                        loadLocalCache();
                    } finally {
                        // Runs even if acquire failed, keeping the nesting counter balanced.
                        processLock.release();
                    }

                } else {
                    // load cache
                    loadLocalCache();
                }

                reportLockEvent("android.abtest.init", null, lockRs, lockTime);
            }
        });
    }

    /**
     * With the local override on, only that source is consulted: a stored value "B" yields flow ""
     * and flowStrategy "_B", and a missing key yields null. Otherwise the in-memory bean is copied
     * into a new result; unlike getValue there is no per-key cache fallback, so null is returned
     * before any data is loaded.
     */
    @Override
    public synchronized ABTestResult getStrategy(String key) {
        if (useLocalSource) {
            Map<String, String> local = ABTestLocalSource.load(context);
            if (local != null) {
                String strategy = local.get(key);
                if (strategy != null) {
                    ABTestResult result = new ABTestResult();
                    result.key = key;
                    result.strategy = strategy;
                    result.flow = "";
                    result.flowStrategy = "_" + strategy;
                    result.strategyInfo = "";
                    return result;
                }
            }

            return null;
        }

        if (strategies != null && strategies.containsKey(key)) {
            ABTestStrategyBean strategyBean = strategies.get(key);
            if (strategyBean != null) {
                // When the switch and the bean ask for manual reporting, every read sends a
                // report.
                if (ABTestSwitches.isManualUploadEnabled() && config != null && strategyBean.isUploadByManual()) {
                    ABTestReporter.reportManual(strategyBean.testKey, strategyBean.identification,
                            strategyBean.uploadContent, config.getCityId() , config.getAppName());
                }

                ABTestResult result =  new ABTestResult();
                result.key = key;
                result.strategy = strategyBean.strategyKey;
                result.flow = strategyBean.flowKey;
                // Flow key "f1" and strategy "A" give "f1_A".
                result.flowStrategy = strategyBean.flowKey + "_" + strategyBean.strategyKey;
                result.strategyInfo = strategyBean.strategyInfo;
                result.layerId = strategyBean.layerId;

                if (strategyBean.params != null) {
                    // The params map is copied, so callers changing it do not touch the stored
                    // bean's map; the values inside are shared.
                    result.params = new HashMap<>(strategyBean.params);
                } else {
                    result.params = null;
                }

                return result;
            }

            return null;
        }

        return null;
    }

    /**
     * Reads, in order of priority, the local override, the loaded map, or the per-key cache; once
     * the map exists, a missing key returns null with no cache fallback.
     */
    @Override
    public synchronized String getValue(String key) {
        if (useLocalSource) {
            Map<String, String> local = ABTestLocalSource.load(context);
            if (local != null) {
                return local.get(key);
            }

            return null;
        }

        if (strategies != null) {
            if (strategies.containsKey(key)) {
                ABTestStrategyBean strategyBean = strategies.get(key);
                if (strategyBean != null) {
                    if (ABTestSwitches.isManualUploadEnabled() && config != null && strategyBean.isUploadByManual()) {
                        ABTestReporter.reportManual(strategyBean.testKey, strategyBean.identification,
                                strategyBean.uploadContent, config.getCityId() , config.getAppName());
                    }

                    return strategyBean.strategyKey;
                }

                return null;
            }

            return null;
        }

        // No map yet, so the persisted "strategy;flag" strings from the last run answer the
        // lookup.
        return readCachedStrategy(key);
    }

    @Override
    public void onStorageChanged(String moduleName, CIPStorageConfig restorableRegistry, String key) {
        CIPStorageCenter center = CIPStorageCenter.instance(context.getApplicationContext(), moduleName);
        if ("mtplatform_status".equals(moduleName) && "abtestv2_setting_switcher_pref".equals(key)) {
            refreshLocalSwitch(center, key);
        }
    }

    /**
     * Value 1 turns the local override on; any other value, including the default 0, turns it off.
     */
    public final void refreshLocalSwitch(CIPStorageCenter center, String key) {
        int switcher = center.getInteger(key, 0);
        if (switcher == 1) {
            useLocalSource = true;
        } else {
            useLocalSource = false;
        }
    }

    @Override
    public void onStorageCleared(String moduleName, CIPStorageConfig restorableRegistry) {

    }

    /**
     * Null input is ignored, and so is any input once server data has arrived. The map is stored
     * by reference.
     */
    public final synchronized void setStrategies(Map<String, ABTestStrategyBean> strategies) {
        if (strategies == null) {
            return;
        }

        if (cacheDisabled) {
            return;
        }

        this.strategies = strategies;
    }

    /**
     * Returns a shallow copy so serialising it cannot race with later in-place merges; the beans
     * are shared.
     */
    public final synchronized Map<String, ABTestStrategyBean> getStrategies() {
        if (this.strategies != null) {
            return new HashMap<>(this.strategies);
        }

        return null;
    }

    /**
     * Example: a bean with testKey "t1", strategyKey "A" and linkId "L1,,L2" adds t1->A under both
     * L1 and L2; the empty piece between the commas is skipped.
     */
    public final synchronized void rebuildLinkMap() {
        linkStrategies = new HashMap<>();

        if (this.strategies != null && this.strategies.size() > 0) {
            for (ABTestStrategyBean strategy : this.strategies.values()) {
                if (!TextUtils.isEmpty(strategy.linkId)) {
                    String[] ids = strategy.linkId.split(",");

                    if (ids.length > 0) {
                        for (String id : ids) {
                            if (!TextUtils.isEmpty(id)) {
                                Map<String, String> linkedStrategies;
                                if (linkStrategies.containsKey(id)) {
                                    linkedStrategies = linkStrategies.get(id);
                                } else {
                                    linkedStrategies = new HashMap<>();
                                    linkStrategies.put(id, linkedStrategies);
                                }

                                linkedStrategies.put(strategy.testKey, strategy.strategyKey);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor at startup: parses the JSON cache, filters it on a version change,
     * installs and re-persists it, rebuilds the link map, registers for push, then reads and
     * watches the local override switch.
     */
    public final void loadLocalCache() {
        cacheLoaded = true;
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        String json = FileUtils.readString(context, "base/abtestv2/ABTestImpl/data/abtest_client_data");
        Map<String, ABTestStrategyBean> localStrategies = null;
        // Parsing is skipped once a server response has disabled the cache; a parse error leaves
        // localStrategies null.
        if (!TextUtils.isEmpty(json) && !cacheDisabled) {
            try {
                localStrategies = new com.google.gson.Gson().fromJson(json,
                        com.google.gson.reflect.TypeToken.getParameterized(Map.class, String.class, ABTestStrategyBean.class).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stores the current version so the next start is not flagged, and keeps only entries
        // whose canUpdateCache is false: {a: true, b: false} becomes {b}.
        if (versionChanged) {
            center.setString("pref_key_abtest_last_version", appVersion);

            if (localStrategies != null) {
                Map<String, ABTestStrategyBean> result = new HashMap<>();
                for (Map.Entry<String, ABTestStrategyBean> entry : localStrategies.entrySet()) {
                    if (entry.getValue() != null) {
                        if (!entry.getValue().canUpdateCache) {
                            result.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                localStrategies = result;
            }

            cacheLoaded = false;
        }

        if (localStrategies != null) {
            // setStrategies may ignore the data if a response arrived meanwhile; updateCache then
            // writes whatever map is current, or reports NODATA if there is none.
            setStrategies(localStrategies);
            updateCache(getStrategies(), "init");
        }

        // Runs even without cached data, leaving an empty link map.
        rebuildLinkMap();

        // Push registration failures are swallowed, so startup still completes without push
        // updates.
        try{
            com.dianping.sharkpush.SharkPush.start();
            com.dianping.sharkpush.SharkPush.register(bizName, new PushReceiver());
        } catch (Throwable e){
        }
        // The switch is read before the listener is registered, so the initial state is set even
        // if it never changes.
        refreshLocalSwitch(center, "abtestv2_setting_switcher_pref");
        center.registerCIPStorageChangeListener(this);
    }

    /**
     * Prefers the configured version and falls back to the package versionName. An empty stored
     * version counts as changed. It only compares; loadLocalCache writes the new version.
     */
    public final void checkVersion() {
        final String KEY_LASTVERSION = "pref_key_abtest_last_version";
        if (config != null) {
            appVersion = config.getVersion();
        }

        if (TextUtils.isEmpty(appVersion)) {
            PackageInfo pi = null;
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                pi = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {

            }

            if (pi != null) {
                appVersion = pi.versionName;
            }
        }

        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatform_status", 2);
        String storedVersion = center.getString(KEY_LASTVERSION, "");

        if (TextUtils.isEmpty(storedVersion)) {
            versionChanged = true;
        } else if (!TextUtils.equals(storedVersion, appVersion)) {
            versionChanged = true;
        }
    }

    /**
     * Joins the key list with commas, so ["a","b"] becomes exp_key "a,b"; an empty or null list
     * adds no exp_key.
     */
    public final synchronized void reportEvent(String event, String layerKey_or_testKey, List<String> layerkey_testKey) {
        Map<String, Object> data = new HashMap<>();
        data.put("abtest_event", event);
        data.put("layer_id", layerKey_or_testKey);

        if (config != null) {
            data.put("uuid", config.getUserId());
        }

        if (layerkey_testKey != null && layerkey_testKey.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String key : layerkey_testKey) {
                if (sb.length() == 0) {
                    sb.append(key);
                } else {
                    sb.append(",").append(key);
                }
            }

            data.put("exp_key", sb.toString());
        }

        com.meituan.android.common.babel.BabelLogger.log("abtest", "", data);
    }

    /**
     * Any lock result other than -100 is reported as a locked attempt, including failures such as
     * -3.
     */
    public final void reportLockEvent(String event, String from, int lock, long lockTime) {
        Map<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            data.put("from", from);
        }

        data.put("lock", lock);
        if (lock != -100) {
            data.put("use_lock", true);
        } else {
            data.put("use_lock", false);
        }

        data.put("lock_time", lockTime);
        ABTestReporter.reportEvent(event, data);
    }

    /**
     * Sends the push payload as the request body. The callback is marked manual with the payload
     * as its source, so the response is merged through applyLayerData. Nothing is sent when config
     * is null.
     */
    public final synchronized void uploadData(final String json) {
        ABTestApi api = ABTestApi.getInstance(httpClient);
        if (config != null) {
            Call<ABTestResponseBody> result = api.fetchStrategies(config.getVersion(), config.getCityId(), config.getAppName(), config.getUserId(), json);
            result.enqueue(new ABTestCallback(true, json));
            reportEvent("abtest_send_data", json, null);
        }
    }

    /**
     * Full refresh: replaces the whole map, persists it and marks the cache loaded.
     */
    public final void applyServerData(ABTestServerData data){
        if (data == null) {
            return;
        }

        replaceStrategies(data);
        if (strategies != null) {
            updateCache(getStrategies(), "update");
        }
        cacheLoaded = true;
        ABTestReporter.clearReported();
    }

    /**
     * Partial refresh for one layer; persistence is skipped if the map is still null.
     */
    public final void applyLayerData(ABTestServerData data, String testKey){
        mergeLayerData(data, testKey);

        if (strategies != null) {
            updateCache(getStrategies(), "update_layer");
        }
    }

    /**
     * Always starts a new map, so a response with no tasks empties it. Tasks with an empty testKey
     * are dropped, and when testKeys repeat the later task wins.
     */
    public final synchronized void replaceStrategies(ABTestServerData data) {
        List<ABTestStrategyBean> tasks = data.tasks;
        strategies = new HashMap<>();

        if (tasks != null && tasks.size() > 0) {
            for (ABTestStrategyBean strategy : tasks) {
                if (!TextUtils.isEmpty(strategy.testKey)) {
                    strategies.put(strategy.testKey, strategy);
                }
            }
        }

        rebuildLinkMap();
    }

    /**
     * Tasks with null strategyInfo or empty testKey are skipped. A task keyed "default" removes
     * every stored strategy with the same layerKey and is not stored itself; other tasks update an
     * existing bean's strategy, info, flow and params in place, keeping its other fields, or are
     * added as new. The merged keys are reported even when data is null.
     */
    public final synchronized void mergeLayerData(ABTestServerData data, String layerKey) {
        List<String> testKeys = null;

        if (data != null) {
            List<ABTestStrategyBean> tasks = data.tasks;

            if (tasks != null && tasks.size() > 0) {
                if(strategies==null){
                    strategies= new HashMap<>();
                }

                testKeys = new ArrayList<>();
                for (ABTestStrategyBean newStrategy : tasks) {
                    if (newStrategy.strategyInfo != null && !TextUtils.isEmpty(newStrategy.testKey)) {
                        testKeys.add(newStrategy.testKey);

                        if (newStrategy.testKey.equals("default")) {
                            List<String> removeKeys = new ArrayList<>();
                            for (String key : strategies.keySet()) {
                                ABTestStrategyBean strategyBean = strategies.get(key);
                                if (strategyBean != null) {
                                    if (TextUtils.equals(strategyBean.layerKey, newStrategy.layerKey)) {
                                        removeKeys.add(key);
                                    }
                                }
                            }

                            if (removeKeys.size() > 0) {
                                for (String key : removeKeys) {
                                    strategies.remove(key);
                                }
                            }
                        } else {
                            if (strategies.containsKey(newStrategy.testKey)) {
                                ABTestStrategyBean oldStrategy = strategies.get(newStrategy.testKey);
                                if (oldStrategy != null) {
                                    oldStrategy.strategyKey = newStrategy.strategyKey;
                                    oldStrategy.strategyInfo = newStrategy.strategyInfo;
                                    oldStrategy.flowKey = newStrategy.flowKey;
                                    oldStrategy.params = newStrategy.params;
                                }
                            } else {
                                strategies.put(newStrategy.testKey, newStrategy);
                            }
                        }
                    }
                }
            }

            // The link map is rebuilt only when data was given.
            rebuildLinkMap();
        }

        reportEvent("abtest_receive_data", layerKey, testKeys);
    }

    /**
     * Writes the JSON file that loadLocalCache reads on the next start, then the per-key strings
     * that readCachedStrategy reads. A null map only reports "<from>_NODATA".
     */
    public final void updateCache(Map<String, ABTestStrategyBean> strategies, String from) {
        final String KEY_CACHEDATA = "base/abtestv2/ABTestImpl/data/abtest_client_data";

        if (strategies == null) {
            reportLockEvent("android.abtest.update", from + "_NODATA", -100, 0);
            return;
        }

        // save local
        String json = null;
        try {
            json = new com.google.gson.Gson().toJson(strategies);
        } catch (Exception e) {

        }

        // An empty serialisation leaves the existing file untouched.
        if (!TextUtils.isEmpty(json)) {
            FileUtils.writeString(context, KEY_CACHEDATA, json);
        }

        ABTestLogger.info("ABTestImpl", "updateCache useProcessLock: " + useLockOnUpdate + "  process: " + ProcessUtils.getCurrentProcessName());

        int lockRs = -100;
        long lockTime = 0;
        // Only the per-key store is written under the process lock; the JSON file write above is
        // not.
        if (useLockOnUpdate) {
            try {
                long start = SystemClock.elapsedRealtime();
                lockRs = processLock.acquire();
                lockTime = SystemClock.elapsedRealtime() - start;
                ABTestLogger.debug("TestESMR", "updateCache 实验数据更新: " );
                saveStrategies(strategies);
            } finally {
                processLock.release();
            }

        } else {
            saveStrategies(strategies);
        }

        reportLockEvent("android.abtest.update", from, lockRs, lockTime);
    }

    /**
     * Clears the whole module first so removed test keys disappear. Values are "A;true", or
     * "A;false;id;content" when manual upload applies.
     */
    public final void saveStrategies(Map<String, ABTestStrategyBean> strategies) {
        String value;
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);

        center.removeStorageObject();

        List<String> testKeys = new ArrayList<>(strategies.keySet());
        for (String key : testKeys) {
            ABTestStrategyBean strategyBean = strategies.get(key);

            if (ABTestSwitches.isManualUploadEnabled()
                    && strategyBean != null
                    && strategyBean.isUploadByManual()) {
                value = strategyBean.strategyKey + ";"
                        + strategyBean.canUpdateCache + ";"
                        + strategyBean.identification + ";"
                        + strategyBean.uploadContent;

            } else {
                value = strategyBean.strategyKey + ";" + strategyBean.canUpdateCache;
            }

            center.setString(key, value);
        }
    }

    /**
     * Parses the per-key string written by saveStrategies. With manual upload on, "A;true;id;c" on
     * a changed version returns null but still sends the manual report. With it off, exactly two
     * fields are needed. split drops trailing empty fields, so "A;false;;" has only two.
     */
    public final String readCachedStrategy(String key) {
        CIPStorageCenter center = CIPStorageCenter.instance(context, "mtplatfrom_abtest_strategy_cache", 2);
        String value = center.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String[] values = value.split(";");

        if (ABTestSwitches.isManualUploadEnabled()) {
            String strategy = null;
            if (values != null && values.length >= 2) {
                strategy = values[0];

                if (versionChanged) {
                    if (TextUtils.equals(values[1], "true")) {
                        strategy = null;
                    }
                }
            }

            if (values.length == 4) {
                if (config != null) {
                    String identification = values[2];
                    String uploadContent = values[3];
                    ABTestReporter.reportManual(key, identification, uploadContent, config.getCityId() , config.getAppName());
                }
            }

            return strategy;
        } else {
            if (values != null && values.length == 2) {
                if (versionChanged) {
                    if (TextUtils.equals(values[1], "true")) {
                        return null;
                    }
                }

                return values[0];
            }

            return null;
        }
    }

    /**
     * Handles responses to uploadData; manual selects a layer merge keyed by source instead of a
     * full replacement.
     */
    public final class ABTestCallback implements com.sankuai.meituan.retrofit2.Callback<ABTestResponseBody> {
        public boolean manual;
        public String source;

        public ABTestCallback(boolean mannual, String source) {
            this.manual = mannual;
            this.source = source;
        }

        @Override
        public void onFailure(Call<ABTestResponseBody> call, Throwable t) {
            // Failures only log and report the message; stored data stays as it was.
            t.printStackTrace();
            Map<String, Object> data = new HashMap<>();
            data.put("msg", t.getMessage());
            ABTestReporter.reportEvent("android.abtest.net_failure", data);
        }

        @Override
        public void onResponse(Call<ABTestResponseBody> call, Response<ABTestResponseBody> response) {
            // The single-pass loop lets each check exit early with break.
            do {
                if (response == null) {
                    break;
                }

                if (!response.isSuccessful()) {
                    break;
                }

                ABTestResponseBody result = response.body();
                if (result == null) {
                    break;
                }

                // Set before the apply is queued, and even when the body has no data, so a pending
                // cache load will not install older cached strategies.
                cacheDisabled = true;
                final ABTestServerData data = result.body;

                if (data != null) {
                    // Applied on the executor, so it runs after the initial load and never
                    // alongside another apply.
                    callbackExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Listeners are notified only after a full replacement, not after a
                            // layer merge.
                            if (manual) {
                                applyLayerData(data, source);
                            } else {
                                applyServerData(data);
                                synchronized (listeners) {
                                    if (listeners.size() > 0) {
                                        for (ABTestListener listener : listeners) {
                                            listener.onDataUpdate(data);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            } while (false);
        }
    }

    /**
     * Receives push messages and forwards non-empty payloads to uploadData.
     */
    public final class PushReceiver implements com.dianping.sharkpush.SharkPush.SharkPushCallBack {

        @Override
        public void onReceive(String s, byte[] bytes) {
            try{
                String data;
                if (bytes != null) {
                    // Decoded with the platform default charset.
                    data = new String(bytes);
                } else {
                    data = "";
                }

                // Reported before the empty check, so empty pushes are logged too.
                ABTestImpl.this.reportEvent("abtest_receive_push",data, null);

                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // The raw payload becomes the request body and the source passed on to
                // mergeLayerData.
                ABTestImpl.this.uploadData(data);
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

    }

}
