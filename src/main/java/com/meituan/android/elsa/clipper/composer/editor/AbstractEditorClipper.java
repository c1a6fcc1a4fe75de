/*
 * Base editor that owns a native VideoEditorWrapper and decides whether hardware decoding is used.
 * initialize creates the wrapper. It then calls applyCodecConfig, which fetches the remote codec
 * config through loadCodecConfig, narrows its hardware-decode flag with a locally stored switch,
 * records the result in hwDecodeEnabled and hands the config to the wrapper's init.
 * initClipperMethod runs last. The editing operations declared by ClipperEditor default to static
 * ClipperApi calls that receive this instance, and subclasses replace them with direct calls on
 * nativeClipper.
 */
package com.meituan.android.elsa.clipper.composer.editor;

import android.content.Context;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.horn.HornManager;
import com.meituan.android.elsa.clipper.utils.CipStorageProvider;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.intf.clipper.ClipperApi;
import com.meituan.elsa.intf.clipper.ClipperEditor;
import com.meituan.elsa.video.jni.VideoEditorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class AbstractEditorClipper implements ClipperEditor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written by loadCodecConfig each time a codec config is available; when no config comes back
     * it keeps its previous value, which starts as false.
     */
    public boolean hwDecodeEnabled;
    /**
     * Null until initialize runs; getDuration and applyCodecConfig dereference it, so they assume
     * initialize has already been called.
     */
    public VideoEditorWrapper nativeClipper;

    public AbstractEditorClipper() {
        super();
        // When a patch is registered, PatchProxy runs it instead and the body below is skipped;
        // the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3364681)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3364681);
            return;
        }
        hwDecodeEnabled = false;
    }

    public CodecConfig loadCodecConfig(Context context) {
        // 获取对应的配置：
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8878944)) {
            return (CodecConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8878944);
        }
        CodecConfig codecConfig = HornManager.getInstance().getCodecConfig();
        // A missing remote config returns null without touching hwDecodeEnabled, and
        // applyCodecConfig still passes that null on to nativeClipper.init.
        if (codecConfig == null) {
            return null;
        }
        // 策略：本地开关关闭时不使用硬解
        if (codecConfig.enable_hw_decodec) {
            codecConfig.enable_hw_decodec = CipStorageProvider.getStorageCenter(context).getBoolean("enable_hw_decodec", true);
        }
        this.hwDecodeEnabled = codecConfig.enable_hw_decodec;
        LogFacade.logVerbose("ElsaClipper_", "ElsaClipperImpl", "enable_hw_decodec:" + this.hwDecodeEnabled);
        return codecConfig;
    }

    public void initialize(Context context) {
        // 获取对应的配置：
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4780106)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4780106);
            return;
        }
        // The wrapper must exist before applyCodecConfig, which calls nativeClipper.init and would
        // otherwise throw NullPointerException.
        nativeClipper = new VideoEditorWrapper();
        applyCodecConfig(context);

        // Runs only after the codec config has been applied to the wrapper.
        nativeClipper.initClipperMethod();
    }

    public long getDuration() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10174445)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10174445);
        }
        return nativeClipper.getElsaClipperInstance();
    }

    public final void applyCodecConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2698572)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2698572);
            return;
        }
        // applyCodecConfig is final, but loadCodecConfig is public and overridable, so a subclass
        // can change which config reaches the wrapper.
        CodecConfig codecConfig = loadCodecConfig(context);
        // 设置是否用硬解
        nativeClipper.init(codecConfig);
    }

    public boolean isHwDecodeEnabled() {
        return this.hwDecodeEnabled;
    }

    /**
     * addEffect delegates to ClipperApi.addEffect and updateEffect delegates to
     * ClipperApi.updateEffect; subclasses override both.
     */
    @Override
    public int addEffect(String effectId, ElsaEffectInfo effectInfo) {
        return ClipperApi.addEffect(this, effectId, effectInfo);
    }

    @Override
    public int updateEffect(String effectId, ElsaEffectInfo effectInfo) {
        return ClipperApi.updateEffect(this, effectId, effectInfo);
    }

    /**
     * Like the effect methods, setTimeRange, replaceAudio and addTrack default to the matching
     * ClipperApi call with this editor as the first argument.
     */
    @Override
    public int setTimeRange(float start, float end) {
        return ClipperApi.setTimeRange(this, start, end);
    }

    @Override
    public int replaceAudio(String audioId, String srcPath) {
        return ClipperApi.replaceAudio(this, audioId, srcPath);
    }

    @Override
    public int addTrack(ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> mediaInfo, ElsaClipperOverlay clipOverlay) {
        return ClipperApi.addTrack(this, trackInfo, mediaInfo, clipOverlay);
    }

}
