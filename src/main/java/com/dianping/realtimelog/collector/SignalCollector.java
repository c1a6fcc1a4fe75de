/*
 * Runs one log collector per app id. Each collector owns a worker thread on which all setup and
 * work happen. It wires together settings, metrics reporting, the daily traffic counter, the HTTP
 * upload module, a foreground watcher and a native collector. initComponents queues the
 * construction of these components, ending with the native collector, which receives a
 * configuration built from current settings plus the HTTP and metrics modules. Signals, upload
 * triggers and settings changes are then queued through runOnWorker, which drops tasks while
 * logging is disabled or the native wrapper is missing.
 */
package com.dianping.realtimelog.collector;

import com.dianping.realtimelog.jniwrapper.NativeMethodWrapper;
import com.dianping.realtimelog.jniwrapper.SCConfiguration;
import com.dianping.realtimelog.json.GsonHolder;
import com.dianping.realtimelog.utils.DebugLog;
import com.dianping.realtimelog.util.LogHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SignalCollector implements LSCSettingManager.ConfigListener, SignalListener.Callback {
    /**
     * Collectors keyed by app id, shared by every getInstance call.
     */
    private static ConcurrentHashMap<String, SignalCollector> instances = new ConcurrentHashMap<>();
    private CollectorConfig config;
    private LscMetricsReporter uploader;
    private LogThread workerThread;
    private LSCSettingManager settingManager;
    private HttpPostModule httpModule;
    private SignalListener foregroundWatcher;
    private NetworkUsageCollector networkUsage;
    private NativeMethodWrapper nativeWrapper;
    /**
     * Makes sure the missing-wrapper warning is logged once per collector.
     */
    private boolean nativeMissingLogged = false;

    public SignalCollector(CollectorConfig config) {
        this.config = config;
        // The worker must be started before initComponents posts to it.
        startWorkerThread();
        initComponents();
    }

    /**
     * Returns null until the initializer has run. Otherwise it creates at most one collector per
     * app id; the method is synchronized so two callers cannot both construct one for the same id.
     */
    public static synchronized SignalCollector getInstance(CollectorConfig config) {
        DebugLog.log();
        if (!RealtimeLogInitializer.isInitialized()) {
            // Hasn't init yet
            return null;
        }
        SignalCollector collector = instances.get(config.getAppId());
        if (collector == null) {
            collector = new SignalCollector(config);
            instances.put(config.getAppId(), collector);
        }
        return collector;
    }

    private void createNativeWrapper() {
        nativeWrapper = new NativeMethodWrapper();
        nativeWrapper.proxyCreateCollector(buildConfiguration());
    }

    @Override
    public void onFlush() {
        // A flush uploads only when the settings ask for upload on hide.
        if (this.settingManager.isTriggerOnHide()) {
            this.triggerUpload();
        }
    }

    /**
     * 获取horn配置变更时的回调
     */
    @Override
    public void onConfigChanged(final LSCSettingManager.LSCHornConfiguration configuration, boolean force) {
        // Runs on the worker so the update is ordered with other collector work, and it is skipped
        // while logging is disabled.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().warn("horn配置发生变更，configuration：" + GsonHolder.gson.toJson(configuration));
                //更新监控配置
                uploader.setSampleRates(settingManager.getUploadMetrics(), settingManager.getNetworkMetrics());
                //更新网络资源 日志数配置
                networkUsage.setLimit(settingManager.getNetworkUsagePerDay());
                //更新日志存储组件配置
                nativeWrapper.proxyUpdateConfiguration(buildConfiguration());
            }
        });
    }

    public void addSignal(final ParamMap param) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Once today's traffic limit is exceeded, signals are discarded rather than kept
                // for later.
                if (networkUsage.hasExceededLimit()) {
                    return;
                }
                nativeWrapper.proxyAddSignal(param.getParams());
            }
        });
    }

    /**
     * 在队列中运行任务
     */
    public void runOnWorker(final Runnable task) {
        workerThread.postTask(new Runnable() {
            @Override
            public void run() {
                // A disabled collector discards the task outright; it is not kept until logging is
                // enabled.
                if (!settingManager.isLogEnabled()) {
                    return; // Abort and wait LSC is enabled
                }
                // The wrapper is assigned by the setup task, so any task that runs before it is
                // set ends here.
                if (nativeWrapper == null) {
                    if (!SignalCollector.this.nativeMissingLogged) {
                        SignalCollector.this.nativeMissingLogged = true;
                        LogHelper.getInstance().warn("LSCSignalCollector nativeMethodWrapper is null");
                    }
                    return;
                }
                task.run();
            }
        });
    }

    /**
     * 触发上报
     */
    public void triggerUpload() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                nativeWrapper.proxyTriggerUpload();
            }
        });
    }

    public HttpPostModule getHttpModule() {
        return httpModule;
    }

    public NetworkUsageCollector getNetworkUsage() {
        return networkUsage;
    }

    public LscMetricsReporter getUploaderInstance() {
        return uploader;
    }

    public CollectorConfig getConfigInstance() {
        return config;
    }

    private void initComponents() {
        // The fields assigned here are read without checks by tasks queued later through
        // runOnWorker, so this task has to run before them.
        workerThread.postTask(new Runnable() {
            @Override
            public void run() {
                //获取horn配置
                settingManager = LSCSettingManager.getInstance(config.serviceCategory.getValue());
                //添加回调
                settingManager.addListener(SignalCollector.this);
                //初始化监控类型
                uploader = new LscMetricsReporter(SignalCollector.this,
                        settingManager.getUploadMetrics(), settingManager.getNetworkMetrics());
                //初始化流量限制类
                networkUsage = new NetworkUsageCollector(config, settingManager.getNetworkUsagePerDay());
                //初始化网络请求
                httpModule = new HttpPostModule(SignalCollector.this);
                //初始化WatchDog后台状态检查
                foregroundWatcher = new SignalListener(SignalCollector.this);
                //初始化日志存储核心 创建C++对象
                createNativeWrapper();
            }
        });
    }

    /**
     * Reads httpModule and uploader, which is why initComponents creates both before the native
     * collector.
     */
    private SCConfiguration buildConfiguration() {
        SCConfiguration.SCRequestLimits scRequestLimits = new SCConfiguration.SCRequestLimits();
        scRequestLimits.maxNumRetries = settingManager.getRequestRetryLimit();
        scRequestLimits.queueCapacity = settingManager.getRequestCapacity();
        scRequestLimits.maxConcurrentRequest = settingManager.getMaxConcurrentRequests();

        SCConfiguration.SCTriggerConditions triggerConditions = new SCConfiguration.SCTriggerConditions();
        triggerConditions.interval = settingManager.getTriggerInterval();
        triggerConditions.count = settingManager.getTriggerCount();
        SCConfiguration.SCServiceConfiguration scServiceConfiguration = new SCConfiguration.SCServiceConfiguration();
        // config here still refers to the collector's field; the local SCConfiguration of the same
        // name is declared on the next line and shadows the field from then on.
        scServiceConfiguration.endpoint = config.endpoint;
        SCConfiguration config = new SCConfiguration();
        config.limits = scRequestLimits;
        config.serviceConfiguration = scServiceConfiguration;
        config.triggerConditions = triggerConditions;

        config.httpPostModule = getHttpModule();
        config.metricsReportModule = getUploaderInstance();
        config.nativeInternalLoggerModule = LogModule.getInstance();
        return config;
    }

    private void startWorkerThread() {
        // The thread name includes the app id, so each collector's worker can be told apart.
        workerThread = new LogThread("lsc-collector-" + config.getAppId());
        workerThread.start();
    }

}
