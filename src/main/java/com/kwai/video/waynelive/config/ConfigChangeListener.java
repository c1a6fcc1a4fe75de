/*
 * Forwards each config string the config manager pushes to it into LiveConfigImpl.loadConfig,
 * which reparses the given instance's live player settings.
 */
package com.kwai.video.waynelive.config;

import com.kwai.video.waynecommon.config.StringListener;

class ConfigChangeListener
  implements StringListener
{
  private final LiveConfigImpl config;

  public ConfigChangeListener(LiveConfigImpl paramLiveConfigImpl)
  {
    this.config = paramLiveConfigImpl;
  }

  @Override
  public void onMessage(String paramString)
  {
    LiveConfigImpl.loadConfig(this.config, paramString);
  }
}
