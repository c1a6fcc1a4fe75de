/*
 * Holds audio reporting switches parsed from JSON in one shared static instance. It follows the
 * same pattern: createInstance parses only while no instance exists and falls back to defaults,
 * getInstance supplies defaults lazily, and a realtime update swaps in a newly parsed object.
 * Without JSON, reporting and phase detection stay off and the volume report count is 20.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;

@Keep
public class AudioController extends BaseHornConfig {
    public static volatile AudioController mInstance;

    @SerializedName("enable_audio_report")
    public boolean enable_audio_report = false;
    @SerializedName("audio_volume_report_num")
    public int audio_volume_report_num = 20;

    @SerializedName("enableAudioPhaseDetection")
    public boolean enableAudioPhaseDetection = false;

    public AudioController() {

    }

    public static AudioController createInstance(String audioControlStr) {
        if (mInstance == null) {
            try {
                mInstance = gson.fromJson(audioControlStr, AudioController.class);
            } catch (Exception e) {
                // Failures are logged under the PlayController tag, not this class's name.
                LiveLogger.printLog("PlayController", String.valueOf(e));
            }

            if (mInstance == null) {
                mInstance = new AudioController();
            }
        }

        return mInstance;
    }

    public static AudioController getInstance() {
        if (mInstance == null) {
            synchronized (AudioController.class) {
                if (mInstance == null) {
                    mInstance = new AudioController();
                }
            }
        }
        return mInstance;
    }

    public boolean enableAudioPhaseDetection() {
        return enableAudioPhaseDetection;
    }

    public boolean enableAudioReport() {
        return enable_audio_report;
    }

    public void realtimeUpdateHornConfig(String audioControlStr) {
        if (!realtimeUpdate()) {
            return;
        }

        if (TextUtils.isEmpty(audioControlStr)) {
            return;
        }

        updateConfig(audioControlStr);
    }

    /**
     * Replaces the static instance. A malformed string is ignored and the previous instance is
     * kept.
     */
    private void updateConfig(String audioControlStr) {
        try {
            mInstance = gson.fromJson(audioControlStr, AudioController.class);
        } catch (Exception e) {

        }
    }

    /**
     * Returns audio_volume_report_num, which is 20 unless the JSON sets it. This class does not
     * enforce the count itself.
     */
    public int getAudioVolReportMaxNum() {
        return audio_volume_report_num;
    }
}
