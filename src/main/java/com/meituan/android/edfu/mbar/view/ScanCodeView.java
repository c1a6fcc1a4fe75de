/*
 * Frames reach onPreviewFrame from the camera controller, are copied, and go to a decode
 * HandlerThread that is made on first use; a found code is posted to the listener on the main
 * thread. decodeWanted gates intake and is cleared by the first result, so one code arrives per
 * openCamera or startDecode, while decoding keeps one frame in flight. The Camera object comes in
 * through onOpened and is what toggleTorch changes; closeCamera forgets it and resets the torch
 * state. releaseCamera also ends the decode thread, which the next frame creates again.
 */
package com.meituan.android.edfu.mbar.view;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.meituan.android.edfu.camerainterface.camera.CameraInfo;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.mbar.camera.decode.impl.TorchStatus;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.util.ImageDecodeUtils;
import com.meituan.android.edfu.mbar.util.MbarScanner;
import com.meituan.android.edfu.mbar.util.ScanConfig;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A code-scan view on the system camera: the edfu camera view's preview, its NV21 frames decoded (zxing) inside
 * the config's scan rect one at a time until a code is found. The code goes to the listener on the main thread and
 * decoding pauses until startDecode. The torch is switched on the open camera.
 */
public class ScanCodeView extends EdfuCameraView implements CameraDevice.DataCallback, CameraDevice.StateCallback {

    /** Receives the scanned codes and the torch switches. */
    public interface OnHandleScanResultListener {
        void onScanResult(DecodeResult result);

        void onTorchChanged(TorchStatus torchStatus);
    }

    /**
     * Used only on the decode thread once the constructor has set its hints.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced whole by setConfig; decodeFrame reads its scan rect on every frame.
     */
    private ScanConfig config = MbarScanner.getInstance().getDefaultConfig();
    private OnHandleScanResultListener listener;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Written on the calling thread and the decode thread and read on the frame callback, hence
     * volatile.
     */
    private volatile boolean decodeWanted;
    private volatile boolean decoding;
    private Camera camera;
    /**
     * Kept here rather than read back from the camera; reset to false whenever a camera opens or
     * closes.
     */
    private boolean torchOn;

    public ScanCodeView(Context context) {
        super(context);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // Wired in the constructor so open events and frames reach this view from the first open
        // on.
        getCameraController().setEnabled(true);
        getCameraController().setStateCallback(this);
        setCameraDataCallback(this);
    }

    public void setOnHandleScanResult(OnHandleScanResultListener listener) {
        this.listener = listener;
    }

    public void setConfig(ScanConfig config) {
        this.config = config;
        getCameraController().setCameraToken(config.sceneToken);
    }

    /** Opens the camera and decodes its frames until a code is found. */
    public void openCamera() {
        // Also arms decoding, so the first code after opening is delivered without calling
        // startDecode.
        getCameraController().setActive(true);
        decodeWanted = true;
        startPreview();
    }

    /** Decodes frames again until the next code; opens the camera when it is closed. */
    public void startDecode() {
        // With the preview running, only decoding is armed again; otherwise opening the camera
        // arms it.
        if (getPreviewStart()) {
            decodeWanted = true;
        } else {
            openCamera();
        }
    }

    public void closeCamera() {
        decodeWanted = false;
        // With no Camera held, toggleTorch returns the current state until onOpened hands over a
        // new one.
        camera = null;
        torchOn = false;
        stopPreview();
    }

    /** Closes the camera and ends the decode thread. */
    public void releaseCamera() {
        closeCamera();
        if (decodeThread != null) {
            // quitSafely lets decodes already queued run before the looper ends; nulling the
            // handler makes the next frame build a new thread.
            decodeThread.quitSafely();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    /** Switches the torch of the open camera; its state after the switch (unchanged when no camera is open or it has no torch). */
    public boolean toggleTorch() {
        Camera cam = camera;
        if (cam == null) {
            return torchOn;
        }
        try {
            Camera.Parameters params = cam.getParameters();
            // The wanted mode is the opposite of torchOn, e.g. torchOn false asks for
            // FLASH_MODE_TORCH; an unsupported mode or a failed setParameters returns the old
            // state and tells no listener.
            String mode = torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            List<String> modes = params.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return torchOn;
            }
            params.setFlashMode(mode);
            cam.setParameters(params);
        } catch (RuntimeException e) {
            return torchOn;
        }
        // Flipped only after the camera took the new mode, and then reported to the listener.
        torchOn = !torchOn;
        if (listener != null) {
            listener.onTorchChanged(new TorchStatus(torchOn));
        }
        return torchOn;
    }

    @Override
    public void onOpened(Object camera, CameraInfo cameraInfo) {
        // The controller hands the camera over as an Object; this cast holds only for the system
        // Camera API.
        this.camera = (Camera) camera;
        torchOn = false;
    }

    @Override
    public void onError(int code, String msg) {
        // The device controller logs it; the scan just gets no frames.
    }

    @Override
    public void onPreviewFrame(byte[] data, final int width, final int height, int format, int channel, int orientation) {
        if (decodeWanted && !decoding && data != null) {
            decoding = true;
            // The decode works on its own copy, so later changes to data can't reach it.
            final byte[] frame = data.clone();
            decodeHandler().post(new Runnable() {
                @Override
                public void run() {
                    final DecodeResult result = decodeFrame(frame, width, height);
                    // decodeWanted is checked again because closeCamera may have run during the
                    // decode; clearing it here stops the following frames until startDecode.
                    if (result != null && decodeWanted) {
                        decodeWanted = false;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onScanResult(result);
                                }
                            }
                        });
                    }
                    // Cleared last, so when a code was found decodeWanted is already false when
                    // the next frame checks.
                    decoding = false;
                }
            });
        }
        // Called for every frame, whether or not it was decoded.
        getCameraController().notifyFrameRendered();
    }

    /**
     * Builds the decode thread lazily, on the first frame after construction or after
     * releaseCamera.
     */
    private synchronized Handler decodeHandler() {
        if (decodeHandler == null) {
            decodeThread = new HandlerThread("mbar-scan-decode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        return decodeHandler;
    }

    /** Decodes one NV21 frame inside the config's scan rect (fractions of the frame); null when it holds no code. */
    public DecodeResult decodeFrame(byte[] data, int width, int height) {
        return ImageDecodeUtils.decodeFrame(reader, config.scanRect, data, width, height);
    }
}
