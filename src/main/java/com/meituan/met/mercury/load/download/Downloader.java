/*
 * Downloads one URL into a file and checks the result. download first refuses with code 5 when
 * Wi-Fi is required but absent. fetch then builds a Retrofit call over one shared, lazily built
 * OkHttp client, adding any interceptors from DownloaderManager's config, and download streams the
 * body into dest. A failure that is not already a LoadException deletes dest and becomes code 101;
 * after the copy, a non-empty md5 must match or the file is deleted with code 4. The client is
 * built once with LoadConfig.timeoutMillis as both connect and read timeout, so later changes to
 * that value do not reach it.
 */
package com.meituan.met.mercury.load.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.met.mercury.load.core.LoadConfig;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.core.ResourceLoaderRegistry;
import com.meituan.met.mercury.load.utils.FileUtils;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.downloader.DownloaderConfig;
import com.sankuai.meituan.retrofit2.downloader.DownloaderManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Downloads one resource file to disk and checks its md5 (codes: 101 network, 4 md5, 5 Wi-Fi required). */
public class Downloader {
    /**
     * volatile so that the double-checked creation in client() publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient client;

    /** Number of bytes written; throws LoadException when the download fails or does not match the md5. */
    public static long download(String business, String url, File dest, String md5, boolean limitWifi) throws LoadException {
        // isWifi returns false when no context is registered yet, so a Wi-Fi-limited download
        // fails here with code 5 until the registry is initialised.
        if (limitWifi && !isWifi()) {
            throw new LoadException((short) 5, "download of " + business + " needs Wi-Fi");
        }
        // try-with-resources closes the response body whether the copy finishes or throws.
        try (ResponseBody body = fetch(url)) {
            // An older file at dest is removed before the copy writes it again.
            if (dest.exists()) {
                dest.delete();
            }
            FileUtils.copy(body.source(), dest);
        } catch (LoadException e) {
            // A LoadException from fetch, which is code 101 carrying the HTTP status, passes
            // through unchanged and is not wrapped a second time as text.
            throw e;
        } catch (Exception e) {
            // The partly written file is removed so that no half download is left at dest.
            dest.delete();
            throw new LoadException((short) 101, String.valueOf(e));
        }
        // A null or empty md5 skips the check; BaseDownloadTask.fetchFile always passes null, so
        // its downloads are never verified here.
        if (md5 != null && md5.length() > 0 && !FileUtils.isMd5Match(dest, md5)) {
            dest.delete();
            throw new LoadException((short) 4, "md5 not same!");
        }
        // The result is the size of the file now on disk, which after a successful check is the
        // verified size.
        return dest.length();
    }

    /** Sends the request through the downloader interceptors set at start (DownloaderInit: the CDN fail-over), then okhttp. */
    private static ResponseBody fetch(String url) throws IOException, LoadException {
        // The full URL serves as the base URL and as the request URL, so no path is resolved
        // against the base.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url).callFactory(OkHttpCallFactory.create(client()));
        DownloaderConfig config = DownloaderManager.getConfig();
        if (config != null) {
            for (Interceptor2 interceptor : config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        Response<ResponseBody> response = builder.build().newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx answer, or one with no body, becomes code 101 with the status, for example
        // "download answered 404".
        if (!response.isSuccessful() || response.body() == null) {
            throw new LoadException((short) 101, "download answered " + response.code());
        }
        return response.body();
    }

    private static boolean isWifi() {
        Context context = ResourceLoaderRegistry.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static OkHttpClient client() {
        // Double-checked locking: the lock is taken only while the client is still null, and the
        // second check stops two threads that both saw null from building two clients.
        if (client == null) {
            synchronized (Downloader.class) {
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
