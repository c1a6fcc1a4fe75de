/*
 * Posts each MetricRecord as JSON on one background thread and reports the outcome to an optional
 * callback. A record with no url goes to DEFAULT_URL. Sample rates are kept per key here for
 * callers to read.
 */
package com.dianping.monitor.metric;

import android.content.Context;

import com.dianping.monitor.impl.MonitorConfig;
import com.google.gson.Gson;
import com.sankuai.android.jarvis.Jarvis;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/** Sends metric records as JSON to the metric server (the record's url, else the default), one at a time. */
public class SendManager {
    public static final String DEFAULT_URL = "https://catfront.example/api/metric";
    /**
     * One thread per instance, so the records of one manager are posted in order.
     */
    private final ExecutorService sender = Jarvis.newSingleThreadExecutor("metric-send");
    /**
     * Concurrent so rates can be set and read from any thread.
     */
    private final Map<String, Integer> sampleRates = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public SendManager(Context context) {
    }

    /** Per-mille sample rate of the key, or -1 when none is set (all are kept). */
    public int getSampleRate(String key) {
        // A null key is never looked up and counts as unset.
        Integer rate = key == null ? null : sampleRates.get(key);
        return rate == null ? -1 : rate;
    }

    public void setSampleRate(String key, int perMille) {
        sampleRates.put(key, perMille);
    }

    public void send(MetricRecord record) {
        sendWithCallback(record, null);
    }

    /**
     * Returns at once; the callback, if any, runs later on the sender thread.
     */
    public void sendWithCallback(final MetricRecord record, final MetricSendCallback callback) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                int code = post(record);
                if (callback == null) {
                    return;
                }
                // Only 200 counts as sent; e.g. 204 gives onNotSent(204, record), and a network
                // failure gives -1.
                if (code == 200) {
                    callback.onSent();
                } else {
                    callback.onNotSent(code, record);
                }
            }
        });
    }

    /** The HTTP status, or -1 on a network failure. */
    int post(MetricRecord record) {
        HttpURLConnection c = null;
        try {
            // A null or empty url means DEFAULT_URL.
            String url = record.monitorUrl == null || record.monitorUrl.isEmpty() ? DEFAULT_URL : record.monitorUrl;
            byte[] body = gson.toJson(record).getBytes("UTF-8");
            c = (HttpURLConnection) new URL(url).openConnection();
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
            // Any status is returned as is, including error codes; only exceptions map to -1.
            int code = c.getResponseCode();
            if (MonitorConfig.isDebug()) {
                android.util.Log.d("metric", "sent " + url + " -> " + code);
            }
            return code;
        } catch (Exception e) {
            return -1;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
