/*
 * Playback-control contract: start, stop and pause, seeking by int or float, int position and
 * duration, and mute, rate, brightness and volume setters.
 */
package com.meituan.android.msi_video;

public interface VideoPlayer {
    public void start();

    public void stop();

    public void pause();


    public void seek(int time);

    public void seek(float time);


    public int getCurrentPosition();

    public int getDuration();

    public void setMute(boolean mute);

    public void playbackRate(float rate);

    public void setBrightness(float brightness);

    public void setVolume(float left, float right);
}
