/*
 * init stores the application context and the config, installs this object once as the default
 * uncaught-exception handler, and starts an upload of leftover files on a new thread. On a crash,
 * uncaughtException asks the config's callback for extra text and builds the JSON through
 * buildReport. It writes the JSON to a file in getCrashDir, then hands the exception to the
 * handler that was installed before. uploadPending reads each .json file with readAll and sends it
 * with post. reportException is a separate path that sends caught exceptions as babel logs instead
 * of files. The fields are volatile because the crash handler and the upload thread read them from
 * threads other than the one that ran init.
 */
package com.meituan.crashreporter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.crashreporter.crash.CrashCallback;
import com.meituan.snare.ResultListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Java crash reporting (task "crash.init"): an uncaught exception is written as a JSON report file
 * before the previous handler ends the process; reports left by earlier runs are posted to the
 * config's report URL at the next init and deleted once the server took them.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    public static final String CHANNEL = "crashreporter";
    /**
     * Only adds a logcat warning in reportException. It does not change what is sent.
     */
    public static volatile boolean debug;
    private static final CrashReporter INSTANCE = new CrashReporter();

    /**
     * Holds the application context where one exists, so the singleton does not keep an Activity
     * alive. It stays null until init, and getCrashDir depends on it.
     */
    private volatile Context context;
    private volatile CrashReporterConfig config;
    /**
     * Every crash is passed on to this handler, so the process still ends the way it would have
     * without this reporter.
     */
    private volatile Thread.UncaughtExceptionHandler previous;
    private volatile boolean installed;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx, CrashReporterConfig cfg) {
        if (ctx == null) {
            return;
        }
        // Falls back to the given context when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = cfg != null ? cfg : new CrashReporterConfig();
        // Without this guard, a second init would capture this object as previous, and a crash
        // would then call this handler on itself without end.
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
        }
        // Runs off the calling thread because it reads files and does network I/O. Each init
        // creates a new single-thread executor for this.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadPending();
            }
        });
    }

    public File getCrashDir() {
        return CIPStorageCenter.requestFilePath(context, CHANNEL, null);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Reading config once into a local keeps a concurrent init from swapping it in the
            // middle of the handler.
            CrashReporterConfig cfg = config;
            String extra = null;
            CrashCallback cb = cfg == null ? null : cfg.getCrashCallback();
            if (cb != null) {
                extra = cb.onCrash(thread, throwable);
            }
            JSONObject report = buildReport(thread, throwable, "crash", extra);
            // Names look like crash_1234.json, with the current milliseconds as the number. The
            // .json suffix is what uploadPending filters on.
            File f = new File(getCrashDir(), "crash_" + System.currentTimeMillis() + ".json");
            OutputStream out = new FileOutputStream(f);
            out.write(report.toString().getBytes("UTF-8"));
            out.close();
        } catch (Throwable ignored) {
        }
        // This runs outside the try, so the exception is passed on even when writing the report
        // threw.
        Thread.UncaughtExceptionHandler p = previous;
        if (p != null) {
            p.uncaughtException(thread, throwable);
        }
    }

    /**
     * Builds the report the same way whether it is called from the crash handler or elsewhere.
     * Config fields are skipped when init has not run, and version fields are skipped when MetricX
     * returns no environment. If a put throws, the fields added so far are still returned.
     * crashExtra is present only when extra is non-null.
     */
    public JSONObject buildReport(Thread thread, Throwable throwable, String type, String extra) {
        JSONObject o = new JSONObject();
        CrashReporterConfig cfg = config;
        try {
            o.put("type", type);
            o.put("time", System.currentTimeMillis());
            o.put("thread", thread == null ? "" : thread.getName());
            o.put("stack", Log.getStackTraceString(throwable));
            o.put("os", Build.VERSION.RELEASE);
            o.put("model", Build.MODEL);
            if (cfg != null) {
                o.put("app", cfg.getAppName());
                o.put("process", cfg.getProcessName());
                o.put("user", cfg.getUserId());
                o.put("tag", cfg.getCustomTag());
                o.put("extraInfo", cfg.getExtraInfo());
            }
            MetricX.Environment env = MetricX.getInstance().getEnvironment();
            if (env != null) {
                o.put("appVersion", env.getAppVersion());
                o.put("buildVersion", env.getBuildVersion());
                o.put("channel", env.getChannel());
                o.put("uuid", env.getUuid());
                o.put("token", env.getToken());
            }
            if (extra != null) {
                o.put("crashExtra", extra);
            }
        } catch (Exception ignored) {
        }
        return o;
    }

    /** Posts and deletes the crash files of earlier runs; the result listener hears of each. */
    public int uploadPending() {
        // Returns the number of files the server accepted. It returns 0 when init has not run, or
        // when the directory cannot be listed or holds no files.
        CrashReporterConfig cfg = config;
        if (context == null || cfg == null) {
            return 0;
        }
        File[] files = getCrashDir().listFiles();
        int sent = 0;
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            // Only a 2xx response deletes the file. A failed post leaves the file for the next
            // init to try again.
            boolean ok = post(cfg.getReportUrl(), readAll(f));
            if (ok) {
                f.delete();
                sent++;
            }
            // The listener is fetched again for each file and is told about failures as well as
            // successes.
            ResultListener l = cfg.getResultListener();
            if (l != null) {
                l.onResult(f.getAbsolutePath(), ok);
            }
        }
        return sent;
    }

    /** A caught exception worth reporting (sent as a babel log; level 1 = error). */
    public static void reportException(Throwable t, int level, String tag, boolean immediately) {
        if (t == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("level", level);
        fields.put("exception", t.getClass().getName());
        // The stack trace becomes the log body and the tag gets a prefix: tag "pay" becomes
        // "crash_reporter_pay". level and the exception's class name go in as optional fields.
        com.meituan.android.common.kitefly.Log log = new com.meituan.android.common.kitefly.Log.Builder(Log.getStackTraceString(t))
                .tag("crash_reporter_" + tag).optional(fields).build();
        if (immediately) {
            BabelLogger.logNow(log);
        } else {
            BabelLogger.log(log);
        }
        if (debug) {
            Log.w("CrashReporter", tag, t);
        }
    }

    private static String readAll(File f) {
        try {
            java.io.FileInputStream in = new java.io.FileInputStream(f);
            // The buffer is sized from the file length taken before reading.
            byte[] b = new byte[(int) f.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop continues until the buffer
            // is full or read returns -1.
            while (off < b.length && (n = in.read(b, off, b.length - off)) > 0) {
                off += n;
            }
            in.close();
            // Decoding only off bytes keeps a file that shrank from adding trailing zero bytes.
            // Any error returns "", which is then posted as the body.
            return new String(b, 0, off, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean post(String url, String body) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Integer division picks out the status class: 204/100 is 2, so it counts as success,
            // while 302/100 is 3, so it counts as failure. Any exception, including a timeout
            // after 10 seconds, returns false, and finally always disconnects.
            return c.getResponseCode() / 100 == 2;
        } catch (Throwable t) {
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
