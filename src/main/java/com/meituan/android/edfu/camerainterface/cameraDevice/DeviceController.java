/*
 * Wraps one android.hardware.Camera. open checks the privacy permission, finds the camera of the
 * wanted facing, sets the preview size, NV21 format and continuous focus, and reports the outcome
 * through the state callback. startPreview binds a SurfaceTexture and, when enabled, feeds frames
 * to the data callback through one reused buffer that notifyFrameRendered hands back. release
 * undoes both; it is needed before a new facing or size takes effect, because open returns at once
 * while a camera is held. open, startPreview, release and the parameter setters are synchronized
 * on the object, while isZoomSupported and the other getters are not.
 */
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.CameraInfo;
import com.meituan.android.edfu.camerainterface.camera.CameraParams;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.List;

/**
 * 基于 android.hardware.Camera 的相机设备：按朝向打开相机，选预览尺寸，把 NV21 预览帧交给数据回调，
 * 缩放和曝光补偿
 */
public class DeviceController implements ICameraDevice {
    private static final String TAG = "EdfuCamera_";

    private final Context context;
    /**
     * Null while no camera is held; every method that touches the camera checks it first.
     */
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int sensorOrientation;
    private String cameraToken;
    /**
     * Defaults to false, so no frames are delivered unless setEnabled(true) is called before
     * startPreview.
     */
    private boolean enabled;
    private boolean active;
    private AspectRatio aspectRatio = AspectRatio.DEFAULT;
    /**
     * The size the caller asked for. previewSize is what the opened camera actually uses, and it
     * is cleared on release.
     */
    private PreviewSize requestedSize;
    private PreviewSize previewSize;
    /**
     * Single buffer that the camera fills; it is handed back to the camera after each rendered
     * frame.
     */
    private byte[] frameBuffer;
    private CameraDevice.StateCallback stateCallback;
    private CameraDevice.DataCallback dataCallback;

    public DeviceController(Context context) {
        this.context = context;
    }

    public void setStateCallback(CameraDevice.StateCallback callback) {
        this.stateCallback = callback;
    }

    public void setDataCallback(CameraDevice.DataCallback callback) {
        this.dataCallback = callback;
    }

