/*
 * Gathers the common tags for a reporter: from copies a runtime's app id and runtime id into an
 * ordered map, which BaseReporter then copies.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.msc.modules.engine.AppRuntime;

import java.util.LinkedHashMap;
import java.util.Map;

/** The common tags a reporter attaches to each metric: which mini-program runtime it reports for. */
public class ReportContext {
    public final Map<String, Object> tags = new LinkedHashMap<>();

    public static ReportContext from(AppRuntime runtime) {
        ReportContext context = new ReportContext();
        // A null runtime yields a context with no tags rather than failing.
        if (runtime != null) {
            context.tags.put("mscAppId", runtime.getAppId());
            context.tags.put("runtimeId", runtime.getRuntimeId());
        }
        return context;
    }
}
