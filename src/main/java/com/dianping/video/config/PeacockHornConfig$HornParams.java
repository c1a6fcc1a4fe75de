/*
 * Holds a flat set of video playback, decoding and recording switches with built-in defaults. The
 * no-argument constructor fills in those defaults unless a PatchProxy patch claims the call, and
 * toString dumps every value as text. @Keep marks the class to be kept by code shrinkers.
 */
package com.dianping.video.config;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PeacockHornConfig$HornParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int asyncWaitTime;
    public boolean useJniAudioSpeed;
    public boolean previewUseSoftDecode;
    public boolean useNewSoftDecoder;
    public boolean softDecodeContent;
    public int softDecoderCacheSize;
    public int previewUseSoftDecodeSize;
    public int previewUseSoftDecodeLevel;
    public boolean renderHdr;
    public boolean decoderUseHandler;
    public boolean calculateSarSize;
    public boolean cameraAudioEncoderUseNewApi;

    /**
     * Defaults are assigned here rather than in field initializers. So when PatchProxy dispatches
     * the constructor to a patch, this branch is skipped and every field stays at the Java default
     * of 0 or false unless the patch sets it. That turns renderHdr, decoderUseHandler,
     * calculateSarSize and cameraAudioEncoderUseNewApi false and zeroes the int fields such as
     * asyncWaitTime.
     */
    public PeacockHornConfig$HornParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PeacockHornConfig$HornParams.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5352573)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5352573);
        } else {
            this.asyncWaitTime = 10000;
            this.useJniAudioSpeed = false;
            this.previewUseSoftDecode = false;
            this.useNewSoftDecoder = false;
            this.softDecodeContent = false;
            this.softDecoderCacheSize = 2;
            this.previewUseSoftDecodeSize = 720;
            this.previewUseSoftDecodeLevel = 1;
            this.renderHdr = true;
            this.decoderUseHandler = true;
            this.calculateSarSize = true;
            this.cameraAudioEncoderUseNewApi = true;
        }
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PeacockHornConfig$HornParams.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3952108)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3952108);
        }
        // Lists all twelve instance fields in declaration order as name = value pairs, so a
        // default instance shows asyncWaitTime = 10000 and previewUseSoftDecodeSize = 720. A field
        // added to the class must be appended here to appear.
        return "HornParams{" +
                ", asyncWaitTime = " + this.asyncWaitTime +
                ", useJniAudioSpeed = " + this.useJniAudioSpeed +
                ", previewUseSoftDecode = " + this.previewUseSoftDecode +
                ", useNewSoftDecoder = " + this.useNewSoftDecoder +
                ", softDecodeContent = " + this.softDecodeContent +
                ", softDecoderCacheSize = " + this.softDecoderCacheSize +
                ", previewUseSoftDecodeSize = " + this.previewUseSoftDecodeSize +
                ", previewUseSoftDecodeLevel = " + this.previewUseSoftDecodeLevel +
                ", renderHdr = " + this.renderHdr +
                ", decoderUseHandler = " + this.decoderUseHandler +
                ", calculateSarSize = " + this.calculateSarSize +
                ", cameraAudioEncoderUseNewApi = " + this.cameraAudioEncoderUseNewApi + "}";
    }
}
