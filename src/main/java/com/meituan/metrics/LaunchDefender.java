/*
 * Guards app startup by counting launches that did not complete and escalating as that count
 * grows. getInstance builds one shared instance, and init2 must run first: it validates the
 * config, decides whether protection is enabled and whether the process was pulled alive, and sets
 * initialized. start then calls startDefender(false), which loads a native library, opens and
 * closes a defend window on the store, and picks a response to repeated failures. LaunchStatus
 * reads the same instance through the static helpers to report state and to forward values to the
 * store. Non-trivial methods first offer the call to PatchProxy, which may run a registered
 * replacement and return early.
 */
package com.meituan.metrics;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class LaunchDefender {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile LaunchDefender instance;
    public volatile boolean firstLaunch;
    public volatile boolean nativeInited;
    public Application application;
    public BaseMetricsConfig env;
    public LaunchStatus statusHolder;
    public String launchId;
    /**
     * Copied from the config's isUploadEnabled() in init2; it gates logIfDebug output.
     */
    public boolean debugEnabled;
    /**
     * On a first start this comes from the defaults' crash-report flag, otherwise from the store's
     * enable(); while it is false, startDefender only logs.
     */
    public boolean enabled;
    /**
     * Set in init2 when the task state is non-zero; it changes both how init2 finishes and which
     * branch startDefender takes.
     */
    public boolean pullAlive;
    /**
     * Set when startDefender enters safe mode, which then skips lifecycle registration;
     * clearSuspended resets it only on an initialized instance.
     */
    public boolean suspended;
    /**
     * Set only in the main process at the end of init2; it is the gate for startDefender,
     * ignoreSignal, clearSuspended and LaunchStatus.
     */
    public volatile boolean initialized;
    /**
     * Time of the latest init2 call, used for the elapsed milliseconds in the "Init Done" message.
     */
    public long startTime;
    /**
     * Read from the store's safe-mode flag; only when it is true can failures past the threshold
     * enter safe mode.
     */
    public boolean recoverable;

    public static LaunchDefender getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4064397)) {
            return (LaunchDefender) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4064397);
        }
        // The unsynchronized first read avoids locking once the instance exists. The second check
        // inside the lock stops two threads that both passed the first check from each creating an
        // instance.
        if (instance == null) {
            synchronized (LaunchDefender.class) {
                if (instance == null) {
                    instance = new LaunchDefender();
                }
            }
        }
        return instance;
    }

    public LaunchDefender() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12409918)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12409918);
            return;
        }
        // The holder is created with the instance, so getStatusHolder returns it on any
        // constructed object.
        this.statusHolder = new LaunchStatus();
    }

    /**
     * Exposes launch state and forwards values to the store of the singleton's config. Every write
     * is skipped unless the singleton is initialized and running in the main process.
     */
    public static class LaunchStatus {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LaunchStatus() {
        }

        // -1: not initialized, 1: pull alive, 0: normal launch
        public int getStatus() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = LaunchStatus.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8763871)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8763871)).intValue();
            } else if (!LaunchDefender.isReady(LaunchDefender.peekInstance())) {
                return -1;
            } else {
                return LaunchDefender.isPullAlive(LaunchDefender.peekInstance()) ? 1 : 0;
            }
        }

        /**
         * Hands the defaults to the store as its horn config.
         */
        public synchronized void register(MetricsDefaults defaults) {
            Object[] parms = new Object[1];
            parms[0] = defaults;
            ChangeQuickRedirect redirect = LaunchStatus.changeQuickRedirect;
            if (PatchProxy.isSupport(parms, this, redirect, 11108463)) {
                PatchProxy.accessDispatch(parms, this, redirect, 11108463);
                return;
            }  if (LaunchDefender.isReady(LaunchDefender.peekInstance()) && MetricsUtils.isMainProcess(LaunchDefender.applicationOf(LaunchDefender.peekInstance()))) {
                LaunchDefender.getInstance().getEnv().getStore().setHornConfig(defaults);
            }
        }

        /**
         * Stores the message as the store's uuid instead of printing it.
         */
        public synchronized void log(String message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9902212)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9902212);
                return;
            } else if (LaunchDefender.isReady(LaunchDefender.peekInstance()) && MetricsUtils.isMainProcess(LaunchDefender.applicationOf(LaunchDefender.peekInstance()))) {
                LaunchDefender.getInstance().getEnv().getStore().setUuid(message);
            }
        }

        /**
         * Stores the message as the store's user id.
         */
        public synchronized void report(String message) {
            ChangeQuickRedirect redirect = LaunchStatus.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{message}, this, redirect, 5445501)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, redirect, 5445501);
                return;
            }  if (LaunchDefender.isReady(LaunchDefender.peekInstance()) && MetricsUtils.isMainProcess(LaunchDefender.applicationOf(LaunchDefender.peekInstance()))) {
                LaunchDefender.getInstance().getEnv().getStore().setUserId(message);
            }
        }
    }

    /**
     * Checks, in order, the config, defaults, user id, app version, store and environment, and
     * logs and returns false at the first one that is null or empty. For example, a config with an
     * empty app version passes three checks and fails at the fourth.
     */
    public final boolean checkConfig(BaseMetricsConfig input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, 8412692)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, 8412692)).booleanValue();
        }
        if (input == null) {
            log("config == null, return");
            return false;
        } else if (input.getDefaults() == null) {
            log("env.config() == null, return");
            return false;
        } else if (TextUtils.isEmpty(input.getUserId())) {
            log("config.token() is empty, return");
            return false;
        } else if (TextUtils.isEmpty(input.getAppVersion())) {
            log("config.appVersion() is empty");
            return false;
        } else if (input.getStore() == null) {
            log("env.stage() == null");
            return false;
        } else if (TextUtils.isEmpty(input.getEnvironment())) {
            log("env.mainActivity() is empty");
            return false;
        } else {
            return true;
        }
    }

    public void ignoreSignal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4042250)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4042250);
        } else if (this.initialized && MetricsUtils.isMainProcess(this.application) && this.nativeInited) {
            try {
                nativeIgnoreSignal();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Any error is caught: its stack trace goes to the debug log and, unless the launch was pulled
     * alive, to the store as corruption. A failed config check returns before any field is set,
     * which leaves initialized false.
     */
    public void init2(Application app, BaseMetricsConfig input) {
        if (PatchProxy.isSupport(new Object[]{app, input}, this, changeQuickRedirect, 602861)) {
            PatchProxy.accessDispatch(new Object[]{app, input}, this, changeQuickRedirect, 602861);
            return;
        }
        try {
            this.startTime = System.currentTimeMillis();
            if (!checkConfig(input)) {
                return;
            }
            this.env = input;
            this.application = app;
            this.debugEnabled = input.isUploadEnabled();
            // A fresh id is made on each init; startDefender names the native launch file after
            // it.
            this.launchId = UUID.randomUUID().toString();
            this.firstLaunch = input.getStore().isFirstStart();
            // On a first start the enable flag comes from the defaults; on later starts the
            // store's enable() decides.
            if (this.firstLaunch) {
                this.enabled = input.getDefaults().isCrashReportEnabled();
                logIfDebug("isFirst");
            } else {
                this.enabled = input.getStore().enable();
            }
            boolean isMainProcess = MetricsUtils.isMainProcess(app);
            if (isMainProcess) {
                // Only the main process reports the fork start, and it does so before the
                // pull-alive checks below.
                input.getStore().reportForkStart();
            }
            this.recoverable = input.getStore().isSafeModeEnabled();
            int sampleRate = input.getStore().getLaunchExpCount();
            // A recorded count of -1 skips this. Any other count below the threshold (getSampleRate)
            // re-applies a patch that fixed an earlier secure mode, e.g. count 2 with threshold 3.
            if (this.enabled && sampleRate != -1 && sampleRate < getEnv().getSampleRate()) {
                input.getStore().applyPatchIfNeeded();
            }
            // Non-main processes and an unknown task state (-1) return without setting
            // initialized, so startDefender later only logs "not init".
            if (!isMainProcess) {
                log("Not Main Process, Return");
                return;
            } else if (MetricsUtils.getTaskState(app) == -1) {
                log("unknown pull alive state");
                return;
            } else {
                // Any other non-zero task state counts as pulled alive; for example, state 1 sets
                // pullAlive and skips store.init() below.
                if (MetricsUtils.getTaskState(app) != 0) {
                    this.pullAlive = true;
                    log("Pull Alive");
                }
                // Disabled or pulled-alive launches still become initialized but skip
                // store.init(). For the pull-alive case, startDefender(true) performs that init
                // later.
                if (!this.enabled || this.pullAlive) {
                    log("Init Done: " + (System.currentTimeMillis() - this.startTime));
                    this.initialized = true;
                    return;
                }
                input.getStore().init();
                log("Init Done: " + (System.currentTimeMillis() - this.startTime));
                this.initialized = true;
            }
        } catch (Throwable t) {
            try {
                String message = Log.getStackTraceString(t);
                logIfDebug(message);
                // pullAlive reflects how far init2 got before the failure, and a pulled-alive
                // launch records nothing.
                if (input.getStore() != null && !this.pullAlive) {
                    input.getStore().recordCorruption(message);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public String getLaunchId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3675067)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3675067);
        } else if (TextUtils.isEmpty(this.launchId)) {
            return "empty-launch-id";
        } else {
            return this.launchId;
        }
    }

    public boolean isDebug() {
        return this.debugEnabled;
    }

    public boolean isFirstLaunch() {
        return this.firstLaunch;
    }

    public final void logIfDebug(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8011020)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8011020);
        } else if (this.debugEnabled) {
            System.out.println("LD Main:  \t\t" + message);
        }
    }

    public final void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 827656)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 827656);
            return;
        }
        System.out.println("LD Main:  \t\t" + message);
    }

    public boolean isSuspended() {
        return this.suspended;
    }

    public void clearSuspended() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10449315)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10449315);
        } else if (this.initialized) {
            this.suspended = false;
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4178486)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4178486);
        } else {
            // Passing false means an enabled launch that was not pulled alive runs the full defend
            // path, while a pulled-alive launch only adds instrumentation.
            startDefender(false);
        }
    }

    private native void nativeIgnoreSignal();

    /**
     * isLegal true is accepted only for a pulled-alive launch. A normal launch called with true
     * falls through to the "Illegal Call" branch.
     */
    public void startDefender(boolean isLegal) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isLegal ? 1 : (byte) 0)}, this, changeQuickRedirect, 8884535)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isLegal ? 1 : (byte) 0)}, this, changeQuickRedirect, 8884535);
            return;
        }
        try {
            if (!this.initialized) {
                log("Start: not init");
            } else if (!this.enabled) {
                log("Disable");
            } else if (this.pullAlive || !isLegal) {
                if (this.pullAlive && !isLegal) {
                    this.env.getStore().addInstrumentation();
                    log("Start (Non-Voluntary PullAlive), return");
                    return;
                }
                log("Start+");
                long startTime2 = System.currentTimeMillis();
                DefenderStage stage = this.env.getStore();
                // A pulled-alive launch skipped store.init() in init2, so it runs here.
                if (this.pullAlive && isLegal) {
                    stage.init();
                }
                // nativeInited is set only when the library loads; ignoreSignal checks it before
                // calling native code.
                if (stage.loadLibrary("met_defender")) {
                    nativeInit(stage.getLaunchFile(getLaunchId()).getAbsolutePath());
                    this.nativeInited = true;
                }
                // If the store still reports an open defend window, that is recorded as corruption
                // with a null message, and the start stops without beginDefend or lifecycle
                // registration.
                if (stage.isInDefend()) {
                    stage.recordCorruption((String) null);
                    log("Start: corruption");
                    return;
                }
                stage.beginDefend();
                // The previous launch's outcome is read before beginLaunch is called for this
                // launch.
                boolean success = stage.isLaunchSuccessful();
                stage.beginLaunch();
                if (!success) {
                    int times2 = stage.incrementExceptionCount();
                    logIfDebug("Start: Failed Count: " + times2);
                    stage.handleExit(times2);
                    // The failure count is compared with the config's sample-rate threshold. For
                    // example, with threshold 3, counts 1 and 2 call onStartupFailure, count 3
                    // cleans the cache and reports, and count 4 or more enters safe mode and sets
                    // suspended, but only if recoverable.
                    int threshold = this.env.getSampleRate();
                    if (times2 < threshold) {
                        stage.onStartupFailure(times2);
                    } else if (times2 == threshold) {
                        stage.cleanCacheAndReport(times2);
                    } else if (this.recoverable) {
                        stage.enterSafeMode(times2);
                        this.suspended = true;
                    }
                }
                // Suspended and pulled-alive launches skip lifecycle registration.
                if (!this.suspended && !this.pullAlive) {
                    stage.registerLifecycle();
                }
                // When an exception occurs, the catch block runs instead, so endDefend is skipped
                // and the defend window stays open.
                stage.endDefend();
                log("Start-: " + (System.currentTimeMillis() - startTime2));
                return;
            } else {
                log("Start: Illegal Call, return");
            }
        } catch (Throwable e) {
            // If recording the corruption also fails, the original error's trace is printed, not
            // reportError's.
            try {
                this.env.getStore().recordCorruption(Log.getStackTraceString(e));
            } catch (Throwable reportError) {
                log("Start:report: " + Log.getStackTraceString(e));
            }
        }
    }

    public BaseMetricsConfig getEnv() {
        return this.env;
    }

    public LaunchStatus getStatusHolder() {
        return this.statusHolder;
    }

    private native void nativeInit(String injectedPath);

    public static LaunchDefender peekInstance() {
        return instance;
    }

    /**
     * These static helpers read fields directly and dereference input without a null check, so
     * callers must pass a constructed instance.
     */
    public static boolean isReady(LaunchDefender input) {
        return input.initialized;
    }

    public static boolean isPullAlive(LaunchDefender input) {
        return input.pullAlive;
    }

    public static Application applicationOf(LaunchDefender input) {
        return input.application;
    }

    public Application getApplication() {
        return this.application;
    }
}
