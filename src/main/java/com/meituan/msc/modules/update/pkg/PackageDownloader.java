/*
 * Makes a package available on disk. download first looks for the package's folder; otherwise it
 * fetches the url with OkHttp on a two-thread pool, writes a temporary zip, unpacks it into a
 * temporary folder and renames that folder into place. On success it sets the wrapper's localPath
 * and flags before calling onSuccess. The callback runs on the caller's thread for the early
 * answers and on a pool thread otherwise.
 */
package com.meituan.msc.modules.update.pkg;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.met.mercury.load.utils.FileUtils;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a package (a zip archive) from its url and unpacks it into its folder in the app's files, the
 * package's localPath (kept: a present folder is reused).
 */
public final class PackageDownloader {
    /**
     * At most two downloads run at once; further ones queue on the pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Told the outcome of one download. */
    public interface Callback {
        void onSuccess(PackageInfoWrapper packageInfo);

        void onFailure(PackageInfoWrapper packageInfo, Exception e);
    }

    private PackageDownloader() {
    }

    public static File getPackageDir(Context context, PackageInfoWrapper info) {
        // The folder is files/msc/<appId>/<name>_<version>: app a1, package main, version 1.2
        // gives files/msc/a1/main_1.2. Each version gets its own folder, and a null name or
        // version prints as "null".
        File dir = new File(context.getFilesDir(), "msc/" + info.appId);
        return new File(dir, info.getPackageName() + "_" + info.getVersion());
    }

    public static void download(final Context context, final PackageInfoWrapper info, final Callback callback) {
        final File target = getPackageDir(context, info);
        // A present folder counts as installed without its content being checked. fromNetwork is
        // left as it was, since nothing was fetched.
        if (target.isDirectory()) {
            info.localPath = target.getAbsolutePath();
            info.isDownloaded = true;
            info.isReady = true;
            callback.onSuccess(info);
            return;
        }
        final String url = info.packageInfo == null ? null : info.packageInfo.getUrl();
        // Without a url the failure is reported right away, on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(info, new IOException("package has no url"));
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The thread id keeps two concurrent downloads of one package apart: on thread 42
                // the files are <target>.42.zip and <target>.42.tmp.
                String suffix = "." + Thread.currentThread().getId();
                File tmp = new File(target.getPath() + suffix + ".zip");
                File unpacked = new File(target.getPath() + suffix + ".tmp");
                // try-with-resources closes the response on every path, including the exception
                // thrown for a non-success status.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("http " + response.code());
                    }
                    File dir = target.getParentFile();
                    // Creates files/msc/<appId> when missing, since the temporary zip is written
                    // beside the target.
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at end of stream; with an 8192-byte buffer it never
                        // returns 0.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Clears a leftover folder from an earlier failed attempt so unzip starts
                    // fresh.
                    FileUtils.delete(unpacked);
                    FileUtils.unzip(tmp, unpacked);
                    String[] files = unpacked.list();
                    // An empty result, as from a body that is not a zip, fails instead of
                    // installing an empty folder.
                    if (files == null || files.length == 0) {
                        throw new IOException("package is no zip archive or holds no files");
                    }
                    // If renaming fails but the target now exists, as when another download of the
                    // same package finished first, that folder is kept and the fresh copy is
                    // dropped. This download still succeeds.
                    if (!unpacked.renameTo(target)) {
                        FileUtils.delete(unpacked);
                        if (!target.isDirectory()) {
                            throw new IOException("cannot move " + unpacked);
                        }
                    }
                    // The flags are set before onSuccess so the callback sees a ready package.
                    info.localPath = target.getAbsolutePath();
                    info.fromNetwork = true;
                    info.isDownloaded = true;
                    info.isReady = true;
                    callback.onSuccess(info);
                } catch (Exception e) {
                    // The partial unpacked folder is removed on any failure; the zip is left to
                    // finally.
                    FileUtils.delete(unpacked);
                    MSCLogger.error("PackageDownloader", "download failed", url, e);
                    callback.onFailure(info, e);
                } finally {
                    // The temporary zip is deleted whether the install succeeded or not.
                    tmp.delete();
                }
            }
        });
    }
}
