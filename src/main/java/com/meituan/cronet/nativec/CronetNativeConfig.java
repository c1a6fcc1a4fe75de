/*
 * Bridges Java code to the native networking engine: it checks that the base native library is
 * loaded, loads a second library, and then pushes DNS, preconnect and connect settings into native
 * setters once before starting the global engine. Callers also get helpers for decoding byte
 * arrays and files, reading merged DNS results and preconnecting sockets. The static volatile
 * flags initialized, mtcronetLoadSuccess, sIsContextNull and isInitEngineCatched are written by
 * init and read by isInit. isInit turns these flags into a status code. resolve and
 * preconnectSockets do nothing unless that code is success. Native instance calls all go through
 * the single holder instance.
 */
package com.meituan.cronet.nativec;

import J.N;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.soloader.SoLoaderFacade;
import com.meituan.cronet.CronetLoader;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.util.CronetLogger;
import com.sankuai.meituan.kernel.net.IBrotliService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.impl.CronetLibraryLoader;

public class CronetNativeConfig {
    /**
     * Status codes returned by isInit: 0 means the engine reported itself initialized, and every
     * other value names the stage that failed.
     */
    public static int CRONET_NATIVE_INIT_SUCCESS = 0;
    public static int CRONET_NATIVE_INIT_CONTEXT_IS_NULL = 1;
    public static int CRONET_NATIVE_INIT_FAILED_CATCH = 101;
    public static int CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH = 5;
    public static int CRONET_NATIVE_INIT_ENGIN_FAILED = 4;
    public static int CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED = 100;
    public static int CRONET_NATIVE_INIT_MTCRONET_SO_LOAD_FAILED = 3;

    /**
     * Result codes of unzipBrotliFile. NATIVE_EXCEPTION_CATCH is also the code decodeData throws
     * when its native calls throw.
     */
    public static int Brotli_UNZIP_SUCCESS = 0;
    public static int ORIGIN_FILE_IS_EMPTY = 1;
    public static int DEST_FILE_IS_NULL = 2;
    public static int DEST_FILE_NOT_EMPTY = 3;
    public static int NATIVE_EXCEPTION_CATCH = 4;

    /**
     * Returned by unzipBrotliFile, and thrown as the exception code by decodeData, when the base
     * library is still not loaded after one retry with the app context.
     */
    public static int CRONET_SO_LOAD_FAILED = 51;

    public static final String MT_CRONET_LIBRARY_NAME = "mtcronet";

    /**
     * Set only when init's locked block throws; isInit uses it to return 5 instead of 4 when the
     * engine is not initialized.
     */
    public static volatile boolean isInitEngineCatched = false;
    /**
     * Set when init or loadMTCronetAndEnsureInitialized gets a null context; isInit then returns
     * 1, ahead of any other library-load code.
     */
    public static volatile boolean sIsContextNull = false;
    /**
     * Set in init's finally block, so a second attempt is never made, even after a failure inside
     * the lock; volatile for the double-checked lock.
     */
    public static volatile boolean initialized = false;
    //-1未初始化，0初始化成功，其他表示异常ID
    public static volatile int mtcronetLoadSuccess = -1;

    /**
     * Native instance methods need a receiver; all of them are invoked on this one shared
     * instance.
     */
    private static CronetNativeConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    public CronetNativeConfig() {
    }

    /**
     * The instance is created when InstanceHolder is first used, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final CronetNativeConfig instance = new CronetNativeConfig();

        public static CronetNativeConfig getInstance() {
            return instance;
        }
    }

    /**
     * Returns null for null input, and otherwise returns the bytes produced natively; a non-zero
     * native error code, a native throwable or an unloaded library becomes a BrotliException with
     * a numeric code.
     */
    public static byte[] decodeData(byte[] data) throws IBrotliService.BrotliException {

        if (data == null) {
            return null;
        }

        // Tries one load with the app context; only the second isLoaded check decides whether to
        // fail with code 51.
        if (!CronetLoader.isLoaded()) {
            CronetLoader.setContext(CronetConfigManager.getAppContext());
            if (!CronetLoader.isLoaded()) {
                throw new IBrotliService.BrotliException(CRONET_SO_LOAD_FAILED, "cronet load failed");
            }
        }

        byte[] result;
        int errorCode;
        try {
            result = N.M2OHdIlB(data);
            // The error code is fetched by a separate call right after the decode, so these two
            // calls must stay together and in this order.
            errorCode = N.MAYTPLXI();
        } catch (Throwable e) {
            throw new IBrotliService.BrotliException(NATIVE_EXCEPTION_CATCH, "native exception");
        }
        // Any non-zero native code is passed through unchanged as the exception code.
        if (errorCode != 0) {
            throw new IBrotliService.BrotliException(errorCode, "brotli decode failed");
        }

        return result;
    }

