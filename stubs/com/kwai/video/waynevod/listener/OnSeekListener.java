// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): player listener.
package com.kwai.video.waynevod.listener;

public interface OnSeekListener {
    void onSeekStart();

    void onSeekComplete();

    void onAccurateSeekComplete();
}
