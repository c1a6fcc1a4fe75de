package com.meituan.msc.extern;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msc.modules.container.ActivityRecordManager;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The container's hold on the host: its context, env info, city and user sources. */
public final class MSCEnvHelper {
    private static volatile IEnvInfo envInfo;
    private static volatile Context context;
    private static volatile CityController cityController;
    private static volatile MSCUserCenter userCenter;
    private static volatile ContextInitializer hostInitializer;
    private static final Map<String, Object> tags = new ConcurrentHashMap<>();

    private MSCEnvHelper() {
    }

    public static synchronized void init(IEnvInfo info) {
        envInfo = info;
        if (info != null && info.getApplicationContext() != null) {
            context = info.getApplicationContext().getApplicationContext();
            if (context instanceof Application) {
                ActivityRecordManager.INSTANCE.register((Application) context);
            }
        }
        MSCLogger.info("MSCEnvHelper", "init", info == null ? null : info.getAppID());
    }

    public static boolean isInited() {
        return envInfo != null;
    }

    public static IEnvInfo getEnvInfo() {
        return envInfo;
    }

    public static Context getContext() {
        return context;
    }

    /** Used before init by a host that only has a context (the container's own activity). */
    public static void ensureContext(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
            if (context instanceof Application) {
                ActivityRecordManager.INSTANCE.register((Application) context);
            }
        }
    }

    /** What the host runs to set the container up when the container is used before the host did. */
    public static void setHostInitializer(ContextInitializer initializer) {
        hostInitializer = initializer;
    }

    /** Runs the host's initializer (once the container has a context at least). */
    public static void startHostInit(Context ctx) {
        ensureContext(ctx);
        ContextInitializer initializer = hostInitializer;
        if (initializer != null && !isInited()) {
            initializer.init(ctx.getApplicationContext());
        }
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setCityController(CityController controller) {
        cityController = controller;
    }

    public static CityController getCityController() {
        return cityController;
    }

    public static void setMSCUserCenter(MSCUserCenter center) {
        userCenter = center;
    }

    public static MSCUserCenter getMSCUserCenter() {
        return userCenter;
    }

    public static void setTag(String key, Object value) {
        tags.put(key, value);
    }

    public static Object getTag(String key) {
        return tags.get(key);
    }

    public static boolean needHideFirstPageNavigationBarBackImage() {
        return false;
    }
}
