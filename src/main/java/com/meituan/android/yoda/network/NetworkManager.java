/*
 * Gives the Yoda SDK one shared entry point for network calls. After a one-time init, it creates a
 * Retrofit-backed NetworkHelper and the shared TaskExecutor, and re-applies the application
 * context whenever the plugin registry reports a network status change. Most request methods post
 * a task that forwards the call to that helper, so callbacks arrive from the executor.
 * sendCommonRequest is the exception: it runs on the caller's thread and opens an
 * HttpURLConnection through a given android.net.Network, reporting the body or an Error through
 * Callback2.
 */
package com.meituan.android.yoda.network;

import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.retrofit.RetrofitNetworkFactory;
import com.meituan.android.yoda.plugins.PluginRegistry;
import com.meituan.android.yoda.util.TaskExecutor;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Acts as a NetworkHelper by delegating to an inner helper rather than doing the Retrofit work
 * itself; init must run before any delegated call can do anything.
 */
public class NetworkManager extends NetworkHelper {

    public static final String TAG = NetworkManager.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; it stays null until the first successful init,
     * and postTask drops work while it is null.
     */
    public static TaskExecutor taskExecutor = null;
    /**
     * Delegate created by RetrofitNetworkFactory in init; null before init, which is why every
     * forwarded call checks it again inside the task.
     */
    public NetworkHelper networkHelper;
    /**
     * Guards init so the helper, listener and executor are set up once per instance even if init
     * is called repeatedly.
     */
    public AtomicBoolean initialized;

    /**
     * Holder idiom: the JVM creates the shared instance when getInstance first touches this class.
     */
    public static class InstanceHolder {
        public static NetworkManager instance = new NetworkManager();
    }

    /**
     * Public, so extra instances can be built; each has its own flag and helper but shares the
     * static executor.
     */
    public NetworkManager() {
        initialized = new AtomicBoolean(false);
    }

    public static NetworkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 必须先init，之后才能使用Manager里面的方法
     */
    @Override
    public synchronized NetworkManager init(Context context) {
        // Only the first caller flips the flag; later calls skip setup and just log the current
        // helper and return this.
        if (initialized.compareAndSet(false, true)) {
            // Keeps the application context, not the passed one, so the helper and the listener
            // closure do not hold an Activity.
            Context applicationContext = context.getApplicationContext();
            networkHelper = RetrofitNetworkFactory.getInstance().init(applicationContext);
            // On each network status change, the helper gets the same application context again
            // through initContext.
            PluginRegistry.getInstance().addNetStatusListener(() -> {
                initContext(applicationContext);
                YodaLogger.log(TAG, "init, onNetStatusChanged contextType:"
                        + (applicationContext != null ? applicationContext.getClass().getSimpleName() : "null"), true);
            });
            taskExecutor = TaskExecutor.getInstance();
        }
        YodaLogger.log(TAG, "init, mNetworkHelper:" + networkHelper, false);
        return this;
    }

    @Override
    public synchronized NetworkHelper initContext(Context context) {
        // Before init there is no helper, so this is a no-op that still returns this.
        if (networkHelper != null) {
            networkHelper.initContext(context);
        }
        return this;
    }

    @Override
    public void requestYodaResult(String url, Callback2<YodaResult> callback) {
        // Forwarding is asynchronous; if init never ran, postTask drops the task and the callback
        // is never invoked.
        postTask(() -> {
            if (networkHelper != null) {
                networkHelper.requestYodaResult(url, callback);
            }
        });
    }

    @Override
    public void requestResponseBody(String url, String method, Callback2<ResponseBody> callback) {
        // Same pattern: the call is posted to the executor and the helper is null-checked when the
        // task runs.
        postTask(() -> {
            if (networkHelper != null) {
                networkHelper.requestResponseBody(url, method, callback);
            }
        });
    }

    @Override
    public void postRequest(String url, int scene, String method, String headers, String params,
                            boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback) {
        postTask(() -> {
            if (networkHelper != null) {
                networkHelper.postRequest(url, scene, method, headers, params, useGzip,
                        cookies, callback);
            }
        });
    }

    @Override
    public void uploadFile(String url, int scene, String method, String headers, String params,
                           File file, String path, boolean useGzip, HashMap<String, String> cookies,
                           Callback2<YodaResult> callback) {
        postTask(() -> {
            if (networkHelper != null) {
                networkHelper.uploadFile(url, scene, method, headers, params, file, path,
                        useGzip, cookies, callback);
            }
        });
    }

    @Override
    public void getRequest(String url, int scene, String method, String headers, String params,
                           boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback) {
        postTask(() -> {
            if (networkHelper != null) {
                networkHelper.getRequest(url, scene, method, headers, params, useGzip, cookies,
                        callback);
            }
        });
    }

