/*
 * Concrete editor that builds and configures its native wrapper in the constructor and forwards
 * each editing call straight to VideoEditorWrapper instead of to ClipperApi. Because the
 * constructor calls initialize, nativeClipper is ready as soon as the object exists, and release
 * hands teardown to the wrapper.
 */
package com.meituan.android.elsa.clipper.composer.editor;

import android.content.Context;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EditorClipper extends AbstractEditorClipper {
    static {
        PaladinFacade.recordId(22381866521314024L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditorClipper(Context context) {
        super();
        // If a patch handles construction, initialize is skipped and nativeClipper stays null, so
        // every later call here would throw NullPointerException unless the patch sets the wrapper
        // up.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2620012)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2620012);
            return;
        }
        initialize(context);
    }

    @Override
    public String getSessionId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7858859)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7858859);
        }
        return nativeClipper.getTemplateJson();
    }

    @Override
    public int updateEffect(String effectId, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectId, effectInfo}, this, changeQuickRedirect, 12319449)) {
            return (int) PatchProxy.accessDispatch(new Object[]{effectId, effectInfo}, this, changeQuickRedirect, 12319449);
        }
        // effectInfo is passed through to the native update.
        return  nativeClipper.updateEffect(effectId, effectInfo);
    }

    @Override
    public int addEffect(String effectId, ElsaEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectId, effectInfo}, this, changeQuickRedirect, 14510881)) {
            return (int) PatchProxy.accessDispatch(new Object[]{effectId, effectInfo}, this, changeQuickRedirect, 14510881);
        }
        // The shader id is read from effectInfo and passed alongside it, so a null effectInfo
        // throws NullPointerException before any native call is made.
        return nativeClipper.addEffect(effectId, effectInfo.shaderId, effectInfo);
    }

    @Override
    public int setTimeRange(float start, float end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, 2863371)) {
            return (int) PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, 2863371);
        }
        // Each float is scaled by 1000 and truncated toward zero, first to long and then to int:
        // start 1.5 and end 4.2509 become 1500 and 4250, and NaN becomes 0.
        return nativeClipper.clip((int) (long) (start * 1000), (int) (long) (end * 1000));
    }

    @Override
    public int replaceAudio(String audioId, String srcPath) {
        if (PatchProxy.isSupport(new Object[]{audioId, srcPath}, this, changeQuickRedirect, 15161519)) {
            return (int) PatchProxy.accessDispatch(new Object[]{audioId, srcPath}, this, changeQuickRedirect, 15161519);
        }
        return nativeClipper.deleteEffect(audioId, srcPath);
    }

    @Override
    public int addTrack(ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> mediaInfo, ElsaClipperOverlay clipOverlay) {
        if (PatchProxy.isSupport(new Object[]{trackInfo, mediaInfo, clipOverlay}, this, changeQuickRedirect, 13701898)) {
            return (int) PatchProxy.accessDispatch(new Object[]{trackInfo, mediaInfo, clipOverlay}, this, changeQuickRedirect, 13701898);
        }
        // The overlay is unpacked into its file path, index and x and y position, so clipOverlay
        // must not be null; trackInfo and mediaInfo are passed through unchanged.
        return nativeClipper.prepareMediaInfos(trackInfo, mediaInfo, clipOverlay.getFilePath(), clipOverlay.getIndex(), clipOverlay.getX(), clipOverlay.getY());
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9742856)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9742856);
            return;
        }
        // Teardown is delegated entirely to the wrapper; this object keeps its reference to the
        // wrapper afterwards.
        nativeClipper.release();
    }
}
