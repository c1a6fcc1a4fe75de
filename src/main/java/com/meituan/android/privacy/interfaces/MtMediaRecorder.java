/*
 * Mirrors MediaRecorder's setup and control methods and needs both the camera and microphone ids.
 * Callers follow MediaRecorder's state order: sources, then output format, then encoders and
 * sizes, then output file, prepare, start, stop, and finally reset or release. Calls out of order
 * throw IllegalStateException, as declared.
 */
package com.meituan.android.privacy.interfaces;

import android.media.MediaRecorder;

import java.io.IOException;

/** MediaRecorder calls that go through the privacy layer (camera and microphone). */
@RequiresPermission(allOf = {"Camera", "Microphone"})
public interface MtMediaRecorder {
    void setOrientationHint(int degrees);
    void setVideoFrameRate(int fps) throws IllegalStateException;
    void setVideoSize(int width, int height) throws IllegalStateException;
    void setMaxDuration(int max) throws IllegalArgumentException;
    void setOnInfoListener(MediaRecorder.OnInfoListener listener);
    void setAudioSamplingRate(int audioSamplingRate);
    void setOnErrorListener(MediaRecorder.OnErrorListener listener);
    void setVideoSource(int videoSource) throws IllegalStateException;
    void setVideoEncodingBitRate(int bitRate);
    void setMaxFileSize(long max) throws IllegalArgumentException;
    void setVideoEncoder(int videoEncoder) throws IllegalStateException;
    void setAudioSource(int audioSource) throws IllegalStateException;
    void setAudioEncodingBitRate(int bitRate);
    void setAudioChannels(int channels);
    // Besides the state error, prepare throws IOException, for example when the output file cannot
    // be opened.
    void prepare() throws IllegalStateException, IOException;
    void setAudioEncoder(int audioEncoder) throws IllegalStateException;
    void setOutputFormat(int format) throws IllegalStateException;
    void release();
    void reset();
    // Takes the privacy layer's CameraProxy instead of android.hardware.Camera.
    void setCamera(CameraProxy cameraProxy);
    void start() throws IllegalStateException;
    void stop() throws IllegalStateException;
    void setOutputFile(String path) throws IllegalStateException;
}
