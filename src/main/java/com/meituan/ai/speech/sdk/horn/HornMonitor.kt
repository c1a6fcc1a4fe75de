/*
 * Holds the SDK's remote ASR settings. init registers a listener for the BASE_HORN_CONFIG entry
 * that parses each pushed JSON string into HornConfigData and passes it to handleHornConfigData.
 * That method trims keys, drops blank keys and out-of-range values, and replaces the five volatile
 * snapshots. The query methods read those snapshots, trying the exact app key before the
 * ALL_APP_KEYS entry. Until data arrives, queries see empty maps and a ratio of 8.
 */
package com.meituan.ai.speech.sdk.horn

import android.content.Context
import android.support.annotation.Keep
import android.util.Log
import com.google.gson.Gson
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.android.common.horn.Horn
import com.meituan.android.common.horn.HornCallback
import com.meituan.android.common.horn.HornConfig

@Keep
object HornMonitor {
    const val BASE_HORN_CONFIG = "AiSpeechSdkConfig"

    // Wildcard key that applies a setting to every app key.
    const val ALL_APP_KEYS = "*"
    private const val OPUS_COMPRESSION_RATIO_DEFAULT = 8

    /**
     * Volatile so that query threads see a value written by handleHornConfigData; each field is
     * replaced whole and never mutated in place.
     */
    @Volatile
    private var shortStreamQuicAppKeys: Set<String> = emptySet()

    @Volatile
    private var opusCompressionRatio: Int = OPUS_COMPRESSION_RATIO_DEFAULT

    @Volatile
    private var opusCompressionRatioByAppKey: Map<String, Int> = emptyMap()

    @Volatile
    private var defaultUseOpusByAppKey: Map<String, Boolean> = emptyMap()

    @Volatile
    private var defaultNetChannelByAppKey: Map<String, Int> = emptyMap()

