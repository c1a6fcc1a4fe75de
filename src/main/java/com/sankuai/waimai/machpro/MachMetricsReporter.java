/*
 * Reports container metrics through the Weaver library and ignores card-mode contexts. Static
 * calls open and close a named online-metrics trace and post an FFP event for Activity contexts.
 * FfpStats counts view operations and per-stage API calls until it is disabled. Its buildReport
 * turns the counts into a map and posts the first report as FFP data.
 */
package com.sankuai.waimai.machpro;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.meituan.android.common.weaver.impl.ffp.ActivityFfpEvent;
import com.meituan.android.common.weaver.impl.ffp.NamedFfpEvent;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.diagnose.TraceMode;
import com.sankuai.waimai.machpro.instance.MPContext;

import java.util.HashMap;
import java.util.Map;

public class MachMetricsReporter {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(6867523468564560776L);
    }

    /**
     * Begins a trace named by key, which reportMetric must end later with the same key. Null or
     * card-mode contexts are ignored.
     */
    public static void reportOnlineMetric(MPContext context, String key) {
        if (context != null && !context.isCardMode()) {
            Weaver.diagnose(DiagnoseType.CONTAINER)
                    .setMode(TraceMode.ONLINE_METRICS)
                    .begin(key);
        }
    }

    public static void reportMetric(MPContext context, String key) {
        if (context != null && !context.isCardMode()) {
            Weaver.diagnose(DiagnoseType.CONTAINER)
                    .setMode(TraceMode.ONLINE_METRICS)
                    .end(key);
        }
    }

    public static void reportFfpData(Context context, Map<String, Object> report) {
        // The event is built from an Activity, so any other context, including null, drops the
        // report.
        if (!(context instanceof Activity)) {
            return;
        }
        NamedFfpEvent ffpEvent = new ActivityFfpEvent("", (Activity) context);
        ffpEvent.putExtras(report);
        Weaver.getEventBus().post(ffpEvent);
    }

    /**
     * Counters for one container; once disabled is true, every recording method returns without
     * changing anything.
     */
    public static class FfpStats {
        public boolean disabled;
        /**
         * Grouping key for recordApiCall; this class sets it only in the constructor, so all calls
         * land under its first value unless a caller changes it.
         */
        public String stage;
        public int createViewCount;
        public int updateViewCount;
        public int deleteViewCount;
        public Map<String, ArrayMap<String, Long>> apiStats;

        public FfpStats() {
            stage = "containerCreate";
            apiStats = new HashMap<>();
        }

        public void recordApiCall(String apiName, long cost) {
            if (disabled) {
                return;
            }
            // stage -> {apiCount, apiDuration}
            ArrayMap<String, Long> countMap;
            // A new stage gets a map seeded with zeros; for example, two calls costing 5 and 7
            // leave apiCount at 2 and apiDuration at 12.
            if (apiStats.containsKey(stage)) {
                countMap = apiStats.get(stage);
            } else {
                countMap = new ArrayMap<>();
                countMap.put("apiCount", 0L);
                countMap.put("apiDuration", 0L);
            }
            if (countMap != null) {
                countMap.put("apiCount", countMap.get("apiCount") + 1);
                countMap.put("apiDuration", countMap.get("apiDuration") + cost);
                apiStats.put(stage, countMap);
            }
        }

        public void countViewCreate() {
            if (disabled) {
                return;
            }
            createViewCount++;
        }

        public void countViewUpdate() {
            if (disabled) {
                return;
            }
            updateViewCount++;
        }

        public void countViewDelete() {
            if (disabled) {
                return;
            }
            deleteViewCount++;
        }

        public Map<String, Object> buildReport(MPContext instance, boolean disabled) {
            if (instance != null && !instance.isCardMode()) {
                // Storing the flag here means a first call with false keeps counting, while a
                // later call with true stops it and drops the _first suffix from the keys.
                this.disabled = disabled;

                Map<String, Object> report = new HashMap<>();

                String suffix = disabled ? "" : "_first";

                report.put("ffp_create_view_count" + suffix, createViewCount);
                report.put("ffp_update_view_property_and_attribute_count" + suffix, updateViewCount);
                report.put("ffp_delete_view_count" + suffix, deleteViewCount);
                report.put("ffp_mp_api" + suffix, apiStats);

                // The first report is also sent as FFP data
                if (!disabled) {
                    reportFfpData(instance.getContext(), report);
                }
                return report;
            }
            // Null or card-mode instances switch counting off for good and get no report.
            this.disabled = true;
            return null;
        }
    }
}
