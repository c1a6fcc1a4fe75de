/*
 * Tracks whether each app launch finishes, using one private SharedPreferences file as the state
 * shared between the previous process and the current one. It reacts to repeated failed launches
 * by counting them, cleaning cached files, entering a safe mode, applying patches and reporting
 * events. init reads the last process's record into lastInfo, classifies why that process exited,
 * and then overwrites the record for this run. beginLaunch/endLaunch and beginDefend/endDefend
 * open and close a window; if it is never closed, the next process sees an unfinished launch.
 * Integer flags in the file use 1 for yes, 2 for an explicit no and 0 for never written, and every
 * report goes through reportEvent and then reportMetric.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchDefenderImpl2 implements DefenderStage {
  public static ChangeQuickRedirect changeQuickRedirect;
  public BaseMetricsConfig config;
  public SharedPreferences prefs;
  public File defenderDir;
  public boolean dirCreated;
  public int restartCount = 0;
  /**
   * Volatile so the once-only guards in beginLaunch and endLaunch see writes made on other
   * threads.
   */
  public volatile boolean launchBegun, launchEnded;
  public int sessionState = 0;
  public boolean instrumentationAdded;

  /**
   * debugChecked records that LaunchDefender.isDebug has been read, so log asks for it only on its
   * first call.
   */
  public boolean debugChecked, debugEnabled;

  public int pendingCount = 0;
  public int attemptCount = 0;

  /**
   * Snapshot of what the previous process stored, filled by init before the preferences are
   * overwritten for this run; code that classifies or reports the last exit reads this, not the
   * live preferences.
   */
  public LastExitInfo lastInfo = new LastExitInfo();

  /**
   * Plain holder for the previous process's exit record, read and reclassified in init and read
   * again by the report methods.
   */
  public static class LastExitInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pid;
    public long defendTime;
    public boolean exceptionOccurred;
    public boolean patchApplied;
    public long lastPatchTime;
    public String exitReason;
    public String exceptionStr;
    public boolean doCleaned;
    public boolean isFreeze;
    public String freezeDebug;
    public boolean byMetrics;
    public String launchId;
    /** 上次进程记录的任务状态，未记录时为Integer.MAX_VALUE */
    public int pullAlive;

    /**
     * Starts text fields as non-null values so report code that reads them before init has run
     * does not see null.
     */
    public LastExitInfo() {
      exitReason = "null";
      exceptionStr = "";
      freezeDebug = "";
      launchId = "";
    }
  }

  public LaunchDefenderImpl2(final Context context, final BaseMetricsConfig metricsConfig) {
    // A null value for either argument is rejected with the same "context is null" message.
    if (context == null || metricsConfig == null) {
      log("context is null");
      throw new IllegalStateException("context is null");
    }
    config = metricsConfig;
    // The same file name and directory name are also passed to buildCleanFilters.
    prefs = context.getSharedPreferences("sp_lch_defend_global_unique_v1", Context.MODE_PRIVATE);
    defenderDir = new File(context.getFilesDir().getAbsolutePath(), "defender_20250313_1545");
  }

  @Override
  public void init() {
    // All reads happen before the editor below commits, so lastInfo holds the previous process's
    // values; missing keys give pid -1, pullAlive Integer.MAX_VALUE and "null" strings.
    lastInfo.pid = prefs.getInt("pid", -1);
    lastInfo.defendTime = prefs.getLong("defend_time", 0);
    lastInfo.exceptionOccurred = prefs.getInt("exception_occur", 0) == 1;
    lastInfo.exceptionStr = prefs.getString("exception_str", "null");
    lastInfo.exitReason = prefs.getString("reason", "null");
    lastInfo.patchApplied = prefs.getInt("apply_patch", 0) == 1;
    lastInfo.lastPatchTime = prefs.getLong("last_patch_time", 0);
    lastInfo.doCleaned = prefs.getInt("do_clean", 0) == 1;
    lastInfo.isFreeze = prefs.getInt("is_freeze", 0) == 1;
    lastInfo.freezeDebug = prefs.getString("freeze_debug", "");
    lastInfo.byMetrics = prefs.getInt("by_metrics", 0) == 1;
    lastInfo.launchId = prefs.getString("launchId", "null");
    lastInfo.pullAlive = prefs.getInt("pull_alive", Integer.MAX_VALUE);
    // Must run after lastInfo is loaded and before launch_stat changes, since it uses
    // isLaunchSuccessful to learn whether the previous launch ended.
    checkLastExitReason();
    SharedPreferences.Editor editor = prefs.edit();
    long now = System.currentTimeMillis();
    // Writing first_start makes isFirstStart false from now on, because that method only checks
    // whether the key exists.
    editor.putInt("first_start", 0);
    editor.putInt("pid", android.os.Process.myPid());
    editor.putLong("defend_time", now);
    // Flags are reset to 2 (explicit no) for this run, so a later value of 1 can only come from
    // this process.
    editor.putInt("exception_occur", 2);
    // 上次防护未结束时保留异常信息
    if (prefs.getInt("defend_stat", 0) != 1) {
      editor.putString("exception_str", "null");
    }
    editor.putString("reason", "null");
    editor.putInt("do_clean", 2);
    editor.putInt("is_freeze", 2);
    editor.putString("freeze_debug", "null");
    editor.putInt("by_metrics", 2);
    // Stores this run's launch id so the next process can find this run's file through
    // getLaunchFile.
    editor.putString("launchId", LaunchDefender.getInstance().getLaunchId());
    editor.putInt(
        "pull_alive",
        MetricsUtils.getTaskState(LaunchDefender.getInstance().getApplication()));
    editor.putInt("nativeInit", 2);
    // commit is synchronous, so the record is on disk before the crash handler is installed.
    editor.commit();
    new CrashHandler().install();
  }

  @Override
  public void reportForkStart() {
    // The flag is synced by setHornConfig from isStrictMode and defaults to false, so nothing is
    // sent until config has been synced.
    if (prefs.getBoolean("custom_enable_report_fork", false)) {
      final HashMap<String, String> params = new HashMap<>();
      // Uses the task state at call time, not lastInfo.pullAlive from the previous process.
      int pullAlive = MetricsUtils.getTaskState(LaunchDefender.getInstance().getApplication());
      params.put("pullAlive", pullAlive + "");
      reportEvent("mobile.launch.start", 0, params, null);
    }
  }

  /**
   * Reclassifies lastInfo.exitReason from stored evidence. A stored "anr" or "crash" is kept;
   * otherwise a leftover launch file for the last launch id means a native crash, and a freeze
   * flag means anr. If the launch was never ended and no anr or crash was found, the reason
   * becomes "other". Example: reason "null", no file, is_freeze 2 and launch_stat 1 give "other";
   * the same with launch_stat 2 stays "null".
   */
  public final void checkLastExitReason() {
    // 从sp中拿到上次的launchId,检查并删除对应文件
    try {
      log("lastInfo.exitReason>>> " + lastInfo.exitReason);
      // Reads launchId again, giving the same value init loaded, before init overwrites it.
      String errorLaunchId = prefs.getString("launchId", "null");
      lastInfo.launchId = errorLaunchId;
      File launchFile = getLaunchFile(errorLaunchId);
      if (!"anr".equalsIgnoreCase(lastInfo.exitReason)
          && !"crash".equalsIgnoreCase(lastInfo.exitReason)) {
        if (launchFile != null && launchFile.exists()) { // native crash
          lastInfo.exitReason = "crash";
          lastInfo.exceptionStr = "native crash";
        } else if (lastInfo.isFreeze) {
          lastInfo.exitReason = "anr";
        }
      }
      if (!isLaunchSuccessful()) { // 上次启动未完成
        if (!"anr".equalsIgnoreCase(lastInfo.exitReason)
            && !"crash".equalsIgnoreCase(lastInfo.exitReason)) {
          lastInfo.exitReason = "other";
        }
      }
      // The file is removed once checked so it cannot mark a later launch as a native crash; any
      // error in this block is swallowed and leaves the reason as far as it got.
      launchFile.delete();
      log("lastInfo.exitReason<<< " + lastInfo.exitReason);
    } catch (Throwable ignored) {
    }
  }

  @Override
  public void cleanCacheAndReport(final int expCount) {
    log("Clean Cache ...");
    doCleanCache(false);
    HashMap<String, String> params = new HashMap<>();
    params.put("exit_count", "" + expCount);
    params.put("launch_type", "cleanCache");
    reportEvent("mobile.launch.exception", expCount, params, null);
  }

  @Override
  public void enterSafeMode(int expCount) {
    if (!(prefs.getInt("enable_safe_mode", 0) == 1)) {
      log("not enable enter safe mode");
      return;
    }
    // Order matters: wait for the background listener task, clean with the filter list, then
    // commit the safe-mode flags before reporting.
    waitForHotfixCheck(); // 1. 等待
    doCleanCache(true); // 2. 清理缓存
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("ever_safe_mode", 1);
    editor.putInt("now_in_safe_mode", 1);
    // Only the first reason is kept while in safe mode; endLaunch clears it, and
    // incrementExceptionCount reads it on the next start to decide whether the count resets.
    if (TextUtils.isEmpty(prefs.getString("safe_mode_reason", ""))) {
      editor.putString("safe_mode_reason", lastInfo.exitReason);
    }
    editor.commit();
    HashMap<String, String> params = new HashMap<>();
    params.put("exit_count", String.valueOf(expCount));
    params.put("launch_type", "secureMode"); // 3. report
    // Unlike cleanCacheAndReport, the event value here is 0 and the count goes only into
    // exit_count.
    reportEvent("mobile.launch.exception", 0, params, null);
    addInstrumentation();
    log("Safe Mode, Failed Count:" + expCount);
  }

  @Override
  public boolean hotfix(boolean netConnect) {
    try {
      log("hotfix");
      long now = System.currentTimeMillis();
      // Both values come from the previous process's apply_patch and last_patch_time, so a patch
      // applied 10 minutes before the last exit returns false without touching the patcher.
      if (lastInfo.patchApplied && (now - lastInfo.lastPatchTime < 1800000L)) {
        log("< 30min, skip hotfix"); // 1. 如果距离上次热更新时间小于30min就不热更新了。
      } else {
        if (netConnect) { // 2. 如果网络正常，就执行热更新。
          log("start hotfix");
          LaunchPatcher patcher = LaunchDefender.getInstance().getEnv().getLaunchPatcher();
          return patcher != null ? patcher.hotFixInSafeModeSync() : false;
        }
        log("no network");
      }
    } catch (Throwable ignored) {
      ignored.printStackTrace();
    }
    return false;
  }

  @Override
  public void addInstrumentation() {
    if (instrumentationAdded) {
      return; // 1. 判断是否之前注册过MTInstrumentation代理。
    }
    try {
      Application app = LaunchDefender.getInstance().getApplication();
      // The hook is injected only if it is not ready yet, and the instrumentation is registered
      // only when the hook reports ready afterwards.
      if (!ArbiterHook.isReady()) {
        ArbiterHook.injectInstrumentationHook(app);
      }
      if (ArbiterHook.isReady()) {
        ArbiterHook.addMTInstrumentation(new LaunchInstrumentation());
      }
      log("add Instrumentation");
      // Set after any attempt that throws nothing, so later calls return at once.
      instrumentationAdded = true;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void setUuid(String uuid) {
    log("Ext Set UUID");
    // Null is stored as an empty string; reportMetric and buildReportJson read this key back.
    prefs.edit().putString("uuid", uuid == null ? "" : uuid).commit();
  }

  @Override
  public void setUserId(String userId) {
    log("Ext Set UserId");
    prefs.edit().putString("user_id", userId == null ? "" : userId).commit();
  }

  @Override
  public void setHornConfig(MetricsDefaults metricsDefaults) {
    log("Ext SetHornConfig");
    if (null != metricsDefaults) {
      try {
        boolean switchValue = metricsDefaults.isCrashReportEnabled();
        boolean soEnable = metricsDefaults.isSamplingEnabled();
        int sample = metricsDefaults.getRetryDelay();
        boolean cleanEnable = metricsDefaults.isNetworkEnabled();
        boolean metricsEnable = metricsDefaults.isDebugMode();
        boolean simplyMetrics = metricsDefaults.isLowMemoryMode();
        boolean isReported = metricsDefaults.isReportEnabled();
        long recoverTime = metricsDefaults.getMaxDurationMillis();
        long lastTime = metricsDefaults.getConnectTimeoutMillis();
        final SharedPreferences.Editor editor = prefs.edit();
        // Read before any write so an on-to-off change can be detected.
        final boolean preSwitchValue = prefs.getInt("enable", 0) == 1;
        // 开关关闭
        if (!switchValue) {
          if (preSwitchValue) {
            // clear() removes every key, including counts and corruption records; first_start is
            // put back so isFirstStart stays false.
            editor.clear().putInt("first_start", 0).commit();
            log("开关切换on->off 清理历史数据");
          }
          return; // 直接返回
        }
        // 开关打开，配置同步到sp中
        editor
            .putInt("enable", switchValue ? 1 : 2)
            .putInt("enable_load_so", soEnable ? 1 : 2)
            .putInt("sample", sample)
            .putInt("enable_clean_cache", cleanEnable ? 1 : 2)
            .putInt("enable_report_corruption", isReported ? 1 : 2)
            .putInt("enable_history_exit_info", metricsEnable ? 1 : 2)
            .putInt("enable_trace", simplyMetrics ? 1 : 2)
            .putLong("self_recover_millis", recoverTime)
            .putLong("how_long_end_millis", lastTime)
            .putLong(
                "freeze_threshold_millis",
                Math.max(metricsDefaults.getUploadTimeoutMillis(), 5000L) + 1000L)
            .putInt("first_start", 0)
            .putInt("enable_safe_mode", metricsDefaults.isForegroundOnly() ? 1 : 2)
            .putInt("enable_report_perf", metricsDefaults.isVerboseLogging() ? 1 : 2)
            .putBoolean("custom_enable_report_fork", metricsDefaults.isStrictMode())
            .putInt("custom_report_count_limit", metricsDefaults.getMaxRetryCount())
            .putInt("custom_report_size_limit", metricsDefaults.getMaxCacheSize())
            .putString("babel_report_type", metricsDefaults.getDefaultSource())
            .putInt("timeout", metricsDefaults.getIntervalMillis())
            .commit();
      } catch (Throwable e) {
        // A getter that throws stops the chain before commit, so no part of the new config is
        // written.
        log(Log.getStackTraceString(e));
      }
    }
  }

  @Override
  public void recordCorruption(String msg) {
    // msg为空且进程挂后台时，只有退出原因是 anr 或者 crash 才上报
    if (msg == null) {
      // pullAlive is the task state stored by the previous process; with no message and a value of
      // 1, the event is skipped unless that process ended in anr or crash.
      if (lastInfo.pullAlive == 1
          && !"anr".equalsIgnoreCase(lastInfo.exitReason)
          && !"crash".equalsIgnoreCase(lastInfo.exitReason)) {
        return;
      }
    }
    String exceptionStr = lastInfo.exceptionStr != null ? lastInfo.exceptionStr : "";
    // Written only once; isInDefend removes these keys after the recovery time, so repeated calls
    // keep the earliest time.
    if (!prefs.contains("corruption_time")) {
      final String version = LaunchDefender.getInstance().getEnv().getAppVersion();
      prefs
          .edit()
          .putLong("corruption_time", System.currentTimeMillis())
          .putString("corruption_version", version != null ? version : "")
          .putString("exception_str", msg != null ? msg : exceptionStr)
          .commit();
    }
    HashMap<String, String> params = new HashMap<>();
    // An empty message falls back to the stored exception string for the trace tag.
    params.put("trace", TextUtils.isEmpty(msg) ? exceptionStr : msg);
    reportEvent("mobile.launch.corruption", 1, params, null);
    FreezeMonitor.stop();
    log("Launch Defend Self Corruption");
  }

  /**
   * Output appears only when LaunchDefender reports debug, because log prints nothing otherwise.
   */
  public void dumpPrefs() {
    log("--------Dump Begin--------");
    log(prefs.getAll().toString());
    log("--------Dump End--------");
  }

  @Override
  public boolean loadLibrary(String libName) {
    // Loading is off unless enable_load_so is 1; false means it is disabled or loading threw.
    if (prefs.getInt("enable_load_so", 0) == 1) {
      try {
        System.loadLibrary(PaladinFacade.recordLoadedFile(libName));
        return true;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  @Override
  public void onStartupFailure(int expCount) {}

  @Override
  public int getLaunchExpCount() {
    // -1 means the count was never written, distinct from the 0 written by endLaunch.
    return prefs.getInt("launch_exp_count", -1);
  }

  @Override
  public void reportEvent(
      final String type,
      final int value,
      @Nullable final Map<String, String> params,
      final CountDownLatch countDownLatch) {
    // 2. 开启子线程发送数据
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // A null params becomes an empty map here, and reportMetric adds tags only for
                // non-null params, so every event sent through this path carries the pid, date,
                // launch id and count tags.
                final Map<String, String> paramsMap = new HashMap<>();
                if (params != null && !params.isEmpty()) {
                  paramsMap.putAll(params);
                }
                reportValue(type, value, paramsMap);
                if (countDownLatch != null) {
                  countDownLatch.countDown();
                }
              }
            })
        .start();
  }

  /**
   * The debug flag is read on the first call and cached for the life of this object.
   */
  public final void log(String message) {
    if (!debugChecked) {
      debugChecked = true;
      debugEnabled = LaunchDefender.getInstance().isDebug();
    }
    if (debugEnabled) {
      System.out.println("LD Stage:\t\t" + message);
    }
  }

  /**
   * Sends with an empty sub type, which reportMetric leaves out of the payload.
   */
  public final void reportValue(final String type, double value, final Map<String, String> params) {
    reportMetric(type, "", value, params);
  }

  /**
   * Builds one JSON body holding the device and app env and a single log entry, and posts it to
   * the metrics host; it sends nothing when the package name, host or type is empty.
   */
  public final void reportMetric(
      final String type,
      @NonNull final String subType,
      final double value,
      final Map<String, String> params) {
    String appPackage = LaunchDefender.getInstance().getEnv().getAppPackageName();
    if (TextUtils.isEmpty(appPackage)) {
      log("package is empty");
      return;
    }
    final String url = LaunchDefender.getInstance().getEnv().getMetricsHost();
    if (TextUtils.isEmpty(url)) {
      log("empty url");
      return;
    }
    if (TextUtils.isEmpty(type)) {
      log("undef type");
      return;
    }
    JSONObject wholeJo = new JSONObject();
    try {
      wholeJo.put("category_type", "fe_perf");
      wholeJo.put("value", value);
      JSONObject envJo = new JSONObject();
      String osVersion = Build.VERSION.RELEASE;
      String deviceProvider = Build.BRAND;
      String deviceType = Build.MODEL;
      String buildVersion = "", babelid = "", userId = "", appVersion = "";
      String deviceLevel = "";
      int expCount = -1;
      int ph = -1;
      int lph = -1;
      String stack = null;
      String type_stack = "";
      try {
        babelid = prefs.getString("uuid", "null");
        userId = prefs.getString("user_id", "null");
        appVersion = prefs.getString("app_version", "");
        deviceLevel = prefs.getString("device_level", "UNKNOWN");
        buildVersion = prefs.getString("app_build_version", "");
        // The default here is 0, unlike the -1 from getLaunchExpCount.
        expCount = prefs.getInt("launch_exp_count", 0);
        stack = lastInfo.exceptionStr;
        type_stack = lastInfo.exitReason;
        // lastPid is normally the previous process's pid from lastInfo; the start event reads the
        // stored pid at call time instead.
        lph = lastInfo.pid;
        // 启动事件使用sp中记录的pid
        if ("mobile.launch.start".equals(type)) {
          lph = prefs.getInt("pid", -1);
        }
        ph = android.os.Process.myPid();
        // Stack text is cut to its first 2048 characters to bound the payload.
        if (stack != null && stack.length() > 2048) {
          stack = stack.substring(0, 2048);
        }
      } catch (Throwable e) {
        // A failure while reading stored values puts the error message in place of the stack.
        stack = e.getMessage();
      }
      String token = LaunchDefender.getInstance().getEnv().getUserId();
      envJo.put("os", "Android");
      envJo.put("app", appPackage != null ? appPackage : "");
      envJo.put("osVersion", osVersion);
      envJo.put("deviceProvider", deviceProvider);
      envJo.put("deviceType", deviceType);
      envJo.put("appVersion", appVersion);
      envJo.put("babelid", babelid != null ? babelid : "");
      envJo.put("userId", userId != null ? userId : "");
      envJo.put("token", token != null ? token : "");
      envJo.put("deviceLevel", deviceLevel);
      envJo.put("appBuildVersion", buildVersion);
      wholeJo.put("env", envJo);

      JSONArray arrayJo = new JSONArray();
      JSONObject jo = new JSONObject();
      jo.put("ts", System.currentTimeMillis());
      jo.put("type", type);
      if (!TextUtils.isEmpty(subType)) {
        jo.put("sub_type", subType);
      }
      jo.put("value", value);
      JSONObject tagsJo = new JSONObject();
      // Extra headers and the process name are written first, so a param with the same key later
      // replaces them.
      try {
        Map<String, String> extraHeaders = LaunchDefender.getInstance().getEnv().getExtraHeaders();
        if (extraHeaders != null) {
          for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            tagsJo.put(entry.getKey(), entry.getValue());
          }
        }
        tagsJo.put("process", MetricsUtils.getProcessName(LaunchDefender.getInstance().getApplication()));
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      // 3. 处理重要参数的上报
      if (params != null) {
        tagsJo.put("lastPid", lph);
        tagsJo.put("pid", ph);
        tagsJo.put("date", MetricsUtils.getCurrentDate());
        tagsJo.put("time", MetricsUtils.getCurrentDateTime());
        tagsJo.put("launch_id", LaunchDefender.getInstance().getLaunchId());
        tagsJo.put("expCnt", expCount);
        String errorType = "mobile.launch.exception";
        // A failure inside this block is swallowed, leaving the tags filled up to that point, and
        // the entry still gets them.
        try {
          tagsJo.put("uptimeMillis", SystemClock.uptimeMillis());
          tagsJo.put("nativeInit", prefs.getInt("nativeInit", 0));
          // Only exception events carry the stored exception, reason, pullAlive and a dump of the
          // other stored preferences.
          if (errorType.equals(type)) {
            tagsJo.put("exception_str", stack == null ? "null" : stack);
            tagsJo.put("reason", type_stack == null ? "null" : type_stack);
            tagsJo.put("pullAlive", String.valueOf(lastInfo.pullAlive));
            Map<String, ?> map = prefs.getAll();
            map.remove("exception_str");
            tagsJo.put("stat", map.toString());
          }
          // 4. 上传参数
          for (Map.Entry<String, String> entry : params.entrySet()) {
            tagsJo.put(entry.getKey(), entry.getValue());
          }
        } catch (Throwable ignored) {
        }
        jo.put("tags", tagsJo);
      }
      // The logs array always holds exactly this one entry.
      arrayJo.put(0, jo);
      wholeJo.put("logs", arrayJo);
      wholeJo.put("category", "met_metrics_mobile");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    log("Report " + wholeJo);
    ReportSender.postReport(url, wholeJo.toString());
  }

  /**
   * Calls getListener and returns a new empty list, so a safe-mode clean passes an empty list
   * where a normal clean passes null.
   */
  public final List<Pattern> getFilterPatterns() {
    List<Pattern> list = new ArrayList<>();
    LaunchDefender.getInstance().getEnv().getListener();
    return list;
  }

  /**
   * Only runs when cleaning is enabled, and marks and cleans both the app data directory and the
   * external files directory.
   */
  public final void doCleanCache(boolean useFilter) {
    log("Do Clean Start");
    Context application = LaunchDefender.getInstance().getApplication();
    boolean enableCleanCache = prefs.getInt("enable_clean_cache", 0) == 1;
    // On the first launch the defaults are read directly, because enable_clean_cache is written
    // only after setHornConfig syncs; both sources come from isNetworkEnabled.
    if (LaunchDefender.getInstance().isFirstLaunch()
        ? config.getDefaults().isNetworkEnabled()
        : enableCleanCache) {
      // do_clean is committed as 1 before anything is deleted, so if the process dies mid-clean
      // the next init sees doCleaned, and a later endLaunch reports a cleanCache fixup.
      prefs.edit().putInt("do_clean", 1).commit(); // 1. 更新sp中doClean表示开始清理缓存
      File dataDir = new File(application.getApplicationInfo().dataDir);
      File filesDir = application.getExternalFilesDir(null);
      // 2. 编译正则表达式以便于清理方法的执行
      LaunchCleaner cleaner =
          new LaunchCleaner(buildCleanFilters(), useFilter ? getFilterPatterns() : null, true);
      cleaner.clean(dataDir); // 3. 清理缓存
      cleaner.clean(filesDir);
    }
  }

  /**
   * Blocks the caller for at most the stored timeout (default 3000 ms) while a background task
   * calls getListener, returning when the task finishes or the wait runs out.
   */
  public final void waitForHotfixCheck() {
    try {
      final CountDownLatch latch = new CountDownLatch(1);
      MetricsUtils.runInBackground(
          new Runnable() {
            @Override
            public void run() {
              LaunchDefender.getInstance().getEnv().getListener();
              latch.countDown();
            }
          });
      // The await result is ignored, so a timeout continues the same way as completion.
      latch.await(prefs.getInt("timeout", 3000), TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      log(Log.getStackTraceString(e));
    }
  }

  /**
   * Requires a non-empty type, message, crash report URL and session id, otherwise it logs and
   * sends nothing; the JSON is built and posted off the calling thread.
   */
  public final void reportCrashToPerf(final String reportType, final String reportMsg) {
    final BaseMetricsConfig metricsConfig = LaunchDefender.getInstance().getEnv();
    if (TextUtils.isEmpty(reportType)
        || TextUtils.isEmpty(reportMsg)
        || TextUtils.isEmpty(metricsConfig.getCrashReportUrl())
        || TextUtils.isEmpty(metricsConfig.getSessionId())) {
      log("report2Perf illegal params");
      return;
    }
    MetricsUtils.runInBackground(
        new Runnable() {
          @Override
          public void run() {
            JSONObject reportJson =
                buildReportJson("metrics-crash-android", reportType, reportMsg);
            ReportSender.postReport(metricsConfig.getCrashReportUrl(), reportJson.toString());
            log("report success to perf, type = " + reportType);
          }
        });
  }

  public final void reportUnfinishedLaunch() {
    // Before API 30 there is no ApplicationExitInfo, so a plain unfinished event is sent; from API
    // 30 on, the system's exit history picks the event.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      reportEvent("mobile.launch.unfinish", 0, null, null);
    } else {
      MetricsUtils.runInBackground(this.historyExitTask);
    }
  }

  /**
   * Looks up why the previous process (lastInfo.pid) ended and turns that into an event, while
   * keeping shadow_exp_count, which incrementExceptionCount returns for launches classified as
   * "other".
   */
  public Runnable historyExitTask =
      new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.R)
        @Override
        public void run() {
          Context application = LaunchDefender.getInstance().getApplication();
          // Does nothing unless enable_history_exit_info is 1.
          boolean isEnable = prefs.getInt("enable_history_exit_info", 0) == 1;
          final boolean flag = isEnable;
          if (!flag) {
            return;
          }
          try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
              int lastPid = lastInfo.pid;
              ActivityManager am =
                  (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
              List<ApplicationExitInfo> list =
                  am.getHistoricalProcessExitReasons(application.getPackageName(), lastPid, 5);
              // With no record the shadow count resets and a plain unfinished event is sent.
              if (list.isEmpty()) {
                prefs.edit().putInt("shadow_exp_count", 0).commit();
                reportEvent("mobile.launch.unfinish", 0, null, null);
                return;
              }
              String curProcName = MetricsUtils.getProcessName(application);
              // Only the first record whose process name matches the current process is used; if
              // none match, nothing is reported and the shadow count stays as it was.
              for (ApplicationExitInfo info : list) {
                if (TextUtils.equals(curProcName, info.getProcessName())) {
                  final Map<String, String> attrs = new HashMap<>();
                  String des = info.getDescription();
                  attrs.put("pss", String.valueOf(info.getPss()));
                  attrs.put("description", des != null ? des : "");
                  attrs.put("exit_reason", String.valueOf(info.getReason()));
                  attrs.put("importance", String.valueOf(info.getImportance()));
                  attrs.put("status", String.valueOf(info.getStatus()));
                  attrs.put("timestamp", String.valueOf(info.getTimestamp()));
                  switch (info.getReason()) {
                    case ApplicationExitInfo.REASON_USER_REQUESTED:
                    case ApplicationExitInfo.REASON_USER_STOPPED:
                    case ApplicationExitInfo.REASON_EXIT_SELF:
                      {
                        // 用户或应用自己退出
                        prefs.edit().putInt("shadow_exp_count", 0).commit();
                        reportEvent("mobile.launch.exit", 0, attrs, null);
                        break;
                      }
                    case ApplicationExitInfo.REASON_LOW_MEMORY:
                    case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                    case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                    case ApplicationExitInfo.REASON_CRASH_NATIVE:
                    case ApplicationExitInfo.REASON_SIGNALED:
                    case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                    case ApplicationExitInfo.REASON_OTHER:
                      {
                        // 被系统杀掉；前台且非低内存时累计shadow计数
                        if ((info.getImportance() == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                            && (info.getReason() != ApplicationExitInfo.REASON_LOW_MEMORY)) {
                          int shadow_count = prefs.getInt("shadow_exp_count", 0);
                          prefs.edit().putInt("shadow_exp_count", shadow_count + 1).commit();
                        } else {
                          prefs.edit().putInt("shadow_exp_count", 0).commit();
                        }
                        reportEvent("mobile.launch.system", 0, attrs, null);
                        break;
                      }
                    default:
                      {
                        // 其他原因
                        prefs.edit().putInt("shadow_exp_count", 0).commit();
                        reportEvent("mobile.launch.unfinish", 0, attrs, null);
                        break;
                      }
                  }
                  // Stops after the first matching record.
                  break;
                }
              } // end loop
            }
          } catch (Throwable atj) {
            // ignore
          }
        }
      };

  @Override
  public boolean isInDefend() {
    long now = System.currentTimeMillis();
    int preStat = prefs.getInt("defend_stat", 0);
    // With no corruption record the time defaults to now, so the elapsed time is 0 and the expiry
    // check cannot pass.
    long corruptionTime = prefs.getLong("corruption_time", now);
    long recoverTime = prefs.getLong("self_recover_millis", Long.MAX_VALUE);
    // The first launch uses the config default because self_recover_millis is written only once
    // setHornConfig has synced.
    if (LaunchDefender.getInstance().isFirstLaunch()) {
      recoverTime = config.getDefaults().getMaxDurationMillis();
    }
    String currentVersion = config.getAppVersion();
    boolean isEqual = prefs.getString("corruption_version", "").equals(currentVersion);
    // 1. 超过自恢复时间且版本已变化时，清除corruption记录
    if ((now - corruptionTime) > recoverTime && !isEqual) {
      prefs.edit().remove("corruption_time").remove("corruption_version").commit();
      reportEvent("mobile.launch.recover", 0, null, null);
      return false;
    }
    return preStat == 1;
  }

  @Override
  public File getLaunchFile(String launchId) {
    if (!dirCreated) {
      if (!defenderDir.exists()) {
        dirCreated = defenderDir.mkdirs();
      }
    }
    return new File(defenderDir, launchId);
  }

  @Override
  public void beginDefend() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("defend_stat", 1);
    editor.putInt("nativeInit", 1);
    editor.commit();
    FreezeMonitor.start();
    log("Launch Defend Begin");
  }

  @Override
  public void applyPatchIfNeeded() {
    int safeMode = prefs.getInt("ever_safe_mode", 0);
    int everFixPatchFlag = prefs.getInt("ever_fix_by_patch", 0);
    String curVersion = config.getAppVersion();
    String lastVersion = prefs.getString("app_version", curVersion);
    if (((lastVersion != null) && lastVersion.equals(curVersion))
        && (safeMode == 1)
        && (everFixPatchFlag == 1)) {
      log("Apply Patch On Startup");
      LaunchPatcher patcher = LaunchDefender.getInstance().getEnv().getLaunchPatcher();
      if (patcher != null) {
        patcher.applyPatchWhenLaunch();
      }
    } else {
      log("Not Apply Patch On Startup");
      dumpPrefs();
    }
  }

  @Override
  public void beginLaunch() {
    if (!launchBegun) {
      launchBegun = true;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("launch_stat", 1);
      editor.commit();
      log("Launch Begin");
    }
  }

  @Override
  public void endDefend() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("defend_stat", 2);
    editor.commit();
    log("Launch Defend End");
  }

  @Override
  public int incrementExceptionCount() {
    int exp = prefs.getInt("launch_exp_count", 0);
    SharedPreferences.Editor editor = prefs.edit();
    boolean lastInSafeMode = prefs.getInt("now_in_safe_mode", 0) == 1;
    String lastSafeModeReason = prefs.getString("safe_mode_reason", "");
    log(">>>>> safeMode reason " + lastSafeModeReason + " lastInsafeMode: " + lastInSafeMode);
    // If the last process was in safe mode, its saved safe_mode_reason decides, not this process's
    // reclassified reason.
    if (lastInSafeMode) {
      if ("other".equals(lastSafeModeReason)) {
        editor.putInt("launch_exp_count", 0).commit();
        return prefs.getInt("shadow_exp_count", 0);
      }
    } else {
      if ("other".equalsIgnoreCase(lastInfo.exitReason)) {
        editor.putInt("launch_exp_count", 0).commit();
        return prefs.getInt("shadow_exp_count", 0);
      }
    }
    log("<<<<safeMode reason " + lastSafeModeReason + " lastInsafeMode: " + lastInSafeMode);
    exp++;
    long now = System.currentTimeMillis();
    // A missing lch_last_exp_time defaults to now, so the first counted exception stores the time
    // along with the incremented count.
    long last = prefs.getLong("lch_last_exp_time", now);
    // Any counted exception clears the shadow count.
    editor.putInt("shadow_exp_count", 0);
    if (last == now) {
      editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", exp);
    } else {
      // Example: a count of 2 stored yesterday becomes 1 with a new time today; a count stored
      // earlier today becomes 3 and keeps its time.
      if (!MetricsUtils.isSameDay(last, now)) {
        editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", 1);
        exp = 1;
      } else {
        editor.putInt("launch_exp_count", exp);
      }
    }
    editor.commit();
    log("Exception Count " + exp);
    return exp;
  }

  @Override
  public void handleExit(int exitCount) {
    if ("other".equals(lastInfo.exitReason)) {
      reportUnfinishedLaunch();
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put("exit_count", "" + exitCount);
      params.put("launch_type", "normal");
      params.put("reason", lastInfo.exitReason);
      if (lastInfo.isFreeze) {
        params.put("sub_reason", "freeze");
        params.put("freeze_debug", lastInfo.freezeDebug);
      }
      // 1. ANR和Crash上报
      reportEvent("mobile.launch.exception", exitCount, params, null);
      // 2. crash和freeze上报到perf平台
      if (prefs.getInt("enable_report_perf", 0) == 1) {
        // by_metrics 1 skips the perf report; init writes 2 there for each new run.
        if (prefs.getInt("by_metrics", 0) == 1) {
          return;
        }
        final String crash = "crash";
        // A crash is sent with type crash and a freeze with type watchdog, which buildReportJson
        // extends with freezeDebug.
        if (TextUtils.equals(crash, lastInfo.exitReason)) {
          reportCrashToPerf(crash, lastInfo.exceptionStr);
        } else if (lastInfo.isFreeze) {
          reportCrashToPerf("watchdog", lastInfo.exceptionStr);
        }
      } else {
        log("not enable report to perf");
      }
    }
  }

  @Override
  public boolean isFirstStart() {
    return !prefs.contains("first_start");
  }

  @Override
  public boolean enable() {
    return prefs.getInt("enable", 0) == 1;
  }

  @Override
  public boolean isSafeModeEnabled() {
    return prefs.getInt("enable_safe_mode", 0) == 1;
  }

  @Override
  public boolean isLaunchSuccessful() {
    return prefs.getInt("launch_stat", 0) != 1;
  }

  @Override
  public void endLaunch() {
    // Runs once per instance: it closes the launch and defence windows, clears the failure
    // counters, reports a fixup if one applies, sends a sampled enable event and stops
    // FreezeMonitor.
    if (!launchEnded) {
      launchEnded = true;
      boolean fixedByPatch = false;
      try {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launch_exp_count", 0);
        editor.putInt("launch_stat", 2);
        editor.putInt("defend_stat", 2);
        editor.putInt("now_in_safe_mode", 2);
        // Removing the time makes the next counted exception start a new day window.
        editor.remove("lch_last_exp_time");

        // 如果版本升级了，重置safe mode和fix by patch
        final String version = config.getAppVersion();
        final String lastVersion = prefs.getString("app_version", "");
        // On the first run lastVersion defaults to "", so the version gets stored; a changed
        // version resets the safe-mode and patch history.
        if ((lastVersion != null) && !lastVersion.equals(version)) {
          editor.putInt("ever_safe_mode", 2);
          editor.putString("app_version", version == null ? "" : version);
          editor.putInt("ever_fix_by_patch", 2);
        }

        fixedByPatch = prefs.getInt("apply_patch", 0) == 1;
        // Comes after the version block, so a successful patch still sets ever_fix_by_patch to 1
        // even when the version changed.
        if (fixedByPatch) {
          editor.putInt("ever_fix_by_patch", 1);
        }

        editor.putInt("apply_patch", 2);
        editor.putInt("shadow_exp_count", 0);
        editor.putString("safe_mode_reason", "");
        editor.commit();
        // Later reports from this process no longer carry the previous exit's text.
        lastInfo.exceptionStr = "Launch End";
        lastInfo.freezeDebug = "Launch End";
        LaunchDefender.getInstance().ignoreSignal();
      } catch (Throwable e) {
        System.out.println("LD Launch End Exception " + Log.getStackTraceString(e));
        // The fallback writes only the keys that decide whether the next start sees a failure.
        try {
          SharedPreferences.Editor editor = prefs.edit();
          editor.putInt("launch_exp_count", 0);
          editor.putInt("launch_stat", 2);
          editor.putInt("shadow_exp_count", 0);
          editor.commit();
          LaunchDefender.getInstance().ignoreSignal();
          System.out.println("LD Launch End Retry");
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }

      // A patch fix is reported in preference to a cache clean, so at most one fixup event is
      // sent.
      if (fixedByPatch) {
        MetricsUtils.runInBackground(
            new Runnable() {
              @Override
              public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "secureMode");
                params.put("use_patch", "1");
                reportEvent("mobile.launch.fixup", 0, params, null);
              }
            });
      } else if (lastInfo.doCleaned) { // 3. 清理缓存后启动成功，上报fixup
        MetricsUtils.runInBackground(
            new Runnable() {
              @Override
              public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "cleanCache");
                reportEvent("mobile.launch.fixup", 0, params, null);
              }
            });
      }

      int sample = prefs.getInt("sample", 100);
      // nextInt(100) gives 0 to 99, so sample 10 reports about one launch in ten, 0 never does,
      // and 100 or more always does.
      boolean shouldReportEnable = new Random().nextInt(100) < sample;
      if (shouldReportEnable) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sample", String.valueOf(sample));
        reportEvent("mobile.launch.enable", 1, params, null);
      }
      FreezeMonitor.stop();
      LaunchDefender.getInstance().getEnv().clearCache();
      log("Launch End");
    }
  }

  @NonNull
  public final JSONObject buildReportJson(
      String category, String type, String log) { // 构造jsonObject
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("category", category);
      jsonObject.put("type", type);
      jsonObject.put("project", config.getSessionId());
      jsonObject.put("token", config.getUserId());
      jsonObject.put("platform", "Android");
      jsonObject.put("uploadTime", MetricsUtils.getCurrentDateTime());
      jsonObject.put("deviceManufacturer", Build.MANUFACTURER);
      jsonObject.put("deviceModel", Build.MODEL);
      jsonObject.put("deviceId", prefs.getString("uuid", ""));
      jsonObject.put("userId", prefs.getString("user_id", ""));
      jsonObject.put("appVersion", config.getAppVersion());
      jsonObject.put("osVersion", Build.VERSION.RELEASE);
      jsonObject.put("guid", LaunchDefender.getInstance().getLaunchId()); // guid
      jsonObject.put("appLaunched", 0);
      // A watchdog report gets the FANR type and the freeze debug text appended after a separator
      // line; other types get a userInfo object instead.
      if ("watchdog".equals(type)) {
        jsonObject.put("foomType", "FANR");
        String stringBuilder =
            log + "\n-------------------------------------\n" + lastInfo.freezeDebug;
        log = stringBuilder;
      } else {
        JSONObject userInfo = new JSONObject();
        userInfo.put("from", "Launch Defender");
        jsonObject.put("userInfo", userInfo);
      }
      jsonObject.put("log", log);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return jsonObject;
  }

  public final List<Pattern> compilePatterns(List<String> filter) {
    List<Pattern> filterList = new ArrayList<>();
    if (filter == null) {
      return filterList;
    }
    for (String pattern : filter) {
      if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(pattern.trim())) {
        continue;
      }
      Pattern p;
      if (pattern.startsWith("/")) {
        p = Pattern.compile(pattern.replace("*", "([^/]*)") + "$");
      } else {
        p = Pattern.compile("(.*)" + pattern + "(.*)");
      }
      filterList.add(p);
    }
    return filterList;
  }

  /**
   * Combines the configured process names with this class's own preference file name, directory
   * name and directory path, then compiles them.
   */
  public final List<Pattern> buildCleanFilters() {
    String[] processes = config.getProcessNames();
    List<String> filters = new ArrayList<String>();
    if (processes != null) {
      Collections.addAll(filters, processes);
    }
    filters.add("sp_lch_defend_global_unique_v1");
    filters.add("defender_20250313_1545");
    if (defenderDir != null) {
      filters.add(defenderDir.getAbsolutePath());
    }
    return compilePatterns(filters);
  }

  @Override
  public SharedPreferences getPrefs() {
    return prefs;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

  @Override
  public void registerLifecycle() {
    LaunchDefender.getInstance().getApplication().registerActivityLifecycleCallbacks(new LaunchEndMonitor());
    MetricsUtils.runDelayed(new LaunchEndMonitor(), 10000L);
  }
}
