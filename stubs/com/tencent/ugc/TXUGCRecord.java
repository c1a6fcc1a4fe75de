// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: the camera recorder. Camera capture and encoding live in the native library;
// without it every start reports START_RECORD_ERR_NOT_INIT.
package com.tencent.ugc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener recordListener;
    private VideoCustomProcessListener processListener;
    private boolean frontCamera = true;

    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestroyed();
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        if (config != null) {
            frontCamera = config.isFront;
        }
        return LiteavLibrary.load() ? nativeStartPreview(frontCamera, view) : TXRecordCommon.START_RECORD_ERR_NOT_INIT;
    }

    public int startRecord(String videoOutPath, String coverOutputPath) {
        return LiteavLibrary.load() ? nativeStartRecord(videoOutPath, coverOutputPath) : TXRecordCommon.START_RECORD_ERR_NOT_INIT;
    }

    public int pauseRecord() {
        return LiteavLibrary.load() ? nativePauseRecord() : -1;
    }

    public int stopRecord() {
        return LiteavLibrary.load() ? nativeStopRecord() : -1;
    }

    private static native int nativeStartPreview(boolean front, TXCloudVideoView view);

    private static native int nativeStartRecord(String videoOutPath, String coverOutputPath);

    private static native int nativePauseRecord();

    private static native int nativeStopRecord();

    /**
     * Does nothing in this stub, unlike the SDK, which stops the camera preview.
     */
    public void stopCameraPreview() {
    }

    /**
     * Only records the chosen camera and reports whether the library loads. Unlike the SDK, no
     * camera is switched.
     */
    public boolean switchCamera(boolean front) {
        frontCamera = front;
        return LiteavLibrary.load();
    }

    /** No frame without a running preview: the listener gets null. */
    public void snapshot(TXRecordCommon.ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(null);
        }
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        recordListener = listener;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        processListener = listener;
    }

    /**
     * Only drops the listeners and forgets the part paths, deleting no files. The SDK also frees
     * the recorder's native resources.
     */
    public void release() {
        recordListener = null;
        processListener = null;
        partsManager.partPaths.clear();
    }
}
