/*
 * Creates a singleton that, when the core enables the new init path, wires traffic reporting and
 * background tracking at construction. Each flow-rate event becomes a "vod" traffic record tagged
 * with the background flag, the prefetch flag and the top activity's class name. App foreground
 * and background callbacks update BackgroundManager, whose flag feeds those tags. init gives the
 * core a context and fills the PlayerConfig2 class tables on first use.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meituan.android.aurora.TopActivityProvider;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.player.vodlibrary.flowrate.FlowRateReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * VOD 的初始化入口类
 */
public class VodInitManager {
    public static final String TAG = "MTVodInitManager";

    public static volatile VodInitManager instance;
    public static VodInitManager getInstance() {
        if (instance == null) {
            synchronized (VodInitManager.class) {
                if (instance == null) {
                    instance = new VodInitManager();
                }
            }
        }
        return instance;
    }

    public VodInitManager() {

        // On the old init path no listeners are registered, so this class never updates the
        // background flag.
        if (!LiveCore.getInstance().isNewInitEnabled()) {
            Log.d(TAG, "use old init");
            return;
        }
        Log.d(TAG, "start init");
        FlowRateReporter.getInstance().addListener(new FlowRateReporter.FlowRateListener() {
            // One provider is created per listener and reused for every event.
            final TopActivityProvider activityProvider = new TopActivityProvider();
            @Override
            public void onFlowRateEvent(FlowRateReporter.FlowRateEvent evt) {
                if (evt == null) return;
                Log.d(TAG, "onFlowRate " + evt.bytes);
                Map<String, Object> ext = new HashMap<>();
                // Encoded as 1 or 0; the flag reflects the most recent foreground/background
                // callback.
                ext.put("MTVOD_IS_BACKGROUND", BackgroundManager.getInstance().isBackground() ? 1 : 0);
                ext.put("MTVOD_IS_PREFETCH", evt.isCached ? 1 : 0);
                ext.put("enableBgPlay", true);
                Activity ac = activityProvider.getTopActivity();
                // The text "null" is recorded when no top activity is available.
                ext.put("pageName", ac == null ? "null" : ac.getClass().getName());
                TrafficRecord r = new TrafficRecord(evt.eventName, "vod", evt.eventUrl, 0, evt.bytes, ext);
                Metrics.getInstance().recordTraffic(r);
            }
        });
        // Static method references, so the callbacks need no instance.
        AppStateHelper.getInstance().addForegroundListener(VodInitManager::onForeground);
        AppStateHelper.getInstance().addBackgroundListener(VodInitManager::onBackground);
    }

    public static void onForeground() {
        BackgroundManager.getInstance().setBackground(false);
    }

    public static void onBackground() {
        BackgroundManager.getInstance().setBackground(true);
    }

    /** Gives the core a context when mtplayer.init has not run, and fills PlayerConfig2's class tables once. */
    public synchronized void init(Context context) {
        // Runs on every call; only the class table fill below is guarded.
        LiveCore.getInstance().attachContext(context);
        PlayerConfig2 config = PlayerConfig2.getInstance();
        // Because init is synchronized, concurrent first calls cannot both run config.init().
        if (config.getPlayerClasses() == null) {
            config.init();
        }
    }
}