    /**
     * Returns 51 if the library can't be loaded, 1 for a missing source, 2 for a null destination,
     * 3 if the destination already exists (it is never overwritten), 4 if the native call throws,
     * and otherwise the native result.
     */
    public static int unzipBrotliFile(File originFile, File destFile) {
        if (!CronetLoader.isLoaded()) {
            CronetLoader.setContext(CronetConfigManager.getAppContext());
            if (!CronetLoader.isLoaded()) {
                return CRONET_SO_LOAD_FAILED;
            }
        }

        int result = ORIGIN_FILE_IS_EMPTY;
        if (originFile == null || !originFile.exists()) {
            return result;
        }

        if (destFile == null) {
            result = DEST_FILE_IS_NULL;
        } else if (destFile.exists()) {
            result = DEST_FILE_NOT_EMPTY;
        } else {
            try {
                result = N.Mq9YSE$L(originFile.getAbsolutePath(), destFile.getAbsolutePath());
                // A zero native result maps to Brotli_UNZIP_SUCCESS, which is also 0; non-zero
                // native codes are returned as they are.
                if (result == 0) {
                    result = Brotli_UNZIP_SUCCESS;
                }
            } catch (Throwable e) {
                CronetReporter.log("cronet_unzipBrotliFile_failed", e.getMessage(), Log.getStackTraceString(e));
                e.printStackTrace();
                result = NATIVE_EXCEPTION_CATCH;
            }
        }
        return result;
    }

    /**
     * Returns true at once if the library is loaded; otherwise it tries one load only when an app
     * context exists, and it reports the load state after that attempt.
     */
    public static boolean isSupportBrotli() {
        if (!CronetLoader.isLoaded()) {
            if (CronetConfigManager.getAppContext() == null) {
                return false;
            }
            CronetLoader.setContext(CronetConfigManager.getAppContext());
            return CronetLoader.isLoaded();
        }
        return true;
    }

    /**
     * Passes the three maps straight to the async metrics reporter; nothing is checked or copied
     * here.
     */
    public static void callRequestFinished(Map<String, String> requestParams, Map<String, String> metrics, Map<String, String> nqeGetQuality) {
        CronetMetricsReporter.getInstance().reportMapsAsync(requestParams, metrics, nqeGetQuality);
    }

