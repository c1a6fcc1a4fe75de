/*
 * Singleton that keeps one JSON snapshot of the device state for the push side. init stores the
 * context and host config, has the config register its listeners, registers the live-scene
 * listener and writes the first snapshot. Each later callback (environment, foreground,
 * background, live scene) calls update with its event name. update rebuilds the snapshot from the
 * config getters, the foreground flag and LiveSceneManager's scene result, stores it, and logs it.
 * Foreground changes are also forwarded to PushContextHolder so the push channel can follow the
 * app state.
 */
package com.dianping.base.push.medusa;

import android.app.Application;
import android.content.Context;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushPreferences;
import com.dianping.monitor.impl.MetricMonitorService;

import org.json.JSONObject;

/**
 * Medusa, the push SDK's device-state part: keeps the push side's view of the device (uuid, user,
 * city, foreground, live-notification scenes) up to date. Each change rebuilds the state, logs it
 * and keeps it in the "medusa" preferences as "medusa_state".
 */
public class MedusaManager {
    /**
     * Volatile is needed for double-checked locking, so other threads never see a half-built
     * instance.
     */
    private static volatile MedusaManager instance;

    private volatile Context context;
    private volatile MedusaConfig config;
    private volatile boolean foreground;
    private volatile MetricMonitorService metricMonitorService;

    public static MedusaManager getInstance() {
        if (instance == null) {
            synchronized (MedusaManager.class) {
                if (instance == null) {
                    instance = new MedusaManager();
                }
            }
        }
        return instance;
    }

    /** Takes the host's config, registers its listeners and the live-scene config, then records the first state. */
    public void init(Application application, MedusaConfig medusaConfig) {
        context = application;
        config = medusaConfig;
        // Context and config are assigned first, so a listener that fires during registration
        // already reaches a working update.
        medusaConfig.registerCityListener();
        medusaConfig.registerDeviceListener();
        medusaConfig.registerUserListener();
        medusaConfig.registerLifecycleCallbacks();
        LiveSceneManager.getInstance().registerHornListener();
        // The init snapshot records foreground as false, since the flag starts false until a
        // lifecycle callback calls onForeground.
        update("init");
    }

    public Context getContext() {
        return context;
    }

    /** The uuid, user or city changed. */
    public void onEnvironmentChanged() {
        update("environment");
    }

    public void onForeground() {
        foreground = true;
        // The push holder may restart or stop its channel on this change when push is closed in
        // background.
        PushContextHolder.updateAppState(true);
        update("foreground");
    }

    public void onBackground() {
        foreground = false;
        PushContextHolder.updateAppState(false);
        update("background");
    }

    public void onLiveSceneChanged() {
        update("liveScene");
    }

    public MetricMonitorService getMetricMonitorService() {
        if (metricMonitorService == null) {
            // Built on the first call from the cat app id and the context stored by init, then
            // reused.
            metricMonitorService = new MetricMonitorService(PushContextHolder.getCatAppId(), context);
        }
        return metricMonitorService;
    }

    /** The state as last recorded, null before init. */
    public JSONObject getState() {
        if (context == null) {
            return null;
        }
        try {
            // With nothing stored the default "{}" yields an empty object; stored text that does
            // not parse gives null.
            return new JSONObject(PushPreferences.obtain(context, "medusa").getString("medusa_state", "{}"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized, so concurrent events write whole snapshots one after another and getState sees
     * the last one written.
     */
    private synchronized void update(String event) {
        MedusaConfig cfg = config;
        // Events arriving before init are dropped.
        if (cfg == null || context == null) {
            return;
        }
        try {
            // Built from scratch each time, so scenes or sceneExtras missing from the current
            // scene result vanish from the stored state instead of keeping older values.
            JSONObject state = new JSONObject();
            state.put("event", event);
            state.put("uuid", cfg.getUuid());
            state.put("userId", cfg.getUserId());
            state.put("cityId", cfg.getCityId());
            state.put("foreground", foreground);
            LiveSceneManager.SceneResult scene = LiveSceneManager.getInstance().getSceneResult();
            state.put("romType", scene.romType);
            if (scene.results != null) {
                state.put("scenes", scene.results);
            }
            if (scene.extraResults != null) {
                state.put("sceneExtras", scene.extraResults);
            }
            state.put("time", System.currentTimeMillis());
            // Stored and logged only after every field is put; an exception from a config getter
            // or the scene lookup skips both and is logged as an error.
            PushPreferences.obtain(context, "medusa").putString("medusa_state", state.toString());
            PushLogger.log("Medusa", state.toString());
        } catch (Exception e) {
            PushLogger.logError("Medusa", e.toString());
        }
    }
}
