/*
 * Asks the bundle server, through a Retrofit client built per call, for the bundles matching a
 * list of names or tags, then brings local storage in line with the answer. The response's delete
 * list is applied first, removing each named version unless a running engine uses it. Each listed
 * bundle is then fetched and unzipped into the bundle root unless its index.js is already there.
 * checkUpdate builds the client, the callback and the app fields, while downloadBundle and unzip
 * do the per-bundle work on whatever thread delivers the response.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.CallFactoryProvider;
import com.meituan.android.mrn.config.ConfigHolder;
import com.meituan.android.mrn.update.BundlePathProvider;
import com.meituan.android.mrn.update.IMRNCheckUpdate;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.update.ResponseDeleteBundleInfo;
import com.meituan.android.mrn.update.UpdateCallback;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Stores bundles before their first page: asks the bundle server for the current versions of the
 * named bundles (or of the bundles under the tags), stores each version not here yet, and deletes
 * the versions the server has taken offline.
 */
public class BundlePreDownloader {

    static final String TAG = "BundlePreDownloader";

    /** The bundle server the check goes to. */
    public static String checkUpdateHost = "https://mrn.example/";

    /**
     * Only tags is set on the request, so the server chooses bundles by tag; with no tags the list
     * is empty.
     */
    public static void preDownloadByTags(Context context, boolean async, String... tags) {
        MRNCheckUpdateRequest request = new MRNCheckUpdateRequest();
        request.tags = Arrays.asList(tags);
        checkUpdate(context, async, request);
    }

    public static void preDownloadByBundleNames(Context context, boolean async, String... bundleNames) {
        MRNCheckUpdateRequest request = new MRNCheckUpdateRequest();
        request.bundleNames = Arrays.asList(bundleNames);
        checkUpdate(context, async, request);
    }

    /** Async runs the check and downloads on the io scheduler; otherwise on the calling thread. */
    static void checkUpdate(Context context, boolean async, MRNCheckUpdateRequest request) {
        // createInstance returns the existing manager, or makes one from this context on first
        // use.
        final MRNBundleManager bundleManager = MRNBundleManager.createInstance(context);
        // A new client is built for each check, and downloadBundle reuses it for the zip fetches.
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(checkUpdateHost)
                .callFactory(CallFactoryProvider.getCallFactory(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        final UpdateCallback callback = new UpdateCallback() {
            @Override
            public void onUpdateFinished(boolean success, List<ResponseBundle> responseBundles, List<ResponseDeleteBundleInfo> deleteBundleInfoList) {
                // Deletions run before downloads, and either list may be null, in which case it is
                // skipped.
                if (deleteBundleInfoList != null) {
                    for (ResponseDeleteBundleInfo info : deleteBundleInfoList) {
                        bundleManager.removeBundleAndInstanceIfNeed(BundlePathProvider.getBundlePath(), info.name, info.version, TAG);
                    }
                }
                if (responseBundles != null) {
                    for (ResponseBundle bundle : responseBundles) {
                        // Downloads run one after another on the thread delivering the response;
                        // an IOException in one is logged inside downloadBundle and does not stop
                        // the rest.
                        downloadBundle(retrofit, bundleManager, bundle);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FLog.w(TAG, "bundle check failed: " + throwable);
            }
        };
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("app", AppEnvironment.getInstance().getAppName());
        appInfo.put("appVersion", AppEnvironment.getInstance().getVersionName());
        // Without a city config, the check is sent with city 0.
        long cityId = ConfigHolder.getInstance().getCityConfig() != null ? ConfigHolder.getInstance().getCityConfig().getCityId() : 0;
        // With async false the observable is subscribed without a scheduler, so the request, the
        // deletions and the blocking downloads all run on the caller's thread.
        Observable<MRNCheckUpdateResponse> check = retrofit.create(IMRNCheckUpdate.class).checkUpdate(cityId, appInfo, request);
        (async ? check.subscribeOn(Schedulers.io()) : check).subscribe(
                response -> callback.onUpdateFinished(true, response.bundles, response.deleteBundles),
                callback::onError);
    }

    /** Fetches the zip and unzips it to &lt;root&gt;/&lt;name&gt;/&lt;version&gt;; a version already stored is kept. */
    static void downloadBundle(Retrofit retrofit, MRNBundleManager bundleManager, ResponseBundle bundle) {
        // A bundle entry missing its name, version or URL is skipped without a log line.
        if (TextUtils.isEmpty(bundle.name) || TextUtils.isEmpty(bundle.version) || TextUtils.isEmpty(bundle.url)) {
            return;
        }
        File dir = new File(new File(bundleManager.rootDir, bundle.name), bundle.version);
        // A version whose index.js is already stored is not fetched again; a version folder
        // without index.js is treated as absent.
        if (new File(dir, MRNBundle.INDEX_FILE).isFile()) {
            return;
        }
        try {
            Response<ResponseBody> response = retrofit.newCall(new Request.Builder().url(bundle.url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                FLog.w(TAG, "bundle download failed: " + bundle.url + " " + response.code());
                return;
            }
            // Unzipping goes to a sibling "<version>.tmp" folder, which is renamed to the version
            // folder only after the whole zip is written. For example, rn_demo 1.2.0 is written to
            // rn_demo/1.2.0.tmp and then renamed to rn_demo/1.2.0.
            File tmp = new File(dir.getParentFile(), bundle.version + ".tmp");
            try (InputStream in = response.body().source()) {
                unzip(in, tmp);
            }
            // A zip without index.js, or a failed rename, leaves the version unstored and only
            // logs a warning.
            if (!new File(tmp, MRNBundle.INDEX_FILE).isFile() || !tmp.renameTo(dir)) {
                FLog.w(TAG, "bundle not stored: " + MRNBundle.getCompleteName(bundle.name, bundle.version));
                return;
            }
            FLog.i(TAG, "bundle stored: " + MRNBundle.getCompleteName(bundle.name, bundle.version));
        } catch (IOException e) {
            FLog.w(TAG, "bundle download failed: " + bundle.url + " " + e);
        }
    }

    /**
     * Writes each zip entry under target, creating parent folders as needed, and copies file data
     * through an 8 KB buffer.
     */
    static void unzip(InputStream in, File target) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        // The trailing separator makes the prefix check exact: with target /b/1.0.tmp, the path
        // /b/1.0.tmpx/a does not pass.
        String root = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File file = new File(target, entry.getName());
            // An entry whose canonical path falls outside target, such as "../x", aborts the whole
            // unzip with an IOException.
            if (!file.getCanonicalPath().startsWith(root)) {
                throw new IOException("zip entry outside the bundle: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // ZipInputStream.read returns -1 at the end of the current entry, which ends this
                // copy before the next getNextEntry.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
