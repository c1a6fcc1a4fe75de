/*
 * Accumulates intercepted network traffic into per-day, per-process byte counters and later rolls
 * those counters up into a daily report. handleNewRecord drops loopback URLs and gives the record
 * a business name, first from the configured URL fragments and then from a fallback by source or
 * channel. It then adds the record's tx and rx bytes to two stored longs keyed by date, process
 * and traffic type, and notifies the registered listeners. collectDailyTraffic reads the stored
 * counters for one date, sums them by type key into the caller's map across processes, and deletes
 * them.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.kitefly.ExceptionReporter;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.traffic.listener.HeaderListener;
import com.meituan.metrics.traffic.listener.IndexedRecordListener;
import com.meituan.metrics.traffic.listener.ListenerRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficInterceptedManager {
    /**
     * Single shared instance, created eagerly when the class loads; getInstance returns it.
     */
    public static volatile TrafficInterceptedManager sInstance = new TrafficInterceptedManager();
    private static final String LOGTAG = "TrafficInterceptedManager";
    /**
     * Reporter used by handleNewRecord when an indexed listener throws.
     */
    public static final ExceptionReporter logger = new ExceptionReporter(LOGTAG, 1, 5 * 60 * 1000);
    public static ChangeQuickRedirect changeQuickRedirect;
    // key url value businessName
    public ConcurrentHashMap<String, String> urlToBusiness;

    /**
     * Sets record.businessName to the business of the first fragment in urlToBusiness found inside
     * record.url, and leaves it empty when nothing matches. Records with no URL or an existing
     * name return untouched. ConcurrentHashMap iteration order is not fixed, so a URL containing
     * several fragments may get any one of their businesses.
     */
    public final void assignBusinessName(TrafficRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 4662318)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 4662318);
            return;
        }
        if (TextUtils.isEmpty(record.url) || !TextUtils.isEmpty(record.businessName)) {
            return;
        }
        if (urlToBusiness == null) {
            // A fragment listed under several businesses keeps only the business put last in
            // iteration order, so each fragment maps to one name.
            urlToBusiness = new ConcurrentHashMap<>();
            Map<String, Set<String>> urlMapBusinessConfig = MetricsConfigManager.getInstance().getMetricsConfig().getTrafficConfig().urlMapBusinessConfig;
            for (Map.Entry<String, Set<String>> entry : urlMapBusinessConfig.entrySet()) {
                for (String url : entry.getValue()) {
                    urlToBusiness.put(url, entry.getKey());
                }
            }
            LogUtils2.d(LOGTAG, "assignBusinessNameByUrl urlMapBusinessConfig:", urlMapBusinessConfig);
        }

        if (TextUtils.isEmpty(record.businessName)) {
            for (Map.Entry<String, String> entry : urlToBusiness.entrySet()) {
                // Plain substring test: fragment "/order" matches every URL that contains "/order"
                // anywhere.
                if (record.url.contains(entry.getKey())) {
                    record.businessName = entry.getValue();
                    LogUtils2.d(LOGTAG, "assignBusinessNameByUrl businessName:", record.businessName, "\uff0curl:", record.url);
                    break;
                }
            }
        }
    }

    public final boolean isNetworkUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 6063485)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 6063485);
        }
        final URI host = TrafficStats2.parseUri(url, LOGTAG);
        if (host == null) {
            return false;
        }
        String hostStr = host.getHost();
        if (TextUtils.equals(hostStr, "localhost")
                || TextUtils.equals(hostStr, "127.0.0.1")
                || TextUtils.equals(hostStr, "::1")) {
            return false;
        }
        return true;
    }

    /**
     * Adds every stored counter whose key contains date into dailyTraffic, under the key's suffix
     * that starts at mobile.traffic.daily, so counters for one type from different processes
     * merge. For example, date_procA + mobile.traffic.daily.api.upstream = 100 and date_procB +
     * the same suffix = 50 add 150 to any value already under that suffix.
     */
    public void collectDailyTraffic(final String date, final Map<String, Object> dailyTraffic, final Context context) {
        if (PatchProxy.isSupport(new Object[]{date, dailyTraffic, context}, this, changeQuickRedirect, 3296869)) {
            PatchProxy.accessDispatch(new Object[]{date, dailyTraffic, context}, this, changeQuickRedirect, 3296869);
            return;
        }
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "new_metrics_intercept_traffic", 2);
        for (Map.Entry<String, ?> entry : storageCenter.getAll(CIPStorageConfig.DEFAULT).entrySet()) {
            if (entry.getKey().contains(date)) {
                String extractedDailyKey = extractDailyKey(entry.getKey());
                if (!TextUtils.isEmpty(extractedDailyKey)) {
                    // A value that is not numeric parses as 0 and adds nothing.
                    long value = NumberUtils.parseLong("" + entry.getValue(), 0);
                    if (dailyTraffic.get(extractedDailyKey) != null) {
                        value += (Long) dailyTraffic.get(extractedDailyKey);
                    }
                    dailyTraffic.put(extractedDailyKey, value);
                }
            }
        }
        // Runs only after the summing loop, so each counter is reported once; a second call for
        // the same date finds nothing left.
        TrafficRemoveChannelConfig.getInstance().removeKeysContaining(storageCenter, date);
        TrafficRemoveChannelConfig.getInstance().clearUsageWithPrefix(context, "metrics_intercept_traffic_");
    }

    public void handleNewRecord(@NonNull final Context context, TrafficRecord record, int channelPriority) {
        if (PatchProxy.isSupport(new Object[]{context, record, channelPriority}, this, changeQuickRedirect, 11017918)) {
            PatchProxy.accessDispatch(new Object[]{context, record, channelPriority}, this, changeQuickRedirect, 11017918);
            return;
        }
        // An empty URL skips this filter, so records without a URL are still counted.
        if (!TextUtils.isEmpty(record.url) && !isNetworkUrl(record.url)) {
            return;
        }
        assignBusinessName(record);
        // Runs after the config lookup, so the fallback only fills names that no configured
        // fragment supplied.
        fillDefaultBusinessName(record);
        String upstreamKey = upstreamKey(record.type);
        String downstreamKey = downstreamKey(record.type);
        // Counter keys are date_process followed by the type key, e.g. date_main +
        // mobile.traffic.daily.api.upstream. Each process keeps its own counters, which
        // collectDailyTraffic later merges.
        String curDate = record.date + "_" + ProcessUtils.getCurrentProcessName(context);
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, "new_metrics_intercept_traffic", 2);
        // Adds the record's bytes to the stored totals, starting from 0 when the key is absent.
        long upstreamLong = storageCenter.getLong(curDate + upstreamKey, 0, CIPStorageConfig.DEFAULT) + record.txBytes;
        long downstreamLong = storageCenter.getLong(curDate + downstreamKey, 0, CIPStorageConfig.DEFAULT) + record.rxBytes;
        storageCenter.setLong(curDate + upstreamKey, upstreamLong, CIPStorageConfig.DEFAULT);
        storageCenter.setLong(curDate + downstreamKey, downstreamLong, CIPStorageConfig.DEFAULT);
        // Only the indexed listeners are guarded. A throw there is reported and skips the
        // remaining indexed listeners, but the header and general listeners still run. A throw
        // from those later loops reaches the caller.
        try {
            for (IndexedRecordListener recordListener : ListenerRegistry.getInstance().getIndexedRecordListeners()) {
                recordListener.onTrafficIntercepted(record, channelPriority);
            }
        } catch (Throwable e) {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("methodName", "handleNewRecord");
            logger.reportException(e, tags);
        }
        for (HeaderListener headerListener : ListenerRegistry.getInstance().getHeaderListeners()) {
            headerListener.onHeaders(record.url, record.txBytes, record.rxBytes, record.requestHeaders, record.responseHeaders);
        }
        for (BaseTrafficListener baseTrafficListener : ListenerRegistry.getInstance().getAllListeners()) {
            // onTraffic takes rxBytes before txBytes, the reverse of onHeaders above.
            baseTrafficListener.onTraffic(record.url, record.rxBytes, record.txBytes, record.requestHeaders, record.responseHeaders);
        }
    }


    /**
     * Fallback name: mtlive_default when the detail source is mtlive, otherwise vod_default for
     * the vod channel, otherwise other_default. An existing name is never overwritten.
     */
    public final void fillDefaultBusinessName(TrafficRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 2116327)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 2116327);
            return;
        }
        if (!TextUtils.isEmpty(record.businessName)) {
            return;
        }
        if (record.detail != null && TextUtils.equals("mtlive", record.detail.source)) {
            record.businessName = "mtlive_default";
        } else {
            if (TextUtils.equals("vod", record.channel)) {
                record.businessName = "vod_default";
            } else {
                record.businessName = "other_default";
            }
        }
    }

    /**
     * Maps a record type to its downstream counter suffix; type 3 and any other unlisted value
     * fall into other. The names must keep the mobile.traffic.daily prefix that extractDailyKey
     * searches for.
     */
    public final String downstreamKey(final int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 13482947)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 13482947);
        }
        switch (type) {
            case 0:
                return "mobile.traffic.daily.api.downstream";
            case 1:
                return "mobile.traffic.daily.web.downstream";
            case 2:
                return "mobile.traffic.daily.res.downstream";
            case 4:
                return "mobile.traffic.daily.total.downstream";
            case 5:
                return "mobile.traffic.daily.custom.downstream";
            default:
                return "mobile.traffic.daily.other.downstream";
        }
    }

    /**
     * Upstream counterpart of downstreamKey, with the same type mapping.
     */
    public final String upstreamKey(final int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 6025512)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 6025512);
        }
        switch (type) {
            case 0:
                return "mobile.traffic.daily.api.upstream";
            case 1:
                return "mobile.traffic.daily.web.upstream";
            case 2:
                return "mobile.traffic.daily.res.upstream";
            case 4:
                return "mobile.traffic.daily.total.upstream";
            case 5:
                return "mobile.traffic.daily.custom.upstream";
            default:
                return "mobile.traffic.daily.other.upstream";
        }
    }

    /**
     * Returns the part of key from the first mobile.traffic.daily onward, e.g. date_proc +
     * mobile.traffic.daily.web.upstream gives mobile.traffic.daily.web.upstream. Null, empty or
     * non-matching keys give an empty string, which collectDailyTraffic skips.
     */
    public final String extractDailyKey(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2871138)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2871138);
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.contains("mobile.traffic.daily"))
            return key.substring(key.indexOf("mobile.traffic.daily"));
        return "";
    }

    public static TrafficInterceptedManager getInstance() {
        return sInstance;
    }
}
