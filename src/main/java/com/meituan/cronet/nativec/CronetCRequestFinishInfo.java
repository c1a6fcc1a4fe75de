/*
 * Adapts finished native Cronet requests to the RequestFinishedInfo API. It accepts either ready
 * LoadAction and c_2 objects, or three string maps that are parsed field by field into new
 * instances. The outer class answers for the URL, the response, the metrics, the finish reason and
 * the internal error code. CronetCMetricx and CronetCURLResponseInfo expose the parsed values
 * through the Metrics and UrlResponseInfo getters. Parsing is lenient: missing or malformed
 * numbers become 0, timestamps of 0 become null dates, and absent maps yield empty objects rather
 * than nulls.
 */
package com.meituan.cronet.nativec;

import android.text.TextUtils;

import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finished-request record of the native Cronet path, built from its metrics object or from the maps the native side hands over. */
public class CronetCRequestFinishInfo extends RequestFinishedInfo {
    public final String url;
    public final CronetCMetricx metrics;
    public final CronetCURLResponseInfo responseInfo;

    /**
     * metrics must not be null, because getFinishedReason, getInternalErrorCode and getExtraInfo
     * dereference it. The map constructor always supplies one.
     */
    public CronetCRequestFinishInfo(String url, CronetCMetricx metrics, CronetCURLResponseInfo responseInfo) {
        this.url = url;
        this.metrics = metrics;
        this.responseInfo = responseInfo;
    }

