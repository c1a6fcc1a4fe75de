/*
 * Loads a business's dynamic resources from a private store on disk or from the resource server,
 * runs each load on a shared cached thread pool, and answers through LoadCallback. The store is
 * the only state. Each installed version has a directory or file plus a sibling <version>.meta
 * JSON that records version, md5 and localPath, and every lookup rescans those meta files. A
 * resource therefore exists exactly when its meta parses and its localPath is present. fetch asks
 * the server which version to use, then either reuses a stored copy of it or downloads to a
 * .download file, checks the md5 and hands it to install. Without a context from
 * ResourceLoaderRegistry, lookups find nothing and installs fail with an IOException.
 */
package com.meituan.met.mercury.load.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.repository.task.BaseDownloadTask;
import com.meituan.met.mercury.load.repository.task.DownloadBRTask;
import com.meituan.met.mercury.load.repository.task.DownloadTaskCallback;
import com.meituan.met.mercury.load.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The dynamic resource loader of one business; it can point at the test or the production resource server.
 * Resources are kept under files/cips/common/ddload/assets/&lt;business&gt;/&lt;name&gt;/&lt;version&gt;; a zip resource is
 * unpacked there (its local path is the directory), any other file is stored as is (its local path is the file).
 * Preset resources ship in the app's assets under ddd_preset/&lt;business&gt;/&lt;name&gt;/&lt;version&gt;[.zip].
 */
public class DDLoader {
    /**
     * Relative to the app's files directory. The business name is appended to form the store root.
     */
    static final String STORE_DIR = "cips/common/ddload/assets";
    static final String PRESET_DIR = "ddd_preset";
    /**
     * One unbounded cached pool shared by all loaders. Every load and preset install runs on it,
     * so callbacks arrive off the calling thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Created lazily by client(), which reads LoadConfig.timeoutMillis at first use. Later changes
     * to the timeout do not affect it.
     */
    private static volatile OkHttpClient client;

    private final String business;
    /**
     * Makes fetch use LoadConfig.testBaseUrl instead of baseUrl. It is volatile so that loads
     * already queued on worker threads see a change.
     */
    private volatile boolean testEnv;

    public DDLoader(String business) {
        this.business = business;
    }

