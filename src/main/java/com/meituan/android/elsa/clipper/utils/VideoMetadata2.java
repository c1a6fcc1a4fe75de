/*
 * Reads single metadata values of a local video file with a fresh MediaMetadataRetriever per call.
 * Each retriever is released in a finally block, so it is freed even when setDataSource or parsing
 * throws.
 */
package com.meituan.android.elsa.clipper.utils;

import android.media.MediaMetadataRetriever;
import android.util.Size;

import java.io.IOException;

/**
 * 通过MediaMetadataRetriever读取视频时长(毫秒)、旋转角度和尺寸
 */
public class VideoMetadata2 {

    public static int getDuration(String path) throws IOException {
        // The duration text is in milliseconds. If the file has no such key, extractMetadata
        // returns null and parseInt throws NumberFormatException; the same holds for rotation.
        return Integer.parseInt(read(path, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    public static int getRotation(String path) throws IOException {
        return Integer.parseInt(read(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /**
     * Opens the file once and reads both width and height from that one retriever, instead of
     * going through read twice.
     */
    public static Size getSize(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new Size(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } finally {
            retriever.release();
        }
    }

    /**
     * Shared helper for single keys: it returns the raw string, or null when the key is absent.
     */
    private static String read(String path, int key) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } finally {
            retriever.release();
        }
    }
}
