/*
 * Keeps production and test base URLs for the speech service and returns the production ones.
 */
package com.meituan.ai.speech.base.net

import android.support.annotation.Keep
import com.meituan.android.paladin.PaladinFacade

@Keep
class NetConstants {
    companion object {
        const val URL_DOMAIN: String = "https://speech.example"

        const val URL_DOMAIN_OLD: String = "https://asr.example"

        /**
         * Test domains use plain http and end with a slash, unlike the production ones.
         */
        const val URL_DOMAIN_TEST: String = "http://speechplatform.test.example/"

        const val URL_DOMAIN_TEST_OLD: String = "http://asr.test.example/"

        /**
         * Runs once, on the companion's first initialization.
         */
        init {
            PaladinFacade.recordId(-4954419358734180154L)
        }

        fun getOldDomain(): String {
            return URL_DOMAIN_OLD;
        }

        fun getDomain(): String {
            return URL_DOMAIN;
        }

        fun isSpeechEnabled() = true;
    }
}
