/*
 * Wraps an ElsaRecordView that fills this view and forwards camera and recording calls from JS to
 * it. This view registers itself as that record view's listener and reports camera readiness,
 * record start and completion back to JS as events. startRecord stores the output path and speed
 * so the later callbacks can report them. A separate MediaPlayer plays background music; setMusic
 * creates it and clearMusic or release frees it. Every music method does nothing while no player
 * exists.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.elsa.clipper.core.view.ElsaRecordView;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.RenderOptions;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.cameracontrol.CameraConfigListener;
import com.meituan.elsa.intf.recorder.RecordListener;

import java.io.File;

/**
 * 拍摄View：预览和录制交给ElsaRecordView，结果以事件发回JS；MediaPlayer播放配乐
 */
@SuppressLint("ViewConstructor")
public class RecordMRNView extends ClipperView implements RecordListener, CameraConfigListener {
    private static final String TAG = "RecordMRNView";

    /**
     * Created in the constructor and never replaced; this view is set as both encoder and camera
     * callback, so the overridden listener methods below receive its events.
     */
    public final ElsaRecordView recordView;
    /**
     * Output path of the last startRecord, reported by onRecordStart and on record errors; it is
     * null before the first recording.
     */
    public String recordPath;
    /**
     * Speed of the last startRecord, echoed in onRecordComplete; it stays 1 until a recording is
     * started.
     */
    public float recordSpeed = 1f;
    /**
     * Null when no music is set, after clearMusic or release, and after a failed setMusic.
     */
    public MediaPlayer musicPlayer;

