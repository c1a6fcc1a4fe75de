// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): base of the debug info objects.
package com.kwai.video.ksmediaplayerkit.utils;

import com.kwai.player.debuginfo.model.PlayerDebugInfo;

public abstract class BaseDebugInfo {
    public long firstScreenTimeHttpFstData;
    public long firstScreenTimePreDecode;

    /** Takes the shared first-screen times from the live QoS info; subclasses read their own parts. */
    public void from(PlayerDebugInfo debugInfo) {
        if (debugInfo != null && debugInfo.liveQosInfo != null) {
            firstScreenTimeHttpFstData = debugInfo.liveQosInfo.firstScreenTimeHttpFstData;
            firstScreenTimePreDecode = debugInfo.liveQosInfo.firstScreenTimePreDecode;
        }
    }

    public void reset() {
        firstScreenTimeHttpFstData = 0;
        firstScreenTimePreDecode = 0;
    }
}
