/*
 * Camera view that supplies a single CameraPreviewSurface as its previewer and configures it when
 * the preview becomes ready. createPreviewer builds the surface once and caches it. After the
 * superclass has handled the ready event, onPreviewReady sets rotation and mirroring on that
 * previewer based on the current camera facing.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.edfu.camerainterface.camera.CameraParams;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.CameraPreviewer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomCameraView extends EdfuCameraView {
    static {
        PaladinFacade.recordId(396255387281835220L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first createPreviewer call and returned on every later one.
     */
    public CameraPreviewer cachedPreviewer;

    public CustomCameraView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16735593)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16735593);
        }

    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 15171888)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 15171888);
        }

    }

    @Override
    public void onPreviewReady(Object windowSurface, CameraParams supplier) {
        if (PatchProxy.isSupport(new Object[]{windowSurface, supplier}, this, changeQuickRedirect, 8000152)) {
            PatchProxy.accessDispatch(new Object[]{windowSurface, supplier}, this, changeQuickRedirect, 8000152);
            return;
        }
        // The superclass handles the surface first, then the previewer is cast to RenderTarget,
        // which holds for the CameraPreviewSurface built by createPreviewer. Example: the back
        // camera gives rotation 90 and setFlip(true); any other facing gives 270 and
        // setFlip(false).
        super.onPreviewReady(windowSurface, supplier);
        RenderTarget target = (RenderTarget) getPreviewer();
        target.setCameraRotation(getCameraController().getFacing() == EdfuCameraView.FACING_BACK ? 90 : 270);
        ((RenderTarget) getPreviewer()).setFlip(getCameraController().getFacing() == EdfuCameraView.FACING_BACK);
    }

    @Override
    public CameraPreviewer createPreviewer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 2253734)) {
            return (CameraPreviewer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 2253734);
        }
        // The surface keeps the context from the first call; later calls ignore their context
        // argument and return the cached instance.
        if (cachedPreviewer == null) {
            cachedPreviewer = new CameraPreviewSurface(context);
        }
        return cachedPreviewer;
    }
}