    /**
     * The pre-checks run outside the lock and return without setting initialized, so a later call
     * can still succeed once a context exists and the base library has loaded.
     */
    public static void init(final CronetInitConfig loadTask, final Context context) {
        try {
            if (context == null) {
                sIsContextNull = true;
                CronetLogger.log("cronet native config init, context is null");
                mtcronetLoadSuccess = 3;
                return;
            }
            if (!CronetLoader.isLoaded()) {
                CronetLogger.log("cronet native config init, cronet so not load");
                mtcronetLoadSuccess = 4;
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mtcronetLoadSuccess = 5;
            return;
        }
        // Double-checked lock: this unlocked read skips the monitor after the first run, and the
        // read inside the lock stops two threads from both initializing.
        if (initialized) {
            return;
        }

        synchronized (CronetNativeConfig.class) {
            if (initialized) {
                return;
            }

            try {
                // If the second library or its loader fails, nothing is configured, yet
                // initialized still becomes true in finally.
                if (loadMTCronetAndEnsureInitialized(context)) {
                    CronetNativeConfig config = getInstance();
                    // Order matters: the global params are created before any setter in
                    // configNativeEngine, and the engine starts only after those setters. Config
                    // errors are swallowed, so the engine starts with whatever settings were
                    // applied.
                    config.createGlobalEngineParams();
                    if (loadTask != null) {
                        try {
                            configNativeEngine(config, loadTask, context);
                        } catch (Throwable ignored) {
                        }
                    }
                    config.initGlobalCronetEngine();
                    CronetMetricsReporter.initFinishListener();
                }
            } catch (Throwable e) {
                isInitEngineCatched = true;
                e.printStackTrace();
                CronetReporter.log("cronet_native_init_failed", e.getMessage(), Log.getStackTraceString(e));
            } finally {
                initialized = true;
            }
        }
    }

    /**
     * Returns records from both lookups, merged by IP and sorted by timestamp; an empty host, an
     * engine that isn't ready or any throwable gives the list built so far, which is usually
     * empty.
     */
    public static ArrayList<NetQualityRecord> resolve(String host) {
        ArrayList<NetQualityRecord> lst = new ArrayList<>();

        try {
            if (TextUtils.isEmpty(host)) {
                return lst;
            }
            if (CronetNativeConfig.isInit() != CRONET_NATIVE_INIT_SUCCESS) {
                return lst;
            }

            // Each map is keyed by IP, so an IP appears at most once per lookup.
            HashMap<String, NetQualityRecord> hsResolveIPs1 = resolve(host, true);
            HashMap<String, NetQualityRecord> hsResolveIPs2 = resolve(host, false);

            // Merge: every secondary record goes in first. A primary record replaces the secondary
            // one for the same IP only if its timestamp is positive and the secondary's is 0 or
            // larger. With primary 30 and secondary 50, the primary wins; with primary 60 and
            // secondary 50, the secondary stays. Primary-only IPs are always added.
            lst.addAll(hsResolveIPs2.values());
            for (Map.Entry<String, NetQualityRecord> entry : hsResolveIPs1.entrySet()) {
                String key = entry.getKey();
                NetQualityRecord val = entry.getValue();
                NetQualityRecord val2 = hsResolveIPs2.get(key);
                if (val2 != null) {
                    if (val.getTimestamp() <= 0) {
                        continue;
                    }
                    if (val2.getTimestamp() == 0 || val.getTimestamp() < val2.getTimestamp()) {
                        lst.remove(val2);
                    } else {
                        continue;
                    }
                }
                lst.add(val);
            }

            // Order: positive timestamps ascending, then zeros, then negatives from nearest zero
            // downward; e.g. [0, 20, -3, 5, -1] sorts to [5, 20, 0, -1, -3].
            Collections.sort(lst, (rc1, rc2) -> {
                if (rc2.getTimestamp() > 0) {
                    if (rc1.getTimestamp() <= 0) {
                        return 1;
                    }
                    return Long.compare(rc1.getTimestamp(), rc2.getTimestamp());
                } else if (rc2.getTimestamp() == 0) {
                    if (rc1.getTimestamp() < 0) {
                        return 1;
                    }
                    return Long.compare(rc2.getTimestamp(), rc1.getTimestamp());
                } else {
                    if (rc1.getTimestamp() >= 0) {
                        return -1;
                    }
                    return Long.compare(rc2.getTimestamp(), rc1.getTimestamp());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            CronetReporter.log("cronet_native_resolve_failed", e.getMessage(), Log.getStackTraceString(e));
        }

        return lst;
    }

    private static HashMap<String, NetQualityRecord> resolve(String host, boolean isPrimary) {
        HashMap<String, NetQualityRecord> hsResolveIPs = new HashMap<>();

        try {
            // Layout: host, moniker, score, count, then count IPs followed by count delays.
            Object[] arrResult = getInstance().getResolveIP(host, isPrimary);
            if (arrResult == null) {
                return hsResolveIPs;
            }

            if (arrResult.length < 4) {
                return hsResolveIPs;
            }

            String hostStr = arrResult[0] instanceof String ? (String) arrResult[0] : "";
            String monikerStr = arrResult[1] instanceof String ? (String) arrResult[1] : "";
            double score = arrResult[2] instanceof String ? Double.parseDouble((String) arrResult[2]) : 0.0;
            int count = arrResult[3] instanceof String ? Integer.parseInt((String) arrResult[3]) : 0;

            for (int i = 0; i < count; i++) {
                // Stops early, keeping what was built, when the array is shorter than the
                // advertised IP count.
                if (arrResult.length <= (4 + i)) {
                    return hsResolveIPs;
                }
                String ip = arrResult[4 + i] instanceof String ? (String) arrResult[4 + i] : "";
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                // The delay for IP i sits count places after it, at index 4 + count + i.
                long delay = arrResult[4 + i] instanceof String ? Long.parseLong((String) arrResult[4 + count + i]) : 0;
                NetQualityRecord rc = new NetQualityRecord();
                rc.setHost(hostStr);
                rc.setIp(ip);
                rc.setDelay(delay);
                rc.setMoniker(monikerStr);
                rc.setScore(score);

                // A repeated IP overwrites the earlier record.
                hsResolveIPs.put(ip, rc);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hsResolveIPs;
    }

    /**
     * Checks run in order: 100 if the base library is missing; then, for a non-zero load state, 1
     * on a null context or state+1000 (1 gives 1001); then the native check gives 0, 5 or 4; and
     * 101 if the native check throws.
     */
    public static int isInit() {
        if (!CronetLoader.isLoaded()) {
            CronetLogger.log("cronet native isInit, cronet so not load");
            return CRONET_NATIVE_INIT_CRONET_SO_LOAD_FAILED;
        }
        if (mtcronetLoadSuccess != 0) {
            if (sIsContextNull) {
                return CRONET_NATIVE_INIT_CONTEXT_IS_NULL;
            }
            CronetLogger.log("cronet native isInit, mtcronet so not load");
            return mtcronetLoadSuccess + 1000;
        }

        try {
            boolean initCronet = getInstance().isInitNative();
            if (initCronet) {
                return CRONET_NATIVE_INIT_SUCCESS;
            }

            if (isInitEngineCatched) {
                return CRONET_NATIVE_INIT_ENGINE_FAILED_CATCH;
            } else {
                return CRONET_NATIVE_INIT_ENGIN_FAILED;
            }
        } catch (Throwable e) {
            CronetReporter.log("cronet_native_is_init_failed", e.getMessage(), Log.getStackTraceString(e));
        }
        return CRONET_NATIVE_INIT_FAILED_CATCH;
    }

    /**
     * The feature switch is checked before anything else, even logging; a non-positive count, an
     * empty host or an engine not yet ready makes the call a silent no-op.
     */
    public static void preconnectSockets(String host, long num) {
        if (!CronetConfigManager.isPreconnectInterfaceEnabled()) {
            return;
        }
        CronetLogger.log("preconnectSockets:" + host + " socketCount:" + num);
        if (num <= 0) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (CronetNativeConfig.isInit() != CRONET_NATIVE_INIT_SUCCESS) {
            return;
        }
        getInstance().nativePreconnectSockets(host, num);
    }

    /**
     * Calls native directly with no isInit check, so callers must make sure the engine is ready.
     */
    public static void createGlobalFinishInfoListener() {
        getInstance().createNativeGlobalFinishInfoListener();
    }

    private static void configNativeEngine(CronetNativeConfig config, CronetInitConfig loadTask, Context context) {
        if (config == null || loadTask == null) {
            return;
        }

        // The host list is sorted in place, so the caller's CronetInitConfig list ends up in ascending
        // priority order too.
        List<CronetInitConfig.DnsHostConfig> hosts = sortArrayAscPriority(loadTask.getHosts());

        // The transport timeout is sent even when no DNS hosts are configured.
        config.setTransportConnectTimeoutMilSecond(loadTask.transportConnectTimeout);
        if (hosts != null && hosts.size() > 0) {
            // Parallel arrays: index i in each describes the same host, in ascending priority
            // order.
            String[] host = new String[hosts.size()];
            String[] secondary = new String[hosts.size()];
            long[] conn = new long[hosts.size()];
            long[] req = new long[hosts.size()];
            int[] retry = new int[hosts.size()];
            int[] persist = new int[hosts.size()];
            boolean[] secure = new boolean[hosts.size()];

            for (int i = 0; i < hosts.size(); i++) {
                CronetInitConfig.DnsHostConfig hostConfig = hosts.get(i);
                host[i] = hostConfig.getHost();
                secondary[i] = hostConfig.getSecondaryHost();
                secure[i] = hostConfig.isSecure();
                conn[i] = hostConfig.getTimeout();
                req[i] = hostConfig.getTimeoutWarn();
                retry[i] = hostConfig.getRetryCount();
                persist[i] = hostConfig.getType();
            }

            HashMap<String, List<String>> mapAddress = CronetNativeDNS.getCachedAddresses(context);
            String[] offlineHost = mapAddress == null ? new String[0] : new String[mapAddress.size()];
            String[] offlineResult = mapAddress == null ? new String[0] : new String[mapAddress.size()];
            if (offlineHost.length > 0) {
                int idx = 0;
                for (Map.Entry<String, List<String>> entry : mapAddress.entrySet()) {
                    offlineHost[idx] = entry.getKey();
                    offlineResult[idx] = String.join(";", entry.getValue());
                    idx++;
                }
            }

            config.setHTTPDNSConfig(host, secondary,
                    secure, conn, req,
                    retry, persist,
                    loadTask.getCacheTtl(), loadTask.getSecondaryCacheTtl(), loadTask.isZeroEnabled(), loadTask.isHttpsBlacklistEnabled(),
                    loadTask.getDnsExpireTime(), loadTask.getDnsRefreshTime(), loadTask.getSerialReload(),
                    loadTask.getDnsUpdateThreshold(), loadTask.getDnsMinCacheThreshold(),
                    offlineHost, offlineResult,
                    loadTask.getGeoDnsUpdate(), loadTask.getIpQualityUpdate(), loadTask.getDualDnsUpdate());
        }

        config.setDnsTaskTimeoutMilSesond(loadTask.dnsTaskTimeout);

        if (loadTask.getStoragePath() != null) {
            config.setStoragePath(loadTask.getStoragePath());
        }

        config.setNQEEnable(CronetConfigManager.isNqeReportDolphinEnabled());

        // Speed test settings are sent only when enabled, while the complex-connect settings are
        // always sent along with their enable flag.
        if (loadTask.speedTestEnabled) {
            config.setSpeedTestConfig(loadTask.speedTestTime, loadTask.speedTestSize,
                    loadTask.speedTestInterval, loadTask.speedTestCount, loadTask.speedTestTaskPeriod);
        }
        config.setComplexConnectConfig(loadTask.complexConnectEnabled, loadTask.complexConnectAppSize,
                loadTask.complexConnectIntervalSize, loadTask.complexConnectIntervalCount, loadTask.complexConnectRttCount,
                loadTask.complexSamplingRate);

        List<CronetInitConfig.PreConnectHost> preConnectHosts = loadTask.getPreConnectHosts();
        // Sorted in place like the DNS hosts; connect hosts below are not sorted and are sent only
        // when the remote switch allows.
        preConnectHosts = sortArrayAscPriority(preConnectHosts);
        if (preConnectHosts != null && preConnectHosts.size() > 0) {
            String[] preconnectHost = new String[preConnectHosts.size()];
            boolean[] secure = new boolean[preConnectHosts.size()];
            long[] preconnectNum = new long[preConnectHosts.size()];
            for (int i = 0; i < preConnectHosts.size(); i++) {
                CronetInitConfig.PreConnectHost hostConfig = preConnectHosts.get(i);
                preconnectHost[i] = hostConfig.getHost();
                secure[i] = hostConfig.isSecure();
                preconnectNum[i] = hostConfig.getPreconnectNum();
            }
            config.setPreConnectConfig(preconnectHost, secure, preconnectNum, loadTask.preConnectTelemetryInterval, loadTask.preConnectNetworkChangeInterval);
        }
        if (CronetConfigManager.isComplexConnectApiEnabled()) {
            List<CronetInitConfig.ConnectHost> connectHosts = loadTask.getConnectHosts();
            if (connectHosts != null && connectHosts.size() > 0) {
                String[] connectHost = new String[connectHosts.size()];
                boolean[] secure = new boolean[connectHosts.size()];
                long[] QUICFirst = new long[connectHosts.size()];
                long[] SPDYFirst = new long[connectHosts.size()];
                long[] QUICFastForward  = new long[connectHosts.size()];
                long[] TCPFastForward = new long[connectHosts.size()];
                long[] SPDYFastForward = new long[connectHosts.size()];
                for (int i = 0; i < connectHosts.size(); i++) {
                    CronetInitConfig.ConnectHost hostConfig = connectHosts.get(i);
                    connectHost[i] = hostConfig.getHost();
                    secure[i] = hostConfig.isSecure();
                    QUICFirst[i] = hostConfig.getQuicFirst();
                    SPDYFirst[i] = hostConfig.getSpdyFirst();
                    QUICFastForward[i] = hostConfig.getQuicFastForward();
                    TCPFastForward[i] = hostConfig.getTcpFastForward();
                    SPDYFastForward[i] = hostConfig.getSpdyFastForward();
                }
                config.setConnectConfig(connectHost, secure, QUICFirst, SPDYFirst, QUICFastForward, TCPFastForward, SPDYFastForward);
            }
        }
    }

    /**
     * Records the second library's load outcome in mtcronetLoadSuccess, then initializes the
     * loader with the application context. If only that last step fails, the state stays 0, and
     * isInit moves on to the native check.
     */
    private static boolean loadMTCronetAndEnsureInitialized(final Context context) {
        if (context == null) {
            sIsContextNull = true;
            return false;
        }
        try {
            SoLoaderFacade.loadLibrary(MT_CRONET_LIBRARY_NAME);
            mtcronetLoadSuccess = 0;
        } catch (Throwable e) {
            mtcronetLoadSuccess = 1;
        }
        if (mtcronetLoadSuccess != 0) {
            return false;
        }

        try {
            CronetLibraryLoader.ensureInitialized(context.getApplicationContext(), null);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only after init has loaded the second library; stays false before init runs.
     */
    public static boolean isMtcronetLoadSuccess() {
        return mtcronetLoadSuccess == 0;
    }

    /**
     * Starts config-manager initialization with the context only when the base library isn't
     * loaded, then reports the load state; any throwable is logged and gives false.
     */
    public static boolean loadSo(Context context) {
        try {
            if (!CronetLoader.isLoaded()) {
                CronetConfigManager.initWithContext(context);
            }
            return CronetLoader.isLoaded();
        } catch (Throwable e) {
            CronetReporter.log("cronet_native_load_so_failed", e.getMessage(), Log.getStackTraceString(e));
            return false;
        }
    }

    private native void nativePreconnectSockets(String host, long num);

    private native void createGlobalEngineParams();

    private native void createNativeGlobalFinishInfoListener();

    private native boolean isInitNative();

    private native void initGlobalCronetEngine();

    /**
     * resolve passes its isPrimary flag as isReverseBack; the array returned follows the layout
     * parsed in the private resolve.
     */
    private native Object[] getResolveIP(String hostname, boolean isReverseBack);

    private native void setStoragePath(String path);

    private native void setTransportConnectTimeoutMilSecond(long time);

    private native void setDnsTaskTimeoutMilSesond(long time);

    private native void setNQEEnable(boolean enable);

    private native void setSpeedTestConfig(long time, long size, long interval, long count, long taskPeriod);

    /**
     * Every array argument is built with one entry per configured host, so all of them share one
     * length and index.
     */
    private native void setHTTPDNSConfig(String[] httpDnsHost,String[] httpDnsUrl, boolean[] isSecure,long[] timeout,long[] timeoutWarn, int[] retrycount, int[] type,
                                         long cacheTtl, long cacheTtl2, boolean zeroEnable, boolean httpsBlacklist, long dnsExpireTime,
                                         long dnsRefreshTime, long serialReload, long dnsUpdateThreshold, long dnsMinCacheThreshold,
                                         String[] offlineHosts, String[] offlineResults,long geoDnsUpdate, long ipQualityUpdate, long dualDnsUpdate);

    private native void setComplexConnectConfig(boolean enable, long appSize, long intervalSize, long intervalCount, long rttCount,int complexSamplingRate);

    private native void setPreConnectConfig(String preconnectHost[], boolean secure[], long preconnectNum[],long etelemetryInterval, long networkChangeInterval);

    private native void setConnectConfig(String connectHost[],boolean secure[],long QUICFirst[],long SPDYFirst[], long QUICFastForward[], long TCPFastForward[], long SPDYFastForward[]);

    /**
     * Sorts the given list in place and returns that same list, lowest priority value first; null
     * or empty lists come back unchanged, and Collections.sort is stable, so equal priorities keep
     * their input order.
     */
    public static <T extends CronetInitConfig.Prioritized> List<T> sortArrayAscPriority(List<T> prioritizedList) {
        if (prioritizedList == null || prioritizedList.isEmpty()) {
            return prioritizedList;
        }
        Collections.sort(prioritizedList, (f1, f2) -> Long.compare(f1.getPriority(), f2.getPriority()));
        return prioritizedList;
    }
}
