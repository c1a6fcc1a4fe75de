/*
 * Receives network log events from NetLogManager and feeds short-connection samples into a
 * NetQualityMonitor. Each event passes a tunnel check and, when the tunnel switch in MonitorConfig
 * is on, a host-set or GET-method filter. Events that pass contribute an HTTP RTT or TTFB value
 * keyed by URL, then a response code keyed by host. Nothing happens while monitoring is disabled
 * in MonitorConfig.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.traffic.report.NetLogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetStatusReporter implements NetLogManager.NetLogListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receiver of every sample this listener extracts; set once in the constructor.
     */
    public NetQualityMonitor reporter;

    static {
        PaladinFacade.recordId(-2778303523664673146L);
    }

    public NetStatusReporter(NetQualityMonitor netQualityMonitor) {
        Object[] objArr = {netQualityMonitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7082858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7082858);
        } else {
            this.reporter = netQualityMonitor;
        }
    }

    /**
     * Called by NetLogManager with the request's attribute map and its timing JSON; the map
     * entries drive filtering and the JSON fields supply the sampled values.
     */
    @Override // com.meituan.metrics.traffic.report.NetLogManager.NetLogListener
    public void onNetLog(Map<String, Object> map, JSONObject jSONObject) {
        Object[] objArr = {map, jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean passesFilter = true;
        boolean hasResponseCode = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16277389)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16277389);
        } else if (MonitorConfig.getInstance().isMonitorEnabled()) {
            // Events with no map, with no network_tunnel entry, or carried over the shark tunnel
            // are dropped.
            if (map == null || !map.containsKey("network_tunnel") || "shark".equals(map.get("network_tunnel"))) {
                return;
            }
            // With the tunnel switch off every remaining request passes the filter, since passesFilter starts
            // true; with it on, the host set and the GET rule decide.
            boolean isTunnelEnabled = MonitorConfig.getInstance().isTunnelEnabled();
            if (isTunnelEnabled) {
                if (map.get("host") != null) {
                    String host = (String) map.get("host");
                    Set<String> hostSet = MonitorConfig.getInstance().getHostSet();
                    if (hostSet == null || !hostSet.contains(host)) {
                        passesFilter = false;
                    }
                } else {
                    passesFilter = false;
                }
                // Hosts outside the configured set are only sampled for GET requests
                if (!passesFilter) {
                    if (MonitorConfig.getInstance().isGetRequestEnabled()) {
                        String method = (String) map.get("method");
                        passesFilter = !TextUtils.isEmpty(method) && "GET".equalsIgnoreCase(method);
                    } else {
                        passesFilter = false;
                    }
                }
            }
            if (!passesFilter) {
                return;
            }
            // The metric depends on the same tunnel switch: when it is on, net_http_rtt_time is
            // reported only if HTTP RTT is enabled; when it is off, net_ttfb_time is reported. A
            // missing key reports nothing, and a parse error is logged without stopping the
            // response-code step below.
            if (jSONObject != null) {
                try {
                    String url = (String) map.get("url");
                    // A missing URL is passed on as the empty string so the value is still
                    // reported.
                    if (url == null) {
                        url = "";
                    }
                    if (isTunnelEnabled) {
                        if (MonitorConfig.getInstance().isHttpRttEnabled() && jSONObject.has("net_http_rtt_time")) {
                            this.reporter.reportShortLinkValue(url, jSONObject.getDouble("net_http_rtt_time"));
                        }
                    } else if (jSONObject.has("net_ttfb_time")) {
                        this.reporter.reportShortLinkValue(url, jSONObject.getDouble("net_ttfb_time"));
                    }
                } catch (Exception e) {
                    NetMonitorLog.logException(e);
                }
            }
            // This step runs even when jSONObject is null; it needs both a host entry and a
            // net_response_code entry, whose value is read as an Integer.
            if (!map.containsKey("host")) {
                return;
            }
            String host = (String) map.get("host");
            if (map.containsKey("net_response_code")) {
                hasResponseCode = true;
            }
            if (hasResponseCode) {
                this.reporter.recordShortLinkStatus(host, ((Integer) map.get("net_response_code")).intValue());
            }
        }
    }
}
