/*
 * Boots a dynamically loaded video-on-demand engine around the imported media player SDK: a
 * process-wide, once-only SDK initialisation, a one-time license report, SDK log output routed
 * through a level filter, and the list of native libraries to load. The SDK state lives in static
 * fields shared by all instances, so ksInit guards it with a volatile flag checked outside and
 * inside a class lock. initEngine starts loading the log filter config, and when that config is
 * ready with SDK logging enabled the log listener is installed. registerLicense reads the start
 * and end times that ksInit recorded, so its duration is meaningful only after a successful
 * ksInit.
 */
package com.sankuai.meituan.mtplayer.streamlake.engine;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kwai.video.cache.AwesomeCache;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerCache;
import com.kwai.video.ksmediaplayerkit.KSMediaPlayerConfig;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogListener;
import com.sankuai.meituan.mtlive.core.AbstractDynLoadEngine;
import com.sankuai.meituan.mtlive.core.EngineCallback;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.LogSwitch;
import com.sankuai.meituan.mtlive.core.bean.VodPlayerConfig;
import com.sankuai.meituan.mtlive.core.log.LogFilterManager;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;
import com.sankuai.meituan.player.vodlibrary.PlayerAbTestConfig;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.VodInitManager;
import com.sankuai.meituan.player.vodlibrary.VodPlayer2;
import com.sankuai.meituan.player.vodlibrary.utils.CacheSizeHelper;
import com.sankuai.meituan.player.vodlibrary.utils.NetworkQualityUtil;
import com.sankuai.meituan.player.vodlibrary.utils.ReportHelper;

import java.util.HashMap;

public class StreamLakeVodEngine extends AbstractDynLoadEngine {

    private static final String TAG = "StreamLakeEngine";

    public Context appContext;
    public EngineCallback listener;

    // 快手SDK初始化时间
    public static long startTime = 0;
    public static long initEndTime = 0; //kuaishou sdk registerLicense时间
    //快手SDK是否已初始化（只初始化一次）
    public static volatile boolean ksInitialized = false;
    /**
     * Set by the first registerLicense call, under the class lock, so the report goes out at most
     * once per process.
     */
    public static boolean licenseRegistered = false;

    @Override
    public void initEngine(Context appContext, EngineCallback listener) {
        super.initEngine(appContext, listener);
        // Storing the application context means the engine never retains the shorter-lived context
        // that may have been passed in.
        this.appContext = appContext.getApplicationContext();
        this.listener = listener;

        // Config loads through a callback; the listener is installed only when the loaded config
        // enables SDK logging, so this path otherwise leaves the SDK without a log listener.
        LogFilterManager.getInstance().loadConfig(new LogFilterManager.ConfigCallback() {
            @Override
            public void onConfigReady() {
                if (LogFilterManager.getInstance().isKsLogEnabled()) {
                    refreshLogListener(StreamLakeVodEngine.this);
                }
            }
        });
    }


    @Keep
    public static void ksInit(final Context context) {
        // Runs on every call, before the initialised check.
        VodInitManager.getInstance().init(context);
        // Record SDK init starting time
        startTime = startTime <= 0 ? System.currentTimeMillis() : startTime;
        Log.i(TAG, "ksInit: start" + System.currentTimeMillis());

        // Fast path without the lock; the volatile flag makes a completed init visible to other
        // threads.
        if (ksInitialized) {
            return;
        }
        synchronized (StreamLakeVodEngine.class) {
            // Prevent simultaneous entry
            if (ksInitialized) {
                return;
            }
            // Initialize SDK
            try {
                // Async init stays off unless both the remote config switch and the A/B flag are
                // on.
                boolean enableAsyncInit = false;
                if (PlayerConfig2.getInstance().isCronetInitAsyncEnabled()) {
                    enableAsyncInit = PlayerAbTestConfig.isCronetInitAsync();
                    Log.i(TAG, "ksInit: enableAsyncInit " + enableAsyncInit);
                }

                // With the global init switch on, the SDK gets a strategy object built from
                // several force-async options, the log switch and the extra JSON from
                // PlayerConfig2; otherwise the plain three-argument init is used.
                if (PlayerConfig2.getInstance().isGlobalInitOptEnabled()) {
                    KSMediaPlayerConfig.init(context.getApplicationContext(),
                            "MEITUAN",
                            "",
                            enableAsyncInit,
                            new KSMediaPlayerConfig.KSConfigInitStrategy()
                                    .setForceAsyncOtherInit(true)
                                    .setForceAsyncParseLiveConfig(true)
                                    .setForceAsyncParseVodConfig(true)
                                    .setForceAsyncParseAegonConfig(true)
                                    .setOpenLog(LogSwitch.getInstance().isOpenLog())
                                    .setHornVodConfig(PlayerConfig2.getInstance().getExtraJson())
                    );
                } else {
                    KSMediaPlayerConfig.init(context.getApplicationContext(), "MEITUAN", "");
                }
                KSMediaPlayerConfig.setEnableForcePendingVideoReady(false);
                // Set only after init returns without throwing; a throw leaves the flag false and
                // initEndTime unchanged, so a later call tries again.
                ksInitialized = true;
                initEndTime = System.currentTimeMillis();
            } catch (Throwable e) {
                Log.e(TAG, "StreamLakeEngine ksInit failed: ", e);
            }
        }
        // Initialize kit stuff
        NetworkQualityUtil.setListener(new NetworkQualityUtil.Listener() {
        });
        // Reached only by a call that took the lock and attempted init, whether it succeeded or
        // threw; calls that find the flag already set return earlier, so the providers are set
        // again on each retry.
        CacheSizeHelper.setProvider(new CacheSizeHelper.Provider2() {
            @Override
            public long getContentLength(String url) {
                try {
                    // Both lookups return -1 when the cache info is not ready or the SDK throws,
                    // so callers must read -1 as unknown.
                    if (AwesomeCache.isMediaCacheInfoReady()) {
                        return KSMediaPlayerCache.getCachedSizeWithUrl(url);
                    }
                } catch (Throwable tr) {
                    // ignore
                }
                return -1;
            }

            @Override
            public long getCachedLength(String url) {
                try {
                    if (AwesomeCache.isMediaCacheInfoReady()) {
                        return KSMediaPlayerCache.getCachedSize(url, 5);
                    }
                } catch (Throwable tr) {
                    // ignore
                }
                return -1;
            }
        });
        Log.i(TAG, "ksInit: end" + System.currentTimeMillis());
    }

