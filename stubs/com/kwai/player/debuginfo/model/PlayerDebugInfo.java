// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): kernel debug info.
package com.kwai.player.debuginfo.model;

public class PlayerDebugInfo {
    public AppVodQosDebugInfoNew vodQosDebugInfo;
    public AppLiveQosDebugInfoNew liveQosInfo;
}
