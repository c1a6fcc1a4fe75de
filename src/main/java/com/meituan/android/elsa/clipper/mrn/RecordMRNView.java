package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍摄View：Android相机预览，MediaRecorder录制，MediaPlayer播放配乐；滤镜和模型交给特效引擎（原生库），这里只保存设置
 */
@SuppressLint("ViewConstructor")
public class RecordMRNView extends ClipperView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "RecordMRNView";

    public final TextureView textureView;
    public final Map<String, ElsaEffectInfo> filters = new LinkedHashMap<>();
    public ElsaInitConfig initConfig;
    public ElsaModel model;
    public Camera camera;
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public MediaRecorder recorder;
    public String recordPath;
    public float recordSpeed = 1f;
    public long recordStartTime;
    public MediaPlayer musicPlayer;
    public boolean previewRequested;

    public RecordMRNView(@NonNull ReactContext context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 保存配置，cameraFacing选择前/后置相机 */
    public void init(ElsaInitConfig config) {
        initConfig = config;
        cameraFacing = config.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** 打开相机并预览；预览面就绪前只记下请求 */
    public void startPreview() {
        previewRequested = true;
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture == null || camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId(cameraFacing));
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils2.error(TAG, e);
            releaseCamera();
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putInt("camera", cameraFacing);
        sendEvent("onCameraReady", map);
    }

    public void stopPreview() {
        previewRequested = false;
        releaseCamera();
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (camera != null) {
            releaseCamera();
            startPreview();
        }
    }

    /** 录制到filePath；needAudio为false时不录麦克风，speed随完成事件带回JS */
    public void startRecord(boolean needAudio, float speed, String filePath) {
        if (camera == null || recorder != null) {
            LogUtils2.warn(TAG, "startRecord: camera not ready or already recording");
            return;
        }
        recordSpeed = speed;
        recordPath = filePath;
        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            if (needAudio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            CamcorderProfile profile = CamcorderProfile.get(cameraId(cameraFacing), CamcorderProfile.QUALITY_HIGH);
            if (needAudio) {
                recorder.setProfile(profile);
            } else {
                recorder.setOutputFormat(profile.fileFormat);
                recorder.setVideoFrameRate(profile.videoFrameRate);
                recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                recorder.setVideoEncodingBitRate(profile.videoBitRate);
                recorder.setVideoEncoder(profile.videoCodec);
            }
            recorder.setOutputFile(filePath);
            recorder.setPreviewDisplay(new Surface(textureView.getSurfaceTexture()));
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils2.error(TAG, e);
            finishRecord(false);
            return;
        }
        recordStartTime = System.currentTimeMillis();
        if (musicPlayer != null) {
            musicPlayer.start();
        }
        WritableMap map = Arguments.createMap();
        map.putString("path", filePath);
        sendEvent("onRecordStarted", map);
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        boolean success = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtils2.error(TAG, e);
            success = false;
        }
        finishRecord(success);
    }

    /** 结束录制并删除已录文件 */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignore) {
        }
        releaseRecorder();
        if (recordPath != null) {
            new java.io.File(recordPath).delete();
        }
    }

    private void finishRecord(boolean success) {
        releaseRecorder();
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        WritableMap map = Arguments.createMap();
        map.putInt("success", success ? 1 : 0);
        map.putString("path", recordPath);
        map.putDouble("duration", (System.currentTimeMillis() - recordStartTime) / 1000.0);
        map.putDouble("recordSpeed", recordSpeed);
        sendEvent("onRecordComplete", map);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignore) {
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        cancelRecord();
        releaseCamera();
        clearMusic();
    }

    public void setMusic(ElsaEffectInfo effectInfo, boolean loop) {
        clearMusic();
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(effectInfo.resourcePath);
            musicPlayer.setLooping(loop);
            musicPlayer.prepare();
        } catch (Exception e) {
            LogUtils2.error(TAG, e);
            clearMusic();
        }
    }

    public void startMusic() {
        if (musicPlayer != null) {
            musicPlayer.seekTo(0);
            musicPlayer.start();
        }
    }

    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void resumeMusic() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    public void stopMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicPlayer.seekTo(0);
        }
    }

    /** 跳到seconds秒 */
    public void seekMusic(float seconds) {
        if (musicPlayer != null) {
            musicPlayer.seekTo((int) (seconds * 1000));
        }
    }

    public void clearMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public void setFilter(ElsaEffectInfo effectInfo) {
        filters.put(effectInfo.resourcePath, effectInfo);
    }

    /** 按shaderId删除滤镜 */
    public void deleteFilter(ElsaEffectInfo effectInfo) {
        for (Map.Entry<String, ElsaEffectInfo> entry : new ArrayList<>(filters.entrySet())) {
            if (effectInfo.shaderId != null && effectInfo.shaderId.equals(entry.getValue().shaderId)) {
                filters.remove(entry.getKey());
            }
        }
    }

    public void updateFilterParam(ElsaEffectInfo effectInfo) {
        for (ElsaEffectInfo filter : filters.values()) {
            if (effectInfo.shaderId != null && effectInfo.shaderId.equals(filter.shaderId)) {
                filter.paramName = effectInfo.paramName;
                filter.paramValue = effectInfo.paramValue;
            }
        }
    }

    public void setModel(ElsaModel model) {
        this.model = model;
    }

    /** 对焦到View坐标(x, y)处 */
    public void setFocusPoint(float x, float y) {
        if (camera == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() <= 0) {
            return;
        }
        int cx = (int) (x / getWidth() * 2000 - 1000);
        int cy = (int) (y / getHeight() * 2000 - 1000);
        Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
        parameters.setFocusAreas(areas);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);
        camera.autoFocus(null);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    public void setExposureValue(int exposure) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(Math.max(parameters.getMinExposureCompensation(),
                Math.min(parameters.getMaxExposureCompensation(), exposure)));
        camera.setParameters(parameters);
    }

    /** 0关闭，1常亮，其它自动 */
    public void startFlash(int flashMode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode == 0 ? Camera.Parameters.FLASH_MODE_OFF
                : flashMode == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_AUTO);
        camera.setParameters(parameters);
    }

    /** 按倍数缩放，取最接近的相机档位 */
    public void setZoomRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        int zoom = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i) <= ratio * 100) {
                zoom = i;
            }
        }
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    /** 设置所在页面的亮度(0~1)并回调当前亮度 */
    public void setScreenBrightness(float brightness) {
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            activity.getWindow().setAttributes(attributes);
        }
        getScreenBrightness();
    }

    public void getScreenBrightness() {
        Activity activity = reactContext.getCurrentActivity();
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        WritableMap map = Arguments.createMap();
        map.putDouble("brightNess", brightness);
        sendEvent("onScreenBrightnessChanged", map);
    }

    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (previewRequested) {
            startPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
