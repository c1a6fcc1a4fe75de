// Stand-in for the JNI entry points of the native video editor engine (the Elsa clipper library), which is not on
// this machine. No engine object can be made: objInit answers 0 (no handle), every call on a handle answers -1 (the
// engine's invalid-handle code), the media probes answer 0, "" and false. Callers take their own fallbacks from these
// answers (VideoMetadata2 for a video's duration); nothing throws.
package com.meituan.elsa.video.jni;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;

import java.util.List;

public class VideoJNI {
    /** The engine's answer for a call on a handle it does not hold. */
    static final int INVALID_HANDLE = -1;

    public static long objInit(String codecConfigJson) {
        return 0;
    }

    public static int prepareMediaInfos(long handle, ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> mediaInfos, String persistPath,
                                        int limitWidth, int limitHeight, int limitFps) {
        return INVALID_HANDLE;
    }

    public static void initClipperMethod() {
    }

    public static long getElsaClipperInstance(long handle) {
        return INVALID_HANDLE;
    }

    public static void objFree(long handle) {
    }

    public static int clip(long handle, int startPos, int endPos) {
        return INVALID_HANDLE;
    }

    public static int addEffect(long handle, String pyScriptName, String jsonString, ElsaEffectInfo effectInfo) {
        return INVALID_HANDLE;
    }

    public static int updateEffect(long handle, String pyScriptName, String shaderId, String operation) {
        return INVALID_HANDLE;
    }

    public static int deleteEffect(long handle, String pyScriptName, String jsonString) {
        return INVALID_HANDLE;
    }

    public static String getTemplateJson(long handle) {
        return "";
    }

    public static int generateComposeVideoFile(long handle, String param, String waterMarkPath, int x, int index, int y, int width) {
        return INVALID_HANDLE;
    }

    public static void stopGenerateVideoFile(long handle) {
    }

    public static double getComposeProgress(long handle) {
        return 0;
    }

    /** 0: the engine read no duration. */
    public static int getVideoDuration(String path) {
        return 0;
    }

    public static int getAudioDuration(String path) {
        return 0;
    }

    /** "": no meta info read. */
    public static String getMetaInfo(String path) {
        return "";
    }

    public static boolean isSupportDecoding(String path) {
        return false;
    }
}
