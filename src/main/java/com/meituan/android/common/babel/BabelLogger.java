/*
 * Queues monitoring logs in memory and posts them as JSON batches from one background thread.
 * Every log call adds to a bounded queue and asks for a flush: ten seconds later for ordinary
 * logs, at once for init and logNow. A flush takes the whole queue and posts it with the config's
 * identity fields. If the post fails, the batch goes back to the front of the queue. Until init
 * sets a config, flushes return early and logs stay queued.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Monitoring log sender (task "BabelTask"): logs are queued and posted in JSON batches to the
 * config's report URL; logs given before init wait in the queue. A failed post keeps the batch.
 */
public class BabelLogger {
    /**
     * Past this size the oldest queued log is dropped to make room. When a failed batch is put
     * back, the excess is cut from the newest end.
     */
    public static final int MAX_QUEUE = 1000;
    public static final long FLUSH_DELAY_MS = 10_000;

    private static volatile Context context;
    private static volatile BabelConfig config;
    private static final List<Log> QUEUE = new ArrayList<>();
    /**
     * A single thread, so scheduled flushes run one after another and never post in parallel.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * True while a delayed flush is pending. Further delayed requests then add nothing, so a burst
     * of logs costs one post.
     */
    private static boolean flushScheduled;

    /**
     * The immediate flush sends whatever was logged before init.
     */
    public static void init(Context ctx, BabelConfig babelConfig) {
        context = ctx == null ? null : ctx.getApplicationContext();
        com.meituan.android.common.kitefly.LoadTask.setContext(ctx);
        config = babelConfig;
        scheduleFlush(0);
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void log(Log log) {
        enqueue(log);
        scheduleFlush(FLUSH_DELAY_MS);
    }

    /** A log of the given type with fields only. */
    public static void log(String type, Map<String, ?> fields) {
        log(new Log.Builder("").tag(type).optional(fields).build());
    }

    public static void log(String type, String details, Map<String, ?> fields) {
        log(new Log.Builder(details).tag(type).optional(fields).build());
    }

    public static void report(Log log) {
        log(log);
    }

    public static void report(String type, Map<String, ?> fields) {
        log(type, fields);
    }

    public static void logBatch(List<Log> logs) {
        if (logs == null) {
            return;
        }
        for (Log l : logs) {
            enqueue(l);
        }
        scheduleFlush(FLUSH_DELAY_MS);
    }

    /** Sends at once rather than with the next batch. */
    public static void logNow(Log log) {
        enqueue(log);
        scheduleFlush(0);
    }

    public static void logDirectly(Log log) {
        logNow(log);
    }

    /** Logs waiting to be sent. */
    public static List<Log> pending() {
        // The copy is taken under the lock, so callers can iterate it while logging goes on.
        synchronized (QUEUE) {
            return new ArrayList<>(QUEUE);
        }
    }

    private static void enqueue(Log log) {
        if (log == null) {
            return;
        }
        synchronized (QUEUE) {
            // With 1000 logs queued, adding one removes the first (oldest) entry, so the newest
            // always gets in.
            if (QUEUE.size() >= MAX_QUEUE) {
                QUEUE.remove(0);
            }
            QUEUE.add(log);
        }
    }

    /**
     * Delayed requests merge with a pending flush. A zero delay always schedules, even when one is
     * pending, so logNow is not held back ten seconds.
     */
    private static void scheduleFlush(long delayMs) {
        synchronized (QUEUE) {
            if (flushScheduled && delayMs > 0) {
                return;
            }
            flushScheduled = true;
        }
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (QUEUE) {
                    // Cleared before flushing, so logs arriving during the post schedule a new
                    // flush instead of relying on this one.
                    flushScheduled = false;
                }
                flush();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Posts the queued logs; returns whether the server took them. */
    public static boolean flush() {
        // Without a config nothing is sent and false is returned; the queue is left for a later
        // flush.
        BabelConfig cfg = config;
        if (cfg == null) {
            return false;
        }
        List<Log> batch;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) {
                return true;
            }
            // The queue is emptied before the network call, so logs added during the post wait for
            // the next flush instead of going out twice.
            batch = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }
        boolean ok = post(cfg, toJson(cfg, batch).toString());
        if (!ok) {
            synchronized (QUEUE) {
                // The failed batch goes back in front of any logs queued meanwhile, which keeps
                // send order. If together they exceed 1000, the newest are cut. Example: 800
                // returned plus 300 new gives 1100, and the last 100 new logs are dropped.
                QUEUE.addAll(0, batch);
                while (QUEUE.size() > MAX_QUEUE) {
                    QUEUE.remove(QUEUE.size() - 1);
                }
            }
        }
        return ok;
    }

    /**
     * An exception outside the two inner try blocks stops the building, and the body then holds
     * whatever was added up to that point.
     */
    public static JSONObject toJson(BabelConfig cfg, List<Log> logs) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", cfg.getToken());
            body.put("apkHash", cfg.getApkHash());
            body.put("appVersion", cfg.getAppVersion());
            body.put("buildVersion", cfg.getBuildVersion());
            body.put("channel", cfg.getChannel());
            body.put("uuid", cfg.getUuid());
            JSONArray arr = new JSONArray();
            for (Log l : logs) {
                JSONObject o = new JSONObject();
                o.put("tag", l.tag);
                o.put("details", l.details);
                // JSONObject rejects NaN and infinite doubles; such a value leaves out only
                // "value" for this log.
                try {
                    o.put("value", l.value);
                } catch (Exception ignored) {
                }
                o.put("ts", l.ts);
                o.put("reportChannel", l.reportChannel);
                // Any failure reading or adding the trace id leaves out only that field.
                try {
                    o.put("traceId", l.innerProperty.traceId);
                } catch (Exception ignored) {
                }
                if (l.optional != null) {
                    o.put("optional", new JSONObject(l.optional));
                }
                arr.put(o);
            }
            body.put("logs", arr);
        } catch (Exception ignored) {
        }
        return body;
    }

    private static boolean post(BabelConfig cfg, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(cfg.getReportUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Only a 2xx status counts as accepted. Any exception, including a 10 s connect or
            // read timeout, counts as failure.
            return conn.getResponseCode() / 100 == 2;
        } catch (Throwable t) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
