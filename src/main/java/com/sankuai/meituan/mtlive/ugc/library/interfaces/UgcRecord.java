/*
 * Declares the recorder operations a UGC engine provides: a camera preview from a
 * SimpleRecordConfig into a UgcPreviewView, starting, pausing and stopping a recording into video
 * and cover paths, camera switching and snapshots. It also exposes the recorded parts and takes
 * listeners for recording events and per-texture processing.
 */
package com.sankuai.meituan.mtlive.ugc.library.interfaces;

import com.sankuai.meituan.mtlive.ugc.library.SimpleRecordConfig;
import com.sankuai.meituan.mtlive.ugc.library.SnapshotListener;
import com.sankuai.meituan.mtlive.ugc.library.UgcPreviewView;
import com.sankuai.meituan.mtlive.ugc.library.VideoRecordListener;

/** Short-video recorder of a UGC engine. */
public interface UgcRecord {
    /** Hook on each camera texture before it is recorded. */
    interface CustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onDetectFacePoints(float[] points);

        void onTextureDestroyed();
    }

    int stopRecord();

    int pauseRecord();

    void stopCameraPreview();

    int startRecord(String videoOutPath, String coverOutputPath);

    UgcPartsManager getPartsManager();

    void release();

    boolean switchCamera(boolean frontCamera);

    void snapshot(SnapshotListener listener);

    int startCameraSimplePreview(SimpleRecordConfig config, UgcPreviewView previewView);

    void setVideoRecordListener(VideoRecordListener listener);

    void setVideoProcessListener(CustomProcessListener listener);
}
