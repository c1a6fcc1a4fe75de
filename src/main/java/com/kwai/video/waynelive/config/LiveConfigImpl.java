/*
 * Provides the live player's settings as one shared PlayerConfig instance, parsed from a JSON
 * string that ConfigManager stores under MODULE_NAME. syncConfig loads either inline or on the
 * host executor through ConfigSyncTask, and both paths reach initConfigAsync. That method parses
 * the stored string, then registers a ConfigChangeListener so that later pushes reparse through
 * loadConfig. parseConfig sets the shared state: a Gson-mapped LiveConfigBean, the raw JSONObject
 * for key lookups, and values derived from them. Getters read that state as it stands when called,
 * while many return constants regardless of config.
 */
package com.kwai.video.waynelive.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import com.kwai.player.BufferConfig;
import com.kwai.player.OptionProvider;
import com.kwai.video.waynecommon.core.CommonLog;
import com.kwai.video.waynecommon.core.JsBridgeHost;
import com.kwai.video.waynelive.config.base.ConfigManager;
import com.kwai.video.waynelive.config.base.LiveConfigBean;
import com.kwai.video.waynelive.config.base.LiveRetryConfig;
import com.kwai.video.waynelive.config.hwcodec.HwCodecConfig;
import com.kwai.video.waynelive.config.stream.LiveStreamInfo;
import com.kwai.video.waynelive.log.Logger;

