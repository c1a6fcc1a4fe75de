/*
 * Turns a JS list of step timings into one stage report for MonitorManager, with one timer mark
 * per usable entry.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.text.TextUtils;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.monitor.MonitorManager;
import com.sankuai.waimai.machpro.monitor.StageTimer;
import com.sankuai.waimai.machpro.util.ErrorReporter;

@SupportJSThread
public class MPMetricsModule extends MPModule {
    public MPMetricsModule(MPContext mMachContext) {
        super(mMachContext);
    }

    @JSMethod(methodName = "reportSteps")
    public void reportSteps(String stageName, MachArray values) {
        // An empty stage name or an empty or missing list returns without reporting.
        if (TextUtils.isEmpty(stageName) || values == null || values.size() <= 0) {
            return;
        }
        StageTimer timer = new StageTimer(stageName);
        for (int i = 0; i < values.size(); i++) {
            // Each MachMap element with a non-empty step adds a mark, and other elements are
            // skipped.
            if (values.get(i) instanceof MachMap) {
                MachMap map = (MachMap) values.get(i);
                String step = ErrorReporter.getString(map.get("step"), "");
                float time = ErrorReporter.getFloat(map.get("time"));
                if (!TextUtils.isEmpty(step)) {
                    // The time is read as a float and truncated, so 12.7 becomes 12.
                    timer.putMark(step, (long) time);
                }
            }
        }

        // Nothing is reported when no entry produced a timestamp, for example when every step was
        // empty.
        if (timer.getTimestamps().size() > 0) {
            MonitorManager.getInstance().report(timer);
        }
    }
}
