/*
 * Drives the start-up through the launcher's stages in a fixed order. The launch guard starts
 * first, then the init launcher, the property stores and appAttach; onCreate adds the host tasks,
 * shows the privacy gate and runs appCreate; homeLoaded follows when MainActivity first resumes.
 * Each step sits behind its own boolean flag, so a second call, from the normal path or from the
 * secure-mode restart, does nothing. Collaborators are loaded by class name, and any that fail to
 * load are recorded in unavailable with the reason instead of stopping the launch.
 */
package com.rentenia.android.sellermp;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.aurora.Task;
import com.meituan.android.aurora.TaskScheduler;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.ServiceRegistry;
import com.meituan.android.talmetia.TalmeTiaLauncher;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.metrics.BaseMetricsConfig;
import com.meituan.metrics.LaunchDefender;
import com.rentenia.android.sellermp.env.EnvSwitcher;
import com.rentenia.android.sellermp.privacy.PrivacyManager;
import com.rentenia.android.sellermp.utils.top.activity.TopActivityHolder;
import com.rentenia.android.ui.klprivacydialog.export.PrivacyDialogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's Application. attachBaseContext fills the property stores, starts the init tasks and
 * runs the appAttach stage; onCreate adds the app's own start-up tasks and puts up the privacy
 * gate; once the user has agreed, the appCreate stage runs. initSdks and continueLaunch run once
 * each; the launch defender's config (LaunchDefendConfig.startUpload) calls them to go on from secure mode.
 */
public class MainApplication extends AuroraApplication {
    /** the host's init-task callback; loaded by name, as it needs most SDKs of the app */
    static final String HOST_INITIALIZER = "com.rentenia.android.sellermp.SellerMpInitializer";
    /** the app's own start-up tasks (appCreate stage); loaded by name like the init-task entries */
    static final String[] HOST_TASKS = {
            "com.rentenia.android.sellermp.init.LifecycleInit",
            "com.rentenia.android.sellermp.init.PaladinInit",
            "com.rentenia.android.sellermp.init.StorageCleanInit",
            "com.rentenia.android.sellermp.init.PhoenixInit",
            "com.rentenia.android.sellermp.init.DownloaderInit",
            "com.rentenia.android.sellermp.privacy.PrivacyPermissionInit",
            "com.rentenia.android.sellermp.epassport.EpassportConfigInitTask",
    };
    /** the launch guard's config (secure mode after repeated crashed starts); loaded by name, as its patcher needs the hotfix SDK */
    static final String LAUNCH_DEFEND_CONFIG = "com.rentenia.android.sellermp.launchdefend.LaunchDefendConfig";

