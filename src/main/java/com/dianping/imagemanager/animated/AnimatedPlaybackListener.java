/*
 * Gets told when playback starts and stops and when its size changes.
 */
package com.dianping.imagemanager.animated;

public interface AnimatedPlaybackListener {
    public void onStart();
    public void onStop();
    public void onSizeChanged(int width, int height);
}
