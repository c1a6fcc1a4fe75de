/*
 * Connects an Edfu camera view to an effect renderer and a GL recorder. setCameraView wires the
 * view's raw frame callback, GL render hook, camera state callback and preview surface listener to
 * handlers built in the constructor, then loads resources and creates the effect renderer. Raw
 * preview bytes go to the renderer as image buffers, while each GL frame's texture is run through
 * the renderer and its output texture is returned to the view. After each rendered frame the
 * camera controller is notified. Zoom and level ranges are read when the camera opens and used to
 * clamp later requests, and render timing is averaged and reported when releaseCamera runs.
 */
package com.meituan.android.elsa.clipper.encoder.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.camerainterface.cameraDevice.DeviceController;
import com.meituan.android.edfu.camerainterface.camera.CameraInfo;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.android.edfu.camerainterface.cameraOrientation.OrientationListener;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.edfupreviewer.api.PreviewRenderer;
import com.meituan.android.edfu.edfupreviewer.api.Previewer;
import com.meituan.android.edfu.edfupreviewer.surface.RenderCallback;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.core.ClipperInitializer;
import com.meituan.android.elsa.clipper.encoder.avs.RecorderType;
import com.meituan.android.elsa.clipper.render.EffectRenderWrapper;
import com.meituan.android.elsa.clipper.render.RenderTarget;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.RenderOptions;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.meituan.elsa.intf.recorder.RecorderCameraController;
import com.meituan.elsa.intf.resource.ResourceLoadListener;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

/**
 * effectRender is used by both the raw frame callback and the render hook; the synchronized
 * helpers renderFrame, processBuffer and resumeCamera lock this instance, so a buffer update and a
 * render never overlap.
 */
public class ElsaCamcorderImpl extends RecorderEncoderImpl implements RecorderCameraController, RenderCallback, OrientationListener.Callback {
    private static final String BUSINESS_LINE_NAME = "ElsaClipper_";
    private static final String TAG = "ElsaCamcorderImpl";

    private Context context;
    private EdfuCameraView cameraView;
    /**
     * True from startPreview until releaseCamera or surface destruction; zoom, level and frame
     * notifications are ignored while false.
     */
    private volatile boolean previewStarted = false;
    /**
     * Cleared when a facing switch begins and set again by startPreview or by the first raw frame
     * with a different orientation, so a second switch is refused until the first has produced new
     * frames.
     */
    private volatile boolean cameraSwitchable = true;
    private OrientationListener orientationListener;
    private EffectRenderWrapper effectRender;
    private DeviceController cameraController;
    private PreviewRenderer frameRenderer;
    /**
     * Bounds copied from the controller each time the camera opens; they stay 0 until then.
     */
    private int minLevel, maxLevel;
    private float minZoom, maxZoom;

    private RecordListener recorderListener;
    private RecordListener effectListener;
    private Previewer.SurfaceTextureListener surfaceListener;
    private PreviewRenderer algorithmsRenderer;
    private CameraDevice.DataCallback cameraDataCallback;
    private CameraDevice.StateCallback cameraStateListener;
    private RenderTarget previewRender;

    /**
     * Set under renderLock when the preview surface is created and cleared when it is destroyed.
     */
    private volatile boolean renderReady = false;
    private Object renderLock = new Object();
    /**
     * Source orientation of the previous raw frame; 0 is treated as not yet seen.
     */
    private int lastOrientation;
    private CameraConfigListener cameraControlListener;

    /**
     * Total milliseconds spent in effect rendering and the number of frames rendered since the
     * last report; reportRenderCost averages and resets them.
     */
    private int renderCostMs;
    private int renderCount;
    private int sensorOrientation;


    public ElsaCamcorderImpl(Context context, RecorderType recorderType) {
        super(RecorderType.GL_RECORDER);
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "ElsaCamcorderImpl: constructor");
        this.context = context;
        orientationListener = new OrientationListener(context, this);

