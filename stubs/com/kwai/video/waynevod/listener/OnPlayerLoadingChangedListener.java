// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): player listener.
package com.kwai.video.waynevod.listener;

import com.kwai.video.waynevod.player.LoadingType;

public interface OnPlayerLoadingChangedListener {
    void onChanged(boolean loading, LoadingType loadingType);
}
