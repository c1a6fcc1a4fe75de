/*
 * Runs prefetch JavaScript on one dedicated "prefetch_js" HandlerThread, shared through the lazily
 * created EngineHolder singleton. Each public entry point posts its work to that thread's Handler,
 * so tasks run one at a time in posting order against a single JSExecutor instance. evaluate waits
 * for at most 1000 ms and executeImagePrefetch for at most 200 ms; each returns null if its task
 * has not finished by then. Before every evaluate script, injectPlatformInfo and injectUrlParams
 * set the Platform and URL globals that the script can read.
 */
package com.meituan.android.mrn.prefetch;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.AppEnvironment;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS执行引擎
 */
public class PrefetchJsEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until a posted task first calls getOrCreateExecutor; after that the same executor
     * serves every script.
     */
    public JSExecutor jsExecutor;
    /**
     * This handler is bound to the looper of the thread started in the constructor, so every
     * posted Runnable runs on that one thread in order.
     */
    public Handler handler;
    /**
     * Holds whatever the most recent evaluate task produced, including a task that finished after
     * its caller stopped waiting; evaluate resets it to null when it starts.
     */
    public Prefetch.PrefetchData result = null;

    public PrefetchJsEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7909170)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7909170);
            return;
        }
        // The thread is held only through the handler's looper and is never quit here, so it keeps
        // running for the engine's lifetime.
        HandlerThread handlerThread = new HandlerThread("prefetch_js");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static PrefetchJsEngine getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10086518)) {
            return (PrefetchJsEngine) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10086518);
        }
        return EngineHolder.getInstance();
    }

    public static class EngineHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The JVM initializes this holder class, and so builds the engine, only once, on the first
         * getInstance call.
         */
        public static final PrefetchJsEngine INSTANCE = new PrefetchJsEngine();

        public static PrefetchJsEngine getInstance() {
            return INSTANCE;
        }
    }

    public void injectGlobalObject(String name, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{name, json}, this, changeQuickRedirect, 3759185)) {
            PatchProxy.accessDispatch(new Object[]{name, json}, this, changeQuickRedirect, 3759185);
            return;
        }
        // Because the injection is posted, it lands after any already-queued script and before
        // later ones; failures are only logged, and the caller is not told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    getOrCreateExecutor().injectGlobalJSObject(name, new Value(json));
                } catch (Exception e) {
                    PrefetchLog.logException(e);
                }
            }
        });
    }

    public void warmUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2669570)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2669570);
            return;
        }
        // Creating the executor ahead of time means the first evaluate does not also pay for
        // JSExecutor.create inside its time limit.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getOrCreateExecutor();
            }
        });
    }

    public Prefetch.PrefetchData evaluate(final String script, final Uri uri, final String bundleName) {
        if (PatchProxy.isSupport(new Object[]{script, uri, bundleName}, this, changeQuickRedirect, 2924250)) {
            return (Prefetch.PrefetchData) PatchProxy.accessDispatch(new Object[]{script, uri, bundleName}, this, changeQuickRedirect, 2924250);
        }
        result = null;
        // This one-slot array carries this call's own result; the shared result field could
        // already hold another call's value by the time await returns.
        final Prefetch.PrefetchData[] out = {null};
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Prefetch.PrefetchData result = null;
                try {
                    // 注入平台信息
                    injectPlatformInfo();
                    // 注入Url参数
                    injectUrlParams(uri);
                    // The per-bundle config picks typed execution through PrefetchData.execute or
                    // plain string execution through execJS. In both modes the sentinel strings
                    // that injectPlatformInfo exposes as Platform.null and Platform.undefined are
                    // mapped to TYPE_NULL, so a script that returns Platform.null yields a
                    // null-typed result rather than the text "pn_null".
                    if (MRNDataPrefetchConfig.INSTANCE.isExecuteJSForBinaryEnabled(bundleName)) {
                        result = Prefetch.PrefetchData.execute(getOrCreateExecutor(), script, "prefetch_js");
                        if (result.type == Prefetch.PrefetchData.PrefetchDataType.TYPE_STRING) {
                            //JS返回nil时，默认会转换成“pn_null”；若返回undefined，默认转换成“pn_undefined”
                            String value = (String) result.value;
                            if ("pn_null".equals(value) || "pn_undefined".equals(value)) {
                                //预取到nil数据
                                result = new Prefetch.PrefetchData(Prefetch.PrefetchData.PrefetchDataType.TYPE_NULL, null);
                            }
                        }
                    } else {
                        // 执行JS
                        String res = getOrCreateExecutor().execJS(script, "prefetch_js");
                        if ("pn_null".equals(res) || "pn_undefined".equals(res)) {
                            //预取到nil数据
                            result = new Prefetch.PrefetchData(Prefetch.PrefetchData.PrefetchDataType.TYPE_NULL, null);
                        } else {
                            result = new Prefetch.PrefetchData(Prefetch.PrefetchData.PrefetchDataType.TYPE_STRING, res);
                        }
                    }
                } catch (Exception e) {
                    // On failure the result stays null, and the exception text is stored through
                    // putValue keyed by the script itself.
                    PrefetchLog.logException(e);
                    PrefetchServiceHolder.getInstance().putValue(script, e.toString());
                }
                // The latch is released only after both fields are set, so a caller whose await
                // succeeds reads a finished value.
                out[0] = result;
                PrefetchJsEngine.this.result = result;
                latch.countDown();
            }
        });

        try {
            // Waits at most 1000 ms and returns whatever this call's task has set then; a slow script yields
            // null while still running later on the handler thread.
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return out[0];
    }

    public String executeImagePrefetch(final JSONObject resData, final String script, int screenWidth, int screenHeight, float screenScale) {
        if (PatchProxy.isSupport(new Object[]{resData, script, Integer.valueOf(screenWidth), Integer.valueOf(screenHeight), Float.valueOf(screenScale)}, this, changeQuickRedirect, 16536475)) {
            return (String) PatchProxy.accessDispatch(new Object[]{resData, script, Integer.valueOf(screenWidth), Integer.valueOf(screenHeight), Float.valueOf(screenScale)}, this, changeQuickRedirect, 16536475);
        }
        // The task writes the script's string output into this slot; the slot stays null on error
        // or when the task misses the 200 ms wait.
        final String[] res = {null};
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The inner try keeps a failed PlatformForImgPrefetch injection from stopping
                    // the run, while the outer catch covers the resData injection and the script
                    // itself.
                    try {
                        JSONObject platformObj = new JSONObject();
                        platformObj.put("system", "Android");
                        platformObj.put("appID", Prefetch.getAppId());
                        platformObj.put("systemVersion", Build.VERSION.RELEASE);
                        platformObj.put("appVersion", Prefetch.getAppVersion());
                        platformObj.put("screenWidth", screenWidth);
                        platformObj.put("screenHeight", screenHeight);
                        platformObj.put("screenScale", screenScale);
                        getOrCreateExecutor().injectGlobalJSObject("PlatformForImgPrefetch", new Value(platformObj));
                    } catch (Throwable t) {
                        PrefetchLog.logException(t);
                    }
                    getOrCreateExecutor().injectGlobalJSObject("ResDataForImgPrefetch", new Value(resData));
                    res[0] = getOrCreateExecutor().execJS(script, "prefetch_js");
                } catch (Exception e) {
                    FLog.e("MRNImagePrefetch", "exec image prefetch JS file error", e);
                }
                // The latch is released whether the script succeeded or threw, so on error the
                // caller returns null at once instead of waiting out the timeout.
                latch.countDown();
            }
        });
        try {
            latch.await(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res[0];
    }

    public final JSExecutor getOrCreateExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10801189)) {
            return (JSExecutor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10801189);
        }
        // No locking is used here; within this class the method is called only from tasks posted
        // to the handler thread.
        if (jsExecutor == null) {
            jsExecutor = JSExecutor.create();
        }
        return jsExecutor;
    }

    /**
     * 注入平台信息，目前只在JS执行时注入
     */
    public final void injectPlatformInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7730886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7730886);
            return;
        }
        JSONObject platform = new JSONObject();
        try {
            // uuid is added only when an environment provider is registered; all other fields are
            // always present.
            if (AppEnvironment.getProvider() != null) {
                platform.put("uuid", AppEnvironment.getProvider().getUUID());
            }
            platform.put("OS", "android");
            platform.put("appID", Prefetch.getAppId());
            platform.put("system", "Android");
            platform.put("systemVersion", Build.VERSION.RELEASE);
            platform.put("appVersion", Prefetch.getAppVersion());
            platform.put("supportVar", 1);
            platform.put("supportHook", 1);
            // These two entries let scripts return a recognizable string in place of JS null or
            // undefined, which evaluate then turns into TYPE_NULL.
            platform.put("null", "pn_null");
            platform.put("undefined", "pn_undefined");
        } catch (JSONException ignore) {
        }
        // A separate try lets the Platform object still be injected with whatever fields were
        // added before a JSONException.
        try {
            getOrCreateExecutor().injectGlobalJSObject("Platform", new Value(platform));
        } catch (Exception e) {
            PrefetchLog.logException(e);
        }
    }

    /**
     * 注入url参数
     */
    public final void injectUrlParams(final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 7544856)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 7544856);
            return;
        }
        // With a null uri or no query parameters, no URL object is injected. For ?a=1&b=x the
        // global is {"a":"1","b":"x"}: every value is a string, and a repeated key keeps only its
        // first value.
        if (uri != null) {
            Set<String> qs = uri.getQueryParameterNames();
            if (qs.size() > 0) {
                try {
                    JSONObject urlObj = new JSONObject();
                    for (String key : qs) {
                        urlObj.put(key, uri.getQueryParameter(key));
                    }
                    getOrCreateExecutor().injectGlobalJSObject("URL", new Value(urlObj));
                } catch (JSONException e) {
                    PrefetchLog.logException(e);
                }
            }
        }
    }
}
