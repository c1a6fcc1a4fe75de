/*
 * Keeps one snapshot of the latest HTTP exchange per thread and renders it as a multi-line log
 * block. record parses the URL, truncates both bodies and stores the snapshot in a ThreadLocal,
 * replacing whatever that thread held. currentLogText later renders that thread's snapshot, so it
 * must run on the same thread that called record. The message field is not filled by record and
 * only appears when it is set directly on the instance.
 */
package com.rentenia.android.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;

import java.util.Set;

public class NetworkLogRecord {
    static {
        PaladinFacade.recordId(559699654715771402L);
    }

    public static final ThreadLocal<NetworkLogRecord> current = new ThreadLocal<>();

    private static final int MAX_LOG_LEN = 3000;
    private static final int MAX_MSG_LEN = 200;

    public String message;

    public String path;

    public String method;

    public String requestBody;

    public String requestHeader;

    public String responseBody;

    public String responseHeader;

    public Uri uri;

    public NetworkLogRecord() {
    }

    public static String currentLogText() {
        NetworkLogRecord record = current.get();
        // Gives an empty string when the calling thread has never recorded anything.
        return record == null ? "" : record.buildLogString();
    }

    public static void record(String url, String method, String reqHeader, String reqBody, String resHeader, String resBody) {
        NetworkLogRecord record = new NetworkLogRecord();
        try {
            // If parsing throws, uri and path stay null, and the GET query section is then skipped
            // when rendering.
            record.uri = Uri.parse(url);
            record.path = record.uri.getPath();
        } catch (Throwable ignored) {
        }
        record.method = method;
        record.requestHeader = reqHeader;
        record.requestBody = NetworkLogRecord.truncate(reqBody);
        record.responseHeader = resHeader;
        record.responseBody = NetworkLogRecord.truncate(resBody);
        current.set(record);
    }

    public static String truncate(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Null and empty both become an empty string; longer text keeps only its first 3000
        // characters.
        return content.length() > MAX_LOG_LEN ? content.substring(0, MAX_LOG_LEN) : content;
    }

    public String buildLogString() {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("\n------ START ------");
        if ("GET".equalsIgnoreCase(method) && uri != null) {
            final Set<String> names = uri.getQueryParameterNames();
            final StringBuilder builder = new StringBuilder();
            if (names != null && !names.isEmpty()) {
                for (String s : names) {
                    // Query names starting with __sk are left out. A repeated name appears once
                    // with its first value, because the names come from a set.
                    if (!TextUtils.isEmpty(s) && !s.startsWith("__sk")) {
                        builder.append(s).append("=").append(uri.getQueryParameter(s)).append("&");
                    }
                }
            }
            logBuilder.append("\n|Qry: ");
            if (builder.length() > 0) {
                // Drops the trailing ampersand: for ?a=1&b=2 the builder holds a=1&b=2& and
                // a=1&b=2 is written. A bare Qry line is still emitted when no parameter survives.
                logBuilder.append(builder.toString(), 0, builder.length() - 1);
            }
        }
        if (!TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(path)) {
                logBuilder.append("\n|Path: ");
                logBuilder.append(path);
            }
            // The path is printed only alongside a non-empty message, and the message is cut to
            // 200 characters.
            String msg = message.length() > MAX_MSG_LEN ? message.substring(0, MAX_MSG_LEN) : message;
            logBuilder.append("\n|Msg: ");
            logBuilder.append(msg);
        }
        if (!TextUtils.isEmpty(requestHeader)) {
            logBuilder.append("\n|ReqHeader: ");
            logBuilder.append(requestHeader);
        }
        if (!TextUtils.isEmpty(requestBody)) {
            String reqTrunc = requestBody.length() > MAX_LOG_LEN ? requestBody.substring(0, MAX_LOG_LEN) : requestBody;
            logBuilder.append("\n|Req: ");
            logBuilder.append(reqTrunc);
        }
        if (!TextUtils.isEmpty(responseHeader)) {
            logBuilder.append("\n|ResHeader: ");
            logBuilder.append(responseHeader);
        }
        if (!TextUtils.isEmpty(responseBody)) {
            String resTrunc = responseBody.length() > MAX_LOG_LEN ? responseBody.substring(0, MAX_LOG_LEN) : responseBody;
            logBuilder.append("\n|Res: ");
            logBuilder.append(resTrunc);
        }
        logBuilder.append("\n------- END -------");
        return logBuilder.toString();
    }
}
