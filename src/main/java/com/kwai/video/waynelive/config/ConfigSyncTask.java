/*
 * A Runnable that, run on an executor thread, makes LiveConfigImpl reload its stored config and
 * register for later changes.
 */
package com.kwai.video.waynelive.config;

class ConfigSyncTask
  implements Runnable
{
  private final LiveConfigImpl config;

  public ConfigSyncTask(LiveConfigImpl paramLiveConfigImpl)
  {
    this.config = paramLiveConfigImpl;
  }

  @Override
  public void run()
  {
    LiveConfigImpl.updateConfig(this.config);
  }
}
