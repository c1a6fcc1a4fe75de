// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: the video editor. Thumbnails are read from the file with MediaMetadataRetriever;
// preview and export need the native library and report failure without it.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class TXVideoEditer {
    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private String videoPath;
    private long durationMs;
    private long cutStart;
    private long cutEnd;
    private float ratio = 1f;
    private Bitmap filter;
    private TXVideoEditConstants.TXPreviewParam previewParam;
    private TXThumbnailListener thumbnailListener;
    private TXVideoPreviewListener previewListener;
    private TXVideoProcessListener processListener;
    private TXVideoGenerateListener generateListener;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the file is a readable video, -1 otherwise. */
    public int setVideoPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0 : Long.parseLong(duration);
            videoPath = path;
            cutStart = 0;
            cutEnd = durationMs;
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        previewParam = param;
    }

    public void setSpecialRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    /**
     * Only stored in this stub: no preview or export applies it, unlike the SDK.
     */
    public void setFilter(Bitmap bitmap) {
        filter = bitmap;
    }

    /** Evenly spaced frames over the cut range, delivered in order. */
    public void getThumbnail(int count, int width, int height, boolean autoAdjust, TXThumbnailListener listener) {
        TXThumbnailListener target = listener != null ? listener : thumbnailListener;
        if (videoPath == null || target == null || count <= 0) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            long span = Math.max(0, cutEnd - cutStart);
            for (int i = 0; i < count; i++) {
                long timeMs = cutStart + span * i / count;
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null && width > 0 && height > 0) {
                    frame = Bitmap.createScaledBitmap(frame, width, height, true);
                }
                target.onThumbnail(i, timeMs, frame);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Never plays anything. Without the library it only calls onPreviewFinished, and with the
     * library loaded it does nothing. The SDK plays the range into the preview view.
     */
    public void startPlayFromTime(long start, long end) {
        if (!LiteavLibrary.load() && previewListener != null) {
            previewListener.onPreviewFinished();
        }
    }

    /**
     * Empty in this stub, unlike the SDK, which pauses preview playback.
     */
    public void pausePlay() {
    }

    /**
     * Runs on the calling thread and never calls onGenerateProgress. The SDK exports in the
     * background and reports progress before onGenerateComplete.
     */
    public void generateVideo(int resolution, String outputPath) {
        if (generateListener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = LiteavLibrary.load() ? nativeGenerate(videoPath, cutStart, cutEnd, resolution, outputPath) : -1;
            result.descMsg = result.retCode == 0 ? "" : LiteavLibrary.load() ? "video export failed" : "video editor library not loaded";
            generateListener.onGenerateComplete(result);
        }
    }

    private static native int nativeGenerate(String videoPath, long cutStart, long cutEnd, int resolution, String outputPath);

    /**
     * Empty in this stub, unlike the SDK, which stops a running export.
     */
    public void cancel() {
    }

    public void release() {
        videoPath = null;
        thumbnailListener = null;
        previewListener = null;
        processListener = null;
        generateListener = null;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        thumbnailListener = listener;
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        previewListener = listener;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        processListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }
}