    fun init(context: Context) {
        Horn.init(context, HornConfig())
        Horn.register(BASE_HORN_CONFIG, object : HornCallback {
            override fun onChanged(isAvailable: Boolean, data: String?) {
                try {
                    ASRLog.reportLogan("HornConfig:{0}", data)
                    // Gson returns null for null data, which resets every setting to its default;
                    // fields absent from the JSON keep HornConfigData's initial values.
                    val hornDataConfig = Gson().fromJson(data, HornConfigData::class.java)
                    handleHornConfigData(hornDataConfig)
                } catch (e: Exception) {
                    // Any failure also resets everything to defaults instead of keeping earlier
                    // values.
                    handleHornConfigData(null)
                    val message = "[HornMonitor Failed] msg=${e.message}"
                    val tag = javaClass.simpleName
                    // The local log line depends on the SDK log level; the error report is sent
                    // regardless.
                    if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                        Log.e("[$tag]", message)
                    }
                    ASRLog.reportError(e.javaClass, "SpeechASR", "获取horn异常")
                }
            }
        })
    }

    fun handleHornConfigData(data: HornConfigData?) {
        // Keys are trimmed and blank ones dropped, so " k" and "k" collapse into one set entry; a
        // "*" entry enables every app key.
        val appKeys = data?.asrShortStreamUseQuicAppKeys
            ?.mapNotNull { normalizeAppKey(it) }
            ?.toSet()
            ?: emptySet()
        shortStreamQuicAppKeys = appKeys

        // A missing or out-of-range global ratio, such as 20, falls back to 8.
        opusCompressionRatio = opusCompressionRatioOrNull(data?.asrOpusCompressionRatio)
            ?: OPUS_COMPRESSION_RATIO_DEFAULT

        opusCompressionRatioByAppKey = data?.asrOpusCompressionRatioByAppKey
            ?.mapNotNull { (appKey, ratio) ->
                val normalizedKey = normalizeAppKey(appKey)
                val normalizedRatio = opusCompressionRatioOrNull(ratio)
                if (normalizedKey == null || normalizedRatio == null) {
                    null
                } else {
                    normalizedKey to normalizedRatio
                }
            }
            ?.toMap()
            ?: emptyMap()

        defaultUseOpusByAppKey = data?.asrDefaultUseOpusByAppKey
            ?.mapNotNull { (appKey, enabled) ->
                val normalizedKey = normalizeAppKey(appKey)
                if (normalizedKey == null || enabled == null) {
                    null
                } else {
                    normalizedKey to enabled
                }
            }
            ?.toMap()
            ?: emptyMap()

        // Same filtering, so a channel of 5 or -1 drops its entry.
        defaultNetChannelByAppKey = data?.asrDefaultNetChannelByAppKey
            ?.mapNotNull { (appKey, channel) ->
                val normalizedKey = normalizeAppKey(appKey)
                val normalizedChannel = netChannelOrNull(channel)
                if (normalizedKey == null || normalizedChannel == null) {
                    null
                } else {
                    normalizedKey to normalizedChannel
                }
            }
            ?.toMap()
            ?: emptyMap()

        // Only counts and wildcard flags are logged; the last argument is 0 when no wildcard
        // channel exists, and defaultNetChannelAllConfigured tells that apart from a configured 0.
        val globalDefaultNetChannel = defaultNetChannelByAppKey[ALL_APP_KEYS]
        ASRLog.reportLogan(
            "HornConfig:shortStreamQuicAppKeySize={0}, enableAll={1}, opusCompressionRatio={2}, opusRatioAppKeySize={3}, defaultUseOpusAppKeySize={4}, defaultUseOpusAll={5}, defaultNetChannelAppKeySize={6}, defaultNetChannelAllConfigured={7}, defaultNetChannelAll={8}",
            appKeys.size,
            appKeys.contains(ALL_APP_KEYS),
            opusCompressionRatio,
            opusCompressionRatioByAppKey.size,
            defaultUseOpusByAppKey.size,
            defaultUseOpusByAppKey[ALL_APP_KEYS] == true,
            defaultNetChannelByAppKey.size,
            globalDefaultNetChannel != null,
            globalDefaultNetChannel ?: 0
        )
    }

    fun isShortStreamQuicEnabled(appKey: String?): Boolean {
        val normalizedAppKey = appKey?.trim()
        if (normalizedAppKey.isNullOrEmpty()) {
            return false
        }
        // Reading the volatile set once means both contains checks use the same snapshot.
        val appKeys = shortStreamQuicAppKeys
        return appKeys.contains(ALL_APP_KEYS) || appKeys.contains(normalizedAppKey)
    }

    /**
     * The lookup order is exact key, then "*", then the global ratio. With {"*":4,"k":12}, "k"
     * gives 12 and "x" gives 4, and a null or blank key also gives 4 because only the exact lookup
     * is skipped.
     */
    fun getOpusCompressionRatio(appKey: String? = null): Int {
        val normalizedAppKey = normalizeAppKey(appKey)
        return normalizedAppKey?.let { opusCompressionRatioByAppKey[it] }
            ?: opusCompressionRatioByAppKey[ALL_APP_KEYS]
            ?: opusCompressionRatio
    }

    fun shouldDefaultUseOpus(appKey: String?): Boolean {
        // Unlike the ratio lookup, a null or blank key never reaches the wildcard and yields
        // false.
        val normalizedAppKey = normalizeAppKey(appKey) ?: return false
        return defaultUseOpusByAppKey[normalizedAppKey]
            ?: defaultUseOpusByAppKey[ALL_APP_KEYS]
            ?: false
    }

    /**
     * Returns null when neither the key nor "*" has a valid channel.
     */
    fun getDefaultNetChannel(appKey: String?): Int? {
        val normalizedAppKey = normalizeAppKey(appKey) ?: return null
        return defaultNetChannelByAppKey[normalizedAppKey]
            ?: defaultNetChannelByAppKey[ALL_APP_KEYS]
    }

    private fun normalizeAppKey(appKey: String?): String? {
        return appKey?.trim()?.takeIf { it.isNotEmpty() }
    }

    // Only ratios from 2 to 16 are accepted.
    private fun opusCompressionRatioOrNull(opusCompressionRatio: Int?): Int? {
        return opusCompressionRatio
            ?.takeIf { it in 2..16 }
    }

    // Only channels from 0 to 4 are accepted.
    private fun netChannelOrNull(netChannel: Int?): Int? {
        return netChannel
            ?.takeIf { it in 0..4 }
    }
}