public class LiveConfigImpl
  implements PlayerConfig
{
  /**
   * Store key read by initConfigAsync; the listener registration there uses the same text as a
   * literal, so the two match only while this public field keeps its initial value.
   */
  public static String MODULE_NAME = "ksliveplayer";

  /**
   * Read directly by many getters, so it holds defaults until parseConfig has run once; syncConfig
   * must be called before those getters see the stored config.
   */
  private LiveConfigBean liveConfig = new LiveConfigBean();
  /**
   * Null until a successful parse reaches buildNetDownConfig, so getNetDownConfig returns null
   * before then and "" if building failed.
   */
  private String netDownConfig;

  /**
   * Raw object for the inner config text, backing the int, string and boolean lookups; while it is
   * null every lookup returns the caller's default.
   */
  private JSONObject configJson;
  private LiveRetryConfig liveRetryConfig;
  private Logger logger = new Logger(getClass().getSimpleName());
  private final String configKey = "config";
  private LiveStreamInfo playbackConfig = new LiveStreamInfo();
  private HwCodecConfig hwCodecConfig = new HwCodecConfig();
  /**
   * Built once in the constructor, but it reads configJson at call time, so it reflects every
   * later reparse.
   */
  private OptionProvider playerOptions;

  /**
   * Static bridge used by the anonymous OptionProvider's getString; it returns the second argument
   * when configJson is null or lacks the key.
   */
  public static String getConfigString(LiveConfigImpl paramLiveConfigImpl, String paramString1, String paramString2)
  {
    return paramLiveConfigImpl.getStringOption2(paramString1, paramString2);
  }

  /**
   * Synchronized so an inline call and an executor call cannot interleave. It loads the stored
   * string before registering the listener, and each call registers another listener.
   */
  private synchronized void initConfigAsync()
  {
    loadConfig(ConfigManager.getInstance().getConfigStore().getConfig(MODULE_NAME));
    ConfigManager.getInstance().registerListener("ksliveplayer", new ConfigChangeListener(this));
  }

  /**
   * Serializes the two cache timeouts of the current liveConfig, e.g. read 3000 and connect 1000
   * give {"liveCacheReadTimeout":3000,"liveCacheConnectTimeout":1000}; any exception is logged and
   * yields "".
   */
  private String buildNetDownConfig()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("liveCacheReadTimeout", this.liveConfig.cacheReadTimeOutMs);
      localJSONObject.put("liveCacheConnectTimeout", this.liveConfig.cacheConnectTimeOutMs);
      return localJSONObject.toString();
    }
    catch (Exception localException)
    {
      this.logger.log("LivePlayerDefaultConfig", "generateLiveNetDownConfig error");
    }
    return "";
  }

  /**
   * Copies three retry fields into a new object, so one handed out earlier keeps its old values;
   * needs liveRetryConfig to be non-null.
   */
  private LiveStreamInfo buildPlaybackConfig()
  {
    LiveStreamInfo localLiveStreamInfo = new LiveStreamInfo();
    localLiveStreamInfo.emptyReadSizeDuration = this.liveRetryConfig.emptyReadSizeDuration;
    localLiveStreamInfo.stalledDurationInOneMinute = this.liveRetryConfig.stalledDurationInOneMinute;
    localLiveStreamInfo.autoSwitchCDNEnabled = this.liveRetryConfig.autoSwitchCDNEnabled;
    return localLiveStreamInfo;
  }

  private void updateConfig()
  {
    CommonLog.log("WayneLiveConfigImpl_updateConfig", "点播 异步 初始化");
    initConfigAsync();
  }

  private void loadConfig(String paramString)
  {
    parseConfig(paramString);
  }

  private LiveConfigImpl()
  {
    // Each method is a lookup on configJson; getString goes through getConfigString and
    // getStringOption2, getStringValue through getStringOption, both using optString.
    this.playerOptions = new OptionProvider()
    {
      @Override
      public String getString(String paramAnonymousString1, String paramAnonymousString2)
      {
        return LiveConfigImpl.getConfigString(LiveConfigImpl.this, paramAnonymousString1, paramAnonymousString2);
      }

      @Override
      public boolean getBoolean(String paramAnonymousString, boolean paramAnonymousBoolean)
      {
        return LiveConfigImpl.this.getBooleanOption(paramAnonymousString, paramAnonymousBoolean);
      }

      @Override
      public int getInt(String paramAnonymousString, int paramAnonymousInt)
      {
        return LiveConfigImpl.this.getIntOption(paramAnonymousString, paramAnonymousInt);
      }

      @Override
      public String getStringValue(String paramAnonymousString1, String paramAnonymousString2)
      {
        return LiveConfigImpl.this.getStringOption(paramAnonymousString1, paramAnonymousString2);
      }
    };
  }

  /**
   * Expects an outer JSON object whose "config" key holds the settings as a JSON string.
   */
  private void parseConfig(String paramString)
  {
    // Defaults are installed only for empty input while the bean or retry config is missing, as on
    // a first load with nothing stored, since liveRetryConfig starts null. Empty input after a
    // successful parse goes to the try block instead, where JSON parsing fails and the catch
    // resets the bean.
    if ((TextUtils.isEmpty(paramString)) && ((this.liveConfig == null) || (this.liveRetryConfig == null)))
    {
      this.liveConfig = new LiveConfigBean();
      this.liveRetryConfig = this.liveConfig.liveRetryConfig;
    }
    else
    {
      try
      {
        // getString throws JSONException when the key is missing, which the catch below handles.
        String configText = new JSONObject(paramString).getString("config");
        // The text is parsed as a JSONObject before Gson runs, and configJson is assigned only
        // after Gson succeeds, so on success both come from the same text.
        JSONObject localConfigJson = new JSONObject(configText);
        this.liveConfig = new GsonBuilder().create().fromJson(configText, LiveConfigBean.class);
        this.configJson = localConfigJson;
        this.liveRetryConfig = this.liveConfig.liveRetryConfig;
        // Guard so buildPlaybackConfig below can read the retry fields.
        if (this.liveRetryConfig == null)
          this.liveRetryConfig = new LiveRetryConfig();
        // Both builders must run after liveConfig and liveRetryConfig are set, because they read
        // the new values.
        this.netDownConfig = buildNetDownConfig();
        this.playbackConfig = buildPlaybackConfig();
        this.hwCodecConfig = this.liveConfig.liveHWCodecConfig;
      }
      catch (JsonParseException localJsonParseException)
      {
        this.liveConfig = new LiveConfigBean();
      }
      catch (JSONException localJSONException)
      {
        this.liveConfig = new LiveConfigBean();
      }
    }
  }

  private String getStringOption2(String paramString1, String paramString2)
  {
    // Reads the field once into a local so a reparse on another thread cannot swap it between the
    // null check and the lookup; the three option getters below do the same.
    JSONObject localJSONObject = this.configJson;
    return localJSONObject != null ? localJSONObject.optString(paramString1, paramString2) : paramString2;
  }

  /**
   * Runs initialization inline when there is no host, no async init, or no executor. Otherwise it
   * is queued on the host executor, and getters can see default state until it finishes.
   */
  public void syncConfig(JsBridgeHost paramJsBridgeHost)
  {
    if ((paramJsBridgeHost == null) || (!paramJsBridgeHost.isAsyncInit()) || (paramJsBridgeHost.getExecutor() == null))
    {
      CommonLog.log("WayneLiveConfigImpl_updateConfig", "直播 同步初 始化");
      initConfigAsync();
    }
    else
    {
      paramJsBridgeHost.getExecutor().execute(new ConfigSyncTask(this));
    }
  }

  @Override
  public int getHodorTaskRetryType()
  {
    return this.liveConfig.hodorTaskRetryType;
  }

  public int getIntOption(String paramString, int paramInt)
  {
    JSONObject localJSONObject = this.configJson;
    return localJSONObject != null ? localJSONObject.optInt(paramString, paramInt) : paramInt;
  }

  public String getStringOption(String paramString1, String paramString2)
  {
    JSONObject localJSONObject = this.configJson;
    return localJSONObject != null ? localJSONObject.optString(paramString1, paramString2) : paramString2;
  }

  public Boolean getBooleanOption(String paramString, boolean paramBoolean)
  {
    JSONObject localJSONObject = this.configJson;
    return localJSONObject != null ? localJSONObject.optBoolean(paramString, paramBoolean) : paramBoolean;
  }

  public static LiveConfigImpl getInstance()
  {
    return LiveConfigImpl.InstanceHolder.getInstance();
  }

  public static void updateConfig(LiveConfigImpl paramLiveConfigImpl)
  {
    paramLiveConfigImpl.updateConfig();
  }

  public static void loadConfig(LiveConfigImpl paramLiveConfigImpl, String paramString)
  {
    paramLiveConfigImpl.loadConfig(paramString);
  }

  @Override
  public String getSpeedChangeConfigJson()
  {
    return this.liveConfig.speedChangeConfigJson;
  }

  @Override
  public boolean isAdaptiveEnableCache()
  {
    return this.liveConfig.adaptiveEnableCache;
  }

  @Override
  public boolean isAdaptiveSwitchEnabled()
  {
    return false;
  }

  @Override
  public int getBufferTimeMaxSecInt()
  {
    // The narrowing cast truncates toward zero, e.g. 2.9 becomes 2.
    return (int)this.liveConfig.bufferTimeMaxSec;
  }

  @Override
  public float getBufferTimeMaxSec()
  {
    return this.liveConfig.bufferTimeMaxSec;
  }

  @Override
  public String getAdaptiveConfig()
  {
    return null;
  }

  @Override
  public int getMaxRetryCount()
  {
    return 5;
  }

  @Override
  public int getCacheUpstreamType()
  {
    return this.liveConfig.cacheUpstreamType;
  }

  @Override
  public String getNetDownConfig()
  {
    return this.netDownConfig;
  }

  @Override
  public boolean isHwDecodeEnabled264()
  {
    return this.hwCodecConfig.isHwDecodeEnabled264();
  }

  @Override
  public int getHeightLimit264Hw()
  {
    return this.hwCodecConfig.heightLimit264Hw;
  }

  @Override
  public int getWidthLimit264Hw()
  {
    return this.hwCodecConfig.widthLimit264Hw;
  }

  @Override
  public boolean isHwDecodeEnabled265()
  {
    return this.hwCodecConfig.isHwDecodeEnabled265();
  }

  @Override
  public int getHeightLimit265Hw()
  {
    return this.hwCodecConfig.heightLimit265Hw;
  }

  @Override
  public int getWidthLimit265Hw()
  {
    return this.hwCodecConfig.widthLimit265Hw;
  }

  @Override
  public int getHwMaxCount()
  {
    return this.hwCodecConfig.hwMaxCnt;
  }

  @Override
  public boolean isHwReuseEnabled()
  {
    return false;
  }

  @Override
  public boolean isHwLowLatencyEnabled()
  {
    return false;
  }

  @Override
  @Nullable
  public String getAbrConfig()
  {
    return null;
  }

  @Override
  public String getManifestConfig()
  {
    return "";
  }

  @Override
  public boolean isManifestEnabled()
  {
    return false;
  }

  /**
   * The fixed values among the getters below match those of the LiveConfigs default config, e.g. a
   * 5000 ms report interval and a 2000 ms connect timeout.
   */
  @Override
  public int getReportIntervalMs()
  {
    return 5000;
  }

  @Override
  public boolean isQosReportEnabled()
  {
    return false;
  }

  @Override
  public OptionProvider getPlayerOptions()
  {
    return this.playerOptions;
  }

  /**
   * Unlike the LiveConfigs default, which returns null, this is never null: it starts as an empty
   * LiveStreamInfo and each successful parse builds a new one.
   */
  @Override
  public LiveStreamInfo getPlaybackConfig()
  {
    return this.playbackConfig;
  }

  @Override
  public int getPlayerType()
  {
    return 0;
  }

  @Override
  public long getConnectTimeoutMs()
  {
    return 2000L;
  }

  @Override
  public boolean isLowDelayEnabled()
  {
    return false;
  }

  @Override
  public boolean isNativeCacheEnabled()
  {
    return false;
  }

  @Override
  public String getExtraConfig()
  {
    return null;
  }

  @Override
  public double getStartPosition()
  {
    return 0.0D;
  }

  // Maps the configured overlay format to the pixel format code passed to the player
  @Override
  public int getOverlayFormat()
  {
    // Values 0, 2, 3 and 4 have their own codes; 1 and any other value take the default, which is
    // also the code the LiveConfigs default config returns.
    switch (this.liveConfig.renderOverlayFormat)
    {
    case 0:
      return 842094169;
    case 2:
      return 844318047;
    case 3:
      return 808596553;
    case 4:
      return 825382478;
    default:
      return 842225234;
    }
  }

  @Override
  public boolean isOverlayEnabled()
  {
    return this.liveConfig.isOverlayEnabled();
  }

  @Override
  public boolean isAutoReconnectEnabled()
  {
    return true;
  }

  @Override
  public long getMaxBufferDurationMs()
  {
    return 10000L;
  }

  @Override
  public BufferConfig.BufferStrategy getBufferStrategy()
  {
    return BufferConfig.BufferStrategy.LINEAR_INCREASE_BUFFER_STRATEGY;
  }

  @Override
  public int getBufferStepMs()
  {
    return 500;
  }

  @Override
  public int getFirstBufferMs()
  {
    return 500;
  }

  @Override
  public int getMinBufferMs()
  {
    return 500;
  }

  @Override
  public int getStableBufferMs()
  {
    return 2000;
  }

  @Override
  public int getMaxBufferMs()
  {
    return 4000;
  }

  @Override
  public String getHevcDecoder()
  {
    return this.liveConfig.hevcDecoder;
  }

  @Override
  public boolean isAudioOnlyEnabled()
  {
    return false;
  }

  @Override
  public boolean isStartMuted()
  {
    return false;
  }

  @Override
  public boolean isPreloadEnabled()
  {
    return false;
  }

  @Override
  public int getStartPlayDelayMs()
  {
    return 0;
  }

  @Override
  public boolean isAlignedPtsEnabled()
  {
    // These read liveConfig directly, so they give bean defaults until the first parse.
    return this.liveConfig.enableAlignedPts;
  }

  @Override
  public boolean isStartPlayBlockEnabled()
  {
    return this.liveConfig.enableStartPlayBlock;
  }

  @Override
  public int getStartPlayBlockThresh()
  {
    return this.liveConfig.startPlayBlockThresh;
  }

  @Override
  public int getStartPlayBlockMaxMs()
  {
    return this.liveConfig.startPlayBlockMaxMs;
  }

  /**
   * The instance is built when this class is initialized, at the latest on the first getInstance
   * call, and class initialization runs the constructor once.
   */
  public static class InstanceHolder
  {
    private static LiveConfigImpl instance = new LiveConfigImpl();

    public static LiveConfigImpl getInstance()
    {
      return instance;
    }
  }
}
