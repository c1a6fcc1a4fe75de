/*
 * Holds the "msc_render_reports" remote config as a lazily created singleton and turns its
 * per-metric sampling rates into per-report yes/no decisions. The static block registers one
 * supplier per render report key. Each supplier reads the current rate and compares it with a
 * fresh random draw, so every isReportEnabled call makes a new sampling decision. Keys with no
 * registered supplier are always reported. Two plain boolean flags from the same config are
 * exposed as well.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.lib.interfaces.RemoteConfigBase;
import com.meituan.msc.modules.reporter.RenderReporter;
import com.sankuai.titans.protocol.utils.IGet;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MSCRenderReportsConfig extends RemoteConfigBase<MSCRenderReportsConfig.Config> {

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed instance.
     */
    public static volatile MSCRenderReportsConfig instance;

    public static MSCRenderReportsConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderReportsConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderReportsConfig();
                }
            }
        }
        return instance;
    }

    public static final Random random = new Random();

    /**
     * Returns true for unregistered keys. Registered keys call their supplier each time, so two
     * calls with the same key can give different answers.
     */
    public static boolean isReportEnabled(String reportKey) {
        IGet<Boolean> active = reportSwitches.get(reportKey);
        if (active == null) {
            return true;
        }
        return active.get();
    }

    /**
     * The static block that fills this map must stay below this declaration, since static
     * initializers run in textual order and the map would still be null otherwise.
     */
    public static Map<String, IGet<Boolean>> reportSwitches = new ConcurrentHashMap<>();

    public MSCRenderReportsConfig() {
        super("msc_render_reports", Config.class, false);
    }

    static {
        PaladinFacade.recordId(-5744789344635255585L);

        // 渲染 Frame
        reportSwitches.put("msc.render.js.duration", MSCRenderReportsConfig::shouldSampleJsInit);
        reportSwitches.put("msc.render.js.inject.duration", MSCRenderReportsConfig::shouldSampleJsInject);
        reportSwitches.put("msc.render.js.import.duration", MSCRenderReportsConfig::shouldSampleImportScripts);
        reportSwitches.put("msc.render.css.init.duration", MSCRenderReportsConfig::shouldSampleCssInit);
        reportSwitches.put("msc.render.rlist.native.duration", MSCRenderReportsConfig::shouldSampleRlistNative);
        reportSwitches.put("msc.render.native.queue.duration", MSCRenderReportsConfig::shouldSampleCallJs);
        reportSwitches.put("msc.render.rlist.item.duration", MSCRenderReportsConfig::shouldSampleRListItem);
        reportSwitches.put("msc.render.view.depth", MSCRenderReportsConfig::shouldSampleDepth);
    }

    @Keep
    public static class Config {
        /**
         * Random.nextDouble() returns values in [0.0, 1.0), so the default 0.0 passes only on an
         * exact zero draw, and a rate of 1.0 always passes.
         */
        public double importScriptsSamplingRate = 0.0;
        public double jsInjectSamplingRate = 0.0;
        public double jsInitSamplingRate = 0.0;
        public double rListItemSamplingRate = 0.0;
        public double cssInitSamplingRate = 0.0;
        public double depthSamplingRate = 0.0;
        public double rlistNativeSamplingRate = 0.0;
        public double callJSSamplingRate = 0.0;

        public boolean ignoreInMeasureLoopForPositioned = true;

        public boolean shouldReportPageConfig = false;
    }

    public static boolean shouldIgnoreMeasureLoop() {
        return getInstance().config.ignoreInMeasureLoopForPositioned;
    }

    public static Boolean shouldSampleJsInit() {
        // Sampled when the rate is at least the draw: with a rate of 0.25, a draw of 0.1 samples
        // and a draw of 0.4 does not.
        return getInstance().config.jsInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleJsInject() {
        return getInstance().config.jsInjectSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleImportScripts() {
        return getInstance().config.importScriptsSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCssInit() {
        return getInstance().config.cssInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRlistNative() {
        return getInstance().config.rlistNativeSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCallJs() {
        return getInstance().config.callJSSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRListItem() {
        return getInstance().config.rListItemSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleDepth() {
        return getInstance().config.depthSamplingRate >= random.nextDouble();
    }

    public static boolean shouldReportPageConfig() {
        return getInstance().config.shouldReportPageConfig;
    }

    @Override
    public void onRemoteConfigChanged(String version) {
        // Only logs the version. The sampling methods read config on every call, so nothing here
        // needs to refresh state.
        RenderReporter.d("MSCReportUtils", "onRemoteConfigChanged: " + version);
    }
}
