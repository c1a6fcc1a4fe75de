/*
 * Holds a sentence recognition response as a tree: top-level text and speechTime, then
 * SentenceItem entries per channel, each with WordList entries whose WordItem words carry
 * confidence and start/end times.
 */
package com.meituan.ai.speech.sdk.net.data

import android.support.annotation.Keep
import com.meituan.ai.speech.base.net.data.IResult

@Keep
class SentenceRecogResult : IResult {
    var text: String = ""
        set(value) {
            field = value
        }

    var speechTime: Int = 0

    /**
     * Stays null until assigned, so readers must null-check before iterating.
     */
    var result: Array<SentenceItem>? = null

    class SentenceItem : IResult {
        var channel: Int = 0

        var endTime: Int = 0

        var startTime: Int = 0

        var text: String? = null

        var sentences: Array<WordList>? = null
    }

    class WordList : IResult {
        var content: String? = null

        var confidence: Float = 0f

        var words: Array<WordItem>? = null
    }

    class WordItem : IResult {
        var content: String? = null

        var confidence: Float = 0f

        var endTime: Int = 0

        var startTime: Int = 0
    }
}
