/*
 * Turns a sentence-recognition response into the fragment result type, and builds the JSON request
 * parameters for sentence recognition from an AsrConfig and the audio settings. Neither function
 * keeps state. convertRecognizeParam asks UpgradeHelper.forceUpgrade whether text normalization
 * and scene are copied straight from the config or derived through ConvertParamHelper.
 */
package com.meituan.ai.speech.sdk.helper

import com.google.gson.Gson
import com.meituan.ai.speech.base.net.data.RecogFragmentResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.net.data.SentenceRecogResult
import com.meituan.ai.speech.sdk.net.data.SentenceRecognizeParam
import com.meituan.ai.speech.sdk.record.AudioDataConfig
import com.meituan.ai.speech.sdk.utils.ASRLog

object FragmentRecogHelper {

    const val TAG = "FragmentRecogHelper"


    /**
     * Copies the nested tree level by level. Each result entry becomes a SentenceInfo, its
     * sentences become WordInfo objects, and their words become Word objects. A null list at any
     * level gives a null array at that level, not an empty one, so readers must null-check each
     * array.
     */
    fun convertRecogResult(recogResult: SentenceRecogResult): RecogFragmentResult {
        val resultFragment = RecogFragmentResult().apply {
            speech_time = recogResult.speechTime
            result = recogResult.result?.map {
                RecogFragmentResult.SentenceInfo().apply {
                    channel = it.channel
                    start_time = it.startTime
                    end_time = it.endTime
                    sentences = it.sentences?.map { sentences ->
                        RecogFragmentResult.WordInfo().apply {
                            content = sentences.content
                            confidence = sentences.confidence
                            words = sentences.words?.map { words ->
                                RecogFragmentResult.Word().apply {
                                    content = words.content
                                    confidence = words.confidence
                                    start_time = words.startTime
                                    end_time = words.endTime
                                }
                            }?.toTypedArray()
                        }
                    }?.toTypedArray()
                }
            }?.toTypedArray()
        }
        return resultFragment
    }

    /**
     * Returns the serialized request, or an empty string when Gson throws, so callers must treat
     * an empty result as a failed conversion.
     */
    fun convertRecognizeParam(
        uuid: String,
        asrConfig: AsrConfig,
        audioDataConfig: AudioDataConfig
    ): String {
        var result = ""
        val recogParam = SentenceRecognizeParam().apply {
            this.uuid = uuid
            audio_format = audioDataConfig.audioFormat
            sample_rate = asrConfig.rate.toInt()
            channel_num = audioDataConfig.audioChannel
            data_type = "binary"
            request_context = asrConfig.requestContext
            n = asrConfig.resultCount
            adapt_lm_id = asrConfig.asrSubModelId
            // When either new-style field is set, only the fields that differ from -1 are copied
            // and the other keeps the param's default. Otherwise both values are derived from the
            // legacy settings.
            if (UpgradeHelper.forceUpgrade(asrConfig)) {
                if (asrConfig.textNormalization != -1) {
                    text_normalization = asrConfig.textNormalization
                }
                if (asrConfig.recognitionScene != -1) {
                    scene = asrConfig.recognitionScene
                }
            } else {
                text_normalization = ConvertParamHelper.convertTextNormalization(asrConfig)
                scene = ConvertParamHelper.convertNewScene(asrConfig.scene)
            }
        }
        try {
            result = Gson().toJson(recogParam)
            ASRLog.reportLogan("$TAG,{0}", result)
        } catch (e: Exception) {
            ASRLog.reportError(e::class.java, TAG, "参数转换异常")
        }
        return result
    }
}
