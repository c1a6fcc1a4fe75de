/*
 * Wraps one Android MediaRecorder and forwards every MtMediaRecorder call to it unchanged, so
 * callers go through this interface instead of the platform class. The recorder is created in the
 * constructor and shared by all methods. Call order follows MediaRecorder's own state machine: set
 * sources, then output format, then encoders, sizes and output file, then prepare, start and stop.
 * After that comes reset to reuse the recorder, or release to end it.
 */
package com.meituan.android.privacy.interfaces.def;

import android.media.MediaRecorder;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.CameraProxy;
import com.meituan.android.privacy.interfaces.MtMediaRecorder;

import java.io.IOException;

public class PrivacyMediaRecorder implements MtMediaRecorder {

    static {
        // Runs once when the class is loaded, passing this fixed id to PaladinFacade.recordId
        // before any instance exists.
        PaladinFacade.recordId(-5430986782266264954L);
    }

    /**
     * The recorder every method delegates to; it is public, so code holding this wrapper can also
     * drive the platform recorder directly.
     */
    public MediaRecorder recorder;

    public PrivacyMediaRecorder() {
        // Created eagerly, so each wrapper owns exactly one platform recorder from construction
        // until release.
        recorder = new MediaRecorder();
    }

    @Override
    public void setOrientationHint(int degrees) {
        recorder.setOrientationHint(degrees);
    }

    @Override
    public void setVideoFrameRate(int fps) throws IllegalStateException {
        recorder.setVideoFrameRate(fps);
    }

    @Override
    public void setVideoSize(int width, int height) throws IllegalStateException {
        recorder.setVideoSize(width, height);
    }

    @Override
    public void setMaxDuration(int max) throws IllegalArgumentException {
        recorder.setMaxDuration(max);
    }

    @Override
    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        recorder.setOnInfoListener(listener);
    }

    @Override
    public void setAudioSamplingRate(int audioSamplingRate) {
        recorder.setAudioSamplingRate(audioSamplingRate);
    }

    @Override
    public void setOnErrorListener(MediaRecorder.OnErrorListener listener) {
        recorder.setOnErrorListener(listener);
    }

    @Override
    public void setVideoSource(int videoSource) throws IllegalStateException {
        // Sources must be set before setOutputFormat; the platform throws IllegalStateException
        // otherwise.
        recorder.setVideoSource(videoSource);
    }


    @Override
    public void setVideoEncodingBitRate(int bitRate) {
        recorder.setVideoEncodingBitRate(bitRate);
    }

    @Override
    public void setMaxFileSize(long max) throws IllegalArgumentException {
        recorder.setMaxFileSize(max);
    }


    @Override
    public void setVideoEncoder(int videoEncoder) throws IllegalStateException {
        recorder.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setAudioSource(int audioSource) throws IllegalStateException {
        recorder.setAudioSource(audioSource);
    }

    @Override
    public void setAudioEncodingBitRate(int bitRate) {
        recorder.setAudioEncodingBitRate(bitRate);
    }

    @Override
    public void setAudioChannels(int channels) {
        recorder.setAudioChannels(channels);
    }

    @Override
    public void prepare() throws IllegalStateException, IOException {
        // Call only after the whole configuration and the output file are set; IOException from
        // the platform propagates to the caller.
        recorder.prepare();
    }

    @Override
    public void setAudioEncoder(int audioEncoder) throws IllegalStateException {
        recorder.setAudioEncoder(audioEncoder);
    }

    @Override
    public void setOutputFormat(int format) throws IllegalStateException {
        // Must come after the sources and before the encoders, video size and prepare, or the
        // platform rejects the call.
        recorder.setOutputFormat(format);
    }

    @Override
    public void release() {
        // Frees the platform recorder; this wrapper never creates a new one, so the instance
        // cannot be used afterwards.
        recorder.release();
    }

    @Override
    public void reset() {
        // Returns the same recorder to its idle state so it can be configured again.
        recorder.reset();
    }

    @Override
    public void setCamera(CameraProxy cameraProxy) {
        // Unwraps the platform Camera held by the proxy; a null proxy throws NullPointerException
        // here.
        recorder.setCamera(cameraProxy.getCamera());
    }

    @Override
    public void start() throws IllegalStateException {
        recorder.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        recorder.stop();
    }

    @Override
    public void setOutputFile(String path) throws IllegalStateException {
        recorder.setOutputFile(path);
    }
}
