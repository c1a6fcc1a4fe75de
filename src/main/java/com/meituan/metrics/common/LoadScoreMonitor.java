/*
 * Computes a 0–100 load score for the main process from CPU, memory, battery and thermal readings,
 * smooths it over time, and tells registered callbacks when its level changes; it also keeps a
 * per-process JSON state file of device and app facts. startMonitoring gathers the first battery
 * and thermal readings, creates the scheduler, starts CPU measurement, loads config and sets ready
 * last. startMonitor must follow: it schedules a 30-second memory/state task and a loadPeriodMs
 * tick that refreshes CPU usage and the blocking-GC window, then calls computeWatermark. Each
 * sub-score maps a raw reading through configurable breakpoints; calcCurLoadScore weights the ones
 * above their thresholds and calcLoadScore blends the result with the previous score. StateEditor
 * instances share the singleton's two JSON objects and file path, guarded by its monitor.
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.android.common.metricx.MetricxConfig;
import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.MetricxHelper;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.BackgroundExceptionMonitor;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.util.CpuSampler;
import com.meituan.metrics.util.DeviceLevelUtils;
import com.meituan.metrics.util.DnsResult;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as ComponentCallbacks2 so onTrimMemory can feed the memory score; all scoring state
 * lives on the single INSTANCE, and most methods lock on it.
 */
public class LoadScoreMonitor implements ComponentCallbacks2 {

  // 负载计算周期, ms
  public static int loadPeriodMs = 3000;

  /**
   * Static fields are initialised in declaration order, so loadPeriodMs is already 3000 when this
   * constructor runs and cpuUsagePeriodMs starts at 3000. The static thresholds below are assigned
   * afterwards, which is harmless because the constructor does not read them. Building the
   * instance also runs initStateFile, so the helper context must be set before this class is first
   * touched.
   */
  public static final LoadScoreMonitor INSTANCE = new LoadScoreMonitor();

  /**
   * Breakpoints in percent of total CPU capacity that getCpuScore interpolates between; loadConfig
   * may overwrite them, and being static they are shared process-wide.
   */
  public static int cpuLightThreshold = 25;
  public static int cpuModerateThreshold = 35;
  public static int cpuSevereThreshold = 50;
  public static int cpuCriticalThreshold = 60;
  public static int cpuEmergencyThreshold = 80;

  /**
   * Used-heap breakpoints in MB for getUsedJavaHeapScore, which only counts when includeJavaMem is
   * on.
   */
  public static int javaMemLevel1 = 200;
  public static int javaMemLevel2 = 300;
  public static int javaMemLevel3 = 400;
  public static int javaMemLevel4 = 500;

  /**
   * PSS breakpoints in MB for getPssScore, which only counts when includePss is on.
   */
  public static int pssLevel1 = 600;
  public static int pssLevel2 = 1024;
  public static int pssLevel3 = 1536;
  public static int pssLevel4 = 2048;

  /**
   * Battery temperature steps in whole degrees Celsius; getTemperatureScore picks the first band
   * whose upper limit the reading is below.
   */
  public static int temperatureLevel1 = 34;
  public static int temperatureLevel2 = 38;
  public static int temperatureLevel3 = 41;
  public static int temperatureLevel4 = 44;

  /**
   * Set by loadConfig and never null afterwards; the score getters read their per-band values from
   * it with built-in defaults.
   */
  public JSONObject config;
  /**
   * Chance per getWatermark call of starting a CpuSampler run; 0 (the default when the key is
   * missing) disables sampling.
   */
  public double sampleRate;
  public CpuSampler.SampleStart sampleTask;
  public long sampleStartMs;

  public ScheduledExecutorService scheduler;
  /**
   * Makes updateStableState run its writes only once per process.
   */
  public volatile boolean stateLoaded;
  public ScheduledFuture<?> monitorTask;

  /**
   * The CPU usage future that ticks read; it is swapped with cpuFutureSecond so the reported usage
   * covers a recent window instead of the whole process lifetime.
   */
  public volatile Future<Double> cpuFuture;
  public long cpuFutureStartMs;
  /**
   * Started one CPU period after cpuFutureStartMs and promoted to cpuFuture after two periods;
   * null between those points.
   */
  public volatile Future<Double> cpuFutureSecond;

  public String stateFilePath;
  /**
   * Set last in startMonitoring; until then editors, scores and reports return defaults, and the
   * battery and thermal callbacks drop their events.
   */
  public volatile boolean ready;
  public volatile boolean started;
  /**
   * Writable state loaded from the file; stateJsonCopy holds the same content as loaded and
   * afterwards changes only through read-only editors, so it keeps the previous session's values.
   */
  public volatile JSONObject stateJson;
  public volatile JSONObject stateJsonCopy;

  /**
   * Created with the instance, so it measures CPU from construction; because CpuUsageFuture caches
   * its first result, whatever first calls get freezes the value.
   */
  public Future<Double> initialCpuFuture = newCpuFuture();

  /**
   * Window for the CPU future rotation; loadConfig rounds it up to an even multiple of
   * loadPeriodMs.
   */
  public long cpuUsagePeriodMs = loadPeriodMs;
  public int trimMemoryLevel = -1; // The default value is init status.
  /**
   * Previous smoothed score for the moving average; 0 is read as "no history", so a smoothed score
   * of 0 restarts averaging on the next call.
   */
  public int lastLoadScore = 0;
  // 上一次回调的水位等级
  public String topKey = "NONE";

  // 分级阈值
  public int middleScore = 50;
  /**
   * With the default 50 and 80, a score of 49 is LOW, 50 to 79 is MID and 80 or more is HIGH.
   */
  public int highScore = 80;

  /**
   * Weight of the current score in the moving average; 0.8 keeps 20% of the previous smoothed
   * score.
   */
  public double alpha = 0.8;
  /**
   * Relative weights; calcCurLoadScore divides them by the sum of the weights whose metrics pass
   * their thresholds, so they need not add up to 1.
   */
  public double cpuWeight = 0.25, memWeight = 0.25, batteryWeight = 0.25, thermalWeight = 0.25;

  // 各指标参与加权的阈值
  public int cpuThreshold = 65;
  /**
   * All four thresholds are compared with a strict greater-than, so a score equal to its threshold
   * does not take part in the weighting.
   */
  public int memThreshold = 75;
  public int batteryThreshold = 90;
  public int thermalThreshold = 75;

  /**
   * Copy-on-write so the scheduler thread can iterate while other threads add or remove callbacks
   * without a ConcurrentModificationException.
   */
  public CopyOnWriteArrayList<ResourceWatermark.WatermarkCallback> watermarkListeners = new CopyOnWriteArrayList<>();
  /**
   * Latest CPU usage percent read from cpuFuture by the tick; -1 until the first reading, which
   * makes getCpuScore fetch it itself.
   */
  public double lastCpuUsage = -1;

  public ArrayDeque<Pair<Long, Integer>> gcSamples = new ArrayDeque<>(); // 最近几次的blocking gc时间, <time, blockGcTime>.
  public int gcSampleLimit = 10;                                         // 队列长度
  public double blockGcRatio = 0;                                        // 队列内blocking gc的耗时比例
  public long blockGcTimeMs = 0;                                         // 队列内blocking gc总耗时

  /**
   * When enabled, the 30-second task logs Java heap growth of at least memLogThresholdMb between
   * two runs.
   */
  public boolean memLogEnabled = false;
  public int memLogThresholdMb = 50;

  public String hornVersion = "default";
  /**
   * Used heap in bytes at the previous logJavaMemGrowth call; 0 means no baseline yet.
   */
  public long lastUsedJavaMem = 0;

  /**
   * A fresh random id per startMonitor; lastSessionId holds the id read from state before it was
   * replaced.
   */
  public String sessionId = "";
  public String lastSessionId = "";

  /**
   * Uptime at startMonitoring, used for the aliveSeconds figure; uptimeMillis does not advance
   * during deep sleep.
   */
  public long startUptimeMs = 0;

  /**
   * Written only by getUsedJavaHeapScore, so with includeJavaMem off fillScores reports 0 or the
   * last value computed.
   */
  public long usedJavaMemMb = 0;

  /**
   * Both flags are off by default, leaving the memory score to trim level and GC ratio.
   */
  public boolean includeJavaMem = false;
  public boolean includePss = false;

  public int pid;

  /**
   * The pid is cached for the LAST_PID state entry; initStateFile must run here because editors
   * rely on stateFilePath.
   */
  public LoadScoreMonitor() {
    pid = android.os.Process.myPid();
    initStateFile();
  }

  public static LoadScoreMonitor instance() {
    return INSTANCE;
  }

  /**
   * A Future that measures process CPU usage from its creation to the first get call, computing
   * the figure on the caller's thread and caching it; it has no background work, so it cannot be
   * cancelled.
   */
  public static class CpuUsageFuture implements Future<Double> {
    public long startCpuTime = 0;
    public long startUptime = 0;
    public boolean computed = false;
    public double cpuUsage = -1;

    /**
     * Both baselines are taken at construction, so the measured window begins the moment the
     * future is created.
     */
    public CpuUsageFuture(){
      startCpuTime = android.os.Process.getElapsedCpuTime();
      startUptime = SystemClock.uptimeMillis();
    }

    /**
     * Nothing runs in the background, so there is nothing to cancel; returns false and the future
     * stays usable.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      return false;
    }

    @Override
    public boolean isCancelled() {
      return false;
    }

    /**
     * False until the first get, because the result is only computed on demand.
     */
    @Override
    public boolean isDone() {
      return computed;
    }

