/*
 * Holds the result of one CronetRequest.execute: the connection, body stream, report record,
 * timing data, any IOException, and the connection type. Status, headers and content metadata are
 * read live from the connection. Byte counts and the negotiated protocol come from recorded
 * response info. A failed request has a null stream plus an exception, and an unfollowed redirect
 * has a null stream and no exception.
 */
package com.meituan.cronet.request;

import android.text.TextUtils;

import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.RequestRecord;
import com.meituan.cronet.util.CronetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;
import org.chromium.meituan.net.y;

/**
 * Cronet请求返回值封装，汇总RequestRecord和HttpURLConnection中的信息
 */
public class CronetResponse {
    public CronetHttpURLConnection connection;
    /**
     * May be null, for example on the redirect path; getNegotiatedProtocol fills it in later from
     * the report.
     */
    public y responseInfo;
    public InputStream stream;
    public RequestRecord report;
    public CronetReporter.IntervalTimer metrics;
    public IOException exception;
    public int connectionType;

    public CronetResponse(CronetHttpURLConnection connection, InputStream stream, RequestRecord report,
                          CronetReporter.IntervalTimer metrics, IOException exception, int connectionType, y session) {
        this.connection = connection;
        this.stream = stream;
        this.report = report;
        this.metrics = metrics;
        this.exception = exception;
        this.connectionType = connectionType;
        this.responseInfo = session;
    }

    /**
     * 返回内容长度
     */
    public int getContentLength() {
        return connection.getContentLength();
    }

    /**
     * 返回 contentType
     */
    public String getContentType() {
        return connection.getContentType();
    }

    public IOException getException() {
        return exception;
    }

    public RequestRecord getReport() {
        return report;
    }

    public InputStream getStream() {
        return stream;
    }

    /**
     * 收到的字节数
     */
    public long getReceivedBytes() {
        // Gives 0 whenever the report, its info or the response info is missing, so the caller
        // never sees null.
        if (report != null && report.getInfo() != null) {
            y session = report.getInfo().getResponseInfo();
            return session != null ? session.getReceivedByteCount() : 0;
        }
        return 0;
    }

    public String getNegotiatedProtocol() {
        // The value from the report is stored in responseInfo, so later calls skip this lookup.
        if (responseInfo == null && report != null && report.getInfo() != null) {
            responseInfo = report.getInfo().getResponseInfo();
        }
        // protocolName gets null when no response info was found anywhere.
        return CronetUtils.protocolName(responseInfo != null ? responseInfo.getNegotiatedProtocol() : null);
    }

    public int getConnectionType() {
        return connectionType;
    }

    /**
     * 状态码
     */
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * 响应头
     */
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    /**
     * 响应头，同名多值以逗号合并
     */
    public Headers getHeaders() {
        Map<String, List<String>> multiValueHeaders = connection.getHeaderFields();
        Map<String, String> headers = new HashMap<>();
        if (multiValueHeaders != null) {
            for (Map.Entry<String, List<String>> entry : multiValueHeaders.entrySet()) {
                List<String> values = entry.getValue();
                // Entries with a null or empty list are dropped. Repeated values are joined
                // without spaces, so values a and b become "a,b".
                if (values != null && values.size() != 0) {
                    headers.put(entry.getKey(), TextUtils.join(",", values));
                }
            }
        }
        return Headers.of(headers);
    }

    /**
     * 返回Code对应消息
     */
    public String getResponseMessage() throws IOException {
        return connection.getResponseMessage();
    }

    /** HTTP status, -1 when the connection has none. */
    public int getStatusCode() {
        try {
            // Unlike getResponseCode, this catches the IOException and returns -1 instead of
            // throwing.
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /** Milliseconds spent in the request steps timed so far. */
    public long getCostTime() {
        // Adds up every recorded interval. For example, intervals of 120, 30 and 5 give 155, and a
        // null metrics gives 0.
        long total = 0;
        if (metrics != null) {
            for (Long interval : metrics.intervals) {
                total += interval;
            }
        }
        return total;
    }

    public RequestRecord getRequestRecord() {
        return report;
    }

    public int getNetworkType() {
        return connectionType;
    }

    public CronetReporter.IntervalTimer getTimer() {
        return metrics;
    }

    public CronetReporter.IntervalTimer getMetrics() {
        return metrics;
    }
}
