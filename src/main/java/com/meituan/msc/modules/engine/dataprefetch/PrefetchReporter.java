/*
 * Sends data-prefetch metrics through the BaseReporter record builder, tagged from a ReportContext
 * built from the app runtime. The duration metric splits a run from PrefetchTimings into phases.
 * The two success-rate metrics, one for a single prefetch and one for config parsing, go out
 * through sendRealTime.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.ReportContext;

public class PrefetchReporter extends BaseReporter {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-573794681892467843L);
    }

    public static PrefetchReporter create(AppRuntime engine) {
        return new PrefetchReporter(ReportContext.from(engine));
    }

    public PrefetchReporter(ReportContext context) {
        super(context);
    }

    public void reportPrefetchDuration(String url, String pagePath, String configUrl, PrefetchTimings timings) {
        // Without timings nothing is reported.
        if (timings == null) {
            return;
        }

        long requestEnd = timings.requestEndTime;
        long routeStart = timings.routeTime;
        long prefetchStart = timings.startTime;
        long fetchStart = timings.fetchConfigStartTime;
        long fetchEnd = timings.fetchConfigEndTime;
        long parseConfigEnd = timings.parseConfigEndTime;
        long parseValueEnd = timings.parseValueEndTime;

        // The value runs from route time to request end, and the tags split the run into phases.
        // Example: start 0, route 5, config fetch 10 to 40, config parsed 55, value parsed 70,
        // request end 120 gives value 115 and tags 5, 30, 15, 15, 50. The gap from route to fetch
        // start falls in the value but in no phase tag.
        record("msc.dynamic.parse.prefetch.duration")
                .value(requestEnd - routeStart)
                .tag("pagePath", url)
                .tag("purePath", UrlUtils.getPurePath(url))
                .tag("url", pagePath)
                .tag("configUrl", configUrl)
                .tag("routeToPrefetchTime", routeStart - prefetchStart)
                .tag("fetchConfigTime", fetchEnd - fetchStart)
                .tag("parseConfigTime", parseConfigEnd - fetchEnd)
                .tag("parseValueTime", parseValueEnd - parseConfigEnd)
                .tag("requestTime", requestEnd - parseValueEnd)
                .send();
    }

    /**
     * Per-request outcome, with value, error code and message passed through as given; sent with
     * sendRealTime, unlike the duration metric's send.
     */
    public void reportPrefetchSuccess(int value, String url, String pagePath, String configUrl, int errorCode, String errMsg) {
        record("msc.dynamic.parse.prefetch.success.rate")
                .value(value)
                .tag("pagePath", url)
                .tag("purePath", UrlUtils.getPurePath(url))
                .tag("url", pagePath)
                .tag("configUrl", configUrl)
                .tag("errorCode", errorCode)
                .tag("errorMsg", errMsg)
                .sendRealTime();
    }

    /**
     * Config-level outcome, tagged only with the error code and message, with no page or URL tags.
     */
    public void reportConfigSuccess(int value, int errorCode, String errorMsg) {
        record("msc.dynamic.parse.config.success.rate")
                .value(value)
                .tag("errorCode", errorCode)
                .tag("errorMsg", errorMsg)
                .sendRealTime();
    }

}