    /**
     * The first call fixes the result; every later call returns the same figure, so a new future
     * is needed to measure a later window.
     */
    @Override
    public Double get() throws ExecutionException, InterruptedException {
      if(!computed) {
        long curUptime = SystemClock.uptimeMillis();
        long curCpuTime = android.os.Process.getElapsedCpuTime();
        int numCpu = DeviceLevelUtils.getCpuCount();

        // Guards against missing baselines, an unknown core count and a window of 1 ms or less;
        // any of these yields 0 rather than a division by zero.
        if (startUptime > 0
                && curUptime - startUptime > 1 // 大于一ms才计算.
                && startCpuTime > 0
                && numCpu > 0) {

          // Percent of all cores: for example 1200 ms of CPU time over 3000 ms of uptime on 8
          // cores gives 1200 × 100 / (3000 × 8) = 5.0.
          double usage = (curCpuTime - startCpuTime) * 100f / ((curUptime - startUptime) * numCpu);
          // Keeps two decimals, for example 5.126 becomes 5.13.
          cpuUsage = Math.round(usage * 100.0) / 100.0; // round(2)

        } else {
          cpuUsage = 0;
        }
        computed = true;
      }
      return cpuUsage;
    }

    /**
     * The timeout is ignored because get does no waiting; it only reads two clocks.
     */
    @Override
    public Double get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
      return this.get();
    }
  }

  /**
   * Each call starts a new measurement window at the current instant.
   */
  public Future<Double> newCpuFuture(){
    return new CpuUsageFuture();
  }

  /**
   * A writable editor: reads and writes go to stateJson and can be saved with apply or commit.
   */
  public StateEditor newStateEditor() {
    return new StateEditor(false);
  }

  /**
   * With readOnly true, reads and writes go to the snapshot stateJsonCopy, and apply and commit do
   * nothing.
   */
  public StateEditor newStateEditorFor(boolean readOnly){
    return new StateEditor(readOnly);
  }

  /**
   * A thin view over the shared state objects; creating the first editor after ready loads the
   * file, and every access locks on the outer monitor.
   */
  public class StateEditor {
    public boolean readOnly;

    public StateEditor(boolean readOnly) {
      this.readOnly = readOnly;

      // Before startMonitoring finishes, no load is attempted and every method falls back to its
      // default.
      if (!ready) {
        return;
      }

      // Double-checked load: the volatile read skips the lock once loaded, and the second check
      // inside the lock stops two threads from both reading the file.
      if (stateJson == null) {
        synchronized (LoadScoreMonitor.this) {
          if (stateJson == null) {
            try {
              String scoreStr = FileUtils.readString(
                      MetricxHelper.getInstance().getContext(), stateFilePath);

              // A new or empty state file is treated as an empty object so the JSON parse
              // succeeds.
              if (TextUtils.isEmpty(scoreStr)) {
                scoreStr = "{}";
              }

              // Two separate objects from the same text: one is written during this session while
              // the other keeps the values as loaded.
              stateJson = new JSONObject(scoreStr);
              stateJsonCopy = new JSONObject(scoreStr);

            } catch (Throwable e) {
              // On a read or parse failure both stay null, so the next editor retries the load;
              // until then get methods return their defaults through the caught exception.
              stateJson = null;
              stateJsonCopy = null;
              LogUtils2.log("Metrics.BgExp", "Editor Exception " + e.getMessage());
            }
          }
        }
      }
    }

    /**
     * Saves asynchronously on the scheduler thread; the JSON is serialised when the task runs, so
     * puts made after apply but before the write are saved too.
     */
    public void apply() {
      if (!ready || readOnly) {
        return;
      }

      // The write holds the outer monitor, so it cannot overlap puts that hold the same lock.
      scheduler.execute(new  Runnable() {
        @Override
        public void run() {
          synchronized (LoadScoreMonitor.this) {
            FileUtils.writeString(
                    MetricxHelper.getInstance().getContext(), stateFilePath,
                    stateJson.toString());
          }
        }
      });
    }

    /**
     * Writes the file synchronously on the calling thread; used by the 30-second task, which
     * already runs on the scheduler.
     */
    public void commit() {
      if (!ready || readOnly) {
        return;
      }

      FileUtils.writeString(MetricxHelper.getInstance().getContext(), stateFilePath, stateJson.toString());
    }

    /**
     * Returns an independent copy through a string round trip; readLock true copies the snapshot
     * and false the writable state. An empty object comes back when not ready or on failure.
     */
    public final JSONObject copyOf(boolean readLock) {
      synchronized (LoadScoreMonitor.this) {
        JSONObject copyObj = new JSONObject();
        if (!ready) {
          return copyObj;
        }

        try {
          // Serialising and reparsing gives a deep copy, so callers can change the result without
          // touching shared state.
          String jsonStr = readLock ? stateJsonCopy.toString() : stateJson.toString();
          copyObj = new JSONObject(jsonStr);
        } catch (Throwable e) {
          LogUtils2.log("Metrics.BgExp", "jsonObjectCopy exception " + e.getMessage());
        }

        return copyObj;
      }
    }

    /**
     * optLong also converts numeric strings; a missing key or a non-numeric value yields
     * defaultValue.
     */
    public long getLong(StateKey key, long defaultValue) {
      if (!ready) {
        return defaultValue;
      }

      synchronized (LoadScoreMonitor.this) {
        try {
          // The readOnly flag picks the source, so a read-only editor sees the values as loaded
          // from the file, not those written this session.
          return readOnly
                  ? stateJsonCopy.optLong(StateKey.keyName(key), defaultValue)
                  : stateJson.optLong(StateKey.keyName(key), defaultValue);
        } catch (Throwable e) {
          LogUtils2.log("Metrics.BgExp", "optLong exception " + e.getMessage());
          return defaultValue;
        }
      }
    }

    public String getString(StateKey key, String defaultValue) {
      if (!ready) {
        return defaultValue;
      }

      synchronized (LoadScoreMonitor.this) {
        try {
          return readOnly
                  ? stateJsonCopy.optString(StateKey.keyName(key), defaultValue)
                  : stateJson.optString(StateKey.keyName(key), defaultValue);
        } catch (Throwable e) {
          LogUtils2.logException("Metrics.BgExp", "optString exception ", e);
          return defaultValue;
        }
      }
    }

    /**
     * Returns this so calls chain; put with a null value removes the key in org.json. When not
     * ready it is a no-op that still returns this.
     */
    public StateEditor put(StateKey key, Object value) {
      if (!ready) {
        return this;
      }

      synchronized (LoadScoreMonitor.this) {
        try {
          if (readOnly) {
            stateJsonCopy.put(StateKey.keyName(key), value);

          } else {
            stateJson.put(StateKey.keyName(key), value);
          }
        } catch (Throwable e) {
          LogUtils2.log("Metrics.BgExp", "put exception " + e.getMessage());
        }

        return this;
      }
    }

    /**
     * Copies whichever object this editor's readOnly flag selects.
     */
    public JSONObject copy() {
      return copyOf(readOnly);
    }

    /**
     * Gives "{}" when not ready or when the state could not be loaded.
     */
    public String toJsonString() {
      if (ready) {
        try {
          return readOnly ? stateJsonCopy.toString() : stateJson.toString();
        } catch (Throwable e) {
          return "{}";
        }
      } else {
        return "{}";
      }
    }
  }

  /**
   * The state file is <filesDir>/tombstone/<process name>.stat, one per process; any failure is
   * only logged.
   */
  public final void initStateFile() {
    Context context = MetricxHelper.getInstance().getContext();
    try {
      File stateFileDir = context.getFilesDir();
      // The path is assigned before the existence check, so it is set even if creating the file
      // fails.
      stateFilePath =
              stateFileDir.getAbsolutePath() +
                      "/" +
                      "tombstone" +
                      "/" +
                      ProcessUtils.getCurrentProcessName() +
                      ".stat";

      File stateFile = new File(stateFilePath);
      // createNewFile makes an empty file, which editors later read as "{}".
      if (!stateFile.exists()) {
        stateFile.createNewFile();
      }
      LogUtils2.logFormat("Metrics.BgExp", "StateManager stateKey:%s", stateFilePath);
    } catch (Throwable e)  {
      LogUtils2.logFormat("Metrics.BgExp", "StateManager exception", e.getMessage());
    }
  }

  /**
   * Writes device and app facts once per process; callers hold the monitor, which keeps two
   * threads from running it together.
   */
  public final void updateStableState() {
    if (stateLoaded) {
      return;
    }


    long totalMem = DeviceLevelUtils.getMemInfoValue("MemTotal:");
    String version = MetricxConfig.getInstance().getAppVersion();

    StateEditor stateEditor = newStateEditor();

    stateEditor.put(StateKey.PHONE_TOTAL_MEM, totalMem)
            .put(StateKey.APP_VERSION, version)
            .put(StateKey.N_CPU, DeviceLevelUtils.getCpuCount())
            .put(StateKey.LAST_PID, pid)
            .put(StateKey.SESSION_ID, sessionId);

    // A read-only editor reads the snapshot, which still holds the version stored by the previous
    // run even though APP_VERSION was just put into the writable state. With no stored version the
    // empty string never equals a real version, so upgrade is 1.
    String lastVersion = newStateEditorFor(true).getString(StateKey.APP_VERSION, "");
    int upgrade = version.equals(lastVersion) ? 0 : 1;
    stateEditor.put(StateKey.APP_UPGRADE, upgrade);

    // Set only after the writes, so a call made before ready (when puts are no-ops) still marks
    // the state as loaded.
    stateLoaded = true;
    LogUtils2.logFormat("Metrics.BgExp", "update stable state: totalMem:%d upgrade:%d pid:%d version:%s", totalMem, upgrade, pid, version);
  }

  /**
   * Prepares inputs and config and sets ready; it does not schedule the periodic work, which
   * startMonitor does.
   */
  public synchronized void startMonitoring() {
    // Other processes return here, so their ready flag stays false and every other entry point
    // returns defaults.
    if (!ProcessUtils.isMainProcess(MetricxHelper.getInstance().getContext())) {
      return;
    }

    startUptimeMs = SystemClock.uptimeMillis();

    Context context = MetricxHelper.getInstance().getContext();

    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // Thermal status callbacks exist only from Android 10 (API 29); below that thermalStatus stays
    // at its ProcessStateCache value and getThermalScore reads that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      pm.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
        @Override
        public void onThermalStatusChanged(int status) {
          try {
            // Events arriving before ready and config are set are dropped entirely, including the
            // cache update.
            if (!ready || config == null) {
              return;
            }

            ProcessStateCache.thermalStatus = status;
            newStateEditor().put(StateKey.PHONE_THERMAL_STATE, status);
            LogUtils2.logFormat("Metrics.BgExp", "thermal status: %d", status);
          } catch (Throwable e) {
            // ignore
          }
        }
      });
      // Seeds the status now, since the listener reports only later changes.
      ProcessStateCache.thermalStatus = pm.getCurrentThermalStatus();
      LogUtils2.debug("Metrics.BgExp", "thermalState: ", ProcessStateCache.thermalStatus);
    }

    BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    if (bm != null) {
      // Battery capacity as a percent; computeWatermark turns it into 100 minus the level.
      ProcessStateCache.batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
      LogUtils2.debug("Metrics.BgExp", "phoneBatLevel: ", ProcessStateCache.batteryLevel);
    }

    // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver also refreshes the level and
    // temperature state keys on later changes.
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        try {
          if (intent == null || !ready || config == null) {
            return;
          }

          // EXTRA_LEVEL is read as-is and not divided by EXTRA_SCALE.
          ProcessStateCache.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
          ProcessStateCache.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10; // 摄氏度，原值单位是0.1摄氏度
          ProcessStateCache.charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;

          newStateEditor().put(StateKey.PHONE_BATTERY_LEVEL, ProcessStateCache.batteryLevel);
          newStateEditor().put(StateKey.PHONE_BATTERY_TEMPERATURE, ProcessStateCache.batteryTemperature);
        } catch (Throwable e) {
          // ignore
        }
      }
    }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    // A null receiver returns the current sticky intent without registering, giving an immediate
    // temperature and charging reading.
    Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (intent != null) {
      // Integer division truncates toward zero, so a missing temperature (-1) becomes 0 here,
      // while 385 (38.5 °C) becomes 38.
      ProcessStateCache.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
      ProcessStateCache.charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
      LogUtils2.debug("Metrics.BgExp", "phoneBatTemperature: ", ProcessStateCache.batteryTemperature);
    }

    // One thread runs both scheduled tasks and asynchronous state writes, so they never overlap.
    scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");

    // 初始化后马上开启CPU采集
    cpuFuture = newCpuFuture();
    // Wall-clock time, compared with System.currentTimeMillis in the tick to rotate the CPU
    // futures.
    cpuFutureStartMs = System.currentTimeMillis();

    // Registers this object so onTrimMemory updates trimMemoryLevel.
    MetricxHelper.getInstance().getContext().registerComponentCallbacks(this);

    // Config is loaded before ready is set, so every reader that checks ready also sees the config
    // values.
    loadConfig();
    ready = true;
  }

  /**
   * Skips null arguments and swallows put failures so report building goes on.
   */
  public final void putSafe(JSONObject obj, String key, String value) {
    if (obj == null || key == null || value == null) {
      return;
    }
    try {
      obj.put(key, value);
    } catch (Throwable ignore) {
    }
  }

  /**
   * Missing keys keep the current value, so fields may hold values from an earlier load; a null
   * exception config becomes an empty object, leaving the defaults in place.
   */
  public final void loadConfig() {
    config = BackgroundExceptionMonitor.getInstance().getExceptionConfig();
    if (config == null) {
      config = new JSONObject();
    }

    // Only the change in period affects ticks scheduled by a later startMonitor; a running tick
    // keeps the delay it was scheduled with.
    loadPeriodMs = config.optInt("load_t", loadPeriodMs);
    alpha = config.optDouble("alpha", alpha);
    cpuWeight = config.optDouble("cpu", cpuWeight);
    memWeight = config.optDouble("mem", memWeight);
    batteryWeight = config.optDouble("battery", batteryWeight);
    thermalWeight = config.optDouble("thermal", thermalWeight);

    // CPU usage
    cpuLightThreshold = config.optInt("CPU_USAGE_LIGHT_THRESHOLD", cpuLightThreshold);
    cpuModerateThreshold = config.optInt("CPU_USAGE_MODERATE_THRESHOLD", cpuModerateThreshold);
    cpuSevereThreshold = config.optInt("CPU_USAGE_SEVERE_THRESHOLD", cpuSevereThreshold);
    cpuCriticalThreshold = config.optInt("CPU_USAGE_CRITICAL_THRESHOLD", cpuCriticalThreshold);
    cpuEmergencyThreshold = config.optInt("CPU_USAGE_EMERGENCY_THRESHOLD", cpuEmergencyThreshold);

    // Java heap
    javaMemLevel1 = config.optInt("USED_JAVA_MEM_LEVEL_1", javaMemLevel1);
    javaMemLevel2 = config.optInt("USED_JAVA_MEM_LEVEL_2", javaMemLevel2);
    javaMemLevel3 = config.optInt("USED_JAVA_MEM_LEVEL_3", javaMemLevel3);
    javaMemLevel4 = config.optInt("USED_JAVA_MEM_LEVEL_4", javaMemLevel4);
    
    // PSS
    pssLevel1 = config.optInt("PSS_LEVEL_1", pssLevel1);
    pssLevel2 = config.optInt("PSS_LEVEL_2", pssLevel2);
    pssLevel3 = config.optInt("PSS_LEVEL_3", pssLevel3);
    pssLevel4 = config.optInt("PSS_LEVEL_4", pssLevel4);

    // Temperature
    temperatureLevel1 = config.optInt("TEMPERATURE_LEVEL_1", temperatureLevel1);
    temperatureLevel2 = config.optInt("TEMPERATURE_LEVEL_2", temperatureLevel2);
    temperatureLevel3 = config.optInt("TEMPERATURE_LEVEL_3", temperatureLevel3);
    temperatureLevel4 = config.optInt("TEMPERATURE_LEVEL_4", temperatureLevel4);

    // 分级阈值
    middleScore = config.optInt("middle_score", middleScore);
    highScore = config.optInt("high_score", highScore);

    // 各指标参与加权的阈值
    cpuThreshold = config.optInt("cpu_threshold", cpuThreshold);
    memThreshold = config.optInt("mem_threshold", memThreshold);
    batteryThreshold = config.optInt("battery_threshold", batteryThreshold);
    thermalThreshold = config.optInt("thermal_threshold", thermalThreshold);

    hornVersion = config.optString("horn_version", hornVersion);
    // Defaults to 0 rather than to the current value, so a config without the key turns CPU
    // sampling off.
    sampleRate = config.optDouble("loadAnalyseSampleRate", 0.0);
    gcSampleLimit = config.optInt("blkGcQSizeLimit", gcSampleLimit);

    // cpu usage period
    cpuUsagePeriodMs = config.optLong("cpuUsageUpdatePeriod", cpuUsagePeriodMs);
    // Rounds up to a multiple of loadPeriodMs, then up to an even multiple: with a 3000 ms period,
    // 3000 becomes 6000 and 10000 becomes ((12999 / 3000) + 1) / 2 × 2 × 3000 = 12000, while 0
    // stays 0.
    if (loadPeriodMs != 0) {
      // 改为load_period的偶数倍，同配置值接近
      cpuUsagePeriodMs = ((cpuUsagePeriodMs + loadPeriodMs - 1) / loadPeriodMs + 1) / 2 * 2 * loadPeriodMs;
    }

    // Both values are read by the 30-second task through logJavaMemGrowth.
    memLogEnabled = config.optBoolean("enable_logan_mem_logs", memLogEnabled);
    memLogThresholdMb = config.optInt("logan_mem_logs_mb_threshold", memLogThresholdMb);

    // These flags decide whether getTrimScore also considers PSS and used Java heap.
    includePss = config.optBoolean("memScoreIncludePss", includePss);
    includeJavaMem = config.optBoolean("memScoreIncludeJava", includeJavaMem);

    if (Metrics.debug) {

      LogUtils2.log("Metrics.BgExp", "load config: " + config);
    }
  }

  // 根据blocking gc占比取分
  public final synchronized int getGcScore() {
    // Bands on the share of wall time spent in blocking GC over the sample window: a ratio of 0.45
    // falls in the second band and scores 75 by default. Before the window fills the ratio is 0,
    // giving 30.
    if (blockGcRatio < 0.3) {
      return config.optInt("GC_RATIO_LESS_30", 30);

    } else if (blockGcRatio < 0.5) {
      return config.optInt("GC_RATIO_LESS_50", 75);

    } else if (blockGcRatio < 0.7) {
      return config.optInt("GC_RATIO_LESS_70", 80);

    } else {
      return config.optInt("GC_RATIO_ABOVE_70", 90);
    }
  }

  // 更新memscore
  // 1. 根据onTrimMemory传入的level取分
  // 2. gcQueue中block gc占比高的话分高分
  // 3. 开启后，使用堆或pss较大时分高分
  // 返回-1无效
  public final double getTrimScore() {
    // -1 marks the memory score as invalid; computeWatermark passes it on and calcScoreFlags never
    // counts it.
    if (!ready || config == null) return -1;
    try {
      // Only the three RUNNING_* trim levels score; the initial -1 and any other level leave this
      // at -1.
      int initScore = -1;
      if (trimMemoryLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
        initScore = config.optInt("TRIM_MEMORY_RUNNING_MODERATE", 30);
      } else if (trimMemoryLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
        initScore = config.optInt("TRIM_MEMORY_RUNNING_LOW", 60);
      } else if (trimMemoryLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
        initScore = config.optInt("TRIM_MEMORY_RUNNING_CRITICAL", 75);
      }

      // The GC score is always a configured value, so with the defaults the memory score is at
      // least 30 even without trim events.
      double score = Math.max(initScore, getGcScore());
      // Each optional score can only raise the result; a -1 from getPssScore has no effect here.
      if (includeJavaMem) {

        score = Math.max(score, getUsedJavaHeapScore());
      }

      if (includePss) {

        score = Math.max(score, getPssScore());
      }

      return score;
    } catch (Throwable e) {
      return -1;
    }
  }

  /**
   * Reads the PSS cached by collectMemory; with no reading yet (0 KB) it returns -1 so the max in
   * getTrimScore ignores it.
   */
  public final synchronized double getPssScore() {
    long usedPssMb = ProcessStateCache.pssKb / 1024;
    if (usedPssMb <= 0) {
      return -1;
    }

    int lastScore = 0;
    int curScore = 0;

    int lastChkPoint = 0;
    int curChkPoint = pssLevel1;
    if (usedPssMb < curChkPoint) {
      lastChkPoint = 0;
      lastScore = 0;
      curScore = config.optInt("SCORE_PSS_LEVEL_1", 50);

    } else {
      lastChkPoint = curChkPoint;
      lastScore = curScore;

      curChkPoint = pssLevel2;
      if (usedPssMb < curChkPoint) {
        lastScore = config.optInt("SCORE_PSS_LEVEL_1", 50);
        curScore = config.optInt("SCORE_PSS_LEVEL_2", 70);

      } else {
        lastChkPoint = curChkPoint;
        lastScore = curScore;

        curChkPoint = pssLevel3;
        if (usedPssMb < curChkPoint) {
          lastScore = config.optInt("SCORE_PSS_LEVEL_2", 70);
          curScore = config.optInt("SCORE_PSS_LEVEL_3", 80);

        } else {
          lastChkPoint = curChkPoint;
          lastScore = curScore;

          curChkPoint = pssLevel4;
          // Past the last breakpoint the score rises from its level-4 value toward 100 at 4096 MB:
          // 3072 MB gives 90 + 10 / 2048 × 1024 = 95 with defaults.
          if (usedPssMb >= curChkPoint) {
            // 超过pssLevel4时，区间上限按4096MB计算
            lastScore = config.optInt("SCORE_PSS_LEVEL_4", 90);
            curScore = 100;
            lastChkPoint = curChkPoint;
            curChkPoint = 4096;

          } else {
            lastScore = config.optInt("SCORE_PSS_LEVEL_3", 80);
            curScore = config.optInt("SCORE_PSS_LEVEL_4", 90);
          }
        }
      }
    }

    double score = 0;
    if (curChkPoint - lastChkPoint != 0) {
      // Same interpolation as the heap and CPU scores, offset by the lower breakpoint. Example:
      // defaults, 800 MB gives 50 + (70-50)/(1024-600)*(800-600) ≈ 59.4, so 59. The cap at 100
      // keeps large values in range.
      score = lastScore + (curScore - lastScore) * 1.0 / (curChkPoint - lastChkPoint) * (usedPssMb - lastChkPoint);
      score = Math.min(Math.floor(score), 100);
    } else {
      return -1;
    }

    LogUtils2.debug("Metrics.BgExp", "getPssScore: ", score, "pssMB:", usedPssMb);
    return score;
  }

  /**
   * A step function, not interpolation: 39 °C is below 41 but not below 38 and scores 65 by
   * default, while anything from 44 °C up scores 95.
   */
  public final double getTemperatureScore() {
    int temperature = ProcessStateCache.batteryTemperature;
    if (temperature < temperatureLevel1) {
      return config.optInt("SCORE_TEMPERATURE_LEVEL_1", 25);

    } else if (temperature < temperatureLevel2) {
      return config.optInt("SCORE_TEMPERATURE_LEVEL_2", 45);

    } else if (temperature < temperatureLevel3) {
      return config.optInt("SCORE_TEMPERATURE_LEVEL_3", 65);

    } else if (temperature < temperatureLevel4) {
      return config.optInt("SCORE_TEMPERATURE_LEVEL_4", 85);

    } else {
      return config.optInt("SCORE_TEMPERATURE_LEVEL_5", 95);
    }
  }

  // 根据当前已用的Java堆内存计算分数
  public final synchronized double getUsedJavaHeapScore() {
    // Used heap is allocated heap minus its free part, so it ignores heap the runtime has not yet
    // claimed up to maxMemory.
    Runtime runtime = Runtime.getRuntime();

    // Stored in the field so fillScores can report the figure that produced this score.
    usedJavaMemMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);

    int lastScore = 0;
    int curScore = 0;
    int lastChkPoint = 0;
    int curChkPoint = javaMemLevel1;

    // Below the first breakpoint the score climbs from 0: 100 MB gives 35 / 200 × 100 = 17.5,
    // floored to 17.
    if (usedJavaMemMb < curChkPoint) {
      lastChkPoint = 0;
      lastScore = 0;
      curScore = config.optInt("SCORE_JAVA_MEM_LEVEL_1", 35);

    } else {
      lastScore = curScore;
      lastChkPoint = curChkPoint;

      curChkPoint = javaMemLevel2;
      if (usedJavaMemMb < curChkPoint) {
        lastScore = config.optInt("SCORE_JAVA_MEM_LEVEL_1", 35);
        curScore = config.optInt("SCORE_JAVA_MEM_LEVEL_2", 60);

      } else {
        lastScore = curScore;
        lastChkPoint = curChkPoint;

        curChkPoint = javaMemLevel3;
        if (usedJavaMemMb < curChkPoint) {
          lastScore = config.optInt("SCORE_JAVA_MEM_LEVEL_2", 60);
          curScore = config.optInt("SCORE_JAVA_MEM_LEVEL_3", 80);

        } else {
          lastScore = curScore;
          lastChkPoint = curChkPoint;

          curChkPoint = javaMemLevel4;
          // Above 500 MB the score goes from 95 toward 100 at 580 MB: 540 MB gives 95 + 5 / 80 ×
          // 40 = 97.5, floored to 97, and the cap holds 100 beyond 580 MB.
          if (usedJavaMemMb >= curChkPoint) {
            // 超过javaMemLevel4时，区间上限按580MB计算
            curScore = 100;
            lastScore = config.optInt("SCORE_JAVA_MEM_LEVEL_4", 95);
            lastChkPoint = curChkPoint;
            curChkPoint = 580;

          } else {
            lastScore = config.optInt("SCORE_JAVA_MEM_LEVEL_3", 80);
            curScore = config.optInt("SCORE_JAVA_MEM_LEVEL_4", 95);
          }
        }
      }
    }

    // Equal adjacent breakpoints would divide by zero, so this case returns 0 instead.
    if (curChkPoint - lastChkPoint != 0) {
      double score =  lastScore
              + (curScore - lastScore) * 1.0 / (curChkPoint - lastChkPoint) * (usedJavaMemMb - lastChkPoint);

      score = Math.min(Math.floor(score), 100);

      LogUtils2.debug("Metrics.BgExp", "usedJavaHeapScore: ", score, "usedJavaMemory:", usedJavaMemMb);

      return score;
    }

    return 0;
  }

  /**
   * Status values 0 to 6 are the PowerManager THERMAL_STATUS constants from NONE to SHUTDOWN;
   * computeWatermark takes the higher of this and the temperature score.
   */
  public final double getThermalScore() {
    if (!ready || config == null) return -1;
    try {
      double thermal;
      // Status 0 scores 0 by default, so with no throttling the temperature score usually decides
      // the thermal figure.
      if (ProcessStateCache.thermalStatus == 0) {
        thermal = config.optInt("THERMAL_STATUS_NONE", 0);
      } else if (ProcessStateCache.thermalStatus == 1) {
        thermal = config.optInt("THERMAL_STATUS_LIGHT", 30);
      } else if (ProcessStateCache.thermalStatus == 2) {
        thermal = config.optInt("THERMAL_STATUS_MODERATE", 50);
      } else if (ProcessStateCache.thermalStatus == 3) {
        thermal = config.optInt("THERMAL_STATUS_SEVERE", 65);
      } else if (ProcessStateCache.thermalStatus == 4) {
        thermal = config.optInt("THERMAL_STATUS_CRITICAL", 80);
      } else if (ProcessStateCache.thermalStatus == 5) {
        thermal = config.optInt("THERMAL_STATUS_EMERGENCY", 90);
      } else if (ProcessStateCache.thermalStatus == 6) {
        thermal = config.optInt("THERMAL_STATUS_SHUTDOWN", 100);
      } else {  // 其他状态视为无效
        // An unknown status, including an unset one, gives -1 so it loses to the temperature score
        // in the max.
        thermal = -1;
      }

      LogUtils2.debug("Metrics.BgExp", "thermal score: ", thermal);
      return thermal;

    } catch (Throwable e) {
      return -1;
    }
  }


  /**
   * "MemTotal:   1030180 kB" splits into ["MemTotal:", "1030180", "kB"] and returns 1030180 (kB);
   * fewer than two tokens gives -1, and a non-numeric token throws NumberFormatException.
   */
  public static long parseStatusValueOf(String line) {
    String[] items = line.split("\\s+");  // MemTotal:        1030180 kB
    if (items.length < 2) return -1;
    return Long.parseLong(items[1]);
  }

  /**
   * Writes memory figures to the writable state: native allocation and phone free memory on every
   * call, process status fields at MID and beyond, and PSS at LOW and beyond, using the enum's
   * declaration order. Every failure is swallowed, so later steps may be skipped.
   */
  public final void collectMemory(ResourceWatermark.WatermarkLevel level) {
    try {
      StateEditor editor = instance().newStateEditor();

      // The native mallinfo figure, stored under APP_LIBC_ALLOC as the value the crash handler
      // returns.
      long allocBytes = NativeCrashHandler.mallinfo();
      editor.put(StateKey.APP_LIBC_ALLOC, allocBytes);

      // Slot 0 is MemFree and slot 1 is MemAvailable, both in kB as in /proc/meminfo.
      final long[] basicMemStats = new long[2];  // free, available
      DnsResult.readLines("/proc/meminfo", new DnsResult.LineHandler() {
        @Override
        public boolean onLine(String line) {
          if (line.startsWith("MemFree:")) {
            basicMemStats[0] = parseStatusValueOf(line);

          } else if (line.startsWith("MemAvailable:")) {
            basicMemStats[1] = parseStatusValueOf(line);
          }
          // Keeps reading while either value is missing; once both are non-zero the handler
          // returns false and the scan can end early.
          return basicMemStats[0] == 0 || basicMemStats[1] == 0;
        }
      });

      // Clears the previous value first, so a failed parse leaves -1 rather than a stale figure.
      editor.put(StateKey.PHONE_FREE_MEM, -1);
      if (basicMemStats[0] > 0 && basicMemStats[1] > 0) {
        // byte
        editor.put(StateKey.PHONE_FREE_MEM, (basicMemStats[0] + basicMemStats[1]) * 1024);
      }

      LogUtils2.logFormat("Metrics.BgExp", "allocBytes:%d phoneFreeMB:%d", allocBytes, (basicMemStats[0] + basicMemStats[1]) / 1024);

      // getPssScore depends on the PSS branch below, so PSS scoring sees new data only from calls
      // whose level reaches LOW in this ordering.
      if (level.ordinal() >= ResourceWatermark.WatermarkLevel.MID.ordinal()) {
        final int[] count = new int[1];
        DnsResult.readLines("/proc/self/status", new DnsResult.LineHandler() {
          @Override
          public boolean onLine(String line) {
            if (line.startsWith("VmRSS:")) {
              // VmRSS is in kB; the 1024L factor makes the multiplication long, so a large RSS
              // does not overflow int.
              long rssBytes = Integer.parseInt(line.replace("VmRSS:", "").replace("kB", "").trim()) * 1024L;
              editor.put(StateKey.APP_RSS, rssBytes);
              count[0]++;

            } else if (line.startsWith("Threads:")) {
              String threadCount = line.replace("Threads:", "").trim();
              editor.put(StateKey.N_THREADS, Integer.parseInt(threadCount));
              count[0]++;

            } else if (line.startsWith("nonvoluntary_ctxt_switches:")) {
              String switchCount = line.replace("nonvoluntary_ctxt_switches:", "").trim();
              editor.put(StateKey.NON_VOLUNTARY_CTX_SWITCH, Integer.parseInt(switchCount));
              count[0]++;
            }
            // 三项都读到后停止读取
            if (count[0] == 3) return false;
            return true;
          }
        });
      }

      // getTotalPss is in kB; the value is cached for getPssScore and stored in bytes in state.
      if (level.ordinal() >= ResourceWatermark.WatermarkLevel.LOW.ordinal()) {
        // Reading PSS is costly, which is why only these level checks gate it.
        ProcessStateCache.pssKb = ProcessStateCache.getMemoryInfo().getTotalPss();

        long pssBytes = ProcessStateCache.pssKb * 1024L;
        editor.put(StateKey.APP_PSS, pssBytes);
        LogUtils2.log("Metrics.BgExp", "APP_PSS:" + pssBytes);
      }

    } catch (Throwable ignore) {
    }
  }

  /**
   * Returns the same watermark as computeWatermark, sometimes with a CPU sampler report. A run
   * starts with probability sampleRate; a call more than 500 ms later collects it and adds
   * "cpuReport" to the scores, while calls within 500 ms leave it pending.
   */
  public synchronized ResourceWatermark.WatermarkListener getWatermark() {
    ResourceWatermark.WatermarkListener watermark = computeWatermark();

    // When no watermark is produced, any pending sample stays open until a later call that has
    // one.
    if (watermark != null && sampleRate > 0) {
      long nowMs = SystemClock.elapsedRealtime();
      if (sampleTask != null) {

        // 500ms之后获取数据
        if (nowMs - sampleStartMs > 500) {
          // Collecting ends the run, and clearing sampleTask lets the next call roll for a new
          // one.
          CpuSampler.SampleResult cpuResult = CpuSampler.collect(sampleTask, CpuSampler.start());
          fillCpuReport(watermark.scores, cpuResult);
          sampleTask = null;
        }

      } else if (Math.random() < sampleRate) {

        // sampleStartMs uses elapsedRealtime, which keeps counting during deep sleep, unlike the
        // uptime clock used elsewhere.
        sampleTask = CpuSampler.start();
        sampleStartMs = nowMs;
      }
    }

    return watermark;
  }

  /**
   * Gathers four sub-scores, marks any above 100 as -1 (invalid), combines them into the smoothed
   * score, and wraps the result with per-metric details; returns null when not ready or on any
   * exception.
   */
  public synchronized ResourceWatermark.WatermarkListener computeWatermark() {
    if(!ready) return null;
    try {
      double cpuScore = getCpuScore();
      // The CPU score is floored but not capped, so a value past 100 (for example from config
      // bands above 100) is treated as invalid here.
      if (cpuScore > 100)
        cpuScore = -1;
      // A 20% battery gives 80; a level of 0, the default when the broadcast lacks the extra,
      // gives 100.
      double batteryScore = 100 - ProcessStateCache.batteryLevel;
      if (batteryScore > 100) {
        batteryScore = -1;
      }
      // The higher of the status score and the battery temperature score, so either one can raise
      // the thermal figure.
      double thermalScore = Math.max(getThermalScore(), getTemperatureScore());
      if (thermalScore > 100)
        thermalScore = -1;
      // Scores the memory level, GC ratio and, if enabled, heap and PSS; -1 when the score could
      // not be formed.
      double memScore = getTrimScore();
      if (memScore > 100) {
        memScore = -1;
      }
      // 返回具体每项得分占比归因数据
      JSONObject payload = new JSONObject();
      // Also smooths the score and updates lastLoadScore, so each call moves the moving average on
      // by one step.
      double loadScore = calcLoadScore(payload, cpuScore, memScore, batteryScore, thermalScore);

      // scores数据
      JSONObject scores = new JSONObject();
      JSONObject extra = new JSONObject();
      // If no metric passed its threshold, calcCurLoadScore returns before putting topKey, and
      // "None" is used instead.
      String topKey = payload.optString("topKey", "None");
      fillScores(scores, topKey, cpuScore, memScore, batteryScore, thermalScore);
      ResourceWatermark.WatermarkListener listener = new ResourceWatermark.WatermarkListener();
      // A score of -1 (no valid combination) maps to NONE, which the tick treats as no change
      // worth reporting.
      listener.level = levelName(listener.score = (int) loadScore);
      listener.alpha = alpha;
      listener.scores = scores;
      listener.extra = extra;
      listener.raw = payload;
      if (Metrics.debug) {
        LogUtils2.log("Metrics.BgExp", listener.toString());
      }
      return listener;
    } catch (Throwable e) {
      LogUtils2.log("Metrics.BgExp", Log.getStackTraceString(e));
    }
    return null;
  }

  /**
   * Fills the outgoing scores with the integer sub-scores and the raw inputs behind them; a -1
   * sub-score stays "-1".
   */
  public final void fillScores(JSONObject scores, String topKey, double cpuScore, double memScore, double batteryScore, double thermalScore) {
    // Casting truncates toward zero, so 59.9 becomes "59".
    putSafe(scores, "cpu", String.format(Locale.CHINA, "%d", (int) cpuScore));
    putSafe(scores, "mem", String.format(Locale.CHINA, "%d", (int) memScore));
    putSafe(scores, "battery", String.format(Locale.CHINA, "%d", (int) batteryScore));
    putSafe(scores, "thermal", String.format(Locale.CHINA, "%d", (int) thermalScore));
    putSafe(scores, "originTemperature", String.format(Locale.CHINA, "%d", ProcessStateCache.batteryTemperature));
    putSafe(scores, "originThermal", String.format(Locale.CHINA, "%d", ProcessStateCache.thermalStatus));

    // The raw CPU percent with two decimals; "-1.00" before the first reading.
    putSafe(scores, "originCpu", String.format(Locale.CHINA, "%.2f", lastCpuUsage));
    putSafe(scores, "originMem", String.format(Locale.CHINA, "%d", trimMemoryLevel));

    // cpu usage update period
    putSafe(scores, "cpuUsage_T", String.valueOf(cpuUsagePeriodMs));

    // App uptime
    putSafe(scores, "aliveSeconds", String.valueOf((SystemClock.uptimeMillis() - startUptimeMs) / 1000));
    putSafe(scores, "isCharging", String.valueOf(ProcessStateCache.charging));

    // gc比例
    putSafe(scores, "blockGCRatio", String.valueOf(blockGcRatio));
    putSafe(scores, "blockGCTime", String.valueOf(blockGcTimeMs));

    // 当前使用的堆内存M
    putSafe(scores, "usedJavaMemory", String.valueOf(usedJavaMemMb));
    // pss KB
    putSafe(scores, "pssKB", String.valueOf(ProcessStateCache.pssKb));

    // horn version
    putSafe(scores, "hornVersion", hornVersion);

    putSafe(scores, "topKey", topKey);

  }


  /**
   * Turns a CpuSampler result into JSON; a failure logs and leaves scores without "cpuReport".
   */
  public final void fillCpuReport(JSONObject scores, CpuSampler.SampleResult sampleResult) {
    JSONObject cpuReport = new JSONObject();
    try {
      cpuReport.put("startTime", sampleResult.startTime);
      cpuReport.put("totalMs", sampleResult.totalMs);
      cpuReport.put("execMs", sampleResult.execMs);
      cpuReport.put("cpuMs", sampleResult.cpuMs);

      // cpuMs over totalMs as a percent of one core, then divided by the core count: 1600 ms of
      // CPU over 1000 ms on 8 cores is 160%, then 20%.
      double cpuPct = sampleResult.totalMs > 0 ? sampleResult.cpuMs * 100.0 / sampleResult.totalMs : 0;
      int numCpu = DeviceLevelUtils.getCpuCount();
      cpuReport.put("cpuPct", numCpu > 0 ? cpuPct / numCpu : cpuPct);

      JSONArray start10 = new JSONArray();
      if (!sampleResult.threads.isEmpty()) {
        // Takes at most the first ten threads in the order the sampler returned them; threadCnt
        // below gives the full count.
        int threadCount = Math.min(10, sampleResult.threads.size());
        for (int i = 0; i < threadCount; ++i) {
          CpuSampler.ThreadStat thread = sampleResult.threads.get(i);
          JSONObject obj = new JSONObject();
          obj.put("tid", thread.tid);
          obj.put("name", thread.name);
          obj.put("cpuMs", thread.cpuMs);
          obj.put("pct", thread.pct);
          obj.put("state", String.valueOf(thread.state));
          obj.put("majFault", thread.majFault);
          obj.put("minFault", thread.minFault);
          obj.put("rssKb", thread.rssKb);
          start10.put(obj);
        }
      }
      cpuReport.put("top10", start10);

      cpuReport.put("threadCnt", sampleResult.threads.size());

      scores.put("cpuReport", cpuReport);
    } catch (Exception e) {
      LogUtils2.logError("Metrics.BgExp", "fillCpuUsageReport error", e.getMessage());
    }
  }

  /**
   * Piecewise-linear map from lastCpuUsage to a score: each band interpolates from its lower score
   * to its upper one. With the defaults, 30% lies between 25 and 35 and gives 40 + 30 / 10 × 5 =
   * 55, floored.
   */
  public final synchronized double getCpuScore() {
    if (!ready || config == null) return -1;
    try {
      // Only needed before the first tick; afterwards the tick keeps lastCpuUsage current and this
      // reuses it.
      if (lastCpuUsage < 0)
        lastCpuUsage = cpuFuture != null ? cpuFuture.get() : -1;

      if (lastCpuUsage < 0) {
        return -1;
      }

      int lastScore = 0;
      int curScore = 0;
      int lastChkPoint = 0;
      int curChkPoint = cpuLightThreshold;

      // Below the first breakpoint the score rises from 0: 10% usage gives 40 / 25 × 10 = 16.
      if (lastCpuUsage < curChkPoint) {
        lastChkPoint = 0;
        lastScore = 0;
        curScore = config.optInt("CPU_USAGE_LIGHT", 40);

      } else {
        lastScore = curScore;
        lastChkPoint = curChkPoint;

        curChkPoint = cpuModerateThreshold;
        if (lastCpuUsage < curChkPoint) {
          lastScore = config.optInt("CPU_USAGE_LIGHT", 40);
          curScore = config.optInt("CPU_USAGE_MODERATE", 70);

        } else {
          lastScore = curScore;
          lastChkPoint = curChkPoint;

          curChkPoint = cpuSevereThreshold;
          if (lastCpuUsage < curChkPoint) {

            lastScore = config.optInt("CPU_USAGE_MODERATE", 70);
            curScore = config.optInt("CPU_USAGE_SEVERE", 85);

          } else {
            lastScore = curScore;
            lastChkPoint = curChkPoint;

            curChkPoint = cpuCriticalThreshold;
            if (lastCpuUsage < curChkPoint) {
              lastScore = config.optInt("CPU_USAGE_SEVERE", 85);
              curScore = config.optInt("CPU_USAGE_CRITICAL", 95);

            } else {
              lastScore = curScore;
              lastChkPoint = curChkPoint;

              curChkPoint = cpuEmergencyThreshold;
              if (lastCpuUsage < curChkPoint) {
                lastScore = config.optInt("CPU_USAGE_CRITICAL", 95);
                curScore = config.optInt("CPU_USAGE_EMERGENCY", 100);

              } else {
                // At or above the emergency threshold the score is 100 without interpolation.
                return 100;
              }
            }
          }
        }
      }

      if (curChkPoint - lastChkPoint != 0) {
        // An equal pair of breakpoints skips this and falls through to -1.
        double score = lastScore + (curScore - lastScore) * 1.0 / (curChkPoint - lastChkPoint) * (lastCpuUsage - lastChkPoint);
        score = Math.floor(score);
        LogUtils2.debug("Metrics.BgExp", "cpuScore", score);
        return score;
      }

    } catch (Throwable e) {
      // ignore
    }
    return -1;
  }

  /**
   * Logs when used heap has grown by at least mbThreshold MB since the previous call: with 50,
   * going from 120 MB to 180 MB logs 60 MB. The baseline moves on every call, so growth is
   * measured between consecutive calls, not from a fixed start.
   */
  public final void logJavaMemGrowth(int mbThreshold) {
    if (!memLogEnabled) {
      return;
    }

    Runtime runtime = Runtime.getRuntime();
    long totalMem = runtime.totalMemory();
    long freeMem = runtime.freeMemory();
    long usedMem = totalMem - freeMem;
    long totalJavaMemByte = runtime.maxMemory();

    // The first call only records a baseline, because there is nothing to compare against.
    if (lastUsedJavaMem == 0) {

      lastUsedJavaMem = usedMem;
      return;
    }

    long memGrowth = usedMem - lastUsedJavaMem;
    // Growth is rounded down to whole MB before the check, so 49.9 MB does not reach a 50 MB
    // threshold.
    if (memGrowth > 0 && (memGrowth / 1024 / 1024) >= mbThreshold) {
      LogUtils2.loganLog(
              "Metrics.BgExp",
              "Java堆内存增长: ", memGrowth / 1024 / 1024, " MB",
              ", appFreeJavaMemByte: ", freeMem / 1024 / 1024, " MB",
              ", appUsedJavaMemByte: ", usedMem / 1024 / 1024, " MB",
              ", appTotalJavaMemByte: ", totalMem / 1024 / 1024, " MB",
              ", appMaxJavaMemByte: ", totalJavaMemByte / 1024 / 1024, " MB",
              ", appAvailJavaMemByte: ", (totalJavaMemByte - usedMem) / 1024 / 1024, " MB");
    }

    // Also updated after a logged jump, so the next growth counts from the new level.
    lastUsedJavaMem = usedMem;
  }

  /**
   * 负数是 NONE, < middleScore 是 LOW, < highScore 是 MID, >= highScore 是 HIGH
   */
  public final String levelName(int loadScore) {
    // A score of -1 (no valid result) gives NONE.
    if (loadScore < 0) {
      return "NONE";

    } else if (loadScore < middleScore) {

      return "LOW";

    } else if (loadScore < highScore) {

      return "MID";

    } else {

      return "HIGH";
    }
  }

  /**
   * Sums the weights of metrics strictly above their thresholds: CPU 70 (> 65) and thermal 80 (>
   * 75) give 0.25 + 0.25 = 0.5. Invalid scores of -1 never pass the default thresholds.
   */
  public final double calcScoreFlags(double cpuScore, double memScore, double batteryScore, double thermalScore){
    double totalWeight = 0;
    if(cpuScore > cpuThreshold)
      totalWeight += cpuWeight;
    if(memScore > memThreshold)
      totalWeight += memWeight;
    if(batteryScore > batteryThreshold)
      totalWeight += batteryWeight;
    if(thermalScore > thermalThreshold)
      totalWeight += thermalWeight;
    return totalWeight;
  }

  /**
   * When some metric passes its threshold, only those metrics count, each weighted by its share of
   * the passing weights, and their scores and coefficients go into the payload. With CPU 70 and
   * thermal 80 each share is 0.5: 0.5 × 70 − 1 + 0.5 × 80 = 74, with topKey "cpu|thermal".
   */
  public final double calcCurLoadScore(JSONObject scores, double cpuScore, double memScore, double batteryScore, double thermalScore){
    // 指标权重，默认均为0.25
    double totalWeight = 1;
    double totalLoadScore, normLoadScore = -1;
    double tmpWeight;
    String topKey = "";
    double coefficient = 0;

    totalWeight = calcScoreFlags(cpuScore, memScore, batteryScore, thermalScore);
    // With no metric above its threshold, a plain weighted sum is returned without the payload
    // entries; if invalid -1 scores pull it below 0, calcLoadScore turns it into -1.
    if(Math.abs(totalWeight) < 1e-10)
      return cpuWeight * cpuScore + memWeight * memScore + batteryWeight * batteryScore + thermalWeight * thermalScore;

    boolean first = true;
    if(cpuScore > cpuThreshold){

      tmpWeight = cpuWeight / totalWeight;
      // The accumulator starts at -1 and this branch also subtracts one, so whichever metrics
      // pass, the result is the weighted sum minus one.
      normLoadScore = tmpWeight * cpuScore - 1;
      coefficient = tmpWeight;
      putSafe(scores, "cpu", String.format(Locale.CHINA, "%.0f", cpuScore));
      putSafe(scores, "cpuCoefficient", String.format(Locale.CHINA, "%.2f", coefficient));
      first = false;
      topKey +="cpu";
    }
    if(memScore > memThreshold){

      tmpWeight = memWeight / totalWeight;
      normLoadScore += tmpWeight * memScore;
      coefficient = tmpWeight;
      putSafe(scores, "mem", String.format(Locale.CHINA, "%.0f", memScore));
      putSafe(scores, "memoryCoefficient", String.format(Locale.CHINA, "%.2f", coefficient));
      // The separator is added only after a first entry, giving names such as "mem|battery".
      topKey += (first? "":"|") + "mem";
      first = false;
    }
    if(batteryScore > batteryThreshold){

      tmpWeight = batteryWeight / totalWeight;
      normLoadScore += tmpWeight * batteryScore;
      coefficient = tmpWeight;
      putSafe(scores, "battery", String.format(Locale.CHINA, "%.0f", batteryScore));
      putSafe(scores, "batteryCoefficient", String.format(Locale.CHINA, "%.2f", coefficient));
      topKey += (first? "":"|") + "battery";
      first = false;
    }
    if(thermalScore > thermalThreshold){

      tmpWeight = thermalWeight / totalWeight;
      normLoadScore += tmpWeight * thermalScore;
      coefficient = tmpWeight;
      putSafe(scores, "thermal", String.format(Locale.CHINA, "%.0f", thermalScore));
      putSafe(scores, "thermalCoefficient", String.format(Locale.CHINA, "%.2f", coefficient));
      topKey += (first? "":"|") + "thermal";
    }
    // The normalised weights add up to 1, so this stays within the range of the sub-scores, offset
    // by the minus one.
    totalLoadScore = normLoadScore;
    putSafe(scores, "topKey", topKey);

    LogUtils2.debug("Metrics.BgExp", "curLoadScore: ", totalLoadScore);
    return totalLoadScore;
  }

  /**
  *  计算指标比例进行加权，并使用指数移动加权平均计算当前的负载分数
  */
  public final double calcLoadScore(JSONObject scores, double cpuScore, double memScore, double batteryScore, double thermalScore) {
    double curLoadScore = -1;
    int finalScore = 0;

    // A negative current score returns -1 without touching lastLoadScore, so one invalid round
    // does not reset the average.
    curLoadScore = calcCurLoadScore(scores,  cpuScore,  memScore,  batteryScore,  thermalScore);
    if(curLoadScore < 0)
      return -1;
    if(lastLoadScore != 0){
      // The current score is truncated before blending: with current 70.9, previous 50 and alpha
      // 0.8, (int)(70 × 0.8 + 0.2 × 50) = 66.
      finalScore = (int)((int) curLoadScore * alpha + (1 - alpha) * lastLoadScore);
    }else{
      finalScore = (int)curLoadScore;
    }
    // The smoothed value, not the raw one, becomes the history for the next call.
    lastLoadScore = finalScore;

    LogUtils2.debug("Metrics.BgExp", "finalLoadScore: ", finalScore);


    return finalScore;
  }

  /**
   * Reads ready under the monitor; ready is volatile, so this mainly orders the read with other
   * synchronized work.
   */
  public synchronized boolean isReadyState() {
    return ready;
  }

  /**
   * Needs startMonitoring to have set ready and created the scheduler; later calls return once
   * started is set, so the tasks are scheduled only once.
   */
  public synchronized void startMonitor() {
    if (!ready) {
      return;
    }

    if (started) {
      return;
    }

    // Each start makes a new session id; the id read just below is the one stored earlier in
    // state, typically by the previous run.
    sessionId = UUID.randomUUID().toString();
    // Read before the put below overwrites SESSION_ID in the writable state.
    lastSessionId = newStateEditor().getString(StateKey.SESSION_ID, "");

    newStateEditor().put(StateKey.SESSION_ID, sessionId);

    // A task that was never scheduled or was cancelled is rescheduled; started keeps this from
    // being reached twice in the normal flow.
    if (monitorTask == null || monitorTask.isCancelled()) {
      LogUtils2.log("Metrics.BgExp", "StateManager start monitor...");

      updateStableState();
      // Every 30 s: refresh the low-cost memory figures, save the whole state synchronously on the
      // scheduler thread, and check heap growth.
      monitorTask = scheduler.scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          // pid low数据，每30s更新一次
          collectMemory(ResourceWatermark.WatermarkLevel.LOW);
          newStateEditor().commit();

          logJavaMemGrowth(memLogThresholdMb);
        }
      }, 30, 30, TimeUnit.SECONDS);

      // The main tick every loadPeriodMs: refresh CPU usage and the GC window under the monitor,
      // then compute the watermark and notify on level changes.
      scheduler.scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          // When the load monitor is disabled the tick does nothing, and CPU futures and GC
          // samples are not updated.
          if (!AppStateHelper.getInstance().isLoadMonitorEnabled()) {
            return;
          }

          // The lock keeps the future rotation and the GC queue consistent with score getters
          // running on other threads.
          synchronized (LoadScoreMonitor.this) {
            try {
              long curMs = System.currentTimeMillis();
              long diffMs = curMs - cpuFutureStartMs;

              // The first get on a future fixes its value, so this returns the same figure on
              // later ticks until the future is swapped.
              lastCpuUsage = cpuFuture != null ? cpuFuture.get() : -1;
              // The 300 ms slack lets a tick that lands just short of the boundary still count.
              // With a 3000 ms tick and a 6000 ms window, the second future starts at the 6 s tick
              // and is promoted at the 12 s tick, after this tick read the old one.
              if (cpuFutureStartMs != 0 && diffMs >= cpuUsagePeriodMs * 2 - 300) { // 两个周期后切换到第二个CPU采集
                cpuFuture = cpuFutureSecond;
                cpuFutureSecond = null;
                cpuFutureStartMs = curMs;
                LogUtils2.log("Metrics.BgExp", "reset cpu usage future");

              } else if (cpuFutureStartMs != 0 && diffMs >= cpuUsagePeriodMs - 300 && cpuFutureSecond == null) { // 一个周期后启动第二个CPU采集
                cpuFutureSecond = newCpuFuture();
                LogUtils2.log("Metrics.BgExp", "set second cpu usage future");
              }

              // The blocking GC time from the runtime stats is a running total; below Android 6
              // the key is missing and optInt gives 0.
              JSONObject gcObj = new JSONObject();
              fillGcStats(gcObj);
              gcSamples.addLast(new Pair<>(SystemClock.uptimeMillis(), gcObj.optInt("blockingGcTime")));

              // The ratio is only computed once the queue holds more than gcSampleLimit entries,
              // then the oldest is dropped, so the window spans gcSampleLimit ticks: with 10 and
              // 3000 ms, about 30 s.
              if (gcSamples.size() > gcSampleLimit) {
                Pair<Long, Integer> first = gcSamples.getFirst();
                Pair<Long, Integer> last = gcSamples.getLast();

                // Running totals make the window's GC cost last minus first: 9000 ms of blocking
                // GC over 30000 ms gives a ratio of 0.3.
                blockGcTimeMs = last.second - first.second;
                blockGcRatio = blockGcTimeMs * 1.0 / (last.first - first.first);

                gcSamples.removeFirst();
              }

            } catch (Throwable e) {
              LogUtils2.log("Metrics.BgExp", Log.getStackTraceString(e));
            }
          }

          try {
            // Called outside the CPU/GC lock block but synchronized itself, so it still sees the
            // values just updated.
            ResourceWatermark.WatermarkListener watermark = computeWatermark();
            // Callbacks fire only when the level differs from the last one seen and is not NONE.
            if (watermark != null && topKey != null && !topKey.equals(watermark.level)) {
              if (!"NONE".equals(watermark.level)) {
                for (ResourceWatermark.WatermarkCallback listener : watermarkListeners) {
                  if (listener != null) {
                    listener.onWatermarkChanged(watermark);
                  }
                }
              }

              // Recorded even when NONE, so a later return to the earlier level is reported again.
              topKey = watermark.level;
            }

            // Refreshes state memory figures every tick at HIGH; whether that includes PSS and
            // status fields depends on the enum order checked in collectMemory.
            collectMemory(ResourceWatermark.WatermarkLevel.HIGH);

            if (Metrics.debug) {
              LogUtils2.debug("Metrics.BgExp", "blkGcQ: ", gcSamples.toString());
            }

          } catch (Throwable e) {
            LogUtils2.log("Metrics.BgExp", Log.getStackTraceString(e));
          }
        }
      }, loadPeriodMs, loadPeriodMs, TimeUnit.MILLISECONDS);
    }

    this.started = true;
  }

  /**
   * Resets per-session state keys to placeholders (-1, "null" or empty) while keeping the stable
   * device facts; the write happens asynchronously through apply.
   */
  public synchronized void resetState() {
    if(!ready)
      return;

    // Runs first so the stable facts are in place; it does nothing if they were already written.
    updateStableState();

    StateEditor editor = newStateEditor();
    // Chained puts all go to the same writable object, and apply then saves it in one write.
    editor.put(StateKey.LAST_IN_BG, -1)
            .put(StateKey.LAST_BG_TIME, -1)
            .put(StateKey.BG_EXP_CNT, 0)
            .put(StateKey.BG_TO_FG_CNT, 0)
            .put(StateKey.PHONE_THERMAL_STATE, -1)
            .put(StateKey.PHONE_BATTERY_TEMPERATURE, -1)
            .put(StateKey.PHONE_BATTERY_LEVEL, -1)

            .put(StateKey.APP_CPU_USAGE, -1)
            .put(StateKey.PHONE_CPU_USAGE, -1)
            .put(StateKey.PHONE_FREE_MEM, -1)
            .put(StateKey.APP_PSS, -1)
            .put(StateKey.APP_RSS, -1)
            .put(StateKey.IMPORTANCE, -1)
            .put(StateKey.EXP_REASON, -1)
            .put(StateKey.DESCRIPTION, "null")
            .put(StateKey.APP_LAST_PAGE, "null")
            .put(StateKey.UPDATE_TIME, -1)
            .put(StateKey.EXCEPTION_TIME, -1)
            .put(StateKey.EXIT_TYPE, StateChangeMonitor.ExitType.NULL.name())
            .put(StateKey.BG_EXP_DUR, -1)
            .put(StateKey.N_THREADS, -1)
            .put(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1)

            .put(StateKey.BG_SCENE, "")
            .apply();

    LogUtils2.logFormat("Metrics.BgExp", "resetState: %s", editor.toJsonString());
  }

  /**
   * 返回HIGH级别的report
   */
  public JSONObject getReport(){
    // The same as getReport(HIGH, null), so the user-defined CPU figure is 0.
    return getReport(ResourceWatermark.WatermarkLevel.HIGH, null);
  }

  /**
   * Refreshes memory figures and builds the report; the level argument is not passed on, as both
   * calls use HIGH. Any failure returns an empty object.
   */
  public synchronized JSONObject getReport(ResourceWatermark.WatermarkLevel level, Future<Double> cpuUsageThirdFuture) {
    if(!ready)
      return new JSONObject();

    try {
      // Runs before the build so the report reads fresh phone free memory and native allocation
      // from state.
      collectMemory(ResourceWatermark.WatermarkLevel.HIGH);
      return buildReport(ResourceWatermark.WatermarkLevel.HIGH, cpuUsageThirdFuture);
    } catch (Throwable e) {
      return new JSONObject();
    }
  }

  /**
   * Builds a report of device facts from state plus one "info" entry of process figures. A failure
   * partway leaves the fields already put and skips the rest.
   */
  public final JSONObject buildReport(ResourceWatermark.WatermarkLevel level, Future<Double> cpuUsageThirdFuture) {

    StateEditor mainEditor = instance().newStateEditor();

    JSONObject report = new JSONObject();

    JSONArray statsInfo = new JSONArray();

    JSONObject jsonObject = new JSONObject();
    try {
      report.put("collectTime", System.currentTimeMillis());
      // Values come from the writable state, so they reflect this session's writes; -1 marks a
      // value that was never stored.
      report.put("ncpu", mainEditor.getLong(StateKey.N_CPU, -1));
      report.put("phoneTotalMemoryByte", mainEditor.getLong(StateKey.PHONE_TOTAL_MEM, -1));
      report.put("phoneFreeMemoryByte", mainEditor.getLong(StateKey.PHONE_FREE_MEM, -1));
      report.put("collectCount", 1);

      jsonObject.put("appLibcMemByte", mainEditor.getLong(StateKey.APP_LIBC_ALLOC, -1));

      jsonObject.put("appUsedJavaMemByte", Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
      jsonObject.put("appFreeJavaMemByte", Runtime.getRuntime().freeMemory());

      // A caller-supplied future; for a CpuUsageFuture this call computes and then fixes its
      // value.
      jsonObject.put("appCpuUsageUserDefine", cpuUsageThirdFuture == null ? 0d : cpuUsageThirdFuture.get());
      Future<Double> initFuture = initialCpuFuture;
      // Because the initial future caches its first result, this figure only spans construction to
      // the first report and then repeats.
      jsonObject.put("appCpuUsageFromInit2Now", initFuture == null ? 0d : initFuture.get());
      jsonObject.put("appCpuUsageLatest", cpuFuture != null ? cpuFuture.get() : 0d);            // 上次统计的cpu使用率
      jsonObject.put("LatestDurationMs", System.currentTimeMillis() - cpuFutureStartMs);
      
      jsonObject.put("batteryLevel", mainEditor.getLong(StateKey.PHONE_BATTERY_LEVEL, -1));
      jsonObject.put("batteryTemperature", mainEditor.getLong(StateKey.PHONE_BATTERY_TEMPERATURE, -1));
      jsonObject.put("thermal", mainEditor.getLong(StateKey.PHONE_THERMAL_STATE, -1));
      jsonObject.put("appUpgrade", mainEditor.getLong(StateKey.APP_UPGRADE, -1));

      // Adds the cumulative GC counters as strings; skipped below Android 6.
      fillGcStats(jsonObject);

      // medium
      if (level == ResourceWatermark.WatermarkLevel.MID) {
        jsonObject.put("nonVoluntaryCtxSwitch", mainEditor.getLong(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1));
        jsonObject.put("appRssByte", mainEditor.getLong(StateKey.APP_RSS, -1));
        jsonObject.put("appNThreads", mainEditor.getLong(StateKey.N_THREADS, -1));
      }

      // low
      if (level == ResourceWatermark.WatermarkLevel.LOW) {
        jsonObject.put("appPssByte", mainEditor.getLong(StateKey.APP_PSS, -1));
      }
      // The info array always holds exactly one entry, at index 0.
      statsInfo.put(0, jsonObject);
      report.put("info", statsInfo);
    } catch (Throwable e) {
      ;
    }

    return report;
  }

  /**
   * 读取GC信息, 写入scores.
   */
  public final void fillGcStats(JSONObject scores) {
    if (scores == null) {
      return;
    }

    // Debug.getRuntimeStats exists only from Android 6 (API 23).
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }

    try {
      // Values are copied as the strings the runtime returns; readers such as the tick parse them
      // with optInt.
      Map<String, String> stats = Debug.getRuntimeStats();
      if (stats != null && !stats.isEmpty()) {
        scores.put("blockingGcCount", stats.get("art.gc.blocking-gc-count"));
        scores.put("blockingGcTime", stats.get("art.gc.blocking-gc-time"));
        scores.put("gcCount", stats.get("art.gc.gc-count"));
        scores.put("gcTime", stats.get("art.gc.gc-time"));
      }
    } catch (Throwable ignore) {
      // ignore
    }
  }

  /**
   * Same as getReport with HIGH, using the caller's future for the user-defined CPU figure.
   */
  public JSONObject getReportWithFuture(Future<Double> future){
     return getReport(ResourceWatermark.WatermarkLevel.HIGH, future);
  }

  /**
   * The level is kept until the next callback and never cleared, so a past RUNNING_CRITICAL keeps
   * scoring until a new trim level arrives.
   */
  @Override
  public void onTrimMemory(int memoryLevel) {
    trimMemoryLevel = memoryLevel;
    LogUtils2.log("Metrics.BgExp", "onTrimMemory " + memoryLevel);
  }

  /**
   * Not used for scoring; only onTrimMemory feeds the memory score.
   */
  @Override
  public void onLowMemory() {
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {

  }

  /**
   * 上一次会话的SessionId.
   */
  public String getActiveSessionId() {
    // Empty until startMonitor has run, because lastSessionId is only read there.
    return started ? lastSessionId : "";
  }

  // 当前会话的SessionId
  public String getActiveSessionIdRaw() {
    // The id created by startMonitor for the current session, or empty before it has run.
    return started ? sessionId : "";
  }
}
