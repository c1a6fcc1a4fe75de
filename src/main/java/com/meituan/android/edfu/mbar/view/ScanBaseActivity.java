/*
 * Three threads meet here: the main thread runs the lifecycle, permission and surface callbacks,
 * the camera delivers frames to onPreviewFrame, and a HandlerThread made in onCreate runs the
 * decodes. The scanning flag is set only after the camera opened and is cleared by stopScanning;
 * it gates both frame intake and result delivery, while decoding keeps at most one frame in
 * flight. The preview starts from whichever of startScanning and surfaceCreated comes second,
 * since it needs both an open camera and a created surface. The camera is opened on each resume
 * and released on each pause.
 */
package com.meituan.android.edfu.mbar.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.edfu.mbar.util.ImageDecodeUtils;
import com.meituan.android.edfu.mbar.util.MbarScanner;
import com.meituan.android.edfu.mbar.util.ScanConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * A code-scan screen: the camera preview fills the screen, the subclass's mask layout (getLayoutId) lies over it,
 * and preview frames are decoded one at a time until a code is found, which goes to onDecodeResult on the main
 * thread. Scanning runs while the screen is resumed and the camera permission is granted.
 */
public class ScanBaseActivity extends FragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult, so other
     * requests a subclass makes are passed over.
     */
    public static final int REQUEST_CAMERA = 0x5ca0;

    /**
     * Null until setScanConfig; getScanConfig is read on every decoded frame, so a change applies
     * from the next frame.
     */
    public ScanConfig scanConfig;
    /**
     * The open camera, or null when closed; only startScanning opens it and only stopScanning
     * releases and nulls it.
     */
    public Camera camera;
    public SurfaceView previewView;
    /**
     * True between surfaceCreated and surfaceDestroyed; while false, startScanning leaves the
     * preview to surfaceCreated.
     */
    public boolean surfaceReady;
    /**
     * Read by the preview callback and the result runnable; the runnable checks it again, so a
     * result that lands after stopScanning is dropped.
     */
    public volatile boolean scanning;
    /**
     * Set when a frame is posted to the decode thread and cleared there when its decode ends;
     * frames that arrive in between are skipped.
     */
    public volatile boolean decoding;
    public HandlerThread decodeThread;
    public Handler decodeHandler;
    /**
     * Set when the camera request is refused, so later resumes don't ask again; nothing in this
     * class clears it.
     */
    private boolean cameraPermissionDenied;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MultiFormatReader reader = new MultiFormatReader();

    /** Set before super.onCreate; without one the scanner's default config is used. */
    public void setScanConfig(ScanConfig config) {
        scanConfig = config;
    }

    public ScanConfig getScanConfig() {
        return scanConfig != null ? scanConfig : MbarScanner.getInstance().getDefaultConfig();
    }

    /** The layout laid over the preview; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Called once from onCreate, after the mask is inflated and in the content view, so a subclass
     * can look up its views here.
     */
    public void initMaskView(View maskLayout) {
    }

    /** A decoded code; the subclass takes it from here (scanning has stopped). */
    public void onDecodeResult(DecodeResult result) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SurfaceView is added first so a mask added after it draws on top of the preview.
        FrameLayout root = new FrameLayout(this);
        previewView = new SurfaceView(this);
        previewView.getHolder().addCallback(this);
        root.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            // Inflated against root only for layout params, then added by hand.
            View mask = getLayoutInflater().inflate(getLayoutId(), root, false);
            root.addView(mask);
            setContentView(root);
            initMaskView(mask);
        } else {
            setContentView(root);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing spend more time on each frame in return for finding harder codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // Posts to this looper run one after another, off the main thread.
        decodeThread = new HandlerThread("mbar-frame-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanning();
    }

    @Override
    public void onPause() {
        // The camera is released before the pause goes on, so it is never held while the screen is
        // paused.
        stopScanning();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopScanning();
        if (decodeThread != null) {
            // Queued decodes are dropped; a decode already running may still post a result, which
            // the main runnable ignores because scanning is false.
            decodeThread.quit();
        }
        super.onDestroy();
    }

    public boolean hasCameraPermission() {
        // Below API 23 the permission is granted at install, so only newer systems are checked.
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the camera (asking for the permission first when needed) and decodes preview frames. */
    public void startScanning() {
        // Without the permission it asks once and returns; a grant reaches
        // onRequestPermissionsResult, which calls this again.
        if (!hasCameraPermission()) {
            if (!cameraPermissionDenied) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        if (camera == null) {
            try {
                // Camera.open throws a RuntimeException when the camera is busy or unavailable,
                // and returns null when there is no back camera; both cases end at the null check
                // below with scanning off.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        if (camera == null) {
            return;
        }
        scanning = true;
        // When the surface is not created yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    public void restartScan() {
        // Needed after a result, since stopScanning ran before onDecodeResult and released the
        // camera.
        startScanning();
    }

    public void stopScanning() {
        // Cleared first so pending results and later frames are ignored.
        scanning = false;
        if (camera != null) {
            // The callback is removed before stopPreview and release so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        // Callers check for an open camera and a created surface first; any failure releases the
        // camera, and scanning resumes only after restartScan or the next resume.
        try {
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            stopScanning();
        }
    }

    /** Whether the torch is on. */
    public boolean isFlashOn() {
        if (camera == null) {
            return false;
        }
        try {
            return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!scanning || decoding || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            // The size is read per frame; if the parameters can't be read, the frame is dropped.
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final DecodeResult result = decodeFrame(data, size.width, size.height);
                // Cleared before the result check, so a frame without a code lets the next frame
                // in.
                decoding = false;
                if (result == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first result while scanning is delivered; scanning stops before
                        // the subclass sees it.
                        if (scanning) {
                            stopScanning();
                            onDecodeResult(result);
                        }
                    }
                });
            }
        });
    }

    /** Decodes one NV21 preview frame inside the config's scan rect (fractions of the frame). */
    public DecodeResult decodeFrame(byte[] data, int width, int height) {
        // A null result means no code was found in the frame.
        return ImageDecodeUtils.decodeFrame(reader, getScanConfig().scanRect, data, width, height);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else if (requestCode == REQUEST_CAMERA) {
            cameraPermissionDenied = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Starts the preview here when startScanning opened the camera before the surface existed.
        if (scanning && camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until onPause.
        surfaceReady = false;
    }
}
