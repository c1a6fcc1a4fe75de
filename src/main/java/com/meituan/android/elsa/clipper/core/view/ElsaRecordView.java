/*
 * A FrameLayout that inflates a camera view, hands it to a camera recorder built by EngineFactory,
 * and exposes preview, recording and camera controls by delegating to that recorder. The
 * constructor creates the recorder and registers this view as its record and config listener, then
 * inflates the layout so the camera view can be attached. initWithConfig must run before
 * startPreview does anything; it stores the config that setCaptureRatio and startRecord read.
 * Record events are forwarded to an optional encoder callback and reported as metrics, with
 * startTime shared between the start and finish events. Detaching releases the camera and
 * remembers whether a preview was running, so attaching again can restart it.
 */
package com.meituan.android.elsa.clipper.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.camerainterface.camera.PreviewSize;
import com.meituan.android.edfu.camerainterface.cameraDevice.CameraDevice;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.android.elsa.clipper.core.EngineFactory;
import com.meituan.android.elsa.clipper.encoder.avs.RecorderType;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.android.elsa.clipper.utils.FileUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.RenderOptions;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.cameracontrol.PhotoCallback;
import com.meituan.elsa.intf.recorder.RecorderCameraController;
import com.meituan.elsa.intf.recorder.RecordListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own recorder for both record and config events and relays each one to the
 * external callback, if one is set.
 */
public class ElsaRecordView extends FrameLayout implements RecordListener, CameraConfigListener {
    static {
        PaladinFacade.recordId(-3355742256175412492L);
    }

    public static final AspectRatio DEFAULT_RATIO = AspectRatio.DEFAULT;
    public static final AspectRatio RATIO_4_3 = AspectRatio.of(4, 3);
    public static final AspectRatio RATIO_1_1 = AspectRatio.of(1, 1);

    public Context context;

    /**
     * Created once in the constructor; nearly every public method here is a thin delegate to it.
     */
    public RecorderCameraController recorder;

    public CameraConfigListener cameraCallback;

    public RecordListener encoderCallback;

    public ElsaInitConfig config;

    /**
     * Only these three ratios reach the camera as given; applyAspectRatio replaces any other ratio
     * with DEFAULT_RATIO.
     */
    public List<AspectRatio> supportedRatios = Arrays.asList(DEFAULT_RATIO, RATIO_4_3, RATIO_1_1);

    /**
     * Written by onRecordStart and read by onRecordFinished to measure the encode duration in
     * milliseconds.
     */
    public long startTime = 0;

    /**
     * Becomes true only after initWithConfig receives a non-null config, whatever initCamera
     * returns; startPreview is ignored until then.
     */
    public boolean initialized = false;

    /**
     * Set when detaching closed a running preview, so that attaching again reopens it.
     */
    public boolean resumePreviewOnAttach = false;

    public ElsaRecordView(Context context) {
        super(context);
        this.context = context;
        initRecorder(context);
        initView(context);
    }

    @Override
    public void onRecordFinished(String outputPath) {
        if (this.encoderCallback != null) {
            this.encoderCallback.onRecordFinished(outputPath);
        }
        // The encoder callback runs before this measurement, so its own running time is included
        // in the duration.
        long encodeDuration = System.currentTimeMillis() - this.startTime;
        LogFacade.logVerbose("ElsaClipper_", "ElsaRecordView", "onEncoderFinish encodeDuration: " + encodeDuration);
        // A result code of 0 marks a successful recording in the completion metric.
        reportRecordComplete(0, encodeDuration);
    }

    @Override
    public void onRecordError(int code, String errorMsg) {
        if (this.encoderCallback != null) {
            this.encoderCallback.onRecordError(code, errorMsg);
        }
        // Failures report their error code with a time of 0.
        reportRecordComplete(code, 0);
    }

    @Override
    public void onRecordStart() {
        if (this.encoderCallback != null) {
            this.encoderCallback.onRecordStart();
        }
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onConfigReady(RenderOptions renderOptions) {
        if (this.cameraCallback != null) {
            this.cameraCallback.onConfigReady(renderOptions);
        }
    }

    /**
     * Must run before initView, which hands the inflated camera view to this recorder.
     */
    public final void initRecorder(Context context) {
        EngineFactory factory = new EngineFactory(context);
        recorder = factory.createRecorder(RecorderType.CAMERA_RECORDER);
        recorder.setListener(this);
        recorder.setConfigListener(this);
    }

    public final void initView(Context context) {
        // Inflates into this view itself; the layout must contain an EdfuCameraView with id
        // cameraView, which onDetachedFromWindow also looks up.
        LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.elsa_layout_mrn_record), this);
        EdfuCameraView cameraView = (EdfuCameraView) findViewById(R.id.cameraView);

