/*
 * A process-wide singleton that sends SDK health metrics through a Cat monitor service and writes
 * diagnostic JSON lines through Logan. reportNetworkResult, sendSDKException, sendUploadStat and
 * the public monitor overloads all lead into the nine-argument monitor. That method drops reports
 * outside the main process. If the service is absent, it tries to create it and drops the current
 * report. Otherwise it queues a pv4 call on a single-thread executor, adding common fields just
 * before sending. Shared state includes the log sequence counter, the per-type exception counts
 * and the init timestamp set by markInitTimestamp.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.impl.MonitorConfig;
import com.dianping.networklog.Logan;
import com.meituan.android.common.statistics.Lx;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.innerdatabuilder.GlobalSeqCounterBuilder;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LxMonitorManager {
    public static final String LX_SDK_EXCEPTION = "lxsdk_exception";
    public static final String LX_SDK_LOGAN_INITIALIZED = "lxsdk_initialized";
    public static final String LX_SDK_LOGAN_DEFAULT_CHANNEL = "lxsdk_default_channel";
    public static final String LX_SDK_UPLOAD_STAT = "lxsdk_upload_stat";

    public static final String LX_NET_CMD = "lx_api";
    /**
     * Caps reports per exception type in limitSDKExceptionReport; only types seeded into the count
     * map are capped.
     */
    public static final int SDK_EXCEPTION_MAX_REPORT_CNT = 10;
    /**
     * Reported as the status code when there is no Response object at all.
     */
    public static final int UNKNOWN_ERROR_CODE = -201;

    /**
     * Stays null until initCat gets a non-null context and a positive appId; while null, monitor
     * drops every report and retries initialization.
     */
    public LxCatMonitorService mLxMonitorService;

    @NonNull
    public Random mRandom; // 随机数发生器

    /**
     * Read in addCommonParam inside the executor task, so log_seq numbers follow the order in
     * which queued reports run, starting at 0 each process.
     */
    @NonNull
    public AtomicInteger mRaptorLogSeq; // 上报raptor日志带序列号，供日志系统排序:

    /**
     * Starts with every tracked type at 0; an errorName that is not a key here is never limited.
     */
    public Map<String, Integer> mSDKExceptionTypeCntMap;

    /**
     * A single worker means pv4 and flush calls run one at a time in submission order.
     */
    public ExecutorService mCatExecutorService;

    // SDK初始化时刻(elapsedRealtime), 用于计算自SDK初始化起的活跃时长
    public long mInitTimestamp;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily and exactly once under JVM class-initialization locking.
     */
    public static class SingletonHolder {
        public static final LxMonitorManager INSTANCE = new LxMonitorManager();
    }

    public static LxMonitorManager getInstance() {
        return LxMonitorManager.SingletonHolder.INSTANCE;
    }

    private LxMonitorManager() {
        mRandom = new Random();
        mRaptorLogSeq = new AtomicInteger(0);
        // The anonymous subclass's instance initializer seeds the keys, fixing the set of
        // rate-limited exception types.
        mSDKExceptionTypeCntMap = new ConcurrentHashMap<String, Integer>() {
            {
                put("db_query", 0);
                put("db_insert", 0);
                put("db_delete", 0);
                put("db_rebuild", 0);
                put("db_upgrade", 0);
                put("db_downgrade", 0);
                // 添加CIP
                put("cip_set", 0);
            }
        };

        mCatExecutorService = Jarvis.newSingleThreadExecutor("cat_monitor");
    }

    /**
     * Synchronized with the null check so the first valid appId wins; later calls, or calls with
     * appId <= 0 or a null context, do nothing.
     */
    public synchronized void initCat(int appId) {
        Context context = Statistics.getContext();
        if (context != null && appId > 0 && mLxMonitorService == null) {
            mLxMonitorService = new LxCatMonitorService(context, appId);
        }
    }

    /**
     * Writes one JSON line to Logan recording that initialization finished, with app name, default
     * channel and launch id.
     */
    public void logFinishInit() {
        // 日志格式要求json字符串
        JSONObject linkJson = new JSONObject();
        try {
            linkJson.put("path", LX_SDK_LOGAN_INITIALIZED);
            linkJson.put("appnm", LXAppUtils.getApplicationName(Statistics.getContext()));
            linkJson.put("default_channel", Lx.getDefaultChannelName());
            linkJson.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            // 上报地址
            if (Statistics.getExtraParameter() != null) {
                String defaultReportUrl = Statistics.getExtraParameter().getReportUrl();
                if (!TextUtils.isEmpty(defaultReportUrl)) {
                    linkJson.put("report_url", defaultReportUrl);
                }

                String quickReportUrl = Statistics.getExtraParameter().getHReportUrl();
                if (!TextUtils.isEmpty(quickReportUrl)) {
                    linkJson.put("quick_report_url", quickReportUrl);
                }
            }

            // Any exception while building the JSON is swallowed, and nothing is written.
            Logan.w(linkJson.toString(), 8);
        } catch (Exception ignored) {
        }
    }

    public void logDefaultChannelChange(String defaultChannel) {
        JSONObject linkJson = new JSONObject();
        try {
            linkJson.put("path", LX_SDK_LOGAN_DEFAULT_CHANNEL);
            linkJson.put("channel", defaultChannel);
            linkJson.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            Logan.w(linkJson.toString(), 8);
        } catch (Exception ignored) {
        }
    }

    /**
     * Samples in thousandths: with sampleRate 5, adjustSampleRate is 50, and nextInt(1001) yields
     * 0..1000, so 51 of 1001 draws (about 5.1%) report. Rate 100 always reports; rate 0 still
     * passes on a draw of 0. extraJsonObj must be non-null because the log line calls optString on
     * it.
     */
    public void reportNetworkResult(String commandName, RequestBody requestBody, Response<NetworkController.RealResponse> response,
                                    long requestDuration, JSONObject extraJsonObj, double sampleRate) {
        // 采样率乘10 得到千分比精度
        double adjustSampleRate = sampleRate * 10.0;
        int randNumInOneThousand = mRandom.nextInt(1001);
        // 0-1000
        boolean report = randNumInOneThousand <= adjustSampleRate;
        LogUtil.log("reportNetworkResult report Raptor enabled: " + report + ", status=" + extraJsonObj.optString("status") + ",randNumInOneThousand=" + randNumInOneThousand + ", adjustSampleRate=" + adjustSampleRate);
        if (!report) {
            return;
        }

        // Becomes -201 when the request produced no Response.
        int code = getResponseCode(response);
        int responseSize = 0;
        NetworkController.RealResponse body = response != null ? response.body() : null;
        if (body != null) {
            // Measures the size as the length of the body's toString text, not as a byte count.
            responseSize = body.toString().length();
        }

        int requestSize = 0;
        if (requestBody != null) {
            try {
                // The long length is narrowed to int; any throwable from contentLength leaves the
                // size at 0.
                long contentLength = requestBody.contentLength();
                requestSize = (int) contentLength;
            } catch (Throwable e) {
                requestSize = 0;
            }
        }

        // Sampling has already happened above, so 100 is passed on. The command name is parsed as
        // a URL to pick the tunnel value, and the duration is narrowed to int.
        monitor(LX_NET_CMD, getTunnel(commandName), code, requestSize, responseSize, (int) requestDuration, extraJsonObj, 100);
    }

    public void sendSDKException(String errorName, JSONObject keySets) {
        sendSDKException(errorName, "", keySets);
    }

    public void sendSDKException(String errorName, String keySets) {
        sendSDKException(errorName, keySets, null);
    }

    /**
     * The limit check comes first, so a capped type writes neither a Logan line nor a monitor
     * report. A caller's extraJsonObj is mutated: type and msg are added here, and common fields
     * are added later on the executor thread.
     */
    public void sendSDKException(String errorName, String keySets, JSONObject extraJsonObj) {
        if (limitSDKExceptionReport(errorName)) {
            return;
        }

        if (extraJsonObj == null) {
            extraJsonObj = new JSONObject();
        }

        JsonUtil.putStringIfNotEmpty(extraJsonObj, "type", errorName);
        JsonUtil.putStringIfNotEmpty(extraJsonObj, "msg", keySets);
        String exceptionJson = extraJsonObj.toString();
        Logan.w(exceptionJson, 8);

        LogUtil.log(LX_SDK_EXCEPTION + "\n" + exceptionJson);
        monitor(LX_SDK_EXCEPTION, extraJsonObj, 100);
    }

    // 按类型限制上报次数
    private boolean limitSDKExceptionReport(String errorName) {
        // A null name or an unseeded type returns false. Example: db_query passes while its count
        // is 0..9, each pass storing count+1, so the 11th call sees 10 and is blocked.
        Integer cnt = errorName != null ? mSDKExceptionTypeCntMap.get(errorName) : null;

        if (cnt == null) {
            return false;
        }

        if (cnt >= SDK_EXCEPTION_MAX_REPORT_CNT) {
            return true;
        }
        // 更新上报次数
        mSDKExceptionTypeCntMap.put(errorName, cnt + 1);
        return false;
    }

    /**
     * 上报指标，extraJsonObj会附加公共字段后一并上报
     */
    public void monitor(String cmd, JSONObject exterajsonObj, int sampleRate) {
        monitor(cmd, 0, 200, 0, 0, 0, exterajsonObj, sampleRate);
    }

    /**
     * Same as the three-argument form, except that isfirstImmediate asks the service to flush
     * right after this entry.
     */
    public void monitor(String cmd, JSONObject exterajsonObj, int sampleRate, boolean isfirstImmediate) {
        monitor(cmd, 0, 200, 0, 0, 0, exterajsonObj, sampleRate, isfirstImmediate);
    }

    private void monitor(String cmd, int port, int code, int requestSize, int responseSize, int responseTime, JSONObject extraJsonObj, int sampleRate) {
        monitor(cmd, port, code, requestSize, responseSize, responseTime, extraJsonObj, sampleRate, false);
    }

    /**
     * 上报指标
     * cmd: 指标名
     * tunnel: 8表示https, 0表示其他
     * code: status code
     * requestSize: 请求包大小
     * responseSize: 响应包大小
     * responseTime: 响应时间
     */
    private void monitor(final String cmd, final int tunnel, final int code, final int requestSize, final int responseSize,
                         final int responseTime, final JSONObject extraJsonObj, final int sampleRate, final boolean isfirstImmediate) {
        // Checked before anything else, so other processes neither initialize the service nor
        // queue work.
        if (!ProcessUtils.isMainProcess(Statistics.getContext())) {
            // 非主进程不进行日志上报
            LogUtil.log("not main process, raptor report abort");
            return;
        }

        // The report that triggers initialization is discarded rather than queued; only later
        // calls are sent.
        if (mLxMonitorService == null) {
            initCatIfNecessary();
            return;
        }

        if (mCatExecutorService != null) {
            mCatExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The first argument is device wall-clock time, while addCommonParam adds
                    // SNTP-corrected time as stm; the common fields are built here on the executor
                    // thread.
                    mLxMonitorService.pv4(System.currentTimeMillis(), cmd, 0, tunnel, code, requestSize, responseSize, responseTime, "", addCommonParam(extraJsonObj).toString(), sampleRate);
                    if (isfirstImmediate) {
                        mLxMonitorService.flush(); // 立即发送
                    }
                }
            });
        }
    }

    // 尝试从MonitorConfig或CatMonitorService获取appId并初始化Cat
    private synchronized void initCatIfNecessary() {
        // reflect MonitorConfig
        int appId = MonitorConfig.getAppId();
        // MonitorConfig is tried first; reflection is used only when it gives no positive appId.
        if (appId > 0) {
            initCat(appId);
            return;
        }

        // reflect MonitorService
        Object monitorService = LXAppUtils.reflectField("com.dianping.monitor.impl.CatMonitorService", "monitorService");
        if (monitorService == null) {
            return;
        }

        try {
            Class<? extends Object> catClass = monitorService.getClass();
            // Reads the private appId field by reflection; a missing field, access failure or
            // non-Integer value throws and is ignored, leaving the service null.
            Field appIdField = catClass.getDeclaredField("appId");
            appIdField.setAccessible(true);
            Object appIdValue = appIdField.get(monitorService);
            if (appIdValue != null) {
                // initCat still rejects values <= 0.
                initCat((Integer) appIdValue);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    // add common field for all report
    @NonNull
    private JSONObject addCommonParam(@Nullable JSONObject extraJsonObj) {
        // Fills the given object in place and returns it; a null argument yields a fresh object.
        if (extraJsonObj == null) {
            extraJsonObj = new JSONObject();
        }

        try {
            // 用户可能修改机器时间，故上报尽量依赖校正后的时间
            extraJsonObj.put("stm", SntpUtil.currentTimeMillis());

            // Same version string that sendUploadStat stores as stat_sdk_version.
            extraJsonObj.put("lxVersion", "4.111.0");
            ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
            // appName and union_id are added only when both the channel manager and its default
            // environment exist.
            Map<String, String> defaultEnvironment = channelManager != null ? channelManager.getDefaultEnvironment() : null;
            if (defaultEnvironment != null) {
                JsonUtil.putStringIfNotEmpty(extraJsonObj, "appName", defaultEnvironment.get("appnm"));
                JsonUtil.putStringIfNotEmpty(extraJsonObj, "union_id", defaultEnvironment.get("union_id"));
            }

            // 添加启动ID
            extraJsonObj.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());

            // A fresh random UUID per report, so each report can be told apart even when other
            // fields match.
            extraJsonObj.put("reportId", UUID.randomUUID().toString());
            // 活跃时长
            extraJsonObj.put("active_duration", getDeltaTimeFromLxInit());
            // 上报序号 - 上报时候实时添加
            extraJsonObj.put("log_seq", mRaptorLogSeq.getAndIncrement());

            // 上报阶段
            int reportStage = SharedPreferencesHelper.getInstance(Statistics.getContext()).getInteger("stat_report_stage", 0);
            // Read from the same stat_report_stage preference that sendUploadStat reports and then
            // resets to 0.
            extraJsonObj.put("report_stage", reportStage);
        } catch (Exception ignored) {
        }

        // If a put throws, the remaining fields are skipped and the partly filled object is still
        // returned.
        return extraJsonObj;
    }

    // 转换协议类型
    private int getTunnel(String commandName) {
        int protocol = 0; // 默认0表示http协议
        try {
            URL url = new URL(commandName);
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                protocol = 8; // 8表示https协议
            }
        } catch (Throwable ignored) {
        }

        return protocol;
    }

    // 转换http状态码
    public static int getResponseCode(Response<?> response) {
        // Returns the real HTTP code when a response exists, and -201 otherwise.
        return response != null ? response.code() : UNKNOWN_ERROR_CODE;
    }

    // 距SDK初始化时刻的时长
    public long getDeltaTimeFromLxInit() {
        // If markInitTimestamp was never called, mInitTimestamp is 0, so the result is simply
        // elapsedRealtime since boot.
        return SystemClock.elapsedRealtime() - mInitTimestamp;
    }

    // 标记SDK初始化的开始时刻
    public void markInitTimestamp() {
        mInitTimestamp = SystemClock.elapsedRealtime();
    }

    // 上传各类阶段性统计数据
    public void sendUploadStat(Context context) {
        // 非主进程不上报
        if (!ProcessUtils.isMainProcess(context)) {
            LogUtil.log("not main process, sendUploadStat abort");
            return;
        }

        // Reads the counters saved during the previous run, reports them, then zeroes them and
        // records this launch's identity for next time.
        SharedPreferencesHelper instance = SharedPreferencesHelper.getInstance(context);
        // Used only in the log line below.
        String preLaunchId = instance.getString("stat_launch_id", "");
        String curLaunchId = GlobalSeqCounterBuilder.getAppLauncherId();
        LogUtil.log("start sendUploadStat: pre " + preLaunchId + ", cur " + curLaunchId);

        JSONObject extraJsonObj = new JSONObject();
        // 1.上报数量(17个)
        String[] counters = new String[]{"track_count", "all_upload_count",
                "upload_count", "request_success_count", "request_failed_count",
                "first_response_success", "db_query_success_count", "db_query_failed_count",
                "db_insert_success_count", "db_insert_failed_count", "db_delete_success_count",
                "db_delete_failed_count", "db_query_data_count", "db_delete_success_data_count",
                "db_delete_failed_data_count", "stat_report_stage", "database_log_status"};

        // 2.时长(7个)
        String[] durations = new String[]{"request_rtt_duration", "first_request_active_duration", "first_response_active_duration",
                "last_upload_active_duration", "last_as_active_duration", "last_aq_active_duration", "stat_active_duration"};

        // 3.启动信息(3个)
        String[] infos = new String[]{"stat_launch_id", "stat_app_version", "stat_sdk_version"};
        try {
            for (int i = 0; i < counters.length; i++) {
                // Keys with no stored value are reported as 0, or as an empty string for the
                // launch info.
                int value = instance.getInteger(counters[i], 0);
                extraJsonObj.put(counters[i], value);
            }

            for (int i = 0; i < durations.length; i++) {
                long value = instance.getLong(durations[i], 0);
                extraJsonObj.put(durations[i], value);
            }

            for (int i = 0; i < infos.length; i++) {
                String value = instance.getString(infos[i], "");
                extraJsonObj.put(infos[i], value);
            }

            LogUtil.log(LX_SDK_UPLOAD_STAT + ": \n"  + extraJsonObj);
        } catch (Exception ignore) {
        }
        // The values have already been copied into extraJsonObj, so the resets below cannot change
        // what is sent. The report is still attempted if JSON building stopped partway.
        monitor(LX_SDK_UPLOAD_STAT, extraJsonObj, 100);

        // 4.重置
        for (int i = 0; i < counters.length; i++) {
            // The reset runs whether or not monitor actually queued the report; for example, when
            // the service is still null, the collected values are not sent and are cleared anyway.
            instance.setInteger(counters[i], 0);
        }

        for (int i = 0; i < durations.length; i++) {
            instance.setLong(durations[i], 0);
        }

        // 5.记录本次启动信息(3个)
        instance.setString("stat_launch_id", curLaunchId);
        // The launch info is overwritten rather than zeroed, so the next launch reports this
        // launch's id, app version and SDK version.
        instance.setString("stat_app_version", LXAppUtils.getVersionName(context));
        instance.setString("stat_sdk_version", "4.111.0");
    }
}
