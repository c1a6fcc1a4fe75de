/*
 * Bundles a video encoder and, when hardware encoding is on, an audio encoder that write into one
 * MuxerWrapper, and passes each control call on to them. configure() creates the muxer, adds video
 * and then audio to a list, sets rotation and starts them. start, stop, release and
 * setPresentationTimeUs walk the list in that order and do nothing before configure or after
 * release. getSurface exposes the video encoder's input surface.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderControl;
import com.meituan.android.elsa.clipper.encoder.intf.SurfaceProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.record.RecordConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EncoderPipeline implements EncoderControl {

    private static final String TAG = "ElsaClipper_";

    static {
        PaladinFacade.recordId(-3455240522342841348L);
    }

    /**
     * Null until configure() and again after release(); every control method checks it first.
     */
    public List<EncoderControl> encoders;
    public SurfaceProvider videoSource;
    public MuxerWrapper muxer;

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        if (encoders == null) {
            return;
        }

        for (EncoderControl encoder : encoders) {
            encoder.setPresentationTimeUs(presentationTimeUs);
        }
    }

    public void configure(RecordConfig recordConfig, AudioSource audioSource) throws IOException, MediaCodec.CryptoException,
            IllegalStateException {
        encoders = new ArrayList<EncoderControl>();

        // The second argument is 2 with hardware encoding and 1 without, matching whether an audio
        // encoder joins the list below.
        muxer = new MuxerWrapper(recordConfig.getOutputFile().getAbsolutePath(), recordConfig.isHardwareEncode() ?
                2 : 1);
        videoSource = new VideoEncoder(muxer, recordConfig);
        // The cast is needed because videoSource is typed as SurfaceProvider while the list holds
        // EncoderControl.
        encoders.add((VideoEncoder) videoSource);
        if (recordConfig.isHardwareEncode()) {
            encoders.add(new AudioEncoder(muxer, audioSource, recordConfig));
        }
        muxer.setOrientationHint(recordConfig.getRotation());
        // Encoding begins here, and AudioEncoder.start() blocks until its thread's handler exists.
        start();
    }

    @Override
    public void release() {
        if (encoders == null) {
            return;
        }

        LogFacade.logVerbose(TAG, "ElsaEncoder", "release video encoder delegate ");
        // Every encoder is released before the muxer they share.
        for (EncoderControl encoder : encoders) {
            encoder.release();
        }
        encoders.clear();
        if (muxer != null) {
            muxer.release();
        }

        videoSource = null;
        encoders = null;
        muxer = null;
    }

    @Override
    public void start() {
        if (encoders == null) {
            return;
        }

        for (EncoderControl encoder : encoders) {
            encoder.start();
        }
    }

    @Override
    public void stop() {
        if (encoders == null) {
            return;
        }

        for (EncoderControl encoder : encoders) {
            // AudioEncoder.stop() blocks until its thread has finished draining, so stops run one
            // after another.
            encoder.stop();
        }
    }

    public Surface getSurface() {
        // Returns null before configure() or after release().
        return videoSource == null ? null : videoSource.getSurface();
    }
}