    /**
     * Once-only flags for initSdks, continueLaunch, initAppCreate and startHomeStage. Each is set
     * before its step's work starts, so a repeated call returns at once even if that work threw.
     */
    private boolean sdksStarted;
    private boolean launchContinued;
    private boolean appCreated;
    private boolean homeStageStarted;
    /** host tasks or the host initializer that could not be loaded, with the reason */
    public final List<String> unavailable = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set first so that the launch guard, the init tasks and AppTaskUtils can reach the
        // application through AppContextHolder this early.
        AppContextHolder.setContext(this);
        // Comes before any SDK work, so this start is recorded before anything that could crash
        // it.
        startLaunchGuard();
        // createInitializer returns null when the host initializer cannot be loaded, and that null
        // is passed on as is.
        TalmeTiaLauncher.init(this, createInitializer());
        // Filled before initSdks, so the tasks started there can read the build and service
        // values.
        fillPropertyStores();
        // After repeated crashed starts the guard is suspended: the launch stops here and the first
        // activity is swapped for the secure-mode screen, whose restart goes on through the config.
        if (!LaunchDefender.getInstance().isSuspended()) {
            initSdks(this);
        }
    }

    /** Sets up the launch guard with the app's config and records this start (LaunchDefender init2, start). */
    void startLaunchGuard() {
        try {
            // The config is loaded by reflection and must have a public constructor taking a
            // Context.
            BaseMetricsConfig config = (BaseMetricsConfig) Class.forName(LAUNCH_DEFEND_CONFIG)
                    .getConstructor(Context.class).newInstance(this);
            LaunchDefender.getInstance().init2(this, config);
            LaunchDefender.getInstance().start();
        } catch (Throwable t) {
            unavailable.add(LAUNCH_DEFEND_CONFIG + ": " + t);
            System.out.println("MainApplication: launch guard not available: " + t);
        }
    }

    /** During attachBaseContext the system has not recorded the Application yet: answer with this. */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        // While the base context has no Application recorded, super returns null; falling back to
        // this keeps callers from getting null.
        return context != null ? context : this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A suspended guard leaves continueLaunch to the secure-mode restart path.
        if (!LaunchDefender.getInstance().isSuspended()) {
            continueLaunch();
        }
    }

    /** Starts the init tasks and runs the appAttach stage (once). */
    public void initSdks(Context context) {
        if (sdksStarted) {
            return;
        }
        // Set before the work, so a startTasks that throws still leaves the flag set and is not
        // retried.
        sdksStarted = true;
        TalmeTiaLauncher.startTasks(context);
        // Dispatched only after startTasks has returned.
        TalmeTiaLauncher.dispatchStage("appAttach");
    }

    /** Adds the app's start-up tasks and shows the privacy gate; goes on to appCreate if agreed. */
    public void continueLaunch() {
        if (launchContinued) {
            return;
        }
        launchContinued = true;
        TaskScheduler scheduler = TaskScheduler.getInstance();
        // A class that fails to load is skipped after loadTask records it; the rest are still
        // added, in array order.
        for (String name : HOST_TASKS) {
            Task task = loadTask(name);
            if (task != null) {
                // Each task is added with the priority of the appCreate stage rather than its own.
                scheduler.addMainTask(task, TalmeTiaLauncher.toPriority("appCreate"));
            }
        }
        EnvSwitcher.registerEnvListener();
        // Dialogs such as the env switch's open on the activity last resumed.
        registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked, so the holder has the latest resumed activity, not a
                // stack of them.
                TopActivityHolder.getInstance().setActivity(activity);
            }
        });
        // The dialog is requested first. An agreement already on record lets appCreate run now;
        // otherwise appCreate waits for a later initAppCreate(true).
        PrivacyManager.getInstance().showPrivacyDialog(this);
        if (PrivacyDialogManager.getInstance().isAgreePrivacy()) {
            initAppCreate(true);
        }
    }

    /** Runs the appCreate stage once the user has agreed to the privacy policy. */
    public void initAppCreate(boolean agreed) {
        // A false argument returns without setting appCreated, so a refusal does not block a later
        // agreement.
        if (!agreed || appCreated) {
            return;
        }
        appCreated = true;
        TalmeTiaLauncher.dispatchStage("appCreate");
    }

    /** Runs the homeLoaded stage (then homeDelay and homeIdle) when the home first shows. */
    public void startHomeStage() {
        if (homeStageStarted) {
            return;
        }
        homeStageStarted = true;
        // The flag is set before dispatch, so every resume of MainActivity after the first returns
        // early.
        TalmeTiaLauncher.dispatchStage("homeLoaded");
    }

    /** Writes the build and service settings that the init tasks and SDKs read. */
    void fillPropertyStores() {
        // AppTaskUtils.isDebug reads "debug" back from this store, so isDebug follows
        // AppInfo.DEBUG once this has run.
        PropertyStore build = TalmeTiaProxy.INSTANCE.getService("build");
        build.put("debug", AppInfo.DEBUG);
        build.put("versionCode", AppInfo.VERSION_CODE);
        build.put("versionName", AppInfo.VERSION_NAME);

        PropertyStore service = TalmeTiaProxy.INSTANCE.getService("service");
        // Ids and tokens issued to the app by its service providers: placeholders here.
        service.put("catAppId", 0);
        // The name-style ids here all reuse AppInfo.APP_ID, so changing the app id there changes
        // every one of them.
        service.put("appId", AppInfo.APP_ID);
        service.put("appIdDebug", AppInfo.APP_ID);
        service.put("ddAppName", AppInfo.APP_ID);
        service.put("lxAppName", AppInfo.APP_ID);
        service.put("lxCategory", AppInfo.APP_ID);
        service.put("mmpAppCode", AppInfo.APP_ID);
        service.put("locateAuthKey", "YOUR_LOCATE_AUTH_KEY");
        service.put("wxAppId", "YOUR_WEIXIN_APP_ID");
        // The perf name and token come in normal and Debug pairs; this code does not choose
        // between them.
        service.put("perfAppName", "klseller_android");
        service.put("perfAppNameDebug", "klseller_android_test");
        service.put("perfToken", "YOUR_PERF_TOKEN");
        service.put("perfTokenDebug", "YOUR_PERF_TOKEN_DEBUG");

        PropertyStore bizpay = TalmeTiaProxy.INSTANCE.getService("bizpay");
        bizpay.put("bizAppName", AppInfo.APP_ID);
        // Stored as an empty list rather than null.
        bizpay.put("payCookie", new ArrayList<Object>());
        bizpay.put("payEnv", "prod");
        bizpay.put("payHost", "");

        PropertyStore epassport = TalmeTiaProxy.INSTANCE.getService("epassport");
        epassport.put("envType", 4);
        epassport.put("epassportAppKey", "YOUR_EPASSPORT_APP_KEY");
        epassport.put("epassportAppSecret", "YOUR_EPASSPORT_APP_SECRET");

        TalmeTiaProxy.INSTANCE.getService("push").put("pushPassWord", "YOUR_PUSH_PASSWORD");

        PropertyStore privacy = TalmeTiaProxy.INSTANCE.getService("privacy");
        privacy.put("app", AppInfo.APP_ID);
        // Logcat output for the privacy store follows the same DEBUG flag as the build store.
        privacy.put("enableLogcat", AppInfo.DEBUG);
    }

    /**
     * Returns null on any Throwable, after recording it; attachBaseContext passes that null to
     * TalmeTiaLauncher.init.
     */
    private ServiceRegistry createInitializer() {
        try {
            // Needs a public no-argument constructor; Class.newInstance also passes on checked
            // exceptions from it, which the catch absorbs.
            return (ServiceRegistry) Class.forName(HOST_INITIALIZER).newInstance();
        } catch (Throwable t) {
            unavailable.add(HOST_INITIALIZER + ": " + t);
            System.out.println("MainApplication: " + HOST_INITIALIZER + " not available: " + t);
            return null;
        }
    }

    /**
     * Uses the same load-or-record steps as createInitializer; a class that is found but is not a
     * Task fails the cast and is recorded as well.
     */
    private Task loadTask(String name) {
        try {
            return (Task) Class.forName(name).newInstance();
        } catch (Throwable t) {
            unavailable.add(name + ": " + t);
            System.out.println("MainApplication: start-up task " + name + " not available: " + t);
            return null;
        }
    }
}
