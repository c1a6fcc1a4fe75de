/*
 * Fetches mini-program meta info over HTTP on one background thread and caches single-app answers
 * in SharedPreferences. init must run first for the cache to work. getMetaInfo reports through the
 * callback on the worker thread, and getCacheMetaWithAppId answers on the caller's thread. Error
 * codes passed to the callback: 1 bad URL, 2 HTTP failure or empty body, 3 I/O failure, 4 parse or
 * other failure, 6 nothing cached.
 */
package com.meituan.android.mercury.msc.adaptor.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;
import com.meituan.met.mercury.load.bean.ExtraParamsBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the mini-program meta-info service: asks the server for an app's meta info over
 * HTTP and keeps the last good answer per app id as a cache.
 */
public final class PackageLoader {
    /** Meta-info endpoint of the package service; the host can point it elsewhere. */
    public static volatile String metaInfoUrl = "https://dd.hostapp.example/api/msc/metainfo";
    /**
     * Application context set by init. While it is null, nothing is cached and cache reads report
     * code 6.
     */
    private static volatile Context context;
    /**
     * A single worker, so requests run one at a time in the order submitted, and callbacks run on
     * that thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Shared client with 10-second connect and read timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private PackageLoader() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context so no Activity is held; a null argument is ignored.
            context = ctx.getApplicationContext();
        }
    }

    /**
     * Fetches the meta info of the given app ids, sending the extra (gray) params as query parameters
     * (key=value); the outcome arrives on a worker thread.
     */
    public static void getMetaInfo(final List<String> appIds, final List<ExtraParamsBean> extraParams,
                                   final MetaInfoCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An unparseable URL is reported as code 1 without any request being made.
                    HttpUrl base = HttpUrl.parse(metaInfoUrl);
                    if (base == null) {
                        callback.onError(new MSCError((short) 1, "bad meta info url " + metaInfoUrl));
                        return;
                    }
                    HttpUrl.Builder url = base.newBuilder();
                    // Each id is a repeated parameter: ["a","b"] gives ?appId=a&appId=b.
                    for (String appId : appIds) {
                        url.addQueryParameter("appId", appId);
                    }
                    for (ExtraParamsBean param : extraParams) {
                        // The value is turned into text with String.valueOf, and a null value
                        // sends the key alone.
                        url.addQueryParameter(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
                    }
                    Request request = new Request.Builder().url(url.build()).get().build();
                    // try-with-resources closes the response on every path.
                    try (Response response = CLIENT.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        // A non-2xx status or a missing body is reported as code 2 with the status
                        // code.
                        if (!response.isSuccessful() || body == null) {
                            callback.onError(new MSCError((short) 2, "meta info http " + response.code()));
                            return;
                        }
                        String json = body.string();
                        // Parsed before caching, so text that does not parse is never stored.
                        MSCMetaInfo metaInfo = MSCMetaInfo.parse(json);
                        // Only single-app answers are cached, because the cache key is one app id.
                        if (appIds.size() == 1) {
                            cache(appIds.get(0), json);
                        }
                        callback.onMetaInfo(metaInfo);
                    }
                } catch (IOException e) {
                    // Network and stream failures are reported as code 3.
                    callback.onError(new MSCError(3, "meta info request failed: " + e, e));
                } catch (Exception e) {
                    // JSON errors and any other exception are reported as code 4.
                    callback.onError(new MSCError(4, "meta info parse failed: " + e, e));
                }
            }
        });
    }

    /** The last meta info fetched for the app; an error when none was kept. */
    public static void getCacheMetaWithAppId(String appId, MetaInfoCallback callback) {
        // Runs synchronously on the caller's thread, unlike getMetaInfo.
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(appId, null);
        if (TextUtils.isEmpty(json)) {
            // Both a missing init and a missing entry end here with code 6.
            callback.onError(new MSCError((short) 6, "no cached meta info for " + appId));
            return;
        }
        try {
            callback.onMetaInfo(MSCMetaInfo.parse(json));
        } catch (Exception e) {
            // A stored entry that no longer parses is reported as code 4.
            callback.onError(new MSCError(4, "cached meta info unreadable", e));
        }
    }

    private static void cache(String appId, String json) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes asynchronously; without init the answer is not stored.
            prefs.edit().putString(appId, json).apply();
        }
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences("msc_adaptor_meta_cache", Context.MODE_PRIVATE);
    }
}
