/*
 * Holds string constants for network-type labels, speech recognition endpoint paths and the HTTP
 * method name.
 */
package com.meituan.ai.speech.sdk.constant

object NetConstant {
    // 网络状态
    const val NET_TYPE_WIFI = "WIFI"
    const val NET_TYPE_ETHERNET = "ETHERNET"
    const val NET_TYPE_2G = "2G"
    const val NET_TYPE_3G = "3G"
    const val NET_TYPE_4G = "4G"
    const val NET_TYPE_DISCONNECT = "no"
    const val NET_TYPE_OTHER = ""

    /**
     * These are paths beginning with a slash, with no host included.
     */
    const val ASR_SENTENCE_RECOGNIZE_ADDRESS = "/asr/v1/sentence_recognize"
    const val ASR_SHORT_STREAM_ADDRESS = "/asr/v1/short_stream_recognize"
    const val ASR_CONFIG_ADDRESS = "/api/v2/config"

    const val METHOD_POST ="POST"
}
