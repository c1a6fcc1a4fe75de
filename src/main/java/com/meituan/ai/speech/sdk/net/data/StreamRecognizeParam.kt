/*
 * Carries the settings for a streaming recognition request as mutable fields named in snake_case.
 * Each field starts at a default: 16000 sample rate, one channel, both VAD flags at 1,
 * normalization, model and scene ids at 0, and the nullable strings, index and n unset. toString
 * renders the fields one per line for inspection.
 */
package com.meituan.ai.speech.sdk.net.data

import android.support.annotation.Keep

@Keep
class StreamRecognizeParam {
    var uuid: String? = null

    var audio_format: String? = null

    var sample_rate: Int = 16000

    var channel_num: Int = 1

    /**
     * Nullable, so toString prints it as index=null until set.
     */
    var index: Int? = null

    var data_type: String? = null

    var request_context: String? = null

    /**
     * Integer flag defaulting to 1, unlike text_normalization, which defaults to 0.
     */
    var enable_vad: Int = 1

    var enable_include_vad_result: Int = 1

    var text_normalization: Int = 0

    var n: Int? = null

    var adapt_lm_id: Int = 0

    var scene: Int = 0

    var stream_type: Int = 0

    var biz_data: String? = null

    var extend_params: String? = null

    /**
     * Wraps non-null strings in single quotes and prints null bare; uuid does not appear in the
     * output.
     */
    override fun toString(): String {
        val sb = StringBuilder("StreamRecognizeParam(\n")
        // For example, audio_format "pcm" appends the line "    audio_format='pcm',".
        sb.append("    ").append("audio_format=").append(if (audio_format == null) "null" else "'" + audio_format + "'").append(",\n")
                .append("    ").append("sample_rate=").append(sample_rate).append(",\n")
                .append("    ").append("channel_num=").append(channel_num).append(",\n")
                .append("    ").append("index=").append(index).append(",\n")
                .append("    ").append("data_type=").append(if (data_type == null) "null" else "'" + data_type + "'").append(",\n")
                .append("    ").append("request_context=").append(if (request_context == null) "null" else "'" + request_context + "'").append(",\n")
                .append("    ").append("enable_vad=").append(enable_vad).append(",\n")
                .append("    ").append("enable_include_vad_result=").append(enable_include_vad_result).append(",\n")
                .append("    ").append("text_normalization=").append(text_normalization).append(",\n")
                .append("    ").append("n=").append(n).append(",\n")
                .append("    ").append("adapt_lm_id=").append(adapt_lm_id).append(",\n")
                .append("    ").append("scene=").append(scene).append(",\n")
                .append("    ").append("stream_type=").append(stream_type).append(",\n")
                .append("    ").append("biz_data=").append(if (biz_data == null) "null" else "'" + biz_data + "'").append("\n")
                .append("    ").append("extend_params=").append(if (extend_params == null) "null" else "'" + extend_params + "'").append("\n")

        // Closes the parenthesis opened in the StringBuilder's initial text.
        sb.append(")")
        return sb.toString()
    }
}
