/*
 * Recording setup on top of RecordSession: resolution, video source, frame rate, bitrate, mute,
 * speed, and output given as a File or a path string, plus a prepare step.
 */
package com.meituan.elsa.intf.recorder;

import java.io.File;

public interface RecordController extends RecordSession {
    void setResolution (int width, int height);
    void setVideoSource(int source);
    void setFrameRate(int rate);
    void setOutputFile(File file);

    void setOutputPath(String resultfilePath);
    void prepare();
    void setBitrate(int bitrate);

    void setMute(boolean enable);

    void setSpeed(float speed);
}
