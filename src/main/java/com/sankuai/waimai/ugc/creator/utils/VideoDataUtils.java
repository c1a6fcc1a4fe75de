/*
 * Creates time-named files in the creator's external storage for recordings, exports and photos,
 * and reads a local video back into a VideoData with size, duration and a saved cover image.
 * parseVideoData uses saveBitmap for the cover, loadVideoData adds an md5 item id on top of
 * parseVideoData, and failures at any step come back as null rather than as an exception.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files the creator writes (recordings, exports, photos) and the media data read back from them.
 */
public class VideoDataUtils {

    /** A new empty mp4 file for a recording; null when storage is not there. */
    @Nullable
    public static File createVideoFile() {
        // The millisecond clock makes the name, so the path is video/record_<millis>.mp4.
        return FileUtils.getExternalFile("video/record_" + System.currentTimeMillis() + ".mp4", true);
    }

    /** The path an export is written to; null when storage is not there. */
    @Nullable
    public static String createOutputPath() {
        File file = FileUtils.getExternalFile("video/export_" + System.currentTimeMillis() + ".mp4", true);
        return file != null ? file.getAbsolutePath() : null;
    }

    /** Reads size, duration and a cover frame of a local video; null when the file is missing or unreadable. */
    @Nullable
    public static VideoData parseVideoData(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Metadata width and height describe the stored frame; a 90 or 270 degree rotation
            // means it plays turned, so 1920x1080 with rotation 90 becomes width 1080, height
            // 1920.
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
            // Duration is in milliseconds; a missing or bad value becomes 0 through parseInt.
            long duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            File file = new File(videoPath);
            VideoData data = new VideoData(videoPath, videoPath, (int) file.length(), width, height,
                    file.getName(), null, file.lastModified(), duration, videoPath);
            // The first frame becomes the cover; when no frame can be read the data has no cover
            // and is still returned.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                data.coverImage = saveBitmap(null, frame);
            }
            return data;
        } catch (Exception e) {
            LogUtils2.logException(e);
            return null;
        } finally {
            // The retriever is released on every path, and a failure while releasing does not
            // replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A recorded video with its item id set. */
    @Nullable
    public static VideoData loadVideoData(String videoPath) {
        VideoData data = parseVideoData(videoPath);
        if (data != null) {
            // The id derives only from localIdentifier, so the same identifier always yields the
            // same id.
            data.itemId = getItemId(data.localIdentifier);
        }
        return data;
    }

    /** Writes the bitmap as a jpeg into creator storage; null when that fails. */
    @Nullable
    public static ImageData saveBitmap(@Nullable Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = FileUtils.getExternalFile("image/photo_" + System.nanoTime() + ".jpg", true);
        if (file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; a compress that reports false returns null, as does any write
            // error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
            return null;
        }
        String path = file.getAbsolutePath();
        return new ImageData(path, path, (int) file.length(), bitmap.getWidth(), bitmap.getHeight(),
                file.getName(), null, file.lastModified());
    }

    /** A stable id for a local media item: the md5 of its local identifier. */
    public static String getItemId(String localIdentifier) {
        if (TextUtils.isEmpty(localIdentifier)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(localIdentifier.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads back to the full 32 hex digits of
            // a 16-byte digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // When hashing fails the identifier itself serves as the id.
            return localIdentifier;
        }
    }

    private static int parseInt(String value) {
        try {
            // Trims before parsing, so " 90" gives 90; null, empty or non-numeric text gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
