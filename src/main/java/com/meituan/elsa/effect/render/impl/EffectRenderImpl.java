/*
 * Wraps a native retouch/effect engine behind a long handle that the constructor creates, and
 * forwards most operations to JNIRetouchAlgorithm with that handle. Each native call catches any
 * Throwable and logs it instead of passing it on. Frames enter through setImageBuffer or
 * setTexture, which record the input size; render then gets an output texture id from native code
 * and packs it with that size into one reused EglDimensions. Native code calls back into this
 * object for Lua config, face detection and timing logs, and those timings feed running counters
 * that getAvgEffectTime averages. release frees the native object, zeroes the handle and clears
 * the counters.
 */
package com.meituan.elsa.effect.render.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.effect.ShaderParam;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.constants.EffectType;
import com.meituan.elsa.effect.algorithm.FaceInfo;
import com.meituan.elsa.effect.common.EffectCallback;
import com.meituan.elsa.effect.constants.ElsaErrorCode;
import com.meituan.elsa.effect.jni.JNIRetouchAlgorithm;
import com.meituan.elsa.effect.render.EffectRenderer;
import com.meituan.elsa.effect.render.EffectSoundPlayManager;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.ILogCallback;
import com.meituan.elsa.effect.render.ILuaConfigCallback;
import com.meituan.elsa.effect.render.RenderCallback;
import com.meituan.elsa.effect.render.RenderResources;
import com.meituan.elsa.effect.resource.PerformanceMonitor;
import com.meituan.elsa.statistics.CostType;
import com.meituan.elsa.statistics.EffectLogController;
import com.meituan.elsa.utils.NativeLogManager;

import java.io.File;
import java.util.HashMap;

@Keep
public class EffectRenderImpl implements EffectRenderer, IFaceDetectCallback, ILogCallback {
    public static final String TAG = "EffectRenderImpl";
    /**
     * Opaque native object handle, where 0 means construction failed or release ran. init,
     * configFaceCallback, configLogCallback, deleteFilter and setUserConfig check it; the other
     * methods pass it to native code unchecked.
     */
    public long nativeHandler = 0;

    public boolean needStop = true;
    public boolean isNeedStop = false;

    /**
     * The same instance is returned by every render call and overwritten each time, so a caller
     * holding an earlier result sees it change. Its depth field carries a GL texture id.
     */
    public EglDimensions mGLTexture; // only has one

    public RenderCallback mRenderCallback;

    /**
     * Lets onFirstRender fire once per cycle; init and release set it back to false.
     */
    public boolean hasStartRender = false;

    public IFaceDetectCallback mIFaceDetectCallback;

    public EffectLogController mEffectLogController;

    /**
     * Last input size, set by setImageBuffer or setTexture and copied into each render result.
     */
    public int mImageWidth;

    public int mImageHeight;

    // 统计数据
    public int setImageCount = 0;
    /**
     * The detect pair is fed by onLogCallback, while the setImage and render pairs are timed here
     * in milliseconds. A throwing call zeroes its pair, so its average starts over.
     */
    public int detectCount = 0;
    public int renderCount = 0;

    public long setImageTime = 0;
    public long detectTime = 0;
    public long renderTime = 0;

    public PerformanceMonitor mElsaReportManager;
    public EffectCallback mIEffectConfigListener;
    /**
     * Set by addEffect; tagged onto Lua config results and render-time records.
     */
    public int mCurrentEffectType;
    public Context mContext;

    /**
     * Registered with native code in the constructor. It wraps each config string in a ShaderParam
     * with the current effect type; without a listener the string is only logged.
     */
    public ILuaConfigCallback mILuaConfigCallback = new ILuaConfigCallback() {
        @Override
        public void onGetLuaConfig(String config) {
            Log.d(TAG, "onGetLuaConfig: lua callback");
            if (mIEffectConfigListener != null) {
                ShaderParam shaderParam = new ShaderParam(mCurrentEffectType, config);
                mIEffectConfigListener.onResult(shaderParam);
            }
        }
    };