    /** Whether preview frames are delivered to the data callback. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The camera is opened only while the controller is active. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Privacy token the camera permission is checked with. */
    public void setCameraToken(String token) {
        this.cameraToken = token;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    @Override
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void setPreviewSize(PreviewSize previewSize) {
        this.requestedSize = previewSize;
    }

    /** The size the open camera previews at; before opening, the requested one. */
    public PreviewSize getPreviewSize() {
        return previewSize != null ? previewSize : requestedSize;
    }

    /**
     * Opens the camera of the current facing and sets its preview size and format; reports through
     * the state callback. False when inactive, not permitted or the camera cannot be opened.
     */
    public synchronized boolean open() {
        // If a camera is already open, returns true without reopening, so changing facing or size
        // needs release first.
        if (camera != null) {
            return true;
        }
        if (!active) {
            return false;
        }
        // Checked on every open attempt with the current token. A denial reports code -1 and
        // leaves the camera closed.
        if (Privacy.createPermissionGuard().checkPermission(context, "Camera", cameraToken) != IPermissionGuard.GRANTED) {
            onError(-1, "camera permission denied");
            return false;
        }
        // Takes the first camera whose facing matches; if none matches, reports code -2.
        int cameraId = findCamera(facing);
        if (cameraId < 0) {
            onError(-2, "no camera facing " + facing);
            return false;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            sensorOrientation = info.orientation;
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = chooseSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            // NV21 matches the buffer size computed in startPreview and the format passed to the
            // data callback.
            params.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous-video focus is set only when the camera lists it; otherwise the default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            // Read back after setParameters, so previewSize is the size the driver applied rather
            // than just the one chosen.
            Camera.Size actual = camera.getParameters().getPreviewSize();
            previewSize = actual != null ? new PreviewSize(actual.width, actual.height) : requestedSize;
        } catch (RuntimeException e) {
            LogFacade.logError(TAG, "DeviceController", e);
            // Any RuntimeException from opening or setting parameters releases the partly opened
            // camera, so the next open starts clean, and reports code -3.
            release();
            onError(-3, "open camera failed: " + e.getMessage());
            return false;
        }
        // Called outside the try, so an exception thrown by the callback is not taken for an open
        // failure.
        if (stateCallback != null) {
            stateCallback.onOpened(camera, new CameraInfo(cameraId, facing, sensorOrientation));
        }
        return true;
    }

    public CameraParams getCameraParams() {
        return new CameraParams(facing, getPreviewSize());
    }

    /** Previews into the texture; frames go to the data callback, one buffer at a time. */
    public synchronized void startPreview(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (java.io.IOException e) {
            LogFacade.logError(TAG, "DeviceController", e);
            onError(-4, "preview texture failed");
            return;
        }
        // Frames are wired only when enabled, a data callback exists and the size is known at this
        // moment. A callback set later has no effect until the next startPreview.
        if (enabled && dataCallback != null && previewSize != null) {
            // NV21 uses 12 bits per pixel, so 1920x1080 needs 1920*1080*12/8 = 3110400 bytes.
            frameBuffer = new byte[previewSize.getWidth() * previewSize.getHeight()
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            camera.addCallbackBuffer(frameBuffer);
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // Reads the field once, so a callback cleared between the check and the call
                    // is never invoked as null.
                    CameraDevice.DataCallback callback = dataCallback;
                    if (callback != null && previewSize != null) {
                        // Channel is always 3 here, and the orientation is the sensor angle
                        // recorded in open.
                        callback.onPreviewFrame(data, previewSize.getWidth(), previewSize.getHeight(),
                                ImageFormat.NV21, 3, sensorOrientation);
                    }
                }
            });
        }
        camera.startPreview();
    }

    /** Hands the frame buffer back to the camera once the frame was rendered. */
    public synchronized void notifyFrameRendered() {
        // Without this call the camera has no free buffer after the first frame and stops
        // delivering frames.
        if (camera != null && frameBuffer != null) {
            camera.addCallbackBuffer(frameBuffer);
        }
    }

    public synchronized void release() {
        if (camera != null) {
            // The frame callback is cleared before stopping, so no frame arrives for a released
            // camera. previewSize and the buffer are reset even when no camera was open.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewSize = null;
        frameBuffer = null;
    }

    public boolean isZoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    public float getMinZoom() {
        return 1f;
    }

    /** Largest zoom as a ratio, 1 when zoom is unsupported. */
    public float getMaxZoom() {
        if (!isZoomSupported()) {
            return 1f;
        }
        List<Integer> ratios = camera.getParameters().getZoomRatios();
        // Zoom ratios are in hundredths, so a last entry of 400 gives 4.0.
        return ratios == null || ratios.isEmpty() ? 1f : ratios.get(ratios.size() - 1) / 100f;
    }

    /** Sets the largest zoom step whose ratio does not exceed the given one. */
    public synchronized void setZoom(float zoom) {
        if (!isZoomSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<Integer> ratios = params.getZoomRatios();
        int index = 0;
        // Keeps the last index whose ratio fits, capped at getMaxZoom. Example: ratios 100, 150,
        // 200, 300 with zoom 2.5 compare against 250, so index 2 (ratio 200) is set. A zoom below
        // 1 leaves index 0.
        for (int i = 0; ratios != null && i < ratios.size() && i <= params.getMaxZoom(); i++) {
            if (ratios.get(i) <= zoom * 100) {
                index = i;
            }
        }
        params.setZoom(index);
        camera.setParameters(params);
    }

    /** Exposure compensation range. */
    public int getMinLevel() {
        // Both exposure bounds are 0 while no camera is open.
        return camera == null ? 0 : camera.getParameters().getMinExposureCompensation();
    }

    public int getMaxLevel() {
        return camera == null ? 0 : camera.getParameters().getMaxExposureCompensation();
    }

    public synchronized void setLevel(int level) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // The level is passed on unchecked; keeping it within getMinLevel to getMaxLevel is the
        // caller's duty.
        params.setExposureCompensation(level);
        camera.setParameters(params);
    }

    /** Whether frames are mirrored, i.e. the front camera is in use. */
    public boolean getReversed() {
        // Decided from the facing setting alone, so it gives an answer even before a camera opens.
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Whether the camera focuses continuously. */
    public boolean getLoop() {
        return camera != null && Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(camera.getParameters().getFocusMode());
    }

    /**
     * Codes used by this class: -1 for permission denied, -2 for no camera of that facing, -3 for
     * an open failure, -4 for a preview texture failure.
     */
    private void onError(int code, String msg) {
        LogFacade.logWarning(TAG, "DeviceController", msg);
        if (stateCallback != null) {
            stateCallback.onError(code, msg);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The requested size when supported; else the largest supported size of the aspect ratio
     * (sizes are landscape, so the ratio is taken long side first); else the first one.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = requestedSize == null ? 0 : Math.max(requestedSize.getWidth(), requestedSize.getHeight());
        int shortSide = requestedSize == null ? 0 : Math.min(requestedSize.getWidth(), requestedSize.getHeight());
        // Example: a requested size of 1080x1920 with ratio 9:16 gives long side 1920, short side
        // 1080 and ratio 16:9. A listed 1920x1080 is returned at once; otherwise the widest 16:9
        // size is chosen; otherwise the first listed size.
        AspectRatio ratio = aspectRatio.getX() >= aspectRatio.getY() ? aspectRatio : aspectRatio.inverse();
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width == longSide && size.height == shortSide) {
                return size;
            }
            // When two sizes have the same width, the earlier one is kept.
            if (ratio.matches(new PreviewSize(size.width, size.height)) && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }
}