    public String getBusiness() {
        return business;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public void load(String name, DDLoadStrategy strategy, LoadCallback callback) {
        // Uses mode 0 and no SDK version.
        load(name, strategy, new DDLoadParams(0), callback);
    }

    /** Loads the newest version of a resource with the given strategy; the callback runs on a worker thread. */
    public void load(final String name, final DDLoadStrategy strategy, final DDLoadParams params, final LoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // NET_ONLY never looks at the store, so a failed fetch always reports the error.
                DDResource local = strategy == DDLoadStrategy.NET_ONLY ? null : findLocalResource(name, null);
                // LOCAL_FIRST goes to the network only when no version is stored. NET_FIRST
                // fetches first and falls back to the newest stored version when the fetch throws.
                if (strategy == DDLoadStrategy.LOCAL_FIRST && local != null) {
                    deliver(callback, local, null);
                    return;
                }
                try {
                    // Even on the network path, fetch returns the stored copy when the server's
                    // chosen version is already installed, so nothing is downloaded twice.
                    deliver(callback, fetch(name, null, params), null);
                } catch (Exception e) {
                    if (strategy == DDLoadStrategy.NET_FIRST && local != null) {
                        deliver(callback, local, null);
                    } else {
                        deliver(callback, null, e);
                    }
                }
            }
        });
    }

    /** Loads one given version of a resource: from the local store when there, else from the server. */
    public void loadSpecifiedVersion(final String name, final String version, final DDLoadParams params, final LoadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An exact version match in the store avoids the network entirely, and no strategy
                // applies here.
                DDResource local = findLocalResource(name, version);
                if (local != null) {
                    deliver(callback, local, null);
                    return;
                }
                try {
                    deliver(callback, fetch(name, version, params), null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    /** Loads several name/version pairs; the callback hears once per resource. */
    public void batchLoad(List<ResourceNameVersion> resources, DDLoadParams params, LoadCallback callback) {
        // A null list does nothing and null entries are skipped. Each remaining entry becomes its
        // own task, so callbacks can arrive in any order and nothing signals that the whole batch
        // is done.
        if (resources == null) {
            return;
        }
        for (ResourceNameVersion resource : resources) {
            if (resource != null) {
                loadSpecifiedVersion(resource.getName(), resource.getVersion(), params, callback);
            }
        }
    }

    /** Lists the preset resources this business ships in the app, installing each into the local store. */
    public void fetchPresetResources(final ResourceListCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // One failure aborts the whole listing. It reaches onFail, and presets already
                    // installed on this run are not reported.
                    List<DDResource> result = installPresets();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            }
        });
    }

    /** The resources of this business in the local store (all names, all versions). */
    public List<DDResource> getCachedResources() {
        List<DDResource> result = new ArrayList<>();
        File root = businessDir();
        // The scan expects <root>/<name>/<version>.meta next to <root>/<name>/<version>/. A
        // missing root, or an entry that is not a directory, yields nothing instead of an error.
        File[] names = root == null ? null : root.listFiles();
        if (names == null) {
            return result;
        }
        for (File nameDir : names) {
            File[] metas = nameDir.listFiles();
            if (metas == null) {
                continue;
            }
            for (File meta : metas) {
                if (meta.getName().endsWith(".meta")) {
                    // readMeta drops meta files that fail to parse or whose localPath no longer
                    // exists.
                    DDResource resource = readMeta(nameDir.getName(), meta);
                    if (resource != null) {
                        result.add(resource);
                    }
                }
            }
        }
        return result;
    }

    /** The newest stored version of a resource (or the given version), or null. */
    @Nullable
    public DDResource findLocalResource(String name, @Nullable String version) {
        // Every call rescans the whole business store, because there is no in-memory index.
        DDResource best = null;
        for (DDResource resource : getCachedResources()) {
            if (!resource.getName().equals(name)) {
                continue;
            }
            if (version != null) {
                // With a version, the first exact string match wins. So "1.0" does not match a
                // stored "1.0.0", even though compareVersion treats the two as equal.
                if (version.equals(resource.getVersion())) {
                    return resource;
                }
            } else if (best == null || compareVersion(resource.getVersion(), best.getVersion()) > 0) {
                best = resource;
            }
        }
        return best;
    }

    /**
     * A null callback discards the result. An error takes precedence over a resource.
     */
    private static void deliver(LoadCallback callback, DDResource resource, Exception error) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onFail(error);
        } else {
            callback.onSuccess(resource);
        }
    }

    /** Asks the resource server for a resource (newest when version is null), downloads, checks and stores it. */
    DDResource fetch(String name, @Nullable String version, @Nullable DDLoadParams params) throws Exception {
        LoaderEnvironment env = ResourceLoaderRegistry.getEnvironment();
        // The query carries business and name, plus the version only when one is pinned, the SDK
        // version when set, and the environment fields when ResourceLoaderRegistry has an
        // environment.
        Uri.Builder uri = Uri.parse((testEnv ? LoadConfig.testBaseUrl : LoadConfig.baseUrl) + "resource/fetch").buildUpon()
                .appendQueryParameter("business", business)
                .appendQueryParameter("name", name);
        if (version != null) {
            uri.appendQueryParameter("version", version);
        }
        if (params != null && params.getBusinessSdkVersion() != null) {
            uri.appendQueryParameter("sdkVersion", params.getBusinessSdkVersion());
        }
        if (env != null) {
            uri.appendQueryParameter("channel", env.getChannel())
                    .appendQueryParameter("appId", String.valueOf(env.getMobileAppId()))
                    .appendQueryParameter("uuid", env.getUuid())
                    .appendQueryParameter("userId", env.getUserId());
        }
        JSONObject json;
        // try-with-resources closes the response. A non-2xx reply becomes LoadException code 100
        // before the body is read.
        try (Response response = client().newCall(new Request.Builder().url(uri.build().toString()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new LoadException((short) 100, "resource server answered " + response.code(), name, version);
            }
            json = new JSONObject(response.body().string());
        }
        // The server signals success with code 0 in the JSON envelope, and a missing code counts
        // as failure. The server's code, or 100 when it sends none, is passed on as a short.
        if (json.optInt("code", -1) != 0) {
            throw new LoadException((short) json.optInt("code", 100), json.optString("msg", "resource server error"), name, version);
        }
        JSONObject data = json.getJSONObject("data");
        String realVersion = data.getString("version");
        String md5 = data.optString("md5", null);
        String url = data.getString("url");
        // Reuse is decided by the server's version, not the requested one. If that version is
        // already stored, nothing is downloaded.
        DDResource local = findLocalResource(name, realVersion);
        if (local != null) {
            return local;
        }
        File dir = versionDir(name, realVersion);
        // Downloads go to <name>/<version>.download, next to the version directory rather than
        // inside it. A partial file therefore never sits where install or the meta scan would take
        // it for the resource.
        File download = new File(dir.getParentFile(), realVersion + ".download");
        // The URL's last path segment becomes the stored file name and decides whether the
        // resource is unzipped. A URL without one falls back to the resource name.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null) {
            fileName = name;
        }
        try {
            if (fileName.endsWith(".br")) {
                // Brotli-packed resource: the task downloads the .br file, unpacks it into download and checks md5.
                fileName = fileName.substring(0, fileName.length() - 3);
                runBrTask(name, realVersion, url, data.optString("br_md5", null), md5, download, params);
            } else {
                try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new LoadException((short) 101, "download answered " + response.code(), name, realVersion);
                    }
                    FileUtils.copy(body.byteStream(), download);
                }
                // A missing md5 skips the check. A mismatch throws code 4 before anything is
                // installed.
                if (md5 != null && !FileUtils.isMd5Match(download, md5)) {
                    throw new LoadException((short) 4, "md5 not same!", name, realVersion);
                }
            }
            // install moves or unpacks the download. The finally then deletes any .download file
            // that remains, after success or failure.
            return install(name, realVersion, md5, download, fileName);
        } finally {
            download.delete();
        }
    }

    /** Runs a DownloadBRTask on this thread; throws its failure. */
    private void runBrTask(String name, String version, String url, String brMd5, String md5, File dest, DDLoadParams params) throws Exception {
        // A one-element array, so the anonymous callback can hand its exception back to this
        // method.
        final Exception[] failure = new Exception[1];
        // The packed file goes to <version>.br in the same directory as the unpacked target.
        File brFile = new File(dest.getParentFile(), version + ".br");
        DownloadBRTask task = new DownloadBRTask(url, brMd5, brFile, md5, dest, 0, null, false, new DownloadTaskCallback() {
            @Override
            public void onTaskSuccess(BaseDownloadTask t, long size, int source) {
            }

            @Override
            public void onTaskFailed(BaseDownloadTask t, Exception e) {
                failure[0] = e;
            }
        }, params);
        task.business = business;
        task.resourceName = name;
        task.resourceVersion = version;
        // Success is judged from taskState after execute() returns. The callback only supplies the
        // failure cause, and code 102 is used when the task failed without reporting one.
        task.execute();
        if (task.taskState != BaseDownloadTask.STATE_SUCCESS) {
            throw failure[0] != null ? failure[0] : new LoadException((short) 102, "br task failed", name, version);
        }
    }

    private List<DDResource> installPresets() throws IOException {
        List<DDResource> result = new ArrayList<>();
        Context context = ResourceLoaderRegistry.getContext();
        if (context == null) {
            return result;
        }
        AssetManager assets = context.getAssets();
        String base = PRESET_DIR + "/" + business;
        String[] names = assets.list(base);
        if (names == null) {
            return result;
        }
        for (String name : names) {
            String[] versions = assets.list(base + "/" + name);
            if (versions == null) {
                continue;
            }
            for (String entry : versions) {
                // Asset entries are named by version, with .zip for packed ones. 2.1.zip gives
                // version 2.1 and is unpacked, while 2.1 is stored as a plain file named 2.1.
                String version = entry.endsWith(".zip") ? entry.substring(0, entry.length() - 4) : entry;
                // A version already in the store, whether from an earlier preset install or a
                // download, is reused, so a preset never replaces a stored copy of the same
                // version.
                DDResource local = findLocalResource(name, version);
                if (local == null) {
                    File tmp = new File(versionDir(name, version).getParentFile(), version + ".download");
                    try (InputStream in = assets.open(base + "/" + name + "/" + entry)) {
                        FileUtils.copy(in, tmp);
                    }
                    try {
                        // Assets ship no md5, so the md5 of the copied file is recorded instead.
                        local = install(name, version, FileUtils.md5(tmp), tmp, entry);
                    } finally {
                        tmp.delete();
                    }
                }
                result.add(local);
            }
        }
        return result;
    }

    /** Moves a checked download into the store (unpacking a zip) and writes its meta file. */
    private DDResource install(String name, String version, String md5, File download, String fileName) throws IOException {
        File dir = versionDir(name, version);
        // Any earlier content of the version directory is removed first, so an install replaces
        // and never merges.
        FileUtils.delete(dir);
        File localPath;
        if (fileName.endsWith(".zip")) {
            // For a zip the directory itself is the local path. For any other file the local path
            // is dir/fileName.
            FileUtils.unzip(download, dir);
            localPath = dir;
        } else {
            dir.mkdirs();
            localPath = new File(dir, fileName);
            if (!download.renameTo(localPath)) {
                throw new IOException("cannot store " + localPath);
            }
        }
        JSONObject meta = new JSONObject();
        try {
            meta.put("version", version).put("md5", md5).put("localPath", localPath.getAbsolutePath());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        // The meta file is written last. If an install stops partway, no meta exists, and
        // getCachedResources never sees the partial version.
        try (OutputStream out = new FileOutputStream(new File(dir.getParentFile(), version + ".meta"))) {
            out.write(meta.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new DDResource(business, name, version, md5, localPath.getAbsolutePath());
    }

    @Nullable
    private DDResource readMeta(String name, File metaFile) {
        try (InputStream in = new java.io.FileInputStream(metaFile)) {
            // The file length sizes the buffer. The loop stops at end of stream, and only the
            // bytes actually read are decoded.
            byte[] bytes = new byte[(int) metaFile.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            JSONObject meta = new JSONObject(new String(bytes, 0, off, StandardCharsets.UTF_8));
            String localPath = meta.getString("localPath");
            // A meta whose content has been deleted counts as absent, so the next load fetches
            // again.
            if (!new File(localPath).exists()) {
                return null;
            }
            return new DDResource(business, name, meta.getString("version"), meta.optString("md5", null), localPath);
        } catch (Exception e) {
            // An unreadable or malformed meta is treated as no resource, so it does not fail the
            // whole scan.
            return null;
        }
    }

    @Nullable
    private File businessDir() {
        Context context = ResourceLoaderRegistry.getContext();
        // Returns null only when no context is available. Readers treat that as an empty store.
        return context == null ? null : new File(context.getFilesDir(), STORE_DIR + "/" + business);
    }

    private File versionDir(String name, String version) throws IOException {
        File root = businessDir();
        if (root == null) {
            // Writing needs a store root, so without a context every fetch and install fails here.
            throw new IOException("ResourceLoaderRegistry not initialised");
        }
        return new File(root, name + "/" + version);
    }

    /** Compares dotted versions numerically part by part ("1.10" > "1.9"); non-numeric parts compare as text. */
    static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // The shorter version is padded with "0", so 1.2 equals 1.2.0. A null version counts as
        // empty, which equals "0".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                // A part that does not parse as a number falls back to string order. For example,
                // 1.0-beta against 1.0-rc compares "0-beta" with "0-rc" as text.
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static OkHttpClient client() {
        // Double-checked locking on the volatile field builds exactly one client, shared by all
        // loaders.
        if (client == null) {
            synchronized (DDLoader.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(LoadConfig.timeoutMillis, TimeUnit.MILLISECONDS)
                            .readTimeout(LoadConfig.timeoutMillis, TimeUnit.MILLISECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
