/*
 * Holds player tuning switches parsed from a JSON string and shares them through one static
 * instance. createInstance parses only while no instance exists and falls back to a default
 * object. getInstance lazily creates defaults, and calling it first makes later createInstance
 * calls ignore their string. realtimeUpdateHornConfig swaps in a newly parsed object, so code
 * holding an older reference keeps the older values.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;

import org.json.JSONObject;

@Keep
public class AemonPlayController extends BaseHornConfig {

    /**
     * Volatile, so a replacement written by one thread is seen by others. Both factories and the
     * realtime update write it.
     */
    public static volatile AemonPlayController mInstance;

    @SerializedName("enableAudioGain")
    public boolean enableAudioGain = false;

    @SerializedName("audioGainParams")
    public AudioGainParams audioGainParams;

    /**
     * 是否启用渲染区域
     */
    @SerializedName("enableRenderRegionAndroid")
    public boolean enableRenderRegion = true;
    /**
     * 是否开启音量大小上报
     */
    @SerializedName("enableAudioVolumeReport")
    public boolean enableAudioVolumeReport = false;
    @SerializedName("enablePlaySuccessRateInfo")
    public boolean enablePlaySuccessRateInfo = true;
    /**
     * Read through enableRenderFrameBlockDurationReport(), and the threshold below through
     * renderFrameBlockReportTimeThreshold(), so the accessor names differ from the JSON keys.
     */
    @SerializedName("enableAndroidNewVideoBlock")
    public boolean enableAndroidNewVideoBlock = true;
    @SerializedName("androidNewVideoBlockThreshold")
    public int androidNewVideoBlockThreshold = 200;
    @SerializedName("enableAlivePlayerCount")
    public boolean enableAlivePlayerCount = true;

    /**
     * Gson uses this no-argument constructor, which is why the field initializers above survive
     * for keys the JSON omits.
     */
    public AemonPlayController() {

    }

    /**
     * A null or empty string makes Gson return null, and malformed JSON is caught and logged. Both
     * cases end in the default object below.
     */
    public static AemonPlayController createInstance(String aemonPlayControlStr) {
        if (mInstance == null) {
            try {
                mInstance = gson.fromJson(aemonPlayControlStr, AemonPlayController.class);
                LiveLogger.printLog("MTLive_Aemon_Player_Config", aemonPlayControlStr);
            } catch (Exception e) {
                LiveLogger.printLog("AemonPlayController", String.valueOf(e));
            }

            if (mInstance == null) {
                mInstance = new AemonPlayController();
            }
        }

        return mInstance;
    }

    public static AemonPlayController getInstance() {
        if (mInstance == null) {
            synchronized (AemonPlayController.class) {
                if (mInstance == null) {
                    mInstance = new AemonPlayController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds {"audio":{"gain":{...}}} with all eight values as strings. For example,
     * targetLevelDbfs 3 and powerSmoothFactor 1 become "3" and "1.0". Returns an empty string when
     * no gain parameters were parsed or building the JSON throws.
     */
    public String getAudioGainParamsJson() {
        try {
            if (null == audioGainParams) {
                return "";
            }

            String targetLevelDbfsStr = String.valueOf(audioGainParams.getTargetLevelDbfs());
            String maxCompressorIncreaseGaindBStr = String.valueOf(audioGainParams.getMaxCompressorIncreaseGaindB());
            String powerSmoothFactorStr = String.valueOf(audioGainParams.getPowerSmoothFactor());
            String attackFactorStr = String.valueOf(audioGainParams.getAttackFactor());
            String releaseFactorStr = String.valueOf(audioGainParams.getReleaseFactor());
            String downSlopeStr = String.valueOf(audioGainParams.getDownSlope());
            String upSlopeStr = String.valueOf(audioGainParams.getUpSlope());
            String largeLevelStr = String.valueOf(audioGainParams.getLargeLevel());

            String finalStr = "";

            JSONObject jsonObject = new JSONObject();
            JSONObject audioJson = new JSONObject();
            JSONObject gainJson = new JSONObject();

            gainJson.put("targetLevelDbfs", targetLevelDbfsStr);
            gainJson.put("maxCompressorIncreaseGaindB", maxCompressorIncreaseGaindBStr);
            gainJson.put("powerSmoothFactor", powerSmoothFactorStr);
            gainJson.put("attackFactor", attackFactorStr);
            gainJson.put("releaseFactor", releaseFactorStr);
            gainJson.put("downSlope", downSlopeStr);
            gainJson.put("upSlope", upSlopeStr);
            gainJson.put("largeLevel", largeLevelStr);

            audioJson.put("gain", gainJson);
            jsonObject.put("audio", audioJson);

            finalStr = jsonObject.toString();
            return finalStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void realtimeUpdateHornConfig(String aemonPlayControlStr) {
        // Skipped unless the inherited realtimeUpdate() check passes. Empty strings are also
        // ignored, so the current instance stays.
        if (!realtimeUpdate()) {
            return;
        }

        if (TextUtils.isEmpty(aemonPlayControlStr)) {
            return;
        }

        updateConfig(aemonPlayControlStr);
    }

    /**
     * Writes the static instance, not this object's fields. A parse error is swallowed and the
     * previous instance is kept.
     */
    private void updateConfig(String aemonPlayControlStr) {
        try {
            mInstance = gson.fromJson(aemonPlayControlStr, AemonPlayController.class);
        } catch (Exception e) {

        }
    }

    public boolean enableAlivePlayerCountReport() {
        return enableAlivePlayerCount;
    }

    public boolean enableAudioGain() {
        return enableAudioGain;
    }

    public boolean enableAudioVolumeReport() {
        return enableAudioVolumeReport;
    }

    public boolean enablePlaySuccessRateInfo() {
        return enablePlaySuccessRateInfo;
    }

    public boolean enableRenderFrameBlockDurationReport() {
        return enableAndroidNewVideoBlock;
    }

    public boolean enableRenderRegion() {
        return enableRenderRegion;
    }

    public AudioGainParams getAudioGainParams() {
        return audioGainParams;
    }

    public int renderFrameBlockReportTimeThreshold() {
        return androidNewVideoBlockThreshold;
    }
}
