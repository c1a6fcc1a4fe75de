/*
 * Holds one process-wide request-control session: a page URI, two URL prefix lists and a
 * concurrency cap, set by enterControl and pushed to LoadAction. getPriority ranks each request
 * against the prefix lists and reports the result to a single ControlListener, which
 * notifyRequestDone also feeds. quitControl drops the prefix lists at once, then raises the cap
 * step by step on a scheduled executor until it passes a configured ceiling, when the limit is
 * cancelled. Fields are volatile and read into locals, so strategies on other threads can switch
 * pages while ranking runs.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.fork.LoadAction;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.NameValuePair;
import com.sankuai.meituan.common.net.request.RequestTask;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ControlManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so the published object
     * is fully visible to other threads.
     */
    public static volatile ControlManager instance;
    public Context context;
    /**
     * Page that owns the current session; quitControl only acts when given this same object.
     */
    public volatile Uri pageUri;
    public volatile List<String> veryHighPrefixes;
    public volatile List<String> highPrefixes;
    /**
     * Current concurrency cap; the auto-release task in quitControl grows it and sets it to 0 when
     * the limit is lifted.
     */
    public volatile int maxConcurrent;
    public ControlListener listener;

    public interface ControlListener {
        void onPriorityAssigned(NameValuePair request, RequestTask priority);
        void onRequestDone(NameValuePair request);
    }

    public ControlManager() {
    }

    public ControlManager(Context context) {
        this.context = context;
    }

    /**
     * The context only matters on first creation; later calls return the existing instance
     * whatever they pass.
     */
    public static ControlManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ControlManager.class) {
                if (instance == null) {
                    instance = new ControlManager(context);
                }
            }
        }
        return instance;
    }

    public void enterControl(@NonNull ControlParams params, Uri pageUri) {
        // An instance built with the no-argument constructor has no context and ignores every
        // enterControl call.
        if (context == null) {
            return;
        }
        this.pageUri = pageUri;
        this.veryHighPrefixes = params.veryHighPrefixes;
        this.highPrefixes = params.highPrefixes;
        this.maxConcurrent = params.maxConcurrent;
        // A cap of 0 or less still records the prefixes but leaves the network layer's concurrency
        // untouched.
        if (params.maxConcurrent > 0) {
            LoadAction.getInstance(context).setMaxConcurrentRequests(params.maxConcurrent);
        }
    }

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    /**
     * Ranks a request by its key, the URL, with the scheme removed: Medium by default, VeryHigh on
     * a very-high prefix match, High on a high prefix match. The high check runs second, so a path
     * matching both lists ends as High. A null request or a key shorter than 8 characters returns
     * Medium without notifying the listener.
     */
    public RequestTask getPriority(NameValuePair nameValuePair) {
        if (nameValuePair == null) {
            return RequestTask.Medium;
        }
        String url = nameValuePair.getKey();
        if (url == null || url.length() < 8) {
            return RequestTask.Medium;
        }
        String path = stripScheme(url);
        // Local copies keep a concurrent clearPrefixes from nulling a list between the null check
        // and the match.
        List<String> veryHighPrefixes = this.veryHighPrefixes;
        List<String> highPrefixes = this.highPrefixes;
        RequestTask task = RequestTask.Medium;
        if (veryHighPrefixes != null && !veryHighPrefixes.isEmpty() && matchesAnyPrefix(path, veryHighPrefixes)) {
            task = RequestTask.VeryHigh;
        }
        if (highPrefixes != null && !highPrefixes.isEmpty() && matchesAnyPrefix(path, highPrefixes)) {
            task = RequestTask.High;
        }
        // Every ranked request, Medium included, is reported; listeners filter for themselves.
        ControlListener listener = this.listener;
        if (listener != null) {
            listener.onPriorityAssigned(nameValuePair, task);
        }
        return task;
    }

    public void notifyRequestDone(NameValuePair request) {
        ControlListener listener = this.listener;
        if (listener != null) {
            listener.onRequestDone(request);
        }
    }

    /**
     * Plain startsWith test, so a prefix only matches when written in the same scheme-less form
     * that getPriority passes in.
     */
    public static boolean matchesAnyPrefix(String url, List<String> prefixes) {
        if (url == null || prefixes == null || prefixes.isEmpty()) {
            return false;
        }
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static String stripScheme(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("https://")) {
            return url.substring(8);
        }
        if (url.startsWith("http://")) {
            return url.substring(7);
        }
        return url;
    }

    public void quitControl(Uri pageUri) {
        // Compares object identity, not equals, so only the exact Uri instance given to
        // enterControl ends the session; calls for other pages are ignored.
        if (pageUri != this.pageUri) {
            return;
        }
        try {
            // Priorities are dropped immediately, while the concurrency cap is released gradually
            // below.
            clearPrefixes();
            int max = maxConcurrent;
            if (max <= 0) {
                return;
            }
            final TunnelConfigManager.ConcurrentReleaseConfig config = TunnelConfigManager.getConcurrentReleaseConfig();
            if (config == null) {
                return;
            }
            // A fresh executor per call; the task shuts it down itself on each of its exit paths.
            ScheduledExecutorService autoReleaseExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-autorelaseconcurrent");
            // 逐步放开并发上限，超过最大值后取消限流
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // pageUri here is the quitControl argument, not the field; if another page has
                    // since entered control, this release stops and leaves that page's cap alone.
                    Uri uri = pageUri;
                    if (uri != null && !uri.equals(ControlManager.this.pageUri)) {
                        NetLog.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + pageUri.toString() + " is not current page: " + ControlManager.this.pageUri);
                        autoReleaseExecutor.shutdown();
                        return;
                    }
                    // Once the cap passes the configured maximum, the limit is lifted entirely and
                    // state is reset so a later session starts clean.
                    if (ControlManager.this.maxConcurrent > config.maxRequestConcurrentCnt) {
                        NetLog.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + pageUri.toString() + " cancelRequestControl cause max concurrent" + ControlManager.this.maxConcurrent + "_" + config.maxRequestConcurrentCnt);
                        LoadAction.getInstance(context).cancelRequestControl();
                        clearPrefixes();
                        ControlManager.this.maxConcurrent = 0;
                        autoReleaseExecutor.shutdown();
                        return;
                    }
                    // Grows the cap by the configured ratio; 1 becomes 2 directly because 1 × 1.5
                    // truncates back to 1 and would never grow. With a ratio of 1.5, a cap of 4
                    // becomes 6, 9, 13 and so on, one step per interval, until it exceeds the
                    // maximum.
                    ControlManager.this.maxConcurrent = ControlManager.this.maxConcurrent == 1 ? 2 : (int)(ControlManager.this.maxConcurrent * config.autoReleaseConcurrentRatio);
                    // A ratio small enough to truncate the cap to 0 ends the loop without
                    // cancelling the limit.
                    if (ControlManager.this.maxConcurrent <= 0) {
                        NetLog.log("net_controller:control_manager:quitControl_autoRelease:pageId:" + pageUri.toString() + " setMaxConcurrentRequests_1.5x: on zero- quit");
                        autoReleaseExecutor.shutdown();
                        return;
                    }
                    LoadAction.getInstance(context).setMaxConcurrentRequests(ControlManager.this.maxConcurrent);
                    // Reschedules itself on the same executor, one step every
                    // autoReleaseConcurrentInterval milliseconds.
                    autoReleaseExecutor.schedule(this, config.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
                }
            };
            NetLog.log("net_controller:control_manager:quitControl:pageId:" + pageUri.toString() + " setMaxConcurrentRequests:" + max);
            autoReleaseExecutor.schedule(task, config.autoReleaseConcurrentInterval, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void clearPrefixes() {
        this.veryHighPrefixes = null;
        this.highPrefixes = null;
    }

    /**
     * Input for enterControl, which assigns the lists directly to its own fields.
     */
    public static class ControlParams {
        public List<String> veryHighPrefixes;
        public List<String> highPrefixes;
        public int maxConcurrent;

        public ControlParams(int maxConcurrent, List<String> veryHighPrefixes, List<String> highPrefixes) {
            this.maxConcurrent = maxConcurrent;
            this.veryHighPrefixes = veryHighPrefixes;
            this.highPrefixes = highPrefixes;
        }
    }
}
