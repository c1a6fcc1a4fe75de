// Stand-in for the Kuaishou/StreamLake player kit (no registry serves it): base of the debug info objects.
package com.kwai.video.ksmediaplayerkit.utils;

import com.kwai.player.debuginfo.model.PlayerDebugInfo;

public abstract class BaseDebugInfo {
    public long firstScreenTimeHttpFstData;
    public long firstScreenTimePreDecode;

    public abstract void from(PlayerDebugInfo debugInfo);

    public abstract void reset();
}
