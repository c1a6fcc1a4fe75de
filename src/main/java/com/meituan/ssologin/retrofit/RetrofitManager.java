/*
 * Builds the one OkHttpClient behind every NetService and hands out Retrofit services for any base
 * URL. init should run first: it keeps the application context and builds the client once;
 * getService then reuses that client and adds RxJava2 call adapters and Gson conversion. Each
 * request passes through interceptors that add signed common headers, apply the cache policy, hand
 * response headers and cookies to registered listeners, report the response to CatReporter,
 * delegate to Ok3CandyInterceptor and log a BASIC line. The listeners are fields of the singleton
 * read on every response, so setting one affects all later calls.
 */
package com.meituan.ssologin.retrofit;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.utils.SignatureUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.cat.CatReporter;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static RetrofitManager mInstance;
    /**
     * Shared by every service that getService returns; it stays null if constructClient failed,
     * and getService then tries construction again on each call.
     */
    public static OkHttpClient mHttpClient;//自定义OKHttpClient
    public Context mContext;
    /**
     * In seconds; used for the connect, write and read timeouts alike.
     */
    public static final long TIMEOUT = 10;
    /**
     * Only one listener of each kind is held, and a later setter call replaces the earlier one.
     */
    public onHeadersListener mHeaderListener;//接口回调
    public onCookieListener mCookieListener;//接口回调


    /**
     * Double-checked locking builds the instance lazily, on the first call.
     */
    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds the client only when none exists, so calling init again neither rebuilds it nor
     * changes its cache directory.
     */
    public void init(Context context) {
        mContext = getContext(context);
        if (null == mHttpClient) {
            mHttpClient = constructClient(context);
        }
    }

    /**
     * @param context ApplicationContext or Activity Context both are ok
     * @return the ApplicationContext, or the given context if it has none
     */
    private Context getContext(@NonNull Context context) {
        // Prefers the application context so the stored context outlives any Activity passed in,
        // and falls back to the given context when getApplicationContext returns null.
        return null != context.getApplicationContext() ?
                context.getApplicationContext() : context;
    }

    /**
     * disk cache + network fetch strategy
     *
     * @param context ApplicationContext or Activity Context both are ok
     * @return the client, or null if it could not be built
     */
    private OkHttpClient constructClient(@NonNull Context context) {
        // Any failure while building is caught and logged and null is returned, including the
        // exception a null context causes in getContext; getService then falls back to Retrofit's
        // default client.
        OkHttpClient client = null;
        try {
            // The response cache lives in the sso folder of the internal cache directory and is
            // capped at 100 * 1024 * 1024 = 104,857,600 bytes.
            File diskCacheFile = new File(getContext(context).getCacheDir(), "sso");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpTrafficHook.hook(builder);
            //设置超时
            builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
            //设置缓存
            builder.cache(new Cache(diskCacheFile, 100 * 1024 * 1024));

            //common request headers
            builder.addInterceptor(new Interceptor() {
                // Added first, so the headers it adds are on the request that every later
                // interceptor and the server see.
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    Request request = chain.request();

                    //所有请求都添加的请求头
                    String path = request.url().url().getPath();
                    // One date value serves both as the Date header and as input to the
                    // Authorization value, so the two agree; that value is computed from the
                    // method, the URL path without its query, and this date.
                    String gmtDate = SignatureUtils.getGmtDate();
                    // The version and client id are read from LoginManager on each request, so a
                    // change there applies to the next call without rebuilding the client.
                    return chain.proceed(request.newBuilder()
                            .addHeader("Date", gmtDate)
                            .addHeader("Authorization", SignatureUtils.buildAuthorization(request.method(), path, gmtDate))
                            .addHeader("version", LoginManager.getInstance().getVersion())
                            .addHeader("client-type", "native")
                            .addHeader("scene-type", "NativeScene")
                            //客户端平台
                            .addHeader("platform", "4")
                            .addHeader("native-client-id", LoginManager.getInstance().getConfig().getClientId())
                            .build());
                }
            });
            // Although named a network interceptor, it is added with addInterceptor and so runs at
            // application level, after the header step.
            builder.addInterceptor(getNetworkInterceptor(getContext(context)));

            //hands response headers and cookies to the registered listeners
            builder.addInterceptor(getInterceptor());
            // Interceptors added later sit closer to the network, so this reporting step and the
            // guard step after it handle the response before the listener step above does.
            builder.addInterceptor(responseInterceptor());
            builder.addInterceptor(mtguardInterceptor());

            // Lets OkHttp retry a request after certain connection failures.
            builder.retryOnConnectionFailure(true);
            // Log lines pass through removeSsoidFromMessage before reaching LogUtils2, so JSON
            // ssoid values that match its pattern are blanked.
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    LogUtils2.warn("okhttpRequest", removeSsoidFromMessage(message));
                }
            };
            //请求日志
            builder.addInterceptor(new HttpLoggingInterceptor(logger)
                    .setLevel(HttpLoggingInterceptor.Level.BASIC));
            // At BASIC level only the request and response lines are logged, not headers or
            // bodies.
            client = builder.build();

        } catch (Throwable throwable) {
            LogUtils2.logThrowable(throwable);
        }
        return client;
    }

    /**
     * Resolves a cache path in steps: the app's external cache dir; else, when external storage is
     * mounted, the Android/data/<package>/cache path; else the internal cache dir. On any
     * exception it returns an sso/cache path under the external files dir instead.
     */
    public String getExternalCacheDir(@NonNull Context context) {
        StringBuilder cacheDir = new StringBuilder();
        try {
            File cacheFile = context.getExternalCacheDir();

            if (null != cacheFile)
                cacheDir.append(cacheFile.getAbsolutePath());
            else {
                //Sdcard已挂载时，使用Sdcard下的应用缓存目录
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    cacheDir.append(Environment.getExternalStorageDirectory().getPath());
                    cacheDir.append("/Android/data/");
                    cacheDir.append(context.getPackageName());
                    cacheDir.append("/cache");
                } else cacheDir.append(context.getCacheDir().getAbsolutePath());
            }
        } catch (Throwable e) {
            LogUtils2.logThrowable(e);
            try {
                // If getExternalFilesDir returns null, this File becomes the bare relative path
                // cache; its parent is null and createFileFolder logs the resulting error.
                File cacheFile = new File(context.getExternalFilesDir("sso"), "cache");
                String cachePath = cacheFile.toString();
                createFileFolder(cachePath);
                return cachePath;
            } catch (Throwable throwableNew) {
                LogUtils2.logThrowable(throwableNew);
            }
        }
        // Reached when the first step finished, or when both it and the fallback threw; in that
        // second case the builder holds whatever was appended before the exception, possibly
        // nothing.
        return cacheDir.toString();
    }

    /**
     * Creates the parent directories of filePath, not filePath itself: for .../sso/cache, only
     * .../sso is made. Errors, including a path with no parent, are logged and swallowed.
     */
    public static void createFileFolder(String filePath) {
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
        } catch (Throwable e) {
            LogUtils2.logThrowable(e);
        }
    }

    /**
     * Each call builds a new Retrofit and a new service; only the OkHttpClient is shared between
     * them.
     */
    public NetService getService(String baseurl) {
        if (null == mHttpClient) {
            mHttpClient = constructClient(mContext);
        }
        // The default client has none of the interceptors, the cache or the timeouts, so these
        // requests go out without the Date, Authorization and other common headers.
        if (mHttpClient == null) {
            return new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseurl)
                    .build().create(NetService.class);
        }
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                //client 使用自定义
                .client(mHttpClient)
                //gson转化
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseurl)
                .build().create(NetService.class);
    }


    //网络拦截器,缓存
    private Interceptor getNetworkInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                // Network availability is checked on every request, so the branch can differ from
                // one call to the next.
                if (LogUtils2.isNetworkAvailable(context)) {
                    int maxAge = 60 * 60 * 24 * 28;//设置最大过期时长
                    Response originalResponse = chain.proceed(request);  //有网情况下读取服务器数据
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge) //在定制时长类缓存
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // Offline, FORCE_CACHE makes OkHttp answer only from the disk cache, even with
                    // stale entries; when nothing is cached it returns a 504 response, which the
                    // check below turns into a ConnectException.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    //设置无网情况下 不论是否过期，都读取缓存
                    Response response = chain.proceed(request);
                    if (response == null || !response.isSuccessful()) {
                        throw new ConnectException();
                    }
                    return response;

                }
            }
        };
    }


    private Interceptor getInterceptor() {

        // Listeners are read when each response arrives, so one registered after the client is
        // built still receives headers; the cookie listener gets a new list of all Set-Cookie
        // values, possibly empty.
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                if (mHeaderListener != null) {
                    mHeaderListener.obtainHeaders(response.headers());
                }
                if (mCookieListener != null) {
                    List<String> cookieList = new ArrayList<>();
                    cookieList.addAll(response.headers("Set-Cookie"));
                    mCookieListener.obtainCookies(cookieList);
                }
                return response;
            }
        };
    }

    /**
     * Returns this so the two setters can be chained; passing null stops delivery of that kind.
     */
    public RetrofitManager setOnHeaderListener(onHeadersListener listener) {
        this.mHeaderListener = listener;
        return this;
    }

    public interface onHeadersListener {
        void obtainHeaders(Headers headers);
    }

    public RetrofitManager setOnCookieListener(onCookieListener listener) {
        this.mCookieListener = listener;
        return this;
    }

    public interface onCookieListener {
        void obtainCookies(List<String> header);
    }

    /**
     * A new Ok3CandyInterceptor is created for each request and given the chain, and its response
     * is what the earlier interceptors receive.
     */
    private Interceptor mtguardInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Ok3CandyInterceptor ok3CandyInterceptor = new Ok3CandyInterceptor();
                return ok3CandyInterceptor.intercept(chain);
            }
        };
    }

    /**
     * Blanks each "ssoid":"..." pair, allowing whitespace around the colon; for example {"ssoid" :
     * "abc"} becomes {"ssoid":""}. Null and empty messages come back unchanged.
     */
    private String removeSsoidFromMessage(String message) {
        if (message != null && !message.isEmpty() && message.contains("ssoid")) {
            return message.replaceAll("\"ssoid\"\\s*:\\s*\"[^\"]*\"", "\"ssoid\":\"\"");
        }
        return message;
    }

    private Interceptor responseInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Every response that reaches this step is reported with its status code,
                // including error codes and responses served from the cache.
                CatReporter.report(response, response.code());
                return response;
            }
        };
    }
}
