/*
 * Metrics plugin that, when its config enables it, starts an inline-hook engine and loads native
 * libraries. After a one-second delay it passes a configured list of thread names to a native
 * hook. init stores the config and sets the static enabled flag that start reads, so init must run
 * before start. A library that is not available locally is queued for download and reported as not
 * loaded, which skips the delayed hook step for that start.
 */
package com.meituan.miscmonitor;

import com.meituan.android.common.metricx.helpers.AppInfoHelper;
import com.meituan.android.common.metricx.utils.LogUtil;
import com.meituan.android.loader.DownloadRequest;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.metrics.MetricsPlugin;
import com.meituan.metrics.MetricsConfig;
import com.meituan.metrics.inlinehook.ShadowHook;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeGuardPlugin implements MetricsPlugin {
    static {
        PaladinFacade.recordId(8314523823245569661L);
    }

    public MetricsConfig config;

    /**
     * Static and written only by init; while it is false, start returns false at once and does
     * nothing.
     */
    public static boolean enabled = false;

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed object to other threads.
     */
    public volatile static SafeGuardPlugin instance;

    public static SafeGuardPlugin getInstance() {
        if (instance == null) {
            synchronized (SafeGuardPlugin.class) {
                if (instance == null) {
                    instance = new SafeGuardPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Implemented in native code; it receives the configured thread names and the config's hook
     * flag as isIgnore.
     */
    private native static void nFixAbortInlineHook(String[] threadNameList, boolean isIgnore);

    /**
     * Returns true only when DynLoader reports the library available locally and load succeeds.
     * Otherwise it starts a download with a null first argument and returns false, even though the
     * download has been triggered.
     */
    public static boolean loadDynLib(String libName) {
        if (DynLoader.available(AppInfoHelper.getInstance().getAppId(), libName, 1)) {
            boolean load = DynLoader.load(libName);
            LogUtil.log(SafeGuardPlugin.class.getSimpleName(), libName + " load res " + load);
            return load;
        } else {
            // 本地不可用时触发下载，本次不加载
            List<String> urls = new ArrayList<>();
            urls.add(libName);

            DownloadRequest request = new DownloadRequest.DownloadRequestBuilder()
                    .urls(urls)
                    .build();
            DynLoader.toggleDownload(null, request, false);
        }
        return false;
    }

    @Override
    public MetricsPlugin init(MetricsConfig config) {
        this.config = config;
        enabled = config.enable();
        LogUtil.log(SafeGuardPlugin.class.getSimpleName(), "enable:" + enabled);
        return this;
    }

    /**
     * Reads hook_LogMessage_enable (default false) and the hook_LogMessage_thread array from the
     * config JSON. For example, ["main","worker"] becomes a two-element String[] for
     * nFixAbortInlineHook. A missing array, an empty array, or an element that getString rejects
     * ends the method without calling native code.
     */
    public final void enableLogMessageHook() {
        JSONObject jsonObject = config.getConfigJson();
        boolean enable = jsonObject.optBoolean("hook_LogMessage_enable", false);

        if (!enable) {
            return;
        }

        JSONArray threadNameList = jsonObject.optJSONArray("hook_LogMessage_thread");
        // Starts empty, so a missing array falls through to the length check below and returns.
        String[] threadNameStringList = new String[0];

        if (threadNameList != null) {
            threadNameStringList = new String[threadNameList.length()];
            for (int i = 0; i < threadNameList.length(); i++) {
                try {
                    threadNameStringList[i] = threadNameList.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        if (threadNameStringList.length == 0) {
            LogUtil.log(SafeGuardPlugin.class.getSimpleName(), "threadNameList.length == 0 return");
            return;
        }
        nFixAbortInlineHook(threadNameStringList, config.getHookFlag());
    }

    @Override
    public boolean start() {
        if (!enabled) {
            return false;
        }
        try {
            // The hook path runs only when the config JSON exists and sets enable_inline_hook to
            // true; otherwise start returns true having done nothing.
            if (config.getConfigJson() != null && config.getConfigJson().optBoolean("enable_inline_hook", false)) {

                // Uses UNIQUE mode; the listener sends each library the hook engine reports
                // through loadDynLib, so such a library may be downloaded instead of loaded.
                int result = ShadowHook.init(new ShadowHook.ShadowHookConfigBuilder()
                        .mode(ShadowHook.ShadowHookMode.UNIQUE)
                        .listener(new ShadowHook.ShadowHookListener() {
                            @Override
                            public void onLoadLibrary(String libName) {
                                loadDynLibFromHook(libName);
                            }
                        })
                        .build());
                loadDynLib("metricx_nativetools");
                if (!DynLoader.available("metricx_monitor", 1)) {
                    loadDynLib("metricx_monitor");
                }

                // The native call is scheduled only when ShadowHook.init returned 0 and
                // metricx_monitor loads now. It runs 1000 ms later on a single-thread scheduler
                // named metricx-delay-task.
                if (result == 0 && loadDynLib("metricx_monitor")) {
                    Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task").schedule(new Runnable() {
                        @Override
                        public void run() {
                            enableLogMessageHook();
                        }
                    }, 1000, TimeUnit.MILLISECONDS);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static bridge called from the hook listener; gives the same result as loadDynLib.
     */
    public static boolean loadDynLibFromHook(String libName) {
        return loadDynLib(libName);
    }
}