    /**
     * Keeps the application context rather than the given one. If native setup throws,
     * nativeHandler stays 0, the object is still built, and init then returns the invalid-handle
     * code.
     */
    public EffectRenderImpl(Context context)  {
        mContext = context.getApplicationContext();
        mEffectLogController = new EffectLogController(mContext);
        mElsaReportManager = new PerformanceMonitor();
        mElsaReportManager.setStatistics(mEffectLogController);
        Log.i(TAG, "constructor nativeHandler" + nativeHandler);
        try {
            if(nativeHandler !=0){
               JNIRetouchAlgorithm.objFree(nativeHandler);
            }
            nativeHandler = JNIRetouchAlgorithm.objInit();
            // Both registrations use the handle returned just above, so they must follow objInit.
            JNIRetouchAlgorithm.registerLuaConfigCallback(nativeHandler, mILuaConfigCallback);
            JNIRetouchAlgorithm.registerSoundPlayer(nativeHandler, EffectSoundPlayManager.getInstance(mContext).getPlayControlListener());
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        // Created outside the try, so render has a result object even when native setup failed.
        mGLTexture = new EglDimensions();
        LogFacade.logVerbose("ElsaLog_", TAG, "constructor exit nativeHandler" + nativeHandler);
    }

    @Override
    public int init(ElsaInitConfig config) {
        LogFacade.logInfo("ElsaLog_", TAG, "init effect render");
        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getCode();
        }

        if (config == null) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getCode();
        }

        try {
            // A native init failure is only logged; the metric report and the return of 0 still
            // follow.
            JNIRetouchAlgorithm.init(nativeHandler, config);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }

        // 进行上报
        int errorCode = 0;
        float costTime = 1.0F;

