/*
 * Turns PCM samples into request payloads. With no configured format or with PCM, each chunk
 * becomes one byte array. Any other format uses a frame encoder, found through ServiceLoader by
 * format name, fed by a buffer that groups samples into frames. The expected order is
 * ensureFrameEncoder, prepare, onStart, then encode for each chunk and flush at the end. clear
 * releases the encoder and buffer that these methods share.
 */
package com.meituan.ai.speech.sdk.codec

import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoder
import com.meituan.ai.speech.base.processor.codec.IFrameAudioEncoderFactory
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.utils.JavaUtils
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.sankuai.meituan.serviceloader.ServiceLoader
import kotlin.math.abs

/**
 * 将 PCM 音频编码为请求数据；非 PCM 格式时按帧编码。
 */
class AudioRequestEncoder {
    private var frameEncoder: IFrameAudioEncoder? = null
    private var frameAudioEncoderBuffer: FrameAudioEncoderBuffer? = null

    /**
     * A null config or null format yields the PCM value.
     */
    fun getAudioFormat(asrConfig: AsrConfig?): String {
        val audioFormat = asrConfig?.audioFormat
        if (audioFormat == null) {
            return AsrConfig.AudioFormat.PCM.value
        }
        return when (audioFormat) {
            AsrConfig.AudioFormat.PCM -> audioFormat.value
            else -> audioFormat.value
        }
    }

    /**
     * Returns null when nothing is needed or the encoder was created. Returns an error message
     * when no factory exists or creation throws.
     */
    fun ensureFrameEncoder(asrConfig: AsrConfig): String? {
        if (!isFrameEncoderEnabled(asrConfig)) {
            return null
        }
        val audioFormat = asrConfig.audioFormat.value
        // An encoder already built for this format is kept, so repeated calls do not reload it.
        if (frameEncoder?.audioFormat == audioFormat) {
            return null
        }
        // A loader exception is reported and then treated the same as a missing factory.
        val factory = try {
            ServiceLoader.load(IFrameAudioEncoderFactory::class.java, audioFormat).firstOrNull()
        } catch (e: Exception) {
            ASRLog.reportError(e.javaClass, "AudioRequestEncoder", "load IFrameAudioEncoderFactory error")
            null
        }
        if (factory == null) {
            return "audioFormat=$audioFormat requires frame audio encoder dependency"
        }
        return try {
            setFrameEncoder(factory.create(asrConfig))
            null
        } catch (e: Exception) {
            val stackTrace = StringBuilder()
            stackTrace.append("$e\n")
            for (element in e.stackTrace) {
                stackTrace.append("$element\n")
            }
            val message = "create frame audio encoder failed, audioFormat=$audioFormat, msg=$stackTrace"
            ASRLog.reportError(e.javaClass, "AudioRequestEncoder", message)
            // create throws before setFrameEncoder runs, so an encoder for an earlier format could
            // still be set; clearing here leaves no encoder after a failure.
            clear()
            message
        }
    }

    /**
     * Requires that ensureFrameEncoder has already set an encoder for this format. A missing
     * encoder throws IllegalStateException, and a format, rate, channel or alignment mismatch
     * throws IllegalArgumentException. For PCM it only drops the buffer.
     */
    fun prepare(
        asrConfig: AsrConfig,
        channel: Int,
    ) {
        if (!isFrameEncoderEnabled(asrConfig)) {
            frameAudioEncoderBuffer = null
            return
        }
        val frameEncoder = checkNotNull(frameEncoder) {
            "frame audio encoder is required when audioFormat=${asrConfig.audioFormat.value}, please integrate encoder module"
        }
        require(frameEncoder.audioFormat == asrConfig.audioFormat.value) {
            "frame audio encoder audioFormat=${frameEncoder.audioFormat} must match asr audioFormat=${asrConfig.audioFormat.value}"
        }
        require(asrConfig.rate.toInt() == frameEncoder.sampleRate) {
            "asr sampleRate=${asrConfig.rate.toInt()} must match frame audio encoder sampleRate=${frameEncoder.sampleRate}"
        }
        require(channel == frameEncoder.channelCount) {
            "asr channel=$channel must match frame audio encoder channelCount=${frameEncoder.channelCount}"
        }
        val frameDurationMs = frameEncoder.frameDurationMs
        // Example: transmitAudioLength 40 with 20 ms frames gives 2 frames per request. A length
        // of 50 also truncates to 2, then fails the alignment check below because 40 is not 50.
        // Anything shorter than one frame gives 0 and is rejected.
        val pcmFrameCount = (asrConfig.transmitAudioLength / frameDurationMs).toInt()
        require(pcmFrameCount > 0) {
            "invalid frame encoder request size, transmitAudioLength=${asrConfig.transmitAudioLength}"
        }
        // 每次发送的音频时长必须是整数个编码帧
        require(abs(pcmFrameCount * frameDurationMs - asrConfig.transmitAudioLength) < 1e-3f) {
            "transmitAudioLength=${asrConfig.transmitAudioLength} must be aligned to frameDurationMs=$frameDurationMs"
        }
        frameAudioEncoderBuffer = FrameAudioEncoderBuffer(
            frameSize = frameEncoder.frameSize,
            framesPerRequest = pcmFrameCount,
        )
    }

    fun onStart() {
        frameEncoder?.onStart()
    }

    /**
     * Throws unless prepare built a buffer, which never happens for PCM.
     */
    fun flush(): List<ByteArray> {
        val encoder = checkNotNull(frameEncoder) { "frame audio encoder is not initialized" }
        val buffer = checkNotNull(frameAudioEncoderBuffer) { "frame audio encoder buffer is not initialized" }
        return buffer.flush(encoder::encodeFrame)
    }

    /**
     * PCM returns exactly one array per call without buffering. Other formats return whatever list
     * the buffer produces through encodeFrame.
     */
    fun encode(
        pcmData: ShortArray,
        asrConfig: AsrConfig?,
    ): List<ByteArray> {
        return if (!isFrameEncoderEnabled(asrConfig)) {
            listOf(JavaUtils.toByteArray(pcmData))
        } else {
            encodeFrameAudioData(pcmData)
        }
    }

    /**
     * Both fields are nulled before onDestroy runs. A second call finds nothing to destroy.
     */
    fun clear() {
        val encoder = frameEncoder
        frameEncoder = null
        frameAudioEncoderBuffer?.clear()
        frameAudioEncoderBuffer = null
        encoder?.onDestroy()
    }

    private fun encodeFrameAudioData(audioData: ShortArray): List<ByteArray> {
        val encoder = checkNotNull(frameEncoder) { "frame audio encoder is not initialized" }
        val buffer = checkNotNull(frameAudioEncoderBuffer) { "frame audio encoder buffer is not initialized" }
        return buffer.appendPcm(audioData) { pcm -> encoder.encodeFrame(pcm) }
    }

    /**
     * Any non-null format other than PCM enables frame encoding; a null config disables it.
     */
    fun isFrameEncoderEnabled(asrConfig: AsrConfig?): Boolean {
        return asrConfig?.audioFormat != null && asrConfig.audioFormat != AsrConfig.AudioFormat.PCM
    }

    /**
     * Clearing first destroys the previous encoder and drops its buffer, so prepare has to run
     * again before encoding.
     */
    private fun setFrameEncoder(value: IFrameAudioEncoder) {
        clear()
        frameEncoder = value
    }
}
