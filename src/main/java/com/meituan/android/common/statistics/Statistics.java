/*
 * Collects statistics events into one process-wide queue and posts them as a JSON array to the
 * report URL. Channels obtained from getChannel build events and hand them to enqueue, which runs
 * the inner data builders, stamps the session and environment fields and schedules a flush on a
 * single background thread. All state is static: context, environment and session are volatile
 * fields, per-page settings sit in concurrent maps, and QUEUE together with flushScheduled is
 * guarded by locking QUEUE. Nothing is posted until initStatistics has stored a context; events
 * queued before that wait for the flush it schedules.
 */
package com.meituan.android.common.statistics;

import android.content.Context;
import android.content.Intent;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.innerdatabuilder.DataTrafficBuilder;
import com.meituan.android.common.statistics.innerdatabuilder.PrivacyDataBuilder;
import com.meituan.android.common.statistics.innerdatabuilder.ProcessInfoBuilder;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * User-behaviour statistics (task "statistics.init"): channels write events, which wait in a queue
 * with the session and environment and are posted in batches to the report URL.
 */
public class Statistics {
    public static final String SESSION_CHANGED_ACTION = "lx.session.changed";
    /**
     * A queue holding this many events or more asks for an immediate flush; a smaller queue waits
     * FLUSH_DELAY_MS.
     */
    public static final int BATCH_SIZE = 20;
    public static final long FLUSH_DELAY_MS = 15_000;
    /**
     * Cap on queued events: enqueue drops the oldest event beyond it, and a failed flush trims the
     * newest.
     */
    public static final int MAX_QUEUE = 2000;

    /** Where events go. */
    public static class ExtraParameter {
        private final String reportUrl;
        private final String hReportUrl;

        public ExtraParameter(String reportUrl, String hReportUrl) {
            this.reportUrl = reportUrl;
            this.hReportUrl = hReportUrl;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public String getHReportUrl() {
            return hReportUrl;
        }
    }

    private static volatile Context context;
    private static volatile IEnvironment environment;
    private static volatile String category = "";
    private static volatile String defaultChannelName = "";
    private static volatile String session = UUID.randomUUID().toString();
    private static volatile ExtraParameter extraParameter =
            new ExtraParameter("https" + LXConstants.REPORT_URL, LXConstants.HIGH_REPORT_URL);
    /**
     * One Channel per name, created lazily by getChannel and kept for the life of the process.
     */
    private static final Map<String, Channel> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> VAL_LABS = new ConcurrentHashMap<>();
    private static final Map<String, String> PAGE_NAMES = new ConcurrentHashMap<>();
    private static final Set<String> NO_AUTO_PV = ConcurrentHashMap.newKeySet();
    private static final Set<String> NO_AUTO_PD = ConcurrentHashMap.newKeySet();
    /**
     * Guarded by synchronized (QUEUE), which also guards flushScheduled.
     */
    private static final List<JSONObject> QUEUE = new ArrayList<>();
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    /**
     * True while a flush task is pending, so further delayed requests add no extra tasks; it is
     * read and written only under the QUEUE lock.
     */
    private static boolean flushScheduled;