        // On open the ranges are copied first, so the options sent to the config listener carry
        // the new bounds.
        this.cameraStateListener = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(Object o, CameraInfo cameraInfo) {
                syncCameraState();

                if (cameraControlListener != null) {
                    cameraControlListener.onConfigReady(buildRenderOptions());
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            private void syncCameraState() {
                if (cameraController == null) {
                    return;
                }

                minZoom = cameraController.getMinZoom();
                maxZoom = cameraController.getMaxZoom();

                minLevel = cameraController.getMinLevel();
                maxLevel = cameraController.getMaxLevel();
            }

            // offset and scale carry the zoom minimum and maximum, while mode and level carry the
            // level minimum and maximum.
            private RenderOptions buildRenderOptions() {
                RenderOptions options = new RenderOptions();
                options.enabled = cameraController.isZoomSupported();
                options.reversed = cameraController.getReversed();
                options.loop = cameraController.getLoop();
                options.offset = minZoom;
                options.scale = maxZoom;
                options.mode = minLevel;
                options.level = maxLevel;
                return options;
            }
        };

        // Registered on the recorder in setListener; forwards each event to the current
        // recorderListener, so that listener can be replaced or left null without registering
        // again.
        this.effectListener = new RecordListener() {
            @Override
            public void onRecordFinished(String s) {
                if (recorderListener != null) {
                    recorderListener.onRecordFinished(s);
                }
            }

            @Override
            public void onRecordError(int errorCode, String errorMsg) {
                if (recorderListener != null) {
                    recorderListener.onRecordError(errorCode, errorMsg);
                }
            }

            @Override
            public void onRecordStart() {
                if (recorderListener != null) {
                    recorderListener.onRecordStart();
                }
            }
        };

        this.surfaceListener = new Previewer.SurfaceTextureListener() {
            @Override
            public void onSurfaceChanged(Object surface, int width, int height) {

            }

            // Clearing both flags stops zoom, level and frame notifications; freeing the renderer
            // makes later frames pass through renderFrame unchanged until a new wrapper is
            // created.
            @Override
            public void onSurfaceDestroyed(Object o) {
                LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "onSurfaceDestroy");
                renderReady = false;
                previewStarted = false;
                releaseEffectRender();
            }

            @Override
            public void onSurfaceCreated(Object o) {
                // notifyAll wakes any thread waiting on renderLock for the render surface.
                synchronized (renderLock) {
                    renderReady = true;
                    LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "render thread is ready!");
                    renderLock.notifyAll();
                }
            }
        };

        this.algorithmsRenderer = new PreviewRenderer() {
            @Override
            public void init() {
            }

            @Override
            public void resize(int width, int height) {
                if (effectRender != null) {
                    effectRender.resize(width, height);
                }
            }

            // The effect is rendered first, and only then is the camera told the frame was
            // consumed.
            @Override
            public int render(int inputId) {
                int textureId = renderFrame(inputId);

                resumeCamera();

                return textureId;
            }
        };

        this.cameraDataCallback = new CameraDevice.DataCallback() {
            @Override
            public void onPreviewFrame(byte[] data, int srcWidth, int srcHeight, int format, int channel, int srcOrientation) {
                // Wraps each raw preview frame; stride equals width, so rows are taken as
                // unpadded.
                ElsaImageBuffer buffer = new ElsaImageBuffer();
                buffer.width = srcWidth;
                buffer.stride = buffer.width;
                buffer.height = srcHeight;
                buffer.format = 1;
                buffer.channel = 3;
                // Front camera adds the sensor angle and back subtracts it. The back case adds 360
                // before % so it stays non-negative: src 90, sensor 270 gives 180.
                buffer.orientation = cameraView.getFacing() == EdfuCameraView.FACING_FRONT ?
                        (srcOrientation + sensorOrientation) % 360 : (srcOrientation - sensorOrientation + 360) % 360;

                // Only front-camera frames are marked as mirrored.
                buffer.isMirror = cameraView.getFacing() == EdfuCameraView.FACING_FRONT;

                buffer.data = data;

                // Buffers reach the effect renderer only once it exists and the frame carries
                // data.
                if (effectRender != null && data != null) {
                    processBuffer(buffer);
                }

                if (lastOrientation == 0) {
                    lastOrientation = srcOrientation;
                }

                // A frame with a new source orientation turns rendering back on after stopPreview
                // disabled it and allows another switch; for example last 90 and new 270
                // re-enables rendering and stores 270.
                if (lastOrientation != srcOrientation) {
                    cameraView.setRenderEnable(true);
                    cameraSwitchable = true;
                    lastOrientation = srcOrientation;
                }
            }
        };
    }

    /**
     * Stored for the orientation calculation in the raw frame callback.
     */
    @Override
    public void setSensorOrientation(int degree) {
        this.sensorOrientation = degree;
    }

    /**
     * Resolves to the setEglContext overload taking an EGLContext, not the EglDimensions one
     * below.
     */
    @Override
    public void onEglContextCreated(EGLContext eglContext) {
        setEglContext(eglContext);
    }

    /**
     * Wires every handler built in the constructor into the view and caches its controller and
     * previewer; initCamera, setZoomLevel and setCameraId2 dereference cameraController, so this
     * must run first.
     */
    @Override
    public void setCameraView(@NonNull EdfuCameraView view) {
        this.cameraView = view;
        view.setOrientationSensitive(true);
        view.setFeatureFlags(true, true);
        view.setAgorithmsRender(algorithmsRenderer);
        view.setCameraDataCallback(cameraDataCallback);
        view.setRenderCallback(this);
        cameraController = view.getCameraController();
        cameraController.setEnabled(true);
        cameraController.setStateCallback(cameraStateListener);

        // Kept as a RenderTarget so setPhotoCallback can read bitmaps from it.
        this.previewRender = (RenderTarget) view.getPreviewer();
        previewRender.setSurfaceTextureListener(surfaceListener);

        // Effect rendering is only available once resources report success.
        initRender(context);
    }

    public void initRender(Context context) {
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "initRender");

        ClipperInitializer.loadResources(context, new ResourceLoadListener() {
            @Override
            public void onLoadSuccess(String s) {
                // The null check keeps an existing wrapper instead of replacing it on a repeated
                // load.
                if (effectRender == null) {
                    LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "onLoadSuccess: init render wrapper.");
                    effectRender = new EffectRenderWrapper(context);
                }
            }

            @Override
            public void onLoadFail(String s) {
            }
        });
    }

    /**
     * Token and facing are applied only for a non-null config; the config is still passed to the
     * effect renderer either way.
     */
    @Override
    public int initCamera(ElsaInitConfig initConfig) {
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "init edfu camera render.");

        if (initConfig != null) {
            cameraController.setCameraToken(initConfig.getCameraToken());
            cameraView.setFacing(initConfig.getCameraFacing());

            LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "init camera:" + initConfig.getCameraFacing()
                    + " ,isDebug:" + initConfig.isDebug());
        }

        if (effectRender != null) {
            return effectRender.init(initConfig);
        }

        // 0 is returned without any effect setup when resources have not yet produced an effect
        // renderer.
        LogFacade.logDebug(BUSINESS_LINE_NAME, TAG, "init mEffectRender == null");
        return 0;
    }

    /**
     * Starts only orientation tracking; the preview itself begins in startPreview.
     */
    @Override
    public void openCamera() {
        if (orientationListener != null) {
            orientationListener.start();
        }
    }

    @Override
    public void startPreview() {
        if (cameraView == null) {
            return;
        }

        String info = "startPreview";
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, info);

        // Avoids restarting a preview the view already reports as running; the flags change only
        // when a start is issued.
        if (!cameraView.getPreviewStart()) {
            cameraView.startPreview();
            previewStarted = true;
            cameraSwitchable = true;
        }
    }

    /**
     * Releases the whole camera view rather than pausing it.
     */
    @Override
    public void pausePreview() {
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "release camera view.");

        if (cameraView != null) {
            cameraView.release();
        }
        // The orientation listener started by openCamera is stopped with the camera view.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void setRenderEnable(boolean isEnabled) {
        if (cameraView == null) {
            return;
        }

        cameraView.setRenderEnable(isEnabled);
    }

    /**
     * Clamps into the zoom range read on open, e.g. min 1.0 and max 4.0 turn 6.5 into 4.0; before
     * the camera opens both bounds are 0, so any level becomes 0.
     */
    @Override
    public void setZoomLevel(float level) {
        if (!previewStarted) {
            return;
        }

        // A request on a camera without zoom support is dropped without notice.
        if (!cameraController.isZoomSupported()) {
            return;
        }

        level = level < minZoom ? minZoom : level;
        level = level > maxZoom ? maxZoom : level;
        cameraController.setZoom(level);
    }

    /**
     * Same clamping for integer levels: with min 1 and max 5, 0 becomes 1 and 7 becomes 5.
     */
    @Override
    public void setCameraId2(int level) {
        if (!previewStarted) {
            return;
        }

        level = level <= minLevel ? minLevel : level;
        level = level >= maxLevel ? maxLevel : level;
        cameraController.setLevel(level);
    }

    /**
     * Toggles the camera facing rather than stopping the preview; rendering stays off until the
     * raw frame callback sees a new orientation.
     */
    @Override
    public void stopPreview() {
        if (cameraView == null) {
            return;
        }

        // Refuses a second switch while the first is still waiting for frames.
        if (!cameraSwitchable) {
            LogFacade.logInfo(BUSINESS_LINE_NAME, TAG, "switching camera return.");
            return;
        }

        cameraSwitchable = false;
        cameraView.setRenderEnable(false);

        int current = cameraView.getFacing();
        if (current == EdfuCameraView.FACING_FRONT) {
            cameraView.setFacing(EdfuCameraView.FACING_BACK);
        } else {
            cameraView.setFacing(EdfuCameraView.FACING_FRONT);
        }

        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "switch camera, current facing is " + current);
    }

    /**
     * Stops the preview and flushes the averaged render cost; synchronized so it does not overlap
     * the frame helpers.
     */
    @Override
    public synchronized void releaseCamera() {
        if (cameraView == null) {
            return;
        }

        String info = "stopPreview";
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, info);

        previewStarted = false;
        cameraView.stopPreview();

        reportRenderCost();
    }

    @Override
    public void setModel(ElsaModel model) {
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "setModel:" + model.modelPath);

        if (effectRender != null) {
            effectRender.setModel(model.modelPath, model.modelType);
        }
    }

    @Override
    public void setEglContext(EglDimensions eglDimens) {
        if (effectRender != null) {
            effectRender.setTexture(eglDimens);
        }
    }

    /**
     * Passes srcWidth to the inherited setCameraId and then calls the inherited finishRecording.
     */
    @Override
    public void updateFrame(int srcWidth, long pts) {
        this.setCameraId(srcWidth);
        this.finishRecording();
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        if (cameraView == null) {
            return;
        }

        cameraView.setRenderCallback(callback);
    }

    /**
     * Prefers the controller cached by setCameraView and asks the view only when that cache is
     * null.
     */
    @Override
    public DeviceController getCameraDevice() {
        if (cameraView == null) {
            return cameraController;
        }

        return cameraController == null ?
                cameraView.getCameraController() : cameraController;
    }

    /**
     * Captures on a Jarvis executor thread instead of the caller's. The bitmap has the camera
     * preview size; the callback gets null when no size is available, and is not called at all
     * when the preview render is missing.
     */
    @Override
    public void setPhotoCallback(PhotoCallback callback) {

        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (previewRender == null) {
                    LogFacade.logWithUpload(BUSINESS_LINE_NAME, TAG, "takePicture: preview render is null.", true);
                    return;
                }

                if (callback == null) {
                    LogFacade.logWarning(BUSINESS_LINE_NAME, TAG, "take picture callback is null.");
                    return;
                }

                if (getCameraDevice() != null && getCameraDevice().getPreviewSize() != null) {
                    int w = getCameraDevice().getPreviewSize().getWidth();
                    int h = getCameraDevice().getPreviewSize().getHeight();

                    LogFacade.logInfo(BUSINESS_LINE_NAME, TAG, "takePicture width is " + w + " height is " + h);
                    Bitmap bitmap = previewRender.getBitmap(w, h);

                    Map<String, String> tags = new HashMap<>();
                    // Tags the metric with the resolution, e.g. 1280*720.
                    tags.put("RESOLUTION_RATIO", w + "*" + h);
                    ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsaclipper_take_photo", 0, tags);

                    callback.onBitmapCaptured(bitmap);
                } else {
                    LogFacade.logWarning(BUSINESS_LINE_NAME, TAG, "take picture camera controller is null.");
                    callback.onBitmapCaptured(null);
                }
            }
        });
    }

    @Override
    public void setTouchListener(View.OnTouchListener touchListener) {
        if (cameraView == null) {
            return;
        }

        cameraView.setOnTouchListener(touchListener);
    }

    @Override
    public void onFrameRendered(int textureId) {

    }

    @Override
    public void setDisplay(Display display) {
        if (orientationListener != null) {
            orientationListener.setDisplay(display);
        }
    }

    /**
     * recorder is the inherited field; it receives the forwarding effectListener, not the caller's
     * listener.
     */
    @Override
    public void setListener(RecordListener listener) {
        this.recorderListener = listener;
        recorder.setListener(effectListener);
    }

    @Override
    public void setConfigListener(CameraConfigListener listener) {
        this.cameraControlListener = listener;
    }

    @Override
    public void setCameraListener(PreviewSize cameraInfo) {
        if (cameraView != null) {
            cameraView.setPreviewSize(cameraInfo);
        }
    }

    /**
     * Times only effectRender.render, then uses eglDimens.depth as the output texture, which
     * frameRenderer may replace when set. Without an effect renderer the input texture is returned
     * unchanged.
     */
    private synchronized int renderFrame(int inputId) {
        int textureId;
        if (effectRender != null) {
            long beginTime = System.currentTimeMillis();

            EglDimensions eglDimens = effectRender.render(inputId);

            renderCostMs += System.currentTimeMillis() - beginTime;
            renderCount++;

            if (frameRenderer != null) {
                eglDimens.depth = frameRenderer.render(eglDimens.depth);
            }

            textureId = eglDimens.depth;
        } else {
            textureId = inputId;
        }

        return textureId;
    }

    private synchronized void processBuffer(ElsaImageBuffer buffer) {
        if (effectRender != null) {
            effectRender.setImageBuffer(buffer);
        }
    }

    /**
     * Notifies only while preview is running, so notifications stop after releaseCamera or surface
     * destruction.
     */
    private synchronized void resumeCamera() {
        if (previewStarted) {
            cameraController.notifyFrameRendered();
        }
    }

    /**
     * Averages render time per frame, e.g. 300 ms over 20 frames reports 15.0, then resets both
     * counters for the next session.
     */
    private void reportRenderCost() {
        // With no frames there is nothing to report, and this avoids dividing by zero.
        if (renderCount == 0) {
            return;
        }

        float renderCost = renderCostMs * 1f / renderCount;
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "render cost:" + renderCost);

        Map<String, String> tags = new HashMap<>(3);
        tags.put("MODEL", Build.BRAND + "_" + Build.MODEL);
        tags.put("LEVEL", ClipperDeviceUtils.getDeviceLevel(context));
        ClipperStatisticsUtil.getInstance(context).reportMetricWithExtra("elsaclipper_render_cost", renderCost, tags);

        renderCount = 0;
        renderCostMs = 0;
    }

    /**
     * Nulling the field after release makes every later frame and call skip the effect path.
     */
    public void releaseEffectRender() {
        LogFacade.logVerbose(BUSINESS_LINE_NAME, TAG, "release camera render.");

        if (effectRender != null) {
            effectRender.release();
            effectRender = null;
        }
    }
}
