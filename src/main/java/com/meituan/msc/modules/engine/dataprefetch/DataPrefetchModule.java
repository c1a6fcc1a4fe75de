/*
 * Runs configured data prefetch requests for each route and keeps the results until the page asks
 * for them. savePage stores a PageTask under the route id and queues runDataPrefetch on a
 * single-thread executor. runDataPrefetch first blocks in flush() until the config package loads,
 * then calls clearAll() to parse prefetch.json once, then sends every request configured for the
 * page path. The request callbacks write results into the PageTask, and queryData, getPage and
 * getPageMap read them back by route id. updateStatus goes through the same executor to bind a
 * page id, and removePage marks a task destroyed and drops it.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.dio.easy.DioRequest;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.utils.DirectoryUtils;
import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchHost;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchUrlHandler;
import com.meituan.msc.modules.apploader.events.AppLoadEvent;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.PackageManager2;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadCallback;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.util.perf.PerfTrace;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据预取模块
 */
@ModuleName(name = "DataPrefetch")
public class DataPrefetchModule extends BaseModule implements PrefetchStore {

    public static final String TAG = "MSCDynamicDataPrefetch";

    /**
     * Keyed by String.valueOf(routeId), so route 12 is stored under "12"; lookups must use the
     * same string form.
     */
    public Map<String, PageTask> pageTasks;

    /**
     * Route id string mapped to the last target path prefetched for it; savePage uses it to skip a
     * repeated widget or once-only prefetch of the same path.
     */
    public Map<String, String> widgetTargetPaths;

    // 包信息
    public PackageInfoWrapper packageInfo;
    public DataPrefetchConfig prefetchConfig = null;
    /**
     * Three states: null means no load has been tried, true means parsed, false means parsing
     * failed. clearAll only proceeds while it is null, so one failure is never retried.
     */
    public volatile Boolean configLoaded = null;
    /**
     * Created lazily in runDataPrefetch once the MSI manager module is available.
     */
    public DataPrefetchManager prefetchManager;

    public PrefetchReporter prefetchBridge;
    /**
     * A single worker thread, so prefetch runs and attachToPage calls execute one at a time in the
     * order they were submitted.
     */
    public ExecutorService scheduleExecutor;

    public DataPrefetchModule() {
        pageTasks = new ConcurrentHashMap<>();
        widgetTargetPaths = new ConcurrentHashMap<>();
        scheduleExecutor = Jarvis.newSingleThreadExecutor("msc-dynamic-data-prefetch-schedule");
    }

    /**
     * Stops at the first task whose route id matches. Marking it PAGE_DESTROY makes a
     * runDataPrefetch that has not started yet return early.
     */
    @Override
    public void removePage(int routeId) {
        if (pageTasks.size() > 0) {
            Iterator<String> iterator = pageTasks.keySet().iterator();
            while (iterator.hasNext()) {
                String targetPath = iterator.next();
                PageTask pageTask = pageTasks.get(targetPath);
                if (pageTask != null && pageTask.getRouteId() == routeId) {
                    pageTask.setState(PageTask.TaskState.PAGE_DESTROY);
                    pageTasks.remove(targetPath);
                    break;
                }
            }
        }
    }

    /**
     * Runs on the schedule executor. If any task already carries a route id equal to pageId, the
     * task for routeId is dropped instead of attached. For example, routeId 5 with pageId 7
     * removes task "5" when a task with route id 7 exists.
     */
    public final void attachToPage(int routeId, int pageId) {
        MSCLogger.info(TAG, " attachToPage pageId: " + pageId + " routeId:" + routeId);
        PageTask pageTask = pageTasks.get(String.valueOf(routeId));
        if (pageTask != null) {
            if (hasPageTask(pageId)) {
                pageTasks.remove(String.valueOf(routeId));
            } else {
                pageTask.attachPage(pageId);
            }
        }
    }