    /** metricsMap uses the LoadAction field names as keys; responseMap the c_2 field names; headerMap is name to value. */
    public CronetCRequestFinishInfo(Map<String, String> metricsMap, Map<String, String> headerMap, Map<String, String> responseMap) {
        // The URL comes from the same "url" entry that fromMaps copies into the response, so
        // getUrl and getUrlChain agree. It is null when responseMap is null.
        this(responseMap == null ? null : responseMap.get("url"), new CronetCMetricx(metricsMap),
                new CronetCURLResponseInfo(headerMap, responseMap));
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public UrlResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public Metrics getMetrics() {
        return metrics;
    }

    @Override
    public int getFinishedReason() {
        // Defaults to 0 when the map had no finishedReason entry.
        return metrics.action.finishedReason;
    }

    @Override
    public IOException getException() {
        // This path never supplies an IOException. Callers must use getFinishedReason and
        // getInternalErrorCode instead.
        return null;
    }

    @Override
    public int getNetStatus() {
        // No network-quality data is carried on this path, so this getter and the three that
        // follow return 0.
        return 0;
    }

    @Override
    public int getHttpRttMs() {
        return 0;
    }

    @Override
    public int getTransportRttMs() {
        return 0;
    }

    @Override
    public int getDownstreamThroughputKbps() {
        return 0;
    }

    public int getInternalErrorCode() {
        return metrics.action.internalErrorCode;
    }

    public Map<String, String> getExtraInfo() {
        // fromMap never sets extraInfo, so a record built from maps returns whatever a new
        // LoadAction holds there.
        return metrics.action.extraInfo;
    }

    static long parseLong(Map<String, String> map, String key) {
        try {
            // A null, blank or non-numeric value throws inside the try and yields 0: "42" gives
            // 42, but " 42" and "12x" give 0. Callers that cast to int keep only the low 32 bits,
            // so 4294967297 becomes 1.
            return Long.parseLong(map.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    static Date date(long ms) {
        // Zero or negative means not recorded, so the getter returns null instead of a Date at the
        // epoch.
        return ms > 0 ? new Date(ms) : null;
    }

    /** Metrics view of a LoadAction. */
    public static class CronetCMetricx extends Metrics {
        public final CronetNativeRequest.LoadAction action;

        public CronetCMetricx(CronetNativeRequest.LoadAction action) {
            // Replacing null with an empty LoadAction lets every getter below read fields without
            // a null check.
            this.action = action != null ? action : new CronetNativeRequest.LoadAction();
        }

        public CronetCMetricx(Map<String, String> map) {
            this(fromMap(map));
        }

        /**
         * Keys match the LoadAction field names. A null map returns a LoadAction with all fields
         * at their defaults.
         */
        static CronetNativeRequest.LoadAction fromMap(Map<String, String> map) {
            CronetNativeRequest.LoadAction a = new CronetNativeRequest.LoadAction();
            if (map == null) {
                return a;
            }
            a.requestStart = parseLong(map, "requestStart");
            a.dnsStart = parseLong(map, "dnsStart");
            a.dnsEnd = parseLong(map, "dnsEnd");
            a.connectStart = parseLong(map, "connectStart");
            a.connectEnd = parseLong(map, "connectEnd");
            a.sslStart = parseLong(map, "sslStart");
            a.sslEnd = parseLong(map, "sslEnd");
            a.sendingStart = parseLong(map, "sendingStart");
            a.sendingEnd = parseLong(map, "sendingEnd");
            a.responseStart = parseLong(map, "responseStart");
            a.requestEnd = parseLong(map, "requestEnd");
            a.ttfbMs = parseLong(map, "ttfbMs");
            a.sentBytes = parseLong(map, "sentBytes");
            a.receivedBytes = parseLong(map, "receivedBytes");
            // equals is case-sensitive, so only the exact lowercase "true" sets the flag. "TRUE"
            // or "1" give false.
            a.socketReused = "true".equals(map.get("socketReused"));
            a.zeroRtt = "true".equals(map.get("zeroRtt"));
            a.requestStep = (int) parseLong(map, "requestStep");
            a.dnsLookupType = (int) parseLong(map, "dnsLookupType");
            a.connectionTryNum = (int) parseLong(map, "connectionTryNum");
            a.connectionFailedNum = (int) parseLong(map, "connectionFailedNum");
            a.successConnectionIndex = (int) parseLong(map, "successConnectionIndex");
            a.tlsVersion = (int) parseLong(map, "tlsVersion");
            a.quicEarlyDataReason = (int) parseLong(map, "quicEarlyDataReason");
            a.alternateProtocolUsage = (int) parseLong(map, "alternateProtocolUsage");
            a.finishedReason = (int) parseLong(map, "finishedReason");
            a.internalErrorCode = (int) parseLong(map, "internalErrorCode");
            a.remoteIp = map.get("remoteIp");
            a.retryInfo = map.get("retryInfo");
            String ips = map.get("dnsIpList");
            a.dnsIpList = TextUtils.isEmpty(ips) ? null : new ArrayList<>(Arrays.asList(ips.split(",")));
            return a;
        }

        @Override
        public Date getRequestStart() {
            // All timestamp getters pass through date(), so a value of 0 is reported as null.
            return date(action.requestStart);
        }

        @Override
        public Date getDnsStart() {
            return date(action.dnsStart);
        }

        @Override
        public Date getDnsEnd() {
            return date(action.dnsEnd);
        }

        @Override
        public Date getConnectStart() {
            return date(action.connectStart);
        }

        @Override
        public Date getConnectEnd() {
            return date(action.connectEnd);
        }

        @Override
        public Date getSslStart() {
            return date(action.sslStart);
        }

        @Override
        public Date getSslEnd() {
            return date(action.sslEnd);
        }

        @Override
        public Date getSendingStart() {
            return date(action.sendingStart);
        }

        @Override
        public Date getSendingEnd() {
            return date(action.sendingEnd);
        }

        @Override
        public Date getResponseStart() {
            return date(action.responseStart);
        }

        @Override
        public Date getRequestEnd() {
            return date(action.requestEnd);
        }

        @Override
        public boolean getSocketReused() {
            return action.socketReused;
        }

        @Override
        public Long getTtfbMs() {
            // A value of 0 or less is returned as null, meaning unknown.
            return action.ttfbMs > 0 ? action.ttfbMs : null;
        }

        @Override
        public Long getSentByteCount() {
            // Boxed but never null: a missing count shows as 0, unlike getTtfbMs.
            return action.sentBytes;
        }

        @Override
        public Long getReceivedByteCount() {
            return action.receivedBytes;
        }

        @Override
        public String getRetryInfo() {
            return action.retryInfo;
        }

        @Override
        public int getRequestStep() {
            return action.requestStep;
        }

        @Override
        public String getRemoteIp() {
            return action.remoteIp;
        }

        @Override
        public int getDnsLookupType() {
            return action.dnsLookupType;
        }

        @Override
        public List<String> getDnsIpList() {
            return action.dnsIpList;
        }

        @Override
        public int getConnectionTryNum() {
            return action.connectionTryNum;
        }

        @Override
        public int getConnectionFailedNum() {
            return action.connectionFailedNum;
        }

        @Override
        public int getSuccessConnectionIndex() {
            return action.successConnectionIndex;
        }

        @Override
        public int getTlsVersion() {
            return action.tlsVersion;
        }

        @Override
        public boolean getZeroRtt() {
            return action.zeroRtt;
        }

        @Override
        public int getQuicEarlyDataReason() {
            return action.quicEarlyDataReason;
        }

        @Override
        public int getAlternateProtocolUsage() {
            return action.alternateProtocolUsage;
        }
    }

    /** Response info of a native request. */
    public static class CronetCURLResponseInfo extends UrlResponseInfo {
        public final c_2 response;

        public CronetCURLResponseInfo(c_2 response) {
            // Replacing null with an empty c_2 keeps every getter below free of null dereferences.
            this.response = response != null ? response : new c_2();
        }

        public CronetCURLResponseInfo(Map<String, String> headerMap, Map<String, String> responseMap) {
            this(fromMaps(headerMap, responseMap));
        }

        /**
         * Each map is optional on its own. A missing responseMap leaves status 0 and null strings,
         * and a missing headerMap leaves headers null.
         */
        static c_2 fromMaps(Map<String, String> headerMap, Map<String, String> responseMap) {
            c_2 r = new c_2();
            if (responseMap != null) {
                r.url = responseMap.get("url");
                r.httpStatusCode = (int) parseLong(responseMap, "httpStatusCode");
                r.httpStatusText = responseMap.get("httpStatusText");
                r.negotiatedProtocol = responseMap.get("negotiatedProtocol");
                r.proxyServer = responseMap.get("proxyServer");
                r.cached = "true".equals(responseMap.get("cached"));
                r.receivedByteCount = parseLong(responseMap, "receivedByteCount");
            }
            if (headerMap != null) {
                r.headers = new HashMap<>();
                for (Map.Entry<String, String> e : headerMap.entrySet()) {
                    // Each header becomes a one-element list, because the input map holds one
                    // value per name and cannot carry repeated headers.
                    r.headers.put(e.getKey(), Collections.singletonList(e.getValue()));
                }
            }
            return r;
        }

        @Override
        public List<String> getUrlChain() {
            // The chain has at most one entry. No redirect history is kept on this path.
            return response.url == null ? Collections.<String>emptyList() : Collections.singletonList(response.url);
        }

        @Override
        public int getHttpStatusCode() {
            return response.httpStatusCode;
        }

        @Override
        public String getHttpStatusText() {
            return response.httpStatusText;
        }

        @Override
        public Map<String, List<String>> getAllHeaders() {
            // Returns the stored headers map itself, not a copy, so changes made through it alter
            // this object.
            return response.headers == null ? Collections.<String, List<String>>emptyMap() : response.headers;
        }

        @Override
        public boolean wasCached() {
            return response.cached;
        }

        @Override
        public String getNegotiatedProtocol() {
            return response.negotiatedProtocol;
        }

        @Override
        public String getProxyServer() {
            return response.proxyServer;
        }

        @Override
        public long getReceivedByteCount() {
            return response.receivedByteCount;
        }
    }
}
