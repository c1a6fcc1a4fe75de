// Stand-in for the Kuaishou/StreamLake download SDK (hodor; no registry serves it): downloads one resource url to a
// file on a background thread and reports the outcome to the task's callback.
package com.kwai.video.hodor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloadTask {
    /** Outcome codes carried by the status. */
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CANCELLED = 3;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Set<String> QUEUED = ConcurrentHashMap.newKeySet();

    /** Task callback. */
    public interface a {
        void onTaskStatusChanged(b taskInfo);

        void onCdnReport(b taskInfo);
    }

    /** Task status: a() the state code, d() finished with a result, e() cancelled. */
    public static class b {
        private final int state;

        b(int state) {
            this.state = state;
        }

        public int a() {
            return state;
        }

        public boolean d() {
            return state == STATE_SUCCESS || state == STATE_FAILED;
        }

        public boolean e() {
            return state == STATE_CANCELLED;
        }
    }

    private final String url;
    private final Map<String, String> headers;
    private final String cacheKey;
    private String savePath;
    private boolean deleteCacheOnCancel;
    private int qosClass;
    private int evictStrategy;
    private String bizType;
    private a callback;
    private volatile boolean abandoned;

    public ResourceDownloadTask(String url, Map<String, String> headers, String cacheKey) {
        this.url = url;
        this.headers = headers;
        this.cacheKey = cacheKey;
    }

    public void setExpectSavePath(String path) {
        savePath = path;
    }

    public void setDeleteCacheOnCancel(boolean delete) {
        deleteCacheOnCancel = delete;
    }

    public void setTaskQosClass(int qos) {
        qosClass = qos;
    }

    public void setEvictStrategy(int strategy) {
        evictStrategy = strategy;
    }

    public void setBizType(String type) {
        bizType = type;
    }

    public void setResourceDownloadCallback(a cb) {
        callback = cb;
    }

    /** Starts the download unless a task with the same cache key is already running. */
    public void submitIfNotInQueue() {
        if (!QUEUED.add(cacheKey)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int state;
                try {
                    state = download() ? STATE_SUCCESS : (abandoned ? STATE_CANCELLED : STATE_FAILED);
                } finally {
                    QUEUED.remove(cacheKey);
                }
                if (callback != null) {
                    callback.onTaskStatusChanged(new b(state));
                }
            }
        });
    }

    public void abandon() {
        abandoned = true;
    }

    private boolean download() {
        File target = new File(savePath);
        File part = new File(savePath + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (abandoned) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            }
            if (abandoned) {
                if (deleteCacheOnCancel) {
                    part.delete();
                }
                return false;
            }
            return part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