    @Override
    public void sendCommonRequest(Network network, final String url, final String method, final String header,
                                  final String param, final Callback2<String> callback, final boolean issupportHTTPDNS) {
        try {
            YodaLogger.log(TAG, "requestCommonRequest url = " + url + ", method = " + method + ", header" +
                    "=" + header + ", param = " + param, true);
            // Missing url, network or callback ends the call silently, with no callback.
            if (TextUtils.isEmpty(url) || network == null || callback == null) {
                return;
            }
            // An empty method falls back to POST; later comparisons upper-case it, so "get" is
            // treated as GET.
            String metohd = method;
            if (TextUtils.isEmpty(method)) {
                metohd = "POST";
            }
            String reqUrl = url;
            if ("GET".equals(metohd.toUpperCase()) && !TextUtils.isEmpty(param)) {
                try {
                    JSONObject headObject = new JSONObject(param);
                    Uri tmpuri = Uri.parse(url);
                    StringBuilder builder = new StringBuilder(url);
                    if (headObject.length() > 0) {
                        Iterator<String> nameIterator = headObject.keys();
                        //不为空，说明url中存在参数
                        if (!TextUtils.isEmpty(tmpuri.getQuery())) {
                            while (nameIterator.hasNext()) {
                                String key = nameIterator.next();
                                builder.append("&");
                                builder.append(key);
                                builder.append("=");
                                builder.append(Uri.encode(headObject.optString(key)));
                            }
                        } else {
                            boolean append = false;
                            while (nameIterator.hasNext()) {
                                String key = nameIterator.next();
                                builder.append(append ? "&" : "?");
                                builder.append(key);
                                builder.append("=");
                                builder.append(Uri.encode(headObject.optString(key)));
                                append = true;
                            }
                        }
                    }
                    // Assigned only after the loop finishes, so a JSON parse error leaves reqUrl
                    // equal to the original url.
                    reqUrl = builder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    YodaLogger.log(TAG, "requestCommonRequest parse header error, = " + e.getMessage(), true);
                }
            }

            // Opening through the given Network routes the request over that specific network, not
            // the default one.
            HttpURLConnection newhttp = (HttpURLConnection) network.openConnection(new URL(reqUrl));
            newhttp.setRequestMethod(metohd.toUpperCase());
            newhttp.setInstanceFollowRedirects(true);
            newhttp.setUseCaches(false);
            // Set before the custom headers, so a Content-Type key in the header JSON replaces
            // this value.
            newhttp.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (!TextUtils.isEmpty(header)) {
                try {
                    JSONObject headObject = new JSONObject(header);
                    Iterator<String> nameIterator = headObject.keys();
                    while (nameIterator.hasNext()) {
                        String key = nameIterator.next();
                        YodaLogger.log(TAG, "key value, = " + key + " " + headObject.optString(key), true);
                        newhttp.setRequestProperty(key, headObject.optString(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    YodaLogger.log(TAG, "requestCommonRequest parse header error, = " + e.getMessage(), true);
                }

            }
            // Output must be enabled before connect(); a POST without param sends no body.
            if ("POST".equals(metohd.toUpperCase()) && !TextUtils.isEmpty(param)) {
                newhttp.setDoOutput(true);
            }
            newhttp.connect();
            YodaLogger.log(TAG, "network connect ", true);
            StringBuffer buffer = new StringBuffer();
            if ("POST".equals(metohd.toUpperCase())) {
                if (!TextUtils.isEmpty(param)) {
                    // The body is written as UTF-8 after connect() and before the response code is
                    // read, which starts the exchange.
                    OutputStreamWriter writer = new OutputStreamWriter(newhttp.getOutputStream(), "UTF-8");
                    writer.write(param);
                    writer.flush();
                    writer.close();
                }
                int responseCode = newhttp.getResponseCode();

                YodaLogger.log(TAG, "network request success " + responseCode, true);

                // Only 2xx codes are read. readLine drops line breaks, so a multi-line body is
                // joined into one string.
                if (responseCode >= 200 && responseCode < 300) {
                    InputStream isGet = newhttp.getInputStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(isGet, "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                    in.close();
                    YodaLogger.log(TAG, "requestCommonRequest useHttpConnection post, = " + buffer.toString(), true);

                } else {
                    YodaLogger.log(TAG, "network request fail " + newhttp.getResponseCode(), true);
                    // Non-2xx results go to onError with the HTTP status as the code and an empty
                    // first argument; onSuccess is not called.
                    com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
                    error.code = responseCode;
                    error.message = "network request fail";
                    callback.onError("", error);
                    return;
                }
            } else if ("GET".equals(metohd.toUpperCase())) { //增加GET 方法的判断
                int responseCode = newhttp.getResponseCode();
                YodaLogger.log(TAG, "network request success " + responseCode, true);
                // A 302 is followed once by hand with a new GET to the Location header. That
                // second connection carries neither the Content-Type nor the JSON headers, and its
                // response code replaces the first.
                if (responseCode == 302) {
                    newhttp.disconnect();
                    String location = newhttp.getHeaderField("Location");
                    YodaLogger.log(TAG, "requestCommonRequest location url, = " + location, true);
                    newhttp = (HttpURLConnection) network.openConnection(new URL(location));
                    newhttp.setRequestMethod("GET");
                    responseCode = newhttp.getResponseCode();
                }
                if (responseCode >= 200 && responseCode < 300) {

                    InputStream isGet = newhttp.getInputStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(isGet, "UTF-8"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                    in.close();
                    YodaLogger.log(TAG, "requestCommonRequest useHttpConnection get, = " + buffer.toString(), true);

                } else {
                    YodaLogger.log(TAG, "network request fail " + newhttp.getResponseCode(), true);
                    com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
                    error.code = responseCode;
                    error.message = "network request fail";
                    callback.onError("", error);
                    return;
                }
            }
            // Reached for a successful GET or POST, and also for any other method, which gets
            // onSuccess with an empty string because no body is read.
            newhttp.disconnect();
            callback.onSuccess("", buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            com.meituan.android.yoda.retrofit.Error error = new com.meituan.android.yoda.retrofit.Error();
            error.code = 10000;
            error.message = e.getMessage();
            callback.onError("", error);
            YodaLogger.log(TAG, "requestCommonRequest useHttpConnection, = " + e.getMessage(), true);
        }

    }

    /**
     * Synchronized on the instance. When init has not set the executor, the runnable is discarded
     * without notice.
     */
    public final synchronized void postTask(Runnable runnable) {
        if (taskExecutor != null) {
            taskExecutor.execute(runnable);
        }
    }
}
