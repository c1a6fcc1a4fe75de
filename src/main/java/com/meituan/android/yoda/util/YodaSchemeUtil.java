/*
 * Opens a verification page by deep link inside this app and delivers its outcome to listeners
 * through a broadcast. launchUrl registers the receiver and starts the activity only when no
 * launch is in flight, guarded by activityStarted. It also arms a 10 second timeout that clears
 * that flag if no result arrives. The receiver cancels the timeout and then, on a single worker
 * thread, passes the errorCode extra to every listener held by YodaRouterTransparentActivity.
 * Finally it resets all shared flags, clears the listeners and unregisters itself, so each launch
 * cycle ends with one broadcast.
 */
package com.meituan.android.yoda.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaKNBActivity;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.monitor.report.YodaReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class YodaSchemeUtil {

    /**
     * True from the moment a launch starts the activity until a result is handled or the timeout
     * fires. While it is set, further launches only add their listener.
     */
    public static final AtomicBoolean activityStarted = new AtomicBoolean(false);
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock time of the last actual start, written on the caller's thread and read on the
     * main thread by the timeout runnable.
     */
    public static volatile long activityStartTime = 0L;
    private static final long TIMEOUT_MESSAGE = 10 * 1000;
    /**
     * Set while timeoutRunnable is posted. compareAndSet keeps at most one pending post, and
     * onReceive clears it when it cancels the post.
     */
    public static final AtomicBoolean timeoutStarted = new AtomicBoolean(false);
    public static Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            YodaLogger.log("SchemeUtil", "activityTimeoutRunnable, currentTime = " + now + ", activityStartTime = " + getActivityStartTime(), true);
            // Both conditions must hold. With a start at 0 and now at 10000, 10000 >= 10000, so
            // the flag is cleared. If a later launch restamped the start time to 4000, the gap is
            // 6000 and the flag is kept.
            if (getActivityStarted().get() && ((now - getActivityStartTime()) >= TIMEOUT_MESSAGE)) {
                YodaLogger.log("SchemeUtil", "Activity start timeout, force reset isActivityStarted", true);
                getActivityStarted().set(false);
            }
            // Cleared in every case so the next launch can arm a new timeout.
            getTimeoutStarted().set(false);
        }
    };

    public static void launchUrl(Context context, String url, String requestCode, int env, int themeResId, YodaResponseListener listener) {
        YodaLogger.log("SchemeUtil", "launchUrl URL = " + url + ", requestCode = " + requestCode + ", env = " + env, true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // requestCode, env and themeResId travel as query parameters appended to whatever the url
        // already carries.
        intent.setData(Uri.parse(url).buildUpon().appendQueryParameter("requestCode", requestCode)
                .appendQueryParameter("env", String.valueOf(env))
                .appendQueryParameter("themeResId", String.valueOf(themeResId)).build());
        // Limiting the intent to this app's package keeps the deep link from resolving to other
        // apps. NEW_TASK lets it start from a non-activity context.
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiver is registered before the start and on every call, so a result cannot arrive
        // unheard. register ignores calls while already registered, which keeps the first
        // requestCode of the cycle.
        YodaSchemeReceiver.register(context, requestCode);
        // Only the first launch in a cycle starts the activity. A repeated or concurrent launch
        // skips the start but still adds its listener below, so the one result reaches all waiting
        // callers.
        if (activityStarted.compareAndSet(false, true)) {
            YodaLogger.log("SchemeUtil", "launchUrl context.startActivity(intent) requestCode = " + requestCode, true);
            activityStartTime = System.currentTimeMillis();
            if (timeoutStarted.compareAndSet(false, true)) {
                YodaLogger.log("SchemeUtil", "launchUrl start timeout", true);
                // Removing first drops any stale post, so only one timeout is ever pending.
                mainHandler.removeCallbacks(timeoutRunnable);
                mainHandler.postDelayed(timeoutRunnable, TIMEOUT_MESSAGE);
            }
            context.startActivity(intent);
        }
        // Listeners are held through weak references (see handleResult), so a caller must keep its
        // own strong reference until the result arrives.
        YodaRouterTransparentActivity.addResponseListener(listener);
        YodaLogger.log("SchemeUtil", "launchUrl with requestCode = " + requestCode + ", listener = " + YodaRouterTransparentActivity.getResponseListeners().size(), true);
    }

    //风控中心验证的方法
    public static void launchVerify(Context context, String requestCode, int env, int themeResId, YodaResponseListener listener) {
        // A null context or empty requestCode returns silently, with no launch and no report.
        if (null == context || TextUtils.isEmpty(requestCode)) {
            return;
        }

        launchUrl(context, "yoda://www.app.example/v2/verify", requestCode, env, themeResId, listener);

        JsonObject statsData = new JsonObject();
        statsData.addProperty("requestCode", requestCode);
        // The report is sent even when launchUrl skipped the start because a launch was already in
        // flight.
        YodaReporter.report("yoda_mtsi_intercept_call", 200, 10, statsData);
    }

    public static void startKnbPage(Context context, String url) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        YodaLogger.log("SchemeUtil", "startYodaKNBPage, url = " + url, true);

        // Unlike launchUrl, this starts the web page activity directly, with no receiver, timeout
        // or listener bookkeeping. No NEW_TASK flag is set, so a non-activity context may be
        // refused.
        Intent intent = new Intent(context, YodaKNBActivity.class);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

    public static class YodaSchemeReceiver extends BroadcastReceiver {
        /**
         * True between registerReceiver and unregisterReceiver. It guards both calls so the single
         * shared receiver is registered at most once.
         */
        public static final AtomicBoolean registered = new AtomicBoolean(false);
        /**
         * One worker thread runs handleResult, so results are delivered off the main thread, one
         * at a time and in arrival order.
         */
        public static final ExecutorService executor = Jarvis.newSingleThreadExecutor("Yoda-SchemeReceiver");
        public static YodaSchemeReceiver receiver = null;
        /**
         * requestCode of the launch that registered the receiver. Every listener is called back
         * with this value, not the code it launched with.
         */
        public static String requestCode;

        @Override
        public void onReceive(Context context, Intent intent) {
            // compareAndSet lets only the first result cancel the pending timeout.
            if (YodaSchemeUtil.getTimeoutStarted().compareAndSet(true, false)) {
                YodaLogger.log("SchemeUtil", "onReceive, cancel timeout", true);
                mainHandler.removeCallbacks(timeoutRunnable);
            }
            executor.execute(() -> handleResult(intent, context));
        }

        public static void register(Context context, String requestCode) {
            YodaLogger.log("SchemeUtil", "register, requestCode = " + requestCode + ", isRegistered = " +
                    registered.get(), true);
            if (registered.compareAndSet(false, true)) {
                YodaSchemeReceiver.requestCode = requestCode;
                if (receiver == null) {
                    receiver = new YodaSchemeReceiver();
                }
                IntentFilter filter = new IntentFilter("com.meituan.android.yoda.result");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13 a dynamic receiver must declare whether it is exported, and
                    // NOT_EXPORTED limits the result broadcast to this app. The application
                    // context keeps the registration alive after the launching activity ends.
                    context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.getApplicationContext().registerReceiver(receiver, filter);
                }
                YodaLogger.log("SchemeUtil", "registerReceiver(receiver, new IntentFilter(com.meituan.android.yoda.result))", true);
            }
        }

        public static void handleResult(Intent intent, Context context) {
            try {
                // A missing errorCode reads as -2 and ends in the internal-error branch. 0 means
                // cancel, 1 success, and -1 an error carrying e_code and e_msg. Any other value
                // notifies nobody but still runs the cleanup.
                int code = intent.getIntExtra("errorCode", -2);
                YodaLogger.log("SchemeUtil", "onReceive, switch code = " + code, true);
                List<WeakReference<YodaResponseListener>> responseListenerList = YodaRouterTransparentActivity.getResponseListeners();
                switch (code) {
                    case 0:
                        if (responseListenerList != null) {
                            // Null entries and cleared references are skipped, so listeners whose
                            // owners were collected are simply not called.
                            for (WeakReference<YodaResponseListener> weakReference : responseListenerList) {
                                YodaLogger.log("SchemeUtil", "onReceive, callback cancel.", true);
                                if (weakReference != null) {
                                    YodaResponseListener responseListener = weakReference.get();
                                    if (responseListener != null) {
                                        responseListener.onCancel(requestCode);
                                    }
                                }
                            }
                        }
                        break;
                    case 1:
                        String responseCode = intent.getStringExtra("responseCode");
                        if (responseListenerList != null) {
                            for (WeakReference<YodaResponseListener> weakReference : responseListenerList) {
                                YodaLogger.log("SchemeUtil", "onReceive, callback success. responseCode = " + responseCode, true);
                                if (weakReference != null) {
                                    YodaResponseListener responseListener = weakReference.get();
                                    if (responseListener != null) {
                                        responseListener.onYodaResponse(requestCode, responseCode);
                                    }
                                }
                            }
                        }
                        break;
                    case -1:
                        if (responseListenerList != null) {
                            for (WeakReference<YodaResponseListener> weakReference : responseListenerList) {
                                YodaLogger.log("SchemeUtil", "onReceive, callback error.", true);
                                if (weakReference != null) {
                                    YodaResponseListener responseListener = weakReference.get();
                                    if (responseListener != null) {
                                        // The extras are read inside the loop, once per live
                                        // listener. A missing e_code becomes -1 and a missing
                                        // e_msg becomes null.
                                        int errorCode = intent.getIntExtra("e_code", -1);
                                        String errorMessage = intent.getStringExtra("e_msg");
                                        YodaLogger.log("SchemeUtil", "onReceive, callback -1 ,errorCode: " + errorCode + " ,errorMessage: " + errorMessage, true);
                                        responseListener.onError(requestCode, new Error(errorCode, errorMessage));
                                    }
                                }
                            }
                        }
                        break;
                    case -2:
                        if (responseListenerList != null) {
                            for (WeakReference<YodaResponseListener> weakReference : responseListenerList) {
                                YodaLogger.log("SchemeUtil", "onReceive, callback error.", true);
                                if (weakReference != null) {
                                    YodaResponseListener responseListener = weakReference.get();
                                    if (responseListener != null) {
                                        responseListener.onError(requestCode, new Error(-2, "内部错误"));
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // A listener that throws ends the loop, so later listeners in the list are not
                // called, but the cleanup below still runs.
                YodaLogger.log("SchemeUtil", "onReceive callback error" + e.getMessage(), true);
            } finally {
                // Cleanup always runs. Listeners are dropped, both flags are reset so the next
                // launchUrl can start the activity again, and the receiver is unregistered. A
                // second broadcast before the next register therefore goes unheard.
                YodaRouterTransparentActivity.clearResponseListeners();
                getActivityStarted().set(false);
                getTimeoutStarted().set(false);
                if (registered.get()) {
                    context.getApplicationContext().unregisterReceiver(receiver);
                    registered.set(false);
                }
                YodaLogger.log("SchemeUtil","onReceive callback complete, clear listener list.", true);
            }

        }
    }

    public static long getActivityStartTime() {
        return activityStartTime;
    }

    /**
     * These accessors return the shared objects themselves, so changes made through them act
     * directly on launchUrl and the receiver.
     */
    public static AtomicBoolean getActivityStarted() {
        return activityStarted;
    }

    public static AtomicBoolean getTimeoutStarted() {
        return timeoutStarted;
    }

    public static Runnable getTimeoutRunnable() {
        return timeoutRunnable;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