        recorder.setCameraView(cameraView);
        recorder.setRenderEnable(true);
        cameraView.getCameraController().setActive(true);
    }

    /**
     * Requires config to be set, since it reads the camera quality. If the portrait form of the
     * ratio matches the quality's size, that size is used for both preview and recording and the
     * video source is set. Otherwise both sizes are derived from the preview width scaled by the
     * ratio's float value, and the video source is left unchanged.
     */
    private void setCaptureRatio(AspectRatio aspectRatio) {
        // Landscape ratios are compared in their portrait form.
        AspectRatio previewAspectRatio = (aspectRatio.getX() > aspectRatio.getY()? aspectRatio.inverse(): aspectRatio);
        // Quality 4 gives 270 by 480, quality 5 gives 720 by 1280, and any other value gives 1080
        // by 1920.
        PreviewSize previewSize = new PreviewSize(qualityToHeight(config.getCameraQuality()), qualityToWidth(config.getCameraQuality()));
        if (previewAspectRatio.matches(previewSize)) {
            setPreviewSize(previewSize);
            recorder.setVideoSource(config.getCameraQuality());
            recorder.setResolution(previewSize.getWidth(), previewSize.getHeight());
        } else {
            setPreviewSize(new PreviewSize((int) (previewSize.getWidth() * aspectRatio.toFloat()), previewSize.getWidth()));
            recorder.setResolution(previewSize.getWidth(), (int) (previewSize.getWidth() * aspectRatio.toFloat()));
        }
    }

    /**
     * The same size goes to both the recorder's camera listener and the camera device.
     */
    private void setPreviewSize(PreviewSize previewSize) {
        recorder.setCameraListener(previewSize);
        recorder.getCameraDevice().setPreviewSize(previewSize);
    }

    /**
     * Returns -1 for a null config without changing any state. Otherwise it applies the ratio,
     * reports the open-page metric and returns whatever recorder.initCamera returns.
     */
    public final int initWithConfig(ElsaInitConfig config, AspectRatio aspectRatio, boolean needReLayout) {
        if (config == null) {
            return -1;
        }
        this.config = config;
        // Has to follow the config assignment, because setCaptureRatio reads the camera quality
        // from it.
        this.applyAspectRatio(aspectRatio, needReLayout);
        int result = 0;

        ClipperStatisticsUtil.getInstance(this.context).setBusinessId(this.config.getBusinessId());
        ClipperStatisticsUtil.getInstance(this.context).reportMetric("elsaclipper_openpage", 1.0f);

        result = recorder.initCamera(this.config);
        initialized = true;
        return result;
    }

    public int init(ElsaInitConfig config, AspectRatio aspectRatio) {
        return this.initWithConfig(config, aspectRatio, false);
    }

    /**
     * A null ratio leaves the camera and the layout unchanged.
     */
    public void applyAspectRatio(final AspectRatio aspectRatio, boolean needReLayout) {
        if (aspectRatio == null) {
            return;
        }
        AspectRatio ratio;
        if (supportedRatios.contains(aspectRatio)) {
            getCameraController().setAspectRatio(aspectRatio);
            ratio = aspectRatio;
        } else {
            getCameraController().setAspectRatio(DEFAULT_RATIO);
            ratio = DEFAULT_RATIO;
        }
        setCaptureRatio(ratio);
        if (!needReLayout) return;
        // Posted so that it runs after layout has given the view a width; the new height is that
        // width times the ratio's float value.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                // The params are null while the view has no parent.
                if (params == null) {
                    LogFacade.logWarning("ElsaClipper_", "ElsaRecordView", "relayout params is null.");
                    return;
                }
                params.width = getWidth();
                params.height = (int)(getWidth() * aspectRatio.toFloat());
                setLayoutParams(params);
            }
        });
    }

    /**
     * Only qualities 4 and 5 map to smaller sizes; every other value falls through to the largest
     * one.
     */
    public final int qualityToWidth(int cameraQuality) {
        if (cameraQuality == 4) {
            return 480;
        } else if(cameraQuality == 5) {
            return 1280;
        } else {
            return 1920;
        }
    }

    public final int qualityToHeight(int cameraQuality) {
        if (cameraQuality == 4) {
            return 270;
        } else if(cameraQuality == 5) {
            return 720;
        } else {
            return 1080;
        }
    }

    public void startPreview() {
        if (!this.initialized) {
            LogFacade.logInfo("ElsaClipper_", "ElsaRecordView", "startPreview before init return.");
            return;
        }
        recorder.startPreview();
    }

    /**
     * Pauses the preview and clears all three recorder listeners. The callbacks stored on this
     * view stay set, so nothing is forwarded after this call.
     */
    public void release() {
        LogFacade.logVerbose("ElsaClipper_", "ElsaRecordView", " release");

        recorder.pausePreview();

        recorder.setConfigListener(null);

        recorder.setListener(null);

        recorder.setRenderCallback(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where no display or camera is available.
        if (!this.isInEditMode()) {
            recorder.setDisplay(this.getDisplay());
            if (resumePreviewOnAttach) {
                // Cleared before restarting, so a later attach without a detach in between does
                // not start the preview again.
                resumePreviewOnAttach = false;
                recorder.startPreview();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!this.isInEditMode()) {
            // Captured before releaseCamera, so it records whether the preview was running before
            // the release.
            resumePreviewOnAttach = ((EdfuCameraView) findViewById(R.id.cameraView)).getPreviewStart();
            recorder.releaseCamera();
        }
        super.onDetachedFromWindow();
    }

    public void setPreviewTexture(EglDimensions dimension) {
        recorder.setEglContext(dimension);
    }

    public void setZoomRatio(float zoomRatio) {
        recorder.setZoomLevel(zoomRatio);
    }

    public void setExposureValue(int exposureValue) {
        recorder.setCameraId2(exposureValue);
    }

    /**
     * Pause and resume release the camera and restart the preview; they do not touch an encoder
     * session.
     */
    public void pauseRecord() {
        recorder.releaseCamera();
    }

    public void resumeRecord() {
        recorder.startPreview();
    }

    public void stopRecord() {
        recorder.stop();
    }

    /**
     * Reads config, so initWithConfig must have run first. The frame rate is fixed at 30, and
     * prepare is called before start.
     */
    public void startRecord(RecordConfig option) {
        if (recorder == null) {
            LogFacade.logWarning("ElsaClipper_", "ElsaRecordView", "startRecord elsaRenderMediaRecorder is null.");
            return;
        }

        LogFacade.logVerbose("ElsaClipper_", "ElsaRecordView", "start record");


        recorder.setSpeed(option.getScale());
        recorder.setFrameRate(30);

        recorder.setMute(option.isHardwareEncode());
        recorder.setOutputPath(this.config.getAudioToken());
        recorder.setOutputFile(option.getOutputFile());
        recorder.setBitrate(option.getRotation());
        recorder.prepare();
        recorder.start();
    }

    public void setOutputFile(File outputFile) {
        recorder.setOutputFile(outputFile);
    }

    public void setOutputFile(String outputFile) {
        // If the directory cannot be created, the recorder keeps whatever output file it had
        // before.
        File outputFileDir = FileUtils.createDir(outputFile);
        if (outputFileDir == null) {
            LogFacade.logDebug("ElsaClipper_", "ElsaRecordView", "startRecord: fail to mkdir");
            return;
        }
        this.setOutputFile(outputFileDir);
    }

    public CameraDevice getCameraController() {
        return recorder.getCameraDevice();
    }

    public void setModel(ElsaModel elsaModel) {
        recorder.setModel(elsaModel);
    }

    public void setCameraCallback(CameraConfigListener cameraCallback) {
        this.cameraCallback = cameraCallback;
    }

    public void setEncoderCallback(RecordListener encoderCallback) {
        this.encoderCallback = encoderCallback;
    }

    public void setRecorderCallback(PhotoCallback photoCallback) {
        if (this.recorder == null) {
            return;
        }
        this.recorder.setPhotoCallback(photoCallback);
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        recorder.setTouchListener(onTouchListener);
    }

    /**
     * The time is in milliseconds and is sent with a single RESULT entry holding the result code.
     */
    public final void reportRecordComplete(int resultCode, float time) {
        Map<String, String> extraMap = new HashMap<String, String>(1);
        extraMap.put("RESULT", String.valueOf(resultCode));
        ClipperStatisticsUtil.getInstance(this.context).reportMetricWithExtra("elsaclipper_record_complete", time, extraMap);
    }

    public void setRecordSpeed(float scale) {
        recorder.setSpeed(scale);
    }

    public void reset() {
        recorder.reset();
    }
}
