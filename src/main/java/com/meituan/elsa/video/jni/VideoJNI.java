package com.meituan.elsa.video.jni;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;
import com.meituan.elsa.bean.clipper.ElsaTrackInfo;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;

import java.util.List;

/** JNI entry points of the native video editor; callers load its library first and catch failures. */
public class VideoJNI {
    public static native long objInit(String codecConfigJson);

    public static native int prepareMediaInfos(long handle, ElsaTrackInfo trackInfo, List<ElsaClipperMediaInfo> mediaInfos, String persistPath,
                                               int limitWidth, int limitHeight, int limitFps);

    public static native void initClipperMethod();

    public static native long getElsaClipperInstance(long handle);

    public static native void objFree(long handle);

    public static native int clip(long handle, int startPos, int endPos);

    public static native int addEffect(long handle, String pyScriptName, String jsonString, ElsaEffectInfo effectInfo);

    public static native int updateEffect(long handle, String pyScriptName, String shaderId, String operation);

    public static native int deleteEffect(long handle, String pyScriptName, String jsonString);

    public static native String getTemplateJson(long handle);

    public static native int generateComposeVideoFile(long handle, String param, String waterMarkPath, int x, int index, int y, int width);

    public static native void stopGenerateVideoFile(long handle);

    public static native double getComposeProgress(long handle);

    public static native int getVideoDuration(String path);

    public static native int getAudioDuration(String path);

    public static native String getMetaInfo(String path);

    public static native boolean isSupportDecoding(String path);
}
