/*
 * Turns request monitor calls into flat maps of named fields, adds the union id and app id, and
 * posts each one as JSON from a single background thread. Subclasses supply the union id; the app
 * id falls back to the linker's. Failures are silent, so callers get no result.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.MonitorService;
import com.google.gson.Gson;
import com.sankuai.android.jarvis.Jarvis;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import dianping.com.nvlinker.NvLinker;

/**
 * A request monitor (page views of commands: code, sizes, time) whose records carry the union id the subclass
 * gives; records go as JSON to the monitor server. The static union id is the linker's.
 */
public abstract class UnionIdProvider implements MonitorService {
    /**
     * Every record goes to this fixed endpoint; it is not per-instance.
     */
    public static final String PV_URL = "https://catfront.example/api/pv";
    /** When true each record is also written to the log. */
    public static boolean DEBUG = false;
    /**
     * One Random serves the sampling of every instance.
     */
    private static final Random RANDOM = new Random();
    /**
     * A single thread across all instances, so records are posted one at a time in submission
     * order.
     */
    private static final ExecutorService SENDER = Jarvis.newSingleThreadExecutor("monitor-pv");
    protected final Context context;

    /** App id the records are filed under; 0 means the linker's. */
    protected final int appId;

    public UnionIdProvider(Context context) {
        this(context, 0);
    }

    public UnionIdProvider(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    /** The union id to report under. */
    public abstract String getUnionid();

    /**
     * Static and distinct from the instance getUnionid, which is what records actually carry.
     */
    public static String getUnionId() {
        return NvLinker.getUnionId();
    }

    @Override
    public void pv(long ts, String category, int level, int type, int kind, int state, int throughPut, int fileSize) {
        // Delegates with no url and hostState 0.
        pv3(ts, category, level, type, kind, state, throughPut, fileSize, null, 0);
    }

    @Override
    public void pv3(long ts, String category, int level, int type, int kind, int state, int throughPut, int fileSize, String url) {
        pv3(ts, category, level, type, kind, state, throughPut, fileSize, url, 0);
    }

    @Override
    public void pv3(long ts, String category, int level, int type, int kind, int state, int throughPut, int fileSize, String url, int hostState) {
        // Parameters are stored under other names: level as network, type as tunnel, kind as code,
        // state as requestBytes, throughPut as responseBytes and fileSize as responseTime.
        Map<String, Object> r = new LinkedHashMap<>();
        // A ts of 0 is replaced with the current time.
        r.put("ts", ts == 0 ? System.currentTimeMillis() : ts);
        r.put("command", category);
        r.put("network", level);
        r.put("tunnel", type);
        r.put("code", kind);
        r.put("requestBytes", state);
        r.put("responseBytes", throughPut);
        r.put("responseTime", fileSize);
        r.put("url", url);
        r.put("hostState", hostState);
        send(r);
    }

    @Override
    public void pvCat(long ts, String category, int level, int type, int kind, int state, int throughPut, int fileSize,
            int hostState, String domain, String netType, int averageSpeed, String errMessage, String operator, String api,
            HashMap<String, String> metricTags, HashMap<String, String> metricValues, String phoneNumber, String userId) {
        // Fills the same first eight fields as pv3, then adds the domain, network, error and
        // metric fields.
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ts", ts == 0 ? System.currentTimeMillis() : ts);
        r.put("command", category);
        r.put("network", level);
        r.put("tunnel", type);
        r.put("code", kind);
        r.put("requestBytes", state);
        r.put("responseBytes", throughPut);
        r.put("responseTime", fileSize);
        r.put("hostState", hostState);
        r.put("domain", domain);
        r.put("netType", netType);
        r.put("errMessage", errMessage);
        r.put("api", api);
        r.put("tags", metricTags);
        r.put("values", metricValues);
        send(r);
    }

    @Override
    public void pv4(long ts, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extend) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ts", ts == 0 ? System.currentTimeMillis() : ts);
        r.put("command", command);
        r.put("network", network);
        r.put("tunnel", tunnel);
        r.put("code", code);
        r.put("requestBytes", requestBytes);
        r.put("responseBytes", responseBytes);
        r.put("responseTime", responseTime);
        r.put("ip", ip);
        r.put("extend", extend);
        send(r);
    }

    @Override
    public void pv4(long ts, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extend, int sampleRate) {
        // nextInt(100) is 0..99 and a record is kept only below the rate; e.g. a rate of 30 keeps
        // about 30%, 100 or more keeps all, and 0 or less drops all.
        if (sampleRate < 100 && RANDOM.nextInt(100) >= sampleRate) {
            return;
        }
        pv4(ts, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend);
    }

    @Override
    public String getCommand(String key) {
        return key;
    }

    /**
     * Adds the ids into the caller's map before queueing, so the map must not be reused while the
     * send is pending.
     */
    void send(final Map<String, Object> record) {
        record.put("unionId", getUnionid());
        // An appId of 0 or less falls back to the linker's.
        record.put("appId", appId > 0 ? appId : NvLinker.getAppId());
        if (DEBUG) {
            Log.d("UnionIdProvider", String.valueOf(record));
        }
        // The network work runs on the sender thread, so the caller never blocks.
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    byte[] body = new Gson().toJson(record).getBytes("UTF-8");
                    c = (HttpURLConnection) new URL(PV_URL).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = c.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                    // Reading the status makes the request complete; the code itself is not used.
                    c.getResponseCode();
                } catch (Exception ignored) {
                    // A record that cannot be sent is dropped.
                } finally {
                    // Runs on both success and failure so each connection is released.
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        });
    }
}
