/*
 * Encodes AVC video drawn into a Surface and writes it as one track of a shared MuxerWrapper. The
 * constructor builds the format from RecordConfig, configures the codec and creates the input
 * surface, which callers fetch with getSurface; start then starts the codec. Each
 * setPresentationTimeUs call drains whatever output is ready, and stop signals end of input and
 * drains until the end-of-stream buffer arrives. The first output-format change adds the track to
 * the muxer and blocks until the muxer has started with all of its tracks, and samples are written
 * only after that.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.encoder.intf.EncoderControl;
import com.meituan.android.elsa.clipper.encoder.intf.SurfaceProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoder implements EncoderControl, SurfaceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by start; stop drains only when it is true, so stopping a never-started encoder
     * touches no codec state.
     */
    public boolean started;
    /**
     * Stays -1 until handleFormatChange gets an index from the muxer.
     */
    public int trackIndex;
    public MuxerWrapper muxer;
    /**
     * One BufferInfo is reused for every dequeue, so each call overwrites the previous buffer's
     * size, offset and flags.
     */
    public MediaCodec.BufferInfo bufferInfo;
    public MediaCodec codec;
    public Surface inputSurface;

    static {
        PaladinFacade.recordId(-1475202989856695098L);
    }

    public VideoEncoder(MuxerWrapper muxer, RecordConfig recordConfig) throws IOException, IllegalStateException, MediaCodec.CryptoException {
        if (PatchProxy.isSupport(new Object[]{muxer, recordConfig}, this, changeQuickRedirect, 14927508)) {
            PatchProxy.accessDispatch(new Object[]{muxer, recordConfig}, this, changeQuickRedirect, 14927508);
            return;
        }
        this.trackIndex = -1;
        this.muxer = muxer;
        this.bufferInfo = new MediaCodec.BufferInfo();
        // Bit rate and frame rate come from the config, and an i-frame-interval of 1 asks for a
        // key frame about every second.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", recordConfig.getVideoHeight(), recordConfig.getVideoWidth());
        format.setInteger("color-format", 2130708361);
        format.setInteger("bitrate", recordConfig.getVideoBitRate());
        format.setInteger("frame-rate", recordConfig.getVideoFrameRate());
        format.setInteger("i-frame-interval", 1);
        LogFacade.logVerbose("ElsaClipper_", "VideoEncoder", "format: " + format);
        // createInputSurface has to come after configure and before codec.start, which is the
        // order the constructor and start keep.
        this.codec = MediaCodec.createEncoderByType("video/avc");
        this.configure(format);
        this.inputSurface = this.codec.createInputSurface();
    }

    /**
     * Without endOfStream it loops until dequeueOutputBuffer returns -1, which happens once no
     * buffer is ready within the 10000 µs (10 ms) timeout. With endOfStream it signals end of
     * input first, then keeps polling past those empty results until a buffer with flag 4 comes
     * out.
     */
    public final void drainEncoder(boolean endOfStream) {
        if (PatchProxy.isSupport(new Object[]{new Byte(endOfStream ? (byte) 1 : 0)}, this, changeQuickRedirect, 8721326)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(endOfStream ? (byte) 1 : 0)}, this, changeQuickRedirect, 8721326);
        } else {
            if (endOfStream) {
                this.codec.signalEndOfInputStream();
            }

            // This cached array is indexed by dequeued buffer indexes, so it must be refetched
            // whenever status -3 is returned.
            ByteBuffer[] encoderOutputBuffers = this.codec.getOutputBuffers();

            while (true) {
                int encoderStatus = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
                if (encoderStatus == -1) {
                    if (!endOfStream) {
                        break;
                    }
                } else if (encoderStatus == -3) {
                    encoderOutputBuffers = this.codec.getOutputBuffers();
                } else if (encoderStatus == -2) {
                    // May block until the muxer starts with all of its tracks, so this drain can
                    // stall on other producers.
                    this.handleFormatChange();
                } else {
                    // Any other negative status is logged and polling goes on.
                    if (encoderStatus < 0) {
                        LogFacade.logWarning("ElsaClipper_", "VideoEncoder", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                        continue;
                    }

                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    this.processOutputBuffer(this.bufferInfo, encoderStatus, encodedData);
                    // Checked after processOutputBuffer so that the final buffer is still written
                    // and released; both branches stop the loop and differ only in the warning.
                    if ((this.bufferInfo.flags & 4) != 0) {
                        if (endOfStream) {
                            break;
                        }

                        LogFacade.logWarning("ElsaClipper_", "VideoEncoder", "reached end of stream unexpectedly");
                        break;
                    }
                }
            }

        }
    }

    /**
     * Catches only these three types; the plain RuntimeExceptions thrown for a null output buffer
     * or a second format change still propagate.
     */
    public final void drainSafely(boolean endOfStream) {
        if (PatchProxy.isSupport(new Object[]{new Byte(endOfStream ? (byte) 1 : 0)}, this, changeQuickRedirect, 15620794)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(endOfStream ? (byte) 1 : 0)}, this, changeQuickRedirect, 15620794);
        } else {
            try {
                this.drainEncoder(endOfStream);
            } catch (IllegalArgumentException | IllegalStateException | MediaCodec.CryptoException e) {
                LogFacade.logWithUpload("ElsaClipper_", "VideoEncoder", "encode error " + e.getLocalizedMessage(), true);
            }

        }
    }

    /**
     * Samples that come out before the muxer has started are dropped, but the buffer is still
     * handed back to the codec.
     */
    public void processOutputBuffer(MediaCodec.BufferInfo bufferInfo, int outputBufferIndex, ByteBuffer outputBuffer) {
        if (PatchProxy.isSupport(new Object[]{bufferInfo, new Integer(outputBufferIndex), outputBuffer}, this, changeQuickRedirect, 309968)) {
            PatchProxy.accessDispatch(new Object[]{bufferInfo, new Integer(outputBufferIndex), outputBuffer}, this, changeQuickRedirect, 309968);
        } else {
            // Codec config data is not written as a sample
            if ((bufferInfo.flags & 2) != 0) {
                bufferInfo.size = 0;
            }

            if (bufferInfo.size != 0 && this.muxer.isStarted()) {
                this.muxer.writeSampleData(this.trackIndex, outputBuffer, bufferInfo);
            }

            // Returning every dequeued buffer keeps the codec from running out of output buffers;
            // false skips rendering.
            this.codec.releaseOutputBuffer(outputBufferIndex, false);
        }
    }

    /**
     * Throws if the muxer has already started, since a track can no longer be added then. The
     * start call here counts toward the muxer's trackCount: with two tracks, the first encoder to
     * get here spins until the other encoder's start call starts the muxer.
     */
    public void handleFormatChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5470077)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5470077);
        } else if (this.muxer.isStarted()) {
            throw new RuntimeException("format changed twice");
        } else {
            MediaFormat newFormat = this.codec.getOutputFormat();
            this.trackIndex = this.muxer.addTrack(newFormat);
            if (this.trackIndex >= 0) {
                this.muxer.start();
            }

            // Wait until the muxer has been started with all of its tracks
            do {
            } while (!this.muxer.isStarted());

        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8833295)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8833295);
        } else {
            try {
                LogFacade.logVerbose("ElsaClipper_", "VideoEncoder", "release");
                if (this.codec != null) {
                    this.codec.stop();
                    this.codec.release();
                    this.codec = null;
                }
            } catch (IllegalStateException e) {
                LogFacade.logWithUpload("ElsaClipper_", "VideoEncoder", "release: exception " + e.getLocalizedMessage(), true);
            }

        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9440085)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9440085);
        } else {
            LogFacade.logVerbose("ElsaClipper_", "VideoEncoder", "start");
            this.codec.start();
            this.started = true;
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15965410)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15965410);
        } else {
            LogFacade.logVerbose("ElsaClipper_", "VideoEncoder", "stop");
            if (this.started) {
                this.drainSafely(true);
            }
        }
    }

    @Override
    public void setPresentationTimeUs(long timeUs) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeUs)}, this, changeQuickRedirect, 15937013)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeUs)}, this, changeQuickRedirect, 15937013);
        } else {
            this.drainSafely(false);
        }

    }

    /**
     * Passes no output surface and no crypto, since encoded data is read back through
     * dequeueOutputBuffer.
     */
    public void configure(MediaFormat videoMediaFormat) {
        if (PatchProxy.isSupport(new Object[]{videoMediaFormat}, this, changeQuickRedirect, 10163099)) {
            PatchProxy.accessDispatch(new Object[]{videoMediaFormat}, this, changeQuickRedirect, 10163099);
        } else {
            this.codec.configure(videoMediaFormat, (Surface) null, (MediaCrypto) null, 1);
        }
    }

    @Override
    public Surface getSurface() {
        return this.inputSurface;
    }
}