        if (mEffectLogController != null) {
            mEffectLogController.setInitConfig(config);
        }

        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("ERROR_CODE", String.valueOf(errorCode));
        if (mEffectLogController != null) {
            mEffectLogController.reportMetric("elsa_effect_render_init", costTime, tagMap);
        }
        // Makes the next render count as the first render again.
        hasStartRender = false;
        LogFacade.setDebugLogger(config.isDebug());
        // Native logging is set up after native init; the debug flag drives both Java debug
        // logging and the offline mode.
        NativeLogManager.initLog();
        NativeLogManager.setIsOffline(config.isDebug());
        // 设置内部log等级
        NativeLogManager.setLogLevel(config.getLogLevel());
        return 0;
    }

    /**
     * Registers this object for native face results; they arrive in onFaceDetection, which reads
     * mIFaceDetectCallback at call time, so setFaceCallback may come before or after this.
     */
    public int configFaceCallback()  {
        long nativeHandler = this.nativeHandler;
        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getCode();
        }

        try {
            JNIRetouchAlgorithm.registerFaceCallback(nativeHandler, this);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        return 0;
    }

    /**
     * Makes native code call onLogCallback, which is the only source of the detect counters and of
     * model and render timings in the monitor.
     */
    public int configLogCallback() {
        long nativeHandler = this.nativeHandler;
        if (nativeHandler == 0) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_HANDLE.getCode();
        }

        try {
            JNIRetouchAlgorithm.registerLogCallback(nativeHandler, this);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        return 0;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.mRenderCallback = renderCallback;
    }

    public void setImage(Bitmap image)  {

    }

    @Override
    public void setImageBuffer(ElsaImageBuffer imageBuffer)  {
        long startTime = System.currentTimeMillis();

        try {
            JNIRetouchAlgorithm.setImageWrapper(nativeHandler, imageBuffer);
            // Count and time move only when the native call returns; a throw resets both.
            setImageCount ++;
            setImageTime += (System.currentTimeMillis() - startTime);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
            setImageCount = 0;
            setImageTime = 0;
        }
        // Measured again outside the try, so the monitor also gets the time of failed calls.
        long setTime = System.currentTimeMillis() - startTime;

        // 上报setImage时间
        mElsaReportManager.recordSetRenderTime(setTime);
        // 重置输入宽高
        resize(imageBuffer.width, imageBuffer.height);
        // The native resize runs before the size is cached, and the next render labels its output
        // with it.
        mImageWidth = imageBuffer.width;
        mImageHeight = imageBuffer.height;
    }

    public void setEffectConfigListener(EffectCallback listener) {
        // A null listener is ignored and any earlier listener is kept.
        if (listener != null) {
            this.mIEffectConfigListener = listener;
        }
    }

    @Override
    public void setFaceCallback(IFaceDetectCallback faceCallback) {
        mIFaceDetectCallback = faceCallback;
    }

    @Override
    public void setTexture(EglDimensions texture)  {
        try {
            // The depth field holds the input GL texture id, the same convention render uses for
            // its output, and it is bound under the name "inputTexture".
            JNIRetouchAlgorithm.setTextureId(nativeHandler, "inputTexture", texture.depth);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        // 重置输入宽高
        mImageWidth = texture.width;
        mImageHeight = texture.height;
    }

    @Override
    public void setImageWithName(String imageName, ElsaImageBuffer imageBuffer)  {
        LogFacade.logVerbose("ElsaLog_", TAG, "setImageWithName name " + imageBuffer);

        try {
            JNIRetouchAlgorithm.setImageWithName(nativeHandler, imageName, imageBuffer);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
    }

    public void reset() {

    }

    public EglDimensions render()  {
        // Delegates with input texture id 0.
        return render(0);
    }

    @Override
    public EglDimensions render(int textureId)  {
        long startTime = System.currentTimeMillis();

        try {
            // Native code returns the output texture id in place of the input. If it throws,
            // textureId keeps the input value and the result echoes it.
            textureId = JNIRetouchAlgorithm.renderWithParam(nativeHandler, textureId);
            renderCount ++;
            renderTime += (System.currentTimeMillis() - startTime);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
            renderCount = 0;
            renderTime = 0;
        }

        // For example, after setImageBuffer with 720x1280 and a native return of 5, the result
        // holds depth 5, width 720, height 1280.
        mGLTexture.depth = textureId;
        mGLTexture.width = mImageWidth;
        mGLTexture.height = mImageHeight;

        if (mEffectLogController != null) {
            // Counted on every call, including ones whose native render threw.
            mEffectLogController.onRenderFrame();
        }

        if (!hasStartRender) {
            if (mEffectLogController != null) {
                mEffectLogController.onFirstRender();
            }
            hasStartRender = true;
        }
        return mGLTexture;
    }

    /**
     * Returns the mean time for the type in whole milliseconds, using integer division: render
     * times 10, 10 and 11 give 31/3 = 10. A zero count or a null type returns 0 without dividing,
     * and reset clears the pair only when the count was above zero.
     */
    public long getAvgEffectTime(CostType type, boolean reset) {
        long result = 0;
        if (type != null) {
            switch (type) {
                case SetImage:
                    if (setImageCount > 0) {
                        result = setImageTime/setImageCount;
                        if (reset) {
                            setImageCount = 0;
                            setImageTime = 0;
                        }
                    }
                    break;
                case Detect:
                    if (detectCount > 0) {
                        result = detectTime/detectCount;
                        if (reset) {
                            detectCount = 0;
                            detectTime = 0;
                        }
                    }
                    break;
                case Render:
                    if (renderCount > 0) {
                        result = renderTime/renderCount;
                        if (reset) {
                            renderCount = 0;
                            renderTime = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public int addEffect(ElsaEffectInfo effect) {
        LogFacade.logInfo("ElsaLog_", TAG, "addEffect type: " + " path:" + effect.resourcePath);
        // Always the beauty type, whatever the effect info holds.
        mCurrentEffectType = EffectType.BeautyEffect.getType();
        // A null or empty path skips the file check and goes to native code as is; a missing file
        // returns invalid-argument before any native call.
        if (!TextUtils.isEmpty(effect.resourcePath)) {
            File effectFile = new File(effect.resourcePath);
            if (!effectFile.exists()) {
                LogFacade.logWarning("ElsaLog_", TAG, "addEffect file file not exist.");
                return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getCode();
            }
        }
        // The outcome of addFilter does not change this code; a throw is only logged.
        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getCode();
        long startTime = System.currentTimeMillis();
        needStop = true;
        try {
            JNIRetouchAlgorithm.addFilter(nativeHandler, EffectType.BeautyEffect.getType(), effect.resourcePath);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        long costTime = (System.currentTimeMillis() - startTime);

        // 进行上报
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("ERROR_CODE", String.valueOf(errorCode));
        if (mEffectLogController != null) {
            mEffectLogController.reportMetric("elsa_effect_render_add_effect_cost_time", costTime, tagMap);
        }
        return errorCode;
    }

    public void deleteFilter(ElsaEffectInfo effect)  {
        // Filters are removed by shaderId; with a zero handle this only logs and returns.
        LogFacade.logInfo("ElsaLog_", TAG, "deleteFilter: shaderId:" + effect.shaderId);
        long nativeHandler = this.nativeHandler;
        if (nativeHandler == 0) {
            return;
        }

        try {
            JNIRetouchAlgorithm.deleteFilter(nativeHandler, EffectType.BeautyEffect.getType(), effect.shaderId);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
    }

    public int updateParam(ElsaEffectInfo effect) {
        int retCode = 0;
        try {
            // Native code returns the status; if it throws, retCode keeps its initial 0.
            retCode = JNIRetouchAlgorithm.setReshapeForFilter(nativeHandler, effect.shaderId, effect.paramName, effect.paramValue);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        // Any code other than success sends an error event along with the log line below.
        if (retCode != ElsaErrorCode.ELSA_ERROR_SUCCESS.getCode()) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("ERROR_CODE", String.valueOf(retCode));
            if (mEffectLogController != null) {
                mEffectLogController.reportError("elsa_effect_render_update_param_error");
            }
        }
        LogFacade.logInfo("ElsaLog_", TAG, "updateParam ret code: " + retCode + " shaderId: " + effect.shaderId + " paramName: " + effect.paramName);
        return retCode;
    }


    @Override
    public int resize(int width, int height)  {
        try {
            JNIRetouchAlgorithm.resize(nativeHandler, width, height);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        return 0;
    }

    public int setRenderConfig(RenderResources renderResources) {
        return 0;
    }

    public int getFaceCount()  {
        int count = 0;
        try {
            // Stays 0 if the native call throws.
            count = JNIRetouchAlgorithm.getFaceCount(nativeHandler);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        return count;
    }

    @Override
    public void release()  {
        // Statistics are reported before the handle is freed and the counters are cleared.
        mElsaReportManager.reportStatistics();
        LogFacade.logInfo("ElsaLog_", TAG, "release called nativeHandler " + nativeHandler);
        if (nativeHandler != 0) {
            try {
                // The sound player is unregistered before GL resources and the native object are
                // freed.
                JNIRetouchAlgorithm.unRegisterSoundPlayer(nativeHandler, EffectSoundPlayManager.getInstance(mContext).getPlayControlListener());
                JNIRetouchAlgorithm.releaseGL(nativeHandler);
                JNIRetouchAlgorithm.objFree(nativeHandler);
            } catch (Throwable e) {
                LogFacade.logError("ElsaLog_", TAG, e);
            }

            // Zeroed even if a native step threw, so a second release skips the native part.
            nativeHandler = 0;
        }

        if (mEffectLogController != null) {
            mEffectLogController.release();
            // Nulled so that later reporting calls skip it through their null checks.
            mEffectLogController = null;
        }
        hasStartRender = false;
        LogFacade.logInfo("ElsaLog_", TAG, "release called");
        // The shared sound manager is released even when no native handle existed.
        EffectSoundPlayManager.getInstance(mContext).release();

        // 重置统计信息
        setImageCount = 0;
        detectCount = 0;
        renderCount = 0;

        setImageTime = 0;
        detectTime = 0;
        renderTime = 0;
    }

    @Override
    public void onFaceDetection(FaceInfo[] faceInfos) {
        // Only the first face is logged; null and empty arrays are still forwarded.
        if(faceInfos!=null && faceInfos.length>0){
            LogFacade.logInfo("ElsaLog_", TAG, "onFaceDetection point size: " + faceInfos[0].pointSize + " left: " +faceInfos[0].left + " top: "+ faceInfos[0].top);
        }
        if (mIFaceDetectCallback != null) {
            mIFaceDetectCallback.onFaceDetection(faceInfos);
        }
    }

    public int setUserConfig(String configJson) {
        // Null or empty input returns invalid-argument; with a zero handle the method returns
        // success without a native call.
        if (configJson == null || configJson.isEmpty()) {
            return ElsaErrorCode.ELSA_ERROR_INVALID_ARGUMENT.getCode();
        }
        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getCode();
        if (nativeHandler != 0) {
            try {
                JNIRetouchAlgorithm.setUserConfig(nativeHandler, configJson);
            } catch (Throwable e) {
                LogFacade.logError("ElsaLog_", TAG, e);
            }
        }
        return errorCode;
    }

    @Override
    public int setModel(ElsaModel model) {
        long startTime = System.currentTimeMillis();
        int errorCode = ElsaErrorCode.ELSA_ERROR_SUCCESS.getCode();
        long costTime = 0;

        try {
            // The native return value becomes the result and is tagged with the model type in the
            // cost metric.
            errorCode = JNIRetouchAlgorithm.setModel(nativeHandler, model);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
        costTime = (System.currentTimeMillis() - startTime);

        // 上报
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("ERROR_CODE", String.valueOf(errorCode));
        tagMap.put("MODEL_TYPE", String.valueOf(model.modelType));
        if (mEffectLogController != null) {
            mEffectLogController.reportMetric("elsa_effect_load_model_cost_time", costTime, tagMap);
        }
        LogFacade.logInfo("ElsaLog_", TAG, "setModel path: " + model.modelPath);
        return errorCode;
    }

    @Override
    public void onLogCallback(String module, float time, String info) {
        // Module names match case-insensitively, and modules other than the two below are ignored.
        if (module.equalsIgnoreCase("distributeDataTime")) {
            if (info.equalsIgnoreCase("face")) {
                try {
                    detectCount++;
                    // Compound assignment narrows the float sum to long, so 10 plus 2.7 ms stores
                    // 12 and fractions are dropped.
                    detectTime += time;
                } catch (Throwable e) {
                    detectCount = 0;
                    detectTime = 0;
                }
            }
            // Every distributeDataTime entry goes to the monitor under its info name, face or not.
            mElsaReportManager.recordModelTime(info, time);//重新记录各个模型耗时

        } else if (module.equalsIgnoreCase("renderTime")) {
            // Render time is recorded under the effect type last set by addEffect.
            mElsaReportManager.recordRenderTime(mCurrentEffectType,time);
        }
    }

    public void setTexImageWithName( String texName, ElsaImageBuffer imageBuffer)  {
        LogFacade.logVerbose("ElsaLog_", TAG, "setTexImageWithName texName " + texName);

        try {
            // Makes the same native call as setImageWithName; only the logged text differs.
            JNIRetouchAlgorithm.setImageWithName(nativeHandler, texName, imageBuffer);
        } catch (Throwable e) {
            LogFacade.logError("ElsaLog_", TAG, e);
        }
    }
}
