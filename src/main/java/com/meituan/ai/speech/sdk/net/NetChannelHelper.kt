/*
 * Maps an AsrConfig's numeric net channel to the name of a call factory.
 */
package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.base.sdk.AsrConfig

object NetChannelHelper {
    fun convertCallFactory(asrConfig: AsrConfig?): String {
        // A null config, a null channel or any value outside 0 to 4 falls back to okhttp, as 0
        // does.
        return when (asrConfig?.netChannel) {
            0 -> {
                "okhttp"
            }
            1 -> {
                "nvnetwork"
            }
            2 -> {
                "oknv"
            }
            3 -> {
                "defaultnvnetwork"
            }
            4 -> {
                "defaultokhttp"
            }
            else -> {
                "okhttp"
            }
        }
    }
}
