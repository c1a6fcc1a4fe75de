/*
 * Prepares short streaming recognition. It applies remote defaults from HornMonitor to an
 * AsrConfig, maps a streaming response into RecogResult, and serializes per-packet request
 * parameters to JSON. configureByHorn changes the AsrConfig in place, so it has to run before
 * convertRecognizeParam reads that config. The net channel is settled first, then the audio format
 * and the OPUS compression ratio. Values the caller set explicitly are not overwritten by the Horn
 * defaults.
 */
package com.meituan.ai.speech.sdk.helper

import com.google.gson.Gson
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.horn.HornMonitor
import com.meituan.ai.speech.sdk.model.AudioData
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.meituan.ai.speech.sdk.net.data.StreamRecognizeParam
import com.meituan.ai.speech.sdk.utils.ASRLog

object ShortStreamHelper {
    const val TAG = "ShortStreamHelper"

    /**
     * Returns early when the caller chose a net channel. Otherwise it applies the Horn default,
     * falling back to 0 when Horn returns null, and logs whether a Horn value was present.
     */
    private fun configureNetChannelByHorn(appKey: String, sessionId: String, asrConfig: AsrConfig) {
        if (asrConfig.isNetChannelExplicitlySet) {
            return
        }
        val defaultNetChannel = HornMonitor.getDefaultNetChannel(appKey)
        asrConfig.applyDefaultNetChannel(defaultNetChannel ?: 0)
        ASRLog.reportLogan(
            "$TAG:NET_CHANNEL sessionId={0}, defaultNetChannelByHorn={1}, netChannel={2}",
            sessionId,
            defaultNetChannel != null,
            asrConfig.netChannel
        )
    }

    fun configureByHorn(appKey: String, sessionId: String, asrConfig: AsrConfig) {
        configureNetChannelByHorn(appKey, sessionId, asrConfig)
        configureOpusByHorn(appKey, sessionId, asrConfig)
    }

    /**
     * OPUS becomes the default only when the format was not set explicitly and Horn enables it.
     * The compression ratio is fetched whenever the resulting format is OPUS, including when the
     * caller picked OPUS explicitly.
     */
    fun configureOpusByHorn(appKey: String, sessionId: String, asrConfig: AsrConfig) {
        val defaultUseOpusByHorn = !asrConfig.isAudioFormatExplicitlySet && HornMonitor.shouldDefaultUseOpus(appKey)
        if (defaultUseOpusByHorn) {
            asrConfig.applyDefaultAudioFormat(AsrConfig.AudioFormat.OPUS)
        }
        if (asrConfig.audioFormat == AsrConfig.AudioFormat.OPUS) {
            asrConfig.opusCompressionRatio = HornMonitor.getOpusCompressionRatio(appKey)
            ASRLog.reportLogan(
                "$TAG:OPUS sessionId={0}, defaultUseOpusByHorn={1}, opusCompressionRatio={2}",
                sessionId,
                defaultUseOpusByHorn,
                asrConfig.opusCompressionRatio
            )
        }
    }

    /**
     * Assigns each response field to its RecogResult counterpart without filtering or defaults.
     */
    fun convertRecogResult(recogResult: ShortStreamRecogResult): RecogResult {
        return RecogResult().apply {
            session_id = recogResult.sessionId
            res_index = recogResult.resIndex
            text = recogResult.text
            sentences = recogResult.sentences
            speech_time = recogResult.speechTime
            biz_data = recogResult.bizData
            vad_info = recogResult.vadInfos
        }
    }

    /**
     * Builds the parameters for one audio packet, taking the packet index from audioData.pktIndex.
     * The format comes from the audioFormat argument, which is "pcm" unless given, and is not read
     * from asrConfig.
     */
    fun convertRecognizeParam(
        uuid: String,
        asrConfig: AsrConfig,
        audioData: AudioData,
        enableVad: Boolean,
        audioFormat: String = "pcm"
    ): String {
        var result = ""
        val recogParam = StreamRecognizeParam().apply {
            this.uuid = uuid
            this.audio_format = audioFormat
            sample_rate = asrConfig.rate.toInt()
            channel_num = audioData.channel
            index = audioData.pktIndex
            data_type = "binary"
            request_context = asrConfig.requestContext
            // Both VAD flags are sent as the integers 1 or 0 and are always set together.
            if (enableVad) {
                this.enable_vad = 1
                this.enable_include_vad_result = 1
            } else {
                this.enable_vad = 0
                this.enable_include_vad_result = 0
            }
            // Same selection as in the sentence request: explicit values win when either is not
            // -1, otherwise both are derived from the legacy settings.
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
            n = asrConfig.resultCount
            adapt_lm_id = asrConfig.asrSubModelId
            biz_data = asrConfig.bizData
            stream_type = asrConfig.streamType
            extend_params = asrConfig.extendParams
        }
        // On a Gson exception the error is reported and the empty initial value is returned.
        try {
            result = Gson().toJson(recogParam)
            ASRLog.reportLogan("$TAG,{0}", result)
        } catch (e: Exception) {
            ASRLog.reportError(e::class.java, TAG, "参数转换异常")
        }
        return result
    }
}
