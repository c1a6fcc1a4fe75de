/*
 * Moves process details from a raw log's "val_lab" object into the processed log and marks logs
 * made outside the main process. Each known key is removed from "val_lab", type-checked, then
 * written either to processedLog or to the raw log's top level. When "val_lab" supplies no process
 * name, the current process name fills "pn". Any exception thrown along the way is swallowed,
 * which ends processing for that log.
 */
package com.meituan.android.common.statistics.innerdatabuilder;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

public class ProcessInfoBuilder extends BaseBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ProcessInfoBuilder INSTANCE = new ProcessInfoBuilder();
    }

    public ProcessInfoBuilder() {
    }


    @Override
    public void onProcessData(Context context, JSONObject log, JSONObject processedLog, JSONObject channel, long appearTime) {
        if (PatchProxy.isSupport(new Object[]{context, log, processedLog, channel, new Long(appearTime)}, this, changeQuickRedirect, 13071063)) {
            PatchProxy.accessDispatch(new Object[]{context, log, processedLog, channel, new Long(appearTime)}, this, changeQuickRedirect, 13071063);
            return;
        }
        if (processedLog == null)
            return;
        try {
            // The raw log is dereferenced without a null check, so a null log throws here and the
            // catch skips every step below, including the "pn" fallback.
            JSONObject valLab = log.optJSONObject("val_lab");
            if (valLab != null) {
                // The key is removed even when its type does not match, so a value such as "1" (a
                // String) is dropped from "val_lab" and not forwarded.
                Object fromChildProc = valLab.remove("from_child_proc");
                if (fromChildProc instanceof Integer) {
                    processedLog.put("from_child_proc", fromChildProc);
                }

                Object process = valLab.remove("process");
                if (process instanceof String) {
                    // A string process name is copied under the shorter key "pn".
                    processedLog.put("pn", process);
                }
                Object mreqId = valLab.remove("mreq_id");
                if (mreqId instanceof String) {
                    // Unlike the other two keys, "mreq_id" is moved to the raw log's top level
                    // rather than into processedLog.
                    log.put("mreq_id", mreqId);
                }
            }

            // Runs only when "val_lab" gave no string "process", so a name already taken from
            // "val_lab" takes precedence.
            if (!processedLog.has("pn"))
                processedLog.put("pn", ProcessUtils.getCurrentProcessName(context));
            // Tested against the process running this code, whatever name "pn" now holds.
            if (!(ProcessUtils.isMainProcess(context))) {
                processedLog.put("from_independent_sub_process", 1);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static ProcessInfoBuilder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5090879)) {
            return (ProcessInfoBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5090879);
        } else {
            return SingletonHolder.INSTANCE;
        }
    }

    @Override
    public boolean checkIfNeedReport() {
        // Returns the inherited mNeedReport flag, unlike PrivacyDataBuilder, which always returns
        // true.
        return mNeedReport;
    }
}
