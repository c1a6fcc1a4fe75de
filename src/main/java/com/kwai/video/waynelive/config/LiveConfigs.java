/*
 * Keeps one process-wide PlayerConfig that callers fetch through getConfig. It starts as a
 * built-in anonymous implementation whose getters all return fixed values, and setConfig swaps in
 * another implementation, ignoring null. The current config sits in a static field of
 * DefaultHolder, so a replacement applies to all later getConfig calls, while references fetched
 * earlier still point at the old object.
 */
package com.kwai.video.waynelive.config;

import android.support.annotation.Nullable;

import com.kwai.player.BufferConfig;
import com.kwai.player.OptionProvider;
import com.kwai.video.waynelive.config.stream.LiveStreamInfo;

public class LiveConfigs
{
  public static class DefaultHolder
  {
    /**
     * Static and reassignable, so it holds whichever config was last stored through either
     * setConfig.
     */
    private static PlayerConfig config = new PlayerConfig()
    {
      @Override
      public int getHodorTaskRetryType()
      {
        return 2;
      }

      @Override
      public int getPlayerType()
      {
        return 0;
      }

      @Override
      public String getSpeedChangeConfigJson()
      {
        return null;
      }

      @Override
      public boolean isAdaptiveEnableCache()
      {
        return false;
      }

      @Override
      public boolean isAdaptiveSwitchEnabled()
      {
        return false;
      }

      // The integer and float forms agree, 5 and 5.0.
      @Override
      public int getBufferTimeMaxSecInt()
      {
        return 5;
      }

      @Override
      public float getBufferTimeMaxSec()
      {
        return 5.0F;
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
        return 0;
      }

      @Override
      public String getNetDownConfig()
      {
        return "";
      }

      // Hardware decode is off for both codecs here, and all four hardware size limits return -1.
      @Override
      public boolean isHwDecodeEnabled264()
      {
        return false;
      }

      @Override
      public int getHeightLimit264Hw()
      {
        return -1;
      }

      @Override
      public int getWidthLimit264Hw()
      {
        return -1;
      }

      @Override
      public boolean isHwDecodeEnabled265()
      {
        return false;
      }

      @Override
      public int getHeightLimit265Hw()
      {
        return -1;
      }

      @Override
      public int getWidthLimit265Hw()
      {
        return -1;
      }

      @Override
      public int getHwMaxCount()
      {
        return 1;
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
        // Builds a new provider on each call, and every method returns the caller's default
        // untouched, e.g. getInt("any", 7) gives 7, so option keys have no effect under this
        // config.
        return new OptionProvider()
        {
          @Override
          public boolean getBoolean(String paramAnonymousString, boolean paramAnonymousBoolean)
          {
            return paramAnonymousBoolean;
          }

          @Override
          public int getInt(String paramAnonymousString, int paramAnonymousInt)
          {
            return paramAnonymousInt;
          }

          @Override
          public String getString(String paramAnonymousString1, String paramAnonymousString2)
          {
            return paramAnonymousString2;
          }

          @Override
          public String getStringValue(String paramAnonymousString1, String paramAnonymousString2)
          {
            return paramAnonymousString2;
          }
        };
      }

      @Override
      public LiveStreamInfo getPlaybackConfig()
      {
        // Returns null, unlike LiveConfigImpl, so code reading the playback config from this
        // default has to handle a missing value.
        return null;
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

      @Override
      public int getOverlayFormat()
      {
        // The same code LiveConfigImpl.getOverlayFormat returns in its default branch, e.g. when
        // renderOverlayFormat is 1.
        return 842225234;
      }

      @Override
      public boolean isOverlayEnabled()
      {
        return false;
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
        // A fixed decoder name, whereas LiveConfigImpl reads hevcDecoder from its bean.
        return "libks265dec";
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
        // On here, whereas LiveConfigImpl follows enableAlignedPts from its bean.
        return true;
      }

      @Override
      public boolean isStartPlayBlockEnabled()
      {
        return false;
      }

      @Override
      public int getStartPlayBlockThresh()
      {
        // Returned even though isStartPlayBlockEnabled above gives false.
        return 500;
      }

      @Override
      public int getStartPlayBlockMaxMs()
      {
        return 1000;
      }
    };

    public static PlayerConfig getConfig()
    {
      return config;
    }

    /**
     * Stores its argument unchecked, null included, and returns it; the outer setConfig is the
     * path that filters null.
     */
    public static PlayerConfig setConfig(PlayerConfig paramPlayerConfig)
    {
      config = paramPlayerConfig;
      return paramPlayerConfig;
    }
  }

  public static void setConfig(PlayerConfig paramPlayerConfig)
  {
    // A null argument is ignored, leaving the current config in place.
    if (paramPlayerConfig != null)
      LiveConfigs.DefaultHolder.setConfig(paramPlayerConfig);
  }

  public static PlayerConfig getConfig()
  {
    // Returns what DefaultHolder currently holds, the built-in defaults until a setConfig call
    // replaces them.
    return LiveConfigs.DefaultHolder.getConfig();
  }
}
