/*
 * Queues each log line as JSON onto one writer thread, which appends it to that day's file and
 * rolls to a new file when the day changes. Writes, flushes and uploads are all posted to that
 * thread, so they run in call order and the writer stream is touched only there. init must run
 * first: until it does, lines, flushes and uploads are dropped. Upload results reach the
 * registered listeners.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import dianping.com.nvlinker.NvLinker;

/**
 * The app's local log: lines (content, type, time, thread, tags) appended to one file a day under the app's
 * files dir, flushed on demand, and uploaded per day with {@link #s}.
 */
public final class Logan {
    /** Status passed to upload listeners. */
    public static final int UPLOAD_SUCCESS = 200;
    public static final int UPLOAD_FAILED = -1;
    public static final int UPLOAD_NO_FILE = -2;
    /**
     * Cap of 10 MB per day file; once reached, that day's further lines are dropped.
     */
    private static final long MAX_DAY_FILE_SIZE = 10L * 1024 * 1024;
    /**
     * Subdirectory of the files dir that holds the day files.
     */
    private static final String DIR = "logan_v1";

    public static volatile boolean debug;
    public static volatile boolean beta;
    public static volatile boolean enableTypeSpace;

    /**
     * Holds the application context when one is available, so a passed-in activity is not kept.
     */
    private static volatile Context context;
    private static volatile int appId;
    private static volatile String channel = "";
    private static volatile String appVersion = "";
    /**
     * Created once by init; null means not initialised.
     */
    private static volatile Handler writer;
    /**
     * The open day file and its day, used only on the writer thread, so they need no lock.
     */
    private static BufferedWriter out;
    private static String outDay;
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loops over them.
     */
    private static final List<UploadListener> LISTENERS = new CopyOnWriteArrayList<>();

    /** Told how the upload of one day's log ended. */
    public interface UploadListener {
        void onUploadStatus(String date, int status);
    }

    private Logan() {
    }

    public static synchronized void init(Context ctx, int id, String ch, String version, NvLinker.Bridge unionIdProvider) {
        // Prefers the application context and falls back to the given one.
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        channel = ch == null ? "" : ch;
        appVersion = version == null ? "" : version;
        // Initialises the linker only if nothing has yet, so an earlier setup is kept.
        if (!NvLinker.isInitialized()) {
            NvLinker.init(context, id, version, unionIdProvider);
        }
        // A repeated init updates the settings but reuses the same writer thread.
        if (writer == null) {
            HandlerThread thread = new HandlerThread("logan-writer");
            thread.start();
            writer = new Handler(thread.getLooper());
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void addUploadListener(UploadListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeUploadListener(UploadListener listener) {
        LISTENERS.remove(listener);
    }

    public static void w(String log, int type) {
        w(log, type, null);
    }

    /**
     * Time, thread name and main-thread flag are taken at call time, not when the line is written
     * later.
     */
    public static void w(final String log, final int type, final String[] tags) {
        if (log == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        final String thread = Thread.currentThread().getName();
        final boolean main = Looper.myLooper() == Looper.getMainLooper();
        Handler h = writer;
        if (h == null) {
            // Not initialised yet: nothing to write to.
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Short keys keep each line small: c content, f type, l time, n thread, m main
                    // thread, t tags.
                    JSONObject line = new JSONObject();
                    line.put("c", log);
                    line.put("f", type);
                    line.put("l", time);
                    line.put("n", thread);
                    line.put("m", main);
                    if (tags != null && tags.length > 0) {
                        JSONArray t = new JSONArray();
                        for (String tag : tags) {
                            t.put(tag);
                        }
                        line.put("t", t);
                    }
                    // The day comes from the call time, so a line logged just before midnight goes
                    // to that day's file.
                    append(line.toString(), time);
                } catch (Exception ignored) {
                    // A line that cannot be written is dropped.
                }
            }
        });
    }

    /** An event line: tag, description and details (as JSON) in one entry of type 3. */
    public static void logEvent(String tag, String desc, Map<String, String> details) {
        // Fields that fail to be added are left out, and the event is still written with the rest.
        JSONObject o = new JSONObject();
        try {
            o.put("tag", tag);
            o.put("desc", desc);
            if (details != null) {
                // The details are copied first, so later changes to the caller's map do not reach
                // the line.
                o.put("details", new JSONObject(new HashMap<>(details)));
            }
        } catch (Exception ignored) {
        }
        // Logged as type 3, with the tag as the line's only tag when given.
        w(o.toString(), 3, tag == null ? null : new String[]{tag});
    }

    static String day(long time) {
        // Uses the device's default time zone; a new formatter per call shares no state between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * Null before init, since no files dir is known.
     */
    static File dayFile(String day) {
        Context c = context;
        return c == null ? null : new File(new File(c.getFilesDir(), DIR), day);
    }

    private static void append(String line, long time) throws Exception {
        String day = day(time);
        // Opens the file on first use and whenever the day changes, closing the previous day's
        // file.
        if (out == null || !day.equals(outDay)) {
            IoUtils2.closeQuietly(out);
            File f = dayFile(day);
            // Without a context, the line is dropped.
            if (f == null) {
                return;
            }
            f.getParentFile().mkdirs();
            // Opened in append mode, so lines written before a restart are kept.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8"));
            outDay = day;
        }
        File f = dayFile(day);
        // The size check sees only bytes already on disk; lines still in the buffer are not
        // counted, so the file can pass 10 MB slightly.
        if (f != null && f.length() > MAX_DAY_FILE_SIZE) {
            return;
        }
        out.write(line);
        out.write('\n');
    }

    /** Writes buffered lines to the file. */
    public static void appenderFlush() {
        Handler h = writer;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null) {
                        out.flush();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Uploads the logs of the given days (yyyy-MM-dd) under the identifier and business id; each day's result
     * goes to the upload listeners.
     */
    public static void s(final String[] dates, final String identifier, final String bizId) {
        // Does nothing before init or without dates.
        Handler h = writer;
        if (h == null || dates == null) {
            return;
        }
        // Queued first, so the day files hold every earlier line when the upload task reads them.
        appenderFlush();
        // Each upload starts its own thread, whose looper is given to the status handler.
        HandlerThread t = new HandlerThread("logan-upload");
        t.start();
        final UploadStatusHandler status = new UploadStatusHandler(new UploadTask(dates, identifier, bizId), t.getLooper());
        // The task runs on the writer thread, after the flush and every earlier write.
        h.post(new Runnable() {
            @Override
            public void run() {
                status.uploadTask.run(status);
            }
        });
    }

    /**
     * Listeners are called on the calling thread, in the order they were added.
     */
    public static void onListenerUploadLogStatus(String date, int status) {
        for (UploadListener l : LISTENERS) {
            l.onUploadStatus(date, status);
        }
    }

    static int appId() {
        return appId;
    }

    static String appVersion() {
        return appVersion;
    }

    static String channel() {
        return channel;
    }
}
