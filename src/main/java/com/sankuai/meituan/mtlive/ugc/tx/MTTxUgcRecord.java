/*
 * Implements the shared UgcRecord recording interface on top of the Tencent TXUGCRecord SDK. The
 * constructor obtains the recorder and derives the beauty and parts wrappers from it, so all three
 * share one underlying SDK recorder. Most methods forward straight to the recorder and return its
 * result codes unchanged. Listener setters wrap the library's own listener types in SDK listener
 * objects, and config and result types are copied field by field between the library and SDK
 * classes, so both sides stay decoupled.
 */
package com.sankuai.meituan.mtlive.ugc.tx;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mtlive.ugc.library.RecordResult;
import com.sankuai.meituan.mtlive.ugc.library.SimpleRecordConfig;
import com.sankuai.meituan.mtlive.ugc.library.SnapshotListener;
import com.sankuai.meituan.mtlive.ugc.library.UgcPreviewView;
import com.sankuai.meituan.mtlive.ugc.library.VideoRecordListener;
import com.sankuai.meituan.mtlive.ugc.library.interfaces.UgcPartsManager;
import com.sankuai.meituan.mtlive.ugc.library.interfaces.UgcRecord;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

/**
 * 视频录制
 * <br>
 * 基于 TXUGCRecord 的视频录制实现。
 */
public class MTTxUgcRecord implements UgcRecord {

    static {
        PaladinFacade.recordId(6304016900436181504L);
    }

    /**
     * Kept for later view creation: startCameraSimplePreview builds its TXCloudVideoView with this
     * context.
     */
    public Context context;
    /**
     * Shared SDK recorder behind every method here, including the beauty and parts wrappers
     * created from it.
     */
    public TXUGCRecord recorder;
    public MTTxUgcBeautyManager beautyManager;
    public UgcPartsManager partsManager;

    /**
     * The recorder must be obtained first, because both wrapper fields below are built from
     * objects the recorder hands out.
     */
    public MTTxUgcRecord(Context context) {
        this.context = context;
        recorder = TXUGCRecord.getInstance(context);
        beautyManager = new MTTxUgcBeautyManager(recorder.getBeautyManager());
        partsManager = new MTTxUgcPartsManager(recorder.getPartsManager());
    }

    /**
     * 停止录制。
     *
     * @return SDK 返回的结果码
     */
    @Override
    public int stopRecord() {
        return recorder.stopRecord();
    }

    /**
     * 暂停录制视频。
     *
     * @return SDK 返回的结果码
     */
    @Override
    public int pauseRecord() {
        return recorder.pauseRecord();
    }

    /**
     * 停止相机预览。
     */
    @Override
    public void stopCameraPreview() {
        recorder.stopCameraPreview();
    }

    /**
     * 开始录制视频。
     *
     * @param videoOutPath    视频保存路径。
     * @param coverOutputPath 视频首帧图片保存路径。
     * @return SDK 返回的结果码
     */
    @Override
    public int startRecord(String videoOutPath, String coverOutputPath) {
        return recorder.startRecord(videoOutPath, coverOutputPath);
    }

    /**
     * 获取片段管理对象。
     */
    @Override
    public UgcPartsManager getPartsManager() {
        return partsManager;
    }

    /**
     * 释放录制器。
     */
    @Override
    public void release() {
        recorder.release();
    }

    /**
     * 切换摄像头。
     */
    @Override
    public boolean switchCamera(boolean frontCamera) {
        return recorder.switchCamera(frontCamera);
    }

