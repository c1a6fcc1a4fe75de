/*
 * Gson target for the remote ASR config JSON; HornMonitor validates each nullable field and
 * substitutes its own defaults for missing or invalid values.
 */
package com.meituan.ai.speech.sdk.horn

import android.support.annotation.Keep

@Keep
class HornConfigData {

    var asrShortStreamUseQuicAppKeys: List<String>? = emptyList()

    var asrOpusCompressionRatio: Int? = 8

    var asrOpusCompressionRatioByAppKey: Map<String, Int>? = emptyMap()

    var asrDefaultUseOpusByAppKey: Map<String, Boolean>? = emptyMap()

    var asrDefaultNetChannelByAppKey: Map<String, Int>? = emptyMap()
}
