/*
 * Declares the native bindings of a retouch and effect engine, plus one Java callback. objInit
 * returns a long handle, and every other native method except getVersion takes that handle as its
 * first argument, so objInit must run before them and objFree ends the handle's use. Images go in
 * through the setImage variants, filters and models are configured, and render or renderWithParam
 * return an int from native code.
 */
package com.meituan.elsa.effect.jni;

import android.support.annotation.Keep;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.algorithm.FaceInfo;
import com.meituan.elsa.effect.render.EffectSoundPlayManager;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.ILogCallback;
import com.meituan.elsa.effect.render.ILuaConfigCallback;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so the native
 * side can find them by name.
 */
@Keep
public class JNIRetouchAlgorithm {

    /**
     * The returned value is the handle passed as ptr to the methods below.
     */
    public static native long objInit();

    public static native void objFree(long ptr);

    public static native String getVersion();

    public static native void setUserConfig(long ptr, String config);

    public static native void init(long ptr, ElsaInitConfig config);

    public static native void setTextureId(long ptr, String from, int textureId);

    public static native void registerLuaConfigCallback(long ptr, ILuaConfigCallback callback);

    public static native void registerFaceCallback(long ptr, IFaceDetectCallback faceDetection);

    public static native void registerLogCallback(long ptr, ILogCallback logCallback);

    public static native void resize(long ptr, int width, int height);

    public static native int render(long ptr);

    public static native int renderWithParam(long ptr, int stage);

    /**
     * Takes the source as a String name, while setImageWithType takes it as an int; the remaining
     * arguments are the same in both.
     */
    public static native void setImage(long ptr, String from, byte[] data, int width, int height, int format, int index, int degree, boolean mirror);

    public static native void setImageWithType(long ptr, int from, byte[] data, int width, int height, int format, int index, int degree, boolean mirror);

    public static native void setImageWrapper(long ptr, ElsaImageBuffer buffer);

    public static native void setImageWithName(long ptr, String from, ElsaImageBuffer buffer);

    public static native int getFaceCount(long ptr);

    public static native int setModelPath(long ptr, String value);

    public static native int setModel(long ptr, ElsaModel value);

    public static native void setNewFace(long ptr, boolean value);

    public static native void addFilter(long ptr, int type, String path);

    public static native int setReshapeForFilter(long ptr, String filterName, String reShapeName, float reShapeValue);

    public static native void deleteFilter(long ptr, int type, String path);

    public static native void releaseGL(long ptr);

    /**
     * Pairs with unRegisterSoundPlayer, which takes the same listener.
     */
    public static native void registerSoundPlayer(long ptr, EffectSoundPlayManager.PlayControlListener listener);
    public static native void unRegisterSoundPlayer(long ptr, EffectSoundPlayManager.PlayControlListener listener);

    /**
     * Only writes a verbose log line; the FaceInfo is neither read nor stored.
     */
    public void onFaceDetection(FaceInfo info) {
        LogFacade.logVerbose("ElsaLog_", "JNIRetouchAlgorithm", "onFaceDetection");
    }
}
