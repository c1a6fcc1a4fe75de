/*
 * Declares a video editor. setVideoPath opens a source and initWithPreview binds a preview view.
 * The editor can play or cut a time range, apply a filter bitmap, set a ratio, produce thumbnails
 * and export with generateVideo. Four nested listener interfaces carry thumbnail, preview,
 * processing and export progress back to the caller.
 */
package com.sankuai.meituan.mtlive.ugc.library.interfaces;

import android.graphics.Bitmap;

import com.sankuai.meituan.mtlive.ugc.library.GenerateResult;
import com.sankuai.meituan.mtlive.ugc.library.PreviewParam;

/** Video editor of a UGC engine: preview, cut, filter, thumbnails and export. */
public interface UgcVideoEditor {
    interface ThumbnailListener {
        /**
         * Receives each thumbnail with its index and its time in milliseconds.
         */
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    interface PreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    interface VideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(GenerateResult result);
    }

    interface VideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(GenerateResult result);
    }

    void generateVideo(int resolution, String outputPath);

    void cancel();

    void initWithPreview(PreviewParam previewParam);

    void setSpecialRatio(float ratio);

    void setCutFromTime(long startTime, long endTime);

    void getThumbnail(int thumbCount, int width, int height, boolean autoAdjust, ThumbnailListener listener);

    void pausePlay();

    void startPlayFromTime(long playStartTime, long playEndTime);

    int setVideoPath(String videoPath);

    void release();

    void setFilter(Bitmap bitmap);

    void setPreviewListener(PreviewListener listener);

    void setVideoProcessListener(VideoProcessListener listener);

    void setThumbnailListener(ThumbnailListener listener);

    void setVideoGenerateListener(VideoGenerateListener listener);
}
