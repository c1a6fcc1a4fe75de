/*
 * Writes an MPEG-4 file through one MediaMuxer and holds its start back until a fixed number of
 * producers have each added a track and called start. The started flag is volatile so producers
 * can poll isStarted from their own threads, while addTrack, setOrientationHint and start are
 * synchronized on the wrapper. release stops the muxer if it was started, then releases it, and
 * logs an IllegalStateException from either step instead of throwing it. Every method first hands
 * its arguments to PatchProxy and skips its own body when that dispatch is supported.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts start calls so far and is never reset, so the muxer can be started at most once per
     * wrapper.
     */
    public int startedTrackCount;
    /**
     * Read without the lock through isStarted, which VideoEncoder spins on while another thread's
     * start call flips it.
     */
    public volatile boolean started;
    public int trackCount;
    public MediaMuxer muxer;

    static {
        PaladinFacade.recordId(6454146323292937410L);
    }

    /**
     * The MediaMuxer is created at once, so an IOException for an unusable outputPath comes out of
     * this constructor.
     */
    public MuxerWrapper(String outputPath, int trackCount) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputPath, new Integer(trackCount)}, this, changeQuickRedirect, 7754707)) {
            PatchProxy.accessDispatch(new Object[]{outputPath, new Integer(trackCount)}, this, changeQuickRedirect, 7754707);
            return;
        }
        this.trackCount = trackCount;
        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * The returned index is what callers must pass to writeSampleData; MediaMuxer only accepts new
     * tracks before it has started.
     */
    public synchronized int addTrack(MediaFormat trackFormat) {
        if (PatchProxy.isSupport(new Object[]{trackFormat}, this, changeQuickRedirect, 8583842)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{trackFormat}, this, changeQuickRedirect, 8583842);
        } else {
            LogFacade.logVerbose("ElsaClipper_", "MuxerWrapper", "addTrack, format:" + trackFormat);
            return this.muxer.addTrack(trackFormat);
        }
    }

    /**
     * Stops before releasing; stopMuxer does nothing when the muxer never started, so releasing an
     * unstarted wrapper only releases.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2779261)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2779261);
        } else {
            this.stopMuxer();

            try {
                this.muxer.release();
            } catch (IllegalStateException e) {
                LogFacade.logWithUpload("ElsaClipper_", "MuxerWrapper", "muxer release error", true);
            }

            LogFacade.logVerbose("ElsaClipper_", "MuxerWrapper", "muxer released");
        }
    }

    /**
     * Applied only before the start, since the hint is ignored once started is true.
     */
    public synchronized void setOrientationHint(int degrees) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degrees)}, this, changeQuickRedirect, 5938658)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(degrees)}, this, changeQuickRedirect, 5938658);
        } else if (!this.started) {
            this.muxer.setOrientationHint(degrees);
        }
    }

    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3253543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3253543);
        } else {
            if (this.started) {
                LogFacade.logDebug("ElsaClipper_", "MuxerWrapper", "muxer already started!");
            } else {
                // The muxer only starts once every expected track has been added
                ++this.startedTrackCount;
                // With trackCount 2, the first call raises the count to 1 and returns, and the
                // second raises it to 2 and starts the muxer; any later call only logs.
                if (this.startedTrackCount >= this.trackCount) {
                    this.muxer.start();
                    this.started = true;
                    LogFacade.logVerbose("ElsaClipper_", "MuxerWrapper", "muxer started");
                }

            }
        }
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Clears started even when stop throws, so a second call, such as the one inside release, does
     * not stop again.
     */
    public final void stopMuxer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14615726)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14615726);
        } else {
            if (this.started) {
                try {
                    this.muxer.stop();
                } catch (IllegalStateException e) {
                    LogFacade.logWithUpload("ElsaClipper_", "MuxerWrapper", "muxer stop error", true);
                }

                this.started = false;
            }

        }
    }

    /**
     * Neither synchronized nor guarded by started, so callers must check isStarted first, as
     * VideoEncoder's processOutputBuffer does.
     */
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(trackIndex), byteBuf, bufferInfo}, this, changeQuickRedirect, 6297022)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(trackIndex), byteBuf, bufferInfo}, this, changeQuickRedirect, 6297022);
        } else {
            this.muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