    public RecordMRNView(@NonNull ReactContext context) {
        super(context);
        recordView = new ElsaRecordView(context);
        recordView.setEncoderCallback(this);
        recordView.setCameraCallback(this);
        addView(recordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(ElsaInitConfig config) {
        // The ratio is always the record view's default, so this entry point cannot choose a
        // different one.
        recordView.init(config, ElsaRecordView.DEFAULT_RATIO);
    }

    public void startPreview() {
        recordView.startPreview();
    }

    /** 录制器的pauseRecord即停止相机预览 */
    public void stopPreview() {
        recordView.pauseRecord();
    }

    /** 录制器的stopPreview切换前/后置相机 */
    public void switchCamera() {
        recordView.recorder.stopPreview();
    }

    /** needAudio决定是否录入音轨，speed随完成事件带回JS */
    public void startRecord(boolean needAudio, float speed, String filePath) {
        // Both fields are stored before recording starts, so onRecordStart and any error callback
        // see this call's values even if they fire during startRecord.
        recordSpeed = speed;
        recordPath = filePath;
        recordView.startRecord(new RecordConfig.RecordConfigBuilder().setOutputFile(new File(filePath))
                .setScale(speed).setHardwareEncode(needAudio).build());
    }

    public void stopRecord() {
        recordView.stopRecord();
    }

    /** 录制器的reset结束录制并删除已录文件，不回调JS */
    public void cancelRecord() {
        recordView.reset();
    }

    public void release() {
        // Music is cleared after the recorder is released; on a second call musicPlayer is already
        // null, so the music step is skipped.
        recordView.release();
        clearMusic();
    }

    @Override
    public void onConfigReady(RenderOptions options) {
        WritableMap map = Arguments.createMap();
        // reversed（画面镜像）即前置相机
        map.putInt("camera", options.reversed ? 1 : 0);
        sendEvent("onCameraReady", map);
    }

    @Override
    public void onRecordStart() {
        WritableMap map = Arguments.createMap();
        map.putString("path", recordPath);
        sendEvent("onRecordStarted", map);
    }

    @Override
    public void onRecordFinished(String path) {
        sendRecordComplete(1, path);
    }

    @Override
    public void onRecordError(int code, String msg) {
        LogUtils2.warn(TAG, "record error " + code + ": " + msg);
        // The error callback carries no path, so the path given to startRecord is reported with
        // success 0; code and msg go only to the log.
        sendRecordComplete(0, recordPath);
    }

    private void sendRecordComplete(int success, String path) {
        WritableMap map = Arguments.createMap();
        map.putInt("success", success);
        map.putString("path", path);
        // duration is wall-clock seconds since recordView.startTime, measured when this event is
        // built: a startTime 4500 ms earlier gives 4.5.
        map.putDouble("duration", (System.currentTimeMillis() - recordView.startTime) / 1000.0);
        // recordSpeed is sent separately, and duration is not scaled by it.
        map.putDouble("recordSpeed", recordSpeed);
        sendEvent("onRecordComplete", map);
    }

    public void setMusic(ElsaEffectInfo effectInfo, boolean loop) {
        // Any previous player is released first, so at most one player exists at a time.
        clearMusic();
        musicPlayer = new MediaPlayer();
        try {
            musicPlayer.setDataSource(effectInfo.resourcePath);
            musicPlayer.setLooping(loop);
            // prepare is synchronous, so this call blocks until the source is ready. On any
            // failure the half-built player is released and musicPlayer ends null, which turns the
            // later music calls into no-ops.
            musicPlayer.prepare();
        } catch (Exception e) {
            LogUtils2.error(TAG, e);
            clearMusic();
        }
    }

    public void startMusic() {
        if (musicPlayer != null) {
            // startMusic always restarts from the beginning; resumeMusic continues from the
            // current position instead.
            musicPlayer.seekTo(0);
            musicPlayer.start();
        }
    }

    public void pauseMusic() {
        // The isPlaying check makes pausing an already paused player do nothing.
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void resumeMusic() {
        // Starts whenever the player is not playing, so it also starts a prepared player that was
        // never started, from its current position.
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    public void stopMusic() {
        // Stop is a pause plus a rewind to 0; the player stays prepared, so startMusic or
        // resumeMusic can play it again.
        pauseMusic();
        seekMusic(0);
    }

    /** 跳到seconds秒 */
    public void seekMusic(float seconds) {
        if (musicPlayer != null) {
            // Seconds become whole milliseconds, truncated: 2.5 gives 2500 and 1.0009 gives 1000.
            musicPlayer.seekTo((int) (seconds * 1000));
        }
    }

    public void clearMusic() {
        if (musicPlayer != null) {
            // A released player cannot be reused, so the field is nulled to make every other music
            // method skip it.
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    // 录制器和它的相机设备都没有滤镜、对焦、闪光灯的接口（特效渲染器藏在录制器内部），这几个调用不做事
    public void setFilter(ElsaEffectInfo effectInfo) {
    }

    public void deleteFilter(ElsaEffectInfo effectInfo) {
    }

    public void updateFilterParam(ElsaEffectInfo effectInfo) {
    }

    public void setFocusPoint(float x, float y) {
    }

    public void startFlash(int flashMode) {
    }

    public void setModel(ElsaModel model) {
        recordView.setModel(model);
    }

    public void setExposureValue(int exposure) {
        recordView.setExposureValue(exposure);
    }

    public void setZoomRatio(float ratio) {
        recordView.setZoomRatio(ratio);
    }

    /** 设置所在页面的亮度(0~1)并回调当前亮度 */
    public void setScreenBrightness(float brightness) {
        // Only the current activity's window changes; with no activity nothing is set, but the
        // event is still sent, with -1.
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // A window brightness overrides the system setting only for this window; a negative
            // value means no override.
            attributes.screenBrightness = brightness;
            activity.getWindow().setAttributes(attributes);
        }
        getScreenBrightness();
    }

    public void getScreenBrightness() {
        Activity activity = reactContext.getCurrentActivity();
        // Reports -1 both when there is no activity and when the window has no brightness
        // override, so JS cannot tell the two cases apart.
        float brightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        WritableMap map = Arguments.createMap();
        // The key is spelled brightNess, and JS must read that exact spelling.
        map.putDouble("brightNess", brightness);
        sendEvent("onScreenBrightnessChanged", map);
    }
}
