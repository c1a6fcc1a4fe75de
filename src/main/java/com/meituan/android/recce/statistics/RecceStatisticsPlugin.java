/*
 * Connects Recce's reporting to the app's Babel logger when the plugin is initialised. The plugin
 * declares no permissions.
 */
package com.meituan.android.recce.statistics;

import android.content.Context;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.reporter.ReportSink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installs the report sink of the Recce runtime at init: metrics and events of Recce pages go to
 * the app's Babel log.
 */
public class RecceStatisticsPlugin extends BaseReccePlugin {
    @Override
    public void init(Context context) {
        // Leaves an already installed reporter in place, so a repeated init does not replace a
        // sink set earlier.
        if (RecceManager.getReporter() == null) {
            RecceManager.setReporter(new BabelReportSink());
        }
    }

    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public String getPluginName() {
        return "RecceStatisticsPlugin";
    }

    @Override
    public String getBundleName() {
        return "1.26.0.8";
    }

    /** Writes each Recce metric or event as one Babel log entry of its name. */
    static final class BabelReportSink implements ReportSink {
        @Override
        public void reportEvent(String name, String token, String businessId, String errorInfo, Map<String, Object> params) {
            // Copies the params so the caller's map is not changed. token and businessId overwrite
            // any params of the same name.
            Map<String, Object> fields = params == null ? new HashMap<>() : new HashMap<>(params);
            fields.put("token", token);
            fields.put("businessId", businessId);
            BabelLogger.log(name, errorInfo, fields);
        }

        @Override
        public void reportValues(String name, Map<String, Object> params, List<Float> values) {
            Map<String, Object> fields = params == null ? new HashMap<>() : new HashMap<>(params);
            // The float list goes in whole under the key values, replacing any param of that name.
            fields.put("values", values);
            BabelLogger.log(name, fields);
        }
    }
}
