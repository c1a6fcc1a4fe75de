/*
 * Combines an EncoderPipeline and an AudioSource (the muxer field) into one recorder whose status
 * is 0 idle, 3 recording or 4 stopped. The calls must go in the order setRecordConfig, start,
 * frames through getInputSurface and encodeFrame, stop, then release; a step taken in the wrong
 * status only logs. release returns status to 0 so the object can be configured again. The
 * listener, shared context, finishRecording and setCameraId calls are passed to RecorderHelper.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.opengl.EGLContext;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.meituan.elsa.intf.recorder.RecorderHelper;
import com.meituan.elsa.intf.recorder.RecordSession;

import java.io.IOException;

public class MediaCodecRecorder implements RecordSession {

    private static final String TAG = "ElsaClipper_";

    static {
        PaladinFacade.recordId(-2395361406083484879L);
    }

    private AudioSource muxer;
    private EncoderPipeline encoder;
    private RecordConfig config;

    // 0: idle, 3: recording, 4: stopped
    private volatile int status;

    public MediaCodecRecorder() {
        status = 0;
    }

    @Override
    public void setRecordConfig(RecordConfig config) {
        if (status != 0) {
            LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "prepare return record status wrong " + status);
            return;
        }

        this.config = config;
        LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "prepare " + config.getScale());
        muxer = new AudioSource();
        muxer.setup(config.getScale());
        encoder = new EncoderPipeline();
        status = 0;
    }

    /**
     * For example, GlRecorder passes 0, which is stored on the pipeline unless the config is
     * mirrored; the value returned always comes from the AudioSource clock.
     */
    public long encodeFrame(long presentationTimeUs) {
        if (!config.isMirrored()) {
            encoder.setPresentationTimeUs(presentationTimeUs);
        }

        return muxer.getPresentationTimeNs();
    }

    /**
     * Only acts after stop; this means reset also does nothing in any other status.
     */
    public void release() {
        if (status != 4) {
            LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "release return record status wrong " + status);
            return;
        }
        LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "release");
        encoder.release();
        muxer.release();

        status = 0;
    }

    @Override
    public void reset() {
        LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "reset");
        release();
    }

    /**
     * An IOException from configure is rethrown as RuntimeException before status changes, so
     * status stays 0.
     */
    @Override
    public void start() {
        if (status != 0) {
            LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "start return record status wrong " + status);
            return;
        }

        LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "start");

        try {
            encoder.configure(config, muxer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        muxer.prepare();
        muxer.start();

        status = 3;
    }

    @Override
    public void stop() {
        if (status != 3) {
            LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "stop return record status wrong " + status);
            return;
        }
        LogFacade.logVerbose(TAG, "ElsaMediaRecorder", "stop");

        // The encoder pipeline is stopped before the AudioSource it was configured with.
        encoder.stop();
        muxer.stop();

        status = 4;
    }

    @Override
    public void setEglContext(EGLContext context) {
        RecorderHelper.setSharedContext(this,context);
    }

    @Override
    public void setListener(RecordListener callback) {
        RecorderHelper.setRecordListener(this,callback);
    }


    /**
     * The pipeline exists only after setRecordConfig.
     */
    public Surface getInputSurface() {
        return encoder.getSurface();
    }

    @Override
    public void finishRecording() {
       RecorderHelper.startRecording(this);
    }

    @Override
    public void setCameraId(int cameraID) {
        // The value is passed on unchanged to RecorderHelper.setFps.
        RecorderHelper.setFps(this,cameraID);
    }

}
