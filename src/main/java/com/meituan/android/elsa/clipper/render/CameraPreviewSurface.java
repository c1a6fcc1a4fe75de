/*
 * Camera preview surface that installs a ClipperRenderSurface as its renderer and implements
 * RenderTarget by passing rotation and mirroring on to that renderer. Both constructors create and
 * set the renderer after the superclass is built. setFlip relies on the renderer still being a
 * ClipperRenderSurface.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.edfupreviewer.surface.BasePreviewSurface;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义相机预览实现,实现 RenderTarget 接口
 */
public class CameraPreviewSurface extends BasePreviewSurface implements RenderTarget {
    static {
        PaladinFacade.recordId(7745219265937867257L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraPreviewSurface(Context context) {
        // The two-argument constructor runs first, so setRender has already been called once with
        // a ClipperRenderSurface before this body sets a new one.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11273720)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11273720);
            return;
        }
        ClipperRenderSurface mRenderer = new ClipperRenderSurface(context);
        setRender(mRenderer);
    }

    public CameraPreviewSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16085405)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16085405);
            return;
        }
        ClipperRenderSurface mRenderer = new ClipperRenderSurface(context);
        setRender(mRenderer);
    }

    @Override
    public void setCameraRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, 1039863)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, 1039863);
        } else {
            // Rotation goes straight to the renderer; CustomCameraView passes 90 for the back
            // camera and 270 otherwise.
            getRenderer().setRotation(rotation);
        }
    }

    @Override
    public void setFlip(boolean flip) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the dispatcher; the cast
        // below throws ClassCastException if a renderer of another type has been set.
        if (PatchProxy.isSupport(new Object[]{new Byte(flip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12046039)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12046039);
        } else {
            ((ClipperRenderSurface) getRenderer()).setFlipped(flip);
        }
    }
}
