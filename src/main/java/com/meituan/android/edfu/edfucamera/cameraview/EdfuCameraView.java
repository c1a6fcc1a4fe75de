/*
 * FrameLayout that joins a DeviceController to a CameraPreviewer's view. The preview starts only
 * when startPreview has been requested and the previewer's camera texture exists; whichever
 * happens last opens the camera and calls onPreviewReady. Surface callbacks are posted to the
 * view's queue. A destroyed texture releases the camera but keeps the request, so a new texture
 * reopens it. Feature flags and orientation sensitivity are applied as wrappers around what is
 * handed to the controller and the previewer.
 */
package com.meituan.android.edfu.edfucamera.cameraview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.edfu.camerainterface.camera.CameraParams;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.camerainterface.cameraDevice.DeviceController;
import com.meituan.android.edfu.edfupreviewer.api.CameraPreviewer;
import com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.surface.BasePreviewSurface;
import com.meituan.android.edfu.edfupreviewer.surface.RenderCallback;

/**
 * 相机视图：持有相机设备和预览器。startPreview 时打开相机，预览器的相机纹理就绪后开始预览
 */
public class EdfuCameraView extends FrameLayout {
    /**
     * Same values as Camera.CameraInfo back and front facing, since they are passed straight to
     * the controller.
     */
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final DeviceController cameraController;
    private final CameraPreviewer previewer;
    /**
     * Stays true when the surface is lost, so a recreated surface restarts the preview.
     */
    private volatile boolean previewStart;
    private SurfaceTexture cameraSurface;
    private boolean orientationSensitive = true;
    private boolean algorithmsEnabled = true;
    private boolean frameDataEnabled = true;

    public EdfuCameraView(Context context) {
        this(context, null);
    }

    public EdfuCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraController = new DeviceController(context);
        previewer = createPreviewer(context);
        addView(previewer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        previewer.setCameraSurfaceListener(new Previewer.SurfaceTextureListener() {
            @Override
            public void onSurfaceCreated(final Object surface) {
                // Posted to the view's message queue, so this runs on the view's thread in order
                // with other posted work.
                post(new Runnable() {
                    @Override
                    public void run() {
                        cameraSurface = (SurfaceTexture) surface;
                        if (previewStart && cameraController.open()) {
                            onPreviewReady(cameraSurface, cameraController.getCameraParams());
                        }
                    }
                });
            }

            @Override
            public void onSurfaceChanged(Object surface, int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed(Object surface) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // previewStart is left set, so onSurfaceCreated reopens the camera when a
                        // new texture arrives.
                        cameraSurface = null;
                        cameraController.release();
                    }
                });
            }
        });
    }

    /** The previewer this view shows; subclasses supply their own. */
    public CameraPreviewer createPreviewer(Context context) {
        return new BasePreviewSurface(context);
    }

    /** The camera is open and its texture ready: previews into it at the camera's frame size. */
    public void onPreviewReady(Object windowSurface, CameraParams params) {
        // Binds the texture before the frame size is set. The size comes from the opened camera,
        // not from the request.
        cameraController.startPreview((SurfaceTexture) windowSurface);
        PreviewSize size = params.previewSize;
        if (size != null) {
            previewer.setFrameSize(params.facing == FACING_FRONT, size.getWidth(), size.getHeight());
        }
    }

    /** Opens the camera; the preview starts at once when the previewer's texture is ready. */
    public void startPreview() {
        previewStart = true;
        // open also returns true when the camera is already open. Without a texture, the preview
        // waits for onSurfaceCreated.
        if (cameraController.open() && cameraSurface != null) {
            onPreviewReady(cameraSurface, cameraController.getCameraParams());
        }
    }

    public void stopPreview() {
        previewStart = false;
        cameraController.release();
    }

    public void release() {
        stopPreview();
    }

    public boolean getPreviewStart() {
        return previewStart;
    }

    public int getFacing() {
        return cameraController.getFacing();
    }

    /** Switches the camera; a running preview is restarted on the other one. */
    public void setFacing(int facing) {
        if (facing == cameraController.getFacing()) {
            return;
        }
        cameraController.setFacing(facing);
        // A running preview is released first, because open returns at once while the old camera
        // is still held.
        if (previewStart) {
            cameraController.release();
            startPreview();
        }
    }

    public void setPreviewSize(PreviewSize previewSize) {
        cameraController.setPreviewSize(previewSize);
    }

    public void setRenderEnable(boolean enable) {
        previewer.setRenderEnable(enable);
    }

    /** When false, preview frames are reported with orientation 0 instead of the sensor angle. */
    public void setOrientationSensitive(boolean sensitive) {
        this.orientationSensitive = sensitive;
    }

    /** Whether the algorithm renderer is applied and whether preview frame data is delivered. */
    public void setFeatureFlags(boolean algorithms, boolean frameData) {
        this.algorithmsEnabled = algorithms;
        this.frameDataEnabled = frameData;
    }

    public void setAgorithmsRender(PreviewRenderer renderer) {
        // Reads the flag at call time, so setFeatureFlags must come first. With algorithms off,
        // the product is cleared.
        previewer.setProduct(algorithmsEnabled ? renderer : null);
    }

    public void setCameraDataCallback(final CameraDevice.DataCallback callback) {
        // The flag is read now, so the same order rule applies. The controller wires this callback
        // only on its next startPreview, and only if setEnabled(true) was called on it through
        // getCameraController.
        if (!frameDataEnabled || callback == null) {
            cameraController.setDataCallback(null);
            return;
        }
        cameraController.setDataCallback(new CameraDevice.DataCallback() {
            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int format, int channel, int orientation) {
                // Orientation sensitivity is read on every frame, so it can change while the
                // preview runs.
                callback.onPreviewFrame(data, width, height, format, channel, orientationSensitive ? orientation : 0);
            }
        });
    }

    public void setRenderCallback(RenderCallback callback) {
        previewer.setRenderCallback(callback);
    }

    public DeviceController getCameraController() {
        return cameraController;
    }

    public CameraPreviewer getPreviewer() {
        return previewer;
    }
}
