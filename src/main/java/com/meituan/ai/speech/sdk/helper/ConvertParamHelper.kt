/*
 * Converts legacy ASR scene codes into the newer scene value and text-normalization flags, logging
 * each conversion.
 */
package com.meituan.ai.speech.sdk.helper

import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.utils.ASRLog

object ConvertParamHelper {
    const val TAG = "ConvertParamHelper"

    fun convertNewScene(oldScene: Int): Int {
        // Integer division drops everything below the millions, e.g. 3005001 gives 3000000, so the
        // returned scene is 5001.
        val scene = oldScene / 1000 / 1000 * 1000 * 1000
        ASRLog.reportLogan("ConvertParamHelper,scene: 旧{0},新{1}", oldScene, oldScene - scene)
        return oldScene - scene
    }

    fun convertTextNormalization(asrConfig: AsrConfig): Int {
        val needPunctuation = asrConfig.isNeedPunctuation()
        // Any nonzero punctuation setting becomes bit 8, combined with the normalize flag.
        var textNormalization = (if (needPunctuation != 0) 8 else needPunctuation) or asrConfig.isNormalizeText()
        // The fallback takes the old scene's millions part, e.g. 3005001 gives 3.
        if (textNormalization == 0) {
            //两个参数都没有设置，使用老的场景来进行还原
            textNormalization = asrConfig.getScene() / 1000 / 1000
        }
        ASRLog.reportLogan("ConvertParamHelper,textNormalization: {0}, 转换前的值：{1},{2}", textNormalization, asrConfig.isNeedPunctuation(), asrConfig.isNormalizeText())
        return textNormalization
    }
}
