/*
 * Traffic trace that groups intercepted records by request URI, passing the name "URIDetail" and
 * "uri" to its keyed base class. A record is added only when i is 1000 and isEnabled() is true. It
 * is keyed by the scheme, host and path of its URL, or by its own key when the URL is empty, and
 * handed to addTrafficRecord.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficStats2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;

public class UriDetailTrafficTrace extends KeyedTrafficTrace {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static log tag shared by all instances; each unpatched constructor rewrites it with the
     * current process name, and it is also passed to parseUri.
     */
    public static String traceTag;

    public UriDetailTrafficTrace() {
        super("URIDetail", "uri");
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8332200)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8332200);
            return;
        }
        // Not reached when a patch replaces the constructor, so traceTag keeps whatever value it
        // had before.
        traceTag = "URIDetailTrafficTrace_" + ProcessUtils.getCurrentProcessName();
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 251904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 251904);
        } else if (!isEnabled()) {
        } else {
            // Any other value of i leaves the record untraced and unlogged.
            if (i == 1000) {
                String url = trafficRecord.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    URI uri = TrafficStats2.parseUri(url, traceTag);
                    // When parseUri gives null, the record is dropped and not logged, with no
                    // fallback to its key.
                    if (uri != null) {
                        // Key is scheme, host and path, without the query
                        super.addTrafficRecord(new StringBuilder(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPath()).toString(), trafficRecord);
                        LogUtils2.d(traceTag, "onTrafficIntercepted getName:", getName(), "，record:", trafficRecord);
                        return;
                    }
                    return;
                }
                // Reached only for an empty URL. The record is logged even when its key is empty,
                // but it is added only when the key is non-empty.
                String key = trafficRecord.getKey();
                LogUtils2.d(traceTag, "onTrafficIntercepted getName:", getName(), "，record:", trafficRecord);
                if (!TextUtils.isEmpty(key)) {
                    super.addTrafficRecord(key, trafficRecord);
                }
            }
        }
    }
}
