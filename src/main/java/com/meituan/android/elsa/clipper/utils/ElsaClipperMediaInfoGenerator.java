/*
 * Builds clip media descriptions from file paths. MediaCategory.fromPath picks the media type,
 * which then drives the rotation, scaled size and duration lookups. The results are assembled with
 * the path used as both media id and asset id. createMediaInfoList numbers the paths by list
 * position and marks none as background music. Failures in the VideoMetadata2 and EXIF lookups are
 * logged and leave zeros instead of stopping the build.
 */
package com.meituan.android.elsa.clipper.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Size;

import com.meituan.android.edfu.utils.ImageUtils;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.elsa.enumation.MediaCategory;
import com.meituan.elsa.util.SizeCalculator;
import com.meituan.elsa.video.jni.VideoJNI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ElsaClipperMediaInfoGenerator {

    /**
     * A null or empty path yields null, and createMediaInfoList then adds that null to its list.
     */
    public static ElsaClipperMediaInfo buildMediaInfo(String path, int index, boolean isBgm, ElsaClipperOverlay overlay) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ElsaClipperMediaType mediaType = getMediaType(path);
        double rotation = getRotation(path, mediaType) ;
        // Rotation must be computed before size, since a quarter-turn rotation swaps width and height.
        int[] size = calculateSize(path, mediaType, rotation, overlay);
        double duration = getDuration(path, mediaType);

        // The X and Y values are half of the overlay's index and x numbers, the same two numbers
        // handed to SizeCalculator, using integer division, so 1081 gives 540.
        return new ElsaClipperMediaInfo.Builder()
                .setElsaClipperMediaType(mediaType)
                .setMediaId(getMediaId(path))
                .setAssetId(getAssetId(path))
                .setFilePath(path)
                .setHeight(size[1])
                .setWidth(size[0])
                .setXValue(overlay.getIndex() / 2)
                .setYValue(overlay.getX() / 2)
                .setDuration(duration)
                .setRotate(rotation)
                .setIndex(index)
                .setIsBgm(isBgm)
                .build();
    }

    public static List<ElsaClipperMediaInfo> createMediaInfoList(List<String> paths, ElsaClipperOverlay overlay) {
        List<ElsaClipperMediaInfo> list = new ArrayList<>();
        // Index i is the position in paths, so the first path gets index 0.
        for (int i = 0; i < paths.size(); i++) {
            list.add(createMediaInfo(paths.get(i), i, overlay));
        }
        return list;
    }

    public static ElsaClipperMediaType getMediaType(String path) {
        ElsaClipperMediaType mediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_UNKNOWN;
        // Any category other than video, audio or image stays ELSA_CLIPPER_MEDIA_UNKNOWN.
        MediaCategory category = MediaCategory.fromPath(path);
        if (category == MediaCategory.VIDEO) {
            mediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO;
        } else if (category == MediaCategory.AUDIO) {
            mediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_AUDIO;
        } else if (category == MediaCategory.IMAGE) {
            mediaType = ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE;
        }
        return mediaType;
    }

    public static double getDuration(String path, ElsaClipperMediaType mediaType) {
        double duration = 0;
        if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            // Images get a fixed duration of 3000, while audio and unknown types keep 0.
            duration = 3000;
        } else if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            int videoDuration = VideoJNI.getVideoDuration(path);
            try{
                // A native result of 0 is treated as missing and retried with VideoMetadata2; if
                // that throws, the duration stays 0.
                if(videoDuration == 0){
                    videoDuration = VideoMetadata2.getDuration(path);
                }
            }catch (Throwable throwable){
                LogFacade.logError("ElsaClipper_", "ElsaClipperMediaInfoGenerator", throwable);
            }
            duration = videoDuration;
        }
        return duration;
    }

    public static double getRotation(String path, ElsaClipperMediaType mediaType) {
        int rotation = 0;
        // Videos read rotation from VideoMetadata2, audio and unknown types keep 0, and a lookup
        // that throws also leaves 0.
        if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            try {
                rotation = VideoMetadata2.getRotation(path);
            } catch (Throwable throwable) {
                LogFacade.logError("ElsaClipper_", "ElsaClipperMediaInfoGenerator", throwable);
            }
        } else if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            try {
                rotation = ImageUtils.getExifRotation(path);
                // 这些取值按不旋转处理
                if(rotation == 2
                        || rotation == 4
                        || rotation == 0
                        || rotation == 180){
                    rotation = 0;
                }
            } catch (IOException e) {
                LogFacade.logError("ElsaClipper_", "ElsaClipperMediaInfoGenerator", e);
            }
        }
        return rotation;
    }

    public static int[] calculateSize(String path, ElsaClipperMediaType mediaType, double rotation, ElsaClipperOverlay overlay) {
        int[] size = {0, 0};
        // The overlay's index and x values are passed to SizeCalculator as its last two arguments
        // for both video and image.
        int idx = overlay.getIndex();
        int idy = overlay.getX();
        if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_VIDEO) {
            try {
                Size s = VideoMetadata2.getSize(path);
                int width = s.getWidth();
                int height = s.getHeight();
                // With a quarter-turn rotation a 1920x1080 video is passed as 1080x1920 before scaling.
                int[] s2 = SizeCalculator.calculate(rotation % 180 == 0 ? width : height, rotation % 180 == 0 ? height : width, idx, idy);
                size[0] = s2[0];
                size[1] = s2[1];
            } catch (Throwable throwable) {
                LogFacade.logError("ElsaClipper_", "ElsaClipperMediaInfoGenerator", throwable);
            }
        } else if (mediaType == ElsaClipperMediaType.ELSA_CLIPPER_MEDIA_IMAGE) {
            // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Any nonzero rotation left after getRotation's mapping, such as 90 or 270, swaps
            // width and height here; this branch checks for zero rather than using modulo 180.
            int[] s = SizeCalculator.calculate(rotation == 0 ? options.outWidth : options.outHeight,
                    rotation == 0 ? options.outHeight : options.outWidth, idx, idy);
            size[0] = s[0];
            size[1] = s[1];
        }
        // Audio and unknown types, and a video whose size lookup threw, return {0, 0}.
        return size;
    }

    public static ElsaClipperMediaInfo createMediaInfo(String path, int index, ElsaClipperOverlay overlay) {
        return buildMediaInfo(path, index, false, overlay);
    }

    /**
     * Both ids are the unchanged path, so two infos built from the same file share the same ids.
     */
    public static String getMediaId(String originPath){
        return originPath;
    }

    public static String getAssetId(String originPath){
        return originPath;
    }

}
