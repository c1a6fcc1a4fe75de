/*
 * Turns first-frame timing callbacks into interval records in the shared NetReportCache. ffpStart
 * reserves cache capacity, and ffpMatch records an interval named by technology type and page and
 * then releases capacity. Both return early when reporting is disabled. buildPageKey derives the
 * page identifier from the value map according to its tType. Each method first asks PatchProxy
 * whether a patch handles it and, if so, returns the dispatched result instead.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.FFPProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FFPProviderNetImpl implements FFPProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks page fields by tType; for example, tType "mmp" with mmp_appid "a1" and pagePath "p/x"
     * gives "a1/p/x". A missing or non-string tType gives "unknown", an unrecognized string gives
     * "unknown_tech", and absent fields appear as the text "null".
     */
    public static String buildPageKey(Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, 5668550)) {
            return (String) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, 5668550);
        }
        Object tType = values.get("tType");
        if (!(tType instanceof String)) {
            return "unknown";
        }
        switch ((String) tType) {
            case NATIVE:
                return Objects.toString(values.get("nPage"));
            case MRN:
                return Objects.toString(values.get("pagePath"));
            case MMP:
                return values.get("mmp_appid") + "/" + values.get("pagePath");
            case MSC:
                return values.get("mscAppId") + "/" + values.get("pagePath");
            case KNB:
                try {
                    return new URL(Objects.toString(values.get("pagePath"))).getPath();
                } catch (Throwable throwable) {
                    return "unknown_knb";
                }
            default:
                return "unknown_tech";
        }
    }

    @Override
    public void ffpStart(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, 727592)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, 727592);
            return;
        }
        if (!NetReportCache.isAllEnable()) {
            return;
        }
        // Capacity reserved here is released by ffpMatch whenever that call gets past its own
        // enable check.
        NetReportCache.getInstance().acquireCapacity();
    }

    @Override
    public void ffpMatch(long reportTime, long timestamp, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(reportTime), Long.valueOf(timestamp), values}, this, changeQuickRedirect, 12955972)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(reportTime), Long.valueOf(timestamp), values}, this, changeQuickRedirect, 12955972);
            return;
        }
        if (!NetReportCache.isAllEnable()) {
            return;
        }
        // A null value map skips recording entirely, yet capacity is still released below.
        if (values != null && ("success".equals(values.get("fType")) || NetReportCache.isNeoCoreImageEnabled())) {
            // 开启 neoCoreImageEnabled 时，即使 fType 不是 success 也会记录
            String fType = Objects.toString(values.get("fType"));
            Map extInfo = new HashMap<>();
            extInfo.put("ffp_page", buildPageKey(values));

            if (NetReportCache.isLagEnabled()) {
                Object sampleType = values.get("ffpSampleType");
                // 未设置 ffpSampleType 时记为 0
                extInfo.put("ffpSampleType", sampleType == null ? 0 : sampleType);
            }

            // The interval name is the prefix plus tType, e.g. "ffp_native"; fType is the text
            // "null" when it is absent under the neo-core-image switch.
            NetReportCache.getInstance().recordInterval("ffp_" + values.get("tType"), reportTime, timestamp, extInfo, fType);
        }
        // Runs whether or not an interval was recorded, pairing with the acquire in ffpStart.
        NetReportCache.getInstance().releaseCapacity();
    }

    /**
     * The switch in buildPageKey matches these exact lowercase values, so a tType of "Native"
     * falls through to "unknown_tech".
     */
    private static final String NATIVE = "native";
    private static final String MSC = "msc";
    private static final String MMP = "mmp";
    private static final String MRN = "mrn";
    private static final String KNB = "knb";
}
