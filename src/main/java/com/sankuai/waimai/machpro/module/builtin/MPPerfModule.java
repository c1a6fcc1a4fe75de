/*
 * Forwards one custom metric from JS to BabelLogger, made of a key, a numeric value and optional
 * tags.
 */
package com.sankuai.waimai.machpro.module.builtin;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.Map;

@SupportJSThread
public class MPPerfModule extends MPModule {
    public MPPerfModule(MPContext mMachContext) {
        super(mMachContext);
    }

    @JSMethod(methodName = "reportCustomMetrics")
    public void reportCustomMetrics(MachMap values) {
        if (values == null) {
            return;
        }
        try {
            // String.valueOf turns a missing key into the text "null" rather than failing.
            String tag = String.valueOf(values.get("key"));
            // The value is read as a float and truncated to long, so 3.9 becomes 3.
            long value = (long) ErrorReporter.getFloat(values.get("value"));
            Object tagsObject = values.get("tags");
            Map tags = null;
            if (tagsObject != null) {
                // Tags must be a MachMap; any other type throws ClassCastException, which the
                // catch below logs, and then nothing is reported.
                tags = ((MachMap) tagsObject).getJavaMap();
            }
            BabelLogger.log(new Log.Builder("").tag(tag).generalChannelStatus(true).optional(tags).value(value).build());
        } catch (Exception e) {
            MPLog.error("PerfModule error:" + e.getMessage());
        }
    }
}
