/*
 * Reports whether the new-style fields are in use: true when recognitionScene or textNormalization
 * differs from -1, false for a null config, logging on each call.
 */
package com.meituan.ai.speech.sdk.helper

import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.utils.ASRLog

object UpgradeHelper {
    const val TAG = "UpgradeHelper"

    fun forceUpgrade(asrConfig: AsrConfig?): Boolean {
        if (asrConfig == null) {
            ASRLog.reportLogan("$TAG, asrConfig is null")
            return false
        }
        ASRLog.reportLogan("$TAG,{0},{1}", asrConfig.recognitionScene, asrConfig.textNormalization)
        return asrConfig.recognitionScene != -1 || asrConfig.textNormalization != -1
    }
}