    /**
     * Synchronized on the class so concurrent players report once; the flag is set before the
     * report is sent, so a failing report is not retried.
     */
    public static synchronized void registerLicense(VodPlayer2 vodPlayer2) {
        if (licenseRegistered) {
            return;
        }
        licenseRegistered = true;
        ReportHelper.reportNow(vodPlayer2, "MTVOD_KS_REGISTER_LISENCE", new HashMap<String, Object>() {
            {
                put("start_time", getStartTime());
                put("end_time", getInitEndTime());
                // Example: start 1000 and end 1250 give 250 ms; if ksInit never finished, end is
                // still 0 and the duration comes out negative.
                put("init_duration", getInitEndTime() - getStartTime());
            }
        });
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getInitEndTime() {
        return initEndTime;
    }

    /**
     * Static, so one listener covers every engine instance; once the flag is set, later setup
     * calls return without reinstalling.
     */
    public static volatile boolean logListenerSet = false;

    public final void setupLogListener() {
        if (logListenerSet) {
            return;
        }
        logListenerSet = true;

        // Each callback forwards only when its level is at or above the report level, which is
        // read on every message, so config changes apply without reinstalling. Example: report
        // level 1 drops v (-1) and d (0) and passes i, w and e.
        KSMediaPlayerConfig.setLogListener(new KSMediaPlayerLogListener() {
            @Override
            public void v(String logModule, String logDetail, @Nullable Throwable throwable) {
                if (LogLevel.VERBOSE >= LogFilterManager.getInstance().getReportLevel()) {
                    printLog("v", logModule, logDetail);
                }
            }

            @Override
            public void d(String logModule, String logDetail, @Nullable Throwable throwable) {
                if (LogLevel.DEBUG >= LogFilterManager.getInstance().getReportLevel()) {
                    printLog("d", logModule, logDetail);
                }
            }

            @Override
            public void i(String logModule, String logDetail, @Nullable Throwable throwable) {
                if (LogLevel.INFO >= LogFilterManager.getInstance().getReportLevel()) {
                    printLog("i", logModule, logDetail);
                }
            }

            @Override
            public void w(String logModule, String logDetail, @Nullable Throwable throwable) {
                if (LogLevel.WARN >= LogFilterManager.getInstance().getReportLevel()) {
                    printLog("w", logModule, logDetail);
                }
            }

            @Override
            public void e(String logModule, String logDetail, @Nullable Throwable throwable) {
                if (LogLevel.ERROR >= LogFilterManager.getInstance().getReportLevel()) {
                    printLog("e", logModule, logDetail);
                }
            }
        });
    }

    public final void printLog(String logLevel, String logModule, String logDetail) {
        // Every message that passes the level check reaches LiveLogger; the joined line is printed
        // to stdout only when the log switch is on.
        LiveLogger.logFiltered(logLevel, logModule, logDetail);
        String logString = "logLevel:" + logLevel
                + ",logModule:" + logModule
                + ",logDetail:" + logDetail;
        if (LogSwitch.getInstance().isOpenLog()) {
            System.out.println(logString);
        }
    }

    @Override
    public void onEngineReady() {
        dispatchLifecycle();
    }

    public final void dispatchLifecycle() {
    }

    @Override
    public String[] getRequiredLibs() {
        // Without an SDK config the ffmpeg-old library set is requested.
        VodPlayerConfig config = EngineHornSelector.getInstance().getSdkConfig();
        if (config != null) {
            boolean useFFmpeg = config.getEnableUseNewFFmpeg();
            return getSoList(useFFmpeg);
        }
        return getSoList(false);
    }

    /**
     * The two lists differ only in their first entry, which the log line below reports as the
     * ffmpeg variant; the other entries keep the same load order.
     */
    public final String[] getSoList(boolean useFFmpeg) {
        String[] soList;

        if (useFFmpeg) {
            soList = new String[]{
                    "ffmpeg",
                    "c++_shared",
                    "cpu-info",
                    "hodor",
                    "cjson",
                    "AemonPlayer"
            };
        } else {
            soList = new String[]{
                    "ffmpeg-old",
                    "c++_shared",
                    "cpu-info",
                    "hodor",
                    "cjson",
                    "AemonPlayer"
            };
        }

        Log.d(TAG, "getSoList: useFFmpeg=" + useFFmpeg + ", ffmpeg version=" + soList[0]);

        return soList;
    }

    /**
     * Static entry point that the config callback in initEngine uses to reach the instance method.
     */
    public static void refreshLogListener(StreamLakeVodEngine instance) {
        instance.setupLogListener();
    }

}
