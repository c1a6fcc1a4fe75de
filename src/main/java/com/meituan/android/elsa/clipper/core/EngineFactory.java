/*
 * Creates recorder and editor engines bound to one stored Context. Each create call builds a new
 * instance: createRecorder returns an ElsaCamcorderImpl for the given recorder type, and
 * createEditor returns an ElsaClipperImpl for the given source type. Callers see both only through
 * their interfaces.
 */
package com.meituan.android.elsa.clipper.core;

import android.content.Context;

import com.meituan.android.elsa.clipper.encoder.avs.RecorderType;
import com.meituan.android.elsa.clipper.encoder.impl.ElsaCamcorderImpl;
import com.meituan.android.elsa.clipper.editor.ElsaClipperImpl;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.clipper.ElsaClipperSourceType;
import com.meituan.elsa.intf.clipper.ClipperPlayer;
import com.meituan.elsa.intf.recorder.RecorderCameraController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EngineFactory {
    static {
        PaladinFacade.recordId(-3801880258423445592L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every engine this factory creates; it is stored exactly as given and is not
     * converted to the application context.
     */
    public Context context;

    public EngineFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12013075)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12013075);
            return;
        }
        this.context = context;
    }

    public RecorderCameraController createRecorder(RecorderType cameraType) {
        if (PatchProxy.isSupport(new Object[]{cameraType}, this, changeQuickRedirect, 13123830)) {
            return (RecorderCameraController) PatchProxy.accessDispatch(new Object[]{cameraType}, this, changeQuickRedirect, 13123830);
        }
        return new ElsaCamcorderImpl(context, cameraType);
    }

    public ClipperPlayer createEditor(ElsaClipperSourceType clipperInfo) {
        if (PatchProxy.isSupport(new Object[]{clipperInfo}, this, changeQuickRedirect, 16693552)) {
            return (ClipperPlayer) PatchProxy.accessDispatch(new Object[]{clipperInfo}, this, changeQuickRedirect, 16693552);
        }
        // Nothing is cached, so two calls yield two independent editors, each of which the caller
        // must release separately.
        return new ElsaClipperImpl(context, clipperInfo);
    }
}