    /**
     * A null listener is passed on as null to the SDK; otherwise the SDK callback is wrapped so
     * the caller only sees the library's SnapshotListener type.
     */
    @Override
    public void snapshot(SnapshotListener listener) {
        if (listener == null) {
            recorder.snapshot(null);
            return;
        }
        recorder.snapshot(new TXRecordCommon.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                // The Bitmap is handed over as is, without copying or scaling.
                listener.onSnapshot(bitmap);
            }
        });
    }

    /**
     * Builds a fresh TXCloudVideoView, attaches it to previewView filling it in both directions,
     * then starts the SDK preview on that view with the converted config.
     */
    @Override
    public int startCameraSimplePreview(SimpleRecordConfig config, UgcPreviewView previewView) {
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        // Each call adds another child view to previewView; no earlier view is removed here.
        previewView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null config is converted to null by buildSimpleConfig and passed through to the SDK
        // unchanged.
        return recorder.startCameraSimplePreview(buildSimpleConfig(config), videoView);
    }

    /**
     * Passing null clears the SDK listener; otherwise the three SDK callbacks are relayed to the
     * library listener.
     */
    @Override
    public void setVideoRecordListener(VideoRecordListener listener) {
        if (listener == null) {
            recorder.setVideoRecordListener(null);
            return;
        }

        recorder.setVideoRecordListener(new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                // The SDK result is converted into a library RecordResult; a null SDK result
                // reaches the listener as null.
                listener.onRecordComplete(convertRecordResult(MTTxUgcRecord.this, result));
            }

            @Override
            public void onRecordEvent(int event, Bundle bundle) {
                // Event codes and the Bundle pass through untouched, so their meaning is the
                // SDK's.
                listener.onRecordEvent(event, bundle);
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                listener.onRecordProgress(milliSecond);
            }
        });
    }

    /**
     * Passing null clears the SDK hook; otherwise texture and face callbacks are relayed to the
     * library listener.
     */
    @Override
    public void setVideoProcessListener(UgcRecord.CustomProcessListener listener) {
        if (listener == null) {
            recorder.setVideoProcessListener(null);
            return;
        }
        recorder.setVideoProcessListener(new TXUGCRecord.VideoCustomProcessListener() {
            @Override
            public int onTextureCustomProcess(int textureId, int width, int height) {
                // The returned texture id goes back to the SDK as is, so the listener's value
                // decides which texture the SDK continues with.
                return listener.onTextureCustomProcess(textureId, width, height);
            }

            @Override
            public void onDetectFacePoints(float[] points) {
                listener.onDetectFacePoints(points);
            }

            @Override
            public void onTextureDestroyed() {
                listener.onTextureDestroyed();
            }
        });
    }

    /**
     * Copies the four shared fields (cover path, return code, message, video path) into a new
     * RecordResult; null input yields null.
     */
    public final RecordResult toRecordResult(TXRecordCommon.TXRecordResult result) {
        if (result == null) {
            return null;
        }
        RecordResult ret = new RecordResult();
        ret.coverPath = result.coverPath;
        ret.retCode = result.retCode;
        ret.descMsg = result.descMsg;
        ret.videoPath = result.videoPath;

        return ret;
    }

    /**
     * Copies the nine preview and recording settings one to one into a new SDK config; null input
     * yields null rather than a default config.
     */
    public final TXRecordCommon.TXUGCSimpleConfig buildSimpleConfig(SimpleRecordConfig config) {
        if (config == null) {
            return null;
        }
        TXRecordCommon.TXUGCSimpleConfig ret = new TXRecordCommon.TXUGCSimpleConfig();
        ret.videoQuality = config.videoQuality;
        ret.watermark = config.watermark;
        ret.watermarkX = config.watermarkX;
        ret.watermarkY = config.watermarkY;
        ret.isFront = config.isFront;
        ret.touchFocus = config.touchFocus;
        ret.minDuration = config.minDuration;
        ret.maxDuration = config.maxDuration;
        ret.needEdit = config.needEdit;
        return ret;
    }

    /**
     * Static entry used from the anonymous listener so conversion runs through the given
     * instance's toRecordResult.
     */
    public static RecordResult convertRecordResult(MTTxUgcRecord ugcRecord, TXRecordCommon.TXRecordResult result) {
        return ugcRecord.toRecordResult(result);
    }
}
