// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): how SDK init parses its configs.
package com.kwai.video.waynecommon.init;

import com.kwai.video.waynecommon.config.CronetStrategy;

public class ConfigInitStrategy {
    public boolean forceAsyncOtherInit;
    public boolean forceAsyncParseVodConfig;
    public boolean forceAsyncParseLiveConfig;
    public boolean forceAsyncParseAegonConfig;
    public String hornVodConfig;
    public boolean openLog;
    public CronetStrategy cronetStrategy;

    public void setForceAsyncOtherInit(boolean v) { forceAsyncOtherInit = v; }
    public void setForceAsyncParseVodConfig(boolean v) { forceAsyncParseVodConfig = v; }
    public void setForceAsyncParseLiveConfig(boolean v) { forceAsyncParseLiveConfig = v; }
    public void setForceAsyncParseAegonConfig(boolean v) { forceAsyncParseAegonConfig = v; }
    public void setHornVodConfig(String v) { hornVodConfig = v; }
    public void setOpenLog(boolean v) { openLog = v; }
    public void setCronetStrategy(CronetStrategy v) { cronetStrategy = v; }
}