    public static void initStatistics(Context ctx, IEnvironment env, String cat) {
        if (ctx == null) {
            return;
        }
        // The application context is stored so that a short-lived Activity passed in is not held
        // by this static field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
        category = cat == null ? "" : cat;
        // Fills the default channel name only when none was set, so an earlier
        // setDefaultChannelName wins over the category.
        if (defaultChannelName.isEmpty()) {
            defaultChannelName = category;
        }
        // An immediate flush, so events queued before initialisation are posted now.
        scheduleFlush(0);
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static IEnvironment getEnvironment() {
        return environment;
    }

    public static ExtraParameter getExtraParameter() {
        return extraParameter;
    }

    public static String getSession() {
        return session;
    }

    /** Starts a new session and tells the app by the "lx.session.changed" broadcast. */
    public static String renewSession() {
        session = UUID.randomUUID().toString();
        // setPackage limits the broadcast to this app. Before initialisation only the session id
        // changes and no broadcast is sent.
        Context ctx = context;
        if (ctx != null) {
            ctx.sendBroadcast(new Intent(SESSION_CHANGED_ACTION).setPackage(ctx.getPackageName()));
        }
        return session;
    }

    /** True in the app's ":qq" helper process. */
    public static boolean isQQProcess() {
        String name = ProcessUtils.getCurrentProcessName();
        return name != null && name.endsWith(":qq");
    }

    public static void setDefaultChannelName(String pageInfoKey, String channelName) {
        if (channelName != null && !channelName.isEmpty()) {
            defaultChannelName = channelName;
        }
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static Channel getChannel(String name) {
        // A null or empty name falls back to the default channel name, so getChannel() and
        // getChannel("") return the same channel.
        String key = name == null || name.isEmpty() ? defaultChannelName : name;
        Channel c = CHANNELS.get(key);
        if (c == null) {
            // The second get under the lock stops two racing callers from each creating a channel
            // for one key.
            synchronized (CHANNELS) {
                c = CHANNELS.get(key);
                if (c == null) {
                    c = new Channel(key);
                    CHANNELS.put(key, c);
                }
            }
        }
        return c;
    }

    /** Extra labels that every event of a page carries. */
    public static void setValLab(String pageInfoKey, Map<String, Object> valLab) {
        if (pageInfoKey == null) {
            return;
        }
        if (valLab == null) {
            VAL_LABS.remove(pageInfoKey);
        } else {
            // Stored as a copy, so later changes to the caller's map do not reach it. A null map
            // removes the page's labels.
            VAL_LABS.put(pageInfoKey, new HashMap<>(valLab));
        }
    }

    public static Map<String, Object> getValLab(String pageInfoKey) {
        return pageInfoKey == null ? null : VAL_LABS.get(pageInfoKey);
    }

    /** Renames a page (its cid) for the events that follow. */
    public static void resetPageName(String pageInfoKey, String pageName) {
        if (pageInfoKey != null && pageName != null) {
            PAGE_NAMES.put(pageInfoKey, pageName);
        }
    }

    public static String getPageName(String pageInfoKey) {
        return pageInfoKey == null ? null : PAGE_NAMES.get(pageInfoKey);
    }

    public static void disableAutoPV(String pageInfoKey) {
        if (pageInfoKey != null) {
            NO_AUTO_PV.add(pageInfoKey);
        }
    }

    public static void disableAutoPD(String pageInfoKey) {
        if (pageInfoKey != null) {
            NO_AUTO_PD.add(pageInfoKey);
        }
    }

    public static void disableAutoPVPD(String pageInfoKey) {
        disableAutoPV(pageInfoKey);
        disableAutoPD(pageInfoKey);
    }

    public static boolean isAutoPVDisabled(String pageInfoKey) {
        return pageInfoKey != null && NO_AUTO_PV.contains(pageInfoKey);
    }

    public static boolean isAutoPDDisabled(String pageInfoKey) {
        return pageInfoKey != null && NO_AUTO_PD.contains(pageInfoKey);
    }

    /** A JS bridge message {"category", "val_tag", "event": {...}}; answers {"code":0} or {"code":-1,"msg":...}. */
    public static String jsToNative(String message) {
        try {
            // Text that is not valid JSON lands in the catch and gets the code -1 answer.
            return containerEvent(new JSONObject(message), false).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":\"bad message\"}";
        }
    }

    public static String jsToNativeForKnbMsi(String message) {
        return jsToNative(message);
    }

    public static JSONObject mmpToNative(JSONObject message) {
        return containerEvent(message, true);
    }

    public static JSONObject commonContainerToNative(JSONObject message) {
        return containerEvent(message, false);
    }

    private static JSONObject containerEvent(JSONObject message, boolean mmp) {
        JSONObject result = new JSONObject();
        try {
            if (message == null) {
                result.put("code", -1);
                result.put("msg", "empty message");
                return result;
            }
            // The event may be nested under "event" or be the message itself. For example,
            // {"category":"c","nm":"MC"} is written as it stands.
            JSONObject event = message.optJSONObject("event");
            if (event == null) {
                event = message;
            }
            // A missing category gives null, which getChannel maps to the default channel.
            Channel channel = getChannel(message.optString("category", null));
            if (mmp) {
                channel.writeEventThroughMMP(message.optJSONObject("val_tag"), event);
            } else {
                channel.writeEventThroughWeb(message.optJSONObject("val_tag"), event);
            }
            // Reached only when the write did not throw. An exception leaves result as an empty
            // object with no code.
            result.put("code", 0);
        } catch (Exception ignored) {
        }
        return result;
    }

    /** Queues an event with the session and environment; sent with the next batch. */
    public static void enqueue(JSONObject event) {
        if (event == null) {
            return;
        }
        // the inner data builders shape each log before it is queued
        long appearTime = event.optLong("tm", System.currentTimeMillis());
        // The same object is passed as log and processedLog, so each builder edits the event in
        // place. The channel argument is null, and context is still null before initialisation.
        ProcessInfoBuilder.getInstance().onProcessData(context, event, event, null, appearTime);
        DataTrafficBuilder.getInstance().onProcessData(context, event, event, null, appearTime);
        PrivacyDataBuilder.getInstance().onProcessData(context, event, event, null, appearTime);
        try {
            // These keys overwrite any value the event already carries. Without an environment
            // only msid is added.
            event.put("msid", session);
            IEnvironment env = environment;
            if (env != null) {
                event.put("uid", env.getUid());
                event.put("ci", env.getCityId());
                event.put("ch", env.getCh());
                event.put("app", env.getAppName());
            }
        } catch (Exception ignored) {
        }
        int size;
        synchronized (QUEUE) {
            // At the cap the oldest event is dropped. For example, at 2000 entries index 0 goes
            // and the size stays 2000 after the add.
            if (QUEUE.size() >= MAX_QUEUE) {
                QUEUE.remove(0);
            }
            QUEUE.add(event);
            size = QUEUE.size();
        }
        // For example, the 20th queued event asks for a flush now, while the 5th asks for one in
        // 15 s.
        scheduleFlush(size >= BATCH_SIZE ? 0 : FLUSH_DELAY_MS);
    }

    /** Events waiting to be sent. */
    public static List<JSONObject> pendingEvents() {
        synchronized (QUEUE) {
            return new ArrayList<>(QUEUE);
        }
    }

    private static void scheduleFlush(long delay) {
        synchronized (QUEUE) {
            // A pending flush absorbs further delayed requests. A zero delay always schedules
            // another task, so an immediate flush is never held back behind a 15 s one.
            if (flushScheduled && delay > 0) {
                return;
            }
            flushScheduled = true;
        }
        EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                // Cleared before flushing, so events enqueued during the post can schedule the
                // next flush.
                synchronized (QUEUE) {
                    flushScheduled = false;
                }
                flush();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /** Posts the queued events once initialised; a failed post puts them back. */
    public static boolean flush() {
        // Before initialisation nothing is sent and the queue is left intact.
        if (context == null) {
            return false;
        }
        List<JSONObject> batch;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) {
                return true;
            }
            // The queue is copied and cleared under the lock. The network call then runs outside
            // the lock, so enqueue is not blocked during the post.
            batch = new ArrayList<>(QUEUE);
            QUEUE.clear();
        }
        JSONArray arr = new JSONArray();
        for (JSONObject o : batch) {
            arr.put(o);
        }
        boolean ok = post(extraParameter.getReportUrl(), arr.toString());
        if (!ok) {
            synchronized (QUEUE) {
                // Returned events go back in front of any that arrived during the post, which
                // keeps their order. The trim then drops the newest: 20 returned plus 1990 new
                // makes 2010, and the last 10 are removed.
                QUEUE.addAll(0, batch);
                while (QUEUE.size() > MAX_QUEUE) {
                    QUEUE.remove(QUEUE.size() - 1);
                }
            }
        }
        return ok;
    }

    private static boolean post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(10_000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Integer division keeps only the status class: 204 gives 2 and succeeds, 304 gives 3
            // and fails. Any throwable, such as a timeout after 10 s, reports failure.
            return conn.getResponseCode() / 100 == 2;
        } catch (Throwable t) {
            return false;
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