    /**
     * Compares each task's route id, not an attached page id, against pageId.
     */
    public final boolean hasPageTask(int pageId) {
        for (PageTask pageTask : pageTasks.values()) {
            if (pageTask != null && pageTask.getRouteId() == pageId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void clearAll() {
        if (configLoaded != null) {
            return;
        }
        PerfTrace.begin("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());

        if (packageInfo == null || packageInfo.getDDResource() == null) {
            return;
        }

        try {
            PerfTrace.begin("DataPrefetchGetFromFile");
            DDResource resource = packageInfo.getDDResource();
            String configJson = DirectoryUtils.readFile(new DioRequest(resource.getLocalPath(), "prefetch.json"));
            PerfTrace.end("DataPrefetchGetFromFile");
            MSCLogger.info(TAG, "Config: " + configJson);

            PerfTrace.begin("DataPrefetchStartParserJson");
            DataPrefetchConfig dynamicPrefetchConfig = DataPrefetchManager.parseJson(configJson, DataPrefetchConfig.class);
            // Converts the raw JSON boolean fields of each request into Booleans. A non-boolean
            // value throws in parseBooleanConfig, which sends control to the catch with failure
            // code 1020.
            if (dynamicPrefetchConfig != null && dynamicPrefetchConfig.pageConfigs != null && dynamicPrefetchConfig.pageConfigs.size() > 0) {
                for (String path : dynamicPrefetchConfig.pageConfigs.keySet()) {
                    Map<String, PrefetchURLConfig> tmpPageConfig = dynamicPrefetchConfig.pageConfigs.get(path);
                    if (tmpPageConfig != null && tmpPageConfig.size() > 0) {
                        for (String requestName : tmpPageConfig.keySet()) {
                            PrefetchURLConfig requestConfig = tmpPageConfig.get(requestName);
                            if (requestConfig != null) {
                                requestConfig.enableShark = parseBooleanConfig(requestConfig.configEnableShark);
                                requestConfig.enableSecuritySiua = parseBooleanConfig(requestConfig.configEnableSecuritySiua);
                                requestConfig.enableSecuritySign = parseBooleanConfig(requestConfig.configEnableSecuritySign);
                            }
                        }
                    }
                }
            }
            // configLoaded becomes true even when parseJson returned null. runDataPrefetch then
            // finds no matching path and finishes the task.
            this.prefetchConfig = dynamicPrefetchConfig;
            configLoaded = true;
            PerfTrace.end("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());
            PerfTrace.end("DataPrefetchStartParserJson");
            getPrefetchBridge().reportConfigSuccess(1, 1000, null);
        } catch (Exception e) {
            MSCLogger.error(TAG, "LoadConfig fail: " + e.getMessage());
            configLoaded = false;
            getPrefetchBridge().reportConfigSuccess(0, 1020, e.getMessage());
        }
    }

    /**
     * Null stays null, meaning unset, and a JSON boolean returns its value. Any other primitive
     * throws, so the string "true" fails while the boolean true passes.
     */
    public final Boolean parseBooleanConfig(JsonPrimitive element) throws IOException {
        if (element == null) {
            return null;
        } else if (!element.isBoolean()) {
            throw new IOException("is not Boolean type. Value: " + element.getAsString());
        } else {
            return element.getAsBoolean();
        }
    }

    @NonNull
    public final PrefetchReporter getPrefetchBridge() {
        if (prefetchBridge == null) {
            prefetchBridge = PrefetchReporter.create(getRuntime());
        }

        return prefetchBridge;
    }

    /**
     * Configured handlers come first, in config order, and the three fallback handlers follow. For
     * the names ["a","b"], both found, the list is a-handler, b-handler, PrefetchParamResolver,
     * LocationPrefetcher, QueryPrefetcher.
     */
    public final List<PrefetchUrlHandler> createValueParsers(String targetPath, DataPrefetchConfig.LocationConfig locationPrefetchConfig, List<String> configParsers) {
        List<PrefetchUrlHandler> valueParserList = new ArrayList<>();
        PrefetchHost bridge = null;

        // 1、加载配置的处理器
        if (configParsers != null && configParsers.size() > 0) {
            for (String parser : configParsers) {
                // Each name maps to the service key "msc_value_parser_<name>", and only the first
                // service loaded for a key is used.
                List<PrefetchUrlHandler> parserList = ServiceLoaderManager.loadServices(PrefetchUrlHandler.class,
                        String.format("msc_value_parser_%s", parser));
                if (parserList != null && parserList.size() > 0) {
                    PrefetchUrlHandler recommendParser = parserList.get(0);
                    if (recommendParser != null) {
                        // One host is created on first need and shared by every configured handler
                        // of this call.
                        if (bridge == null) {
                            bridge = createDefaultValueParser(targetPath);
                        }
                        recommendParser.setHost(bridge);
                    }
                    valueParserList.add(recommendParser);
                }
            }
        }

        // 2、加入兜底的处理器
        PrefetchParamResolver paramsResolver = new PrefetchParamResolver(getRuntime().getPackageManager().getPackageInfo(), targetPath, getRuntime().getAppUuid());
        LocationPrefetcher locationPrefetcher = new LocationPrefetcher(locationPrefetchConfig, getRuntime());
        QueryPrefetcher queryPrefetcher = new QueryPrefetcher(targetPath);
        valueParserList.add(paramsResolver);
        valueParserList.add(locationPrefetcher);
        valueParserList.add(queryPrefetcher);

        return valueParserList;
    }

    /**
     * Returns a host that overrides nothing, so every PrefetchHost method keeps its interface
     * default.
     */
    public final PrefetchHost createDefaultValueParser(String targetPath) {

        return new PrefetchHost() {
        };
    }

    /**
     * Sends the success code 1000 and then the timings recorded for this single request.
     */
    public final void notifyPrefetchResult(String targetPath, String routeHash, String tag, PrefetchTimings prefetchTimings) {
        PrefetchReporter bridge = getPrefetchBridge();
        if (bridge != null) {
            bridge.reportPrefetchSuccess(1, targetPath, routeHash, tag, 1000, null);
            bridge.reportPrefetchDuration(targetPath, routeHash, tag, prefetchTimings);
        }
    }

    /**
     * The reason from the failed request or exception is passed as the report code, together with
     * the error text.
     */
    public final void reportPrefetchError(String targetPath, String routeHash, String tag, int reason, String error) {
        PrefetchReporter bridge = getPrefetchBridge();
        bridge.reportPrefetchSuccess(1, targetPath, routeHash, tag, reason, error);
    }

    @Override
    public void savePage(final String targetPath, final int routeId, final long startTime, final boolean isWidget) {
        PerfTrace.getInstance().begin("dynamicPrefetch").report().arg("targetPath", targetPath).arg("isWidget", isWidget);
        PerfTrace.getInstance().instant("startDataPrefetch");
        // 关闭
        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            MSCLogger.info(TAG, " DynamicPrefetch disable targetPath: " + targetPath);
            PerfTrace.getInstance().end("dynamicPrefetch").report();
            return;
        }

        // widget（或开关开启时）同一路由只执行一次
        if (isWidget || MSCHornRollbackConfig.isPrefetchOnceEnabled()) {
            // Route 3 asking twice for "pages/a" returns the second time. Route 3 asking for
            // "pages/b" replaces the stored path and prefetches again.
            String key = String.valueOf(routeId);
            if (widgetTargetPaths.containsKey(key) && TextUtils.equals(widgetTargetPaths.get(key), targetPath)) {
                MSCLogger.info(TAG, " DynamicPrefetch finish. Widget has startDataPrefetch targetPath: " + targetPath);
                PerfTrace.getInstance().end("dynamicPrefetch").report();
                return;
            } else {
                widgetTargetPaths.put(key, targetPath);
            }
        }

        PageTask pageTask = new PageTask(routeId, targetPath, getRuntime(), startTime);
        pageTask.getTimings().routeTime = System.currentTimeMillis();

        // The task is stored before the work is queued, so runDataPrefetch can find it and
        // removePage can mark it destroyed before it runs.
        pageTasks.put(String.valueOf(routeId), pageTask);
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PerfTrace.getInstance().instant("startDataPrefetch in Thread");
                    runDataPrefetch(targetPath, routeId);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public synchronized void flush() {
        if (packageInfo != null && packageInfo.getDDResource() != null) {
            return;
        }

        PackageManager2 packageManager = getRuntime().getPackageManager();
        if (packageManager == null) {
            return;
        }

        packageInfo = packageManager.getPrefetchConfigPackage();

        if (packageInfo == null) {
            return;
        }

        // 同步等待配置包加载，最多等待 120 秒
        CountDownLatch latch = new CountDownLatch(1);
        PerfTrace.begin("getConfigPackage_" + getRuntime().getAppId());
        // Both callbacks release the latch. A failure also reports code 1010, and success only
        // ends the trace.
        PackageLoadManager.getInstance().loadPackage(getRuntime().getRuntimeId(), packageInfo, false, "", "launch", new PackageLoadCallback<PackageInfoWrapper>() {
            @Override
            public void onFailure(String reason, AppLoadEvent appLoadEvent) {
                MSCLogger.info(TAG, "LoadPackage fail, " + reason);
                latch.countDown();
                getPrefetchBridge().reportConfigSuccess(0, 1010, reason);
            }

            @Override
            public void onSuccess(@NonNull PackageInfoWrapper packageInfoWrapper) {
                MSCLogger.info(TAG, "LoadPackage success");
                latch.countDown();
                PerfTrace.end("getConfigPackage_" + getRuntime().getAppId());

            }
        });

        try {
            // After 120 seconds the wait ends silently and clearAll proceeds with whatever
            // packageInfo holds. Only an interrupt reports code 1030.
            latch.await(120, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            MSCLogger.info(TAG, "LoadPackage fail, timeout " + e.getMessage());
            getPrefetchBridge().reportConfigSuccess(0, 1030, e.getMessage());
        }
    }

    /**
     * Moves the task through FETCH_CONFIG_PACKAGE, LOAD_PREFETCH_CONFIG, SEND_REQUESTS and
     * WAIT_REQUEST_RES to FINISH. Any stop before sending sets FINISH directly.
     */
    public final void runDataPrefetch(String targetPath, int routeId) {
        MSCLogger.info(TAG, "startDataPrefetchInner " + targetPath + " routeId " + routeId);
        PageTask pageTask = pageTasks.get(String.valueOf(routeId));
        // A task already removed, or marked destroyed by removePage, is not prefetched.
        if (pageTask == null || pageTask.getState() == PageTask.TaskState.PAGE_DESTROY) {
            return;
        }

        if (prefetchManager == null) {
            MSIManagerModule msiManagerModule = getRuntime().getModule(MSIManagerModule.class);
            if (msiManagerModule != null) {
                prefetchManager = new DataPrefetchManager(msiManagerModule);
            }
        }

        // Without the MSI module no request can be sent, so the task ends at once.
        if (prefetchManager == null) {
            pageTask.setState(PageTask.TaskState.FINISH);
            return;
        }

        try {
            PerfTrace.getInstance().begin("dynamicPrefetchConfigPkgFetch")
                    .report().arg("targetPath", targetPath);
            PrefetchTimings timings = pageTask.getTimings();
            pageTask.setState(PageTask.TaskState.FETCH_CONFIG_PACKAGE);
            timings.fetchConfigStartTime = System.currentTimeMillis();
            flush();
            PerfTrace.getInstance().end("dynamicPrefetchConfigPkgFetch").report();

            pageTask.setState(PageTask.TaskState.LOAD_PREFETCH_CONFIG);
            timings.fetchConfigEndTime = System.currentTimeMillis();
            clearAll();
            // Page configs are looked up by UrlUtils.getPath(targetPath), not by the full target
            // path.
            String prefetchKey = UrlUtils.getPath(targetPath);

            if (prefetchConfig == null || prefetchConfig.pageConfigs == null || !prefetchConfig.pageConfigs.containsKey(prefetchKey)) {
                MSCLogger.info(TAG, " no match path " + prefetchKey);
                pageTask.setState(PageTask.TaskState.FINISH);
                return;
            }

            pageTask.setState(PageTask.TaskState.SEND_REQUESTS);
            Map<String, PrefetchURLConfig> pageRequests = prefetchConfig.pageConfigs.get(prefetchKey);
            if (pageRequests == null || pageRequests.size() <= 0) {
                // 没有配置请求，直接结束
                pageTask.setState(PageTask.TaskState.FINISH);
                return;
            }

            // The shared location config is passed only when sharedConfigs exists; otherwise the
            // LocationPrefetcher gets null.
            List<PrefetchUrlHandler> valueParsers = createValueParsers(targetPath,
                    prefetchConfig.sharedConfigs != null ? prefetchConfig.sharedConfigs.location : null,
                    prefetchConfig.valueParsers);

            final int length = pageRequests.size();
            // The task turns FINISH only when this count, the request count plus one for the
            // sending loop, comes down to zero.
            final AtomicInteger requestCount = new AtomicInteger(length + 1);

            // With two requests the counter starts at 3. Each callback takes one and the loop end
            // takes the last, so FINISH is set exactly once, by whichever of the three comes last.
            for (Map.Entry<String, PrefetchURLConfig> entry : pageRequests.entrySet()) {
                PrefetchTimings prefetchTimings;

                final String logTag = "request_prefetch::" + entry.getKey();
                PerfTrace.begin(logTag);

                PrefetchRequest2 prefetchRequest = new PrefetchRequest2(entry.getKey());
                // Each request gets its own timings, built from the page timings and tagged with
                // the request name, so its durations are reported separately.
                prefetchTimings = new PrefetchTimings(timings);
                prefetchTimings.tag = entry.getKey();
                pageTask.setTimings(prefetchTimings);
                final PrefetchTimings requestTimings = prefetchTimings;

                final PageTask finalPageTask = pageTask;
                pageTask.addRequest(prefetchRequest);
                prefetchManager.prefetch(entry.getKey(), entry.getValue(),
                        prefetchConfig.sharedConfigs,
                        valueParsers,
                        new PrefetchNetCallback() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                PerfTrace.end(logTag);
                                MSCLogger.info(TAG, " success");
                                requestTimings.requestEndTime = System.currentTimeMillis();
                                finalPageTask.putResult(prefetchRequest, result);
                                if (requestCount.decrementAndGet() == 0) {
                                    finalPageTask.setState(PageTask.TaskState.FINISH);
                                }
                                // prefetchRequest.result holds the value last passed to putHeader,
                                // and it is reported as the route hash.
                                notifyPrefetchResult(targetPath, prefetchRequest.result, entry.getKey(), requestTimings);
                                PerfTrace.getInstance().end("dynamicPrefetch").report();
                            }

                            @Override
                            public void onFail(int code, String e) {
                                PerfTrace.end(logTag);
                                MSCLogger.info(TAG, " fail: " + e);
                                requestTimings.requestEndTime = System.currentTimeMillis();
                                finalPageTask.putError(prefetchRequest, code, e);
                                if (requestCount.decrementAndGet() == 0) {
                                    finalPageTask.setState(PageTask.TaskState.FINISH);
                                }
                                reportPrefetchError(targetPath, prefetchRequest.result, entry.getKey(), code, e);
                                PerfTrace.getInstance().end("dynamicPrefetch").report();
                            }

                            @Override
                            public void sendRequest(MSINetRequestParam request) {
                                // Marks the end of value parsing, taken as the moment the request
                                // is handed off to be sent.
                                requestTimings.parseValueEndTime = System.currentTimeMillis();
                            }

                            @Override
                            public void putHeader(String key, String value) {
                                // Saves the header value on the request; both the success and the
                                // failure report read it back.
                                prefetchRequest.setResult(value);
                            }

                            @Override
                            public void onComplete() {
                                // Marks when the request config has been processed.
                                requestTimings.parseConfigEndTime = System.currentTimeMillis();
                            }
                        });
            }

            // This runs after all requests are sent. FINISH is set after it once every callback
            // has come back.
            pageTask.setState(PageTask.TaskState.WAIT_REQUEST_RES);
            if (requestCount.decrementAndGet() == 0) {
                pageTask.setState(PageTask.TaskState.FINISH);
            }
        } catch (Exception e) {
            // Reports code 1020 with no route hash or tag, because the failure cannot be tied to
            // one request.
            MSCLogger.info(TAG, " Exception " + e.getMessage());
            reportPrefetchError(targetPath, null, null, 1020, e.getMessage());
        }
    }

    @Override
    public PrefetchTimings getPage(int targetPath) {
        PageTask pageTask = pageTasks.get(String.valueOf(targetPath));
        if (pageTask != null) {
            return pageTask.getTimings();
        }

        return null;
    }

    @Override
    public Map<String, PrefetchTimings> getPageMap(int routeId) {
        PageTask pageTask = pageTasks.get(String.valueOf(routeId));
        if (pageTask != null) {
            return pageTask.getResultMap();
        }

        return null;
    }

    @Override
    public JSONArray queryData(String routeId, String[] keys) {
        int routeMark = Integer.valueOf(routeId);

        PageTask pageTask = null;
        if (pageTasks.size() > 0) {
            Iterator<String> iterator = pageTasks.keySet().iterator();
            while (iterator.hasNext()) {
                String targetPath = iterator.next();
                PageTask task = pageTasks.get(targetPath);
                if (task != null && task.getRouteId() == routeMark) {
                    pageTask = task;
                    break;
                }
            }
        }

        JSONArray array = null;
        if (pageTask != null) {
            // Non-empty keys give only the found results, so ["a","b"] with only "a" present
            // yields one element. An empty array gives an empty JSONArray, null keys give all
            // results, and a missing task gives null.
            if (keys != null && keys.length > 0) {
                array = new JSONArray();
                for (String requestName : keys) {
                    JSONObject requestResult = pageTask.getJson(requestName);
                    if (requestResult != null) {
                        array.put(requestResult);
                    }
                }
            } else {
                if (keys != null) {
                    array = new JSONArray();
                } else {
                    array = pageTask.getAllResults();
                }
            }
        }

        return array;
    }

    @Override
    public void updateStatus(final int routeId, final int pageId) {
        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            MSCLogger.info(TAG, "attachToPage DynamicPrefetch disable");
            return;
        }

        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                attachToPage(routeId, pageId);
            }
        });
    }
}
